/*
 * Keeps a list of runs over one text, ordered by start offset, and maps any document offset to its
 * run with a binary search in findRunIndex. getRunView wraps a run as a DocumentModel whose
 * methods add the run's current start to incoming positions and forward them to the enclosing
 * document, subtracting the start again from some results. The notify hooks shift the starts of
 * later runs after removals and pass run-relative offsets to the listeners of the affected run's
 * view. RunTable appends the runs; getRunTable creates it lazily as the property cache, and it
 * adds the first run as soon as it is built.
 */
package com.lanrobex.sdk.word.demo.office.word.document2;

import com.lanrobex.sdk.word.demo.office.word.document.ChangeListener;
import com.lanrobex.sdk.word.demo.office.word.document.DocumentContext;
import com.lanrobex.sdk.word.demo.office.word.document.DocumentModel;
import com.lanrobex.sdk.word.demo.office.word.document.EditListener;
import com.lanrobex.sdk.word.demo.office.word.document.SpecialValue;
import com.lanrobex.sdk.word.demo.office.word.props.ElementProperties;
import com.lanrobex.sdk.word.demo.office.word.props.PropertyType;
import com.lanrobex.sdk.word.demo.office.word.text.TextRange;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * A text document split into runs, each starting at its own text offset and
 * carrying its own properties.
 */
public class IndexedTextDocument extends ElementPropertyStore implements
		SpecialValue
{
	private static final long serialVersionUID = 8901766650033147240L;

	/**
	 * Must stay sorted by ascending start for the binary search in findRunIndex; RunTable.addEntry
	 * appends each new run at the current text length.
	 */
	ArrayList<TextRun> runs = new ArrayList<TextRun>();

	/**
	 * Orders runs by the difference of their start offsets, the only field that findRunIndex's
	 * search key sets.
	 */
	static class PositionComparator implements Comparator
	{
		@Override
		public int compare(Object r1, Object r2)
		{
			return comparePosition((TextRun) r1, (TextRun) r2);
		}

		public int comparePosition(TextRun r1, TextRun r2)
		{
			return r1.start - r2.start;
		}
	}

	/**
	 * Both helpers are transient, so deserialization does not restore them; findRunIndex recreates
	 * them when they are null.
	 */
	transient TextRun searchKey = null;
	transient PositionComparator positionComparator;

	/**
	 * The search helpers start null and are built on the first findRunIndex call.
	 */
	public IndexedTextDocument(WordDocument owner, int size) throws IOException
	{
		super(owner, size, true);
		searchKey = null;
		positionComparator = null;
	}

	/**
	 * An exact match on a run start returns that run. A position at or past the last run's start
	 * maps to the last run. A position inside a run maps to that run; a position before the first
	 * run, or an empty list, gives -1. Example: with
	 * starts {0, 10, 25}, pos 10 gives 1 and pos 30 gives 2.
	 */
	int findRunIndex(int pos)
	{
		// The null checks also cover an object just deserialized, where these transient fields are
		// null.
		if (this.searchKey == null)
			this.searchKey = new TextRun();

		if (this.positionComparator == null)
			this.positionComparator = new PositionComparator();

		// A single shared key is reused for every search, so two concurrent calls would overwrite
		// each other's position.
		this.searchKey.start = pos;
		int index = Collections.binarySearch(this.runs, this.searchKey,
				this.positionComparator);

		// Turns binarySearch's -(insertionPoint) - 1 into the index of the run before the
		// insertion point.
		if (index < 0)
			index = -index - 2;

		if (index == this.runs.size())
			--index;

		// Rejects positions outside every run. Example: with starts {0, 10, 25}, pos -5 has
		// insertion point 0, so binarySearch returns -1, index becomes -1, and -1 is returned. An
		// empty list also gives -1 from binarySearch, so its result is -1 too.
		if (index < 0 || index >= this.runs.size()
				|| this.runs.get(index).start > pos
				|| (index != runs.size() - 1 && pos > this.runs.get(index + 1).start))
			index = -1;

		return index;
	}

	/**
	 * The view is cached on the run, so repeated calls return the same object and any listeners
	 * registered on it stay attached. An out-of-range k throws IndexOutOfBoundsException from
	 * ArrayList.get.
	 */
	public DocumentModel getRunView(int k)
	{
		TextRun run = this.runs.get(k);

		if (run.view == null)
			run.view = new RunView(k);

		return run.view;
	}

	public ElementProperties getRunProperties(int index)
	{
		return this.runs.get(index).properties;
	}

	/**
	 * Creates the RunTable on first use. Its constructor calls addEntry(null), which appends a
	 * first run at the current text length, for example 0 for an empty text.
	 */
	public RunTable getRunTable()
	{
		if (this.propertyCache == null)
			this.propertyCache = new RunTable(this);
		return (RunTable) this.propertyCache;
	}

	public int getRunCount()
	{
		return this.runs.size();
	}

	/**
	 * start is the document offset where the run begins. properties is filled in by addEntry when
	 * the following run is started.
	 */
	static class TextRun implements Serializable
	{
		private static final long serialVersionUID = 3060989602255230207L;
		int start;
		RunView view;
		ElementProperties properties;
	}

	/**
	 * Holds an index, not a start offset, so each call reads the current start of the run at that
	 * index and sees shifts made by notifyUpdated and notifyDeleted.
	 */
	class RunView implements DocumentModel, Serializable
	{
		private static final long serialVersionUID = -5421056915754320370L;
		ArrayList listeners = new ArrayList();
		int runIndex;

		RunView(int index)
		{
			this.runIndex = index;
		}

		final int getStart()
		{
			return runs.get(runIndex).start;
		}

		/**
		 * Converts to document coordinates and back. Example: with run start 10 and pos 3, the
		 * document is queried at 13, and a document answer of 15 is returned as 5.
		 */
		public int countElementsAt(int pos, PropertyType type)
		{
			int s = getStart();
			return IndexedTextDocument.this.countElementsAt(s + pos, type) - s;
		}

		public int findEntryIndex(int unitId, int pos, PropertyType type)
		{
			int s = this.getStart();
			return IndexedTextDocument.this.findEntryIndex(s + unitId, pos,
					type) - s;
		}

		public int findSectionIndex(int pos)
		{
			int s = this.getStart();
			return IndexedTextDocument.this.findSectionIndex(s + pos) - s;
		}

		public RangesTree.Range findPropertyByName(String name)
		{
			return IndexedTextDocument.this.findPropertyByName(name);
		}

		public Collection getStyles()
		{
			return IndexedTextDocument.this.getStyles();
		}

		/**
		 * Limits style iteration to the run's span, from its start to its start plus
		 * getTextLength.
		 */
		public PropertyCursor getStyleList()
		{
			int s = this.getStart();
			int e = s + this.getTextLength();
			return IndexedTextDocument.this.styleTree.iterateRangesBetween(s, e);
		}

		public ElementCursor getSectionAt(int pos)
		{
			return IndexedTextDocument.this.getSectionAt(this.getStart() + pos);
		}

		public Object getSectionTree()
		{
			return IndexedTextDocument.this.getSectionTree();
		}

		public PropertyCursor getSectionList()
		{
			int pos = getStart();
			return sectionTree.iterateRangesBetween(pos, pos + getTextLength());
		}

		@Override
		public RangesTree.Range findCharEntry(ElementProperties set, int position)
		{
			int s = getStart();
			return IndexedTextDocument.this.findCharEntry(set, s + position);
		}

		@Override
		public ElementCursor getCharAt(int offset)
		{
			int s = getStart();
			return IndexedTextDocument.this.getCharAt(s + offset);
		}

		@Override
		public Object getCharTree()
		{
			return IndexedTextDocument.this.getCharTree();
		}

		@Override
		public PropertyCursor getCharList()
		{
			int s = getStart();
			return IndexedTextDocument.this.charTree.iterateRangesBetween(s,
					s + getTextLength());
		}

		@Override
		public PropertyCursor getCharRange(int pos, int len)
		{
			int s = getStart();
			return IndexedTextDocument.this.charTree.iterateRangesBetween(s
					+ pos, s + len);
		}

		@Override
		public CharSequence getText(int start, int end)
		{
			int s = getStart();
			return IndexedTextDocument.this.getText(s + start, end);
		}

		@Override
		public void applyCharProperty(ElementProperties prop, int offset,
				TextRange editBuffer)
		{
			int s = getStart();
			IndexedTextDocument.this.applyCharProperty(prop, s + offset,
					editBuffer);
		}

		@Override
		public ElementProperties getTableProperties(int key, int level,
				PropertyType type)
		{
			int s = getStart();
			return IndexedTextDocument.this.getTableProperties(s + key, level,
					type);
		}

		@Override
		public int countRuns(int type, int offset, PropertyType propertyType)
		{
			int s = getStart();
			return IndexedTextDocument.this.countRuns(s + type, s + offset,
					propertyType);
		}

		@Override
		public ElementProperties getElementProperties(int pos, PropertyType type)
		{
			int s = getStart();
			return IndexedTextDocument.this
					.getElementProperties(s + pos, type);
		}

		@Override
		public int getTableNestingLevel(int unitId)
		{
			int s = getStart();
			return IndexedTextDocument.this.getTableNestingLevel(s + unitId);
		}

		/**
		 * A run ends where the next run starts, and the last run ends at the document's text
		 * length. Example: with starts {0, 10, 25} and a text length of 40, run 1 has length 15
		 * and run 2 has length 15.
		 */
		public int getTextLength()
		{
			int start = runs.get(runIndex).start;
			int end;

			if (runIndex + 1 < runs.size())
				end = runs.get(runIndex + 1).start;
			else
				end = IndexedTextDocument.this.getTextLength();

			return end - start;
		}

		public DocumentContext getDocument()
		{
			return IndexedTextDocument.this.getWordDocument();
		}

		public void addListener(ChangeListener listener)
		{
			listeners.add(listener);
		}

		public void removeListener(ChangeListener listener)
		{
			listeners.remove(listener);
		}

		public void applyRange(int start, int end, ElementProperties set)
		{
			this.getStart();
		}

		public boolean hasEntries()
		{
			return IndexedTextDocument.this.hasEntries();
		}

		public void clearRange(int start, int end, ElementProperties set)
		{
			this.getStart();
		}

		public int getSectionStart(int offset)
		{
			int s = this.getStart();
			return IndexedTextDocument.this.getSectionStart(s + offset);
		}

		public boolean shouldUseLeftSpan(int unitId)
		{
			int s = this.getStart();
			return IndexedTextDocument.this.shouldUseLeftSpan(s + unitId);
		}

		public void attach(Serializable context)
		{
		}

		public void detach(Serializable context)
		{
		}

		public int countToEnd(int start, PropertyType type)
		{
			int s = this.getStart();
			return IndexedTextDocument.this.countToEnd(s + start, type);
		}

		/**
		 * The span length is looked up at the absolute position but returned as a length. Example:
		 * with run start 10, run length 15 and offset 4, a result of -1 becomes 15 - 4 = 11.
		 */
		public int getCharEnd(int offset)
		{
			int s = this.getStart();
			int pos = offset + s;
			int sl = IndexedTextDocument.this.charTree.getSpanLength(pos);

			// -1 from getSpanLength means no span length was found, so the rest of the run is used
			// instead.
			if (sl == -1)
				sl = this.getTextLength() - offset;

			return sl;
		}

		public int countUntilNext(int unitId, int pos, PropertyType type)
		{
			int s = this.getStart();
			return IndexedTextDocument.this
					.countUntilNext(s + unitId, pos, type);
		}

		public boolean hasSectionAt(int pos)
		{
			int s = this.getStart();
			return IndexedTextDocument.this.hasSectionAt(s + pos);
		}

		public void addEditListener(EditListener view)
		{
		}
	}

	/**
	 * Only the listeners of the run that holds offset are told, with an offset relative to that
	 * run: run start 10 and offset 14 give 4. No run start is changed here.
	 */
	@Override
	void notifyInserted(int offset, int length)
	{
		int runIndex = findRunIndex(offset);

		TextRun run = this.runs.get(runIndex);
		if (run.view != null)
		{
			Iterator it = run.view.listeners.iterator();
			while (it.hasNext())
			{
				ChangeListener target = (ChangeListener) it.next();
				target.notifyUpdated(offset - run.start, length);
			}
		}
	}

	/**
	 * Only the last run's listeners receive the cleared notice; at least one run must exist, or
	 * get(-1) throws.
	 */
	@Override
	void notifyCleared()
	{
		int runIndex = this.runs.size() - 1;
		TextRun run = this.runs.get(runIndex);
		if (run.view != null)
		{
			Iterator it = run.view.listeners.iterator();
			while (it.hasNext())
			{
				ChangeListener target = (ChangeListener) it.next();
				target.notifyCleared();
			}
		}
	}

	/**
	 * Subtracts deletes from the start of every later run, then notifies the run that holds pos.
	 * Example: with starts {0, 10, 25}, pos 12 and deletes 3, the starts become {0, 10, 22}, and
	 * run 1's listeners get (2, 3).
	 */
	@Override
	void notifyUpdated(int pos, int deletes)
	{
		int runIndex = findRunIndex(pos);

		int size = runs.size();
		int i = runIndex + 1;
		while (i < size)
		{
			TextRun run = this.runs.get(i);
			run.start -= deletes;
			++i;
		}

		TextRun run = this.runs.get(runIndex);
		if (run.view != null)
		{
			Iterator it = run.view.listeners.iterator();
			while (it.hasNext())
			{
				ChangeListener target = (ChangeListener) it.next();
				target.notifyUpdated(pos - run.start, deletes);
			}
		}
	}

	/**
	 * Same shift as notifyUpdated, using len. Example: with starts {0, 10, 25}, pos 27 and len 5,
	 * only run 2 holds pos, so no start moves, and its listeners get (2, 5).
	 */
	@Override
	void notifyDeleted(int pos, int len)
	{
		int runIndex = findRunIndex(pos);

		int size = runs.size();
		int i = runIndex + 1;

		while (i < size)
		{
			TextRun run = this.runs.get(i);
			run.start -= len;
			++i;
		}

		TextRun run = this.runs.get(runIndex);
		if (run.view != null)
		{
			Iterator it = run.view.listeners.iterator();
			while (it.hasNext()) // notify listeners of the target run
			{
				ChangeListener target = (ChangeListener) it.next();
				target.notifyDeleted(pos - run.start, len);
			}
		}
	}

	/**
	 * Returns the RunTable, creating it on the first call.
	 */
	@Override
	public TextDocumentLoader getPropertyCache()
	{
		return this.getRunTable();
	}
}
