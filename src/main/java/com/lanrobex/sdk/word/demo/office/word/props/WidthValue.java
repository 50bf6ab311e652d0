/*
 * Width property pairing a unit type code with an int value; the shared AUTO, TWIPS and NIL
 * instances all carry value 0.
 */
package com.lanrobex.sdk.word.demo.office.word.props;

public class WidthValue extends Property
{
	private static final long serialVersionUID = 1660986461778957333L;

	public static final int NIL_TYPE = 0;

	public static final int PROMILS_TYPE = 1;

	public static final int TWIPS_TYPE = 2;

	public static final int AUTO_TYPE = 3;

	public static final WidthValue AUTO = new WidthValue(AUTO_TYPE, 0);

	public static final WidthValue TWIPS = new WidthValue(TWIPS_TYPE, 0);

	public static final WidthValue NIL = new WidthValue(NIL_TYPE, 0);

	private int type;

	private int value;

	public WidthValue(int type, int value)
	{
		this.type = type;
		this.value = value;
	}

	@Override
	public boolean equalTo(Property obj)
	{
		boolean result = false;

		// Type and value must both match, so new WidthValue(AUTO_TYPE, 0) equals AUTO though it is
		// a separate object.
		if (obj instanceof WidthValue)
			result = this.type == ((WidthValue) obj).type && this.value == ((WidthValue) obj).value;

		return result;
	}

	public final int getType()
	{
		return this.type;
	}

	public final int getValue()
	{
		return this.value;
	}

	@Override
	public String toString()
	{
		String result = "";

		switch (this.type) {
		case PROMILS_TYPE:
			result = "Width: " + "PROMILS value " + this.value;
			break;
		case TWIPS_TYPE:
			result = "Width: " + "TWIPS value " + this.value;
			break;
		// Any type not matched above, AUTO_TYPE or an out-of-range code such as 7, prints as AUTO;
		// the position of this label among the cases does not change the result.
		default:
			result = "Width: " + "AUTO value " + this.value;
			break;
		case NIL_TYPE:
			result = "Width: " + "NIL value " + this.value;
			break;
		}

		return result;
	}
}
