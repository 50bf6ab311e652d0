package com.lanrobex.sdk.word.demo.office.property;

/**
 * A value read from a document, marked unspecified when the document did not give it.
 */
public class ValueProperty
{
	protected boolean unspecified;

	public void setUnspecified(boolean unspecified)
	{
		this.unspecified = unspecified;
	}

	/**
	 * True when the document did not give the value (the attribute was absent).
	 */
	public boolean isNil()
	{
		return unspecified;
	}
}
