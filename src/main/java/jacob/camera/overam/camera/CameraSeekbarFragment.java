/*
 * Builds the camera tool panel and relays every choice to the host activity through
 * SeekbarFragmentListener. The panel has a row of icons, which are blur types, 35 color swatches,
 * or shape and rotation buttons depending on the host CameraActivity's currentTool, and below it a
 * stack of labelled seekbars. onAttach binds the host as listener and onCreateView inflates the
 * root. onActivityCreated reads the host's panelWidth, seekbarCount, names and saved values to
 * size and build every view, then slides the seekbar area in. Later blur-icon clicks and touches
 * add or remove a second seekbar by child position, and seekbars and swatches are found again
 * through id offsets 8745 and 136.
 */
package jacob.camera.overam.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Space;
import android.widget.TextView;

import java.util.LinkedList;

import com.loteapps.camera.blur.focus.R;

import jacob.camera.editor.activity.SeekbarRow;
import jacob.camera.editor.activity.ValueSeekBar;

/**
 * Implements the click, touch and seekbar callbacks itself, so the icons and seekbars it wires up
 * report back to these methods. The host must be a CameraActivity, since it is cast everywhere,
 * and a SeekbarFragmentListener, which onAttach checks.
 */
@SuppressLint("NewApi")
public class CameraSeekbarFragment extends Fragment implements
		OnClickListener, OnTouchListener, OnSeekBarChangeListener {

	/**
	 * Callbacks the host activity receives. onAttach casts the activity to this type, so a host
	 * that does not implement it fails at attach time.
	 */
	public interface SeekbarFragmentListener {
		/**
		 * Sent when a blur type is picked, with that type's two stored slider values; one-slider
		 * types still pass their second stored value.
		 */
		public void onEffectChanged(String effect, int prog1, int prog2);
		/**
		 * method is "onProgressChanged" during a user drag or "onStopTrack" on release; name is
		 * the seekbar's entry from seekbarNames.
		 */
		public void onSeekbarEvent(String method, String name, int progress);
		/**
		 * preset is one colorPresets entry, passed unchanged as an "a,r,g,b" string.
		 */
		public void onColorPresetSelected(String preset);
		/**
		 * shape is the tag of the clicked icon in the shapes tool: "shapeFragment",
		 * rotationPlusTag or rotationMinusTag.
		 */
		public void onShapeSelected(String shape);
	}
	
	/**
	 * Set in onAttach, so it exists before onActivityCreated builds any view that calls it.
	 */
	SeekbarFragmentListener listener;

	View rootView;
	/**
	 * iconContainer holds the tool icons. seekbarContainer holds spacers and SeekbarRow views in
	 * the child order that addSecondSeekbar and removeExtraSeekbar index into.
	 */
	LinearLayout seekbarContainer, iconContainer;

	/**
	 * Shared layout params. The horizontal weights inside a row are 5 per separator, 23 for the
	 * label, 63 for the seekbar and 14 for the bottom spacer, 110 in total.
	 */
	LayoutParams iconParams, seekbarParams, separatorLayoutParams,
			spacerLayoutParams, labelParams, bottomSpaceLayoutParams;

	/**
	 * Copied from the host, then lowered to 1 in the single-slider blur case and raised to 2 by
	 * addSecondSeekbar. Spacer heights divide by it.
	 */
	int seekbarCount;

	/**
	 * A row's position in this list equals its seekbar id minus 8745, which is how the seekbar
	 * callbacks find a seekbar's row.
	 */
	LinkedList<SeekbarRow> seekbarRows;

	Typeface typeface;
	TextView label;
	ValueSeekBar seekbar;
	Space topSpacer, innerSpacer, bottomSpacer;

	/**
	 * Pixels reserved per seekbar when computing contentHeight, never less than 13dp.
	 */
	int thumbWidth;
	int panelWidth;
	/**
	 * Panel height in pixels, computed from panelWidth and screen density in onActivityCreated.
	 */
	double layoutHeight;
	int smallUnit, largeUnit, tinyUnit;

	ImageView icon;
	
	int grayColor = Color.argb(255, 110, 110, 110);
	int accentColor = Color.parseColor("#e91e63");
	int darkColor = Color.argb(255, 36, 41, 45);

	/**
	 * Each entry is "alpha,red,green,blue" in decimal 0-255. Entry i becomes swatch id 136 + i, so
	 * this order is what PresetTouchListener reads back.
	 */
	public String[] colorPresets = { "255,255,255,255", "255,159,159,159",
			"255,109,109,109", "255,51,51,51", "255,0,0,0",
			"255,247,169,176", "255,233,76,86", "255,239,0,24",
			"255,174,9,31", "255,94,0,10", "255,236,212,182",
			"255,241,171,91", "255,246,131,30", "255,180,70,27",
			"255,105,45,12", "255,249,244,182", "255,248,233,127",
			"255,255,255,44", "255,187,181,31", "255,96,97,17",
			"255,196,226,171", "255,118,191,137", "255,28,152,58",
			"255,18,98,38", "255,12,64,34", "255,166,199,248",
			"255,113,170,208", "255,49,136,200", "255,13,68,132",
			"255,6,31,75", "255,252,153,252", "255,204,102,204",
			"255,204,51,204", "255,152,51,152", "255,102,0,102" };

	int smallSize = 11, largeSize = 13;

	int currentIndex = 0;
	BitmapFactory.Options decodeOptions;

	String noEffectLabel = "no effect", keyOne = "1", keyTwo = "2",
			keyThree = "3", keyFour = "4", keyFive = "5", keySix = "6",
			keySeven = "7", keyEight = "8", keyNine = "9", keyTen = "10",
			keyNineteen = "19", keyTwenty = "20", keyTwentyOne = "21",
			keyTwentyTwo = "22", keyTwentyThree = "23", keyTwentyFour = "24",
			keyTwentyFive = "25", keyTwentySix = "26", keyTwentySeven = "27",
			keyTwentyEight = "28", keyTwentyNine = "29", keyThirty = "30",
			keyThirtyOne = "31", rotationPlusTag = "rotationPlus",
			rotationMinusTag = "rotationMinus";

	/**
	 * Scratch array reused while parsing each preset.
	 */
	String colorParts[];
	/**
	 * Vertical room left for margins and spacers after icons and thumbs are subtracted. It is set
	 * per tool and reused later when seekbars are added or removed.
	 */
	int contentHeight;
	
	public CameraSeekbarFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.seekbar_layout, null);
		// Replaces the field's default accent before onActivityCreated tints any icon.
		accentColor = getResources().getColor(R.color.accent);
		
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The whole build runs inside one catch-all. An exception at any step stops it part way,
		// prints the stack trace and leaves a partly built panel.
		try {
			if (getActivity() != null) {

				// All sizes below derive from this width in pixels.
				panelWidth = ((CameraActivity) getActivity()).panelWidth;

				iconContainer = (LinearLayout) rootView
						.findViewById(R.id.upperContainerOveramSeekbar);
				seekbarContainer = (LinearLayout) rootView
						.findViewById(R.id.overamSeekbarContainer);
				seekbarContainer.setBackgroundResource(R.drawable.linear_bg);

				typeface = Typeface.createFromAsset(getActivity().getAssets(),
						"fonts/Roboto-Regular.ttf");
				smallUnit = panelWidth / 48;
				largeUnit = panelWidth / 8;

				tinyUnit = panelWidth / 99;
				// seekbar container view
				seekbarParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT,
						63f);
				labelParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT,
						23f);
				separatorLayoutParams = new LayoutParams(0,
						LayoutParams.WRAP_CONTENT, 5f);
				bottomSpaceLayoutParams = new LayoutParams(0, 0, 14f);

				seekbarRows = new LinkedList<SeekbarRow>();
				decodeOptions = new BitmapFactory.Options();
				decodeOptions.inMutable = true;

				seekbarCount = ((CameraActivity) getActivity()).seekbarCount;

				// Example with panelWidth 1080 and density 3: 1080/11.0*2 = 196.36, (1080*3)/98 =
				// 33 by integer division, and 45*3 = 135. That gives a layoutHeight of about 364.4
				// pixels.
				layoutHeight = (panelWidth / 11.0) * 2.0
						+ (panelWidth * 3) / 98
						+ (45 * getResources().getDisplayMetrics().density);

				// Uses the thumb drawable's own width when it is wider than 13dp, otherwise 13dp
				// in pixels. At density 3 a 30-pixel thumb gives 39.
				if (getResources().getDrawable(R.drawable.seek_thumb2)
						.getIntrinsicWidth() > getResources()
						.getDisplayMetrics().density * 13) {
					thumbWidth = getResources().getDrawable(R.drawable.seek_thumb2)
							.getIntrinsicWidth();
				} else {
					thumbWidth = (int) (getResources().getDisplayMetrics().density * 13);
				}
				
				// icon container
				if (((CameraActivity) getActivity()).currentTool.equals("blur")) {

					// Blur subtracts one icon row (panelWidth/10) and one thumb per seekbar from
					// the panel height. With layoutHeight 364.4, panelWidth 1080, two seekbars and
					// thumbWidth 39, this gives 364.4 - 108 - 78 = 178.
					contentHeight = (int) (layoutHeight - (panelWidth / 10.0) - (seekbarCount * thumbWidth));

					for (int i = 0; i < 4; i++) {
						icon = new ImageView(getActivity());
						iconParams = new LayoutParams(panelWidth / 10,
								panelWidth / 10);
						// The horizontal margin splits the width not used by the four icons into
						// eight equal gaps, two per icon. With panelWidth 1000 the icons are 100
						// wide and the margins (1000 - 400)/8 = 75, so 4 × (100 + 150) fills 1000.
						// Top and bottom margins are each a quarter of contentHeight.
						iconParams.setMargins(
								((panelWidth - (4 * panelWidth / 10)) / 8),
								contentHeight / 4,
								((panelWidth - (4 * panelWidth / 10)) / 8),
								contentHeight / 4);
						icon.setLayoutParams(iconParams);
						// Ids 0 to 3 are only view ids; onClick matches on the tag.
						icon.setId(i);

						if (i == 0) {
							//GaussianBlur
							icon.setTag("GaussianBlur");
							icon.setImageResource(R.drawable.gaussian);
							// With no saved blur, the Gaussian icon is tinted accent and the other
							// three grey. With a saved blur, only the matching icon is tinted and
							// the rest keep no filter.
							if (((CameraActivity) getActivity()).selectedBlur == null) {
								icon.setColorFilter(accentColor);
							} else {
								if (((CameraActivity) getActivity()).selectedBlur.equals("GaussianBlur")) {
									icon.setColorFilter(accentColor);
								}
							}
						} else if (i == 1) {
							icon.setTag("ZoomBlur");
							icon.setImageResource(R.drawable.zoom);
							if (((CameraActivity) getActivity()).selectedBlur == null) {
								icon.setColorFilter(grayColor);
							} else {
								if (((CameraActivity) getActivity()).selectedBlur.equals("ZoomBlur")) {
									icon.setColorFilter(accentColor);
								}
							}
						} else if (i == 2) {
							icon.setTag("RadialBlur");
							icon.setImageResource(R.drawable.radial);
							if (((CameraActivity) getActivity()).selectedBlur == null) {
								icon.setColorFilter(grayColor);
							} else {
								if (((CameraActivity) getActivity()).selectedBlur.equals("RadialBlur")) {
									icon.setColorFilter(accentColor);
								}
							}
						} else if (i == 3) {
							icon.setTag("LinearBlur");
							icon.setImageResource(R.drawable.linear);
							if (((CameraActivity) getActivity()).selectedBlur == null) {
								icon.setColorFilter(grayColor);
							} else {
								if (((CameraActivity) getActivity()).selectedBlur.equals("LinearBlur")) {
									icon.setColorFilter(accentColor);
								}
							}
						}

						icon.setOnClickListener(this);
						iconContainer.addView(icon);
					}

				} else if (((CameraActivity) getActivity()).currentTool.equals("strokeWidth")
						|| ((CameraActivity) getActivity()).currentTool.equals("glow")
						|| ((CameraActivity) getActivity()).currentTool.equals("colorOverlay")) {

					// Color tools use swatches panelWidth/9 square, so a ninth of the width is
					// subtracted instead of a tenth.
					contentHeight = (int) (layoutHeight - (panelWidth / 9.0) - (seekbarCount * thumbWidth));

					for (int i = 0; i < colorPresets.length; i++) {
						icon = new ImageView(getActivity());
						iconParams = new LayoutParams(panelWidth / 9,
								panelWidth / 9);
						colorParts = colorPresets[i].split(",");
						// preset ids start at 136 so the preset index is the id minus 136
						icon.setId(i + 136);
						// mutate gives this swatch its own drawable state, so setColor does not
						// recolor other swatches that share the resource.
						GradientDrawable swatch = (GradientDrawable) getResources()
								.getDrawable(R.drawable.round_image).mutate();
						// The parts are read in string order as alpha, red, green, blue. An entry
						// with a non-number part would throw NumberFormatException, which ends the
						// build through the outer catch.
						swatch.setColor(Color.argb(Integer.parseInt(colorParts[0]),
								Integer.parseInt(colorParts[1]),
								Integer.parseInt(colorParts[2]),
								Integer.parseInt(colorParts[3])));
						icon.setBackgroundDrawable(swatch);
						iconParams.setMargins(panelWidth / 108,
								contentHeight / 4, panelWidth / 108,
								contentHeight / 4);
						// Swatches report through PresetTouchListener instead of this fragment's
						// onClick.
						icon.setOnTouchListener(new PresetTouchListener());
						icon.setLayoutParams(iconParams);
						iconContainer.addView(icon);
					}
				} else if (((CameraActivity) getActivity()).currentTool.equals("shapes")) {
					// Shapes always reserve two thumbs, whatever seekbarCount is.
					contentHeight = (int) (layoutHeight - (panelWidth / 10.0) - (thumbWidth * 2));

					for (int i = 0; i < 3; i++) {
						icon = new ImageView(getActivity());

						icon.setColorFilter(grayColor);

						iconParams = new LayoutParams(panelWidth / 10,
								panelWidth / 10);
						// Same spacing rule as the blur row, but the leftover width is split into
						// six gaps for three icons.
						iconParams
								.setMargins((panelWidth - (3 * panelWidth / 10)) / 6,
										contentHeight / 4,
										(panelWidth - (3 * panelWidth / 10)) / 6,
										contentHeight / 4);
						icon.setLayoutParams(iconParams);
						icon.setId(i);

						if (i == 0) {
							icon.setTag("shapeFragment");
							icon.setImageResource(R.drawable.shape);
						} else if (i == 1) {
							icon.setTag(rotationPlusTag);
							icon.setImageResource(R.drawable.rotate_plus);
						} else if (i == 2) {
							icon.setTag(rotationMinusTag);
							icon.setImageResource(R.drawable.rotate_minus);
						}

						icon.setOnClickListener(this);
						iconContainer.addView(icon);
					}
				}
				else {
					// Tools without an icon row give half the panel height, minus the thumbs, to
					// spacers.
					contentHeight = (int) (layoutHeight / 2 - (seekbarCount * thumbWidth));
				}

				if (seekbarCount != 0) {
					
					// A blur panel that has just opened, has no saved blur, or is on Gaussian or
					// Median shows one seekbar, whatever count the host gave.
					if (((CameraActivity) getActivity()).currentTool.equals("blur") && (((CameraActivity) getActivity()).blurJustOpened || ((CameraActivity) getActivity()).selectedBlur == null || ((CameraActivity) getActivity()).selectedBlur.equalsIgnoreCase("GaussianBlur") || ((CameraActivity) getActivity()).selectedBlur.equalsIgnoreCase("MedianBlur"))) {
						Log.i("CameraSeekbarFragment", "CameraSeekbarFragment aa gaya anda gaandu");
						seekbarCount = 1;
					}
					
					for (int i = 0; i < seekbarCount; i++) {
						Log.i("SeekbarFragmentCamera", "num of seeks "
								+ seekbarCount);

						topSpacer = new Space(getActivity());
						// This test reads only the blur state, not currentTool. When it holds, the
						// spacer above each row is a quarter of contentHeight. Otherwise it is
						// contentHeight/(2 × seekbarCount), e.g. 178/(2×2) = 44 pixels.
						if (((CameraActivity) getActivity()).blurJustOpened || ((CameraActivity) getActivity()).selectedBlur == null || ((CameraActivity) getActivity()).selectedBlur.equalsIgnoreCase("GaussianBlur") || ((CameraActivity) getActivity()).selectedBlur.equalsIgnoreCase("MedianBlur")) {
							spacerLayoutParams = new LayoutParams(
									LayoutParams.MATCH_PARENT, contentHeight / 4);
						}
						else {
							spacerLayoutParams = new LayoutParams(
									LayoutParams.MATCH_PARENT, contentHeight
											/ (seekbarCount * 2));
						}
						topSpacer.setLayoutParams(spacerLayoutParams);
						seekbarContainer.addView(topSpacer);

						seekbar = new ValueSeekBar(getActivity());
						// Every seekbar ranges 0 to 100, including the one added later.
						seekbar.setMax(100);
						seekbar.setThumb(getResources().getDrawable(
								R.drawable.thumb_control));

						seekbar.setThumbOffset(1);

						seekbar.setProgressDrawable(getResources()
								.getDrawable(R.drawable.dialog_progress));

						seekbar.setVisibility(View.VISIBLE);

						label = new TextView(getActivity());
						label.setTypeface(typeface);
						label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
						label.setTextColor(grayColor);
						label.setLayoutParams(labelParams);

						// add seekbar to seekcontainer
						seekbarRows.add(new SeekbarRow(getActivity()));

						// seekbarNames needs at least seekbarCount entries, or this index throws.
						seekbar.setSeekbarName(((CameraActivity) getActivity()).seekbarNames[i]);
						label.setText(((CameraActivity) getActivity()).seekbarNames[i]);

						// Only the first two rows get starting values; any further row starts at
						// progress 0.
						if (i < 2) {

							// -1000 marks "no saved value". In that case the host's default is
							// used and the row's blur icon state falls back to "GaussianBlur".
							if (((CameraActivity) getActivity()).savedSeekbarValues[i] != -1000) {
								seekbar.setProgress(((CameraActivity) getActivity()).savedSeekbarValues[i]);
								seekbar.setSeekbarValue(((CameraActivity) getActivity()).savedSeekbarValues[i]);
								if (((CameraActivity) getActivity()).currentTool.equals("blur")) {
									seekbarRows.get(i).setIconClickedDefault(((CameraActivity) getActivity()).selectedBlur);
								}
							}
							else {
								seekbar.setProgress(((CameraActivity) getActivity()).defaultSeekbarValues[i]);
								seekbar.setSeekbarValue(((CameraActivity) getActivity()).defaultSeekbarValues[i]);
								seekbarRows.get(i).setIconClickedDefault("GaussianBlur");
							}
							
						}

						// seekbar ids start at 8745 so the row index is the id minus 8745
						seekbar.setId(i + 8745);
						seekbarRows.get(i).setSeekbar(seekbar);
						seekbarRows.get(i).setIconName(label);
						seekbar.setOnSeekBarChangeListener(this);
						seekbar.setLayoutParams(seekbarParams);

						// Row content left to right is separator, label, seekbar, separator, then
						// the bottom spacer.
						innerSpacer = new Space(getActivity());
						innerSpacer.setLayoutParams(separatorLayoutParams);
						seekbarRows.get(i).addView(innerSpacer);
						seekbarRows.get(i).addView(label);
						seekbarRows.get(i).addView(seekbar);
						innerSpacer = new Space(getActivity());
						innerSpacer.setLayoutParams(separatorLayoutParams);
						seekbarRows.get(i).addView(innerSpacer);

						Log.i("SeekbarFragment", "upar");

						bottomSpacer = new Space(getActivity());
						bottomSpacer.setLayoutParams(bottomSpaceLayoutParams);
						seekbarRows.get(i).addView(bottomSpacer);

						seekbarContainer.addView(seekbarRows.get(i));

						Log.i("SeekbarFragment", "neechey");

						// Each row gets a trailing spacer, so with two rows the appended order is
						// spacer, row, spacer, spacer, row, spacer after whatever the container
						// already holds.
						topSpacer = new Space(getActivity());
						spacerLayoutParams = new LayoutParams(
								LayoutParams.MATCH_PARENT, contentHeight
										/ (seekbarCount * 2));
						topSpacer.setLayoutParams(spacerLayoutParams);
						seekbarContainer.addView(topSpacer);

					}// for each seekbar
				} // if seekbarCount != 0

				// slide in animation start
				Animation slideInAnimation = AnimationUtils.loadAnimation(
						getActivity(), R.anim.slide_in);
				// Overrides the duration from the animation resource.
				slideInAnimation.setDuration(100);
				// The listener clears blurJustOpened once the slide ends, so the next rebuild
				// sizes the seekbars from the saved blur.
				slideInAnimation
						.setAnimationListener(new SlideInAnimationListener());
				if (seekbarContainer != null) {
					seekbarContainer.startAnimation(slideInAnimation);
				}
			} // if context is not null

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// A host that does not implement the interface gets a ClassCastException naming the
			// activity.
			listener = (SeekbarFragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement SeekbarFragmentListener");
		}

	}

	// on change in progress
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags are reported. setProgress calls made here, such as when switching blur
		// type, arrive with fromUser false and send nothing.
		if (fromUser) {
			// The row is found as id minus 8745. Its stored value is updated first so
			// onStopTrackingTouch can report it later. Any exception, such as a row no longer in
			// the list, is swallowed.
			try {
				((ValueSeekBar) seekbarRows.get(seekBar.getId() - 8745)
						.getSeekbar()).setSeekbarValue(progress);
				listener.onSeekbarEvent("onProgressChanged",
						((ValueSeekBar) seekbarRows.get(seekBar.getId() - 8745)
								.getSeekbar()).getSeekbarName(), progress);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Blur icons respond only while the host's blurIconsEnabled is set.
		if (((CameraActivity) getActivity()).currentTool.equals("blur")) {
			if (((CameraActivity) getActivity()).blurIconsEnabled) {
				// Clears the tint of every icon and then tints the clicked one, so a single blur
				// icon stays highlighted.
				for (int i = 0; i < iconContainer.getChildCount(); i++) {
					((ImageView) iconContainer.getChildAt(i)).setColorFilter(null);

				}
				((ImageView) v).setColorFilter(accentColor);

				// Each two-slider type puts its first stored value into row 0, adds row 1 if it is
				// missing, fills it, then reports both values. These programmatic setProgress
				// calls make onProgressChanged forward nothing.
				if (v.getTag().toString().equalsIgnoreCase("RadialBlur")) {
					seekbarRows.get(0).getSeekbar()
							.setProgress(((CameraActivity) getActivity()).radialBlurValues[0]);
					addSecondSeekbar();
					if (seekbarRows.get(1).getSeekbar() != null) {
						seekbarRows
								.get(1)
								.getSeekbar()
								.setProgress(
										((CameraActivity) getActivity()).radialBlurValues[1]);
					}

					//// listener for blur
					listener.onEffectChanged(v.getTag()
							.toString(),
							((CameraActivity) getActivity()).radialBlurValues[0],
							((CameraActivity) getActivity()).radialBlurValues[1]);

				} else if (v.getTag().toString()
						.equalsIgnoreCase("LinearBlur")) {

					seekbarRows.get(0).getSeekbar()
							.setProgress(((CameraActivity) getActivity()).linearBlurValues[0]);
					addSecondSeekbar();
					if (seekbarRows.get(1).getSeekbar() != null) {
						seekbarRows
								.get(1)
								.getSeekbar()
								.setProgress(
										((CameraActivity) getActivity()).linearBlurValues[1]);
					}
					//// listener for blur
					listener.onEffectChanged(v.getTag()
							.toString(),
							((CameraActivity) getActivity()).linearBlurValues[0],
							((CameraActivity) getActivity()).linearBlurValues[1]);
				} else if (v.getTag().toString().equalsIgnoreCase("ZoomBlur")) {

					seekbarRows.get(0).getSeekbar()
							.setProgress(((CameraActivity) getActivity()).zoomBlurValues[0]);
					addSecondSeekbar();
					if (seekbarRows.get(1).getSeekbar() != null) {
						seekbarRows
								.get(1)
								.getSeekbar()
								.setProgress(
										((CameraActivity) getActivity()).zoomBlurValues[1]);
					}
					//// listener for blur
					listener.onEffectChanged(v.getTag()
							.toString(),
							((CameraActivity) getActivity()).zoomBlurValues[0],
							((CameraActivity) getActivity()).zoomBlurValues[1]);
				} else if (v.getTag().toString()
						.equalsIgnoreCase("MedianBlur")) {

					seekbarRows.get(0).getSeekbar()
							.setProgress(((CameraActivity) getActivity()).medianBlurValues[0]);
					// One-slider types drop the second row, but the host still receives the type's
					// second stored value.
					removeExtraSeekbar();
					// // listener for blur
					listener.onEffectChanged(v.getTag()
							.toString(),
							((CameraActivity) getActivity()).medianBlurValues[0],
							((CameraActivity) getActivity()).medianBlurValues[1]);
				} else if (v.getTag().toString()
						.equalsIgnoreCase("GaussianBlur")) {

					seekbarRows.get(0).getSeekbar()
							.setProgress(((CameraActivity) getActivity()).gaussianBlurValues[0]);
					removeExtraSeekbar();
					// // listener for blur
					listener.onEffectChanged(v.getTag()
							.toString(),
							((CameraActivity) getActivity()).gaussianBlurValues[0],
							((CameraActivity) getActivity()).gaussianBlurValues[1]);
				}
			}
		}else if(((CameraActivity) getActivity()).currentTool.equals("shapes")){
			// In the shapes tool the click is passed on by tag, and no icon is re-tinted.
			listener.onShapeSelected(v.getTag().toString());
		}
	}

	public void reset() {

	}

	/**
	 * Touch handler for color swatches. It returns true for every event so it receives the whole
	 * gesture, and fires only on ACTION_UP.
	 */
	class PresetTouchListener implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Swatch ids are 136 + index, so id 141 selects colorPresets[5].
				listener.onColorPresetSelected(colorPresets[v.getId() - 136]);

			}
			return true;
		}
	}

	class SlideInAnimationListener implements AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			try {
				// If the fragment has been detached when the animation ends, getActivity returns
				// null and the resulting exception is swallowed.
				if (((CameraActivity) getActivity()).currentTool.equals("blur")) {
					((CameraActivity) getActivity()).blurJustOpened = false;
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Reports the ValueSeekBar's stored value, which onProgressChanged kept in step with the
		// last user drag.
		try {
			listener.onSeekbarEvent("onStopTrack",
					((ValueSeekBar) seekbarRows
							.get(seekBar.getId() - 8745).getSeekbar())
							.getSeekbarName(),
					((ValueSeekBar) seekbarRows
							.get(seekBar.getId() - 8745).getSeekbar())
							.getSeekbarValue());
		} catch (Exception e) {
		}
	}

	/**
	 * Builds row 1 the same way onActivityCreated builds a row and appends it. It does nothing
	 * while two rows exist, so repeated two-slider picks do not stack rows.
	 */
	void addSecondSeekbar() {
		if (seekbarRows.size() != 2) {
			seekbarRows.add(new SeekbarRow(getActivity()));
			// Set before the spacer below divides contentHeight by seekbarCount * 2.
			seekbarCount = 2;

			seekbar = new ValueSeekBar(getActivity());
			seekbar.setMax(100);
			seekbar.setThumb(getResources().getDrawable(R.drawable.thumb_control));

			seekbar.setThumbOffset(1);

			seekbar.setProgressDrawable(getResources().getDrawable(
					R.drawable.dialog_progress));

			seekbar.setVisibility(View.VISIBLE);

			label = new TextView(getActivity());
			
			label.setTypeface(typeface);
			label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
			label.setTextColor(grayColor );
			label.setLayoutParams(labelParams);

			seekbar.setSeekbarName(((CameraActivity) getActivity()).seekbarNames[1]);
			label.setText(((CameraActivity) getActivity()).seekbarNames[1]);

			// Unlike the initial build, no default is applied when nothing is saved. The callers
			// then set progress from the blur type's stored values.
			if (((CameraActivity) getActivity()).savedSeekbarValues[1] != -1000) {
				seekbar.setProgress(((CameraActivity) getActivity()).savedSeekbarValues[1]);
				seekbar.setSeekbarValue(((CameraActivity) getActivity()).savedSeekbarValues[1]);
			}

			// 8745 + 1, so the callbacks map this seekbar to list index 1.
			seekbar.setId(8746);
			seekbarRows.get(1).setSeekbar(seekbar);
			seekbarRows.get(1).setIconName(label);
			seekbar.setOnSeekBarChangeListener(this);
			seekbar.setLayoutParams(seekbarParams);

			innerSpacer = new Space(getActivity());
			innerSpacer.setLayoutParams(separatorLayoutParams);
			seekbarRows.get(1).addView(innerSpacer);
			seekbarRows.get(1).addView(label);
			seekbarRows.get(1).addView(seekbar);
			innerSpacer = new Space(getActivity());
			innerSpacer.setLayoutParams(separatorLayoutParams);
			seekbarRows.get(1).addView(innerSpacer);

			seekbarContainer.addView(seekbarRows.get(1));

			// Adds a trailing spacer only when the container has no seventh child yet.
			if (seekbarContainer.getChildAt(6) == null) {
				topSpacer = new Space(getActivity());
				spacerLayoutParams = new LayoutParams(
						LayoutParams.MATCH_PARENT, contentHeight
								/ (seekbarCount * 2));
				topSpacer.setLayoutParams(spacerLayoutParams);
				seekbarContainer.addView(topSpacer);
			}
		}
	}

	/**
	 * Undoes addSecondSeekbar when switching to a one-slider blur. It removes children by fixed
	 * position, so it relies on the child order built at creation and by addSecondSeekbar.
	 */
	void removeExtraSeekbar() {

		if (seekbarRows.size() == 2) {

				// Empties the row before detaching it from the container.
				seekbarRows.get(1).removeView(seekbarRows.get(1).getSeekbar());
				seekbarRows.get(1).removeView(seekbarRows.get(1).getIconName());
				// Each removal shifts later children down one index, so the later checks at 7 and
				// 6 remove whichever views sit there by then.
				seekbarContainer.removeView(seekbarContainer.getChildAt(7));
				seekbarContainer.removeView(seekbarRows.get(1));

				if (seekbarContainer.getChildAt(7) != null) {
					Log.i("Seekbar", "abi tk hai space");
					seekbarContainer.removeView(seekbarContainer.getChildAt(7));
				}
				if (seekbarContainer.getChildAt(6) != null) {
					Log.i("Seekbar", "6th child abi b hai start mein");
					seekbarContainer.removeViewAt(6);
				}

				// The list entry goes after its view, leaving one row.
				seekbarRows.remove(1);

				seekbarContainer.removeView(seekbarContainer.getChildAt(5));

				seekbarContainer.removeView(seekbarContainer.getChildAt(4));

				// A new trailing spacer of half contentHeight replaces those removed, e.g. 178/2 =
				// 89 pixels.
				topSpacer = new Space(getActivity());
				spacerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
						contentHeight / 2);

				topSpacer.setLayoutParams(spacerLayoutParams);
				seekbarContainer.addView(topSpacer);
				Log.i("Seekbar", "gaussian  " + seekbarContainer.getChildCount());			
		}
	}

	@Override
	public void onDestroy() {
		reset();
		super.onDestroy();
	}
	
	/**
	 * Has effect only after onActivityCreated creates seekbarRows. It sets both the stored value
	 * and the visible progress of row 0.
	 */
	public void setFirstSeekbarValue(int seekValue){
		if(seekbarRows != null){
			((ValueSeekBar) seekbarRows.get(0).getSeekbar()).setSeekbarValue(seekValue);
			((ValueSeekBar) seekbarRows.get(0).getSeekbar()).setProgress(seekValue);
		}
	}

	/**
	 * Same blur-type switching as onClick, driven by touch: accent while pressed, grey on release,
	 * then the switch. It does not check blurIconsEnabled and consumes every event.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			((ImageView) v).setColorFilter(accentColor);

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			((ImageView) v).setColorFilter(grayColor);
			if (v.getTag().toString().equalsIgnoreCase("RadialBlur")) {
				seekbarRows.get(0).getSeekbar()
						.setProgress(((CameraActivity) getActivity()).radialBlurValues[0]);
				addSecondSeekbar();
				if (seekbarRows.get(1).getSeekbar() != null) {
					seekbarRows
							.get(1)
							.getSeekbar()
							.setProgress(
									((CameraActivity) getActivity()).radialBlurValues[1]);
				}

				//// listener for blur
				listener.onEffectChanged(v
						.getTag().toString(),
						((CameraActivity) getActivity()).radialBlurValues[0],
						((CameraActivity) getActivity()).radialBlurValues[1]);

			} else if (v.getTag().toString()
					.equalsIgnoreCase("LinearBlur")) {
				seekbarRows.get(0).getSeekbar()
						.setProgress(((CameraActivity) getActivity()).linearBlurValues[0]);
				addSecondSeekbar();
				if (seekbarRows.get(1).getSeekbar() != null) {
					seekbarRows
							.get(1)
							.getSeekbar()
							.setProgress(
									((CameraActivity) getActivity()).linearBlurValues[1]);
				}
				//// listener for blur
				listener.onEffectChanged(v
						.getTag().toString(),
						((CameraActivity) getActivity()).linearBlurValues[0],
						((CameraActivity) getActivity()).linearBlurValues[1]);
			} else if (v.getTag().toString()
					.equalsIgnoreCase("ZoomBlur")) {
				seekbarRows.get(0).getSeekbar()
						.setProgress(((CameraActivity) getActivity()).zoomBlurValues[0]);
				addSecondSeekbar();
				if (seekbarRows.get(1).getSeekbar() != null) {
					seekbarRows
							.get(1)
							.getSeekbar()
							.setProgress(
									((CameraActivity) getActivity()).zoomBlurValues[1]);
				}
				//// listener for blur
				listener.onEffectChanged(v
						.getTag().toString(),
						((CameraActivity) getActivity()).zoomBlurValues[0],
						((CameraActivity) getActivity()).zoomBlurValues[1]);
			} else if (v.getTag().toString()
					.equalsIgnoreCase("MedianBlur")) {

				seekbarRows.get(0).getSeekbar()
						.setProgress(((CameraActivity) getActivity()).medianBlurValues[0]);
				// Median removes the row, then, if a sixth child exists, removes the views at 5
				// and then at 6. The first removal shifts children down, so the second takes the
				// view that was at 7.
				if (seekbarRows.size() == 2) {
					Log.i("Seekbar", "medianblur  "
							+ seekbarContainer.getChildCount());

					seekbarRows.get(1).removeView(seekbarRows.get(1).getSeekbar());
					seekbarRows.get(1).removeView(seekbarRows.get(1).getIconName());
					seekbarContainer.removeView(seekbarRows.get(1));

					seekbarRows.remove(1);
					if (seekbarContainer.getChildAt(5) != null) {
						seekbarContainer.removeView(seekbarContainer
								.getChildAt(5));
						seekbarContainer.removeView(seekbarContainer
								.getChildAt(6));
					}
				}
				// // listener for blur
				listener.onEffectChanged(v
						.getTag().toString(),
						((CameraActivity) getActivity()).medianBlurValues[0],
						((CameraActivity) getActivity()).medianBlurValues[1]);
			} else if (v.getTag().toString()
					.equalsIgnoreCase("GaussianBlur")) {

				seekbarRows.get(0).getSeekbar()
						.setProgress(((CameraActivity) getActivity()).gaussianBlurValues[0]);
				// The same removal sequence as removeExtraSeekbar, written out inline.
				if (seekbarRows.size() == 2) {

					seekbarRows.get(1).removeView(seekbarRows.get(1).getSeekbar());
					seekbarRows.get(1).removeView(seekbarRows.get(1).getIconName());
					seekbarContainer.removeView(seekbarContainer.getChildAt(7));
					seekbarContainer.removeView(seekbarRows.get(1));

					if (seekbarContainer.getChildAt(7) != null) {
						Log.i("Seekbar", "abi tk hai space");
						seekbarContainer.removeView(seekbarContainer.getChildAt(7));
					}
					if (seekbarContainer.getChildAt(6) != null) {
						Log.i("Seekbar", "6th child abi b hai start mein");
						seekbarContainer.removeViewAt(6);
					}

					seekbarRows.remove(1);

					seekbarContainer.removeView(seekbarContainer.getChildAt(5));

					seekbarContainer.removeView(seekbarContainer.getChildAt(4));

					topSpacer = new Space(getActivity());
					spacerLayoutParams = new LayoutParams(
							LayoutParams.MATCH_PARENT, contentHeight / 2);

					topSpacer.setLayoutParams(spacerLayoutParams);
					seekbarContainer.addView(topSpacer);
				}
				// // listener for blur
				listener.onEffectChanged(v
						.getTag().toString(),
						((CameraActivity) getActivity()).gaussianBlurValues[0],
						((CameraActivity) getActivity()).gaussianBlurValues[1]);
			}
		}
		return true;
	}

}
