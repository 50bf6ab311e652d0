/*
 * Handles endnoteRef by writing the RunHandler's writeMarkE007 mark into the run; the run is held
 * weakly, so this handler does not keep it alive.
 */
package com.lanrobex.sdk.word.demo.office.word.ooxml.handler.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * The endnote's own reference mark (endnoteRef), at the start of the note's text.
 */
public class EndnoteRefHandler extends ElementHandler
{
	protected WeakReference<RunHandler> runRef;

	public EndnoteRefHandler(RunHandler run)
	{
		super("endnoteRef");
		runRef = new WeakReference<RunHandler>(run);
	}

	@Override
	public void startElement(String name, Attributes attributes, OOXMLParser parser) throws OOXMLException
	{
		// get() is not checked, so the run must still be reachable while its children are parsed.
		runRef.get().writeMarkE007();
	}
}
