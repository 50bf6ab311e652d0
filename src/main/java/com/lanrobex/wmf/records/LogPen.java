/*
 * Holds a pen's style, width and colour and, on each draw, builds a new stroke Paint from them for
 * the device; cap, join and dash pattern all come from the style.
 */
package com.lanrobex.wmf.records;

import android.graphics.Color;
import android.graphics.Paint;

import com.lanrobex.metafile.render.Debuggable;
import com.lanrobex.metafile.render.DrawableObject;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;
import com.lanrobex.wmf.enums.PenStyle;

import java.io.IOException;

public class LogPen implements DrawableObject, Debuggable {

	protected int penStyle;
	protected int width;
	protected int color;

	public LogPen() {}

	/**
	 * Pens built in code get width 1; readFrom instead takes the width from the stream.
	 */
	public LogPen(int penStyle, int color) {
		this.penStyle = penStyle;
		this.color = color;
		this.width = 1;
	}

	@Override
	public void draw(PlaybackDevice device) {
		Paint paint = new Paint();
		// Only PS_NULL swaps in transparent, so cap, join and dash are still set but nothing
		// visible is stroked.
		if (PenStyle.fromValue(penStyle) != PenStyle.PS_NULL)
			paint.setColor(color);
		else
			paint.setColor(Color.TRANSPARENT);

		paint.setStrokeWidth(width);
		paint.setStrokeCap(PenStyle.getStrokeCap(penStyle));
		paint.setStrokeJoin(PenStyle.getStrokeJoin(penStyle));
		paint.setPathEffect(PenStyle.getPathEffect(penStyle));
		paint.setStyle(Paint.Style.STROKE);
		paint.setDither(false);

		device.setStrokePaint(paint);
	}

	@Override
	public void readFrom(DataReader reader, int size) throws IOException {
		
		// Fields come in fixed order: style, width, an ignored value, then colour.
		this.penStyle = reader.readIntAsLong();
		this.width = reader.readIntAsLong();
		reader.readIntAsLong(); // unused
		this.color = reader.readRgb();
	}
}
