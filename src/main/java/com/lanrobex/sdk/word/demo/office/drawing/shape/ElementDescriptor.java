package com.lanrobex.sdk.word.demo.office.drawing.shape;

import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.ChildHandler;

/**
 * An expected child known by its local name alone, with an optional handler.
 */
public class ElementDescriptor extends ChildDescriptor
{
	public ElementDescriptor(String name)
	{
		super(0, name);
	}

	public ElementDescriptor(String name, ChildHandler handler)
	{
		super(0, name, handler);
	}

	public ElementDescriptor(String name, ChildHandler handler, boolean optional)
	{
		super(0, name, handler, optional);
	}
}
