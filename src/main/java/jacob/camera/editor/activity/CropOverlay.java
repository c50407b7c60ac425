package jacob.camera.editor.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import jacob.camera.blurcamera.CropImageLayer;
import jacob.camera.exception.CropException;

/**
 * The crop frame over the picture.
 */
public class CropOverlay extends View {

    public CropOverlay(Context context) {
        super(context);
    }

    public void setBitmap(Bitmap bitmap, int screenWidth, int screenHeight, boolean flag) {
    }

    public void setLowerView(CropImageLayer layer) {
    }

    public void setRotationFlip(String tag) {
    }

    public void setCropRatio(String tag) {
    }

    public String saveCrop() throws CropException {
        return null;
    }

    public void release() {
    }

    public void resume() {
    }
}
