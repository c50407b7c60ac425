package jacob.camera.editor.activity;

import android.app.Fragment;

/**
 * The editor's option row: one button per option tag.
 */
public class MenuFragment extends Fragment {

    public interface OptionListener {
        void onOptionSelected(String tag);
    }

    public void updateOptionState(String tag) {
    }
}
