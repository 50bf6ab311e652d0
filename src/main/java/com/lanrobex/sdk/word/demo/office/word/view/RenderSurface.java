/*
 * Offscreen ARGB_8888 bitmap with a canvas drawing into it. resize allocates the pair to match a
 * clip. Until it does, or after close, canvas is null and drawBackground and fillColor do nothing.
 * drawBackground fills the whole bitmap with the white fill paint set up in the constructor.
 */
package com.lanrobex.sdk.word.demo.office.word.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import com.lanrobex.sdk.word.demo.office.word.text.Rect2;

public class RenderSurface
{
    private Bitmap bitmap;

    private Canvas canvas = null;

    private Paint paint;

    public RenderSurface()
    {
        bitmap = null;
        paint = new Paint();
        paint.setFlags(0);
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
    }

    public Canvas getCanvas()
    {
        return canvas;
    }

    public void drawBackground()
    {
        if (canvas != null && bitmap != null)
        {
            canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        }
    }

    public void close()
    {
        if (canvas != null)
        {
            if (bitmap != null)
            {
                canvas = null;
                bitmap.recycle();
                bitmap = null;
                System.gc();
                System.runFinalization();
                System.gc();
            }
        }

    }

    public Bitmap getBitmap()
    {
        return bitmap;
    }

    public void fillColor(int color)
    {
        if (canvas != null)
        {
            canvas.drawColor(color);
        }
    }

    public void resize(Rect2 clip)
    {
        if (null != bitmap)
        {
            // A clip of the current size keeps the existing bitmap and canvas, so repeated resizes
            // do not reallocate.
            if (clip.width() == bitmap.getWidth() && clip.height() == bitmap.getHeight())
            {
                return;
            }
        }

        // The canvas is dropped before recycling so getCanvas never hands out one bound to a
        // recycled bitmap.
        canvas = null;
        if (bitmap != null)
        {
            bitmap.recycle();
        }
        bitmap = null;

        // A zero or negative width or height leaves both bitmap and canvas null.
        if (clip.width() > 0 && clip.height() > 0)
        {
            bitmap = Bitmap.createBitmap(clip.width(), clip.height(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }
    }
}
