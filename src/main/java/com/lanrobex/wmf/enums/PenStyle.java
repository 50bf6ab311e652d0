/*
 * Maps a metafile pen style value to Android paint settings: fromValue reads the line style from
 * the low four bits, and the static helpers give the stroke cap, the join and the dash effect from
 * the same whole value.
 */
package com.lanrobex.wmf.enums;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;

/**
 * Pen styles: the low 4 bits of a pen style value give the line style, bits 8-11 the end cap and
 * bits 12-15 the line join.
 */
public enum PenStyle {
	PS_SOLID(0),
	PS_DASH(1),
	PS_DOT(2),
	PS_DASHDOT(3),
	PS_DASHDOTDOT(4),
	PS_NULL(5),
	PS_INSIDEFRAME(6),
	PS_USERSTYLE(7),
	PS_ALTERNATE(8),
	;

	private static final int PS_STYLE_MASK = 0x000F;
	private static final int PS_ENDCAP_SQUARE = 0x0100;
	private static final int PS_ENDCAP_FLAT = 0x0200;
	private static final int PS_JOIN_BEVEL = 0x1000;
	private static final int PS_JOIN_MITER = 0x2000;

	private int value;

	/**
	 * Bits above the mask are dropped, so 0x1201 gives PS_DASH; low-bit values 9 to 15 give null.
	 */
	public static PenStyle fromValue(int v)
	{
		for (PenStyle e : values())
		{
			if (e.value == (v & PS_STYLE_MASK))
				return e;
		}
		return null;
	}

	/**
	 * Only the two listed cap codes in bits 8-11 are told apart; zero or any other code there
	 * gives a round cap.
	 */
	public static Paint.Cap getStrokeCap(int style)
	{
		if ((style & 0x0F00) == PS_ENDCAP_SQUARE)
			return Paint.Cap.SQUARE;
		if ((style & 0x0F00) == PS_ENDCAP_FLAT)
			return Paint.Cap.BUTT;
		return Paint.Cap.ROUND;
	}

	/**
	 * Likewise for bits 12-15: any join code other than bevel or miter, including zero, gives a
	 * round join.
	 */
	public static Paint.Join getStrokeJoin(int style)
	{
		if ((style & 0xF000) == PS_JOIN_BEVEL)
			return Paint.Join.BEVEL;
		if ((style & 0xF000) == PS_JOIN_MITER)
			return Paint.Join.MITER;
		return Paint.Join.ROUND;
	}

	/**
	 * Solid, null, inside-frame and user styles, as well as unknown codes, get null here;
	 * PS_ALTERNATE draws as dots.
	 */
	public static PathEffect getPathEffect(int style)
	{
		PenStyle s = fromValue(style);
		if (s == PS_DASH)
			return new DashPathEffect(new float[] { 18, 6 }, 0);
		if (s == PS_DOT || s == PS_ALTERNATE)
			return new DashPathEffect(new float[] { 3, 3 }, 0);
		if (s == PS_DASHDOT)
			return new DashPathEffect(new float[] { 9, 6, 3, 6 }, 0);
		if (s == PS_DASHDOTDOT)
			return new DashPathEffect(new float[] { 9, 3, 3, 3, 3, 3 }, 0);
		return null;
	}

	PenStyle(int v)
	{
		this.value = v;
	}
}
