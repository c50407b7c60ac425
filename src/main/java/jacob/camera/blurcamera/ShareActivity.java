package jacob.camera.blurcamera;

import android.app.Activity;

public class ShareActivity extends Activity {
}
