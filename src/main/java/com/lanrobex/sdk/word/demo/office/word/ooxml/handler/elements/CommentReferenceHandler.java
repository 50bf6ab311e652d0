package com.lanrobex.sdk.word.demo.office.word.ooxml.handler.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * A reference to the comment with this id (commentReference). A comment without a marked range
 * is anchored at its reference.
 */
public class CommentReferenceHandler extends ElementHandler
{
	protected WeakReference<RunHandler> runRef;

	public CommentReferenceHandler(RunHandler run)
	{
		super("commentReference");
		runRef = new WeakReference<RunHandler>(run);
	}

	@Override
	public void startElement(String name, Attributes attributes, OOXMLParser parser) throws OOXMLException
	{
		String id = getAttribute(attributes, "id", parser);
		if (id != null)
		{
			runRef.get().startReference(id);
		}
	}
}
