package jacob.camera.overam.camera;

import android.app.Activity;

import jacob.camera.editor.activity.ShapeCategoryFragment;

/**
 * Takes a photo through the system camera and shows it with the effect panel.
 */
public class CameraActivity extends Activity implements CameraSeekbarFragment.SeekbarFragmentListener,
        ShapeCategoryFragment.ShapeListener {

    public int panelWidth, seekbarCount;
    public String currentTool = "", selectedBlur;
    public boolean blurJustOpened, blurIconsEnabled = true;
    public String[] seekbarNames = new String[2];
    public int[] savedSeekbarValues = {-1000, -1000}, defaultSeekbarValues = {50, 50};
    public int[] gaussianBlurValues = {50, 50}, zoomBlurValues = {30, 70}, radialBlurValues = {18, 70},
            linearBlurValues = {25, 70}, medianBlurValues = {50, 50};

    @Override
    public void onEffectChanged(String effect, int prog1, int prog2) {
    }

    @Override
    public void onSeekbarEvent(String method, String name, int progress) {
    }

    @Override
    public void onColorPresetSelected(String flag) {
    }

    @Override
    public void onShapeSelected(String shape) {
    }

    @Override
    public void onShapeTypeSelected(int axis, int type) {
    }

    @Override
    public void onShapeItemSelected(String tag) {
    }
}
