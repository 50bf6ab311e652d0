/*
 * Property holding three raw ints, data type, subtype and an extra value, compared field by field
 * and printed as UnknownData(a, b, c).
 */
package com.lanrobex.sdk.word.demo.office.word.props;

public class UnknownData extends Property
{
	private static final long serialVersionUID = -3584883900929677861L;

	/**
	 * Public and not final, so any code can change these bounds; the static block sets them to 0
	 * and 1000 when the class loads.
	 */
	public static int MIN_VALUE = 0;

	public static int MAX_VALUE = 0;

	protected int dataType;

	protected int subType;

	protected int extra;

	static {
		MIN_VALUE = 0;
		MAX_VALUE = 1000;
	}

	public UnknownData(int dataType, int subType, int extra)
	{
		this.dataType = dataType;
		this.subType = subType;
		this.extra = extra;
	}

	@Override
	public boolean equalTo(Property obj)
	{
		boolean result = false;

		if (obj instanceof UnknownData)
			result = dataType == ((UnknownData) obj).dataType && subType == ((UnknownData) obj).subType
					&& extra == ((UnknownData) obj).extra;
		return result;
	}

	public int getExtra()
	{
		return extra;
	}

	public int getSubType()
	{
		return subType;
	}

	public int getDataType()
	{
		return dataType;
	}

	@Override
	public String toString()
	{
		return "UnknownData" + "(" + dataType + ", " + subType + ", " + extra + ")";
	}
}
