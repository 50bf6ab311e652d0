package com.lanrobex.sdk.word.demo.graphics;

/**
 * A colour as one ARGB int, as DrawingML gives it once resolved (RGB, scheme or system colour with
 * its modifiers applied).
 */
public class Color2
{
	protected int argb;

	/**
	 * An opaque colour from its channels, each 0..255.
	 */
	public Color2(int r, int g, int b)
	{
		argb = 0xff000000 | (r & 0xff) << 16 | (g & 0xff) << 8 | (b & 0xff);
	}

	/**
	 * An opaque colour from the low 24 bits.
	 */
	public Color2(int rgb)
	{
		this(rgb, false);
	}

	/**
	 * With hasAlpha the top byte of the value is the alpha, else the colour is opaque.
	 */
	public Color2(int value, boolean hasAlpha)
	{
		argb = hasAlpha ? value : 0xff000000 | (value & 0xffffff);
	}

	public int getArgb()
	{
		return argb;
	}

	public int getRgb()
	{
		return argb & 0xffffff;
	}

	public int getAlpha()
	{
		return argb >>> 24;
	}
}
