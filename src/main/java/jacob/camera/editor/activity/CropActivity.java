/*
 * Lets the user crop the image stored as input_hd.png in AppDirs.workDir, then moves on to
 * MainActivity. onCreate builds the rotate, flip, apply and aspect-ratio buttons, sizing them from
 * the screen width. loadCropImage then decodes a downsampled copy, scales it to fit the space left
 * for it, and stacks a CropImageLayer under a CropOverlay in the crop container. Every button
 * routes to onClick, which picks the action by the view's tag string and recolors that group of
 * buttons to mark the choice. Apply starts a CropTask, which saves the crop off the UI thread
 * behind a modal LoadingDialog and then hands over to MainActivity even when saving fails.
 */
package jacob.camera.editor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.loteapps.camera.blur.focus.R;

import jacob.camera.blurcamera.CropImageLayer;
import jacob.camera.config.ScreenConfig;
import jacob.camera.exception.CropException;
import jacob.camera.progress.LoadingDialog;
import jacob.camera.utils.AppDirs;

public class CropActivity extends Activity implements View.OnClickListener {

    static {
        // Runs once when the class loads: the EditFilters native library is loaded only if
        // OpenCVLoader.initDebug reports success, and an Exception from loading is printed, not
        // rethrown.
        if (org.opencv.android.OpenCVLoader.initDebug()) {
            try {
                System.loadLibrary("EditFilters");
                Log.i("", "Successfully Loaded Libraries");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pixel sizes set in onCreate. The screen size comes from the display metrics, and the button
     * sizes and margins are fractions of its width: a 1080 px width gives ratio buttons of 135 and
     * margins of 30 and 10, since 1080 / 99 truncates to 10.
     */
    int ratioButtonSize, screenWidth, screenHeight, buttonMarginSmall, tinyMargin;
    RelativeLayout.LayoutParams applyParams;
    LinearLayout.LayoutParams ratioParams;
    ImageView applyButton, freeRatioButton, rotateLeftButton, rotateRightButton;
    ImageView ratio1x1Button, ratio1x2Button, flipVerticalButton, flipHorizontalButton;
    ImageView ratio3x4Button, ratio16x9Button, ratio4x3Button, ratio2x1Button, ratio9x16Button;
    ImageView instaRatioButton;
    DisplayMetrics displayMetrics;

    /**
     * The tags are the action keys: onClick compares the clicked view's tag with these strings,
     * and every tag other than apply is passed unchanged to the overlay's setRotationFlip or
     * setCropRatio.
     */
    String freeRatioTag = "free", instaRatioTag = "insta";
    String ratio1x1Tag = "1:1", ratio1x2Tag = "1:2", ratio3x4Tag = "3:4", ratio16x9Tag = "16:9", ratio4x3Tag = "4:3", ratio2x1Tag = "2:1", ratio9x16Tag = "9:16", applyTag = "APPLY";
    final String rotateLeftTag = "RotateLeft", rotateRightTag = "RotateRight", flipVerticalTag = "FlipVertical", flipHorizontalTag = "FlipHorizontal";

    /**
     * inactiveColor is a fixed grey; onCreate overwrites activeColor with the accent color
     * resource before any button is colored with it.
     */
    int inactiveColor = Color.argb(255, 110, 110, 110);
    int activeColor = Color.parseColor("#e91e63");

    /**
     * ratioContainer must hold only ImageViews, because onClick casts every child; cropContainer
     * holds the image layer with the overlay stacked above it.
     */
    LinearLayout ratioContainer;
    RelativeLayout cropContainer, mainLayout;
    CropOverlay cropOverlay;
    CropImageLayer imageLayer;

    /**
     * Replaced by each CropTask constructor, so it refers to the dialog of the latest crop.
     */
    LoadingDialog loadingDialog;
    /**
     * Blocks a second crop while one runs: onPreExecute clears it, onPostExecute sets it again,
     * and onClick ignores Apply while it is false.
     */
    boolean cropReady = true;

    /**
     * Picks the largest power of two for inSampleSize that keeps the decoded image at least as
     * large as the request in both dimensions, and returns 1 when either dimension already fits.
     * Example: a 4000x3000 image requested at 1000x750 has halves of 2000 and 1500. At 1 both
     * exceed the request, so the size doubles to 2; at 2, 1500 / 2 = 750 is not above 750, so 2 is
     * returned and the decode is 2000x1500.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Must run after cropContainer and the screen size are set, since it reads both and adds its
     * views to the container.
     */
    public void loadCropImage() {
        float density = getResources().getDisplayMetrics().density;
        // The target box is the screen height less two bands, each a fixed fraction of the screen
        // width, and a 10 dp gap, by 95% of the screen width.
        int requiredHeight = (int) (screenHeight - screenWidth * 0.1850000023841858 - screenWidth * 0.1850000023841858 - density * 10);
        int requiredWidth = (int) (screenWidth - (screenWidth * 0.05000000074505806));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass reads only the header into options.outWidth and outHeight; no pixels are
        // decoded.
        options.inJustDecodeBounds = true;
        String inputImagePath = AppDirs.workDir + "input_hd.png";
        BitmapFactory.decodeFile(inputImagePath, options);

        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        double aspectRatio = (outWidth * 1.0) / (outHeight);

        // Fits the image's aspect ratio inside the box: when full width would make it too tall,
        // the height stays and the width shrinks; otherwise the width stays. Example: a 1026x1500
        // box and a 3000x4000 image (ratio 0.75) give 1026 / 0.75 = 1368, which fits, so the size
        // becomes 1026x1368.
        if ((int) (requiredWidth / aspectRatio) > requiredHeight) {
            requiredWidth = (int) (requiredHeight * aspectRatio);
        } else {
            requiredHeight = (int) (requiredWidth / aspectRatio);
        }
        // Odd sizes are rounded up to the next even number, so the result can be one pixel wider
        // or taller than the fitted box.
        if (requiredWidth % 2 == 1) {
            requiredWidth++;
        }
        if (requiredHeight % 2 == 1) {
            requiredHeight++;
        }
        int sampleSize = calculateSampleSize(options, requiredWidth, requiredHeight);
        // The real decode uses the computed sample size and turns off density scaling, so the
        // bitmap keeps the sampled pixel size.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        options.inScaled = false;
        Bitmap unscaledBitmap = null;
        // On OutOfMemoryError the decode is retried at twice, then four times the sample size; an
        // error on the last try is not caught and leaves onCreate.
        try {
            unscaledBitmap = BitmapFactory.decodeFile(inputImagePath, options);
        } catch (OutOfMemoryError error) {
            try {
                options.inSampleSize = sampleSize * 2;
                unscaledBitmap = BitmapFactory.decodeFile(inputImagePath, options);
                error.printStackTrace();
            } catch (OutOfMemoryError e) {
                options.inSampleSize = sampleSize * 4;
                unscaledBitmap = BitmapFactory.decodeFile(inputImagePath, options);
                e.printStackTrace();
            }
        }

        // Scales the downsampled bitmap to the exact fitted size. The layer keeps it along with a
        // mutable ARGB_8888 copy, and the overlay is added after the layer so it draws on top.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(unscaledBitmap, requiredWidth, requiredHeight, true);
        imageLayer = new CropImageLayer(getApplicationContext());
        imageLayer.bitmap = scaledBitmap;
        imageLayer.mutableBitmap = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);
        cropOverlay = new CropOverlay(getApplicationContext());
        cropOverlay.setBitmap(scaledBitmap, screenWidth, screenHeight, false);
        cropOverlay.setLowerView(imageLayer);
        cropContainer.addView(imageLayer);
        cropContainer.addView(cropOverlay);
    }

    /**
     * Starts MainActivity with a fade and finishes this one, so Back from MainActivity does not
     * return here.
     */
    void goToMainActivity() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();

    }

    /**
     * Back drops the crop without saving and opens FrontPageActivity in place of this screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), FrontPageActivity.class);
        finish();
        startActivity(intent);
    }

    /**
     * Every click first greys the four rotate and flip buttons, so at most one of them is
     * highlighted; the action is then chosen by comparing the view's tag with the tag fields.
     */
    @Override
    public void onClick(View v) {

        rotateLeftButton.setColorFilter(inactiveColor);
        rotateRightButton.setColorFilter(inactiveColor);
        flipVerticalButton.setColorFilter(inactiveColor);
        flipHorizontalButton.setColorFilter(inactiveColor);

        // A rotate or flip click highlights only its own button and forwards its tag to the
        // overlay, leaving the colors of the ratio buttons unchanged.
        if (v.getTag().toString().equals(rotateLeftTag) || v.getTag().toString().equals(rotateRightTag) || v.getTag().toString().equals(flipVerticalTag) || v.getTag().toString().equals(flipHorizontalTag)) {

            if (v.getTag().toString().equals(rotateLeftTag)) {
                rotateLeftButton.setColorFilter(getResources().getColor(R.color.accent));
            } else if (v.getTag().toString().equals(rotateRightTag)) {
                rotateRightButton.setColorFilter(getResources().getColor(R.color.accent));
            } else if (v.getTag().toString().equals(flipVerticalTag)) {
                flipVerticalButton.setColorFilter(getResources().getColor(R.color.accent));
            } else if (v.getTag().toString().equals(flipHorizontalTag)) {
                flipHorizontalButton.setColorFilter(getResources().getColor(R.color.accent));
            }
            if (cropOverlay != null) {
                Log.i("tag", "**** " + v.getTag().toString());
                cropOverlay.setRotationFlip(v.getTag().toString());
            }
        } else {

            if (v.getTag().toString().equals(applyTag)) {

                // While a crop runs, cropReady is false and Apply does nothing; otherwise the
                // ratio buttons are greyed and the save starts in the background.
                if (this.cropReady) {

                    applyButton.setColorFilter(getResources().getColor(R.color.accent));
                    for (int i = 0; i < ratioContainer.getChildCount(); i++) {
                        ((ImageView) ratioContainer.getChildAt(i)).setColorFilter(inactiveColor);
                    }
                    new CropTask().execute();
                }
            } else {
                // Any other tag is a ratio: all ratio buttons are greyed, then the pressed one is
                // highlighted and its tag becomes the overlay's crop ratio. Without an overlay,
                // every ratio button stays grey.
                for (int i = 0; i < ratioContainer.getChildCount(); i++) {
                    ((ImageView) ratioContainer.getChildAt(i)).setColorFilter(inactiveColor);
                }
                if (cropOverlay != null) {
                    ((ImageView) v).setColorFilter(activeColor);
                    cropOverlay.setCropRatio(v.getTag().toString());
                }
            }
        }
    }

    /**
     * Builds the controls in code from the screen width and loads the image last, because
     * loadCropImage adds its views to cropContainer, which is looked up here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_crop);

        mainLayout = (RelativeLayout) findViewById(R.id.mainCrop);

        //calculate screen width & height
        displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Overwrites the field's parsed value with the accent resource before any button uses
        // activeColor.
        activeColor = getResources().getColor(R.color.accent);

        ratioButtonSize = screenWidth / 8;
        buttonMarginSmall = screenWidth / 36;
        tinyMargin = screenWidth / 99;

        applyParams = new RelativeLayout.LayoutParams(screenWidth / 9, screenWidth / 9);
        applyParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        applyParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        applyParams.rightMargin = buttonMarginSmall;

        //set up the apply button
        applyButton = (ImageView) findViewById(R.id.applyCrop);
        applyButton.setColorFilter(inactiveColor);
        applyButton.setPadding(9, 9, 9, 9);
        applyButton.setImageResource(R.drawable.apply);
        applyButton.setLayoutParams(applyParams);
        applyButton.setTag(applyTag);
        applyButton.setOnClickListener(this);

        // The four top buttons form a row, each a ninth of the width wide with gaps of a
        // thirty-sixth: button n, counting from 0, has a left margin of n * (w / 9) + (n + 1) * (w
        // / 36). With w = 1080 the margins are 30, 180, 330 and 480.
        RelativeLayout.LayoutParams rotateLeftParams = new RelativeLayout.LayoutParams(screenWidth / 9, screenWidth / 9);
        rotateLeftParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rotateLeftParams.leftMargin = screenWidth / 36;

        //create rotate left button
        rotateLeftButton = new ImageView(this);
        rotateLeftButton.setPadding(8, 8, 8, 8);
        rotateLeftButton.setColorFilter(inactiveColor);
        rotateLeftButton.setImageResource(R.drawable.rotate_minus);
        rotateLeftButton.setLayoutParams(rotateLeftParams);
        rotateLeftButton.setTag(rotateLeftTag);
        rotateLeftButton.setOnClickListener(this);

        RelativeLayout.LayoutParams rotateRightParams = new RelativeLayout.LayoutParams(screenWidth / 9, screenWidth / 9);
        rotateRightParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rotateRightParams.leftMargin = (screenWidth / 9) + (screenWidth / 36) * 2;

        //create rotate right button
        rotateRightButton = new ImageView(this);
        rotateRightButton.setPadding(8, 8, 8, 8);
        rotateRightButton.setImageResource(R.drawable.rotate_plus);
        rotateRightButton.setLayoutParams(rotateRightParams);
        rotateRightButton.setTag(rotateRightTag);
        rotateRightButton.setColorFilter(inactiveColor);
        rotateRightButton.setOnClickListener(this);

        RelativeLayout.LayoutParams flipVerticalParams = new RelativeLayout.LayoutParams(screenWidth / 9, screenWidth / 9);
        flipVerticalParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        flipVerticalParams.leftMargin = (screenWidth / 9) * 2 + (screenWidth / 36) * 3;

        //load flip vertical button
        flipVerticalButton = new ImageView(this);
        flipVerticalButton.setPadding(8, 8, 8, 8);
        flipVerticalButton.setImageResource(R.drawable.flip_horizontal);
        flipVerticalButton.setLayoutParams(flipVerticalParams);
        flipVerticalButton.setTag(flipVerticalTag);
        flipVerticalButton.setColorFilter(inactiveColor);
        flipVerticalButton.setOnClickListener(this);

        RelativeLayout.LayoutParams flipHorizontalParams = new RelativeLayout.LayoutParams(screenWidth / 9, screenWidth / 9);
        flipHorizontalParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        flipHorizontalParams.leftMargin = (screenWidth / 9) * 3 + (screenWidth / 36) * 4;

        //create flip Horizontal button
        flipHorizontalButton = new ImageView(this);
        flipHorizontalButton.setPadding(8, 8, 8, 8);
        flipHorizontalButton.setImageResource(R.drawable.flip_vertical);
        flipHorizontalButton.setLayoutParams(flipHorizontalParams);
        flipHorizontalButton.setTag(flipHorizontalTag);
        flipHorizontalButton.setColorFilter(inactiveColor);
        flipHorizontalButton.setOnClickListener(this);

        //add the buttons
        mainLayout.addView(flipVerticalButton);
        mainLayout.addView(flipHorizontalButton);
        mainLayout.addView(rotateLeftButton);
        mainLayout.addView(rotateRightButton);

        ratioContainer = (LinearLayout) findViewById(R.id.cropRatiosContainer);
        cropContainer = (RelativeLayout) findViewById(R.id.cropImageView);

        // One LayoutParams object is shared by all nine ratio buttons, so changing it changes each
        // of them.
        ratioParams = new LinearLayout.LayoutParams(ratioButtonSize, ratioButtonSize);
        ratioParams.leftMargin = buttonMarginSmall;
        ratioParams.rightMargin = buttonMarginSmall;

        freeRatioButton = new ImageView(this);
        freeRatioButton.setId(81120);
        freeRatioButton.setImageResource(R.drawable.crop_free);
        freeRatioButton.setTag(freeRatioTag);
        freeRatioButton.setColorFilter(activeColor);
        freeRatioButton.setLayoutParams(ratioParams);
        freeRatioButton.setOnClickListener(this);

        // Ratio buttons are added in this order: free, insta, 1:1, 1:2, 3:4, 9:16, 2:1, 4:3, 16:9;
        // only free starts highlighted.
        ratioContainer.addView(freeRatioButton);

        instaRatioButton = new ImageView(this);
        instaRatioButton.setId(81121);
        instaRatioButton.setImageResource(R.drawable.insta_size);
        instaRatioButton.setTag(instaRatioTag);
        instaRatioButton.setColorFilter(inactiveColor);
        instaRatioButton.setLayoutParams(ratioParams);
        instaRatioButton.setOnClickListener(this);

        ratioContainer.addView(instaRatioButton);

        ratio1x1Button = new ImageView(this);
        ratio1x1Button.setId(81122);
        ratio1x1Button.setImageResource(R.drawable.crop_1_1);
        ratio1x1Button.setTag(ratio1x1Tag);
        ratio1x1Button.setColorFilter(inactiveColor);
        ratio1x1Button.setLayoutParams(ratioParams);
        ratio1x1Button.setOnClickListener(this);

        ratioContainer.addView(ratio1x1Button);

        ratio1x2Button = new ImageView(this);
        ratio1x2Button.setId(81123);
        ratio1x2Button.setImageResource(R.drawable.crop_1_2);
        ratio1x2Button.setTag(ratio1x2Tag);
        ratio1x2Button.setColorFilter(inactiveColor);
        ratio1x2Button.setLayoutParams(ratioParams);
        ratio1x2Button.setOnClickListener(this);

        ratioContainer.addView(ratio1x2Button);

        ratio3x4Button = new ImageView(this);
        ratio3x4Button.setId(81124);
        ratio3x4Button.setImageResource(R.drawable.crop_3_4);
        ratio3x4Button.setTag(ratio3x4Tag);
        ratio3x4Button.setColorFilter(inactiveColor);
        ratio3x4Button.setLayoutParams(ratioParams);
        ratio3x4Button.setOnClickListener(this);

        ratioContainer.addView(ratio3x4Button);

        ratio9x16Button = new ImageView(this);
        ratio9x16Button.setId(81125);
        ratio9x16Button.setImageResource(R.drawable.crop_9_16);
        ratio9x16Button.setTag(ratio9x16Tag);
        ratio9x16Button.setColorFilter(inactiveColor);
        ratio9x16Button.setLayoutParams(ratioParams);
        ratio9x16Button.setOnClickListener(this);

        ratioContainer.addView(ratio9x16Button);

        ratio2x1Button = new ImageView(this);
        ratio2x1Button.setId(81126);
        ratio2x1Button.setImageResource(R.drawable.crop_2_1);
        ratio2x1Button.setTag(ratio2x1Tag);
        ratio2x1Button.setColorFilter(inactiveColor);
        ratio2x1Button.setLayoutParams(ratioParams);
        ratio2x1Button.setOnClickListener(this);

        ratioContainer.addView(ratio2x1Button);

        ratio4x3Button = new ImageView(this);
        ratio4x3Button.setId(81127);
        ratio4x3Button.setImageResource(R.drawable.crop_4_3);
        ratio4x3Button.setTag(ratio4x3Tag);
        ratio4x3Button.setColorFilter(inactiveColor);
        ratio4x3Button.setLayoutParams(ratioParams);
        ratio4x3Button.setOnClickListener(this);

        ratioContainer.addView(ratio4x3Button);

        ratio16x9Button = new ImageView(this);
        ratio16x9Button.setId(81128);
        ratio16x9Button.setImageResource(R.drawable.crop_16_9);
        ratio16x9Button.setTag(ratio16x9Tag);
        ratio16x9Button.setColorFilter(inactiveColor);
        ratio16x9Button.setLayoutParams(ratioParams);
        ratio16x9Button.setOnClickListener(this);

        ratioContainer.addView(ratio16x9Button);
        loadCropImage();

    }

    @Override
    protected void onDestroy() {
        // Releases the overlay and layer, drops the references and detaches the views; each step
        // is null-checked because loadCropImage may not have completed.
        if (cropOverlay != null) {
            cropOverlay.release();
        }
        if (imageLayer != null) {
            imageLayer.release();
        }
        cropOverlay = null;
        imageLayer = null;
        if (cropContainer != null) {
            cropContainer.removeAllViews();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Resumes the overlay and stores the current screen size in the static ScreenConfig
        // fields, which LoadingDialog uses to size its spinner.
        super.onResume();
        if (cropOverlay != null) {
            cropOverlay.resume();
        }
        displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        ScreenConfig.screenWidth = displayMetrics.widthPixels;
        ScreenConfig.screenHeight = displayMetrics.heightPixels;
    }

    /**
     * Runs one crop: onPreExecute shows a modal dialog, doInBackground saves off the UI thread,
     * and onPostExecute closes the dialog and moves to MainActivity. A new task is needed for each
     * crop, since an AsyncTask can execute only once, and each constructor replaces the activity's
     * loadingDialog.
     */
    public class CropTask extends AsyncTask<Void, Void, Void> {

        /**
         * Holds saveCrop's return value; it stays null when there is no overlay or when saveCrop
         * throws, which onPostExecute treats as a failure.
         */
        String result = null;

        public CropTask() {
            loadingDialog = new LoadingDialog(CropActivity.this);
        }

        @Override
        protected void onPreExecute() {
            try {
                cropReady = false;
                loadingDialog.setProgressBarVisible(true);
                // The screen size is the dialog's fallback for sizing its spinner while
                // ScreenConfig.screenWidth is still zero.
                loadingDialog.setDimensions(screenWidth, screenHeight);
                // Neither Back nor an outside touch can close the dialog, so the user waits for
                // the crop to finish.
                loadingDialog.setCancelable(false);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (cropOverlay != null) {
                try {
                    // release runs here, on the background thread, and only when saveCrop returns
                    // without throwing.
                    result = cropOverlay.saveCrop();
                    cropOverlay.release();
                } catch (CropException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // cropReady and the apply icon are restored only when loadingDialog is set; whatever
            // the result, goToMainActivity then finishes this activity.
            super.onPostExecute(result);

            try {
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    cropReady = true;
                    if (applyButton != null) {
                        applyButton.setImageResource(R.drawable.apply);
                    }
                }
                // A result of "error", or none after a CropException, shows a toast before
                // moving on to MainActivity.
                if (this.result == null || this.result.equalsIgnoreCase("error")) {
                    Toast.makeText(getApplicationContext(), "ERROR!! Continuing Without Crop", Toast.LENGTH_LONG).show();
                }
                goToMainActivity();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
