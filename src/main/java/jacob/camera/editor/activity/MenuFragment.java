/*
 * Builds a horizontally scrolling row of square icon buttons, one per entry of the parallel tag
 * and icon arrays. It reports taps to the host activity, which must implement OptionListener.
 * Highlighting is kept entirely through colour filters: onClick makes the tapped button the only
 * accent-coloured one, and updateOptionState lets the host grey one button again without firing a
 * callback.
 */
package jacob.camera.editor.activity;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.loteapps.camera.blur.focus.R;

/**
 * The editor's option row: one button per option tag. A tap tints the tapped button with the
 * accent colour, greys the others and reports the tag to the host's OptionListener.
 */
public class MenuFragment extends Fragment implements View.OnClickListener {

    public interface OptionListener {
        void onOptionSelected(String tag);
    }

    String[] optionTags = { "blur", "shapes", "strokeWidth", "glow", "colorOverlay", "effects",
            "tutorials" };
    /**
     * This array is indexed in step with optionTags, so the two arrays must keep the same length
     * and order.
     */
    int[] optionIcons = { R.drawable.opt_blur, R.drawable.opt_shapes, R.drawable.opt_stroke,
            R.drawable.opt_glow, R.drawable.opt_overlay, R.drawable.opt_effects,
            R.drawable.opt_tutorials };

    OptionListener listener;
    LinearLayout optionRow;
    /**
     * The grey is opaque mid-grey and marks every option that is not selected.
     */
    int grayColor = Color.argb(255, 110, 110, 110);
    int accentColor;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OptionListener; any other host fails here with a
        // ClassCastException.
        listener = (OptionListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The accent colour is read when the view is built, because resources are only reachable
        // once the fragment is attached.
        accentColor = getResources().getColor(R.color.accent);
        // Six buttons fill the screen width, so the seventh lies past the edge and the row scrolls.
        int size = getResources().getDisplayMetrics().widthPixels / 6;
        HorizontalScrollView scroll = new HorizontalScrollView(getActivity());
        scroll.setBackgroundResource(R.color.panel);
        optionRow = new LinearLayout(getActivity());
        for (int i = 0; i < optionTags.length; i++) {
            ImageView option = new ImageView(getActivity());
            option.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            // With a 1080 px wide screen, each button is 180 px and has 36 px of padding on every
            // side, which leaves a 108 px icon.
            option.setPadding(size / 5, size / 5, size / 5, size / 5);
            option.setImageResource(optionIcons[i]);
            option.setColorFilter(grayColor);
            option.setTag(optionTags[i]);
            option.setOnClickListener(this);
            optionRow.addView(option);
        }
        scroll.addView(optionRow);
        return scroll;
    }

    @Override
    public void onClick(View v) {
        // Every button is greyed before the tapped one is tinted, so exactly one option is
        // highlighted after a tap.
        for (int i = 0; i < optionRow.getChildCount(); i++) {
            ((ImageView) optionRow.getChildAt(i)).setColorFilter(grayColor);
        }
        ((ImageView) v).setColorFilter(accentColor);
        // The tag is one of the optionTags strings set in onCreateView.
        listener.onOptionSelected(v.getTag().toString());
    }

    /**
     * Clears the highlight of the option with this tag (its panel closed or did not open); the
     * editor passes null when no option is selected.
     */
    public void updateOptionState(String tag) {
        // The tags are compared with equals, so a null argument matches no button and leaves every
        // colour unchanged.
        for (int i = 0; i < optionRow.getChildCount(); i++) {
            if (optionRow.getChildAt(i).getTag().equals(tag)) {
                ((ImageView) optionRow.getChildAt(i)).setColorFilter(grayColor);
            }
        }
    }
}
