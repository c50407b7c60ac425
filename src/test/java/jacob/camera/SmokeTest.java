package jacob.camera;

import static org.junit.Assert.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import jacob.camera.editor.activity.FrontPageActivity;
import jacob.camera.utils.AppDirs;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test public void starts() {
        FrontPageActivity a = Robolectric.setupActivity(FrontPageActivity.class);
        assertNotNull(AppDirs.dir);
        System.out.println("DIR " + AppDirs.dir);
    }
}
