/*
 * Forwards TextEditor calls to one WordDocument, either to its own methods or to its style sheet,
 * fonts list, list store and text documents. The story getters return the run tables of text
 * documents that the document creates on first use; a failed creation sets STATE_ERROR and throws
 * a RuntimeException.
 */
package com.lanrobex.sdk.word.demo.office.word.document2;

import com.lanrobex.sdk.word.demo.office.word.document.EditActions;
import com.lanrobex.sdk.word.demo.office.word.document.ImageSource;
import com.lanrobex.sdk.word.demo.office.word.document.IndexedTextLoader;
import com.lanrobex.sdk.word.demo.office.word.document.TextEditor;
import com.lanrobex.sdk.word.demo.office.word.model.style.DefaultStyles;
import com.lanrobex.sdk.word.demo.office.word.model.style.StyleBase;
import com.lanrobex.sdk.word.demo.office.word.props.ElementProperties;
import com.lanrobex.sdk.word.demo.office.word.props.ListProperties;

/**
 * A front end class that forwards editing calls to a WordDocument instance.
 */
public class DocumentFacade implements TextEditor {

    private WordDocument doc;

    DocumentFacade(WordDocument d) {
        doc = d;
    }

    public void reset() {
        doc.reset();
    }

    public int addElementProperties(ElementProperties p) {
        return doc.addElementProperties(p);
    }

    public int addPicture(ImageSource image) {
        return doc.addImageSource(image);
    }

    /**
     * The index is the list's last position after the add, so a first list on an empty store gets
     * 0.
     */
    public int addListProperties(ListProperties list) {
        doc.listProperties.add(list);
        return doc.listProperties.size() - 1;
    }

    public int addStyle(StyleBase style) {
        return doc.getStylesTable().addStyle(style);
    }

    public IndexedTextLoader getCommentStory() {
        return doc.getTableStream().getRunTable();
    }

    public IndexedTextLoader getEndnoteStory() {
        return doc.getMainStream().getRunTable();
    }

    public int findFontName(String name) {
        return doc.findFont(name);
    }

    public IndexedTextLoader getHeaderStory() {
        return doc.getStreamTwo().getRunTable();
    }

    public IndexedTextLoader getFootnoteStory() {
        return doc.getStreamThree().getRunTable();
    }

    public IndexedTextLoader getFooterStory() {
        return doc.getStreamFour().getRunTable();
    }

    public EditActions getMainStory() {
        // The cast holds because getInfoSource() returns the document's ElementPropertyStore
        // field.
        return ((ElementPropertyStore) doc.getInfoSource()).getPropertyCache();
    }

    public int getStyleIndex(String name) {
        return DefaultStyles.getOrAddStyle(name, doc);
    }

    public int findStyleName(String name) {
        return doc.getStylesTable().indexOfStyle(name);
    }


    public void initStyles() {
        doc.resetAll();
        // setDocumentState leaves STATE_ERROR in place, so an errored document stays errored here.
        doc.setDocumentState(WordDocument.STATE_DIRTY);
        // Clearing the field makes the next getFacade() call build a new facade, while this one
        // still points at the document.
        doc.facade = null;    // drop this facade
    }

    public void setDefaultParagraphProperties(ElementProperties p) {
        doc.getStylesTable().setDefaultParagraphProperties(p);
    }

    public void setDefaultCharacterProperties(ElementProperties p) {
        doc.getStylesTable().setDefaultSpanProperties(p);
    }

    public void setElementProperties(ElementProperties p) {
        doc.setElementProperties(p);
    }

    public void setDocumentPassword(String pass) {
        // Only the field is set; unlike setPassword, the modified flag is not updated and the
        // state file is not written.
        doc.setPasswordValue(pass);
    }
}
