/*
 * Checks the front page's two entry points: the gallery button's pick request and what a returned
 * result does, and the camera button's launch. JUnit makes a new test instance per test, so each
 * test gets a fresh activity from the field initialiser.
 */
package jacob.camera.editor.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.loteapps.camera.blur.focus.R;

import java.io.File;

import jacob.camera.TestPictures;
import jacob.camera.blurcamera.BlurMainActivity;
import jacob.camera.overam.camera.CameraActivity;
import jacob.camera.utils.AppDirs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrontPageActivityTest {

    FrontPageActivity front = Robolectric.setupActivity(FrontPageActivity.class);

    Intent pick() {
        front.findViewById(R.id.galleryButton).performClick();
        // getNextStartedActivity removes the intent it returns, so later calls see only activities
        // started after the pick.
        Intent intent = shadowOf(front).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, intent.getAction());
        assertEquals("image/*", intent.getType());
        return intent;
    }

    @Test
    public void galleryCopiesThePickedPictureAndOpensThePhotoPage() throws Exception {
        Bitmap picked = TestPictures.picture(30, 20);
        // The picked file sits in the cache folder, outside the work folder the result is copied
        // to.
        File file = new File(TestPictures.write(picked, front.getCacheDir() + "/picked.png"));
        shadowOf(front).receiveResult(pick(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // sameAs after a PNG round trip shows that the copy kept every pixel.
        assertTrue(picked.sameAs(TestPictures.read(AppDirs.workDir + "input_hd.png")));
        assertEquals(BlurMainActivity.class.getName(), shadowOf(front).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCancelledPickWritesNothingAndStays() {
        // A cancelled result carries no data intent, so null is passed.
        shadowOf(front).receiveResult(pick(), Activity.RESULT_CANCELED, null);
        assertFalse(new File(AppDirs.workDir + "input_hd.png").exists());
        // Null here works only because pick() already consumed the gallery intent.
        assertNull(shadowOf(front).getNextStartedActivity());
    }

    @Test
    public void cameraOpensTheCameraScreen() {
        front.findViewById(R.id.cameraButton).performClick();
        assertEquals(CameraActivity.class.getName(), shadowOf(front).getNextStartedActivity().getComponent().getClassName());
    }
}
