/*
 * Decodes the raw bytes of a text record using the charset last given to setCharset, can shrink
 * the text to fit its clip rectangle, and hands the result to the base canvas device for drawing.
 * setCharset has to be called before drawText2 for a charset to take effect. For each string,
 * drawText2 resets textScale to 1, and fitTextToBounds can only lower it.
 */
package com.lanrobex.emf.reader;

import android.graphics.RectF;

import com.lanrobex.metafile.reader.util.FontCharset;
import com.lanrobex.wmf.records.base.StringRecordBase;
import com.lanrobex.metafile.render.CanvasDevice;
import com.lanrobex.metafile.stream.DataReader;
import com.lanrobex.metafile.stream.MetafileUserData;

import java.io.UnsupportedEncodingException;

public class EmfTextRenderer extends CanvasDevice {

	private int charset;
	

	public EmfTextRenderer(DataReader stream, MetafileUserData data) {
		super(stream, data);
	}
	
	
	private float textScale = 1f;
	
	private void fitTextToBounds(StringRecordBase stringRecord) {
		
		float textSize = textPaint.measureText(stringRecord.getString());
		
		float [] size = new float[]{textSize, 0};
		RectF bounds = new RectF(stringRecord.getClip());
		
		// Both the text width and the clip are mapped through the canvas matrix, so they are
		// compared in the same device space. mapVectors ignores translation, so only the width is
		// carried over.
		getCanvas().getMatrix().mapVectors(size);
		getCanvas().getMatrix().mapRect(bounds);
		
		// With a mapped text width of 200 and a clip width of 100, the scale is 0.8 × 0.5 = 0.4.
		// Text that already fits keeps a scale of 1.
		float scale = size[0] > bounds.width() ? (0.8f * (bounds.width()/size[0])) : 1;
		
		// textScale is reset to 1 for each string in drawText2 and only shrinks here.
		if (scale < textScale) {
			textScale  = scale;
		}
	}
	
	@Override
	public void drawText2(StringRecordBase stringRecord, int textFlags,
			float originX, float originY) {
		String string = "";
		// With null bits, the string already in the record is drawn unchanged.
		if (stringRecord.getBits() != null)
		{
			try {
				if (FontCharset.ANSI_CHARSET.getValue() == charset) {
					string = new String(stringRecord.getBits(),"US-ASCII");
				} 
				
				// Symbol text is mapped byte by byte.
				else if (FontCharset.SYMBOL_CHARSET.getValue() == charset) {
					StringBuilder builder = new StringBuilder();
					for(byte b : stringRecord.getBits()){
						builder.append(SymbolMapping.toUnicode(0x0ff & b));
					}
					string = builder.toString();
				} else if (FontCharset.RUSSIAN_CHARSET.getValue() == charset){
					string = new String(stringRecord.getBits(),"Cp1251");
				} else {
					// Any other charset is read like ANSI.
					string = new String(stringRecord.getBits(),"US-ASCII");
				}
				stringRecord.setString(string);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		textScale = 1f;
		if (stringRecord.isFlagged()) {
			fitTextToBounds(stringRecord);
		}

		// The scale passed here is 1 unless fitting shrank it.
		super.drawText3(stringRecord, textFlags, originX, originY, textScale);
	}


	public void setCharset(int charset) {
		this.charset = charset;
	}

}
