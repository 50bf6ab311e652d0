/*
 * Handles annotationRef by writing the RunHandler's writeMarkE00A mark into the run; the run is
 * held weakly, so this handler does not keep it alive.
 */
package com.lanrobex.sdk.word.demo.office.word.ooxml.handler.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * The comment's own reference mark (annotationRef), at the start of the comment's text.
 */
public class AnnotationRefHandler extends ElementHandler
{
	protected WeakReference<RunHandler> runRef;

	public AnnotationRefHandler(RunHandler run)
	{
		super("annotationRef");
		runRef = new WeakReference<RunHandler>(run);
	}

	@Override
	public void startElement(String name, Attributes attributes, OOXMLParser parser) throws OOXMLException
	{
		// get() is not checked, so the run must still be reachable while its children are parsed.
		runRef.get().writeMarkE00A();
	}
}
