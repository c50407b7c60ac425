/*
 * Asks the system camera for a photo as soon as the screen is created and shows the result in a
 * BlurView. Tapping a tool fills the public fields (slider names, defaults, saved values) and then
 * replaces the CameraSeekbarFragment, which reads those fields as it builds itself. Fragment
 * callbacks are routed by currentTool to the matching BlurView setter. Each tool's slider pair
 * lives in toolValues, and savedSeekbarValues points at the open tool's array, so slider moves
 * persist per tool across switches.
 */
package jacob.camera.overam.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.loteapps.camera.blur.focus.R;

import java.util.HashMap;

import jacob.camera.blurcamera.BlurView;
import jacob.camera.editor.activity.ShapeCategoryFragment;

/**
 * Takes a photo through the system camera and shows it with the effect panel. The public fields
 * are what CameraSeekbarFragment reads when it builds the panel for currentTool.
 */
public class CameraActivity extends Activity implements CameraSeekbarFragment.SeekbarFragmentListener,
        ShapeCategoryFragment.ShapeListener, View.OnClickListener {

    /**
     * Both values are set on every tool tap, before the panel is created.
     */
    public int panelWidth, seekbarCount;
    public String currentTool = "", selectedBlur;
    public boolean blurJustOpened, blurIconsEnabled = true;
    public String[] seekbarNames = new String[2];
    /**
     * -1000 marks a slider that has not been moved; the panel then shows the default value
     * instead.
     */
    public int[] savedSeekbarValues = {-1000, -1000}, defaultSeekbarValues = {50, 50};
    /**
     * Each blur type keeps its own pair. blurValues picks one, and onSeekbarEvent writes into it
     * in place.
     */
    public int[] gaussianBlurValues = {50, 50}, zoomBlurValues = {30, 70}, radialBlurValues = {18, 70},
            linearBlurValues = {25, 70}, medianBlurValues = {50, 50};

    static final int CAPTURE_REQUEST = 1;

    /**
     * tools and toolIcons line up index for index; the tool name becomes the button's tag.
     */
    String[] tools = {"blur", "strokeWidth", "glow", "colorOverlay", "shapes"};
    int[] toolIcons = {R.drawable.opt_blur, R.drawable.opt_stroke, R.drawable.opt_glow, R.drawable.opt_overlay,
            R.drawable.opt_shapes};

    /** Each tool's last slider values (-1000 = none); the open tool's pair is savedSeekbarValues. */
    HashMap<String, int[]> toolValues = new HashMap<String, int[]>();

    BlurView blurView;
    int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;

        blurView = new BlurView(getApplicationContext());
        blurView.camera = this;
        ((RelativeLayout) findViewById(R.id.cameraImage)).addView(blurView);

        LinearLayout toolRow = (LinearLayout) findViewById(R.id.cameraTools);
        for (int i = 0; i < tools.length; i++) {
            ImageView tool = new ImageView(this);
            tool.setTag(tools[i]);
            tool.setImageResource(toolIcons[i]);
            tool.setPadding(9, 9, 9, 9);
            // Zero width with weight 1 shares the row equally among the five buttons, each
            // screenWidth/8 tall (135 px on a 1080 px screen).
            tool.setLayoutParams(new LinearLayout.LayoutParams(0, screenWidth / 8, 1f));
            tool.setOnClickListener(this);
            toolRow.addView(tool);
            // Every tool starts with the pair {-1000, -1000}, so its first panel shows the
            // defaults.
            toolValues.put(tools[i], new int[] {-1000, -1000});
        }

        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAPTURE_REQUEST);
    }

    /** A taken photo is shown; a cancelled one leaves the screen without a photo. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without an output file, the capture intent returns the photo as a small Bitmap in the
        // "data" extra.
        if (requestCode == CAPTURE_REQUEST && resultCode == RESULT_OK && data != null) {
            blurView.loadImage((Bitmap) data.getExtras().get("data"), "no effect", null);
        }
    }

    /** A tool button: sets what the panel reads for that tool, then opens (or replaces) the panel. */
    @Override
    public void onClick(View view) {
        currentTool = view.getTag().toString();
        if (currentTool.equals("blur")) {
            seekbarNames = new String[] {"Amount", "Strength"};
            defaultSeekbarValues = new int[] {50, 50};
        } else if (currentTool.equals("strokeWidth")) {
            seekbarNames = new String[] {"Width", "Opacity"};
            // The stroke width is scaled by five for the slider; for example, 4.0 starts the
            // slider at 20.
            defaultSeekbarValues = new int[] {(int) (blurView.strokeWidthValue * 5.0F), 100};
        } else if (currentTool.equals("shapes")) {
            seekbarNames = new String[] {"Size"};
            defaultSeekbarValues = new int[] {blurView.getSeekbarShapeSize()};
        } else {
            seekbarNames = new String[] {"Amount"};
            defaultSeekbarValues = new int[] {0};
        }
        // This is 2 for blur and strokeWidth and 1 for the other tools.
        seekbarCount = seekbarNames.length;
        panelWidth = screenWidth;
        blurJustOpened = currentTool.equals("blur");
        blurIconsEnabled = true;
        // This assignment shares the array instead of copying it, so later writes through
        // savedSeekbarValues change the tool's stored pair.
        savedSeekbarValues = toolValues.get(currentTool);
        // The shape list is closed first. The new panel instance then reads the fields set above,
        // and its tag lets onSeekBarSize find it.
        closeShapeList();
        getFragmentManager().beginTransaction()
                .replace(R.id.cameraPanel, new CameraSeekbarFragment(), "CameraSeekbarFragment").commit();
    }

    /** The stored pair of the selected blur type (Gaussian while none is selected). */
    int[] blurValues() {
        // Calling equals on the constant handles a null selectedBlur without throwing and falls
        // through to the Gaussian pair.
        if ("ZoomBlur".equals(selectedBlur)) {
            return zoomBlurValues;
        } else if ("RadialBlur".equals(selectedBlur)) {
            return radialBlurValues;
        } else if ("LinearBlur".equals(selectedBlur)) {
            return linearBlurValues;
        } else if ("MedianBlur".equals(selectedBlur)) {
            return medianBlurValues;
        }
        return gaussianBlurValues;
    }

    @Override
    public void onEffectChanged(String effect, int prog1, int prog2) {
        selectedBlur = effect;
        // The values go into the open tool's pair, not into the blur type's pair returned by
        // blurValues.
        savedSeekbarValues[0] = prog1;
        savedSeekbarValues[1] = prog2;
        blurView.applyBlur(effect, prog1, prog2, null, false);
    }

    /** Stores every slider value; a released slider is applied to the photo. */
    @Override
    public void onSeekbarEvent(String method, String name, int progress) {
        // Any name other than the first slider's counts as slider 1. For example, "Strength" gives
        // 1, and a one-slider tool always gives 0.
        int index = name.equals(seekbarNames[0]) ? 0 : 1;
        savedSeekbarValues[index] = progress;
        if (currentTool.equals("blur")) {
            int[] pair = blurValues();
            // Every drag step updates the selected type's pair, but the blur is only re-rendered
            // on release.
            pair[index] = progress;
            if (method.equals("onStopTrack")) {
                blurView.applyBlur(selectedBlur == null ? "GaussianBlur" : selectedBlur, pair[0], pair[1], null,
                        false);
            }
        } else if (method.equals("onStopTrack")) {
            if (currentTool.equals("strokeWidth")) {
                if (index == 0) {
                    blurView.setStrokeWidth(progress);
                } else {
                    blurView.setStrokeAlpha(progress);
                }
            } else if (currentTool.equals("glow")) {
                blurView.setGlowAmount(progress);
            } else if (currentTool.equals("colorOverlay")) {
                blurView.setColorOverlayAmount(progress);
            } else if (currentTool.equals("shapes")) {
                blurView.setSeekbarShapeSize(progress);
            }
        }
    }

    /** preset is "a,r,g,b"; it colours the stroke, glow or overlay, by the open tool. */
    @Override
    public void onColorPresetSelected(String preset) {
        String[] argb = preset.split(",");
        int color = Color.argb(Integer.parseInt(argb[0]), Integer.parseInt(argb[1]),
                Integer.parseInt(argb[2]), Integer.parseInt(argb[3]));
        // For blur and shapes a colour has no target and is ignored.
        if (currentTool.equals("strokeWidth")) {
            blurView.setPathColor(color);
        } else if (currentTool.equals("glow")) {
            blurView.setGlowColor(color);
        } else if (currentTool.equals("colorOverlay")) {
            blurView.setColorOverlay(color);
        }
    }

    /** shapeFragment opens the shape list; rotationPlus and rotationMinus turn the shape. */
    @Override
    public void onShapeSelected(String shape) {
        if (shape.equals("shapeFragment")) {
            // The list goes into its own container with the tag "ShapeCategory", which
            // closeShapeList looks up.
            getFragmentManager().beginTransaction()
                    .replace(R.id.cameraShapes, new ShapeCategoryFragment(), "ShapeCategory").commit();
        } else {
            blurView.rotateShape(shape);
        }
    }

    /** A pinch's size is the shapes tool's value, shown on its open Size slider. */
    public void onSeekBarSize(int size) {
        // The size is stored even while another tool is open, so the shapes panel opens at the
        // pinched size.
        toolValues.get("shapes")[0] = size;
        if (currentTool.equals("shapes") && getFragmentManager().findFragmentByTag("CameraSeekbarFragment") != null) {
            ((CameraSeekbarFragment) getFragmentManager().findFragmentByTag("CameraSeekbarFragment"))
                    .setFirstSeekbarValue(size);
        }
    }

    /**
     * A shape chosen in the list becomes the focus shape, without stroke, glow and overlay (their
     * stored values go too), and the list closes.
     */
    @Override
    public void onShapeTypeSelected(int axis, int type) {
        // The view receives the combined shape id; for example, axis 10 and type 2 give 12.
        blurView.setType(axis + type);
        for (String tool : new String[] {"strokeWidth", "glow", "colorOverlay"}) {
            // New {-1000, -1000} arrays reset those tools, so their panels open at the defaults
            // for the new shape.
            toolValues.put(tool, new int[] {-1000, -1000});
        }
        closeShapeList();
    }

    /** Closes the shape list when it is open. */
    void closeShapeList() {
        // The lookup is null when the list is not shown, and then nothing is removed.
        if (getFragmentManager().findFragmentByTag("ShapeCategory") != null) {
            getFragmentManager().beginTransaction()
                    .remove(getFragmentManager().findFragmentByTag("ShapeCategory")).commit();
        }
    }

    @Override
    public void onShapeItemSelected(String tag) {
        // Shape-list item callbacks take the same route as the panel's shape icons.
        onShapeSelected(tag);
    }
}
