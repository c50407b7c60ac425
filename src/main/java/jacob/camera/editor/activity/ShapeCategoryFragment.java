package jacob.camera.editor.activity;

import android.app.Fragment;

/**
 * The list of focus shapes.
 */
public class ShapeCategoryFragment extends Fragment {

    public interface ShapeListener {
        void onShapeTypeSelected(int axis, int type);

        void onShapeItemSelected(String tag);
    }
}
