/*
 * Walks the tutorial with the next button from its first page to past its last. It checks the
 * image's size, which asset each page shows, and that the last press closes the screen.
 */
package jacob.camera.blurcamera;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.loteapps.camera.blur.focus.R;

import jacob.camera.TestPictures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    TutorialActivity a;

    Bitmap shown() {
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.tutScreenImage)).getDrawable()).getBitmap();
    }

    Bitmap asset(int page) {
        // A fresh fragment is created only to reuse its asset loader; page images are numbered
        // from 1.
        return new TutorialPageFragment().loadBitmapFromAssets(a, "tutorial/" + page + ".png");
    }

    void next() {
        a.findViewById(R.id.tutorialNext).performClick();
        // idle(0) runs main-thread work that is already due, so a page change posted by the click
        // is applied before the next check.
        TestPictures.idle(0);
    }

    @Test
    public void pagesStepToTheLastWhoseButtonCloses() {
        a = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        TestPictures.idle(0);
        ImageView image = (ImageView) a.findViewById(R.id.tutScreenImage);
        DisplayMetrics screen = a.getResources().getDisplayMetrics();
        assertEquals(screen.widthPixels, image.getLayoutParams().width);
        // The height is truncated after scaling; a 470-pixel-high display would give 423.
        assertEquals((int) (screen.heightPixels * 0.9), image.getLayoutParams().height);
        assertTrue(shown().sameAs(asset(1)));
        next();
        next();
        assertTrue(shown().sameAs(asset(3)));
        assertFalse(a.isFinishing());
        next();
        assertTrue(a.isFinishing());
    }
}
