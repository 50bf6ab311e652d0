/*
 * Handles an image-data element by reading its relationship id attribute and passing that id to an
 * owner. The owner is held weakly, and elements that have no id are ignored.
 */
package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public class ImageDataHandler extends ElementHandler {
    public interface ImageIdConsumer {
        void setImageId(String rId);
    }

    /**
     * Null when the constructor was given no owner.
     */
    protected WeakReference<ImageIdConsumer> consumer;

    public ImageDataHandler(ImageIdConsumer owner) {
        super(-5, "imagedata");
        if (owner != null)
            this.consumer = new WeakReference<ImageIdConsumer>(owner);
    }

    @Override
    public void startElement(String name, Attributes attributes,
                               OOXMLParser parser) throws OOXMLException {
        super.startElement(name, attributes, parser);
        // The attribute name is built from the prefix the parser has registered for namespace id
        // -200, so the lookup follows whatever prefix the document declares.
        final String microsoft = parser.findNamespaceById(-200).getPrefix();
        final String id = attributes.getValue(microsoft + "id");
        if (id == null) {
            return;
        } else {
            this.consumer.get().setImageId(id);
            return;
        }
    }
}
