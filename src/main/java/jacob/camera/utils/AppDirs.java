/*
 * Publishes one folder path in static fields so that any class can join it with a file name.
 */
package jacob.camera.utils;

import android.app.Application;

import java.io.File;

/**
 * The folder that holds the work pictures (input_hd.png, input.png). It is the app's files folder,
 * set when the application starts; dir and workDir name the same folder, with a trailing separator.
 */
public class AppDirs extends Application {

    public static String dir, workDir;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both fields stay null until this runs.
        dir = workDir = getFilesDir().getAbsolutePath() + File.separator;
    }
}
