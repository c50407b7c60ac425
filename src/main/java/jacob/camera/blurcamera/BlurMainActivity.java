package jacob.camera.blurcamera;

import android.app.Activity;

/**
 * The picked photo's page.
 */
public class BlurMainActivity extends Activity {

    void rotateImage() {
    }

    void rateApp() {
    }
}
