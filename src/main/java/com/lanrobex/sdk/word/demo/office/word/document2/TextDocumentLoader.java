/*
 * Turns a stream of load events into stored document data: insertText appends to textDocument.text
 * and moves charPos to the new text length, and each begin, end or apply call then writes into one
 * of textDocument's trees at that position. Open tables are tracked by a stack of TableLoader
 * objects, which write TablePropertiesHolder entries into the table tree at charPos. While any
 * table is open, endParagraph, endSpan and insertText send no notifications. Rows of the outermost
 * table call notifyCleared, and the outermost table's whole text is reported by one notifyInserted
 * when it ends.
 */
package com.lanrobex.sdk.word.demo.office.word.document2;

import android.util.SparseArray;

import com.lanrobex.sdk.word.demo.office.word.document.EditActions;
import com.lanrobex.sdk.word.demo.office.word.props.ElementProperties;
import com.lanrobex.sdk.word.demo.office.word.props.EmptyProperties;
import com.lanrobex.sdk.word.demo.office.word.props.FieldCodes;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;
import com.lanrobex.sdk.word.demo.office.word.props.SingleElementProps;
import com.lanrobex.sdk.word.demo.office.word.rangemap.RangeStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Receives loading events in document order and records them in the trees of textDocument at
 * charPos, the current end of the text. Paragraph, span and section properties are held until the
 * matching end call, stored there, and then cleared, so each apply call applies to one element only.
 */
public class TextDocumentLoader implements EditActions {

    /**
     * Keeps the pending properties and the nesting level of one open table.
     * Nested tables each get their own loader.
     */
    static class TableLoader {

        private static String TAG = "tableLoader";
        /**
         * Pending table values. Each is replaced by EmptyProperties.EMPTY if it is null when
         * written, and each lands in a holder field with another name: tableProps goes to
         * cellProperties, cellProps to tableRowProperties, and rowProps to tableProperties.
         */
        private ElementProperties cellProps;
        private ElementProperties rowProps;
        private ElementProperties tableProps;
        /**
         * The owning loader keeps this object in its tableLoaders stack, so the owner is reachable
         * during every call it makes here.
         */
        private WeakReference<TextDocumentLoader> owner;
        /**
         * Text position where this table began; it stays -1 until beginTableLoader sets it.
         */
        private int startPos = -1;
        /**
         * Nesting level copied from the holder in enterTableLevel; write methods give it to any
         * holder they create.
         */
        private int level = 0;

        public TableLoader(TextDocumentLoader loader) {
            owner = new WeakReference<TextDocumentLoader>(loader);
            rowProps = null;
            cellProps = null;
            tableProps = null;
        }

        /**
         * Reached through the owner's endTableCell. Clearing afterwards means the next cell starts
         * with no value and writes EMPTY unless applyCellProperties runs again.
         */
        public void flushTableProps() {
            writeTableProps();
            tableProps = null;
        }

        public void flushCellProps() {
            writeCellProps();
            cellProps = null;
        }

        /**
         * The owner calls this from endTable before popping this loader, so a depth of 1 means the
         * outermost table. Its notifyInserted covers startPos up to charPos, which includes the
         * text of any nested tables.
         */
        public void endTableCell() {
            writeRowProps();
            if (owner.get().tableDepth() == 1) {
                ElementPropertyStore textdocument = owner.get().textDocument;
                int i = startPos;
                textdocument.notifyInserted(i, owner.get().charPos - i);
            }
        }

        /**
         * Reuses the holder when one already begins exactly at charPos, so cell, row-mark and row
         * writes at the same position merge into one entry; otherwise it creates a new holder at
         * this table's level.
         */
        private void writeTableProps() {
            RangeStore rangestore = owner.get().textDocument.getTableTree();
            int i = owner.get().charPos;
            int j = level;
            TablePropertiesHolder tablepropertiesholder;
            if (i != rangestore.getRunStart(i)) {
                tablepropertiesholder = new TablePropertiesHolder();
                tablepropertiesholder.defaultLevel = j;
            } else {
                tablepropertiesholder = (TablePropertiesHolder) rangestore.getObject(i);
            }
            if (tableProps == null) {
                tableProps = EmptyProperties.EMPTY;
            }
            tablepropertiesholder.cellProperties = tableProps;
            rangestore.insertObject(tablepropertiesholder, i);
        }

        /**
         * A holder created here also gets cellProperties filled, so neither field it sets is left
         * null.
         */
        private void writeCellProps() {
            RangeStore rangestore = owner.get().textDocument.getTableTree();
            int i = owner.get().charPos;
            boolean flag = false;
            int j = level;
            TablePropertiesHolder tablepropertiesholder;
            if (i != rangestore.getRunStart(i)) {
                tablepropertiesholder = new TablePropertiesHolder();
                tablepropertiesholder.defaultLevel = j;
                flag = true;
            } else {
                tablepropertiesholder = (TablePropertiesHolder) rangestore.getObject(i);
            }
            if (flag) {
                if (tableProps == null) {
                    tableProps = EmptyProperties.EMPTY;
                }
                tablepropertiesholder.cellProperties = tableProps;
            }
            if (cellProps == null) {
                cellProps = EmptyProperties.EMPTY;
            }
            tablepropertiesholder.tableRowProperties = cellProps;
            rangestore.insertObject(tablepropertiesholder, i);
        }

        /**
         * Keeps a tableRowProperties value that writeCellProps already stored at the same position
         * and fills it only when it is null.
         */
        private void writeRowProps() {
            RangeStore rangestore = owner.get().textDocument.getTableTree();
            int i = owner.get().charPos;
            boolean flag;
            int j = level;
            TablePropertiesHolder tablepropertiesholder;
            if (i != rangestore.getRunStart(i)) {
                tablepropertiesholder = new TablePropertiesHolder();
                tablepropertiesholder.defaultLevel = j;
                flag = true;
            } else {
                tablepropertiesholder = (TablePropertiesHolder) rangestore.getObject(i);
                flag = false;
            }
            if (flag) {
                if (tableProps == null) {
                    tableProps = EmptyProperties.EMPTY;
                }
                tablepropertiesholder.cellProperties = tableProps;
            }
            if (tablepropertiesholder.tableRowProperties == null) {
                if (cellProps == null) {
                    cellProps = EmptyProperties.EMPTY;
                }
                tablepropertiesholder.tableRowProperties = cellProps;
            }
            if (rowProps == null) {
                rowProps = EmptyProperties.EMPTY;
            }
            tablepropertiesholder.tableProperties = rowProps;
            rangestore.insertObject(tablepropertiesholder, i);
        }

        /**
         * If a holder already starts at startPos, as when a nested table begins at the same
         * position as its parent, that holder's level is raised by one instead of a second holder
         * being added. Either way, level then mirrors the holder's tableLevel.
         */
        private void enterTableLevel() {
            RangeStore rangestore = owner.get().textDocument.getTableTree();
            TablePropertiesHolder tablepropertiesholder;
            if (startPos != rangestore.getRunStart(startPos)) {
                tablepropertiesholder = new TablePropertiesHolder();
                tablepropertiesholder.setLevel(owner.get().textDocument.getTableNestingLevel(startPos) + 1);
                rangestore.insertObject(tablepropertiesholder, startPos);
            } else {
                tablepropertiesholder = (TablePropertiesHolder) rangestore.getObject(startPos);
                tablepropertiesholder.setLevel(tablepropertiesholder.getLevel() + 1);
            }
            level = tablepropertiesholder.tableLevel;
        }

        public void setTableProps(ElementProperties elementproperties) {
            tableProps = elementproperties;
        }

        public void setCellProps(ElementProperties elementproperties) {
            cellProps = elementproperties;
        }

        public void setRowProps(ElementProperties elementproperties) {
            rowProps = elementproperties;
        }

        /**
         * Must run before any write, because startPos and level are set only here.
         */
        public void beginTableLoader() {
            startPos = owner.get().charPos;
            enterTableLevel();
        }
    }

    public ElementPropertyStore textDocument;
    /**
     * Always equals the text length after the last insertText; every tree write and notification
     * range is based on it.
     */
    private int charPos;
    private ElementProperties pendingParaProps;
    /**
     * Start of the current paragraph, used for its notifyInserted range; sectionStart plays the
     * same role for endSpan.
     */
    private int paraStart;
    private ElementProperties pendingListProps;
    private ElementProperties pendingSectionProps;
    private int sectionStart;
    /**
     * Stack of open tables; the last entry is the innermost, and its size is the nesting depth.
     */
    private ArrayList<TextDocumentLoader.TableLoader> tableLoaders = new ArrayList<TextDocumentLoader.TableLoader>();
    /**
     * Open fields, innermost last; closeField pops in reverse order of beginField.
     */
    private ArrayList<FieldCodes> fieldStack = new ArrayList<FieldCodes>();
    /**
     * Comment ranges opened by beginComment, keyed by their id until endComment closes them.
     */
    private SparseArray<SingleElementProps> singleElementProps = new SparseArray<SingleElementProps>();
    /**
     * charPos at the most recent endTable. Both start at 0, so a table at the very start of the
     * text also matches in beginTable.
     */
    private int lastTableStart = 0;

    TextDocumentLoader(ElementPropertyStore textdocument) {
        textDocument = textdocument;
    }

    public void endBookmark(ElementProperties bkmkProps) {
        // Closes, at the current position, the range that beginBookmark opened at an earlier
        // charPos.
        textDocument.styleTree.setPropAt(charPos, bkmkProps);
    }

    public void endTableCell() {
        TableLoader tableLoader = currentTableLoader();
        if (tableLoader != null) {
            tableLoader.flushTableProps();
        }
    }

    /**
     * Closes the range opened by beginComment with the same id; an id with no open range is
     * ignored.
     */
    public void endComment(int i) {
        SingleElementProps singleElementProps1 = this.singleElementProps.get(i);
        if (singleElementProps1 != null && singleElementProps1 != null) {
            this.singleElementProps.remove(i);
            textDocument.sectionTree.setPropAt(charPos, singleElementProps1);
        }
    }

    /**
     * Must follow a matching beginField; on an empty stack the get(-1) call throws
     * IndexOutOfBoundsException.
     */
    public void closeField() {
        int i = fieldStack.size() - 1;
        ElementProperties elementproperties = fieldStack.get(i);
        fieldStack.remove(i);
        textDocument.charTree.setPropAt(charPos, elementproperties);
    }

    public void endParagraph() {
        if (pendingParaProps == null) {
            pendingParaProps = EmptyProperties.EMPTY;
        }
        ElementPropertiesStack elementpropertiesstack = new ElementPropertiesStack(pendingParaProps, 0);
        // charPos - 1 is the paragraph's last character, so at least one character must have been
        // inserted. For example, with paraStart 10 and "Hello\n" inserted, charPos is 16, the
        // entry goes at 15, notifyInserted(10, 6) runs, and paraStart becomes 16.
        textDocument.paragraphTree.insertObject(elementpropertiesstack, charPos - 1);
        if (!hasTableLoader()) {
            textDocument.notifyInserted(paraStart, charPos - paraStart);
        }
        paraStart = charPos;
        pendingParaProps = null;
    }

    public void endRow() {
        TableLoader tableLoader = currentTableLoader();
        if (tableLoader != null) {
            tableLoader.flushCellProps();
            // The loader is non-null here, so a size of at most 1 means the row belongs to the
            // outermost table.
            if (tableLoaders.size() <= 1) {
                textDocument.notifyCleared();
            }
        }
    }

    public void endSection() {
        if (pendingListProps == null) {
            pendingListProps = EmptyProperties.EMPTY;
        }
        ElementPropertiesStack elementpropertiesstack = new ElementPropertiesStack(pendingListProps, 0);
        // Stored at the last character like a paragraph, but no start is tracked and no
        // notification is sent.
        textDocument.sectionPropTree.insertObject(elementpropertiesstack, charPos - 1);
        pendingListProps = null;
    }

    public void endSpan() {
        if (pendingSectionProps == null) {
            pendingSectionProps = EmptyProperties.EMPTY;
        }
        ElementPropertiesStack elementpropertiesstack = new ElementPropertiesStack(pendingSectionProps, 0);
        // Uses the same pattern as endParagraph, with sectionStart as the start of the reported
        // range.
        textDocument.spanTree.insertObject(elementpropertiesstack, charPos - 1);
        if (!hasTableLoader()) {
            textDocument.notifyInserted(sectionStart, charPos - sectionStart);
        }
        sectionStart = charPos;
        pendingSectionProps = null;
    }

    public void endTable() {
        TableLoader tableLoader = currentTableLoader();
        if (tableLoader != null) {
            tableLoader.endTableCell();
        }
        int i = tableLoaders.size() - 1;
        if (i >= 0) {
            tableLoaders.remove(i);
            // Recording the end lets beginTable see when the next table would begin at this very
            // position.
            lastTableStart = charPos;
        }
    }

    private TableLoader currentTableLoader() {
        TableLoader tableLoader;
        int i = tableLoaders.size() - 1;
        if (i >= 0) {
            tableLoader = tableLoaders.get(i);
        } else {
            tableLoader = null;
        }
        return tableLoader;
    }

    private boolean hasTableLoader() {
        boolean flag;
        if (tableLoaders.size() <= 0) {
            flag = false;
        } else {
            flag = true;
        }
        return flag;
    }

    public void finish() {
        // Called once loading ends; drops the store's property cache.
        textDocument.propertyCache = null;
    }

    public void applyPendingSection() {
        ElementPropertyStore textdocument = textDocument;
        int i = sectionStart;
        // Reports sectionStart up to charPos without storing properties or moving sectionStart, so
        // a later endSpan reports the same range again from the same start. It also notifies
        // inside tables.
        textdocument.notifyInserted(i, charPos - i);
    }

    /**
     * This and the next two apply calls are ignored when no table is open. They only set pending
     * values on the innermost TableLoader; the matching end calls write them.
     */
    public void applyCellProperties(ElementProperties elementproperties) {
        TableLoader tableLoader = currentTableLoader();
        if (tableLoader != null) {
            tableLoader.setTableProps(elementproperties);
        }
    }

    public void applyParagraphProperties(ElementProperties elementproperties) {
        pendingParaProps = elementproperties;
    }

    public void applySectionProperties(ElementProperties elementproperties) {
        pendingListProps = elementproperties;
    }

    public void applySpanProperties(ElementProperties elementproperties) {
        pendingSectionProps = elementproperties;
    }

    public void applyRowProperties(ElementProperties elementproperties) {
        TableLoader tableLoader = currentTableLoader();
        if (tableLoader != null) {
            tableLoader.setRowProps(elementproperties);
        }
    }

    public void applyRowMarkProperties(ElementProperties elementproperties) {
        TableLoader tableLoader = currentTableLoader();
        if (tableLoader != null) {
            tableLoader.setCellProps(elementproperties);
        }
    }


    public void beginBookmark(ElementProperties bkmkProps) {
        textDocument.styleTree.appendProps(charPos, bkmkProps);
    }

    public void beginComment(int i) {
        // The comment id is kept in the value and used as the map key. A repeated id replaces the
        // pending entry, so only the last one is closed by endComment.
        SingleElementProps singleElementProps = new SingleElementProps(1300, IntProperty.valueOf(i));
        this.singleElementProps.append(i, singleElementProps);
        textDocument.sectionTree.appendProps(charPos, singleElementProps);
    }

    /**
     * Pushed after being recorded, so closeField can close the innermost open field at its end
     * position.
     */
    public void beginField(FieldCodes fieldcodes) {
        textDocument.charTree.appendProps(charPos, fieldcodes);
        fieldStack.add(fieldcodes);
    }

    public void beginTable() {
        // A table starting where the previous one ended, or at the start of the text, is preceded
        // by a "\n" paragraph so the two tables do not begin at the same position in the table
        // tree.
        if (lastTableStart == charPos) {
            insertText("\n");
            endParagraph();
        }
        TableLoader tableloader = new TableLoader(this);
        tableloader.beginTableLoader();
        tableLoaders.add(tableloader);
    }

    private int tableDepth() {
        return tableLoaders.size();
    }

    public void insertText(CharSequence charsequence) {
        textDocument.text.append(charsequence);
        charPos = textDocument.text.getLength();
        // Inside a table, notifications are left to endRow and endTable.
        if (!hasTableLoader()) {
            textDocument.notifyCleared();
        }
    }
}
