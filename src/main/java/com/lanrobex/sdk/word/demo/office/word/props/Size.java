/*
 * Immutable width and height pair held as a property value.
 */
package com.lanrobex.sdk.word.demo.office.word.props;

public class Size extends Property
{
	private static final long serialVersionUID = 5949657821808657852L;

	private int width;

	private int height;

	public Size(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	/**
	 * Equal only to another Size with the same width and height; any other Property, or null,
	 * yields false.
	 */
	@Override
	public boolean equalTo(Property obj)
	{
		boolean result = false;

		if (obj instanceof Size)
			result = width == ((Size) obj).width && height == ((Size) obj).height;

		return result;
	}

	public int getHeight()
	{
		return height;
	}

	public int getWidth()
	{
		return width;
	}

	@Override
	public String toString()
	{
		return "SIZE" + "(" + width + ", " + height + ")";
	}
}
