package jacob.camera.blurcamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.view.View;

import jacob.camera.editor.activity.MainActivity;

/**
 * Shows the work picture with the chosen blur around a sharp focus shape.
 */
public class BlurView extends View {

    public Bitmap shapeOverlay;
    public boolean effectApplied;
    public Path selectedShape;
    public float strokeWidthValue;

    public BlurView(Context context) {
        super(context);
    }

    public void attach(CropImageLayer layer, MainActivity activity) {
    }

    public void loadImage(Bitmap bitmap, String effectName, String dir) {
    }

    public String saveImage(Bitmap bitmap) {
        return null;
    }

    public String applyShape(Bitmap bitmap) {
        return null;
    }

    public void applyBlur(String name, int a, int b, Bitmap input, boolean flag) {
    }

    public void setType(int type) {
    }

    public void toggleBlurMode() {
    }

    public void setSeekbarShapeSize(int size) {
    }

    public int getSeekbarShapeSize() {
        return 0;
    }

    public void rotateShape(String tag) {
    }

    public void setStrokeWidth(int width) {
    }

    public void setStrokeAlpha(int alpha) {
    }

    public void setPathColor(int color) {
    }

    public void setGlowAmount(int amount) {
    }

    public void setGlowColor(int color) {
    }

    public void setColorOverlayAmount(int amount) {
    }

    public void setColorOverlay(int color) {
    }

    public void release() {
    }
}
