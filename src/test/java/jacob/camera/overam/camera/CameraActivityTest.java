/*
 * Tests CameraActivity under Robolectric. Each test starts it and checks that it asked for an
 * image capture. It then hands back a 64x48 photo as the "data" extra with the given result code.
 * Tests then tap tool views found by tag, drag seek bars or pinch on blurView, and check the
 * selected blur, the shape, slider progress, the shape-list fragment and pixels of
 * blurView.result. The seek bars are looked up by the ids 8745 and 8746, and 8746 only exists once
 * RadialBlur is picked.
 */
package jacob.camera.overam.camera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import jacob.camera.TestPictures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    CameraActivity a;
    /**
     * JUnit builds a new instance per test, so each test gets its own photo, and the same bitmap
     * is both handed back and compared against.
     */
    Bitmap photo = TestPictures.picture(64, 48);

    void start(int result) {
        a = Robolectric.buildActivity(CameraActivity.class).setup().get();
        Intent capture = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The photo goes in the extra even for RESULT_CANCELED, so the cancel test proves the
        // activity ignores it when the result is not OK.
        shadowOf(a).receiveResult(capture, result, new Intent().putExtra("data", photo));
    }

    /**
     * Takes an Object so Integer tags such as 1 and 11 match too, since findViewWithTag compares
     * tags with equals.
     */
    void tap(Object tag) {
        a.getWindow().getDecorView().findViewWithTag(tag).performClick();
        TestPictures.idle(200);
    }

    void chooseCircle() {
        tap("shapes");
        tap("shapeFragment");
        tap(1);
    }

    /**
     * Touches down and up at the given x on the view's vertical middle, which moves a SeekBar's
     * thumb to that point.
     */
    void touch(View v, float x) {
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, v.getHeight() / 2f, 0));
        }
        TestPictures.idle(200);
    }

    /**
     * Pointer 0 stays at (0,0) and pointer 1 sits at x = spread, so spread is the distance between
     * fingers. OR-ing 0x100 puts pointer index 1 into the action's index bits, so POINTER_DOWN
     * refers to the second finger.
     */
    void pinch(int action, float spread) {
        MotionEvent.PointerProperties[] p = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] c = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        p[1].id = 1;
        c[1].x = spread;
        a.blurView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action | 0x100, 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    int progress(int id) {
        return ((SeekBar) a.findViewById(id)).getProgress();
    }

    /**
     * Touches at 90% of the bar's width and returns the progress that touch left on it.
     */
    int slide(int id) {
        SeekBar bar = (SeekBar) a.findViewById(id);
        touch(bar, bar.getWidth() * 0.9f);
        return bar.getProgress();
    }

    @Test
    public void photoHandedBackIsShown() {
        start(Activity.RESULT_OK);
        assertTrue(photo.sameAs(a.blurView.result));
    }

    @Test
    public void radialBlurTapShowsSecondSliderAndBlurs() {
        start(Activity.RESULT_OK);
        tap("blur");
        // The second slider must not exist before RadialBlur is chosen.
        assertNull(a.findViewById(8746));
        tap("RadialBlur");
        assertEquals("RadialBlur", a.selectedBlur);
        assertTrue(a.findViewById(8746).isShown());
        assertFalse(photo.sameAs(a.blurView.result));
    }

    @Test
    public void cancelledPhotoLeavesNoPictureAndPanelStillWorks() {
        start(Activity.RESULT_CANCELED);
        tap("blur");
        tap("RadialBlur");
        slide(8746);
        // With no photo there is still no result, yet moving the slider must neither crash nor
        // finish the activity.
        assertNull(a.blurView.result);
        assertFalse(a.isFinishing());
    }

    @Test
    public void releasedSliderIsShownAgainWhenPanelReopens() {
        start(Activity.RESULT_OK);
        tap("glow");
        int released = slide(8745);
        // 90% of the width must give more than 50, and that value must survive switching to the
        // blur panel and back.
        assertTrue(released > 50);
        tap("blur");
        tap("glow");
        assertEquals(released, ((SeekBar) a.findViewById(8745)).getProgress());
    }

    @Test
    public void colourSwatchRecoloursStroke() {
        start(Activity.RESULT_OK);
        chooseCircle();
        tap("strokeWidth");
        slide(8745);
        // Touches the swatch with id 136 + 7 at its left edge. Pixel (32,11) sits on the
        // horizontal centre of the 64x48 photo and must take the swatch's colour, as must the
        // swatch's own background.
        touch(a.findViewById(136 + 7), 1);
        assertEquals(Color.rgb(239, 0, 24), a.blurView.result.getPixel(32, 11));
        assertEquals(Color.rgb(239, 0, 24), ((GradientDrawable) a.findViewById(136 + 7).getBackground()).getColor().getDefaultColor());
        tap("shapes");
        tap("shapeFragment");
        tap(11);
        tap("strokeWidth");
        // After picking the shape tagged 11, the stroke width slider reads 0 for it.
        assertEquals(0, progress(8745));
    }

    @Test
    public void shapeListTapSetsTheShapeAPinchMovesTheSizeSliderAnotherToolClosesTheList() {
        start(Activity.RESULT_OK);
        assertNull(a.blurView.selectedShape);
        chooseCircle();
        assertNotNull(a.blurView.selectedShape);
        assertNull(a.getFragmentManager().findFragmentByTag("ShapeCategory"));
        pinch(MotionEvent.ACTION_POINTER_DOWN, 10);
        pinch(MotionEvent.ACTION_MOVE, 16);
        // Spreading the fingers from 10 to 16 apart (a factor of 1.6) must set the size slider to
        // 80, and reopening shapes must not reset it.
        assertEquals(80, progress(8745));
        tap("blur");
        tap("shapes");
        assertEquals(80, progress(8745));
        tap("shapeFragment");
        // The list is reopened first, so picking another tool is what must remove the
        // ShapeCategory fragment.
        tap("colorOverlay");
        assertNull(a.getFragmentManager().findFragmentByTag("ShapeCategory"));
    }
}
