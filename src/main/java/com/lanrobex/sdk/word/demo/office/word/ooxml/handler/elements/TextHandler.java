package com.lanrobex.sdk.word.demo.office.word.ooxml.handler.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;

import java.lang.ref.WeakReference;

/**
 * A run's text element (t): its characters go to the run.
 */
public class TextHandler extends ElementHandler
{
	protected WeakReference<RunHandler> runRef;

	public TextHandler(RunHandler run)
	{
		super("t");
		runRef = new WeakReference<RunHandler>(run);
	}

	@Override
	public void characters(char[] ch, int start, int length)
	{
		runRef.get().characters(ch, start, length);
	}
}
