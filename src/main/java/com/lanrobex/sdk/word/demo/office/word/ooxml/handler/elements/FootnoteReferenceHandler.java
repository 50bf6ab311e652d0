package com.lanrobex.sdk.word.demo.office.word.ooxml.handler.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.property.BooleanProperty;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * A reference to the footnote with this id (footnoteReference). With customMarkFollows on, the mark is the text that follows
 * in the run, so the reference waits for it.
 */
public class FootnoteReferenceHandler extends ElementHandler
{
	protected WeakReference<RunHandler> runRef;

	public FootnoteReferenceHandler(RunHandler run)
	{
		super("footnoteReference");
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
		runRef.get().setFieldFont(id, custom != null && BooleanProperty.parseBoolean(custom));
	}
}
