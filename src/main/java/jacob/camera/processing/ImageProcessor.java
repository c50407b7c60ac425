/*
 * Turns a file path into a bitmap and applies no filtering of its own.
 */
package jacob.camera.processing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Gives the editor's tasks the picture of a pending filter: the file at path, decoded, or null
 * when no file is given or it can't be read.
 */
public class ImageProcessor {

    /**
     * Only path is read; filter, input, context, params and action never change the result.
     */
    public Bitmap process(int filter, Bitmap input, String path, Context context, String[] params, String action) {
        if (path == null) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
