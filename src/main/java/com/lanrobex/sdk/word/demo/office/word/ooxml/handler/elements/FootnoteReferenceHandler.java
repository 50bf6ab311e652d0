package com.lanrobex.sdk.word.demo.office.word.ooxml.handler.elements;

import com.lanrobex.sdk.word.demo.office.word.docx.elements.IdFlagHandler;

/**
 * A reference to the footnote with this id (footnoteReference). With customMarkFollows on, the mark is the text that
 * follows in the run, so the reference waits for it.
 */
public class FootnoteReferenceHandler extends IdFlagHandler
{
	public FootnoteReferenceHandler(RunHandler run)
	{
		super("footnoteReference", run);
	}

	@Override
	public void handleIdFlag(String id, boolean customMarkFollows)
	{
		((RunHandler) consumerRef.get()).setFootnoteReference(id, customMarkFollows);
	}
}
