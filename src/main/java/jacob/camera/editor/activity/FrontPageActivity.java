package jacob.camera.editor.activity;

import android.app.Activity;

/**
 * The launcher: Gallery and Camera buttons.
 */
public class FrontPageActivity extends Activity {
}
