/*
 * Keeps the formatting state of one document alongside its text buffer. It holds range stores
 * keyed by text position: span, paragraph and section property runs, plus table, section, style
 * and character range trees. Most position queries turn a PropertyType into one of the three
 * notifying stores through getTreeFor, then read or count the ElementPropertiesStack entries
 * there. Each stack is stamped with the owning document's change counter, both when it is inserted
 * and whenever a notifying map reports a change through onChange. After deserialization,
 * wordDocumentRef stays null until setWordDocument runs, because readObject restores only the
 * listener list.
 */
package com.lanrobex.sdk.word.demo.office.word.document2;

import com.lanrobex.sdk.word.demo.office.word.document.ChangeListener;
import com.lanrobex.sdk.word.demo.office.word.document.DocumentContext;
import com.lanrobex.sdk.word.demo.office.word.document.DocumentModel;
import com.lanrobex.sdk.word.demo.office.word.document.EditListener;
import com.lanrobex.sdk.word.demo.office.word.document.ReadOnlyText;
import com.lanrobex.sdk.word.demo.office.word.props.DocumentDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.ElementDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.ElementProperties;
import com.lanrobex.sdk.word.demo.office.word.props.EmptyProperties;
import com.lanrobex.sdk.word.demo.office.word.props.ParagraphDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.PropertyType;
import com.lanrobex.sdk.word.demo.office.word.props.SectionDefaults2;
import com.lanrobex.sdk.word.demo.office.word.rangemap.ElementIterator;
import com.lanrobex.sdk.word.demo.office.word.rangemap.NotifyingRangeMap;
import com.lanrobex.sdk.word.demo.office.word.rangemap.RangeMap;
import com.lanrobex.sdk.word.demo.office.word.rangemap.RangeStore;
import com.lanrobex.sdk.word.demo.office.word.text.TextRange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class ElementPropertyStore implements NotifyingRangeMap.Listener, DocumentModel, Serializable {

	private static final long serialVersionUID = -1293733032180857855L;
	/**
	 * Identity used to name the text's temp file as "txt" followed by the id, both in the
	 * constructor and in setWordDocument.
	 */
	private int docId;
	ReadOnlyText text;
	/**
	 * Built as a NotifyingRangeMap with this store as listener, so changes to its stacks come back
	 * through onChange.
	 */
	RangeStore paragraphTree;
	/**
	 * Style ranges, searched by findPropertyByName on property 400.
	 */
	RangesTree styleTree;
	RangeStore spanTree;
	RangeStore tableTree;
	RangesTree sectionTree;
	RangesTree charTree;
	/**
	 * Returned by getElementProperties when a store has no entry at the offset.
	 */
	ElementProperties defaultProperties;
	/**
	 * Field initializers do not run when a Serializable object is read back, so readObject
	 * rebuilds this list itself.
	 */
	transient ArrayList<ChangeListener> listeners = new ArrayList<ChangeListener>();
	private static final int SCRATCH_BUFFER_SIZE;
	/**
	 * Single slot set by addEditListener; each call replaces the previous listener, and close
	 * clears it.
	 */
	transient EditListener textView;
	RangeStore sectionPropTree;
	/**
	 * Weak, so this store does not keep the document reachable; getRevision and getWordDocument
	 * both read it.
	 */
	transient WeakReference<WordDocument> wordDocumentRef;
	transient TextDocumentLoader propertyCache;
	transient byte [] scratchBuffer;
	transient ByteArrayOutputStream bufferStream;
	/**
	 * Reads one object from length bytes starting at offset; any exception leaves the result null,
	 * so a failed read and a stored null look the same to the caller.
	 */
	protected static Object deserialize(byte[] b, int offset, int length) {
        Object o = null;
        try {
            java.io.ByteArrayInputStream input = new java.io.ByteArrayInputStream(b, offset, length);

            java.io.ObjectInputStream ois = new java.io.ObjectInputStream(input);
            o = ois.readObject();
            ois.close();
            input.close();
            ois.close();
            input.close();
        } catch(RuntimeException e) {
        }
        catch (Exception e) {
        }
        return o;
    }
	
	static {
		
		SCRATCH_BUFFER_SIZE = 128;		
	}

	/*
	 * Unless loadingDOC is set, the text starts with a single newline and the
	 * span, paragraph and section trees each get an empty entry at position 0.
	 */
	public ElementPropertyStore (WordDocument doc, int identity, boolean loadingDOC) throws IOException{
		defaultProperties = new ParagraphDefaults();
		propertyCache = null;
		scratchBuffer = new byte[SCRATCH_BUFFER_SIZE];
		bufferStream = new ByteArrayOutputStream();
		wordDocumentRef = new WeakReference<WordDocument>(doc);
		docId = identity;
		// The text is backed by the document's temp files under a name built from the identity,
		// for example "txt3" for identity 3.
		text = new TextTree(doc.tempFiles, (new StringBuilder()).append("txt").append(identity).toString(), true);
		spanTree = new NotifyingRangeMap(this);
		paragraphTree = new NotifyingRangeMap(this);
		sectionPropTree = new NotifyingRangeMap(this);
		if (!loadingDOC) {
			text.append("\n");
			// Each of the three stores gets its own stack, but all three wrap the same EMPTY
			// properties and the current revision.
			Object obj = EmptyProperties.EMPTY;
			ElementPropertiesStack holder = new ElementPropertiesStack(
					(ElementProperties) (ElementProperties) obj, getRevision());
			spanTree.insertObject(holder, 0);
			holder = new ElementPropertiesStack(
					(ElementProperties) (ElementProperties) obj, getRevision());
			paragraphTree.insertObject(holder, 0);
			holder = new ElementPropertiesStack(
					(ElementProperties) (ElementProperties) obj, getRevision());
			sectionPropTree.insertObject(holder, 0);
		}
		// A plain RangeMap, so table entries do not report changes through onChange.
		tableTree = new RangeMap();
		sectionTree = new RangesTree(true);
		styleTree = new RangesTree(true);
		charTree = new RangesTree(true, false);
	}

	private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		listeners = new ArrayList<ChangeListener>();
	}

	public void addListener(ChangeListener l) {
		listeners.add(l);
	}

	public void removeListener(ChangeListener l) {
		listeners.remove(l);
	}

	/**
	 * Closes the buffer stream and only prints a failure, then drops the listeners, the edit
	 * listener and the three notifying stores.
	 */
	public void close() {
		try {

			bufferStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		listeners.clear();
		textView = null;
		spanTree = null;
		paragraphTree = null;
		sectionPropTree = null;
	}

	public int countElementsAt(int startPosition, PropertyType treeType) {
		RangeStore tree = getTreeFor(treeType);
		// The count is one more than the index that the store's getPreviousRunStart returns for
		// the position.
		return 1 + tree.getPreviousRunStart(startPosition);
	}

	/*
	 * Searches backwards from the given offset for the table entry of the given
	 * type at the given nesting level. Returns -1 if none is found.
	 */
	public int findEntryIndex(int offset, int nestingLevel, PropertyType elementType) {
		// Starting at offset + 1 lets previous() walk back over the entries at or before offset.
		ElementIterator it = tableTree.iteratorFrom(offset + 1);
		int result = -1;
		while (it.hasPrevious()) {
			TablePropertiesHolder step = (TablePropertiesHolder) it.previous();
			if (step.isEffective(elementType)) {
				int level = step.getLevel();
				// An effective entry at exactly the requested level ends the search with its run
				// start. A deeper entry only records its start, and the walk keeps going.
				if (level == nestingLevel) {
					result = it.nextRunStart();
					break;
				}
				if (level > nestingLevel)
					result = it.nextRunStart();
			}
			// The walk stops once it meets a cell entry whose default level is below nestingLevel
			// after a positive start has been recorded.
			if (!step.hasProperties(PropertyType.cellProperties)
					|| step.defaultLevel >= nestingLevel || result <= 0)
				continue;
			break;
		}
		return result;
	}

	public int findSectionIndex(int position) {
		return sectionTree.getDepth(position);
	}

	public RangesTree.Range findPropertyByName(
			final String name) {
		return styleTree
				.findFirstRange(new RangesTree.Predicate() {
					public boolean test(Object theObject) {
						return matches((ElementProperties) theObject);
					}

					public boolean matches(ElementProperties p) {
						// A style without property 400 compares as "", so an empty name matches
						// such styles.
						return p.getString(400, "").equals(name);
					}
				});
	}

	public Collection getStyles() {
		return styleTree.getRanges();
	}

	public PropertyCursor getStyleList() {
		return styleTree.iterateAllRanges();
	}

	public ElementCursor getSectionAt(int position) {
		return sectionTree.iterateElements(position);
	}

	public Object getSectionTree() {
		return sectionTree;
	}

	public PropertyCursor getSectionList() {
		return sectionTree.iterateAllRanges();
	}

	protected int getRevision() {
		// The owning document must still be reachable here; the revision is its changeCounter.
		WordDocument doc = wordDocumentRef.get();
		return doc.changeCounter;
	}

	public RangesTree.Range findCharEntry(
			ElementProperties properties, int position) {
		return charTree.getRangeAt(properties, position);
	}

	public ElementCursor getCharAt(int position) {
		return charTree.iterateElements(position);
	}

	public Object getCharTree() {
		return charTree;
	}

	public PropertyCursor getCharList() {
		return charTree.iterateAllRanges();
	}

	public PropertyCursor getCharRange(int startPosition, int endPosition) {
		return charTree.iterateRangesBetween(startPosition, endPosition);
	}

	public void applyCharProperty(ElementProperties props, int position,
			TextRange range) {
		charTree.findRangeBounds(props, position, range);
	}

	public int getId() {
		return docId;
	}

	public ElementProperties getTableProperties(int offset,
			int defaultLevel, PropertyType type) {
		// Walks forward from the position. The first entry carrying the type at the same default
		// level wins, and a shallower entry ends the search.
		ElementIterator it = tableTree.iteratorFrom(offset + 1);
		while (it.hasNext()) {
			TablePropertiesHolder step = (TablePropertiesHolder) it.next();
			if (!step.hasProperties(type))
				continue;
			if (step.defaultLevel == defaultLevel)
				return step.getProperties(type);
			if (step.defaultLevel < defaultLevel)
				break;
		}
		// Types are compared by value. With no match, each of the three table types falls back to
		// its own default, and any other type throws.
		if (type.getValue() == PropertyType.cellProperties.getValue())
			return ElementDefaults.DEFAULTS;
		if (type.getValue() == PropertyType.tableRowProperties.getValue())
			return SectionDefaults2.DEFAULT;
		if (type.getValue() == PropertyType.tableProperties.getValue())
			return DocumentDefaults.DEFAULT;
		else
			throw new IllegalArgumentException("Position is not in table.");
	}

	public TextDocumentLoader getPropertyCache() {
		// Created on first use and reused afterwards.
		if (propertyCache == null)
			propertyCache = new TextDocumentLoader(this);
		return propertyCache;
	}

	public int countRuns(int startPosition, int endPosition, PropertyType type) {
		RangeStore tree = getTreeFor(type);
		return tree.countBetween(startPosition, endPosition);
	}

	public ElementProperties getElementProperties(int offset, PropertyType type) {
		RangeStore tree = getTreeFor(type);
		ElementPropertiesStack holder = (ElementPropertiesStack) tree
				.getObject(offset);
		// A null entry means no run at this offset, so the shared defaults are returned rather
		// than null.
		if (holder == null)
			return defaultProperties;
		else
			return holder;
	}

	protected RangeStore getParagraphTree() {
		return paragraphTree;
	}

	public int getTableNestingLevel(int startPosition) {
		int result = 0;
		ElementIterator it = tableTree.iteratorFrom(startPosition + 1);
		if (!it.hasPrevious())
			result = 0;
		else {
			TablePropertiesHolder e = (TablePropertiesHolder) it.previous();
			// Only the last entry at or before the position counts. A cell entry gives its own
			// level, and a table entry gives its default level minus one, for example 2 becomes 1.
			if (e.isEffective(PropertyType.cellProperties)) {
				result = e.getLevel();
			} else {
				if (e.hasProperties(PropertyType.tableProperties))
					result = e.defaultLevel - 1;
				else
					result = 0;
			}
		}
		return result;
	}

	protected RangeStore getTableTree() {
		return tableTree;
	}

	public CharSequence getText(int position, int length) {
		return text.slice(position, length);
	}

	public int getTextLength() {
		return text.getLength();
	}

	private RangeStore getTreeFor(PropertyType type) {
		RangeStore tree;
		// Types are matched by identity. Only span, paragraph and section have stores here; any
		// other type throws.
		if (type == PropertyType.spanProperties)
			tree = spanTree;
		else if (type == PropertyType.paragraphProperties)
			tree = paragraphTree;
		else if (type == PropertyType.sectionProperties)
			tree = sectionPropTree;
		else
			throw new IllegalArgumentException("No tree for this element type.");
		return tree;
	}

	public WordDocument getWordDocument() {
		return wordDocumentRef.get();
	}

	public boolean hasEntries() {
		return !styleTree.isEmpty();
	}

	public int getSectionStart(int position) {
		return sectionTree.getSpanLength(position);
	}

	/*
	 * Number of positions from the given position to the end of its run of the
	 * given type, or to the end of the text when no run follows.
	 */
	public int countToEnd(int position, PropertyType elementType) {
		RangeStore tree = getTreeFor(elementType);
		int previousStart = tree.getRunStart(position);
		// For example, position 7 with a run start of 10 gives 10 - 7 + 1 = 4, and a negative
		// start counts the rest of the text instead.
		if (previousStart < 0)
			return text.getLength() - position;
		else
			return previousStart - position + 1;
	}

	/*
	 * Length of the character run at the given position, or the rest of the
	 * text when there is none.
	 */
	public int getCharEnd(int position) {
		int count = charTree.getSpanLength(position);
		// For example, -1 at position 20 in a 50-character text gives 30.
		if (count == -1)
			count = getTextLength() - position;
		return count;
	}

	/*
	 * Number of positions from the given position up to the next table entry of
	 * the given type at or above the given level, or to the end of the text.
	 */
	public int countUntilNext(int position, int level, PropertyType elementType) {
		ElementIterator it = tableTree.iteratorFrom(position + 1);
		int count;
		do {
			if (!it.hasNext())
				return text.getLength() - position;
			int index = it.nextRunStart();
			TablePropertiesHolder holder = (TablePropertiesHolder) it.next();
			// Entries without the type, or deeper than the level, are skipped. A qualifying entry
			// starting at 15, seen from position 12, gives 3.
			if (!holder.hasProperties(elementType) || holder.defaultLevel > level)
				continue;
			count = index - position;
			break;
		} while (true);
		return count;
	}

	private boolean hasCharRun(int position) {
		return charTree.isSpanned(position);
	}

	public boolean hasSectionAt(int position) {
		return sectionTree.hasProps(position);
	}

	void notifyInserted(int position, int size) {
		ChangeListener l;
		// The call sits in the for-update, so it runs after the body has fetched the next
		// listener. Each listener is called once, in registration order. A listener that adds or
		// removes listeners during the callback makes the ArrayList iterator throw
		// ConcurrentModificationException. The loader reports the text itself at insertText
		// (notifyCleared); a span or paragraph end changes text that is already there.
		for (Iterator iterator = listeners.iterator(); iterator.hasNext(); l
				.notifyUpdated(position, size))
			l = (ChangeListener) iterator.next();
	}

	void notifyCleared() {
		ChangeListener l;
		// Same for-update pattern as notifyInserted: each listener is called once, in registration
		// order.
		for (Iterator iterator = listeners.iterator(); iterator.hasNext(); l
				.notifyCleared())
			l = (ChangeListener) iterator.next();
	}

	void notifyUpdated(int position, int size) {
		ChangeListener l;
		for (Iterator iterator = listeners.iterator(); iterator.hasNext(); l
				.notifyUpdated(position, size))
			l = (ChangeListener) iterator.next();
	}

	void notifyDeleted(int position, int size) {
		ChangeListener l;
		for (Iterator iterator = listeners.iterator(); iterator.hasNext(); l
				.notifyDeleted(position, size))
			l = (ChangeListener) iterator.next();
	}

	/**
	 * Called by the notifying maps when a stack changes; it restamps that stack with the current
	 * revision.
	 */
	public void onChange(Object theObject) {
		applyHolder((ElementPropertiesStack) theObject);
	}

	public void applyHolder(ElementPropertiesStack holder) {
		// Moves the stack to the document's current change counter.
		holder.seekTo(getRevision());
	}

	ElementPropertiesStack addParagraphEntry(int position, ElementProperties properties) {
		// The new stack is stamped with the current revision before insertion, and the inserted
		// stack is returned.
		ElementPropertiesStack holder = new ElementPropertiesStack(properties,
                getRevision());
		paragraphTree.insertObject(holder, position);
		return holder;
	}

	ElementPropertiesStack addSectionEntry(int position, ElementProperties entry) {
		// Same as addParagraphEntry, but the stack goes into the section property store.
		ElementPropertiesStack holder = new ElementPropertiesStack(entry, getRevision());
		sectionPropTree.insertObject(holder, position);
		return holder;
	}

	public void addEditListener(EditListener editListener) {
		textView = editListener;
	}

	void setWordDocument(WordDocument document) throws IOException {
		// Rebinds the weak reference and reattaches the text to the new document's temp files
		// under the same "txt" + docId name.
		wordDocumentRef = new WeakReference<WordDocument>(document);
		((TextTree) text).reattachFiles(document.tempFiles, (new StringBuilder())
				.append("txt").append(docId).toString(), true);
	}

	/*
	 * Tests if text inserted at the given position should take the span of the
	 * preceding character: the preceding span must not have flag 126 set or
	 * property 121 defined, and no character run may cover the position.
	 */
	public boolean shouldUseLeftSpan(int position) {
		// Position 0 has no preceding character, so there is no span to inherit.
		if (position <= 0)
			return false;
		ElementProperties runProps = getElementProperties(position - 1,
				PropertyType.spanProperties);
		return !runProps.getBoolean(126, false)
				&& runProps.getInt(121, -1) == -1 && !hasCharRun(position);
	}

	public DocumentContext getDocument() {
		// Returns null once the weakly held document has been collected.
		return getWordDocument();
	}


}
