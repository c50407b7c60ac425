/*
 * setBitmap takes the display picture and clears the recorded turns. setLowerView must come before
 * setRotationFlip, which turns the layer's mutableBitmap and adds the same step to turn. Touches
 * are converted from view coordinates to picture coordinates by the same centring offset the layer
 * draws with, then move or resize frame. saveCrop reads the full-size picture from the work
 * folder, applies turn and maps frame onto it in proportion to the shown size, so the crop matches
 * what was framed at any resolution.
 */
package jacob.camera.editor.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

import jacob.camera.blurcamera.CropImageLayer;
import jacob.camera.exception.CropException;
import jacob.camera.utils.AppDirs;

/**
 * The crop frame over the picture. The frame is kept in the coordinates of the shown picture (the
 * display bitmap after the chosen turns and mirrors), which is centred in the view just as the
 * lower layer draws it. Dragging inside the frame moves it, dragging a corner resizes it.
 */
public class CropOverlay extends View {

    /**
     * What the current touch started on: nothing, the frame's inside, or a corner.
     */
    static final int NONE = 0, MOVE = 1, CORNER = 2;

    /**
     * Only checked in onDraw and written as the fallback in saveCrop.
     */
    Bitmap bitmap;
    CropImageLayer lowerView;
    // The turns and mirrors chosen so far, as they apply to the picture as loaded.
    Matrix turn = new Matrix();
    /**
     * shownWidth and shownHeight follow the shown picture after turns. handleSize is both a
     * corner's touch radius and the smallest side a corner drag allows before the ratio is
     * applied.
     */
    int shownWidth, shownHeight, handleSize, mode = NONE;
    // Frame width:height, 0 for any shape.
    float ratio, lastX, lastY;
    /**
     * Which corner the current drag holds, chosen on touch down.
     */
    boolean leftCorner, topCorner;
    /**
     * Kept in shown-picture pixels, with the origin at its top left.
     */
    RectF frame = new RectF();
    Paint dimPaint = new Paint(), framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropOverlay(Context context) {
        super(context);
        // Dims the picture outside the frame.
        dimPaint.setColor(Color.argb(140, 0, 0, 0));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
    }

    /** Places the frame over the whole of the display picture; screenWidth sets the corner handle size. */
    public void setBitmap(Bitmap bitmap, int screenWidth, int screenHeight, boolean flag) {
        this.bitmap = bitmap;
        shownWidth = bitmap.getWidth();
        shownHeight = bitmap.getHeight();
        // A 1080 px wide screen, for example, gives 90 px handles.
        handleSize = screenWidth / 12;
        // A new picture starts unturned.
        turn.reset();
        fitFrame();
    }

    public void setLowerView(CropImageLayer layer) {
        lowerView = layer;
    }

    /** Turns or mirrors the layer's shown picture and refits the frame. */
    public void setRotationFlip(String tag) {
        Matrix m = new Matrix();
        if (tag.equals("RotateLeft")) {
            // An unknown tag leaves m as the identity, so the picture is still copied and the old
            // one recycled.
            m.postRotate(-90);
        } else if (tag.equals("RotateRight")) {
            m.postRotate(90);
        } else if (tag.equals("FlipVertical")) {
            m.postScale(1, -1);
        } else if (tag.equals("FlipHorizontal")) {
            m.postScale(-1, 1);
        }
        // postConcat applies this step after the earlier ones, so turn maps the loaded picture to
        // the shown one, as saveCrop needs.
        turn.postConcat(m);
        Bitmap shown = lowerView.mutableBitmap;
        // createBitmap moves the result to the origin, and a quarter turn swaps the sides, so 1000
        // x 750 becomes 750 x 1000.
        lowerView.mutableBitmap = Bitmap.createBitmap(shown, 0, 0, shown.getWidth(), shown.getHeight(), m, false);
        // The old copy is freed at once, so nothing else may keep using it.
        shown.recycle();
        shownWidth = lowerView.mutableBitmap.getWidth();
        shownHeight = lowerView.mutableBitmap.getHeight();
        lowerView.invalidate();
        // The frame is refitted rather than turned, since the old rectangle may not fit the new
        // sides.
        fitFrame();
    }

    /** "free", "insta" (4:5) or "w:h". */
    public void setCropRatio(String tag) {
        if (tag.equals("free")) {
            ratio = 0;
        } else if (tag.equals("insta")) {
            ratio = 4 / 5f;
        } else {
            String[] sides = tag.split(":");
            // "16:9" gives 1.78; a tag with no colon, or with a side that is not a number, throws.
            ratio = Float.parseFloat(sides[0]) / Float.parseFloat(sides[1]);
        }
        fitFrame();
    }

    /** The largest frame of the chosen ratio that fits the shown picture, centred. */
    void fitFrame() {
        float w = shownWidth, h = shownHeight;
        if (ratio > 0) {
            // A picture wider than the ratio has its width trimmed, otherwise its height: 1000 x
            // 750 at 4:5 gives 600 x 750, placed at 200, 0, 800, 750.
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        frame.set((shownWidth - w) / 2, (shownHeight - h) / 2, (shownWidth + w) / 2, (shownHeight + h) / 2);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Removing the centring offset the layer draws with turns view coordinates into picture
        // coordinates.
        float x = event.getX() - (getWidth() - shownWidth) / 2f, y = event.getY() - (getHeight() - shownHeight) / 2f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearest corner is chosen edge by edge. The touch grabs it when within
                // handleSize, even just outside the frame.
                leftCorner = Math.abs(x - frame.left) < Math.abs(x - frame.right);
                topCorner = Math.abs(y - frame.top) < Math.abs(y - frame.bottom);
                float cornerX = leftCorner ? frame.left : frame.right, cornerY = topCorner ? frame.top : frame.bottom;
                if (Math.hypot(x - cornerX, y - cornerY) < handleSize) {
                    mode = CORNER;
                } else {
                    mode = frame.contains(x, y) ? MOVE : NONE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    // Each step is clamped so the frame stays inside the picture, so at an edge
                    // the finger can run ahead of it.
                    frame.offset(Math.max(-frame.left, Math.min(shownWidth - frame.right, x - lastX)),
                            Math.max(-frame.top, Math.min(shownHeight - frame.bottom, y - lastY)));
                } else if (mode == CORNER) {
                    dragCorner(x, y);
                }
                invalidate();
                break;
            // Up, cancel and pointer changes end the drag.
            default:
                mode = NONE;
        }
        // Stored on every event, so moves use per-event steps.
        lastX = x;
        lastY = y;
        return true;
    }

    /** Moves the dragged corner to (x, y) within the picture; the opposite corner stays and the ratio holds. */
    void dragCorner(float x, float y) {
        // The opposite corner stays put.
        float fixedX = leftCorner ? frame.right : frame.left, fixedY = topCorner ? frame.bottom : frame.top;
        float w = leftCorner ? fixedX - x : x - fixedX, h = topCorner ? fixedY - y : y - fixedY;
        // Width and height are kept at least handleSize and no larger than the space to the
        // picture's edge, then the ratio shrinks the longer one. Dragging the top-left corner to
        // 300, 200, with the other corner at 800, 750 and ratio 4:5, gives 440 x 550, which is the
        // frame 360, 200, 800, 750.
        w = Math.min(Math.max(w, handleSize), leftCorner ? fixedX : shownWidth - fixedX);
        h = Math.min(Math.max(h, handleSize), topCorner ? fixedY : shownHeight - fixedY);
        if (ratio > 0) {
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        frame.set(leftCorner ? fixedX - w : fixedX, topCorner ? fixedY - h : fixedY,
                leftCorner ? fixedX : fixedX + w, topCorner ? fixedY : fixedY + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before setBitmap or after release.
        Bitmap b = bitmap;
        if (b == null || b.isRecycled()) {
            return;
        }
        float left = (getWidth() - shownWidth) / 2f, top = (getHeight() - shownHeight) / 2f;
        float right = left + shownWidth, bottom = top + shownHeight;
        RectF f = new RectF(frame);
        f.offset(left, top);
        // Four strips are dimmed: full width above and below the frame, and to its left and right
        // between its top and bottom, so no area is dimmed twice.
        canvas.drawRect(left, top, right, f.top, dimPaint);
        canvas.drawRect(left, f.bottom, right, bottom, dimPaint);
        canvas.drawRect(left, f.top, f.left, f.bottom, dimPaint);
        canvas.drawRect(f.right, f.top, right, f.bottom, dimPaint);
        canvas.drawRect(f, framePaint);
        for (int i = 0; i < 4; i++) {
            // Even i picks the left side and the first two pick the top, which covers all four
            // corners; each mark is a quarter of the touch radius.
            canvas.drawCircle(i % 2 == 0 ? f.left : f.right, i < 2 ? f.top : f.bottom, handleSize / 4f, framePaint);
        }
    }

    /**
     * Turns and mirrors the full-size picture as shown, cuts out the frame's area and writes it
     * as input_hd.png, with a copy fitted to the display box as input.png. Returns the path, or
     * "error" when only the uncropped picture could be written.
     */
    public String saveCrop() throws CropException {
        String path = AppDirs.dir + "input_hd.png";
        try {
            // A decode failure gives null, which throws below and ends in the fallback.
            Bitmap full = BitmapFactory.decodeFile(AppDirs.workDir + "input_hd.png");
            // The same turns as the layer, applied to the full-size picture, so its shape matches
            // the shown one.
            Bitmap turned = Bitmap.createBitmap(full, 0, 0, full.getWidth(), full.getHeight(), turn, false);
            int w = turned.getWidth(), h = turned.getHeight();
            // The frame is mapped in proportion and clamped: a left edge at 200 of 1000 shown
            // becomes 800 of 4000.
            int left = Math.max(0, Math.round(frame.left / shownWidth * w));
            int top = Math.max(0, Math.round(frame.top / shownHeight * h));
            int right = Math.min(w, Math.round(frame.right / shownWidth * w));
            int bottom = Math.min(h, Math.round(frame.bottom / shownHeight * h));
            Bitmap crop = Bitmap.createBitmap(turned, left, top, right - left, bottom - top);
            // The crop is scaled to fit the shown box: 2400 x 3000 into 1000 x 750 takes scale
            // 0.25 and gives 600 x 750.
            float scale = Math.min(shownWidth / (float) crop.getWidth(), shownHeight / (float) crop.getHeight());
            Bitmap small = Bitmap.createScaledBitmap(crop, Math.round(crop.getWidth() * scale), Math.round(crop.getHeight() * scale), true);
            // These are the files BlurView.attach and applyShape read next: input.png and
            // input_hd.png in AppDirs.dir.
            write(crop, path);
            write(small, AppDirs.dir + "input.png");
            small.recycle();
            crop.recycle();
            turned.recycle();
            full.recycle();
            return path;
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            try {
                // dir and workDir are one folder, so input_hd.png is still the whole picture.
                write(bitmap, AppDirs.dir + "input.png");
                // "error" tells the caller the crop was not applied, though input.png now holds
                // the display picture.
                return "error";
            } catch (Exception e2) {
                // The caller gets an exception, with its cause, only when even the fallback write
                // fails.
                throw new CropException("The picture could not be written", e2);
            }
        }
    }

    static void write(Bitmap b, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // A false from compress becomes an IOException, so saveCrop falls back instead of
            // reporting success.
            if (!b.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("Could not write " + path);
            }
        }
    }

    /** Frees the display picture; a second call does nothing. */
    public void release() {
        if (bitmap != null) {
            bitmap.recycle();
        }
        bitmap = null;
    }

    public void resume() {
        // Only redraws; the frame and the turns are kept.
        invalidate();
    }
}
