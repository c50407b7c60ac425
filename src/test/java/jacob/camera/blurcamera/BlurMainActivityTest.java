/*
 * Opens the photo page on a 40 × 20 saved work picture and drives its menu and edit button. Each
 * test checks the file on disk, the shown bitmap and the activity that the action starts.
 */
package jacob.camera.blurcamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.loteapps.camera.blur.focus.R;

import jacob.camera.TestPictures;
import jacob.camera.editor.activity.CropActivity;
import jacob.camera.utils.AppDirs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class BlurMainActivityTest {

    /**
     * A non-square picture makes a quarter turn show up as swapped width and height.
     */
    Bitmap picture = TestPictures.picture(40, 20);
    BlurMainActivity page;

    @Before
    public void open() throws Exception {
        // The file is written before setupActivity because the page shows the saved file as soon
        // as it starts; the rotate test's first assertion relies on this.
        TestPictures.write(picture, AppDirs.workDir + "input_hd.png");
        page = Robolectric.setupActivity(BlurMainActivity.class);
    }

    Bitmap shown() {
        return ((BitmapDrawable) ((ImageView) page.findViewById(R.id.photoView)).getDrawable()).getBitmap();
    }

    PopupMenu menu() {
        page.findViewById(R.id.menuButton).performClick();
        // The click builds a popup, and Robolectric's shadow returns the most recent one so that
        // its items can be fired directly.
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    @Test
    public void rotateTurnsTheSavedPictureAQuarterTurnAndShowsIt() {
        assertTrue(picture.sameAs(shown()));
        menu().getMenu().performIdentifierAction(R.id.action_rotate_image, 0);
        Bitmap saved = TestPictures.read(AppDirs.workDir + "input_hd.png");
        assertEquals(20, saved.getWidth());
        assertEquals(40, saved.getHeight());
        // Two corner checks pin the direction. Bottom-left (0, 19) lands at top-left, and
        // top-right (39, 0) lands at bottom-right (19, 39), which is a clockwise quarter turn.
        assertEquals(picture.getPixel(0, 19), saved.getPixel(0, 0));
        assertEquals(picture.getPixel(39, 0), saved.getPixel(19, 39));
        assertTrue(saved.sameAs(shown()));
    }

    @Test
    public void rateOpensTheStorePage() {
        menu().getMenu().performIdentifierAction(R.id.action_rate, 0);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.loteapps.camera.blur.focus", intent.getDataString());
    }

    @Test
    public void editOpensTheCropScreen() {
        page.findViewById(R.id.editButton).performClick();
        assertEquals(CropActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
