/*
 * Drives the editor end to end on a 60 × 40 picture saved as both input.png and input_hd.png.
 * Tests reach panels through fragment tags and controls through view tags. They feed in clicks,
 * slider drags and touches, then idle the main looper so that posted and animated work lands. The
 * screen is read from blurView.result and compared with the original mostly on the blue
 * checkerboard, whose sharp edges are where blur shows.
 */
package jacob.camera.editor.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.loteapps.camera.blur.focus.R;

import jacob.camera.TestPictures;
import jacob.camera.blurcamera.ShareActivity;
import jacob.camera.blurcamera.TutorialActivity;

import java.io.File;
import jacob.camera.utils.AppDirs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity main;
    Bitmap picture = TestPictures.picture(60, 40);

    @Before
    public void start() throws Exception {
        // This is set before the activity is built, so the tasks it starts while opening run on
        // this thread.
        TestPictures.runTasksInline();
        TestPictures.write(picture, AppDirs.dir + "input.png");
        TestPictures.write(picture, AppDirs.dir + "input_hd.png");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestPictures.idle(100);
    }

    Bitmap shown() {
        return main.blurView.result;
    }

    /** Mean difference of the blue (checkerboard) channel over a region of the 60 x 40 picture. */
    double diff(Bitmap a, Bitmap b, int x0, int y0, int x1, int y1) {
        double d = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                d += Math.abs(Color.blue(a.getPixel(x, y)) - Color.blue(b.getPixel(x, y)));
            }
        }
        // The mean is taken over (x1 - x0) × (y1 - y0) pixels. The 8 × 8 region from (26, 16)
        // averages 64 values, so 0 means every blue matches and a fully swapped checkerboard would
        // give 255.
        return d / (x1 - x0) / (y1 - y0);
    }

    void shape(int id) {
        tap("Level1Fragment", "shapes");
        // find takes an Object because findViewWithTag compares by equals. Shape items carry
        // Integer tags and options carry Strings, so shape(1) would not match a tag of "1".
        find("ShapeCategory", id).performClick();
        // The list closes only after its slide-out, which the shape test shows is over within 1000
        // ms.
        TestPictures.idle(1000);
    }

    void touch(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The long idle lets work started by the button finish before tests read files or started
        // screens.
        TestPictures.idle(1600);
    }

    /** One finger drags the focus shape dy pixels down. */
    void move(float dy) {
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
            // Only one finger is used. It goes down at y = 0, then moves and lifts at y = dy, so
            // move(8) drags 8 pixels down.
            main.blurView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, action == MotionEvent.ACTION_DOWN ? 0 : dy, 0));
        }
    }

    RectF bounds() {
        RectF r = new RectF();
        main.blurView.selectedShape.computeBounds(r, true);
        return r;
    }

    void revert() {
        // The view with id 51553 opens a dialog; OK answers it, and the idle lets the restore run.
        main.findViewById(51553).performClick();
        answer(R.id.messageDialogOk);
        TestPictures.idle(100);
    }

    Intent started() {
        // Each call removes what it returns, so it yields the next started screen and null once
        // none remain.
        return shadowOf(main).getNextStartedActivity();
    }

    Fragment fragment(String tag) {
        return main.getFragmentManager().findFragmentByTag(tag);
    }

    View find(String fragment, Object tag) {
        return fragment(fragment).getView().findViewWithTag(tag);
    }

    void tap(String fragment, Object tag) {
        find(fragment, tag).performClick();
        TestPictures.idle(100);
    }

    void back() {
        main.onBackPressed();
        TestPictures.idle(1000);
    }

    SeekbarRow row(int i) {
        return (SeekbarRow) ((ViewGroup) fragment("SeekBarFragment").getView()
                .findViewById(R.id.overamSeekbarContainer)).getChildAt(i);
    }

    void assertSliders(int a, int b) {
        assertEquals(a, row(0).getSeekbar().getProgress());
        assertEquals(b, row(1).getSeekbar().getProgress());
    }

    PorterDuffColorFilter tint(int color) {
        // assertEquals works on these because PorterDuffColorFilter compares by colour and mode.
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    void drag(SeekBar bar, int p) {
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        // setProgress alone reports the change as not from the user and never ends a drag. So the
        // listener is called directly with fromUser true and then told that the touch stopped.
        bar.setProgress(p);
        drag.onProgressChanged(bar, p, true);
        drag.onStopTrackingTouch(bar);
    }

    void pinch(int action, float spread) {
        MotionEvent.PointerProperties[] p = { new MotionEvent.PointerProperties(),
                new MotionEvent.PointerProperties() };
        MotionEvent.PointerCoords[] c = { new MotionEvent.PointerCoords(),
                new MotionEvent.PointerCoords() };
        p[1].id = 1;
        c[1].x = spread;
        // OR-ing 0x100 puts pointer index 1 in the action's index bits, so a pointer-down names
        // the second finger. Finger 0 stays at (0, 0) and finger 1 sits at (spread, 0). Going from
        // 10 to 16 widens the pinch 1.6 times, matching the size slider's move from 50 to 80.
        main.blurView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action | 0x100, 2, p, c,
                0, 0, 1, 1, 0, 0, 0, 0));
    }

    void answer(int button) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(button).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void optionTapHighlightsAndOpensItsPanelSwatchTintsBackCloses() {
        ImageView overlay = (ImageView) find("Level1Fragment", "colorOverlay");
        tap("Level1Fragment", "colorOverlay");
        assertEquals("colorOverlay", main.selectedOption);
        assertEquals("Amount", row(0).getIconName().getText().toString());
        // While its panel is open, the tapped option's icon is tinted with the accent colour; back
        // restores a grey tint.
        assertEquals(tint(main.getResources().getColor(R.color.accent)), overlay.getColorFilter());
        drag(row(0).getSeekbar(), 100);
        tap("SeekBarFragment", "255,239,0,24");
        // No shape is chosen and the amount is 100, so the centre pixel takes exactly the swatch's
        // colour.
        assertEquals(Color.rgb(239, 0, 24), main.blurView.result.getPixel(30, 20));
        back();
        assertNull(fragment("SeekBarFragment"));
        assertEquals(tint(Color.argb(255, 110, 110, 110)), overlay.getColorFilter());
    }

    @Test
    public void promptsCloseOnEitherButtonAndOnlyExitOkFinishes() {
        main.onBackPressed();
        assertEquals("Exit", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.messageDialogTitle)).getText().toString());
        answer(R.id.messageDialogCancel);
        assertFalse(main.isFinishing());
        main.findViewById(51553).performClick();
        answer(R.id.messageDialogCancel);
        assertFalse(main.revertClicked);
        main.onBackPressed();
        answer(R.id.messageDialogOk);
        assertTrue(main.isFinishing());
    }

    @Test
    public void blurSlidersReportAndTypeIconsLoadTheirPair() {
        tap("Level1Fragment", "blur");
        assertEquals("Strength", row(1).getIconName().getText().toString());
        assertSliders(50, 50);
        tap("SeekBarFragment", "ZoomBlur");
        assertEquals("ZoomBlur", main.currentTag);
        assertSliders(30, 70);
        drag(row(1).getSeekbar(), 40);
        assertEquals(40, main.zoomValues[1]);
        back();
        tap("Level1Fragment", "blur");
        // Reopening blur shows 30 and 40. ZoomBlur stays the current type and keeps the dragged
        // value instead of returning to the first 50 and 50.
        assertSliders(30, 40);
    }

    @Test
    public void shapeListClosesAfterItsSlideOutThenShapesOpensSizeAndTools() {
        tap("Level1Fragment", "shapes");
        find("ShapeCategory", 11).performClick();
        assertNotNull(fragment("ShapeCategory"));
        TestPictures.idle(1000);
        assertNull(fragment("ShapeCategory"));
        assertNotNull(main.blurView.selectedShape);
        tap("Level1Fragment", "shapes");
        assertEquals("Size", row(0).getIconName().getText().toString());
        assertEquals(50, row(0).getSeekbar().getProgress());
        pinch(MotionEvent.ACTION_POINTER_DOWN, 10);
        pinch(MotionEvent.ACTION_MOVE, 16);
        assertEquals(80, row(0).getSeekbar().getProgress());
        tap("SeekBarFragment", "shapeFragment");
        assertNull(fragment("SeekBarFragment"));
        assertNotNull(fragment("ShapeCategory"));
    }

    @Test
    public void opensShowingTheCropAndTheTutorialOnTheFirstLaunchOnlyOrOnRequest() {
        assertTrue(picture.sameAs(shown()));
        assertTrue(picture.sameAs(main.glRenderer.c()));
        assertEquals(TutorialActivity.class.getName(), started().getComponent().getClassName());
        // A second activity in the same test starts no tutorial, so whether it shows depends on
        // state kept across activities. The tutorials option still opens it on request.
        main = Robolectric.setupActivity(MainActivity.class);
        assertNull(started());
        tap("Level1Fragment", "tutorials");
        assertEquals(TutorialActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void blurSoftensAroundTheSharpShapeMoreWithAHigherValueAndByType() {
        shape(1);
        tap("Level1Fragment", "blur");
        // With shape 1 and the default value, the blue channel of the 8 × 8 centre region stays
        // exactly unchanged.
        assertEquals(0, diff(picture, shown(), 26, 16, 34, 24), 0);
        drag(row(0).getSeekbar(), 10);
        double light = diff(picture, shown(), 0, 0, 8, 8);
        drag(row(0).getSeekbar(), 100);
        // At 10 the corner already differs by more than 5 on average, and at 100 it differs by
        // more than 5 again on top of that.
        assertTrue(light > 5 && diff(picture, shown(), 0, 0, 8, 8) > light + 5);
        Bitmap[] types = new Bitmap[4];
        types[0] = shown();
        for (int i = 1; i < 4; i++) {
            // Index 0 of the tag list is never tapped, since types[0] is the type showing at
            // first. Each newly tapped type must differ from every earlier result.
            tap("SeekBarFragment", new String[] { "", "ZoomBlur", "RadialBlur", "LinearBlur" }[i]);
            types[i] = shown();
            for (int j = 0; j < i; j++) {
                assertFalse(types[i].sameAs(types[j]));
            }
        }
        tap("SeekBarFragment", "ZoomBlur");
        move(-500);
    }

    @Test
    public void sizeAndRotationChangeTheSharpArea() {
        shape(2);
        tap("Level1Fragment", "blur");
        // With shape 2 at its default size, the region from (16, 17) to (19, 23) is blurred; at
        // size 90 it lies inside the sharp area.
        assertTrue(diff(picture, shown(), 16, 17, 19, 23) > 20);
        tap("Level1Fragment", "shapes");
        drag(row(0).getSeekbar(), 90);
        assertEquals(0, diff(picture, shown(), 16, 17, 19, 23), 0);
        Bitmap square = shown();
        tap("SeekBarFragment", "rotationPlus");
        assertFalse(square.sameAs(shown()));
    }

    @Test
    public void strokeGlowAndOverlayColourAlongAroundAndOutsideTheShape() {
        shape(1);
        tap("Level1Fragment", "strokeWidth");
        drag(row(0).getSeekbar(), 20);
        tap("SeekBarFragment", "255,239,0,24");
        // With width 20, pixel (30, 9) lies on shape 1's stroke, so it takes the swatch colour
        // exactly.
        assertEquals(Color.rgb(239, 0, 24), shown().getPixel(30, 9));
        tap("Level1Fragment", "glow");
        drag(row(0).getSeekbar(), 100);
        tap("SeekBarFragment", "255,28,152,58");
        int glow = shown().getPixel(30, 5), was = picture.getPixel(30, 5);
        // The glow at (30, 5) pulls toward its green swatch: green rises by more than 30 and red
        // falls.
        assertTrue(Color.green(glow) > Color.green(was) + 30 && Color.red(glow) < Color.red(was));
        tap("Level1Fragment", "colorOverlay");
        drag(row(0).getSeekbar(), 50);
        assertEquals(picture.getPixel(30, 20), shown().getPixel(30, 20));
        // At amount 50, the overlay leaves the shape's centre untouched but lowers the red of the
        // far corner (59, 0) by more than 50.
        assertTrue(Color.red(shown().getPixel(59, 0)) < Color.red(picture.getPixel(59, 0)) - 50);
        tap("Level1Fragment", "shapes");
        tap("SeekBarFragment", "shapeFragment");
        find("ShapeCategory", 1).performClick();
        assertEquals(0, diff(picture, shown(), 0, 0, 60, 40), 1);
    }

    @Test
    public void saveWritesTheEffectOpensTheShareScreenAndCounts() {
        shape(1);
        tap("Level1Fragment", "blur");
        touch(main.saveButton);
        Intent share = started();
        String path = share.getStringExtra("imageToShareAddress");
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The saved file equals what was shown, and the effect really changed the picture, so the
        // comparison is not trivially true.
        assertTrue(TestPictures.read(path).sameAs(shown()) && !picture.sameAs(shown()));
        assertEquals(1, main.prefs.getInt("SAVE_COUNT", 0));
        assertTrue(main.isFinishing());
        ShareActivity screen = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        assertTrue(shown().sameAs(((BitmapDrawable) ((ImageView) screen.findViewById(R.id.sharedImage))
                .getDrawable()).getBitmap()));
        screen.findViewById(R.id.shareButton).performClick();
        // The share button starts a wrapper intent whose EXTRA_INTENT holds the send request, as a
        // chooser does.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void theFifthSaveAsksForARatingOkOpensTheStoreCancelStopsForGood() {
        main.prefs.edit().putInt("SAVE_COUNT", 4).commit();
        touch(main.saveButton);
        started();
        assertFalse(main.isFinishing());
        answer(R.id.messageDialogOk);
        assertEquals("https://play.google.com/store/apps/details?id=com.loteapps.camera.blur.focus",
                started().getDataString());
        assertTrue(main.isFinishing());
        // The prompt shows again at a stored count of 11 once the flag is cleared. Cancel then
        // sets DONT_SHOW_AGAIN, and the activity still finishes.
        main.prefs.edit().putInt("SAVE_COUNT", 11).putBoolean("DONT_SHOW_AGAIN", false).commit();
        main = Robolectric.setupActivity(MainActivity.class);
        touch(main.saveButton);
        answer(R.id.messageDialogCancel);
        assertTrue(main.prefs.getBoolean("DONT_SHOW_AGAIN", false) && main.isFinishing());
    }

    @Test
    public void applyKeepsTheEffectThroughARevertAndInALaterSave() {
        shape(1);
        tap("Level1Fragment", "blur");
        Bitmap applied = shown();
        touch(main.applyButton);
        // Applying clears the shape selection but keeps the effect, and a later revert or save
        // goes back to the applied picture.
        assertNull(main.blurView.selectedShape);
        assertTrue(applied.sameAs(shown()));
        revert();
        assertTrue(applied.sameAs(shown()));
        touch(main.saveButton);
        assertTrue(applied.sameAs(TestPictures.read(started().getStringExtra("imageToShareAddress"))));
    }

    @Test
    public void revertRestoresThePictureAndBlurModeSwapsWhereTheBlurGoes() {
        shape(1);
        RectF middle = bounds();
        tap("Level1Fragment", "blur");
        assertEquals(0, diff(picture, shown(), 26, 16, 34, 24), 0);
        main.blurButton.performClick();
        assertEquals(R.drawable.blur_mode_invert, shadowOf(main.blurButton.getDrawable()).getCreatedFromResId());
        // In inverted mode the centre region is blurred while the top-left corner stays exactly
        // sharp, the reverse of the normal mode.
        assertTrue(diff(picture, shown(), 26, 16, 34, 24) > 20);
        assertEquals(0, diff(picture, shown(), 0, 0, 8, 8), 0);
        move(8);
        revert();
        assertTrue(picture.sameAs(shown()));
        assertNull(main.blurView.selectedShape);
        shape(1);
        // Picking shape 1 after the revert gives the same bounds as the first time, so the earlier
        // 8-pixel move was not kept.
        assertEquals(middle, bounds());
    }
}
