/*
 * Draws document graphics onto an Android Canvas: styled lines (dashed, double, thick, wavy),
 * rectangles, bitmaps and clip regions, and converts document units to device pixels. One shared
 * Paint carries colour and stroke width, and the style helpers change its width or path effect for
 * one draw and then restore it. The scale field holds zoom times display density, and every unit
 * conversion goes through it. A TextRenderer built here gets the same canvas through setCanvas,
 * which must be called before any drawing or clipping, since the constructor leaves the canvas
 * null.
 */
package com.lanrobex.sdk.word.demo.office.word.draw;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.DisplayMetrics;

import com.lanrobex.sdk.word.demo.office.word.ImageLoader;
import com.lanrobex.sdk.word.demo.office.word.text.Rect2;

public class GraphicsContext {

    /**
     * Style codes handled by drawLineStyled; STYLE_NONE draws nothing, and any code not listed
     * there is drawn as a solid line.
     */
    public static final int STYLE_SOLID = 1;
    public static final int STYLE_DOUBLE_LINE = 2;
    public static final int STYLE_THICK_LINE = 3;
    public static final int STYLE_DOT = 4;
    public static final int STYLE_DASH_SMALL = 5;
    public static final int STYLE_DASH_DOT = 6;
    public static final int STYLE_DASH_DOT_DOT = 7;
    public static final int STYLE_DASH_LARGE = 8;
    public static final int STYLE_WAVE = 9;
    public static final int STYLE_DOUBLE_WAVE = 10;
    public static final int STYLE_THICK_WAVE = 11;
    public static final int STYLE_NONE = 0;

    /**
     * Thick pattern codes: drawLineStyled widens the stroke to ceil(1.5 × width) before applying
     * the matching dash pattern.
     */
    public static final int THICK_DASH_DOT_DOT = 12;
    public static final int THICK_DASH_DOT = 13;
    public static final int THICK_DASH_SMALL = 14;
    public static final int THICK_DASH_LARGE = 15;
    public static final int THICK_DOT = 16;

    private static final float[] DASH_PATTERN_SMALL;

    static {
        // Dash entries are multiples of the stroke width; drawPatternLine multiplies each by the
        // current width and rounds up, so at width 2 the pattern 5, 2 becomes 10 pixels on and 4
        // off.
        DASH_PATTERN_SMALL = new float[2];
        DASH_PATTERN_SMALL[0] = 5;
        DASH_PATTERN_SMALL[1] = 2;
    }

    private static final float[] DASH_PATTERN_LARGE;

    static {
        DASH_PATTERN_LARGE = new float[2];
        DASH_PATTERN_LARGE[0] = 10;
        DASH_PATTERN_LARGE[1] = 4;
    }

    private static final float[] DOT_PATTERN;

    static {
        DOT_PATTERN = new float[2];
        DOT_PATTERN[0] = 1;
        DOT_PATTERN[1] = 1;
    }

    private static final float[] DASH_DOT_PATTERN;

    static {
        // Entries alternate on and off: a one-unit dot, a one-unit gap, a four-unit dash and a
        // one-unit gap.
        DASH_DOT_PATTERN = new float[4];
        DASH_DOT_PATTERN[0] = 1;
        DASH_DOT_PATTERN[1] = 1;
        DASH_DOT_PATTERN[2] = 4;
        DASH_DOT_PATTERN[3] = 1;
    }

    private static final float[] DASH_DOT_DOT_PATTERN;

    static {
        DASH_DOT_DOT_PATTERN = new float[6];
        DASH_DOT_DOT_PATTERN[0] = 1;
        DASH_DOT_DOT_PATTERN[1] = 1;
        DASH_DOT_DOT_PATTERN[2] = 1;
        DASH_DOT_DOT_PATTERN[3] = 1;
        DASH_DOT_DOT_PATTERN[4] = 3;
        DASH_DOT_DOT_PATTERN[5] = 1;
    }

    // scaled dash intervals, indexed by pattern length
    private float[][] dashCache = new float[][]{
            null,
            null,
            new float[2],
            null,
            new float[4], null,
            new float[6]
    };


    /**
     * Scratch buffer shared by unitDirection callers and buildWavePath, sized for the three points
     * of one cubic segment; each call overwrites it, so a result must be used before the next such
     * call.
     */
    private float[] tmpArray = new float[6];

    private TextMeasurer font;
    private TextRenderer textRenderer;
    private Rect clipRect;
    private Rect2 clipBounds;
    /**
     * Pixels per document unit, kept equal to zoom × metrics.density by setScale, getScale and
     * loadMetrics.
     */
    private float scale;


    private DisplayMetrics metrics;
    private Canvas canvas;
    public Paint paint;
    ImageLoader imageLoader;

    /**
     * Writes the unit normal of the segment, (y1 - y2, x2 - x1) divided by its length, into
     * dv[0..1]; e.g. (0,0) to (3,4) gives (-0.8, 0.6). Axis-aligned segments use signum instead of
     * hypot, and a zero-length segment yields (0,0).
     */
    public static void unitDirection(float x1, float y1, float x2, float y2, float[] dv) {
        y1 = y1 - y2;
        x2 = x2 - x1;
        if (y1 != 0) {
            if (x2 != 0) {
                float len = (float) Math.hypot(y1, x2);
                y1 /= len;
                x2 /= len;
            } else {
                y1 = Math.signum(y1);
            }
        } else {
            x2 = Math.signum(x2);
        }
        dv[0] = y1;
        dv[1] = x2;
    }

    /**
     * Density comes from default metrics until an Activity is supplied; with a null activity, as
     * in copy, scale stays at the default density.
     */
    public GraphicsContext(Activity activity, ImageLoader loader) {
        clipBounds = new Rect2();
        canvas = null;
        paint = new Paint();
        font = new TextMeasurer();
        textRenderer = new TextRenderer(font);
        metrics = new DisplayMetrics();
        metrics.setToDefaults();
        scale = metrics.density;
        this.imageLoader = loader;
        if (activity != null)
            loadMetrics(activity);
    }

    /**
     * Narrows the stored bounds, then REPLACE sets the canvas clip to exactly those bounds, so the
     * canvas clip always matches clipBounds instead of stacking with earlier clips.
     */
    public void clipToRect(Rect2 rect) {
        clipBounds.intersect(rect);
        canvas.clipRect(toRect(clipBounds), Region.Op.REPLACE);
    }

    /**
     * Builds a wave of k cubic segments along the line, each rising to +h and dipping to -h over
     * one period; returns null for a zero-length line so callers draw nothing.
     */
    private Path buildWavePath(float x1, float y1, float x2, float y2, float h) {
        float x = x2 - x1;
        float y = y2 - y1;
        float dist = 0;
        Path p = null;
        if (x != 0) {
            if (y != 0) {
                dist = (float) Math.hypot(x, y);
            } else {
                dist = Math.abs(x);
            }
        } else if (y != 0) {
            dist = Math.abs(y);
        } else {
            return null;
        }

        // With amplitude a = 1.8h, one period is about 3a long; e.g. a 60-pixel horizontal line
        // with h = 2 gives a = 3.6, k = round(60 / 10.8) = 6 and dx = 5, so six 10-pixel waves
        // fill it exactly.
        h *= 1.8f;
        int k = Math.round(dist / (h * 1.5f * 2f));
        if (k == 0) {
            k = 1;
        }

        // Axis-aligned lines use the signed x + y so the wave runs toward x2,y2 even when that is
        // leftward or upward; diagonals use the positive length and get their direction from the
        // rotation below.
        float dx = (x != 0 && y != 0 ? dist : x + y) / (k * 2);
        tmpArray[0] = dx;
        tmpArray[1] = h;
        tmpArray[2] = dx;
        tmpArray[3] = -h;
        tmpArray[4] = dx + dx;
        tmpArray[5] = 0;

        // A diagonal segment is rotated about the origin by the line's angle; a vertical one just
        // swaps coordinates; a horizontal one needs neither.
        if (x != 0) {
            if (y != 0) {
                Matrix m = new Matrix();
                m.setSinCos(y / dist, x / dist);
                m.mapPoints(tmpArray);
            }
        } else {
            // swap x and y
            float val = tmpArray[0];
            tmpArray[0] = tmpArray[1];
            tmpArray[1] = val;
            val = tmpArray[2];
            tmpArray[2] = tmpArray[3];
            tmpArray[3] = val;
            val = tmpArray[4];
            tmpArray[4] = tmpArray[5];
            tmpArray[5] = val;
        }

        // The template segment starts at the origin, and each addPath offset places a copy where
        // the previous one ended, starting from x1,y1.
        Path path = new Path();
        path.cubicTo(tmpArray[0], tmpArray[1], tmpArray[2], tmpArray[3], tmpArray[4],
                tmpArray[5]);

        p = new Path();
        float ddx = x1;
        float ddy = y1;
        while (k-- > 0) {
            p.addPath(path, ddx, ddy);
            ddx += tmpArray[4];
            ddy += tmpArray[5];
        }
        return p;
    }

    /**
     * The copy shares this context's DisplayMetrics object and scale but has its own paint and
     * clip bounds, no canvas and no Activity, so setCanvas is needed before it can draw.
     */
    public GraphicsContext copy() {
        GraphicsContext context = new GraphicsContext(null, imageLoader);
        context.metrics = metrics;
        context.scale = scale;
        return context;
    }

    public float toDevice(float length) {
        return length * scale;
    }

    /**
     * Stretches the whole bitmap into a width × height box at x,y, whatever the bitmap's own size.
     */
    public void drawBitmap(Bitmap bm, float x, float y, int width, int height) {
        Rect src = new Rect(0, 0, bm.getWidth(), bm.getHeight());
        RectF dest = new RectF(x, y, x + width, y + height);
        canvas.drawBitmap(bm, src, dest, null);
    }

    /**
     * Draws two parallel lines of width th, each offset by th along the normal; e.g. width 3 gives
     * th = 1.98 and centres 3.96 apart. The original width is restored afterwards.
     */
    public void drawDoubleLine(float x1, float y1, float x2, float y2) {
        float w = paint.getStrokeWidth();
        float th = w * 0.66f;
        if (th < 1) {
            th = 1;
        }

        float[] v = tmpArray;
        unitDirection(x1, y1, x2, y2, v);
        v[0] *= th;
        v[1] *= th;
        paint.setStrokeWidth(th);
        drawLine(x1 + v[0], y1 + v[1], x2 + v[0], y2 + v[1]);
        drawLine(x1 - v[0], y1 - v[1], x2 - v[0], y2 - v[1]);
        paint.setStrokeWidth(w);

    }

    /**
     * Scaled intervals go into the cached array whose length matches the pattern (2, 4 or 6), so
     * no new array is built per call; the paint's previous path effect is put back after drawing.
     */
    private void drawPatternLine(float x1, float y1, float x2, float y2, float[] pattern) {
        float[] p = dashCache[pattern.length];
        float w = paint.getStrokeWidth();
        int i = p.length;
        // The index --i is evaluated before the right side, so p[j] and pattern[j] always use the
        // same j, from the last entry down to 0.
        do {
            p[--i] = (float) Math.ceil(w * pattern[i]);
        } while (i > 0);

        PathEffect oldEffect = paint.getPathEffect();
        paint.setPathEffect(new DashPathEffect(p, 0));
        drawLine(x1, y1, x2, y2);
        paint.setPathEffect(oldEffect);
    }

    /**
     * Widens the stroke to ceil(1.5 × width) for the dashed draw; the dash lengths then scale with
     * this wider stroke, and the original width is restored.
     */
    private void drawThickPatternLine(float x1, float y1, float x2, float y2, float[] pattern) {
        float w = paint.getStrokeWidth();
        paint.setStrokeWidth((float) Math.ceil(1.5f * w));
        drawPatternLine(x1, y1, x2, y2, pattern);
        paint.setStrokeWidth(w);
    }

    public void drawThickLine(float x1, float y1, float x2, float y2) {
        float w = paint.getStrokeWidth();
        paint.setStrokeWidth((float) Math.ceil(1.5f * w));
        drawLine(x1, y1, x2, y2);
        paint.setStrokeWidth(w);
    }

    public void drawRectWithPaint(Rect2 rect, Paint p) {
        Rect r = toRect(rect);
        canvas.drawRect(r, p);
    }

    /**
     * Uses the paint's current style, so after fillRect this fills rather than outlines.
     */
    public void strokeRect(Rect2 rect) {
        Rect r = toRect(rect);
        canvas.drawRect(r, paint);
    }

    /**
     * Wave height follows the stroke width, at least 1; the stroke width itself is left unchanged.
     */
    public void drawWave(float x1, float y1, float x2, float y2) {
        float w = paint.getStrokeWidth();
        if (w < 1) {
            w = 1;
        }
        Path path = buildWavePath(x1, y1, x2, y2, w);
        if (path != null) {
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Both waves use half the stroke width for height and stroke, at least 1. unitDirection must
     * run after buildWavePath, because both write tmpArray. The path is shifted +v and then -2v,
     * so the copies sit h above and below the line.
     */
    public void drawDoubleWave(float x1, float y1, float x2, float y2) {
        float w = paint.getStrokeWidth();
        float h = 0.5f * w;
        if (h < 1) {
            h = 1;
        }
        Path path = buildWavePath(x1, y1, x2, y2, h);
        if (path != null) {
            float[] v = tmpArray;
            unitDirection(x1, y1, x2, y2, v);
            v[0] *= h;
            v[1] *= h;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(h);

            path.offset(v[0], v[1]);
            canvas.drawPath(path, paint);
            path.offset(-2 * v[0], -2 * v[1]);
            canvas.drawPath(path, paint);
            paint.setStrokeWidth(w);
        }
    }

    /**
     * Wave height is half the width, or 1 when the width is under 2, while the stroke is 1.5 ×
     * width for this draw only.
     */
    public void drawThickWave(float x1, float y1, float x2, float y2) {
        float w = paint.getStrokeWidth();
        float h = (w >= 2) ? 0.5f * w : 1;
        Path path = buildWavePath(x1, y1, x2, y2, h);
        if (path != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1.5f * w);
            canvas.drawPath(path, paint);
            paint.setStrokeWidth(w);
        }
    }

    /**
     * Divides by 6350, then applies the pixel scale; e.g. 63500 with scale 2 gives 20.
     */
    public float emuToPixels(int size) {
        return (float) size / 6350f * scale;
    }

    /**
     * Clears the flags and shader and sets FILL on the shared paint, and these stay in effect for
     * later draws that use the paint as it is.
     */
    public void fillRect(Rect2 rect) {
        Rect r = toRect(rect);
        paint.setFlags(0);
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(r, paint);
    }

    public TextMeasurer getFont() {
        return font;
    }

    public Rect2 getClipBounds() {
        return clipBounds;
    }

    public int getColor() {
        return paint.getColor();
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Returns only the zoom part of scale, the inverse of setScale.
     */
    public float getScale() {
        return scale / metrics.density;
    }

    /**
     * Refreshes the density from the default display and resets scale to it, which drops any zoom
     * set earlier.
     */
    public void loadMetrics(Activity activity) {
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.scale = metrics.density;
    }

    public void drawLine(float x1, float y1, float x2, float y2) {
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    /**
     * Dispatches a style code to the matching draw helper; each helper restores any stroke width
     * or path effect it changed.
     */
    public void drawLineStyled(float x1, float y1, float x2, float y2, int style) {
        switch (style) {
            case STYLE_NONE:
                break;

            case STYLE_DASH_LARGE:
                drawPatternLine(x1, y1, x2, y2, DASH_PATTERN_LARGE);
                break;

            case STYLE_DASH_SMALL:
                drawPatternLine(x1, y1, x2, y2, DASH_PATTERN_SMALL);
                break;

            case STYLE_DOT:
                drawPatternLine(x1, y1, x2, y2, DOT_PATTERN);
                break;

            case STYLE_DOUBLE_LINE:
                drawDoubleLine(x1, y1, x2, y2);
                break;

            case STYLE_DOUBLE_WAVE:
                drawDoubleWave(x1, y1, x2, y2);
                break;

            case STYLE_DASH_DOT:
                drawPatternLine(x1, y1, x2, y2, DASH_DOT_PATTERN);
                break;

            case STYLE_DASH_DOT_DOT:
                drawPatternLine(x1, y1, x2, y2, DASH_DOT_DOT_PATTERN);
                break;

            case STYLE_THICK_WAVE:
                drawThickWave(x1, y1, x2, y2);
                break;

            case STYLE_THICK_LINE:
                drawThickLine(x1, y1, x2, y2);
                break;

            case STYLE_WAVE:
                drawWave(x1, y1, x2, y2);
                break;

            // ** these are thick line styles with
            // dash patterns

            case THICK_DASH_DOT_DOT:
                drawThickPatternLine(x1, y1, x2, y2, DASH_DOT_DOT_PATTERN);
                break;

            case THICK_DASH_DOT:
                drawThickPatternLine(x1, y1, x2, y2, DASH_DOT_PATTERN);
                break;

            case THICK_DASH_SMALL:
                drawThickPatternLine(x1, y1, x2, y2, DASH_PATTERN_SMALL);
                break;

            case THICK_DASH_LARGE:
                drawThickPatternLine(x1, y1, x2, y2, DASH_PATTERN_LARGE);
                break;

            case THICK_DOT:
                drawThickPatternLine(x1, y1, x2, y2, DOT_PATTERN);
                break;

            case STYLE_SOLID:
            default:
                drawLine(x1, y1, x2, y2);
        }
    }

    /**
     * The inverse of emuToPixels, truncated toward zero, so a round trip can lose a fraction of a
     * unit.
     */
    public int toEmu(float x) {
        return (int) (x * 6350 / scale);
    }

    public int toTenthPoints(float x) {
        return (int) (x * 10 / scale);
    }

    public float toPixelsTwice(float pts) {
        return 2f * pts * scale;
    }

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
        textRenderer.setCanvas(this.canvas);
    }

    public void setClipRect(Rect2 rect) {
        clipBounds.copyFrom(rect);
        canvas.clipRect(toRect(rect), Region.Op.REPLACE);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    /**
     * The zoom factor is stored already multiplied by density, so the unit conversions need only
     * one multiply.
     */
    public void setScale(float scale) {
        this.scale = scale * metrics.density;
    }

    public void setStrokeWidth(float width) {
        paint.setStrokeWidth(width);
    }

    public TextRenderer getTextRenderer() {
        return textRenderer;
    }

    @SuppressWarnings("unused")
    private Rect2 toDocRect(Rect rect) {
        return new Rect2(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * Reuses a single Rect, so each returned value is overwritten by the next call and must not be
     * kept by the caller.
     */
    private Rect toRect(Rect2 rect) {
        if (clipRect != null)
            clipRect.set(rect.left, rect.top, rect.right, rect.bottom);
        else
            clipRect = new Rect(rect.left, rect.top, rect.right, rect.bottom);
        return clipRect;
    }

    /**
     * E.g. 120 tenths with scale 1.5 gives 18 pixels; toTenthPoints is the truncating inverse.
     */
    public float tenthPointsToPixels(int t) {
        return t * scale / 10;
    }
}
