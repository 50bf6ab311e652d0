/*
 * Specializes TblPrExHandler for tblPr: it keeps the inherited children and puts tblStyle and
 * bidiVisual ahead of them, writing the style's index under key 0 and the bidiVisual flag under
 * key 1017 of the same DocumentDefaults.
 */
package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.DocumentHandler;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.values.BooleanValueHandler;
import com.lanrobex.sdk.word.demo.office.word.loader.docx.values.GenericHandler;
import com.lanrobex.sdk.word.demo.office.drawing.shape.ElementDescriptor;
import com.lanrobex.sdk.word.demo.office.word.props.BooleanProperty;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;

public class TblPrHandler
    extends TblPrExHandler
    implements TblStyleHandler.TblStyleObserver
{
    static class BidiVisualHandler extends GenericHandler<TblPrHandler>
    	                           implements BooleanValueHandler.BooleanValueListener
    {
        public BidiVisualHandler( TblPrHandler handler )
        {
            super( handler );
        }

        /**
         * Converts the parser's BooleanProperty into the props BooleanProperty by unboxing its
         * value.
         */
        public void onBooleanValue(com.lanrobex.sdk.word.demo.office.property.BooleanProperty value) throws OOXMLException
        {
            owner.get().tableProps.setProperty(
                    1017,
                    BooleanProperty.fromBoolean( value.getValue().booleanValue() ) );
        }
    }

    public TblPrHandler(TblPrExConsumer consumer, DocumentHandler doc)
    {
        super("tblPr", consumer, doc);

        // With the eight inherited descriptors the new array holds ten: tblStyle at 0, bidiVisual
        // at 1 and the rest copied to 2 through 9 in their original order.
        ChildDescriptor[] newDescriptors = new ChildDescriptor[2 + descriptors.length];

        newDescriptors[0] = new ElementDescriptor(
            "tblStyle", new TblStyleHandler( this ) );
        
        newDescriptors[1] = new ElementDescriptor(
            "bidiVisual", 
            new BooleanValueHandler("bidiVisual", new BidiVisualHandler( this ) ) );
        
        System.arraycopy(descriptors, 0, newDescriptors, 2, descriptors.length);
        descriptors = newDescriptors;
    }

    public void setStyleId(String styleId)
    {
        // A result of -1 means no index was found and leaves key 0 unset; index 3, for example,
        // stores IntProperty.fromInt(3).
        int index = docRef.get().getBookmarkIndex(styleId);
        if (index != -1)
        {
            tableProps.setProperty(0, IntProperty.fromInt(index));
        }
    }
}
