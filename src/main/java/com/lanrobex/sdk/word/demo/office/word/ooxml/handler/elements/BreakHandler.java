package com.lanrobex.sdk.word.demo.office.word.ooxml.handler.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * A break in a run (br): a page break, a column break, or by default a line break, each written
 * as its mark.
 */
public class BreakHandler extends ElementHandler
{
	protected WeakReference<RunHandler> runRef;

	public BreakHandler(RunHandler run)
	{
		super("br");
		runRef = new WeakReference<RunHandler>(run);
	}

	@Override
	public void startElement(String name, Attributes attributes, OOXMLParser parser) throws OOXMLException
	{
		String type = getAttribute(attributes, "type", parser);
		if ("page".equals(type))
		{
			runRef.get().writeMarkE000();
		}
		else if ("column".equals(type))
		{
			runRef.get().writeMarkE001();
		}
		else
		{
			runRef.get().writeMarkE002();
		}
	}
}
