package jacob.camera.blurcamera;

import android.app.Activity;

/**
 * The tutorial pages.
 */
public class TutorialActivity extends Activity {

    public int screenWidth, screenHeight;
}
