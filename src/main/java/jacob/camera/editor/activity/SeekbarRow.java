/*
 * Holds one horizontal row that keeps references to its own label and ValueSeekBar. Panels can
 * later reach a slider through its row, without searching the view tree. The row does not add the
 * views itself; the caller sets them and adds them as children.
 */
package jacob.camera.editor.activity;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * One horizontal slider row of a seekbar panel: its label and its ValueSeekBar, plus the blur type
 * the row's value belongs to.
 */
public class SeekbarRow extends LinearLayout {

    ValueSeekBar seekbar;
    TextView iconName;
    String iconClickedDefault;

    public SeekbarRow(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /**
     * The getter widens the type to SeekBar, so callers that need the name or the stored value
     * must cast it back to ValueSeekBar.
     */
    public SeekBar getSeekbar() {
        return seekbar;
    }

    public void setSeekbar(ValueSeekBar seekbar) {
        this.seekbar = seekbar;
    }

    public TextView getIconName() {
        return iconName;
    }

    public void setIconName(TextView iconName) {
        this.iconName = iconName;
    }

    public void setIconClickedDefault(String iconClickedDefault) {
        this.iconClickedDefault = iconClickedDefault;
    }
}
