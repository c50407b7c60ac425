/*
 * Stand-in for the GL filter renderer (a renderer is not rebuilt). It draws nothing on the
 * GLSurfaceView: it keeps the image handed in (a(Bitmap), read back by c()) and the filter number
 * (a(int)); a(null, null) captures, and d() is the captured image drawn through a simple colour
 * matrix chosen by the filter number (0 leaves the picture as it is).
 */
package com.seu.magicfilter.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;

public class b {

    /** Colour matrices by filter number: 0 none, 1 grey, 2 sepia, 3 invert, 4 warm, 5 cool. */
    static final float[][] MATRICES = {
            null,
            {0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0, 0, 0, 0, 1, 0},
            {0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0},
            {-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0},
            {1.2f, 0, 0, 0, 10, 0, 1, 0, 0, 0, 0, 0, 0.8f, 0, 0, 0, 0, 0, 1, 0},
            {0.8f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1.2f, 0, 10, 0, 0, 0, 1, 0}};

    final Context context;
    final GLSurfaceView surface;
    Bitmap image, captured;
    int filter;

    public b(Context context, GLSurfaceView surface) {
        this.context = context;
        this.surface = surface;
    }

    public void a(Bitmap image) {
        this.image = image;
    }

    public void a(int filter) {
        this.filter = filter;
    }

    /** Captures the image through the current filter. */
    public void a(Object unusedA, Object unusedB) {
        if (image == null) {
            captured = null;
            return;
        }
        captured = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        if (filter > 0 && filter < MATRICES.length) {
            paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(MATRICES[filter])));
        }
        new Canvas(captured).drawBitmap(image, 0, 0, paint);
    }

    public Bitmap c() {
        return image;
    }

    public Bitmap d() {
        return captured;
    }
}
