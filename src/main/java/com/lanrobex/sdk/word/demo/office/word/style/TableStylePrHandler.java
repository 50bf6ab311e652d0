/*
 * Collects the formatting of one tblStylePr element into a fresh TableStyle.TableFormat. When the
 * element ends, it hands that format and the element's type attribute to the observer.
 * startElement creates the format and reads the type. The pPr, rPr, tblPr, trPr and tcPr handlers
 * report back through the callbacks implemented here, each writing into the current format, and
 * endElement delivers the result.
 */
package com.lanrobex.sdk.word.demo.office.word.style;

import com.lanrobex.sdk.word.demo.office.word.props.SectionDefaults2;
import com.lanrobex.sdk.word.demo.office.word.props.SectionDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.ParagraphDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.ElementDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.DocumentDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.CharacterDefaults;
import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.ooxml.SequenceElement;
import com.lanrobex.sdk.word.demo.office.word.model.style.TableStyle;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.DocumentHandler;
import com.lanrobex.sdk.word.demo.office.drawing.shape.ElementDescriptor;
import com.lanrobex.sdk.word.demo.office.word.docx.elements.ParagraphPropertiesHandler;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.elements.RunPropertiesHandler;
import com.lanrobex.sdk.word.demo.office.word.docx.elements.TableCellPropertiesHandler;
import com.lanrobex.sdk.word.demo.office.word.docx.elements.TableRowPropertiesHandler;
import com.lanrobex.sdk.word.demo.office.word.docx.elements.TblPrExHandler;
import com.lanrobex.sdk.word.demo.office.word.docx.elements.TblPrHandler;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public class TableStylePrHandler extends SequenceElement implements ParagraphPropertiesHandler.PropertiesObserver,
		RunPropertiesHandler.PropertiesObserver, TblPrExHandler.TblPrExConsumer,
		TableRowPropertiesHandler.RowPropertiesConsumer, TableCellPropertiesHandler.CellPropertiesConsumer {
	public interface TableStyleObserver {
		void onStyleReady(TableStyle.TableFormat style, String styleType);
	}

	String styleType;
	/**
	 * Null when no observer was given. endElement calls through it, so an observer must be given
	 * and still reachable when the element ends.
	 */
	protected WeakReference<TableStyleObserver> observer;
	/**
	 * Replaced on each startElement, so a format already delivered is not changed by the next
	 * tblStylePr.
	 */
	protected TableStyle.TableFormat tableStyleProps;

	public TableStylePrHandler(TableStyleObserver observer, DocumentHandler document) {
		super("tblStylePr");

		if (observer != null)
			this.observer = new WeakReference<TableStyleObserver>(observer);

		// Each child handler gets this object as its consumer, so all their results land in
		// tableStyleProps.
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
	 * startElement and endElement.
	 */
	@Override
	public void onPropertiesComplete(ParagraphDefaults paragraphProps,
			CharacterDefaults spanProps,
			SectionDefaults sectionProps)
			throws OOXMLException {
		tableStyleProps.setSpanProperties(paragraphProps);
	}

	/**
	 * Stores the CharacterDefaults through setCharacterProperties on the current format.
	 */
	public void setSpanProperties(CharacterDefaults props) throws OOXMLException {
		tableStyleProps.setCharacterProperties(props);
	}

	@Override
	protected void endElement(OOXMLParser parser) throws OOXMLException {
		super.endElement(parser);

		// Runs once per tblStylePr, after the superclass has handled the end of the element.
		observer.get().onStyleReady(tableStyleProps, styleType);
	}

	@Override
	public void accept(DocumentDefaults props) {
		// The DocumentDefaults passed in are stored through setRowProperties.
		tableStyleProps.setRowProperties(props);
	}

	@Override
	public void onRowProperties(SectionDefaults2 props) {
		tableStyleProps.setBorderProperties(props);
	}

	@Override
	public void onCellProperties(ElementDefaults props) {
		tableStyleProps.setParagraphProperties(props);
	}

	@Override
	public void startElement(String nsName, Attributes attribs, OOXMLParser parser)
			throws OOXMLException {
		super.startElement(nsName, attribs, parser);

		// The type is read before the format is created, and both are in place before any child
		// callback can run.
		styleType = getAttribute(attribs, "type", parser);

		tableStyleProps = new TableStyle.TableFormat();
	}
}
