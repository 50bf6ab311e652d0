/*
 * Handles a pict element by recording the raw document bytes it spans and passing them, with an
 * image id, to a BodyContentListener. On start, the parser is given the saver. A shape child is
 * handed to a ShapeHandler built with this handler, and other children are skipped. setImageId,
 * the ImageIdConsumer method, stores the id that the end step reports. On end, the saver is
 * cleared and the range from its byte position to its current position becomes an UnknownData
 * passed to addPictureData.
 */
package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.FieldIds;
import com.lanrobex.sdk.word.demo.office.word.props.UnknownData;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PictHandler extends ElementHandler implements ImageDataHandler.ImageIdConsumer{
    /**
     * The saver and the consumer are held through weak references and read with get() at each use.
     */
    protected WeakReference<OOXMLParser.OOXMLSaver> saverRef;
    protected WeakReference<BodyContentListener> consumer;
    protected ShapeHandler shapeHandler;
    /**
     * Reset to null at each pict start and filled only through setImageId.
     */
    protected String imageId;

    /**
     * A null saver leaves saverRef, consumer and shapeHandler all null. A non-null saver with a
     * null consumer leaves only consumer null.
     */
    public PictHandler(BodyContentListener paramIRunContentConsumer, OOXMLParser.OOXMLSaver paramISaver) {
        super("pict");
        if (paramISaver != null) {
            this.saverRef = new WeakReference<>(paramISaver);
            if (paramIRunContentConsumer != null) {
                consumer  = new WeakReference<>(paramIRunContentConsumer);
            }
            this.shapeHandler = new ShapeHandler(this);
        }
    }

    @Override
    public void startChildElement(OOXMLParser paramOOXMLStreamReader, String paramString, Attributes paramAttributes) throws SAXException {
        String s = getLocalName(paramString, paramOOXMLStreamReader);
        if (s.compareTo("shape") == 0) {
            startChildHandler(shapeHandler, paramOOXMLStreamReader,paramString, paramAttributes);
        } else {
            // Only shape children are parsed. Anything else inside pict is skipped, although its
            // bytes still fall inside the saved range.
            paramOOXMLStreamReader.installSkipHandler();
        }
    }

    // Hands the raw bytes saved for this element to the consumer as unknown data.
    @Override
    protected void endElement(OOXMLParser paramOOXMLStreamReader) throws OOXMLException {
        super.endElement(paramOOXMLStreamReader);
        paramOOXMLStreamReader.clearSaver();
        try {
            int i = saverRef.get().getCurrentPosition();
            int j = (int)saverRef.get().getBytePosition();
            // The length is the current position minus the starting byte position. For example, a
            // start of 1200 and a current position of 1850 give data at offset 1200 with length
            // 650.
            UnknownData localReadOnlyData = new UnknownData(FieldIds.secondId, j, i - j);
            consumer.get().addPictureData(this.imageId, localReadOnlyData);
        } catch (IOException localIOException) {
            throw new OOXMLException(localIOException);
        }
    }

    public void setImageId(String paramString) {
        this.imageId = paramString;
    }

    @Override
    public void startElement(String paramString, Attributes paramAttributes, OOXMLParser paramOOXMLStreamReader) throws OOXMLException {
        super.startElement(paramString, paramAttributes, paramOOXMLStreamReader);
        // Cleared so that a pict without an image id reports null rather than the previous
        // element's id.
        this.imageId = null;
        try {
            // The saver is installed after super.startElement, and from then on it records this
            // element's bytes until clearSaver runs at the end.
            paramOOXMLStreamReader.setSaver(saverRef.get());
        } catch (IOException localIOException) {
            throw new OOXMLException(localIOException);
        }
    }
}
