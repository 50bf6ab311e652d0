package com.lanrobex.wmf.records;

import android.graphics.Color;
import android.graphics.Paint;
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
		if (brushStyle == BrushStyle.BS_SOLID)
			paint.setColor(color);
		else if (brushStyle == BrushStyle.BS_NULL)
			paint.setAlpha(0);
		else
		{
			Log.w("RENDER", "Color not supported!!!");
			paint.setColor(Color.RED);
		}
	}
	
	@Override
	public void draw(PlaybackDevice device) {
		createPaint();
		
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
		int bs = reader.readIntAsLong();
		this.brushStyle = BrushStyle.fromValue(bs);
		if (brushStyle == null)
		{
			Log.w("main", "unknown brush style: " + bs);
			this.brushStyle = BrushStyle.BS_SOLID;
		}
			
		this.setColor(reader.readRgb());
		this.hatch = reader.readIntAsLong();
	}

	public void setColor(int color) {
		this.color = color;
	}
	
	@Override
	public String toString() {
		return "LogBrushEx color " + String.format("%1$h", this.color) + " style " + brushStyle;
	}
}
