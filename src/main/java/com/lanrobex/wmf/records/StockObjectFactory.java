/*
 * Turns a StockObject into the drawable it stands for: solid brushes in white, three greys and
 * black, a null brush, white, black and null pens, and a default LogFont for every font index.
 */
package com.lanrobex.wmf.records;

import android.graphics.Color;

import com.lanrobex.metafile.render.DrawableObject;
import com.lanrobex.wmf.enums.BrushStyle;
import com.lanrobex.wmf.enums.PenStyle;
import com.lanrobex.wmf.enums.StockObject;

/**
 * Makes the pens, brushes and fonts that the stock object indices stand for. Palettes and the
 * DC pen and brush have no object here.
 */
public class StockObjectFactory {

	public static DrawableObject create(StockObject so) {
		if (so == null)
			return null;
		switch (so) {
			case WHITE_BRUSH:
				return new LogBrush(BrushStyle.BS_SOLID, Color.WHITE, 0);
			case LTGRAY_BRUSH:
				return new LogBrush(BrushStyle.BS_SOLID, Color.rgb(0xC0, 0xC0, 0xC0), 0);
			case GRAY_BRUSH:
				return new LogBrush(BrushStyle.BS_SOLID, Color.rgb(0x80, 0x80, 0x80), 0);
			case DKGRAY_BRUSH:
				return new LogBrush(BrushStyle.BS_SOLID, Color.rgb(0x40, 0x40, 0x40), 0);
			case BLACK_BRUSH:
				return new LogBrush(BrushStyle.BS_SOLID, Color.BLACK, 0);
			case NULL_BRUSH:
				return new LogBrush(BrushStyle.BS_NULL, 0, 0);
			case WHITE_PEN:
				// The pen gets the enum ordinal, which equals the PenStyle code because the
				// constants are declared 0 to 8 in order.
				return new LogPen(PenStyle.PS_SOLID.ordinal(), Color.WHITE);
			case BLACK_PEN:
				return new LogPen(PenStyle.PS_SOLID.ordinal(), Color.BLACK);
			case NULL_PEN:
				return new LogPen(PenStyle.PS_NULL.ordinal(), Color.BLACK);
			case OEM_FIXED_FONT:
			case ANSI_FIXED_FONT:
			case ANSI_VAR_FONT:
			case SYSTEM_FONT:
			case DEVICE_DEFAULT_FONT:
			case SYSTEM_FIXED_FONT:
			case DEFAULT_GUI_FONT:
				return new LogFont();
			// DEFAULT_PALETTE, DC_BRUSH and DC_PEN end up here and yield null, as does a null
			// argument above.
			default:
				return null;
		}
	}
}
