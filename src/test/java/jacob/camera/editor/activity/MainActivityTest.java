package jacob.camera.editor.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.loteapps.camera.blur.focus.R;

import jacob.camera.TestPictures;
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

    @Before
    public void start() throws Exception {
        TestPictures.runTasksInline();
        TestPictures.write(TestPictures.picture(60, 40), AppDirs.dir + "input.png");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestPictures.idle(100);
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
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    void drag(SeekBar bar, int p) {
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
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
        assertEquals(tint(main.getResources().getColor(R.color.accent)), overlay.getColorFilter());
        drag(row(0).getSeekbar(), 100);
        tap("SeekBarFragment", "255,239,0,24");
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
}
