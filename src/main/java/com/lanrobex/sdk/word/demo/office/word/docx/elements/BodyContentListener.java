package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.word.props.UnknownData;

/**
 * Callbacks for body content found while parsing. Paragraphs, runs, toggles, hyperlinks and
 * comments each have a start and an end method.
 */
public interface BodyContentListener {
    void onStartParagraph(final String styleName);

    void onEndParagraph() throws OOXMLException;

    void onStartRun() throws OOXMLException;

    void onStartToggle(String type, boolean enabled) throws OOXMLException;

    void onEndRun() throws OOXMLException;

    void onEndToggle(String type, boolean enabled) throws OOXMLException;

    void onStartHyperlink() throws OOXMLException;

    void onImage(String imageData, int width, int height, boolean inline, int depth, UnknownData unknownDataFields) throws OOXMLException;

    void onDrawing(String drawingData, int width, int height, UnknownData unknownDataFields) throws OOXMLException;

    void onEndHyperlink() throws OOXMLException;

    void onField(String name, UnknownData unknownData) throws OOXMLException;

    void onSymbol(String fontName, final int symbol) throws OOXMLException;

    void onStartComment() throws OOXMLException;

    void onEndComment() throws OOXMLException;

    /**
     * As with SAX characters(), only length chars beginning at start are meant to be read from ch.
     */
    void onCharacters(char[] ch, int start, int length) throws OOXMLException;
}
