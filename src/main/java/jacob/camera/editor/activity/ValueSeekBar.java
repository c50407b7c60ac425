/*
 * Extends SeekBar with a name and a stored value. A listener can then tell which slider fired and
 * can report on release the value last kept by user moves or by code.
 */
package jacob.camera.editor.activity;

import android.content.Context;
import android.widget.SeekBar;

/**
 * A SeekBar that carries its name (the label reported to listeners) and the last value the user
 * moved it to.
 */
public class ValueSeekBar extends SeekBar {

    String seekbarName;
    /**
     * The stored value is updated separately from the progress, by setValue and by user moves in
     * SeekBarFragment.
     */
    int seekbarValue;

    public ValueSeekBar(Context context) {
        super(context);
    }

    public String getSeekbarName() {
        return seekbarName;
    }

    public void setSeekbarName(String seekbarName) {
        this.seekbarName = seekbarName;
    }

    public int getSeekbarValue() {
        return seekbarValue;
    }

    public void setSeekbarValue(int seekbarValue) {
        this.seekbarValue = seekbarValue;
    }
}
