/*
 * Builds synthetic test bitmaps and saves and loads them as PNG. It also steers Robolectric's
 * AsyncTask executor and main looper, so tests decide when app work runs.
 */
package jacob.camera;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import java.io.FileOutputStream;
import java.time.Duration;

import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Shared test helpers: pictures whose pixels tell where they came from, and running the app's tasks. */
public final class TestPictures {

    /** red = x, green = y (scaled to 0..255), blue = a checkerboard of 4-pixel squares (0 or 255). */
    public static Bitmap picture(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // w and h must be at least 2 because w - 1 and h - 1 are divisors. At x = w - 1
                // red is exactly 255. Pixel (5, 2) gets blue 255 because 5 / 4 + 2 / 4 = 1 is odd.
                b.setPixel(x, y, Color.rgb(x * 255 / (w - 1), y * 255 / (h - 1), ((x / 4 + y / 4) % 2) * 255));
            }
        }
        return b;
    }

    public static String write(Bitmap b, String path) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so a bitmap read back matches the written one pixel for pixel and
            // sameAs comparisons hold.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return path;
    }

    public static Bitmap read(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** Makes AsyncTasks run their background part at once, on the calling thread. */
    public static void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Runs what the main thread has due within the given time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
