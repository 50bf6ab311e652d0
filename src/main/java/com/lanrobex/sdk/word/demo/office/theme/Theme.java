/*
 * Root handler for theme. Its themeElements and objectDefaults children are parsed by handlers
 * that all write into the single ThemeStore passed in, and ThemePart returns this object as its
 * root handler.
 */
package com.lanrobex.sdk.word.demo.office.theme;

import com.lanrobex.sdk.word.demo.office.drawing.shape.ElementDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.SequenceElement;

/**
 * Handler of the <theme/> root element.
 */
public class Theme extends SequenceElement
{
	/** <theme><themeElements/></theme> */
	protected ThemeElements themeElements;
	/** <theme><objectDefaults/></theme>  */
	protected boolean overridesDefaults;

	public Theme(ThemeStore owner)
	{
		super("theme");
		descriptors = new ChildDescriptor[]{
			new ElementDescriptor("themeElements", new ThemeElements(owner), true),
			new ElementDescriptor("objectDefaults", new ObjectDefaults(owner), false)
		};
	}

}
