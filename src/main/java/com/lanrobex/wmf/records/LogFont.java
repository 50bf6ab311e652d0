/*
 * Holds logical font fields read from a record and turns them into a TextPaint that the device
 * uses for text. readFrom fills the fields in stream order; draw builds the TextPaint, then passes
 * orientation and escapement in degrees along with that paint to the device. The paint is built
 * only on the first draw, so fields changed afterwards do not reach it.
 */
package com.lanrobex.wmf.records;

import android.graphics.Typeface;
import android.text.TextPaint;

import com.lanrobex.metafile.render.Debuggable;
import com.lanrobex.metafile.render.DrawableObject;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;

import java.io.IOException;

public class LogFont implements DrawableObject,Debuggable {

	protected float height;
	protected int width;
	protected int escapement;
	protected int orientation;
	protected int weight;
	protected boolean italic;
	protected boolean underline;
	protected boolean strikeOut;
	protected int charSet;
	protected int outPrecision;
	protected int clipPrecision;
	protected int quality;
	protected int pitchAndFamily;
	protected String faceName;
	
	private TextPaint textPaint;

	/**
	 * Defaults use TextPaint's default text size as the height, weight 400 and no face name, so
	 * Typeface.create gets null and falls back to the default family.
	 */
	public LogFont () {
		this.height = new TextPaint().getTextSize();
		this.width = 0;
		this.escapement = 0;
		this.orientation = 0;
		this.weight = 400;
		this.italic = false;
		this.underline = false;
		this.strikeOut = false;
		this.charSet = 0;
		this.outPrecision = 0;
		this.clipPrecision = 0;
		this.quality = 0;
		this.pitchAndFamily = 0;
		this.faceName = null;
	}
	
	public LogFont (float height, int width, int escapement, int orientation, int weight, boolean italic,
					boolean underline, boolean strikeOut, int charSet, int outPrecision, int clipPrecision, int quality, int pitchAndFamily, String faceName) {
		this.height = height;
		this.width = width;
		this.escapement = escapement;
		this.orientation = orientation;
		this.weight = weight;
		this.italic = italic;
		this.underline = underline;
		this.strikeOut = strikeOut;
		this.charSet = charSet;
		this.outPrecision = outPrecision;
		this.clipPrecision = clipPrecision;
		this.quality = quality;
		this.pitchAndFamily = pitchAndFamily;
		this.faceName = faceName;
	}

	public void createTextPaint(PlaybackDevice renderer)
	{		
		// Caching on null means italic, weight, size and face are fixed by the first call; later
		// calls reuse the same paint.
		if (textPaint == null)
		{
			textPaint = new TextPaint();
			if (italic)
				textPaint.setTextSkewX(-0.25f);
			if (underline)
				textPaint.setFlags(textPaint.getFlags() | TextPaint.UNDERLINE_TEXT_FLAG);
			if (strikeOut)
				textPaint.setFlags(textPaint.getFlags() | TextPaint.STRIKE_THRU_TEXT_FLAG);
			int style = Typeface.NORMAL;
			// Weights above 450 become bold, so 400 stays normal and 700 is bold.
			if (weight > 450)
				style |= Typeface.BOLD;
			textPaint.setTypeface(Typeface.create(faceName, style));
			
			// logical height to text size at the device resolution
			float lFontSize =  Math.abs(2F * (72F * height) / renderer.getUserData().getDisplayDpi());
			
			textPaint.setTextSize(lFontSize);
		}
	}
	
	@Override
	public void draw(PlaybackDevice device) {
		createTextPaint(device);
		
		// Orientation and escapement are stored in tenths of a degree, so 900 becomes 90.0.
		device.setTextOrientation(orientation / 10f);
		device.setTextEscapement(escapement / 10f);
		
		device.setTextPaint(textPaint);
	}

	@Override
	public void readFrom(DataReader reader, int size) throws IOException {
		// The height arrives as an integer and is widened to float.
		this.height = reader.readIntValue();
		this.width = reader.readIntValue();
		this.escapement = reader.readIntValue();
		this.orientation = reader.readIntValue();
		this.weight = reader.readIntValue();
		this.italic = reader.readBool();
		this.underline = reader.readBool();
		this.strikeOut = reader.readBool();
		// These five fields take one byte each, after the three boolean flags.
		this.charSet = reader.readByte();
		this.outPrecision = reader.readByte();
		this.clipPrecision = reader.readByte();
		this.quality = reader.readByte();
		this.pitchAndFamily = reader.readByte();
		// String.trim removes every leading and trailing character up to U+0020, which includes
		// NUL padding in the fixed-width field.
		this.faceName = reader.readString(32).trim();
	}
	
	@Override
	public String toString() {
		return "LogFont \n height " + height + "\n width " + width + "\n escapement " + escapement +
				"\n orientation " + orientation + "\n weight " + weight + "\n italic " + italic +
				"\n underline " + underline + "\n strikeout " + strikeOut + "\n charSet " + charSet +
				"\n outPrecision " + outPrecision + "\n clipPrecision " + clipPrecision + "\n quality " + quality +
				"\n pitchAndFamily " + pitchAndFamily + "\n faceFamily " + faceName;
	}
}
