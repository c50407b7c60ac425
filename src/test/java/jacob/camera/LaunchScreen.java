/*
 * Renders the launcher screen into a bitmap the size of its window, then walks every view under
 * it. One run yields both a picture and a text log of the first page.
 */
package jacob.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import jacob.camera.editor.activity.FrontPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app from its launcher, writes target/front-page.png and prints the screen's texts. */
@RunWith(RobolectricTestRunner.class)
public class LaunchScreen {

    @Test
    public void start() throws Exception {
        View screen = Robolectric.setupActivity(FrontPageActivity.class).getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        System.out.println("Screen written to " + TestPictures.write(shot, new File("target/front-page.png").getAbsolutePath()));
        print(screen);
    }

    static void print(View view) {
        // isShown is false when the view or any ancestor is not visible, so hidden texts are left
        // out.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("Text on screen: " + ((TextView) view).getText());
        }
        // The instanceof test sits in the loop condition, so a leaf view runs the loop zero times.
        // Children print depth-first in layout order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
