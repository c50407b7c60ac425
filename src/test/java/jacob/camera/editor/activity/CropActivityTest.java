/*
 * Drives the crop screen on a 400 × 300 work picture, then checks the saved full-size file's size
 * and one pixel after apply. Red and green encode the original x and y, so a single pixel shows
 * where the cut fell.
 */
package jacob.camera.editor.activity;

import static android.view.MotionEvent.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import java.io.File;

import jacob.camera.TestPictures;
import jacob.camera.utils.AppDirs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    static CropActivity open() throws Exception {
        TestPictures.write(TestPictures.picture(400, 300), AppDirs.workDir + "input_hd.png");
        CropActivity a = Robolectric.buildActivity(CropActivity.class).setup().get();
        TestPictures.idle(10);
        return a;
    }

    static void tap(CropActivity a, int id) {
        a.findViewById(id).performClick();
    }

    static Bitmap apply(CropActivity a) {
        // With this, background work runs inside performClick, and the idle lets whatever it posts
        // back finish before the started screen is checked.
        TestPictures.runTasksInline();
        a.applyButton.performClick();
        TestPictures.idle(100);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        return TestPictures.read(AppDirs.dir + "input_hd.png");
    }

    /** Drags from (x, y) by (dx, dy), in the shown picture's pixels. */
    static void drag(CropActivity a, float x, float y, float dx, float dy) {
        CropOverlay o = a.cropOverlay;
        // Touches are shifted by half the spare room on each axis, which assumes the picture is
        // centred in the overlay.
        x += (o.getWidth() - a.imageLayer.mutableBitmap.getWidth()) / 2f;
        y += (o.getHeight() - a.imageLayer.mutableBitmap.getHeight()) / 2f;
        o.dispatchTouchEvent(MotionEvent.obtain(0, 0, ACTION_DOWN, x, y, 0));
        o.dispatchTouchEvent(MotionEvent.obtain(0, 0, ACTION_MOVE, x + dx, y + dy, 0));
        o.dispatchTouchEvent(MotionEvent.obtain(0, 0, ACTION_UP, x + dx, y + dy, 0));
    }

    static void check(Bitmap b, int w, int h, int x, int y, int red, int green) {
        assertEquals(w + "x" + h, b.getWidth() + "x" + b.getHeight());
        int c = b.getPixel(x, y);
        assertEquals(red + "," + green, Color.red(c) + "," + Color.green(c));
    }

    @Test
    public void ratioCropCutsTheCentreSquare() throws Exception {
        CropActivity a = open();
        tap(a, 81122);
        // The square spans x = 50 to 349, so its first pixel has red 50 × 255 / 399 = 31 and green
        // 0.
        check(apply(a), 300, 300, 0, 0, 50 * 255 / 399, 0);
        Bitmap shown = TestPictures.read(AppDirs.dir + "input.png");
        assertEquals(shown.getWidth(), shown.getHeight());
    }

    @Test
    public void turnsAndMirrors() throws Exception {
        CropActivity a = open();
        a.rotateRightButton.performClick();
        tap(a, 81120);
        // Red 0 and green 255 at top-left mean original pixel (0, 299) moved there, which is a
        // clockwise turn.
        check(apply(a), 300, 400, 0, 0, 0, 255);
        // 228 is 0.76 of 300, the same share as 304 of 400 in the failure test below.
        assertEquals(228, TestPictures.read(AppDirs.dir + "input.png").getWidth());
        a = open();
        a.flipHorizontalButton.performClick();
        check(apply(a), 400, 300, 0, 0, 255, 0);
    }

    @Test
    public void draggingTheTopLeftCornerInwardCutsItOff() throws Exception {
        CropActivity a = open();
        tap(a, 81120);
        drag(a, 0, 0, 76, 57);
        // The 76 × 57 drag in shown pixels cuts away 100 × 75 original pixels, again a 0.76 scale.
        // The first pixel then reads red 100 × 255 / 399 = 63 and green 75 × 255 / 299 = 63.
        check(apply(a), 300, 225, 0, 0, 100 * 255 / 399, 75 * 255 / 299);
    }

    @Test
    public void frameStaysInsideThePictureAndKeepsItsRatio() throws Exception {
        CropActivity a = open();
        tap(a, 81122);
        // The first drag overshoots past the picture. The result is a 150 square ending at full
        // red and green, which is original pixel (399, 299). That shows the frame stopped at the
        // corner and kept its ratio.
        drag(a, 152, 114, 1000, 1000);
        drag(a, 76, 0, 57, 114);
        check(apply(a), 150, 150, 149, 149, 255, 255);
    }

    @Test
    public void writesThePictureUncroppedWhenItCannotBeCropped() throws Exception {
        CropActivity a = open();
        new File(AppDirs.workDir + "input_hd.png").delete();
        apply(a);
        assertEquals("ERROR!! Continuing Without Crop", ShadowToast.getTextOfLatestToast());
        assertEquals(304, TestPictures.read(AppDirs.dir + "input.png").getWidth());
        // nothing can be written at all: the editor still opens
        a = open();
        new File(AppDirs.workDir + "input_hd.png").delete();
        new File(AppDirs.dir + "input.png").delete();
        // A folder at the output path makes writing fail; apply still asserts that the editor
        // screen starts.
        new File(AppDirs.dir + "input.png").mkdir();
        apply(a);
    }

    @Test
    public void backOpensTheFrontPage() throws Exception {
        CropActivity a = open();
        a.onBackPressed();
        assertEquals(FrontPageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
