package com.lanrobex.sdk.word.demo.office.theme;

import com.lanrobex.sdk.word.demo.office.drawing.shape.ElementDescriptor;
import com.lanrobex.sdk.word.demo.office.drawing.shape.FontSchemeParser;
import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.SequenceElement;

/**
 * This class is a part of theme, based on Office Open XML Structure , the format is as follows:
 *
 * <a:themeElements>
 * <a:clrScheme/>
 * <a:fontScheme/>
 * <a:fmtScheme/>
 * </a:themeElements>
 */
public class ThemeElements
extends SequenceElement
{
	public ThemeElements(ThemeStore owner)
	{
		super("themeElements");
		// All three handlers write into the same ThemeStore. The colors parsed here are what
		// findColor and deriveColor later resolve.
		descriptors = new ChildDescriptor[]{
				new ElementDescriptor("clrScheme", new ColorScheme(owner), true),
				new ElementDescriptor("fontScheme", new FontSchemeParser(owner)),
				new ElementDescriptor("fmtScheme", new FormatScheme(owner), true),
		};
	}
}
