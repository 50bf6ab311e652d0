/*
 * Holds an integer attribute parsed from its string form.
 */
package com.lanrobex.sdk.word.demo.office.property;

import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;

/**
 * An integer attribute value.
 */
public class OOXMLIntegerValue extends Property<Integer>
{
	public void setFromString(String attributeValue) throws OOXMLException
	{
		try
		{
			// Surrounding spaces are trimmed, so " 12 " gives 12; "1.5" or "abc" fails and is
			// rethrown as an OOXMLException.
			setValue(Integer.valueOf(attributeValue.trim()));
		}
		catch (NumberFormatException e)
		{
			throw new OOXMLException(e);
		}
	}
}
