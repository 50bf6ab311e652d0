/*
 * Reads an extended pen (style, width, brush style, colour, hatch and a list of style entries)
 * either in the constructor or through readFrom, and draws it as an anti-aliased stroke Paint.
 * Unlike LogPen, its draw applies the colour whatever the style.
 */
package com.lanrobex.wmf.records;

import android.graphics.Color;
import android.graphics.Paint;

import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;
import com.lanrobex.wmf.enums.PenStyle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LogPenEx extends LogPen {
	
	private int brushStyle;
	private int hatch;
	private int[] styleEntries;
	
	/**
	 * Reads the same fields in the same order as readFrom, but gathers the style entries in a list
	 * before copying them into the array.
	 */
	public LogPenEx(DataReader reader) throws IOException
	{
		super();
		penStyle = reader.readIntAsLong();
		width = reader.readIntAsLong();
		brushStyle = reader.readIntAsLong();
		color = reader.readRgb();
		hatch = reader.readDword();
		int styleCount = reader.readIntAsLong();
		// A negative count is rejected before anything is read or allocated; a count of 0 gives an
		// empty array.
		if (styleCount < 0)
			throw new IOException("Invalid style entry count: " + styleCount);
		List<Integer> entries = new ArrayList<Integer>();
		for (int i = 0; i < styleCount; i++)
			entries.add(reader.readIntAsLong());
		styleEntries = new int[entries.size()];
		for (int i = 0; i < styleEntries.length; i++)
			styleEntries[i] = entries.get(i);
	}
	
	@Override
	public void draw(PlaybackDevice device) {
		// Anti-aliasing is on here, while LogPen leaves it off.
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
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
		penStyle = reader.readIntAsLong();
		width = reader.readIntAsLong();
		brushStyle = reader.readIntAsLong();
		color = reader.readRgb();
		hatch = reader.readDword();
		int styleCount = reader.readIntAsLong();
		if (styleCount < 0)
			throw new IOException("Invalid style entry count: " + styleCount);
		// The array is sized straight from the count, so a count of 3 reads exactly three more
		// values.
		styleEntries = new int[styleCount];
		for (int i = 0; i < styleCount; i++)
			styleEntries[i] = reader.readIntAsLong();
	}
	
	@Override
	public String toString() {
		// LogPen declares no toString, so this begins with Object's class name and hash, then
		// prints colour and style in hex, for example style 0x200 as 200.
		return super.toString() + " stroke width: " + width + " color: " + String.format("%1$h", color) + String.format(" style: %1$h", penStyle);
	}
}
