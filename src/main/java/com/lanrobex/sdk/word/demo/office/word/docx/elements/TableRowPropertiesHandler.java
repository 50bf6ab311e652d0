/*
 * Parses a table row's trPr element into a SectionDefaults2. A name-keyed map dispatches each
 * child element to its handler. Those handlers call back through the observer interfaces or
 * through the nested boolean adapters, which store values under row property ids. startElement
 * creates a fresh property set for each row. endElement first lets the container finish, then
 * passes the set to the weakly held consumer.
 */
package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ContainerHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.values.BooleanValueHandler;
import com.lanrobex.sdk.word.demo.office.word.loader.docx.values.GenericHandler;
import com.lanrobex.sdk.word.demo.office.word.props.BooleanProperty;
import com.lanrobex.sdk.word.demo.office.word.props.FlagProperty;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;
import com.lanrobex.sdk.word.demo.office.word.props.SectionDefaults2;
import com.lanrobex.sdk.word.demo.office.word.props.WidthValue;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.xml.sax.Attributes;

public class TableRowPropertiesHandler extends ContainerHandler implements CnfStyleHandler.CnfStyleListener, TrHeightHandler.TrHeightObserver, WidthHandler.WidthObserver, DeletedHandler.DeletedListener, JustificationHandler.JustificationObserver {
    /**
     * Stores cantSplit under 1100. The generic BooleanProperty value is rewrapped as the word
     * props BooleanProperty type that the row map holds.
     */
    static class CantSplitHandler extends GenericHandler<TableRowPropertiesHandler> implements BooleanValueHandler.BooleanValueListener {
        public CantSplitHandler(TableRowPropertiesHandler consumer) {
            super(consumer);
        }

        @Override
        public void onBooleanValue(com.lanrobex.sdk.word.demo.office.property.BooleanProperty flag) throws OOXMLException {
            this.consumer.get().rowProperties.setProperty(1100, BooleanProperty.fromBoolean(flag.getValue()));
        }
    }

    /**
     * Same conversion as CantSplitHandler, stored under SectionDefaults2.HIDDEN.
     */
    static class HiddenHandler extends GenericHandler<TableRowPropertiesHandler> implements BooleanValueHandler.BooleanValueListener {
        public HiddenHandler(TableRowPropertiesHandler consumer) {
            super(consumer);
        }

        @Override
        public void onBooleanValue(com.lanrobex.sdk.word.demo.office.property.BooleanProperty flag) throws OOXMLException {
            this.consumer.get().rowProperties.setProperty(SectionDefaults2.HIDDEN, BooleanProperty.fromBoolean(flag.getValue()));
        }
    }

    /**
     * Stores tblHeader under SectionDefaults2.TABLE_HEADER, separate from the HEADER_REPEAT id set
     * by setHeaderRepeat.
     */
    static class TblHeaderHandler extends GenericHandler<TableRowPropertiesHandler> implements BooleanValueHandler.BooleanValueListener {
        public TblHeaderHandler(TableRowPropertiesHandler consumer) {
            super(consumer);
        }

        @Override
        public void onBooleanValue(com.lanrobex.sdk.word.demo.office.property.BooleanProperty flag) throws OOXMLException {
            this.consumer.get().rowProperties.setProperty(SectionDefaults2.TABLE_HEADER, BooleanProperty.fromBoolean(flag.getValue()));
        }
    }

    /**
     * Recreated in startElement, so every setter depends on startElement having run for the
     * current row.
     */
    protected SectionDefaults2 rowProperties;

    protected WeakReference<RowPropertiesConsumer> consumer;

    public TableRowPropertiesHandler(RowPropertiesConsumer consumer) {
        super("trPr");
        if (consumer != null)
            this.consumer = new WeakReference<RowPropertiesConsumer>(consumer);
        // Installed as this container's handler table, keyed by the child element's local name.
        final HashMap tempHandlers = new HashMap();
        tempHandlers.put("cnfStyle", new CnfStyleHandler(this));
        tempHandlers.put("cantSplit", new BooleanValueHandler("cantSplit", new CantSplitHandler(this)));
        tempHandlers.put("trHeight", new TrHeightHandler(this));
        tempHandlers.put("tblHeader", new BooleanValueHandler("tblHeader", new TblHeaderHandler(this)));
        // tblCellSpacing reports through setWidth, which ignores the type string and stores
        // CELL_SPACING.
        tempHandlers.put("tblCellSpacing", new WidthHandler(this, "tblCellSpacing"));
        tempHandlers.put("jc", new JustificationHandler(this));
        tempHandlers.put("hidden", new BooleanValueHandler("hidden", new HiddenHandler(this)));
        tempHandlers.put("del", new DeletedHandler(this));
        this.handlers = tempHandlers;
    }

    @Override
    protected void endElement(OOXMLParser parser) throws OOXMLException {
        // The superclass finishes its own end handling before the collected properties are
        // delivered.
        super.endElement(parser);
        final RowPropertiesConsumer cons = this.consumer.get();
        cons.onRowProperties(this.rowProperties);
    }

    @Override
    public void setCnfStyle(int value) {
        // The row stores cnfStyle as a FlagProperty under 1101, whereas the cell handler stores it
        // as an IntProperty.
        this.rowProperties.setProperty(1101, FlagProperty.fromInt(value));
    }

    public void setHeaderRepeat() {
        this.rowProperties.setProperty(SectionDefaults2.HEADER_REPEAT, BooleanProperty.TRUE);
    }

    @Override
    public void setDeleted(IntProperty deleted) {
        this.rowProperties.setProperty(SectionDefaults2.DELETED, deleted);
    }

    /**
     * The height value and its rule arrive as separate calls and go to separate ids, 1102 and
     * 1103.
     */
    @Override
    public void setHeight(IntProperty height) {
        this.rowProperties.setProperty(1102, height);
    }

    @Override
    public void setHeightRule(IntProperty rule) {
        this.rowProperties.setProperty(1103, rule);
    }

    @Override
    public void setJustification(IntProperty value) {
        this.rowProperties.setProperty(SectionDefaults2.JUSTIFICATION, value);
    }

    @Override
    public void setWidth(WidthValue widthValue, String type) {
        this.rowProperties.setProperty(SectionDefaults2.CELL_SPACING, widthValue);
    }

    @Override
    public void startElement(String name, Attributes attributes,
                               OOXMLParser parser) throws OOXMLException {
        super.startElement(name, attributes, parser);
        this.rowProperties = new SectionDefaults2();
    }

    /**
     * Receives the completed row property set once per trPr element, at its end.
     */
    public interface RowPropertiesConsumer {
        void onRowProperties(final SectionDefaults2 rowProperties);
    }
}
