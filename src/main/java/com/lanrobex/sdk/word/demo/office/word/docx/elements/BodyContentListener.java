/*
 * Contract through which a run receives the drawings, embedded objects, picture data and symbol
 * characters parsed inside it. Every method may throw OOXMLException, which lets an implementation
 * stop the parse when it rejects the content.
 */
package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.word.props.UnknownData;

/**
 * What a run's drawings, objects, pictures and symbols are handed to (the run).
 */
public interface BodyContentListener {
    /**
     * The inline flag and depth come with the size so the receiver can tell whether the drawing
     * flows with the text or is anchored at a layer.
     */
    void addDrawing(String imageData, int width, int height, boolean inline, int depth, UnknownData unknownDataFields) throws OOXMLException;

    void addObject(String drawingData, int width, int height, UnknownData unknownDataFields) throws OOXMLException;

    void addPictureData(String name, UnknownData unknownData) throws OOXMLException;

    void addSymbol(String fontName, final int symbol) throws OOXMLException;
}
