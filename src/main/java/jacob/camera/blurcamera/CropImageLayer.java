/*
 * Two bitmaps, drawn unscaled and centred. BlurView.loadImage sets bitmap, and CropOverlay
 * replaces mutableBitmap with a turned or mirrored copy on each change, recycling the old one.
 * Drawing without scaling keeps one view pixel per picture pixel, which CropOverlay's centring
 * offsets rely on.
 */
package jacob.camera.blurcamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * The picture layer under an overlay: bitmap is the picture as loaded, mutableBitmap the copy that
 * is shown (turned or mirrored by the overlay), drawn centred in the view.
 */
public class CropImageLayer extends View {

    public Bitmap bitmap, mutableBitmap;

    public CropImageLayer(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap shown = mutableBitmap;
        // A missing or recycled picture is skipped, so a draw after release is empty.
        if (shown != null && !shown.isRecycled()) {
            canvas.drawBitmap(shown, (getWidth() - shown.getWidth()) / 2f, (getHeight() - shown.getHeight()) / 2f, null);
        }
    }

    /** Frees both bitmaps; a second call does nothing. */
    public void release() {
        // Both fields can hold the same object, so it is recycled only once.
        if (mutableBitmap != null && mutableBitmap != bitmap) {
            mutableBitmap.recycle();
        }
        if (bitmap != null) {
            bitmap.recycle();
        }
        bitmap = null;
        mutableBitmap = null;
    }
}
