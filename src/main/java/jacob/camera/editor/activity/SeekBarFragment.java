/*
 * Builds the panel for main.selectedOption. The upper row of icons is chosen by option: "blur"
 * shows the blur types, "shapes" shows the shape tools, and anything else shows colour swatches.
 * Below it go main.seekCount slider rows, each seeded from the host's saved value or its default.
 * Icon taps and slider moves go to the host: listener for values and colours, and main directly
 * for shape tools. Sliders are addressed by position in seekbarRows, so row 0 is always the first
 * label in main.seekLabels.
 */
package jacob.camera.editor.activity;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

import com.loteapps.camera.blur.focus.R;

import jacob.camera.overam.camera.CameraSeekbarFragment;

/**
 * The editor's slider panel for the selected option: a row of icons on top (blur types, colour
 * swatches or shape tools) and MainActivity's seekCount labelled sliders (0..100) below. The
 * host's seek arrays are read when the panel is built.
 */
public class SeekBarFragment extends Fragment implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    public interface SeekBarListener {
        void onSeekValueChanged(String action, String seekBarTag, int progress);

        void onColorChanged(String selectedColor);

        void onEffectValuesChanged(String tag, int val1, int val2);
    }

    /**
     * listener and main are the same attached activity, cast twice. It must be a MainActivity that
     * implements SeekBarListener.
     */
    SeekBarListener listener;
    MainActivity main;
    LinearLayout iconContainer, seekbarContainer;
    /**
     * The rows are kept in the order they were added. onClick and updateProgress use index 0 for
     * the first slider and index 1 for the second.
     */
    ArrayList<SeekbarRow> seekbarRows = new ArrayList<SeekbarRow>();
    int grayColor = Color.argb(255, 110, 110, 110);
    int accentColor;

    /**
     * Each tag array lines up index for index with the icon array that follows it.
     */
    String[] blurTags = { "GaussianBlur", "ZoomBlur", "RadialBlur", "LinearBlur" };
    int[] blurIcons = { R.drawable.gaussian, R.drawable.zoom, R.drawable.radial, R.drawable.linear };
    String[] shapeTags = { "shapeFragment", "rotationPlus", "rotationMinus" };
    int[] shapeIcons = { R.drawable.shape, R.drawable.rotate_plus, R.drawable.rotate_minus };
    /** The camera panel's "a,r,g,b" presets, shared so both panels offer the same colours. */
    String[] colorPresets = new CameraSeekbarFragment().colorPresets;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (SeekBarListener) activity;
        main = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.seekbar_layout, container, false);
        iconContainer = (LinearLayout) rootView.findViewById(R.id.upperContainerOveramSeekbar);
        seekbarContainer = (LinearLayout) rootView.findViewById(R.id.overamSeekbarContainer);
        accentColor = getResources().getColor(R.color.accent);
        // The icons are a tenth of the screen width; for example, 108 px on a 1080 px screen.
        int size = main.screenWidth / 10;

        if (main.selectedOption.equals("blur")) {
            // If no blur type has been chosen yet (currentTag is null), Gaussian, the first tag,
            // is highlighted.
            String selected = main.currentTag != null ? main.currentTag : blurTags[0];
            for (int i = 0; i < blurTags.length; i++) {
                // The horizontal margin is three quarters of the size, for example 81 px, so the
                // four blur icons spread across the row.
                addIcon(blurTags[i], size, size * 3 / 4).setImageResource(blurIcons[i]);
            }
            highlight(iconContainer.findViewWithTag(selected));
        } else if (main.selectedOption.equals("shapes")) {
            for (int i = 0; i < shapeTags.length; i++) {
                ImageView icon = addIcon(shapeTags[i], size, size * 7 / 6);
                icon.setImageResource(shapeIcons[i]);
                // Shape tools are only tinted grey and never highlighted, because onClick never
                // calls highlight for them.
                icon.setColorFilter(grayColor);
            }
        } else {
            for (String preset : colorPresets) {
                // Each preset is "a,r,g,b" in decimal; a preset with fewer than four numbers
                // throws here.
                String[] argb = preset.split(",");
                // mutate() gives each swatch its own colour instead of the shared resource state.
                GradientDrawable swatch = (GradientDrawable) getResources()
                        .getDrawable(R.drawable.round_image).mutate();
                swatch.setColor(Color.argb(Integer.parseInt(argb[0]), Integer.parseInt(argb[1]),
                        Integer.parseInt(argb[2]), Integer.parseInt(argb[3])));
                // The preset string itself becomes the swatch's tag, and that string is what
                // onColorChanged receives.
                addIcon(preset, size, size / 10).setBackground(swatch);
            }
        }

        // A saved progress of -1000 means the slider was never moved, so the default from
        // seekValues is shown instead.
        for (int i = 0; i < main.seekCount; i++) {
            addSeekbar(main.seekLabels[i],
                    main.seekProgress[i] != -1000 ? main.seekProgress[i] : main.seekValues[i]);
        }
        rootView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in));
        return rootView;
    }

    ImageView addIcon(String tag, int size, int margin) {
        ImageView icon = new ImageView(getActivity());
        LayoutParams params = new LayoutParams(size, size);
        params.setMargins(margin, size / 3, margin, size / 3);
        icon.setLayoutParams(params);
        icon.setTag(tag);
        icon.setOnClickListener(this);
        iconContainer.addView(icon);
        return icon;
    }

    void addSeekbar(String name, int progress) {
        SeekbarRow row = new SeekbarRow(getActivity());
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView label = new TextView(getActivity());
        label.setText(name);
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
        label.setTextColor(grayColor);
        // The label and the slider share the row in a 23 to 63 ratio, so the slider takes about
        // 73% of the width.
        label.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 23f));
        ValueSeekBar seekbar = new ValueSeekBar(getActivity());
        seekbar.setMax(100);
        seekbar.setThumb(getResources().getDrawable(R.drawable.thumb_control));
        seekbar.setProgressDrawable(getResources().getDrawable(R.drawable.dialog_progress));
        seekbar.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 63f));
        seekbar.setSeekbarName(name);
        setValue(seekbar, progress);
        seekbar.setOnSeekBarChangeListener(this);
        row.setSeekbar(seekbar);
        row.setIconName(label);
        // On a 1080 px screen each row has 54 px of padding at the sides and 27 px at the top and
        // bottom.
        row.setPadding(main.screenWidth / 20, main.screenWidth / 40, main.screenWidth / 20,
                main.screenWidth / 40);
        row.addView(label);
        row.addView(seekbar);
        seekbarContainer.addView(row);
        seekbarRows.add(row);
    }

    /**
     * The stored value is set before the progress. A progress set from code calls
     * onProgressChanged with fromUser false, so it is never reported back to the listener.
     */
    void setValue(SeekBar seekbar, int progress) {
        ((ValueSeekBar) seekbar).setSeekbarValue(progress);
        seekbar.setProgress(progress);
    }

    void highlight(View selected) {
        // All icons are greyed first, so the selected view ends up as the only accent-coloured
        // one.
        for (int i = 0; i < iconContainer.getChildCount(); i++) {
            ((ImageView) iconContainer.getChildAt(i)).setColorFilter(grayColor);
        }
        ((ImageView) selected).setColorFilter(accentColor);
    }

    @Override
    public void onClick(View v) {
        String tag = v.getTag().toString();
        if (main.selectedOption.equals("blur")) {
            highlight(v);
            // Any tag other than the three named ones, meaning GaussianBlur, picks up the Gaussian
            // pair.
            int[] values = tag.equals("ZoomBlur") ? main.zoomValues
                    : tag.equals("RadialBlur") ? main.radialValues
                    : tag.equals("LinearBlur") ? main.linearValues : main.gaussianValues;
            // Switching blur type moves both sliders to that type's stored pair, so the blur panel
            // needs at least two slider rows.
            setValue(seekbarRows.get(0).getSeekbar(), values[0]);
            setValue(seekbarRows.get(1).getSeekbar(), values[1]);
            listener.onEffectValuesChanged(tag, values[0], values[1]);
        } else if (main.selectedOption.equals("shapes")) {
            // Shape tools go to the activity's ShapeListener method, not to SeekBarListener.
            main.onShapeItemSelected(tag);
        } else {
            listener.onColorChanged(tag);
        }
    }

    /** Moves the first slider without reporting back. */
    public void updateProgress(int progress) {
        setValue(seekbarRows.get(0).getSeekbar(), progress);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user are reported while they happen, which keeps updateProgress and
        // setValue silent.
        if (fromUser) {
            ((ValueSeekBar) seekBar).setSeekbarValue(progress);
            listener.onSeekValueChanged("onProgressChanged",
                    ((ValueSeekBar) seekBar).getSeekbarName(), progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // On release, the last value stored by onProgressChanged or setValue is sent with the
        // "onStopTrack" action.
        listener.onSeekValueChanged("onStopTrack", ((ValueSeekBar) seekBar).getSeekbarName(),
                ((ValueSeekBar) seekBar).getSeekbarValue());
    }
}
