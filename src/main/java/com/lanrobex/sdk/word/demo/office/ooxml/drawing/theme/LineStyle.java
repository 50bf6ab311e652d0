package com.lanrobex.sdk.word.demo.office.ooxml.drawing.theme;

import com.lanrobex.sdk.word.demo.graphics.Color2;

/**
 * A line as DrawingML's ln gives it: width in EMUs (-1 when not given), colour, whether it is
 * drawn (fillState 0 for noFill) and the dash type code.
 */
public class LineStyle
{
	public int width = -1;
	public Color2 color;
	public int fillState = 1;
	public int dashType = 0;

	public LineStyle copy()
	{
		LineStyle r = new LineStyle();
		r.width = width;
		r.color = color;
		r.fillState = fillState;
		r.dashType = dashType;
		return r;
	}
}
