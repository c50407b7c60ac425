/*
 * Runs the photo editor screen. It places a BlurView over a CropImageLayer, builds a bar of
 * revert, blur-mode, apply and save buttons, loads the input image into glRenderer, and swaps
 * option fragments (seek bar, filter list, shape category) as MenuFragment reports a choice. Seek
 * bar changes go to BlurView at once, except blur, which starts EffectProcessTask when the thumb
 * is released. Save, apply-shape, revert and filter steps run through EffectTask, which shows a
 * modal LoadingDialog and disables the buttons until it finishes. Dialog answers are routed by the
 * revertClicked, rateUsPending and exitPending flags, and stored seek values use -1000 to mean
 * unset.
 */
package jacob.camera.editor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.loteapps.camera.blur.focus.R;

import jacob.camera.blurcamera.BlurView;
import jacob.camera.blurcamera.CropImageLayer;
import jacob.camera.blurcamera.ShareActivity;
import jacob.camera.blurcamera.TutorialActivity;
import jacob.camera.config.ScreenConfig;
import jacob.camera.filters.core.FilterListFragment;
import jacob.camera.filters.core.FilterRegistry;
import jacob.camera.processing.ImageProcessor;
import jacob.camera.progress.LoadingDialog;
import jacob.camera.utils.AppDirs;

import org.opencv.android.OpenCVLoader;

/**
 * This is the core activity of the editor, and every editing feature starts
 * from it.
 */

@SuppressLint("NewApi")
public class MainActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener, MessageDialog.DialogCancelListener,
		MenuFragment.OptionListener, SeekBarFragment.SeekBarListener,
		ShapeCategoryFragment.ShapeListener {

	/**
	 * 
	 * String tags are initialised in this block.
	 * 
	 */
	String blurModeTag = "blurMode";
	/**
	 * Matched against the touched view's tag in onTouch, which for this button only swaps its
	 * colour on press and release.
	 */
	String magnifyTag = "magnify";
	String saveTag = "save";
	String revertButtonTag = "revertTag";
	String shopTag = "shop";
	/**
	 * Used both as the apply button's tag and as an EffectTask action. "applyShape" bakes the
	 * shape into the image, while the plain "apply" action saves the image.
	 */
	String applyTag = "applyShape";

	/**
	 * Set in onOptionSelected. onSeekValueChanged matches the same label strings (Amount, Width,
	 * Opacity, Size) to route a change, and for blur any label other than Amount counts as the
	 * second bar.
	 */
	public String[] seekLabels;
	
	/**
	 * Flipped by BlurModeClickListener to choose the blur button icon, and set back to false after
	 * a revert or shape apply.
	 */
	boolean blurModeOn = false;
	/**
	 * Set when the revert prompt opens. onDialogConfirm and onDialogCancel test it before
	 * rateUsPending, so the revert answer wins if both are set.
	 */
	boolean revertClicked = false;
	boolean exitPending = false;

	/**
	 * Holds the keys SAVE_COUNT, DONT_SHOW_AGAIN, FIRST_TIME_CLICKED and showTutonLaunch.
	 */
	String prefsFileName = "MainActivityPrefFileOveram";

	String cancelAdsTag = "cancelAds";
	boolean adsShown = false;

	/** Shapes option */
	String shapesTag = "shapes";

	/** Stroke option */
	String strokeTag = "strokeWidth";

	/** Blur option, shown with a seek bar */
	String blurEffectTag = "blur";

	/** Effects option, shows the filter list */
	String effectsTag = "effects";

	/** Color overlay option */
	String colorOverlayTag = "colorOverlay";

	/** Glow option */
	String glowTag = "glow";

	/** Tutorials option, which opens the tutorial screen */
	String tutorialsTag = "tutorials";

	/**
	 * 
	 * Arrays holding the values required by the seek bars. Whenever a change
	 * is made from any seek bar, it is stored in the respective array, so
	 * every blur type keeps its own values.
	 * 
	 */
	public String selectedOption = null;
	/**
	 * Number of seek bars for the selected option: 2 for blur and stroke, 1 for glow, colour
	 * overlay and shapes, 0 for effects.
	 */
	public int seekCount;
	/**
	 * Last progress per bar slot, -1000 for none. syncSeekValues fills it before a bar opens, and
	 * onSeekValueChanged updates it while the bar moves.
	 */
	public int[] seekProgress = { -1000, -1000 };
	/**
	 * Starting values for the bars, set in onOptionSelected. onEffectValuesChanged writes two
	 * slots, so it needs the two-slot array that only the blur option allocates.
	 */
	int[] seekValues;

	/**
	 * One [first bar, second bar] pair per blur type, picked by currentTag. Selecting the blur
	 * option allocates them anew with defaults, so earlier pairs are dropped.
	 */
	public int[] radialValues, linearValues, zoomValues, medianValues,
			gaussianValues;

	/**
	 * 
	 * Last seek bar value of each effect, so every change is remembered.
	 * -1000 means no value has been set yet.
	 * 
	 */
	int blurAmount = -1000;
	/**
	 * blurStrength holds the Amount bar (slot 0) and blurAmount holds the second bar (slot 1), the
	 * reverse of what the names suggest.
	 */
	int blurStrength = -1000;
	int strokeWidth = -1000;
	int strokeOpacity = -1000;
	int glowAmount = -1000;
	int overlayAmount = -1000;
	int shapeSize = -1000;

	/**
	 * 
	 * Margin values and button size used for the buttons of the image bar.
	 * They are initialised in onCreate.
	 **/

	int margin, buttonSize, smallMargin;
	/**
	 * Derived from the screen width in onCreate. For example, a width of 1080 at density 3 gives
	 * 196.36 + 33 + 60 = 289.36 pixels.
	 */
	public double barHeight;

	/** Initialised on create, just button style and listeners **/
	ImageView saveButton, magnifyButton, applyButton, revertButton,
			blurButton;
	LinearLayout.LayoutParams saveParams, blurParams, magnifyParams, iconParams,
			applyParams, revertParams, saveSpacingParams;

	/**
	 * Container that receives the MenuFragment tagged "Level1Fragment" in onCreate.
	 */
	public LinearLayout level1Container;
	RelativeLayout.LayoutParams seekParams;
	RelativeLayout mainParent;

	/**
	 * Loads the stored input image into glRenderer, which shows it on the
	 * GLSurfaceView.
	 */
	private void loadInputImage() {
		// Needs the layout set, so onCreate calls this last.
		GLSurfaceView surf = (GLSurfaceView) findViewById(R.id.glsurfaceview_image);
		// A new renderer replaces any previous one on each call.
		glRenderer = new com.seu.magicfilter.a.b(MainActivity.this, surf);

		// BitmapFactory.decodeFile returns null when the file is missing or can't be decoded, and
		// that value is passed on as it is.
		Bitmap input = BitmapFactory.decodeFile(AppDirs.dir + "input.png");
		glRenderer.a(input);
	}

	/** Currently does nothing. */
	private void setupExtras() {
	}

	/**
	 * Filled again in onResume, which publishes the size to ScreenConfig.
	 */
	DisplayMetrics metrics;

	/** Holds the height and width values of the device screen **/
	public int screenWidth, screenHeight;

	/**
	 * EffectTask calls its process method with the action "execute" (with a file path) or "apply"
	 * (without one).
	 */
	ImageProcessor imageProcessor;

	LinearLayout seekBarContainer;
	LinearLayout shapeContainer;
	RelativeLayout imageContainer;
	LinearLayout imageBar;
	CropImageLayer shapeView;
	BlurView blurView;
	com.seu.magicfilter.a.b glRenderer;
	SharedPreferences.Editor prefsEditor;

	/**
	 * Replaced in onCreate by the accent colour resource, so the literal only applies before
	 * onCreate runs.
	 */
	int pressedColor = Color.parseColor("#e91e63");

	/**
	 * When true, selecting the blur option starts a default Gaussian preview straight away,
	 * provided processReady shows that no blur task is running.
	 */
	public boolean liveBlur = true;
	/**
	 * Cleared while an EffectProcessTask runs and set again when it ends or when the seek bar hide
	 * animation ends.
	 */
	public boolean processReady = true;

	/**
	 * Set by onEffectValuesChanged and matched by substring in onSeekValueChanged, so a tag such
	 * as "RadialBlur" selects radialValues.
	 */
	public String currentTag = null;

	@Override
	public void onClick(View view) {
		if (view.getTag().toString().equals(cancelAdsTag)) {

		}
	}

	/**
	 * Cleared in onOptionSelected. While it is true, onBackPressed hides the seek bar before
	 * anything else.
	 */
	boolean panelOpen = false;
	int defaultLevel = 1;
	int maxLevel = 2;

	SharedPreferences prefs;

	/**
	 * Set on save button release. When it is set, a successful save hands the path to
	 * ShareActivity instead of showing a toast.
	 */
	boolean shareAfterSave = false;
	/**
	 * Passed as EffectTask's filterName on save and apply, and cleared after a revert or shape
	 * apply.
	 */
	String pendingFilter = null;

	/**
	 * saveEnabled tells if the save button is enabled and applyEnabled if the
	 * apply button is enabled
	 * 
	 */
	boolean saveEnabled = true;
	/**
	 * Both flags are cleared while a task runs and set again by EffectTask.onPostExecute. onTouch
	 * checks them on press and on release.
	 */
	boolean applyEnabled = true;

	/** Loading dialog shown while a task is running */
	LoadingDialog loadingDialog;

	/**
	 * Runs one editor action off the UI thread. "revert" clears the shape and reloads the image,
	 * "execute" redraws BlurView, "apply" saves, and applyTag bakes the shape in. A filterName of
	 * "filter" marks a call from applyFilter, whose dialog is already showing.
	 */
	public class EffectTask extends AsyncTask<Void, Void, Void> {

		String filterName;
		String action = null;

		/**
		 * Runs on the caller's thread. No dialog is made for "filter", which leaves applyFilter's
		 * dialog as the shared loadingDialog.
		 */
		public EffectTask(String name, String action) {
			this.filterName = name;
			this.action = action;
			if (filterName != null)
				if (!name.equals("filter"))
					loadingDialog = new LoadingDialog(MainActivity.this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				if (blurView != null) {
					// Checked before filterName, so a revert works whatever name was passed.
					if (action.equals("revert")) {
						blurView.setType(-1);
						blurView.shapeOverlay = null;
						blurView.effectApplied = false;
						blurView.loadImage(null, noEffectName, AppDirs.dir);
					} else if (filterName != null) {
						if (action.equals("execute")) {
							// Processes the file named filterName in AppDirs.dir and shows the
							// result under currentEffect.
							Bitmap temp = imageProcessor.process(-1, null,
									AppDirs.dir + filterName,
									getApplicationContext(), null, "execute");
							blurView.loadImage(temp, currentEffect, AppDirs.dir);
						} else if (action.equals("apply")) {
							Bitmap temp = imageProcessor.process(-1, null,
									null, getApplicationContext(), null, "apply");
							if (temp != null)
								Log.i("MainActivity", "+++++++++++temp!=null  save  1 ");
							if (temp == null)
								Log.i("MainActivity", "-----------temp==null  save 1 ");
							// The saved bitmap comes from glRenderer.d(). A null savedPath tells
							// onPostExecute the save failed.
							savedPath = blurView.saveImage(glRenderer.d());
							// The count is stored before onPostExecute calls showRateDialog.
							// apply() updates the in-memory preferences at once, so the prompt
							// sees the new value.
							if (prefsEditor != null) {
								prefsEditor.putInt(
										"SAVE_COUNT",
										prefs.getInt("SAVE_COUNT", 0) + 1)
										.apply();
							}
						} else if (action.equals(applyTag)) {
							Bitmap temp = imageProcessor.process(-1, null,
									null, getApplicationContext(), null, "apply");
							// After the shape is baked in, BlurView is cleared back to no shape
							// and reloaded from the stored image, ready for the next edit.
							savedPath = blurView.applyShape(temp);
							blurView.setType(-1);
							blurView.shapeOverlay = null;
							blurView.effectApplied = false;
							blurView.loadImage(null, noEffectName, AppDirs.dir);
						}
					} else if (filterName == null
							&& currentEffect.equals(noEffectName)) {
						if (action.equals("execute")) {
							try {
								// If reading the renderer output throws, the image is reloaded
								// from disk with a null bitmap instead.
								blurView.loadImage(glRenderer.d(),
										noEffectName, AppDirs.dir);
							} catch (Exception e) {
								blurView.loadImage(null, noEffectName, AppDirs.dir);
							}
						} else if (action.equals("apply")) {
							savedPath = blurView.saveImage(glRenderer.d());
							if (prefsEditor != null) {
								prefsEditor.putInt("SAVE_COUNT",
										prefs.getInt("SAVE_COUNT", 0) + 1)
										.apply();
							}
						} else if (action.equals(applyTag)) {
							// The full-size picture is drawn through the renderer's filter too,
							// so that input_hd.png keeps the filter that is shown.
							Bitmap shown = glRenderer.c();
							// The order matters: the shown bitmap is kept first and put back last,
							// so the renderer ends holding the same bitmap it held before.
							glRenderer.a(BitmapFactory.decodeFile(AppDirs.dir + "input_hd.png"));
							glRenderer.a(null, null);
							BlurView.write(glRenderer.d(), AppDirs.dir + "input_hd.png");
							glRenderer.a(shown);
							savedPath = blurView.applyShape(null);
							blurView.setType(-1);
							blurView.shapeOverlay = null;
							blurView.effectApplied = false;
							blurView.loadImage(null, noEffectName, AppDirs.dir);
						}
					} else if (filterName == null) {
						if (action.equals("execute")) {
							blurView.loadImage(glRenderer.d(),
									noEffectName, AppDirs.dir);
						}
					} else {
						if (action.equals("apply")) {
							savedPath = blurView.saveImage(glRenderer.d());
							if (prefsEditor != null) {
								prefsEditor.putInt("SAVE_COUNT",
										prefs.getInt("SAVE_COUNT", 0) + 1)
										.apply();
							}
						} else if (action.equals(applyTag)) {
							Bitmap temp = null;
							if (filterName != null)
								temp = imageProcessor.process(-1,
										null, null, getApplicationContext(),
										null, "apply");
							savedPath = blurView.applyShape(temp);
							blurView.setType(-1);
							blurView.shapeOverlay = null;
							blurView.effectApplied = false;
							blurView.loadImage(null, noEffectName, AppDirs.dir);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (result != null && result.equals("hdException")) {
				Toast.makeText(getApplicationContext(),
						"Exception calling execute on master : ",
						Toast.LENGTH_LONG).show();
			}
			try {
				// Dismissed only if it is showing, since the "filter" path may never have shown a
				// dialog of its own.
				if (loadingDialog != null)
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}

				// Only the apply action saves. With shareAfterSave set, the saved path goes to
				// ShareActivity and this activity finishes, or, when the rate prompt waits for an
				// answer, once it is answered; otherwise a toast confirms the save.
				if (action.equals("apply")) {
					if (savedPath != null) {
						if (shareAfterSave) {
							Intent intent = new Intent(getApplicationContext(),
									ShareActivity.class);
							intent.putExtra("imageToShareAddress", savedPath);
							startActivity(intent);
							savedPath = null;
							shareAfterSave = false;
							// showRateDialog may set rateUsPending. In that case finishing is left
							// to the dialog handlers, both of which call finish.
							showRateDialog();
							if (!rateUsPending)
								MainActivity.this.finish();
						} else {
							showRateDialog();
							Toast.makeText(getApplicationContext(),
									"Image saved to Gallery", Toast.LENGTH_SHORT)
									.show();
						}
					} else if (savedPath == null && !paidEffect)
						Toast.makeText(getApplicationContext(),
								"Some error occured while saving",
								Toast.LENGTH_SHORT).show();
				} else if (action.equals("revert") || action.equals(applyTag)) {
					Log.i("MainActivity", "do in bg, apply 4");
					if (revertButton != null)
						revertButton.setImageResource(R.drawable.revert);
					if (blurButton != null)
						blurButton.setImageResource(R.drawable.blur_mode);

					/**
					 * 
					 * Reset the stored seek bar state
					 * 
					 */
					revertClicked = false;
					strokeOpacity = -1000;
					strokeWidth = -1000;
					shapeSize = -1000;
					glowAmount = -1000;
					overlayAmount = -1000;
					blurStrength = -1000;
					blurAmount = -1000;
					seekProgress[0] = -1000;
					seekProgress[1] = -1000;
					// After a revert or a shape apply the editor is back to no effect with no
					// option selected, so the next option opens without stored values, and the
					// renderer is back to filter 0 ("Normal").
					glRenderer.a(0);
					currentEffect = noEffectName;
					saveEnabled = true;
					applyEnabled = false;
					viewReady = true;
					processReady = true;
					filterName = null;
					pendingFilter = null;
					selectedOption = null;
					liveBlur = true;
					paidEffect = false;
					blurModeOn = false;
					currentTag = null;
				}
				// Runs after the reset block, so every action leaves save, apply and the view
				// enabled, including applyEnabled even where the reset set it false.
				viewReady = true;
				saveEnabled = true;
				applyEnabled = true;
			} catch (Exception e) {
				// On an exception the buttons are still enabled, and the pending share is dropped
				// so a later save won't open ShareActivity by mistake.
				saveEnabled = true;
				viewReady = true;
				applyEnabled = true;
				shareAfterSave = false;
				savedPath = null;
				e.printStackTrace();
			}

		}

		@Override
		protected void onPreExecute() {
			try {
				// applyFilter has already shown the dialog and cleared the flags. Nulling the
				// marker sends doInBackground into the filterName == null branches.
				if (filterName != null && filterName.equals("filter")) {
					filterName = null;
				} else {
					// The dialog can't be cancelled, which blocks input until onPostExecute
					// dismisses it.
					saveEnabled = false;
					viewReady = false;
					applyEnabled = false;
					loadingDialog = new LoadingDialog(MainActivity.this);
					loadingDialog.setProgressBarVisible(true);
					loadingDialog.setDimensions(screenWidth, screenHeight);
					loadingDialog.setCancelable(false);
					loadingDialog.setCanceledOnTouchOutside(false);
					loadingDialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Applies a blur to BlurView in the background, blocking input with the shared loading dialog.
	 * It is started when a blur bar is released, when a blur type is picked, and when the blur
	 * option opens.
	 */
	public class EffectProcessTask extends AsyncTask<Void, Void, Void> {

		String effectName;
		int amount;
		int strength;

		public EffectProcessTask(String name, int amount, int strength) {
			this.effectName = name;
			this.amount = amount;
			this.strength = strength;
			// Each task replaces the shared loadingDialog, so a later dismiss acts on the newest
			// dialog.
			loadingDialog = new LoadingDialog(MainActivity.this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				if (blurView != null) {
					// The effect name and both bar values go straight to applyBlur. For example,
					// ("Radial", 18, 70) is the radial default.
					blurView.applyBlur(effectName, amount, strength, null, false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if (loadingDialog != null)
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				// Cleared in onPreExecute and set again here even on an exception, so the live
				// preview in onOptionSelected can run again.
				processReady = true;
			} catch (Exception e) {
				processReady = true;
				e.printStackTrace();
			}

		}

		@Override
		protected void onPreExecute() {
			try {
				// Set first, so a blur option selected while this runs doesn't start another
				// default preview.
				processReady = false;
				loadingDialog.setProgressBarVisible(true);
				loadingDialog.setDimensions(screenWidth, screenHeight);
				loadingDialog.setCancelable(false);
				loadingDialog.setCanceledOnTouchOutside(false);
				loadingDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Routes a bar change by selectedOption and then by bar label. Stroke, glow, overlay and size
	 * changes go to BlurView on every move. Blur only stores the value and starts
	 * EffectProcessTask when action is "onStopTrack". For example, with currentTag "RadialBlur",
	 * releasing Amount at 40 runs ("Radial", 40, 70).
	 */
	@Override
	public void onSeekValueChanged(String action, String seekBarTag,
			int progress) {

		// A change with no option selected is ignored.
		if (selectedOption != null) {
			if (selectedOption.equalsIgnoreCase(strokeTag)) {
				if (seekBarTag.equalsIgnoreCase("Width")) {
					strokeWidth = progress;
					blurView.setStrokeWidth(strokeWidth);
					seekProgress[0] = progress;
				} else if (seekBarTag.equalsIgnoreCase("Opacity")) {
					strokeOpacity = progress;
					blurView.setStrokeAlpha(strokeOpacity);
					seekProgress[1] = progress;
				}
			} else if (selectedOption.equalsIgnoreCase(blurEffectTag)) {
				Log.i("Main", " Seekchange    ");
				if (seekBarTag.equalsIgnoreCase("Amount")) {
					blurStrength = progress;
					seekProgress[0] = progress;
					if (currentTag != null) {
						// Substring tests run in the order Radial, Zoom, Linear, Median, Gaussian,
						// and the first match wins.
						if (currentTag.contains("Radial")) {
							radialValues[0] = progress;
							if (action.equals("onStopTrack")) {
								new EffectProcessTask("Radial", radialValues[0],
										radialValues[1]).execute();
							}
						} else if (currentTag.contains("Zoom")) {
							zoomValues[0] = progress;
							if (action.equals("onStopTrack")) {
								new EffectProcessTask("Zoom", zoomValues[0],
										zoomValues[1]).execute();
							}
						} else if (currentTag.contains("Linear")) {
							linearValues[0] = progress;
							if (action.equals("onStopTrack")) {
								new EffectProcessTask("Linear",
										linearValues[0], linearValues[1])
										.execute();
							}
						} else if (currentTag.contains("Median")) {
							medianValues[0] = progress;
							if (action.equals("onStopTrack")) {
								new EffectProcessTask("Median",
										medianValues[0], medianValues[1])
										.execute();
							}
						} else if (currentTag.contains("Gaussian")) {
							gaussianValues[0] = progress;
							if (action.equals("onStopTrack")) {
								new EffectProcessTask("Gaussian",
										gaussianValues[0], gaussianValues[1])
										.execute();
							}
						}
					} else if (action.equals("onStopTrack")) {
						new EffectProcessTask("Gaussian", progress, 0)
								.execute();
					}
				} else {
					blurAmount = progress;
					seekProgress[1] = progress;
					if (currentTag != null) {
						if (currentTag.contains("Radial")) {
							radialValues[1] = progress;
							if (action.equals("onStopTrack")) {
								new EffectProcessTask("Radial", radialValues[0],
										radialValues[1]).execute();
							}
						} else if (currentTag.contains("Zoom")) {
							zoomValues[1] = progress;
							if (action.equals("onStopTrack")) {
								new EffectProcessTask("Zoom", zoomValues[0],
										zoomValues[1]).execute();
							}
						} else if (currentTag.contains("Linear")) {
							linearValues[1] = progress;
							if (action.equals("onStopTrack")) {
								new EffectProcessTask("Linear",
										linearValues[0], linearValues[1])
										.execute();
							}
						} else if (currentTag.contains("Median")) {
							medianValues[1] = progress;
							if (action.equals("onStopTrack")) {
								new EffectProcessTask("Median",
										medianValues[0], medianValues[1])
										.execute();
							}
						} else if (currentTag.contains("Gaussian")) {
							gaussianValues[1] = progress;
							if (action.equals("onStopTrack")) {
								new EffectProcessTask("Gaussian",
										gaussianValues[0], gaussianValues[1])
										.execute();
							}
						}
					}
				}
			} else if (selectedOption.equalsIgnoreCase(glowTag)) {
				if (seekBarTag.equalsIgnoreCase("Amount")) {
					glowAmount = progress;
					blurView.setGlowAmount(glowAmount);
					seekProgress[0] = progress;
				}
			} else if (selectedOption.equalsIgnoreCase(colorOverlayTag)) {
				if (seekBarTag.equalsIgnoreCase("Amount")) {
					overlayAmount = progress;
					blurView.setColorOverlayAmount(overlayAmount);
					seekProgress[0] = progress;
				}
			} else if (selectedOption.equalsIgnoreCase(shapesTag)) {
				if (seekBarTag.equalsIgnoreCase("Size")) {
					shapeSize = progress;
					blurView.setSeekbarShapeSize(shapeSize);
					seekProgress[0] = progress;
				}
			}
		}
	}

	/**
	 * Always records the size. When the seek bar is open for the shapes option, it also moves the
	 * bar through updateProgress. If the bar is open with no option selected, nothing is stored.
	 */
	public void onSeekBarSize(int progress) {
		Log.i("MainActivity", "MainActivity" + progress);
		if (getFragmentManager()
				.findFragmentByTag("SeekBarFragment") != null) {
			Log.i("MainActivity", "SeekBarFragment " + progress);

			if (selectedOption != null) {

				if (selectedOption.equals(shapesTag)) {

					seekProgress[0] = progress;
					shapeSize = progress;
					((SeekBarFragment) getFragmentManager()
							.findFragmentByTag("SeekBarFragment"))
							.updateProgress(progress);

				} else {
					shapeSize = progress;
				}
			}
		} else
			shapeSize = progress;
	}

	/**
	 * Expects "a,r,g,b" decimal parts. For example, "255,233,30,99" gives Color.argb(255, 233, 30,
	 * 99). A non-number throws NumberFormatException, fewer than four parts throws
	 * ArrayIndexOutOfBoundsException, and a null selectedOption throws NullPointerException.
	 */
	@Override
	public void onColorChanged(String selectedColor) {
		String[] argb = selectedColor.split(",");
		if (selectedOption.equals(strokeTag)) {
			blurView.setPathColor(Color.argb(Integer.parseInt(argb[0]),
					Integer.parseInt(argb[1]), Integer.parseInt(argb[2]),
					Integer.parseInt(argb[3])));
		} else if (selectedOption.equals(colorOverlayTag)) {
			blurView.setColorOverlay(Color.argb(Integer.parseInt(argb[0]),
					Integer.parseInt(argb[1]), Integer.parseInt(argb[2]),
					Integer.parseInt(argb[3])));
		} else if (selectedOption.equals(glowTag)) {
			blurView.setGlowColor(Color.argb(Integer.parseInt(argb[0]),
					Integer.parseInt(argb[1]), Integer.parseInt(argb[2]),
					Integer.parseInt(argb[3])));
		}
	}

	/**
	 * Passes the sum of the two arguments as the shape type, so 2 and 3 give type 5. The stored
	 * stroke, glow, overlay and size values are reset so the new shape's bars open without old
	 * values, while blur values are kept.
	 */
	@Override
	public void onShapeTypeSelected(int axis, int type) {
		if (blurView != null)
			blurView.setType(axis + type);
		strokeOpacity = -1000;
		strokeWidth = -1000;
		glowAmount = -1000;
		overlayAmount = -1000;
		shapeSize = -1000;
		if (getFragmentManager()
				.findFragmentByTag("ShapeCategory") != null) {
			if (getFragmentManager().findFragmentByTag(
					"Level1Fragment") != null) {
				((MenuFragment) getFragmentManager().findFragmentByTag(
						"Level1Fragment")).updateOptionState(selectedOption);
			}
			// Only closes the shape menu if it is open, after refreshing the menu's option state.
			hideShapeMenu();
		}
	}

	/**
	 * The two rotation tags rotate the current shape. Any other tag removes an open seek bar at
	 * once, without animation, and opens the shape category list.
	 */
	@Override
	public void onShapeItemSelected(String tag) {
		if (!tag.equals(rotationPlusTag) && !tag.equals(rotationMinusTag)) {
			if (getFragmentManager().findFragmentByTag("SeekBarFragment") != null) {
				if (getFragmentManager().findFragmentByTag(
						"Level1Fragment") != null) {
					((MenuFragment) getFragmentManager().findFragmentByTag(
							"Level1Fragment")).updateOptionState(selectedOption);
				}
				getFragmentManager()
						.beginTransaction()
						.remove(getFragmentManager().findFragmentByTag(
								"SeekBarFragment")).commit();
				if (seekBarContainer != null) {
					seekBarContainer.removeAllViews();
				}
			}
			getFragmentManager()
					.beginTransaction()
					.replace(R.id.shapeParentFragment, new ShapeCategoryFragment(),
							"ShapeCategory").commit();
		} else {
			if (blurView != null) {
				blurView.rotateShape(tag);
			}
		}
	}

	/**
	 * Slides the seek bar out; its fragment is removed when the animation
	 * ends.
	 */

	void hideSeekBar() {
		// The seek bar fragment stays until the animation ends, when SeekBarHideListener removes
		// it.
		Animation bar = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_out_seek_bottom);
		bar.setDuration(150);
		bar.setInterpolator(new AnticipateInterpolator());
		if (seekBarContainer != null) {
			seekBarContainer.startAnimation(bar);

		}
		// The listener is attached after startAnimation, which still works because the animation
		// only starts on the next draw. With no container, nothing animates and nothing is
		// removed.
		bar.setAnimationListener(new SeekBarHideListener());
	}

	/**
	 * After the shape menu has slid out, removes the ShapeCategory fragment and empties its
	 * container.
	 */
	class ShapeMenuHideListener implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(Animation animation) {
			try {
				if (getFragmentManager().findFragmentByTag(
						"ShapeCategory") != null) {
					getFragmentManager()
							.beginTransaction()
							.remove(getFragmentManager()
									.findFragmentByTag("ShapeCategory"))
							.commit();
				}
				if (shapeContainer != null) {
					shapeContainer.removeAllViews();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

	}

	/**
	 * Slides the shape menu down over 250 ms, and the fragment is removed when the slide ends.
	 */
	void hideShapeMenu() {
		Animation bar = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_out_down);
		bar.setDuration(250);

		if (shapeContainer != null) {
			shapeContainer.startAnimation(bar);
		}
		bar.setAnimationListener(new ShapeMenuHideListener());
	}

	/**
	 * True while the rate prompt is showing. It routes that dialog's answers and stops the share
	 * path from finishing early.
	 */
	boolean rateUsPending = false;

	/**
	 * False once the preference FIRST_TIME_CLICKED is true. The dialog handlers set it false and
	 * write false to that preference.
	 */
	boolean firstTimeClick = true;

	/**
	 * Shows the rate prompt at exactly 5 and 12 saves, and does nothing after DONT_SHOW_AGAIN is
	 * set. Above 12 it switches the prompt off for good and sets the count to 35. For example, a
	 * count of 6 does nothing and 13 sets DONT_SHOW_AGAIN.
	 */
	void showRateDialog() {
		if (prefs != null) {
			Log.i("MainActivity", "Rate us k andar 1st line");
			if (!prefs.getBoolean("DONT_SHOW_AGAIN", false)) {

				int count = prefs.getInt("SAVE_COUNT", 0);
				Log.i("MainActivity", "Rate us k andar after count " + count);

				if (count > 12) {
					if (prefsEditor != null) {
						prefsEditor.putBoolean("DONT_SHOW_AGAIN", true).apply();
						prefsEditor.putInt("SAVE_COUNT", 35).apply();
					}
				} else if (count == 5 || count == 12) {
					try {
						Log.i("MainActivity", "Rate us k andar" + count);
						// Set before the dialog is shown so its answer is routed here, and cleared
						// again if building the dialog throws.
						rateUsPending = true;
						messageDialog = new MessageDialog(MainActivity.this,
								R.style.Theme_Custom_Dialog);

						messageDialog.setButtonsVisible(true);
						messageDialog.setCanceledOnTouchOutside(false);
						messageDialog.setBackgroundResourceId(
								android.R.drawable.dialog_holo_light_frame);
						messageDialog.setDialogWidth(screenWidth);
						messageDialog
								.setTitleColor(getResources()
										.getColor(
												R.color.accent));
						messageDialog.setButtonColor(getResources().getColor(
								R.color.dialog_button));
						messageDialog.setDialogHeight(screenHeight);
						try {
							messageDialog.setTitleText(getString(R.string.rateUsDialog));
						} catch (Exception e) {
							messageDialog.setTitleText("Rate us :)");
						}

						messageDialog.setTitleTextSize(24.0F);
						messageDialog.setMessageTextSize(14.0F);
						messageDialog
								.setMessageText("Thank you for using our app! If you like it, please rate us a 5 star review on play store :)");

						messageDialog.show();
					} catch (Exception e) {
						rateUsPending = false;
						e.printStackTrace();
					}
				}

			}
		}
	}

	/**
	 * Closes the topmost layer in this order: seek bar, filter list, open panel, shape menu. With
	 * nothing open, it asks whether to leave. That prompt sets no flag, so confirming reaches the
	 * final branch of onDialogConfirm and finishes.
	 */
	@Override
	public void onBackPressed() {
		if (getFragmentManager().findFragmentByTag("SeekBarFragment") != null) {
			if (getFragmentManager().findFragmentByTag(
					"Level1Fragment") != null) {
				((MenuFragment) getFragmentManager().findFragmentByTag(
						"Level1Fragment")).updateOptionState(selectedOption);
			}
			hideSeekBar();
		}

		else if (getFragmentManager()
				.findFragmentByTag("FilterFragment") != null) {
			if (getFragmentManager().findFragmentByTag(
					"Level1Fragment") != null) {
				((MenuFragment) getFragmentManager().findFragmentByTag(
						"Level1Fragment")).updateOptionState(selectedOption);
			}
			// SeekBarHideListener removes the filter list too, because it falls back to
			// FilterFragment when there is no SeekBarFragment.
			hideSeekBar();
		} else if (panelOpen) {
			hideSeekBar();
			panelOpen = false;
		} else if (getFragmentManager()
				.findFragmentByTag("ShapeCategory") != null) {
			if (getFragmentManager().findFragmentByTag(
					"Level1Fragment") != null) {
				((MenuFragment) getFragmentManager().findFragmentByTag(
						"Level1Fragment")).updateOptionState(selectedOption);
			}
			hideShapeMenu();
		} else {
			try {
				messageDialog = new MessageDialog(MainActivity.this,
						R.style.Theme_Custom_Dialog);
				messageDialog.setCancelable(true);
				messageDialog.setButtonsVisible(true);
				messageDialog.setCanceledOnTouchOutside(false);
				messageDialog
						.setBackgroundResourceId(android.R.drawable.dialog_holo_light_frame);
				messageDialog.setDialogWidth(screenWidth);
				messageDialog
						.setTitleColor(getResources()
								.getColor(
										R.color.accent));
				messageDialog.setButtonColor(getResources().getColor(
						R.color.dialog_button));
				messageDialog.setDialogHeight(screenHeight);

				try {
					messageDialog.setTitleText(getString(R.string.exit));
				} catch (Exception e) {
					messageDialog.setTitleText("Exit");
				}

				messageDialog.setMessageText("Go back to the main page?");

				messageDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Finds the containers, measures the screen, stacks BlurView over the shape layer, and sizes
	 * and adds the bar buttons. It then opens the menu, shows the tutorial on first launch, and
	 * loads the input image last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setupExtras();

		seekBarContainer = (LinearLayout) findViewById(R.id.seekFragment);
		mainParent = (RelativeLayout) findViewById(R.id.mainParent);
		level1Container = (LinearLayout) findViewById(R.id.level1Fragment);

		shapeContainer = (LinearLayout) findViewById(R.id.shapeParentFragment);
		imageContainer = (RelativeLayout) findViewById(R.id.ImageViews);
		imageBar = (LinearLayout) findViewById(R.id.topImagesContainer);
		selectedColor = getResources()
				.getColor(R.color.accent);
		pressedColor = getResources()
				.getColor(R.color.accent);
		metrics = new DisplayMetrics();
		((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay()
				.getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		shapeView = new CropImageLayer(getApplicationContext());
		// BlurView is added after shapeView, so it draws above it in the RelativeLayout.
		blurView = new BlurView(getApplicationContext());

		imageContainer.addView(shapeView);
		imageContainer.addView(blurView);

		try {
			// The attach failure is only printed, and the editor still opens.
			blurView.attach(shapeView, MainActivity.this);
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		// For a width of 1080 this gives margin 81, buttonSize 108 and smallMargin 10, since
		// 1080/99 truncates from 10.9.
		margin = screenWidth * 3 / 40;
		buttonSize = screenWidth / 10;
		smallMargin = screenWidth / 99;
		barHeight = screenWidth / 11.0 * 2.0 + screenWidth * 3 / 98
				+ 20.0F * getResources().getDisplayMetrics().density;
		iconParams = new LinearLayout.LayoutParams(screenWidth / 12,
				screenWidth / 12);
		adsContainer = (LinearLayout) findViewById(R.id.adsContainer);
		imageProcessor = new ImageProcessor();
		prefs = getSharedPreferences(prefsFileName, MODE_PRIVATE);
		prefsEditor = prefs.edit();

		// Reads the stored flag, where a stored true means the first paid-effect prompt has
		// already been handled.
		if (prefs.getBoolean("FIRST_TIME_CLICKED", false)) {
			firstTimeClick = false;
		} else {
			firstTimeClick = true;
		}

		/**
		 * 
		 * Revert button of the image bar
		 * 
		 */

		revertButton = new ImageView(this);
		revertButton.setPadding(9, 9, 9, 9);
		revertButton.setTag(revertButtonTag);
		revertButton.setColorFilter(tintColor);
		revertButton.setImageResource(R.drawable.revert);
		revertButton.setId(51553);
		revertParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);
		// With margin 81 this gives 5 pixels on the left and 81 on the right.
		revertParams.leftMargin = margin / 14;
		revertParams.rightMargin = margin;
		revertParams.topMargin = smallMargin;
		revertButton.setOnClickListener(new RevertClickListener());
		revertButton.setLayoutParams(revertParams);

		/***
		 * 
		 * Blur mode switch button
		 * 
		 */

		blurButton = new ImageView(this);
		blurButton.setPadding(9, 9, 9, 9);
		blurButton.setTag(blurModeTag);
		blurButton.setColorFilter(tintColor);
		blurButton.setImageResource(R.drawable.blur_mode);
		blurButton.setId(51552);
		blurParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);
		// With margin 81, (int)(81 * 4.0 / 3.0) gives 108.
		blurParams.leftMargin = (int) (margin * 4.0 / 3.0);
		blurParams.rightMargin = margin;
		blurParams.topMargin = smallMargin;
		blurButton.setOnClickListener(new BlurModeClickListener());
		blurButton.setLayoutParams(blurParams);

		magnifyButton = new ImageView(this);
		magnifyButton.setPadding(9, 9, 9, 9);
		magnifyButton.setColorFilter(tintColor);
		magnifyButton.setImageResource(R.drawable.magnify);
		magnifyButton.setTag(magnifyTag);
		magnifyButton.setId(51551);
		magnifyParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);
		magnifyParams.leftMargin = margin;
		magnifyParams.rightMargin = margin;
		magnifyParams.topMargin = smallMargin;
		magnifyButton.setLayoutParams(magnifyParams);
		magnifyButton.setOnTouchListener(this);

		applyButton = new ImageView(this);
		applyButton.setPadding(9, 9, 9, 9);
		applyButton.setColorFilter(tintColor);
		applyButton.setImageResource(R.drawable.apply);
		applyButton.setTag(applyTag);
		applyButton.setId(51555);
		applyParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);
		applyParams.leftMargin = (int) (margin * 4.0 / 3.0);
		applyParams.rightMargin = margin;
		applyParams.topMargin = smallMargin;
		applyButton.setLayoutParams(applyParams);

		/** Button which saves the image **/

		saveButton = new ImageView(this);
		saveButton.setPadding(8, 8, 8, 8);
		saveButton.setId(51549);
		saveButton.setTag(saveTag);
		saveButton.setColorFilter(tintColor);
		saveParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);
		saveSpacingParams = new LinearLayout.LayoutParams(buttonSize,
				buttonSize);
		saveSpacingParams.leftMargin = (int) (margin * 4.0 / 3.0);
		saveSpacingParams.rightMargin = margin;
		saveSpacingParams.topMargin = smallMargin;
		// With margin 81, this gives 121 on the left and 40 on the right.
		saveParams.leftMargin = (int) (margin * 1.5);
		saveParams.rightMargin = margin / 2;
		saveParams.topMargin = smallMargin;
		saveButton.setLayoutParams(saveParams);
		saveButton.setImageResource(R.drawable.save);
		// Save and apply use onTouch, which colours on press and acts on release, while revert and
		// blur mode use click listeners.
		saveButton.setOnTouchListener(this);

		applyButton.setOnTouchListener(this);

		// Buttons are added left to right: revert, blur mode, apply, save.
		imageBar.addView(revertButton);

		imageBar.addView(blurButton);
		imageBar.addView(applyButton);
		imageBar.addView(saveButton);

		/**
		 * 
		 * The menu fragment is the first layer presented after the activity
		 * is created.
		 * 
		 */

		getFragmentManager().beginTransaction()
				.replace(R.id.level1Fragment, new MenuFragment(), "Level1Fragment")
				.commit();

		// showTutonLaunch defaults to true and is committed as false before the tutorial starts,
		// so the tutorial opens by itself only on the first launch.
		if (prefs.getBoolean("showTutonLaunch", true)) {
			prefsEditor.putBoolean("showTutonLaunch", false).commit();
			Intent intent = new Intent(getApplicationContext(),
					TutorialActivity.class);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			startActivity(intent);
		}

		loadInputImage();
	}

	@Override
	protected void onDestroy() {
		// Exceptions are swallowed so that super.onDestroy always runs.
		try {
			if (blurView != null)
				blurView.release();
			if (shapeView != null)
				shapeView.release();
			blurView = null;
			shapeView = null;
			imageContainer.removeAllViews();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Restores the highlight of the selected option in the menu when the activity comes back to
	 * the front.
	 */
	@Override
	protected void onPostResume() {
		super.onPostResume();
		if (selectedOption != null)
			if (getFragmentManager().findFragmentByTag(
					"Level1Fragment") != null) {
				((MenuFragment) getFragmentManager().findFragmentByTag(
						"Level1Fragment")).updateOptionState(selectedOption);
			}
	}

	/**
	 * Publishes the current screen size to ScreenConfig's static fields on every resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		metrics = new DisplayMetrics();
		((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay()
				.getMetrics(metrics);
		ScreenConfig.screenWidth = metrics.widthPixels;
		ScreenConfig.screenHeight = metrics.heightPixels;
	}

	/**
	 * 
	 * Custom listeners for button presses
	 * 
	 */

	class RevertClickListener implements View.OnClickListener {

		/**
		 * Shows the revert prompt, which can't be cancelled, with the pressed icon. revertClicked
		 * routes its answer to the revert branches of the dialog handlers.
		 */
		@Override
		public void onClick(View view) {
			try {
				revertButton.setImageResource(R.drawable.revert_click);
				revertClicked = true;
				messageDialog = new MessageDialog(MainActivity.this,
						R.style.Theme_Custom_Dialog);
				messageDialog.setCancelable(false);
				messageDialog.setButtonsVisible(true);
				messageDialog.setCanceledOnTouchOutside(false);
				messageDialog
						.setBackgroundResourceId(android.R.drawable.dialog_holo_light_frame);
				messageDialog.setDialogWidth(screenWidth);
				messageDialog
						.setTitleColor(getResources()
								.getColor(
										R.color.accent));
				messageDialog.setButtonColor(getResources().getColor(
						R.color.dialog_button));
				messageDialog.setDialogHeight(screenHeight);

				try {
					messageDialog.setTitleText(getString(R.string.revertChanges));
				} catch (Exception e) {
					messageDialog.setTitleText("Revert");
				}

				messageDialog.setTitleTextSize(25.0F);
				messageDialog.setMessageTextSize(16.0F);
				messageDialog.setMessageText("This option will undo all your changes");

				messageDialog.show();
			} catch (Exception e) {
				revertClicked = false;
				e.printStackTrace();
			}
		}

	}

	/**
	 * toggleBlurMode is called in both branches, so BlurView switches mode on every click, and
	 * blurModeOn only chooses the icon.
	 */
	class BlurModeClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			blurModeOn = !blurModeOn;
			if (blurModeOn) {
				blurButton.setImageResource(R.drawable.blur_mode_invert);
				blurView.toggleBlurMode();
			} else {
				blurButton.setImageResource(R.drawable.blur_mode);
				blurView.toggleBlurMode();
			}
		}

	}

	/**
	 * Removes whichever fragment is open in the seek container (seek bar first, then filter list),
	 * empties the container, and marks the view and processing ready.
	 */
	class SeekBarHideListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			try {
				if (getFragmentManager().findFragmentByTag(
						"SeekBarFragment") != null) {
					getFragmentManager()
							.beginTransaction()
							.remove(getFragmentManager().findFragmentByTag(
									"SeekBarFragment")).commit();
				} else if (getFragmentManager().findFragmentByTag(
						"FilterFragment") != null) {
					getFragmentManager()
							.beginTransaction()
							.remove(getFragmentManager().findFragmentByTag(
									"FilterFragment")).commit();
				}
				if (seekBarContainer != null) {
					seekBarContainer.removeAllViews();
				}
				viewReady = true;
				processReady = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

	}

	/**
	 * EffectTask compares currentEffect with this name to choose between its no-effect branches.
	 */
	String noEffectName = "no effect";
	String currentEffect = "no effect";
	int tintColor = Color.argb(255, 110, 110, 110);
	int selectedColor = Color.parseColor("#e91e63");

	/**
	 * Compared in onShapeItemSelected, where either tag rotates the shape instead of opening the
	 * shape list.
	 */
	String rotationPlusTag = "rotationPlus";
	String rotationMinusTag = "rotationMinus";

	/**
	 * Stores the option and restores seekProgress through syncSeekValues before choosing the bar
	 * count, labels and start values. It then replaces the seekFragment container, so a second
	 * choice swaps out the first. Stroke and glow need a selected shape. Shapes without one opens
	 * the category list.
	 */
	@Override
	public void onOptionSelected(String tag) {
		this.selectedOption = tag;
		panelOpen = false;
		syncSeekValues();

		seekParams = new RelativeLayout.LayoutParams(screenWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		seekParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		if (selectedOption.equals(blurEffectTag)) {
			radialValues = new int[2];
			linearValues = new int[2];
			zoomValues = new int[2];
			medianValues = new int[2];
			gaussianValues = new int[2];
			seekCount = 2;
			seekLabels = new String[2];
			seekLabels[0] = "Amount";seekLabels[1] = "Strength";
			
			// Per-type defaults as [first, second]: zoom 30/70, radial 18/70, linear 25/70, median
			// 50/50, gaussian 50/50.
			zoomValues[0] = 30;
			zoomValues[1] = 70;
			radialValues[0] = 18;
			radialValues[1] = 70;
			linearValues[0] = 25;
			linearValues[1] = 70;
			medianValues[0] = 50;
			medianValues[1] = 50;
			seekValues = new int[2];
			seekValues[0] = 50;
			seekValues[1] = 50;
			gaussianValues[0] = 50;
			gaussianValues[1] = 50;
			// Starts a 50/50 Gaussian preview as the bar opens, and is skipped while an earlier
			// blur task still runs.
			if (liveBlur)
				if (processReady) {
					new EffectProcessTask("Gaussianblur", 50, 50).execute();
				}
			getFragmentManager()
					.beginTransaction()
					.replace(R.id.seekFragment, new SeekBarFragment(),
							"SeekBarFragment").commit();
		} else if (selectedOption.equals(strokeTag)) {
			if (blurView != null) {
				if (blurView.selectedShape != null) {
					seekCount = 2;
					seekLabels = new String[2];
					seekLabels[0] = "Width";
					seekLabels[1] = "Opacity";
					seekValues = new int[2];
					// The bar position is five times the current stroke width, so a width of 4.0
					// opens at 20.
					seekValues[0] = (int) (blurView.strokeWidthValue * 5.0);
					seekValues[1] = 100;
					getFragmentManager()
							.beginTransaction()
							.replace(R.id.seekFragment, new SeekBarFragment(),
									"SeekBarFragment").commit();
				} else {
					Toast.makeText(getApplicationContext(),
							"Please choose a shape to apply the Stroke", 200)
							.show();

					// Without a shape, the option is not opened and the menu is told to refresh
					// the stroke item's state.
					if (getFragmentManager().findFragmentByTag(
							"Level1Fragment") != null) {
						((MenuFragment) getFragmentManager().findFragmentByTag(
								"Level1Fragment")).updateOptionState(strokeTag);
					}

				}
			}
		} else if (selectedOption.equals(glowTag)) {
			if (blurView != null) {
				if (blurView.selectedShape != null) {
					seekCount = 1;

					seekLabels = new String[2];
					seekLabels[0] = "Amount";
					seekValues = new int[1];
					seekValues[0] = 0;
					getFragmentManager()
							.beginTransaction()
							.replace(R.id.seekFragment, new SeekBarFragment(),
									"SeekBarFragment").commit();
				} else {
					Toast.makeText(getApplicationContext(),
							"Please choose a shape to apply the Glow", 200)
							.show();

					if (getFragmentManager().findFragmentByTag(
							"Level1Fragment") != null) {
						((MenuFragment) getFragmentManager().findFragmentByTag(
								"Level1Fragment")).updateOptionState(glowTag);
					}

				}
			}
		} else if (selectedOption.equals(colorOverlayTag)) {
			seekCount = 1;
			seekLabels = new String[2];
			seekLabels[0] = "Amount";
			seekValues = new int[1];
			seekValues[0] = 0;
			getFragmentManager()
					.beginTransaction()
					.replace(R.id.seekFragment, new SeekBarFragment(),
							"SeekBarFragment").commit();
		} else if (selectedOption.equals(effectsTag)) {
			// No seek bar for this option; the filter list gets this activity and the renderer.
			seekCount = 0;
			getFragmentManager()
					.beginTransaction()
					.replace(R.id.seekFragment,
							new FilterListFragment(MainActivity.this, glRenderer),
							"FilterFragment").commit();
		} else if (selectedOption.equals(shapesTag)) {
			if (blurView != null) {
				if (blurView.selectedShape != null) {
					seekCount = 1;

					seekLabels = new String[1];
					seekLabels[0] = "Size";
					seekValues = new int[1];
					seekValues[0] = blurView.getSeekbarShapeSize();
					getFragmentManager()
							.beginTransaction()
							.replace(R.id.seekFragment, new SeekBarFragment(),
									"SeekBarFragment").commit();
				} else {
					// With no shape selected, the category list opens instead of the size bar.
					getFragmentManager()
							.beginTransaction()
							.replace(R.id.shapeParentFragment,
									new ShapeCategoryFragment(), "ShapeCategory")
							.commit();
				}
			}

		} else if (selectedOption.equals(tutorialsTag)) {
			Intent intent = new Intent(getApplicationContext(),
					TutorialActivity.class);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			startActivity(intent);

		}
	}

	LinearLayout adsContainer;

	/**
	 * Copies the stored value of each bar into seekProgress, or -1000 if it is unset. Options
	 * without bars, such as effects and tutorials, leave seekProgress unchanged. A null
	 * selectedOption throws NullPointerException.
	 */
	void syncSeekValues() {
		/**
		 * 
		 * Before a seek bar is loaded, restores the previous values of the
		 * selected option, or -1000 if there are none.
		 * 
		 */
		if (selectedOption.equalsIgnoreCase(strokeTag)) {
			if (strokeWidth != -1000) {
				// A stored stroke width is read again from BlurView at five times its value, so a
				// width of 3.0 restores 15.
				if (blurView != null)
					strokeWidth = (int) (blurView.strokeWidthValue * 5.0F);
				seekProgress[0] = strokeWidth;
			} else {
				seekProgress[0] = -1000;
			}
			if (strokeOpacity != -1000) {
				seekProgress[1] = strokeOpacity;
			} else {
				seekProgress[1] = -1000;
			}
		} else if (selectedOption.equalsIgnoreCase(glowTag)) {
			if (glowAmount != -1000) {
				seekProgress[0] = glowAmount;
			} else {
				seekProgress[0] = -1000;
			}
		} else if (selectedOption.equalsIgnoreCase(colorOverlayTag)) {
			if (overlayAmount != -1000) {
				seekProgress[0] = overlayAmount;
			} else {
				seekProgress[0] = -1000;
			}
		} else if (selectedOption.equalsIgnoreCase(blurEffectTag)) {
			// Slot 0 is the Amount bar, which is stored in blurStrength.
			if (blurStrength != -1000) {
				seekProgress[0] = blurStrength;
			} else {
				seekProgress[0] = -1000;
			}
			if (blurAmount != -1000) {
				seekProgress[1] = blurAmount;
			} else {
				seekProgress[1] = -1000;
			}

		}

		else if (selectedOption.equalsIgnoreCase(shapesTag)) {
			if (shapeSize != -1000) {
				seekProgress[0] = shapeSize;
			} else {
				seekProgress[0] = -1000;
			}

		}
	}

	/**
	 * Written by EffectTask in the background and read in its onPostExecute. It is cleared after
	 * handing off to ShareActivity.
	 */
	String savedPath;

	/**
	 * 
	 * Touch handling for the magnify, save and apply buttons
	 * 
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Press only changes the colour, and only when the button is enabled. Release restores the
		// tint and starts the action, so nothing happens until the finger lifts.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			if (v.getTag().toString().equals(magnifyTag)) {
				magnifyButton.setColorFilter(pressedColor);
			}

			else if (v.getTag().toString().equals(saveTag)) {
				if (saveEnabled) {
					saveButton.setColorFilter(pressedColor);
				}
			} else if (v.getTag().toString().equals(applyTag)) {
				if (applyEnabled) {
					Log.i("MainActivity", "yes apply can be clicked");
					applyButton.setColorFilter(pressedColor);
				}
			}

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (v.getTag().toString().equals(magnifyTag)) {

				magnifyButton.setColorFilter(tintColor);
			} else if (v.getTag().toString().equals(saveTag)) {
				saveButton.setColorFilter(tintColor);
				// Nothing happens while paidEffect is set.
				if (!paidEffect)
					if (saveEnabled) {
						shareAfterSave = true;
						// Off until the save task ends, so a second tap in the wait starts no
						// second save.
						saveEnabled = false;
						Bitmap temp;
						// Scales the full-size input to the size of glRenderer.c(), for example to
						// 720×960 if that is its size. If decoding fails, createScaledBitmap
						// throws, temp stays null, and the renderer keeps its bitmap.
						try {
							temp = Bitmap.createScaledBitmap(
									BitmapFactory.decodeFile(AppDirs.dir
											+ "input_hd.png"),
									glRenderer.c().getWidth(),
									glRenderer.c().getHeight(),
									false);
						} catch (Exception e) {
							e.printStackTrace();
							temp = null;
						}
						if (temp != null)
							glRenderer.a(temp);
	
						// The Handler is created on the UI thread, so both steps run there.
						// glRenderer.a(null, null) runs after 1000 ms and the save task after 500
						// ms more, 1.5 s after release in all.
						final Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								glRenderer.a(null,null);
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										// EffectTask picks the save branch from pendingFilter and
										// currentEffect.
										new EffectTask(pendingFilter, "apply").execute();
										
										handler.removeCallbacks(this);
									}
								}, 500);
								handler.removeCallbacks(this);
							}
						}, 1000);
					}
			} else if (v.getTag().toString().equals(applyTag)) {
				applyButton.setColorFilter(tintColor);
				if (!paidEffect)
					if (applyEnabled) {
						Log.i("MainActivity", "do in bg, apply --1");
						try {
							// The open bar or filter list is removed at once, without the slide,
							// before the shape is baked in.
							if (getFragmentManager().findFragmentByTag(
									"SeekBarFragment") != null) {
								getFragmentManager()
										.beginTransaction()
										.remove(getFragmentManager()
												.findFragmentByTag(
														"SeekBarFragment"))
										.commit();
								if (seekBarContainer != null) {
									seekBarContainer.removeAllViews();
								}
							} else if (getFragmentManager()
									.findFragmentByTag("FilterFragment") != null) {
								getFragmentManager()
										.beginTransaction()
										.remove(getFragmentManager()
												.findFragmentByTag(
														"FilterFragment"))
										.commit();
								if (seekBarContainer != null) {
									seekBarContainer.removeAllViews();
								}
							}
							if (getFragmentManager().findFragmentByTag(
									"Level1Fragment") != null) {
								((MenuFragment) getFragmentManager()
										.findFragmentByTag(
												"Level1Fragment"))
										.updateOptionState(selectedOption);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
	
						// The applyTag action bakes the shape into the image and then resets the
						// editor state in onPostExecute.
						new EffectTask(pendingFilter, applyTag).execute();					
					}
			}

		}

		/**
		 * 
		 * Every touch on these buttons is consumed.
		 * 
		 */
		return true;
	}

	/**
	 * Blocks save and apply and suppresses the save error toast while true. Together with
	 * firstTimeClick, it also selects a dialog branch.
	 */
	boolean paidEffect = false;

	/** Defines if the view is ready (processing and events) or not */
	public boolean viewReady = true;

	/**
	 * Takes the chosen blur type and both values and starts the blur at once, without checking
	 * processReady. seekValues must have two slots, which only the blur option allocates,
	 * otherwise an ArrayIndexOutOfBoundsException is thrown.
	 */
	@Override
	public void onEffectValuesChanged(String tag, int val1, int val2) {
		currentTag = tag;

		seekValues[0] = val1;
		seekValues[1] = val2;
		blurStrength = val1;
		blurAmount = val2;
		Log.i("MainActivity", " tag   " + tag + "  " + val1 + "  " + val2);
		new EffectProcessTask(currentTag, val1, val2).execute();
	}

	/**
	 * Shows the dialog and disables the buttons, then sets the renderer to the index registered
	 * for tag. An unknown tag makes the lookup return null, and intValue throws. It then loads the
	 * scaled full-size input and waits 1000 ms, then 1000 ms more, before EffectTask("filter",
	 * "execute") redraws and re-enables.
	 */
	public void applyFilter(String tag) {
		loadingDialog = new LoadingDialog(MainActivity.this);
		saveEnabled = false;
		viewReady = false;
		applyEnabled = false;
		loadingDialog.setProgressBarVisible(true);
		loadingDialog.setDimensions(screenWidth, screenHeight);
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		// FilterRegistry.filters maps the filter tag to the index passed to glRenderer.a.
		glRenderer.a(FilterRegistry.filters.get(tag).intValue());
		Bitmap temp;
		try {
			temp = Bitmap.createScaledBitmap(BitmapFactory
					.decodeFile(AppDirs.dir + "input_hd.png"),
					glRenderer.c().getWidth(), glRenderer.c().getHeight(),
					false);
		} catch (Exception e) {
			e.printStackTrace();
			temp = null;
		}
		if (temp != null)
			glRenderer.a(temp);
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				glRenderer.a(null,null);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// The "filter" name tells EffectTask not to open a second dialog, and its
						// onPostExecute dismisses the one shown above.
						new EffectTask("filter", "execute").execute();
						handler.removeCallbacks(this);
					}
				}, 1000);
				handler.removeCallbacks(this);
			}
		}, 1000);
	}

	static {
		// Runs once when the class loads, before any activity instance. The EditFilters native
		// library is loaded only when OpenCV initialises.
		if (OpenCVLoader.initDebug()) {
			try {
				System.loadLibrary("EditFilters");
				Log.i("", "Successfully Loaded Libraries");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Shared by the exit, revert and rate prompts, and each new prompt replaces the reference.
	 */
	MessageDialog messageDialog;

	/**
	 * Flags are checked in this order and only the first one set is handled. Declining the rate
	 * prompt switches it off for good; either answer closes the editor, as its save does.
	 */
	@Override
	public void onDialogCancel() {
		try {
			// exitPending is tested before every other flag.
			if (exitPending) {
				exitPending = false;
				if (messageDialog != null)
					messageDialog.dismissDialog();
			} else if (revertClicked) {
				revertClicked = false;
				if (revertButton != null)
					revertButton.setImageResource(R.drawable.revert);
			} else if (rateUsPending) {
				Log.i("MainActivity", "in fromRateUs, in cancel");

				try {
					rateUsPending = false;
					if (prefsEditor != null)
						prefsEditor.putBoolean("DONT_SHOW_AGAIN", true).apply();
					// Declining closes the editor just as confirming does, and the prompt won't
					// return because DONT_SHOW_AGAIN is saved.
					finish();
				} catch (Exception e) {
					rateUsPending = false;
					e.printStackTrace();
				}
			} else if (firstTimeClick && paidEffect) {

				firstTimeClick = false;
				if (prefsEditor != null) {
					prefsEditor.putBoolean("FIRST_TIME_CLICKED", false);
					prefsEditor.apply();
				}
				if (messageDialog != null)
					messageDialog.dismissDialog();
			} else {
				if (messageDialog != null)
					messageDialog.dismissDialog();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Positive answer of the message dialog: reverts the changes, opens the
	 * store page for rating, or leaves the editor.
	 */
	@Override
	public void onDialogConfirm() {
		// Closes any open bar or filter list at once, refreshes the menu, and runs the revert
		// task, whose onPostExecute resets all editor state. If that throws, the state is reset
		// here instead.
		if (revertClicked) {
			Log.i("MainActivity", "in isRevertClciked");
			try {
				if (getFragmentManager().findFragmentByTag("SeekBarFragment") != null) {
					getFragmentManager()
							.beginTransaction()
							.remove(getFragmentManager().findFragmentByTag(
									"SeekBarFragment")).commit();
					if (seekBarContainer != null) {
						seekBarContainer.removeAllViews();
					}
				} else if (getFragmentManager().findFragmentByTag(
						"FilterFragment") != null) {
					getFragmentManager()
							.beginTransaction()
							.remove(getFragmentManager().findFragmentByTag(
									"FilterFragment")).commit();
					if (seekBarContainer != null) {
						seekBarContainer.removeAllViews();
					}
				}
				if (getFragmentManager().findFragmentByTag(
						"Level1Fragment") != null) {
					((MenuFragment) getFragmentManager().findFragmentByTag(
							"Level1Fragment")).updateOptionState(selectedOption);
				}
				// The null name is ignored, since doInBackground checks "revert" before
				// filterName.
				new EffectTask(null, "revert").execute();
			} catch (Exception e) {
				if (revertButton != null)
					revertButton.setImageResource(R.drawable.revert);
				revertClicked = false;
				strokeOpacity = -1000;
				strokeWidth = -1000;
				glowAmount = -1000;
				overlayAmount = -1000;
				blurStrength = -1000;
				blurAmount = -1000;
				shapeSize = -1000;
				seekProgress[0] = -1000;
				seekProgress[1] = -1000;
				// Mirrors the reset that EffectTask would do, without reloading the image.
				if (blurView != null) {
					blurView.setType(-1);
					blurView.shapeOverlay = null;
				}
				saveEnabled = true;
				viewReady = true;
				applyEnabled = true;
				processReady = true;
				if (getFragmentManager().findFragmentByTag("SeekBarFragment") != null) {
					getFragmentManager()
							.beginTransaction()
							.remove(getFragmentManager().findFragmentByTag(
									"SeekBarFragment")).commit();
					if (seekBarContainer != null) {
						seekBarContainer.removeAllViews();
					}
				}
				e.printStackTrace();
			}
		} else if (rateUsPending) {
			Log.i("MainActivity", "in fromRateUs");
			try {
				rateUsPending = false;
				// Opens the app's store page built from the package name. If no activity can
				// handle it, startActivity throws, the catch runs, and finish is skipped.
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id="
								+ getPackageName())));
				if (prefsEditor != null)
					prefsEditor.putBoolean("DONT_SHOW_AGAIN", true).apply();
				finish();
			} catch (Exception e) {
				rateUsPending = false;
				e.printStackTrace();
			}
		} else if (firstTimeClick && paidEffect) {
			Log.i("MainActivity",
					"in firstTimePAid before if   value of isPaidEffectClciker"
							+ paidEffect + " value of firstTimePaid   "
							+ firstTimeClick);
			// Here a missing preference counts as true.
			if (prefs.getBoolean("FIRST_TIME_CLICKED", true)) {
				try {
					Log.i("MainActivity", "in firstTimePaid");
					firstTimeClick = false;
					if (prefsEditor != null) {
						prefsEditor.putBoolean("FIRST_TIME_CLICKED", false);
						prefsEditor.apply();
					}
				} catch (Exception e) {
					firstTimeClick = false;
					if (prefsEditor != null) {
						prefsEditor.putBoolean("FIRST_TIME_CLICKED", false);
						prefsEditor.apply();
					}
					e.printStackTrace();
				}
			}
		} else {
			// No flag is set in this case, as with the back-press exit prompt, so confirming
			// leaves the editor.
			if (firstTimeClick && prefs != null && prefsEditor != null) {
				prefsEditor.putBoolean("FIRST_TIME_CLICKED", false);
			}
			Log.i("MainActivity", "in else before finish");
			finish();
		}
	}
}
