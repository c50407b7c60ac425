package jacob.camera.editor.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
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
public class EditorPanelsTest {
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

    void answer(int button) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(button).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void optionTapHighlightsAndOpensItsPanelBackClosesIt() {
        ImageView overlay = (ImageView) find("Level1Fragment", "colorOverlay");
        tap("Level1Fragment", "colorOverlay");
        assertEquals("colorOverlay", main.selectedOption);
        assertEquals("Amount", row(0).getIconName().getText().toString());
        assertEquals(tint(main.getResources().getColor(R.color.accent)), overlay.getColorFilter());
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
        SeekBar bar = row(1).getSeekbar();
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        bar.setProgress(40);
        drag.onProgressChanged(bar, 40, true);
        drag.onStopTrackingTouch(bar);
        assertEquals(40, main.zoomValues[1]);
        back();
        tap("Level1Fragment", "blur");
        assertSliders(30, 40);
    }

    @Test
    public void shapeListClosesAfterItsSlideOut() {
        tap("Level1Fragment", "shapes");
        find("ShapeCategory", 11).performClick();
        assertNotNull(fragment("ShapeCategory"));
        TestPictures.idle(1000);
        assertNull(fragment("ShapeCategory"));
    }
}
