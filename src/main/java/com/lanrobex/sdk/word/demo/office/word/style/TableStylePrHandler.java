package com.lanrobex.sdk.word.demo.office.word.style;

import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.ooxml.SequenceElement;
import com.lanrobex.sdk.word.demo.office.word.document.props.CellProperties;
import com.lanrobex.sdk.word.demo.office.word.document.props.ParagraphProperties;
import com.lanrobex.sdk.word.demo.office.word.document.props.SectionProperties;
import com.lanrobex.sdk.word.demo.office.word.document.props.SpanProperties;
import com.lanrobex.sdk.word.demo.office.word.document.props.TableProperties;
import com.lanrobex.sdk.word.demo.office.word.document.props.TableRowProperties;
import com.lanrobex.sdk.word.demo.office.word.model.style.TableStyle;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.DocxDocument;
import com.lanrobex.sdk.word.demo.office.drawing.shape.ElementDescriptor;
import com.lanrobex.sdk.word.demo.office.word.docx.elements.ParagraphPropertiesHandler;
import com.lanrobex.sdk.word.demo.office.word.loader.docx.elements.RunPropertiesHandler;
import com.lanrobex.sdk.word.demo.office.word.docx.elements.TableCellPropertiesHandler;
import com.lanrobex.sdk.word.demo.office.word.docx.elements.TableRowPropertiesHandler;
import com.lanrobex.sdk.word.demo.office.word.docx.elements.TblPrExHandler;
import com.lanrobex.sdk.word.demo.office.word.docx.elements.TblPrHandler;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Collects one tblStylePr element's paragraph, run, table, row and cell properties into a
 * TableFormat. At the element's end it passes that format and the element's "type" attribute to
 * the observer.
 */
public class TableStylePrHandler extends SequenceElement implements ParagraphPropertiesHandler.PropertiesObserver,
		RunPropertiesHandler.PropertiesConsumer, TblPrExHandler.TblPrExConsumer,
		TableRowPropertiesHandler.RowPropertiesConsumer, TableCellPropertiesHandler.CellPropertiesConsumer {
	/**
	 * Called once per tblStylePr, at its end tag.
	 */
	public interface TableStyleObserver {
		void onStyleReady(TableStyle.TableFormat style, String styleType);
	}

	String styleType;
	protected WeakReference<TableStyleObserver> observer;
	protected TableStyle.TableFormat tableStyleProps;

	public TableStylePrHandler(TableStyleObserver observer, DocxDocument document) {
		super("tblStylePr");

		if (observer != null)
			this.observer = new WeakReference<TableStyleObserver>(observer);

		// Each child property element gets a dedicated handler that reports back through the
		// callbacks below.
		descriptors = new ChildDescriptor[] {
				new ElementDescriptor("pPr", new ParagraphPropertiesHandler(this, document)),
				new ElementDescriptor("rPr", new RunPropertiesHandler(this, document)),
				new ElementDescriptor("tblPr", new TblPrHandler(this, document)),
				new ElementDescriptor("trPr", new TableRowPropertiesHandler(this)),
				new ElementDescriptor("tcPr", new TableCellPropertiesHandler(this, document)), };
	}

	/**
	 * From pPr only the paragraph properties are kept; span and section properties are dropped.
	 * Like the other callbacks, this writes into tableStyleProps, so it must run between
	 * onElementStart and onElementEnd.
	 */
	@Override
	public void onPropertiesComplete(ParagraphProperties paragraphProps,
			SpanProperties spanProps,
			SectionProperties sectionProps)
			throws OOXMLException {
		tableStyleProps.setParagraphProperties(paragraphProps);
	}

	public void applyRunProps(SpanProperties props) throws OOXMLException {
		tableStyleProps.setSpanProperties(props);
	}

	@Override
	protected void onElementEnd(OOXMLParser parser) throws OOXMLException {
		super.onElementEnd(parser);

		// observer is set only when the constructor got a non-null one, so one must be supplied.
		observer.get().onStyleReady(tableStyleProps, styleType);
	}

	@Override
	public void accept(TableProperties props) {
		tableStyleProps.setTableProperties(props);
	}

	@Override
	public void onRowProperties(TableRowProperties props) {
		tableStyleProps.setRowProperties(props);
	}

	@Override
	public void onCellProperties(CellProperties props) {
		tableStyleProps.setCellProperties(props);
	}

	@Override
	public void onElementStart(String nsName, Attributes attribs, OOXMLParser parser)
			throws OOXMLException {
		super.onElementStart(nsName, attribs, parser);

		// styleType and a new TableFormat are set per element. A format already handed to the
		// observer is not changed by the next tblStylePr.
		styleType = getAttribute(attribs, "type", parser);

		tableStyleProps = new TableStyle.TableFormat();
	}
}
