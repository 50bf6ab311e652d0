/*
 * Holds a data type code with an offset and length as a PropertyValue. clone copies the three ints
 * into a new instance, which gives PropertyList.copyItems separate objects.
 */
package com.lanrobex.sdk.word.demo.office.word.props;

public class TypedValue implements PropertyValue {
	private static final long serialVersionUID = 7208025722405592864L;
	protected int dataType;
	protected int offset;
	protected int length;

	public TypedValue(int dataType, int offset, int length) {
		this.dataType = dataType;
		this.offset = offset;
		this.length = length;
	}

	@Override
	public Object clone() {
		return new TypedValue(this.dataType, this.offset, this.length);
	}

	public int getLength() {
		return this.length;
	}

	public int getOffset() {
		return this.offset;
	}

	public int getDataType() {
		return this.dataType;
	}
}
