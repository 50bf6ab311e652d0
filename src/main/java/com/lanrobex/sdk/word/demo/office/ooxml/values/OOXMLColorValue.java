package com.lanrobex.sdk.word.demo.office.ooxml.values;

import com.lanrobex.sdk.word.demo.office.property.Property;
import com.lanrobex.sdk.word.demo.office.word.props.ColorProperty;

/**
 * A colour attribute value; empty when the element gave no colour.
 */
public class OOXMLColorValue extends Property<ColorProperty>
{
	public OOXMLColorValue()
	{
	}

	public OOXMLColorValue(ColorProperty color)
	{
		super(color);
	}
}
