/*
 * Turns each tab element the parser meets into a tab written on the enclosing run, which it
 * reaches through a weak reference set when it is built.
 */
package com.lanrobex.sdk.word.demo.office.word.ooxml.handler.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * A tab character in a run (tab).
 */
public class TabHandler extends ElementHandler
{
	protected WeakReference<RunHandler> runRef;

	public TabHandler(RunHandler run)
	{
		super("tab");
		runRef = new WeakReference<RunHandler>(run);
	}

	@Override
	public void startElement(String name, Attributes attributes, OOXMLParser parser) throws OOXMLException
	{
		// Only the start tag acts: the element's name and attributes are ignored.
		runRef.get().writeTab();
	}
}
