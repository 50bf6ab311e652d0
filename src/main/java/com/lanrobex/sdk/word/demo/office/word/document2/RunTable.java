package com.lanrobex.sdk.word.demo.office.word.document2;

import com.lanrobex.sdk.word.demo.office.word.document.IndexedTextLoader;
import com.lanrobex.sdk.word.demo.office.word.props.ElementProperties;

public class RunTable extends TextDocumentLoader implements IndexedTextLoader
{
	IndexedTextDocument runSource;

	RunTable(IndexedTextDocument source)
	{
		super(source);
		
		this.runSource = source;
		// Creates the first run at the current text length, so the run list is never empty after
		// construction.
		this.addEntry(null);
	}

	/**
	 * Gives the last run the given properties (if any) and starts a new run at
	 * the current end of the text; returns the index of the previous last run.
	 */
	public int addEntry(ElementProperties set)
	{
		// Equals -1 for an empty list. A null set leaves the last run's properties as they were.
		int lastIndex = this.runSource.runs.size() - 1;

		if (lastIndex >= 0 && set != null)
			this.runSource.runs.get(lastIndex).properties = set;

		IndexedTextDocument.TextRun run = new IndexedTextDocument.TextRun();

		run.start = this.runSource.text.getLength();
		this.runSource.runs.add(run);

		return lastIndex;
	}

	@Override
	public void finish()
	{
		super.finish();

		// Requires at least one run, since get(-1) would throw.
		int lastIndex = this.runSource.runs.size() - 1;

		// remove the empty trailing run, if there is one
		if (this.runSource.runs.get(lastIndex).start == this.runSource.text
				.getLength())
			this.runSource.runs.remove(lastIndex);
	}
}
