/*
 * Walks a DocumentModel's text in steps, keeping the paragraph and character properties in force
 * at the current position and the group of ranges that begins there. seek sets the position,
 * reloads both property states and opens a range cursor from that point to the end of the text.
 * Each advance then moves to the next boundary, which is the nearer of one past the paragraph end,
 * one past the span end, or the next range group start. Flags then report which of these changed.
 */
package com.lanrobex.sdk.word.demo.office.word.document;

import com.lanrobex.sdk.word.demo.office.word.document2.DocumentRunsListener;
import com.lanrobex.sdk.word.demo.office.word.document2.PropertyCursor;
import com.lanrobex.sdk.word.demo.office.word.props.ParagraphProperties;
import com.lanrobex.sdk.word.demo.office.word.props.ElementProperties;
import com.lanrobex.sdk.word.demo.office.word.props.RunProperties;

import java.util.Vector;

public class RangeTracker implements RangeList {
    private DocumentModel document;
    private int position;
    private ParagraphProperties paragraphState = new ParagraphProperties();
    private RunProperties charState = new RunProperties();
    private boolean paragraphChanged;
    private boolean charChanged;
    /**
     * ranges, startFlags and endFlags are parallel lists indexed alike; they stay null until
     * reloadRanges finds a range group, and getRangeCount reports 0 while they are null.
     */
    private Vector ranges;
    private Vector startFlags;
    private Vector endFlags;
    private boolean atRangeEnd;
    /**
     * Cursor from getCharRange; each next() yields the DocumentRunsListener for the following
     * range group.
     */
    private PropertyCursor rangeIterator;

    public RangeTracker(DocumentModel document) {
        this.document = document;
    }

    public ElementProperties getRange(int index) {
        return (ElementProperties) this.ranges.elementAt(index);
    }

    public int getRangeCount() {
        return this.ranges != null ? this.ranges.size() : 0;
    }

    public ParagraphProperties getParagraphState() {
        return this.paragraphState;
    }

    public RunProperties getCharState() {
        return this.charState;
    }

    public DocumentModel getDocument() {
        return this.document;
    }

    public int getPosition() {
        return this.position;
    }

    /**
     * Allocates the three vectors on first use and loads the first group; with no group left it
     * clears entries from an earlier seek so they are not reported for the new position.
     */
    private void reloadRanges() {
        if (this.rangeIterator != null && this.rangeIterator.hasNext()) {
            if (this.ranges == null) {
                this.ranges = new Vector();
                this.startFlags = new Vector();
                this.endFlags = new Vector();
            }

            this.loadRanges();
        } else if (this.ranges != null) {
            this.ranges.removeAllElements();
            this.startFlags.removeAllElements();
            this.endFlags.removeAllElements();
        }

    }

    private void updateParagraphState() {
        this.paragraphState.update(this.document.getDocument(), this.document, this.position);
    }

    private void updateCharState() {
        this.charState.update(this.document.getDocument(), this.document, this.position);
    }

    public boolean isEndFlag(int index) {
        return ((Boolean) this.endFlags.elementAt(index)).booleanValue();
    }

    public boolean isStartFlag(int index) {
        return ((Boolean) this.startFlags.elementAt(index)).booleanValue();
    }

    public boolean isAtRangeEnd() {
        return this.atRangeEnd;
    }

    public boolean isParagraphChanged() {
        return this.paragraphChanged;
    }

    public boolean isCharChanged() {
        return this.charChanged;
    }

    public void advance() {
        int paragraphEnd = this.paragraphState.getEndPos();
        int charEnd = this.charState.getSpanEnd();
        // With no further group, MAX_VALUE keeps the range start from ever being the nearer
        // boundary below.
        int nextRangeStart = this.rangeIterator != null && this.rangeIterator.hasNext() ? this.rangeIterator.getCurrentStart() : Integer.MAX_VALUE;
        // Example: paragraph ends at 40, span at 12, next group at 9; position becomes 13, 9 <= 13
        // so it moves back to 9 and the group loads, then 9 > 40 and 9 > 12 are both false, so
        // neither state reloads.
        this.position = 1 + Math.min(paragraphEnd, charEnd);
        this.atRangeEnd = nextRangeStart <= this.position;
        if (this.atRangeEnd) {
            this.position = nextRangeStart;
            this.loadRanges();
        }

        // A state reloads only once the position has passed its end, so a step that stops early at
        // a range start keeps the current paragraph and span.
        this.paragraphChanged = this.position > paragraphEnd;
        if (this.paragraphChanged) {
            this.updateParagraphState();
        }

        this.charChanged = this.position > charEnd;
        if (this.charChanged) {
            this.updateCharState();
        }

    }

    /**
     * advance calls this only when the cursor had a next group; it replaces the lists with that
     * group's ranges.
     */
    private void loadRanges() {
        this.ranges.removeAllElements();
        this.startFlags.removeAllElements();
        this.endFlags.removeAllElements();
        DocumentRunsListener runs = (DocumentRunsListener) this.rangeIterator.next();

        while (runs.hasNext()) {
            // Both flags for an entry are read before runs.next() adds that entry's range at the
            // same index.
            this.startFlags.add(Boolean.valueOf(runs.isSpanEnd()));
            this.endFlags.add(Boolean.valueOf(runs.isInSpan()));
            this.ranges.add(runs.next());
        }

    }

    /**
     * Marks both states and atRangeEnd as changed, so callers treat the new position as a fresh
     * start of paragraph, span and range group.
     */
    public void seek(int newPosition) {
        this.position = newPosition;
        this.paragraphChanged = true;
        this.updateParagraphState();
        this.charChanged = true;
        this.updateCharState();
        this.atRangeEnd = true;
        this.rangeIterator = this.document.getCharRange(newPosition, this.document.getTextLength());
        this.reloadRanges();
    }
}
