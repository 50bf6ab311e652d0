package com.lanrobex.sdk.word.demo.office.word.ooxml.handler.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.property.BooleanProperty;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * A reference to the endnote with this id (endnoteReference). With customMarkFollows on, the mark is the text that follows
 * in the run, so the reference waits for it.
 */
public class EndnoteReferenceHandler extends ElementHandler
{
	protected WeakReference<RunHandler> runRef;

	public EndnoteReferenceHandler(RunHandler run)
	{
		super("endnoteReference");
		runRef = new WeakReference<RunHandler>(run);
	}

	@Override
	public void startElement(String name, Attributes attributes, OOXMLParser parser) throws OOXMLException
	{
		String id = getAttribute(attributes, "id", parser);
		if (id == null)
		{
			return;
		}
		String custom = getAttribute(attributes, "customMarkFollows", parser);
		runRef.get().setFont(id, custom != null && BooleanProperty.parseBoolean(custom));
	}
}
