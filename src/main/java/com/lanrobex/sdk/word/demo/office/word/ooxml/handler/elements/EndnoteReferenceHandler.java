package com.lanrobex.sdk.word.demo.office.word.ooxml.handler.elements;

import com.lanrobex.sdk.word.demo.office.word.docx.elements.IdFlagHandler;

/**
 * A reference to the endnote with this id (endnoteReference). With customMarkFollows on, the mark is the text that
 * follows in the run, so the reference waits for it.
 */
public class EndnoteReferenceHandler extends IdFlagHandler
{
	public EndnoteReferenceHandler(RunHandler run)
	{
		super("endnoteReference", run);
	}

	@Override
	public void handleIdFlag(String id, boolean customMarkFollows)
	{
		((RunHandler) consumerRef.get()).setEndnoteReference(id, customMarkFollows);
	}
}
