/*
 * Holds a brush (style, colour, hatch index) read from a record and, on each draw, builds a Paint
 * from it and makes that the device's fill paint. Solid brushes paint the colour, null brushes a
 * Paint with zero alpha, hatched brushes an 8x8 tile repeated in both directions, and any other
 * style paints red with a warning.
 */
package com.lanrobex.wmf.records;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.Log;

import com.lanrobex.metafile.render.Debuggable;
import com.lanrobex.metafile.render.DrawableObject;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;
import com.lanrobex.wmf.enums.BrushStyle;

import java.io.IOException;

public class LogBrush implements DrawableObject, Debuggable {
	
	protected BrushStyle brushStyle;
	protected int color;
	protected int hatch;
	
	private Paint paint;

	public LogBrush () {}
	
	public LogBrush (BrushStyle brushStyle, int color, int hatch)
	{
		init(brushStyle, color, hatch);
	}
	
	private void createPaint()
	{
		paint = new Paint();
		// A new Paint starts opaque black, so BS_NULL must clear the alpha to become invisible.
		if (brushStyle == BrushStyle.BS_SOLID)
			paint.setColor(color);
		else if (brushStyle == BrushStyle.BS_NULL)
			paint.setAlpha(0);
		else if (brushStyle == BrushStyle.BS_HATCHED)
			paint.setShader(new BitmapShader(createHatch(), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
		else
		{
			Log.w("RENDER", "Brush style not supported: " + brushStyle);
			paint.setColor(Color.RED);
		}
	}

	/**
	 * An 8x8 tile of the hatch style (HS_HORIZONTAL, HS_VERTICAL, HS_FDIAGONAL, HS_BDIAGONAL,
	 * HS_CROSS, HS_DIAGCROSS) in the brush colour, transparent between the lines.
	 */
	private Bitmap createHatch()
	{
		// Every one of the 64 pixels is tested; pixels no style marks keep the tile's initial
		// transparent value.
		Bitmap tile = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 8; y++)
			for (int x = 0; x < 8; x++)
			{
				// Each flag marks one line of the tile: row 0, column 0, the main diagonal, or the
				// anti-diagonal; for example pixel (2,5) is on the anti-diagonal because 2 + 5 =
				// 7.
				boolean h = y == 0, v = x == 0, f = x == y, b = x + y == 7;
				boolean[] styles = { h, v, f, b, h || v, f || b };
				// The hatch value indexes the six styles, so 4 draws row 0 and column 0 together,
				// while a value outside 0 to 5 sets no pixel.
				if (hatch >= 0 && hatch < styles.length && styles[hatch])
					tile.setPixel(x, y, color);
			}
		return tile;
	}
	
	@Override
	public void draw(PlaybackDevice device) {
		// The Paint is rebuilt on every draw, so getPaint returns null before the first draw and
		// afterwards the paint from the latest draw.
		createPaint();
		if (paint.getShader() != null)
		{
			// hatch lines are device pixels apart, whatever the mapping
			Matrix toDevice = new Matrix();
			// The inverted canvas matrix cancels the canvas mapping for the shader, so under a 2x
			// scale the 8-pixel tile still spans 8 device pixels instead of 16.
			device.getCanvas().getMatrix().invert(toDevice);
			paint.getShader().setLocalMatrix(toDevice);
		}
		device.setFillPaint(paint);
	}

	public int getColor() {
		return color;
	}
	
	public Paint getPaint() {
		return paint;
	}

	private void init(BrushStyle brushStyle, int color, int hatch) {
		this.brushStyle = brushStyle;
		this.setColor(color);
		this.hatch = hatch;
	}

	@Override
	public void readFrom(DataReader reader, int size) throws IOException {
		// An unknown style is logged and replaced by BS_SOLID, so the brush still paints its
		// colour.
		int bs = reader.readIntAsLong();
		this.brushStyle = BrushStyle.fromValue(bs);
		if (brushStyle == null)
		{
			Log.w("main", "unknown brush style: " + bs);
			this.brushStyle = BrushStyle.BS_SOLID;
		}
			
		this.setColor(reader.readRgb());
		// The hatch index is stored unchecked; createHatch treats out-of-range values as empty.
		this.hatch = reader.readIntAsLong();
	}

	public void setColor(int color) {
		this.color = color;
	}
	
	@Override
	public String toString() {
		// %h prints the colour's hash code in hex, which for an Integer is its value, so 0xff0000
		// prints as ff0000.
		return "LogBrushEx color " + String.format("%1$h", this.color) + " style " + brushStyle;
	}
}
