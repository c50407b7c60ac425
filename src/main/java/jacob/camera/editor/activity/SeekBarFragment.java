package jacob.camera.editor.activity;

import android.app.Fragment;

/**
 * The editor's slider panel for the selected option.
 */
public class SeekBarFragment extends Fragment {

    public interface SeekBarListener {
        void onSeekValueChanged(String action, String seekBarTag, int progress);

        void onColorChanged(String selectedColor);

        void onEffectValuesChanged(String tag, int val1, int val2);
    }

    public void updateProgress(int progress) {
    }
}
