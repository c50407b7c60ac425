/*
 * Setters store a setting and then call either update or reshape. update recomposes the shown
 * result from the cached picture, blur and glow. reshape also drops the cached glow layer, because
 * the glow follows the shape's outline. The blur itself is recomputed only in applyBlur, in
 * loadImage and when a touch ends, since zoom, radial and linear blurs depend on the focus centre
 * and are costly. render runs the whole chain on another bitmap for saves, building blur and glow
 * at that bitmap's size. The public mutators are synchronized on the view, so a setting, the
 * picture and the result drawn from them change together.
 */
package jacob.camera.blurcamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import jacob.camera.editor.activity.MainActivity;
import jacob.camera.overam.camera.CameraActivity;
import jacob.camera.utils.AppDirs;

/**
 * Shows the work picture, fitted to the view, with the chosen blur around a sharp focus shape
 * (inside it when blur mode is toggled), a colour overlay on the blurred part and a glow and
 * stroke along the shape. Every effect is kept as settings relative to the picture's size, so
 * the same effect can be drawn on a picture of any size (the full-size work picture, a save).
 */
public class BlurView extends View {

    /** The glow layer at the shown picture's size; rebuilt when null. */
    public Bitmap shapeOverlay;
    /** True while a blur is shown. */
    public boolean effectApplied;
    /** The focus shape on the shown picture, or null when there is none. */
    public Path selectedShape;
    /** Stroke width in pixels of the shown picture; the slider is five times this. */
    public float strokeWidthValue;
    /** The picture as shown, with every effect. */
    public Bitmap result;

    /**
     * Every effect is drawn on picture; blurred is its blur cached for the centre it was made at,
     * or null while no blur is shown.
     */
    Bitmap picture, blurred;
    /**
     * The folder holding input.png and input_hd.png; a null dir passed to loadImage keeps the last
     * one.
     */
    String dir;
    /**
     * Each loaded picture is handed to the layer, so the layer holds the same bitmap object.
     */
    CropImageLayer layer;
    /**
     * Told the new size when a pinch resizes the shape.
     */
    MainActivity activity;
    /** The camera screen showing this view, told a pinch's size as the editor is. */
    public CameraActivity camera;

    /**
     * The blur type in lower case; null means no blur has been chosen since the last reset.
     */
    String blurName;
    int blurAmount, blurStrength;
    /**
     * A shapeType of -1 means no shape; shapeSize is a percentage from 0 to 100.
     */
    int shapeType = -1, shapeSize = 50;
    /**
     * rotation is in degrees and is never wrapped; centerX and centerY are fractions of the
     * picture's width and height, 0.5 being the middle, and dragging does not clamp them.
     */
    float rotation, centerX = 0.5f, centerY = 0.5f;
    boolean blurInside;
    /**
     * strokeAlpha is a percentage, mapped to 0..255 when drawn.
     */
    int strokeAlpha = 100, pathColor = Color.WHITE;
    /**
     * glowAmount is a percentage that scales the glow's alpha; at 0 the glow layer stays
     * transparent.
     */
    int glowAmount, glowColor = Color.WHITE;
    /**
     * overlayAmount is the tint's opacity in percent, so 40 gives alpha 102.
     */
    int overlayAmount, overlayColor = Color.BLACK;

    /**
     * touchX and touchY hold the last event's position, so each move uses the step since the
     * previous event. pinchDistance is 0 except from a second finger going down until the next
     * down or up. pinchSize is the shape size when that pinch began.
     */
    float touchX, touchY, pinchDistance;
    int pinchSize;

    public BlurView(Context context) {
        super(context);
    }

    /** Joins the editor: the layer keeps the plain picture, and the work picture is shown. */
    public void attach(CropImageLayer layer, MainActivity activity) {
        this.layer = layer;
        this.activity = activity;
        // A null bitmap makes loadImage read input.png from AppDirs.dir and reset every effect.
        loadImage(null, null, AppDirs.dir);
    }

    /**
     * Shows bitmap with the current effects, or, when it is null, reloads the work picture
     * (dir + input.png) with no effect at all and the focus shape back in the middle.
     */
    public synchronized void loadImage(Bitmap bitmap, String effectName, String dir) {
        if (dir != null) {
            this.dir = dir;
        }
        // In the reset branch, clearShape(-1) drops the shape and zeros stroke, glow and overlay,
        // and effectApplied false leaves blurred null further down.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(this.dir + "input.png");
            blurName = null;
            effectApplied = false;
            clearShape(-1);
            selectedShape = null;
            blurInside = false;
            rotation = 0;
            centerX = centerY = 0.5f;
            shapeSize = 50;
        }
        picture = bitmap;
        // The layer gets the same object, not a copy.
        if (layer != null) {
            layer.bitmap = picture;
        }
        // The glow is dropped because the new picture may have another size; update rebuilds it.
        shapeOverlay = null;
        blurred = effectApplied ? blur(picture) : null;
        update();
    }

    /**
     * Blurs the picture by the type the name holds (Zoom, Radial, Linear; Gaussian otherwise).
     * amount and strength set the three that depend on the focus centre.
     */
    public synchronized void applyBlur(String name, int amount, int strength, Bitmap input, boolean flag) {
        // Lowercasing lets blur match zoom, radial and linear in any case. The blur is always
        // taken of picture, whatever bitmap is passed in.
        blurName = name.toLowerCase();
        blurAmount = amount;
        blurStrength = strength;
        effectApplied = true;
        // Computed once here and cached; later setters only recompose with it.
        blurred = blur(picture);
        update();
    }

    /** Focus shape id = axis + type; -1 removes the shape. */
    public synchronized void setType(int type) {
        clearShape(type);
        reshape();
    }

    /** Takes the shape type; a new shape starts without stroke, glow and overlay. */
    void clearShape(int type) {
        shapeType = type;
        strokeWidthValue = 0;
        strokeAlpha = 100;
        glowAmount = 0;
        overlayAmount = 0;
    }

    public synchronized void toggleBlurMode() {
        // update is enough here: the glow follows the outline, which does not change when inside
        // and outside swap.
        blurInside = !blurInside;
        update();
    }

    public synchronized void setSeekbarShapeSize(int size) {
        // reshape is needed because the glow traces the resized outline. Size 0 still leaves a
        // shape whose radius is a tenth of half the short side.
        shapeSize = size;
        reshape();
    }

    public int getSeekbarShapeSize() {
        return shapeSize;
    }

    public synchronized void rotateShape(String tag) {
        // Any tag other than "rotationPlus" turns the shape 15 degrees back.
        rotation += tag.equals("rotationPlus") ? 15 : -15;
        reshape();
    }

    public synchronized void setStrokeWidth(int width) {
        // A slider value of 50 gives 10 pixels on the shown picture, and compose scales that for
        // other sizes. update is enough, since the stroke is drawn in compose and not in the glow
        // layer.
        strokeWidthValue = width / 5f;
        update();
    }

    public synchronized void setStrokeAlpha(int alpha) {
        strokeAlpha = alpha;
        update();
    }

    public synchronized void setPathColor(int color) {
        pathColor = color;
        update();
    }

    public synchronized void setGlowAmount(int amount) {
        // reshape is needed because the cached glow layer has its amount and colour baked into its
        // pixels.
        glowAmount = amount;
        reshape();
    }

    public synchronized void setGlowColor(int color) {
        glowColor = color;
        reshape();
    }

    public synchronized void setColorOverlayAmount(int amount) {
        // update is enough, because compose lays the tint afresh each time.
        overlayAmount = amount;
        update();
    }

    public synchronized void setColorOverlay(int color) {
        overlayColor = color;
        update();
    }

    /** Writes bitmap (the shown picture when null) with the current effects into Pictures. */
    public synchronized String saveImage(Bitmap bitmap) {
        Bitmap base = bitmap != null ? bitmap : picture;
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        // The name carries the current time in milliseconds, so each save gets a new file.
        String path = new File(folder, "focus_blur_" + System.currentTimeMillis() + ".png").getAbsolutePath();
        // render blurs again at base's own size; null comes back when the PNG could not be
        // written.
        return write(render(base), path) ? path : null;
    }

    /**
     * Keeps the current effects in the work picture: bitmap (the shown picture when null) is
     * written as input.png and the full-size input_hd.png gets the same effects.
     */
    public synchronized String applyShape(Bitmap bitmap) {
        Bitmap base = bitmap != null ? bitmap : picture;
        // The full-size picture is rendered at its own size, so shape, centre and stroke land on
        // the same spots as on the shown picture. When it does not decode, only input.png is
        // written.
        Bitmap hd = BitmapFactory.decodeFile(dir + "input_hd.png");
        if (hd != null) {
            write(render(hd), dir + "input_hd.png");
        }
        write(render(base), dir + "input.png");
        return dir + "input.png";
    }

    public synchronized void release() {
        // With result recycled, onDraw draws nothing until update makes a new one; blurred and the
        // glow are only dropped.
        if (result != null) {
            result.recycle();
        }
        result = null;
        blurred = null;
        shapeOverlay = null;
    }

    /** Redraws after the shape or its glow changed. */
    void reshape() {
        shapeOverlay = null;
        update();
    }

    void update() {
        // Nothing is drawn before a picture is loaded.
        if (picture == null) {
            return;
        }
        // Rebuilt on every update, so onTouchEvent's null check tracks the current shape.
        selectedShape = shapePath(picture.getWidth(), picture.getHeight());
        if (shapeOverlay == null) {
            shapeOverlay = glowLayer(picture.getWidth(), picture.getHeight());
        }
        // The cached glow is passed in, so compose does not rebuild it.
        result = compose(picture, blurred, shapeOverlay);
        // Unlike invalidate, postInvalidate can be called from any thread.
        postInvalidate();
    }

    /** base with the current effects, blur included, at its own size. */
    Bitmap render(Bitmap base) {
        // With no glow argument, compose makes one at base's size, so a save recomputes both blur
        // and glow.
        return compose(base, effectApplied ? blur(base) : null, null);
    }

    public static boolean write(Bitmap bitmap, String path) {
        // PNG ignores the quality value. Any exception, such as a missing folder, returns false
        // instead of being thrown.
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Draws the effects on base: blurred (base itself when null) with the overlay tint outside
     * the shape, base inside it (swapped in blur mode), then the glow (made when null) and stroke.
     */
    Bitmap compose(Bitmap base, Bitmap blurredBase, Bitmap glow) {
        int w = base.getWidth(), h = base.getHeight();
        // soft is the blurred layer, or the plain picture when there is no blur, copied so the
        // tint does not touch the cached bitmap.
        Bitmap soft = (blurredBase != null ? blurredBase : base).copy(Bitmap.Config.ARGB_8888, true);
        // The tint covers the whole layer, with alpha set to overlayAmount percent of 255.
        new Canvas(soft).drawColor(Color.argb(overlayAmount * 255 / 100, Color.red(overlayColor),
                Color.green(overlayColor), Color.blue(overlayColor)));
        Path shape = shapePath(w, h);
        if (shape == null) {
            // With no shape, the whole picture is the blurred, tinted layer.
            return soft;
        }
        // out starts as the layer for outside the shape: soft normally, the sharp base in
        // blur-inside mode.
        Bitmap out = (blurInside ? base : soft).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader bitmap is the same size as out, so filling the path copies the other layer's
        // pixels exactly inside the shape.
        paint.setShader(new BitmapShader(blurInside ? soft : base, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawPath(shape, paint);
        // The glow goes over both regions and under the stroke.
        canvas.drawBitmap(glow != null ? glow : glowLayer(w, h), 0, 0, null);
        if (strokeWidthValue > 0) {
            Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
            stroke.setStyle(Paint.Style.STROKE);
            // The width is scaled from the shown picture's width, so 10 px on a 1000 px wide
            // picture becomes 40 px on a 4000 px save.
            stroke.setStrokeWidth(strokeWidthValue * w / picture.getWidth());
            stroke.setColor(pathColor);
            stroke.setAlpha(strokeAlpha * 255 / 100);
            canvas.drawPath(shape, stroke);
        }
        return out;
    }

    /** A soft halo in the glow colour around the shape's outline, at the glow amount. */
    Bitmap glowLayer(int w, int h) {
        // The layer starts fully transparent, so with no shape or zero glow it draws nothing.
        Bitmap glow = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Path shape = shapePath(w, h);
        if (shape == null || glowAmount == 0) {
            return glow;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        // The outline is painted thick, an eighth of the short side and at least 2 px, in the
        // paint's default opaque black; only its alpha is kept below.
        paint.setStrokeWidth(Math.max(2, Math.min(w, h) / 8f));
        new Canvas(glow).drawPath(shape, paint);
        int[] pixels = new int[w * h];
        glow.getPixels(pixels, 0, w, 0, 0, w, h);
        // For a 1000 x 800 picture this gives a 100 px outline blurred with radius 40.
        int radius = Math.max(1, Math.min(w, h) / 20);
        pixels = gaussian(pixels, w, h, radius);
        // The glow colour's own alpha is dropped; the blurred alpha replaces it.
        int rgb = glowColor & 0xffffff;
        for (int i = 0; i < pixels.length; i++) {
            // The alpha is doubled, capped at 255, then scaled by glowAmount: a blurred alpha of
            // 100 at amount 50 gives 100.
            int alpha = Math.min(255, (pixels[i] >>> 24) * 2) * glowAmount / 100;
            pixels[i] = alpha << 24 | rgb;
        }
        glow.setPixels(pixels, 0, w, 0, 0, w, h);
        return glow;
    }

    /** The focus shape on a w x h picture, or null when there is none. */
    Path shapePath(int w, int h) {
        if (shapeType < 0) {
            return null;
        }
        Path path = new Path();
        // Each case builds its shape in unit coordinates around the origin, with y pointing down.
        // Any other id except -1 gets the unit circle.
        switch (shapeType) {
            case 2:
                path.addRect(-0.85f, -0.85f, 0.85f, 0.85f, Path.Direction.CW);
                break;
            case 3:
                // Three points on the unit circle, apex up.
                polygon(path, 0, -1, 0.87f, 0.5f, -0.87f, 0.5f);
                break;
            case 11:
                path.moveTo(0, 1);
                path.cubicTo(-1.4f, 0.1f, -0.6f, -1.2f, 0, -0.5f);
                path.cubicTo(0.6f, -1.2f, 1.4f, 0.1f, 0, 1);
                break;
            case 12:
                float[] star = new float[20];
                for (int i = 0; i < 10; i++) {
                    // Ten points run from straight up in 36 degree steps, even ones at radius 1
                    // and odd ones at 0.45, giving five outer points.
                    double angle = Math.PI * (i / 5.0 - 0.5);
                    float radius = i % 2 == 0 ? 1 : 0.45f;
                    star[2 * i] = (float) (radius * Math.cos(angle));
                    star[2 * i + 1] = (float) (radius * Math.sin(angle));
                }
                polygon(path, star);
                break;
            case 13:
                // Four points, 0.7 wide and 1 tall on each side of the centre.
                polygon(path, 0, -1, 0.7f, 0, 0, 1, -0.7f, 0);
                break;
            default:
                path.addCircle(0, 0, 1, Path.Direction.CW);
        }
        // The radius runs from a tenth of half the short side up to all of it: size 50 on a 1000 x
        // 800 picture gives (0.1 + 0.45) x 400 = 220 px.
        float radius = (0.1f + 0.9f * shapeSize / 100f) * Math.min(w, h) / 2f;
        Matrix matrix = new Matrix();
        matrix.setScale(radius, radius);
        // Scaling and rotation happen about the origin, before the shape is moved to the focus
        // centre, so it turns about its own centre.
        matrix.postRotate(rotation);
        matrix.postTranslate(centerX * w, centerY * h);
        path.transform(matrix);
        return path;
    }

    /**
     * points are x, y pairs, and the path closes back to the first one.
     */
    static void polygon(Path path, float... points) {
        path.moveTo(points[0], points[1]);
        for (int i = 2; i < points.length; i += 2) {
            path.lineTo(points[i], points[i + 1]);
        }
        path.close();
    }

    /** The picture blurred by the chosen type, amount and strength; null when there is none. */
    Bitmap blur(Bitmap base) {
        if (blurName == null || base == null) {
            return null;
        }
        int w = base.getWidth(), h = base.getHeight();
        int[] source = new int[w * h];
        base.getPixels(source, 0, w, 0, 0, w, h);
        int[] out;
        // strength turns blurStrength into a 0..1 weight; the Gaussian blur uses neither the
        // strength nor the centre.
        float cx = centerX * w, cy = centerY * h, strength = blurStrength / 100f;
        if (blurName.contains("zoom")) {
            out = new int[w * h];
            // Zoom takes 12 samples on the line from the pixel toward the centre, with t running
            // from 1 down to 1 - length. Amount 100 gives length 0.3, so a pixel 200 px from the
            // centre averages points between 200 and 140 px out.
            float length = blurAmount / 100f * 0.3f;
            int samples = 12;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int a = 0, r = 0, g = 0, b = 0;
                    for (int k = 0; k < samples; k++) {
                        float t = 1 - length * k / (samples - 1);
                        // Sample positions are truncated and clamped to the picture's edges.
                        int c = source[Math.max(0, Math.min(h - 1, (int) (cy + (y - cy) * t))) * w
                                + Math.max(0, Math.min(w - 1, (int) (cx + (x - cx) * t)))];
                        a += c >>> 24;
                        r += c >> 16 & 0xff;
                        g += c >> 8 & 0xff;
                        b += c & 0xff;
                    }
                    // The average is mixed with the sharp pixel by strength.
                    out[y * w + x] = mix(source[y * w + x], (a / samples) << 24 | (r / samples) << 16 | (g / samples) << 8 | b / samples, strength);
                }
            }
        } else {
            // The radius is amount percent of a twelfth of the width, so amount 50 on 1200 px
            // gives 50. Below 1, gaussian returns the source unchanged.
            int radius = Math.round(blurAmount / 100f * w / 12f);
            out = gaussian(source, w, h, radius);
            boolean radial = blurName.contains("radial"), linear = blurName.contains("linear");
            if (radial || linear) {
                float far = (float) Math.hypot(w / 2f, h / 2f), band = h * 0.1f;
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        // Radial weight grows from 0 at the centre to 1 at the distance of half
                        // the diagonal. Linear keeps a sharp band of 10% of the height on each
                        // side of the centre, then ramps to full blur over the next 30%: at 0.25h
                        // away the weight is 0.5.
                        float weight = radial ? (float) Math.hypot(x - cx, y - cy) / far
                                : (Math.abs(y - cy) - band) / (h * 0.3f);
                        // The weight is clamped to 0..1 before strength is applied, so strength
                        // caps the blur reached at the far edge.
                        weight = Math.max(0, Math.min(1, weight)) * strength;
                        out[y * w + x] = mix(source[y * w + x], out[y * w + x], weight);
                    }
                }
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Blends each of the four 8-bit channels, alpha included, in a straight line: weight 0 gives
     * from, 1 gives to, and 0.5 the rounded midpoint.
     */
    static int mix(int from, int to, float weight) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = from >>> shift & 0xff, b = to >>> shift & 0xff;
            result |= Math.round(a + (b - a) * weight) << shift;
        }
        return result;
    }

    /** Three box blurs of the given radius (near a Gaussian), across then down, on each channel. */
    static int[] gaussian(int[] in, int w, int h, int radius) {
        // Below radius 1 the same array is returned, not a copy.
        if (radius < 1) {
            return in;
        }
        // across is reused as scratch for every horizontal pass; in is only read.
        int[] across = new int[in.length], out = in;
        for (int i = 0; i < 3; i++) {
            // The horizontal pass covers h rows, each w long, with pixels one apart.
            pass(out, across, w, h, 1, w, radius);
            out = new int[in.length];
            // The vertical pass covers w columns, each h long, with pixels w apart.
            pass(across, out, h, w, w, 1, radius);
        }
        return out;
    }

    /** Averages each of lines lines of length values (step apart; lines lineStep apart). */
    static void pass(int[] in, int[] out, int length, int lines, int step, int lineStep, int radius) {
        // Running sums of A, R, G and B over a window of 2 x radius + 1 values.
        int[] sum = new int[4];
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            java.util.Arrays.fill(sum, 0);
            // The window for the first value; positions before the line's start repeat its first
            // value.
            for (int i = -radius; i <= radius; i++) {
                add(sum, in[start + Math.max(0, Math.min(length - 1, i)) * step], 1);
            }
            int count = 2 * radius + 1;
            for (int i = 0; i < length; i++) {
                // Integer division truncates, so each pass can lose part of a level.
                out[start + i * step] = (sum[0] / count) << 24 | (sum[1] / count) << 16 | (sum[2] / count) << 8 | sum[3] / count;
                // The window slides: the value radius + 1 ahead enters, clamped to the line's end,
                // and the one radius behind leaves, clamped to its start.
                add(sum, in[start + Math.min(length - 1, i + radius + 1) * step], 1);
                add(sum, in[start + Math.max(0, i - radius) * step], -1);
            }
        }
    }

    static void add(int[] sum, int color, int sign) {
        // The order A, R, G, B matches the packing in pass.
        sum[0] += sign * (color >>> 24);
        sum[1] += sign * (color >> 16 & 0xff);
        sum[2] += sign * (color >> 8 & 0xff);
        sum[3] += sign * (color & 0xff);
    }

    /** Where the shown picture sits in the view: its scale and left and top offsets. */
    float[] fit() {
        // The smaller of the two ratios makes the whole picture fit: a 1000 x 800 result in a 1080
        // x 1500 view gets scale 1.08, left 0 and top 318. result must be non-null, and both
        // callers check first.
        float scale = Math.min(getWidth() / (float) result.getWidth(), getHeight() / (float) result.getHeight());
        return new float[]{scale, (getWidth() - result.getWidth() * scale) / 2, (getHeight() - result.getHeight() * scale) / 2};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The field is read once, so the check and the draw use the same bitmap.
        Bitmap shown = result;
        if (shown == null || shown.isRecycled()) {
            return;
        }
        float[] fit = fit();
        // Filtering smooths the scaled draw.
        canvas.drawBitmap(shown, null, new RectF(fit[1], fit[2], fit[1] + shown.getWidth() * fit[0],
                fit[2] + shown.getHeight() * fit[0]), new Paint(Paint.FILTER_BITMAP_FLAG));
    }

    /** One finger moves the focus shape; two fingers resize it and report the size. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (selectedShape == null || result == null) {
            // Returning false leaves the events to other views when there is nothing to move.
            return false;
        }
        float[] fit = fit();
        if (event.getPointerCount() > 1) {
            float distance = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
            // A second finger going down records the starting spread and size.
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                pinchDistance = distance;
                pinchSize = shapeSize;
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && pinchDistance > 0) {
                // The size scales with the finger spread and is clamped to 0..100: size 40 at a
                // 200 px spread becomes 60 at 300 px.
                setSeekbarShapeSize(Math.max(0, Math.min(100, Math.round(pinchSize * distance / pinchDistance))));
                // Each host that is set is passed the new size.
                if (activity != null) {
                    activity.onSeekBarSize(shapeSize);
                }
                if (camera != null) {
                    camera.onSeekBarSize(shapeSize);
                }
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && pinchDistance == 0) {
            // A one-finger drag counts only when no pinch has begun since the last down, so
            // lifting one of two fingers does not make the shape jump.
            synchronized (this) {
                // Dividing by scale and picture size turns view pixels into fractions: 108 px at
                // scale 1.08 on a 1000 px picture moves the centre by 0.1.
                centerX += (event.getX() - touchX) / fit[0] / result.getWidth();
                centerY += (event.getY() - touchY) / fit[0] / result.getHeight();
                // Only reshape runs while dragging, so the blur stays centred on the old spot
                // until the finger lifts.
                reshape();
            }
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            synchronized (this) {
                // The costly blur is redone once, at the new centre, when the finger lifts.
                blurred = effectApplied ? blur(picture) : null;
                update();
            }
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_UP) {
            // Ends any pinch, so the next single-finger move counts.
            pinchDistance = 0;
        }
        // Stored on every event, so the first move after a down measures from the down.
        touchX = event.getX();
        touchY = event.getY();
        return true;
    }
}
