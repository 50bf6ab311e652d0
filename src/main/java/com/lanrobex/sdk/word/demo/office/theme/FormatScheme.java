/*
 * Handles the fmtScheme element. Fills read from fillStyleLst pass through a FillHandler to a
 * FillStyleConsumer, which appends them to the ThemeStore. Line styles read from lnStyleLst are
 * handed to a LineStyleList.
 */
package com.lanrobex.sdk.word.demo.office.theme;

import com.lanrobex.sdk.word.demo.office.drawing.shape.ElementDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.drawingml.parsers.fill.FillConsumer;
import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.SequenceElement;

public class FormatScheme extends SequenceElement
{
	public static final int DEFAULT_FILL = 1;
	public static class FillStyleConsumer
			implements FillConsumer
	{
		ThemeStore theme;
		int variant;

		public FillStyleConsumer(ThemeStore theme, int variant)
		{
			this.theme = theme;
			this.variant = variant;
		}

		public void accept(FillProperties fill)
		{
			// Variant 0 appends to the background fill list; any other value appends to the
			// regular fill list.
			if (variant == 0)
			{
				theme.addBgFillStyle(fill);
			}
			else
			{
				theme.addFillStyle(fill);
			}
		}

		public ThemeStore getTheme()
		{
			return theme;
		}
	}

	public FormatScheme(ThemeStore owner)
	{
		super("fmtScheme");
		descriptors = new ChildDescriptor[]{
				new ElementDescriptor("fillStyleLst",
						new FillHandler(new FillStyleConsumer(owner, 0)), true),
				new ElementDescriptor("lnStyleLst", 
						new LineStyleList(owner), true),
		};
	}
}
