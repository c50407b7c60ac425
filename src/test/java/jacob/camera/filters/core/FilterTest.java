/*
 * Drives the picture editor end to end under Robolectric with a 40x30 test picture, written as
 * both the normal and the HD input. The test opens the effects panel and picks filters by view
 * tag, then checks the pixels of the BlurView's result. It then applies the change, reopens the
 * panel, confirms a dialog and saves. Finally it reads back the file handed to ShareActivity. Each
 * helper finds its view by tag under the window's decor view, acts on it, then waits through
 * TestPictures.idle before the next step.
 */
package jacob.camera.filters.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.loteapps.camera.blur.focus.R;

import jacob.camera.TestPictures;
import jacob.camera.blurcamera.BlurView;
import jacob.camera.blurcamera.ShareActivity;
import jacob.camera.editor.activity.MainActivity;
import jacob.camera.utils.AppDirs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    /**
     * Set by the test before any helper runs, since every helper looks views up through this
     * activity's window.
     */
    MainActivity a;

    View view(String tag) {
        return a.getWindow().getDecorView().findViewWithTag(tag);
    }

    void filter(String name) {
        view(name).performClick();
        TestPictures.idle(2000);
    }

    void press(String tag) {
        // Sends a raw down then up at (1,1) rather than a click, so the view's touch handling is
        // what reacts.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view(tag).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        }
        TestPictures.idle(1500);
    }

    /**
     * XOR with 0xffffff flips the three colour bytes and keeps alpha, so 0xff102030 must show as
     * 0xffefdfcf; (39,29) is the last pixel of the 40x30 picture.
     */
    void assertInverted(Bitmap picture, Bitmap shown) {
        for (int[] p : new int[][] {{0, 0}, {10, 20}, {39, 29}}) {
            assertEquals(picture.getPixel(p[0], p[1]) ^ 0xffffff, shown.getPixel(p[0], p[1]));
        }
    }

    @Test
    public void filterChangesShownAndSavedPictureNormalKeepsIt() throws Exception {
        Bitmap picture = TestPictures.picture(40, 30);
        TestPictures.write(picture, AppDirs.dir + "input.png");
        TestPictures.write(picture, AppDirs.dir + "input_hd.png");
        TestPictures.runTasksInline();
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        BlurView blurView = (BlurView) ((ViewGroup) a.findViewById(R.id.ImageViews)).getChildAt(1);
        view("effects").performClick();
        TestPictures.idle(0);
        filter("Normal");
        // Normal must leave the shown result pixel-identical to the input.
        assertTrue(picture.sameAs(blurView.result));
        filter("Invert");
        assertInverted(picture, blurView.result);
        // After applying, Normal still shows the inverted picture, so the applied filter has
        // become the new base image.
        press("applyShape");
        view("effects").performClick();
        TestPictures.idle(0);
        filter("Normal");
        assertInverted(picture, blurView.result);
        filter("Invert");
        // The view with id 51553 opens a dialog, and its OK button is pressed before saving.
        a.findViewById(51553).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.messageDialogOk).performClick();
        TestPictures.idle(0);

        // Save must start ShareActivity with the file path in "imageToShareAddress". That file
        // must hold the picture inverted exactly once, even though Invert was picked again after
        // applying.
        press("save");
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertInverted(picture, TestPictures.read(share.getStringExtra("imageToShareAddress")));
    }
}
