/*
 * Reads the attributes of a bodyPr start tag into the holder it was built with. Each of lIns, rIns
 * and rtlCol is set on the holder only when the attribute is present. An absent attribute leaves
 * whatever the holder already held, so one holder can gather values from several sources.
 */
package com.lanrobex.sdk.word.demo.office.ooxml.drawingml.parsers.text;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.property.BooleanProperty;
import com.lanrobex.sdk.word.demo.office.shape.ParagraphPropertiesHolder;
import com.lanrobex.sdk.word.demo.office.util.UnitConverter;

import org.xml.sax.Attributes;

/**
 * Reads bodyPr into the text's paragraph holder: the left and right insets (EMUs) as start and end
 * indent in eighths of a point, and rtlCol.
 */
public class BodyPropertiesParser extends ElementHandler
{
	protected ParagraphPropertiesHolder holder;

	public BodyPropertiesParser(ParagraphPropertiesHolder holder)
	{
		super(-1000, "bodyPr");
		this.holder = holder;
	}

	@Override
	public void startElement(String name, Attributes attributes, OOXMLParser parser) throws OOXMLException
	{
		String value = getAttribute(attributes, "lIns", parser);
		if (value != null)
		{
			// Integer.parseInt throws NumberFormatException on a non-integer such as "9.5" or an
			// empty value, and that exception is not caught here. The insets on either side are
			// converted by the same UnitConverter call.
			holder.setStartIndent(UnitConverter.emuToEighths(Integer.parseInt(value)));
		}
		value = getAttribute(attributes, "rIns", parser);
		if (value != null)
		{
			holder.setEndIndent(UnitConverter.emuToEighths(Integer.parseInt(value)));
		}
		value = getAttribute(attributes, "rtlCol", parser);
		if (value != null)
		{
			holder.setRtl(BooleanProperty.parseBoolean(value));
		}
		super.startElement(name, attributes, parser);
	}
}
