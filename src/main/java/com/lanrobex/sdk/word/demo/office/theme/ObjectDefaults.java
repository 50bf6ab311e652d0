package com.lanrobex.sdk.word.demo.office.theme;

import com.lanrobex.sdk.word.demo.office.drawing.shape.ElementDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.SequenceElement;

/**
 * This class is a part of theme ,based on Office Open XML Structure, the format is as follows:
 *
 * <a:objectDefaults/>
 *
 */
public class ObjectDefaults
 extends SequenceElement
{
	public ObjectDefaults(ThemeStore owner)
	{
		super("objectDefaults");
		// spDef is the only child with a descriptor. Its ShapeDefaults is created once here and
		// reused.
		descriptors = new ChildDescriptor[] {
			new ElementDescriptor("spDef", new ShapeDefaults(owner), false),
		};
	}
}
