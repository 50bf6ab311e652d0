package com.lanrobex.sdk.word.demo.office.property;

/**
 * A typed value read from a document.
 */
public class Property<T> extends ValueProperty
{
	protected T value;

	public Property()
	{
	}

	public Property(T value)
	{
		this.value = value;
	}

	public T getValue()
	{
		return value;
	}

	public void setValue(T value)
	{
		this.value = value;
	}
}
