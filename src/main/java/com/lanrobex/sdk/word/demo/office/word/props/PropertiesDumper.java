/*
 * Builds a plain-text report of the property layers that apply at one document position. dump
 * calls appendAll, which replaces the shared buffer and walks span properties, the span style
 * chain, default span properties, paragraph and list properties, the paragraph style chain,
 * paragraph defaults, section properties and then each enclosing table level. The style helpers
 * recurse through base styles and write into the same buffer, so they only work while appendAll
 * runs. The document and position are fixed at construction and used for every lookup.
 */
package com.lanrobex.sdk.word.demo.office.word.props;

import com.lanrobex.sdk.word.demo.office.word.document.DocumentContext;
import com.lanrobex.sdk.word.demo.office.word.document.DocumentModel;
import com.lanrobex.sdk.word.demo.office.word.model.style.CharacterStyle;
import com.lanrobex.sdk.word.demo.office.word.model.style.ParagraphStyle;
import com.lanrobex.sdk.word.demo.office.word.model.style.StyleBase;
import com.lanrobex.sdk.word.demo.office.word.model.style.StyleSheet;
import com.lanrobex.sdk.word.demo.office.word.model.style.TableStyle;

public class PropertiesDumper
{
	/**
	 * Null until dump runs; each dump starts a fresh builder, so repeated calls do not accumulate
	 * text.
	 */
	StringBuilder buffer;
	DocumentModel document;
	/**
	 * Document offset whose span, paragraph, section and table properties are reported.
	 */
	int position;

	public PropertiesDumper(DocumentModel document, int position)
	{
		this.document = document;
		this.position = position;
	}

	private void appendAll()
	{
		buffer = new StringBuilder();

		DocumentModel document = this.document;
		DocumentContext documents = document.getDocument();

		buffer.append("--- Span Properties ---\n");
		ElementProperties spanProperties = document.getElementProperties(position, PropertyType.spanProperties);
		buffer.append(spanProperties.toString());

		// key 0 holds the style id
		int styleIndex = spanProperties.getInt(0, -1);

		// A missing key 0 gives -1, in which case the stylesheet's default character style is
		// dumped instead of an indexed one.
		if (styleIndex == -1) {
			buffer.append("\n--- Default Span Style Properties ---\n");
			appendSpanStyle(documents.getStylesTable().getCharacterStyle());
		} else {
			buffer.append("\n--- Span Style Properties ---\n");
			appendSpanStyle(documents.getStylesTable().getStyle(styleIndex));
		}

		buffer.append("\n--- Default Span Properties ---\n");
		// The variable is reused here; a null default set prints a placeholder rather than failing
		// on toString.
		spanProperties = documents.getStylesTable().getDefaultSpanProperties();
		if (spanProperties == null)
			buffer.append("<null properties>\n");
		else
			buffer.append(spanProperties.toString());

		buffer.append("\n--- Paragraph Properties ---\n");
		ElementProperties paragraphProperties = document.getElementProperties(position, PropertyType.paragraphProperties);
		buffer.append(paragraphProperties.toString());

		// key 209 holds the list id of the paragraph
		int numId = paragraphProperties.getInt(209, -1);
		// List sections appear only when the paragraph carries key 209; otherwise the report goes
		// straight to the paragraph style.
		if (numId != -1) {
			ElementProperties numElement = documents.getListProperties(numId);
			buffer.append("\n--- List Properties ---\n");
			buffer.append(numElement.toString());

			// key 800 holds the abstract list id
			int abstractId = numElement.getInt(800, -1);
			if (abstractId == -1) {
				buffer.append("\n--- No Abstract List ---\n");
			} else {
				ElementProperties abstractNumElement = documents.getListProperties(abstractId);
				buffer.append("\n--- Abstract List Properties ---\n");
				buffer.append(abstractNumElement.toString());
			}

			// key 210 holds the list level
			int level = paragraphProperties.getInt(210, 0);
			// The handler is bound to the list id and level and asked for that level's properties,
			// which are printed after the list and abstract list sections.
			ListProperties2 handler = new ListProperties2();
			handler.bind(documents, numId, level, null);
			ElementProperties numLevelProperties = handler.getLevelProperties();
			buffer.append("\n--- List Level Properties ---\n");
			buffer.append(numLevelProperties.toString());
		}

		// Key 0 of the paragraph properties is read the same way as for spans, with -1 selecting
		// the default paragraph style.
		styleIndex = paragraphProperties.getInt(0, -1);

		if (styleIndex == -1) {
			buffer.append("\n--- Default Paragraph Style Properties ---\n");
			appendParagraphStyle(documents.getStylesTable().getParagraphStyle());
		} else {
			buffer.append("\n--- Paragraph Style Properties ---\n");
			appendParagraphStyle(documents.getStylesTable().getStyle(styleIndex));
		}

		buffer.append("\n--- Default Paragraph Properties ---\n");
		paragraphProperties = documents.getStylesTable().getDefaultParagraphProperties();
		if (paragraphProperties == null)
			buffer.append("<null properties>\n");
		else
			buffer.append(paragraphProperties.toString());

		buffer.append("\n--- Section Properties ---\n");
		ElementProperties sectionProperties = document.getElementProperties(position, PropertyType.sectionProperties);
		buffer.append(sectionProperties.toString());

		// Zero means the position is outside any table and the loop is skipped; for a level of 2
		// the report prints level 2 first, then level 1, each with cell, row and table properties.
		int cellLevels = document.getTableNestingLevel(position);

		for (int i = cellLevels; i > 0; i--) {
			buffer.append("\n--- Table Level " + i + " ---\n");

			buffer.append("\n--- Cell properties ---\n");
			ElementProperties ep = document.getTableProperties(position, i, PropertyType.cellProperties);
			buffer.append(ep.toString());

			buffer.append("\n--- Row properties ---\n");
			ep = document.getTableProperties(position, i, PropertyType.tableRowProperties);
			buffer.append(ep.toString());

			buffer.append("\n--- Table properties ---\n");
			ep = document.getTableProperties(position, i, PropertyType.tableProperties);
			buffer.append(ep.toString());

			buffer.append("\n");

			// ep now holds the table properties of this level; key 0 is read as its style id, and
			// a null result means no table style section.
			IntProperty tableStyleId = (IntProperty) ep.getProperty(0);

			if (tableStyleId != null) {
				buffer.append("\n--- Table Style Properties ---\n");
				appendTableStyle(documents.getStylesTable().getStyle(tableStyleId.getValue()));
			}
		}
	}

	private void appendParagraphStyle(StyleBase style)
	{
		StyleSheet sts = document.getDocument().getStylesTable();

		// Any other style type, null included, prints a placeholder and stops the recursion.
		if (!(style instanceof CharacterStyle)) {
			buffer.append("<not ParagraphStyle instance>\n");
			return;
		}

		CharacterStyle paragraphStyle = (CharacterStyle) style;

		// getProperties2 is printed first and getProperties afterwards under a span label.
		ElementProperties paragraphProperties = paragraphStyle.getProperties2();
		if (paragraphProperties == null)
			buffer.append("<null properties>\n");
		else {
			buffer.append(paragraphProperties.toString());
			// Recursion continues as long as the stylesheet returns a style for this style's
			// index, each step adding a base marker.
			StyleBase baseStyle = sts.getStyle(style.getIndex());

			if (baseStyle != null) {
				buffer.append("-- base --\n");
				appendParagraphStyle(baseStyle);
			}
		}

		paragraphProperties = paragraphStyle.getProperties();
		if (paragraphProperties != null) {
			buffer.append("-- span properties--\n");
			buffer.append(paragraphProperties.toString());
		}
	}

	private void appendSpanStyle(StyleBase style)
	{
		StyleSheet sts = document.getDocument().getStylesTable();
		// Only ParagraphStyle instances are dumped here; anything else, null included, prints a
		// placeholder.
		if (!(style instanceof ParagraphStyle)) {
			buffer.append("<not SpanStyle instance>\n");
			return;
		}

		ParagraphStyle spanStyle = (ParagraphStyle) style;

		ElementProperties spanProperties = spanStyle.getProperties();
		if (spanProperties == null)
			buffer.append("<null properties>\n");
		else {
			buffer.append(spanProperties.toString());
			// Same base walk as the paragraph helper: each non-null lookup adds a base marker and
			// recurses.
			StyleBase baseStyle = sts.getStyle(style.getIndex());

			if (baseStyle != null) {
				buffer.append("-- base --\n");
				appendSpanStyle(baseStyle);
			}
		}
	}

	private void appendTableFormat(String title, TableStyle.TableFormat format)
	{
		// A null format prints nothing, not even its title.
		if (format != null) {
			buffer.append(title);

			if (format.getCharacterProperties() != null) {
				buffer.append("---> Span props ---\n");
				// append(Object) writes each property set through its toString.
				buffer.append(format.getCharacterProperties());
			}

			if (format.getSpanProperties() != null) {
				buffer.append("---> Paragraph props ---\n");
				buffer.append(format.getSpanProperties());
			}

			if (format.getParagraphProperties() != null) {
				buffer.append("---> Cell props ---\n");
				buffer.append(format.getParagraphProperties());
			}

			if (format.getBorderProperties() != null) {
				buffer.append("---> Row props ---\n");
				buffer.append(format.getBorderProperties());
			}

			if (format.getRowProperties() != null) {
				buffer.append("---> Table props ---\n");
				buffer.append(format.getRowProperties());
			}
		}
	}

	private void appendTableStyle(StyleBase style)
	{
		if (!(style instanceof TableStyle)) {
			buffer.append("<not TableStyle instance>\n");
			return;
		}

		TableStyle tableStyle = (TableStyle) style;

		// Fourteen formats are written in this fixed order, the last four taken from conditional
		// format slots 0 to 3.
		appendTableFormat("\n--- Table Format ---\n", tableStyle.getCellFormat());
		appendTableFormat("\n--- Whole Table Format ---\n", tableStyle.getWholeTableFormat());
		appendTableFormat("\n--- FirstRow Format ---\n", tableStyle.getFirstRowFormat());
		appendTableFormat("\n--- LastRow Format ---\n", tableStyle.getLastRowFormat());
		appendTableFormat("\n--- FirstColumn Format ---\n", tableStyle.getTopLeftFormat());
		appendTableFormat("\n--- LastColumn Format ---\n", tableStyle.getLastColumnFormat());
		appendTableFormat("\n--- OddColumnBanding Format ---\n", tableStyle.getBand1ColumnFormat());
		appendTableFormat("\n--- EvenColumnBanding Format ---\n", tableStyle.getBand2ColumnFormat());
		appendTableFormat("\n--- OddRowBanding Format ---\n", tableStyle.getBand1Format());
		appendTableFormat("\n--- EvenRowBanding Format ---\n", tableStyle.getBand2Format());
		appendTableFormat("\n--- CellFormat NE Format ---\n", tableStyle.getConditionalFormat(0));
		appendTableFormat("\n--- CellFormat NW Format ---\n", tableStyle.getConditionalFormat(1));
		appendTableFormat("\n--- CellFormat SE Format ---\n", tableStyle.getConditionalFormat(2));
		appendTableFormat("\n--- CellFormat NSW Format ---\n", tableStyle.getConditionalFormat(3));

		// After the formats, the base lookup recurses the same way as in the other style helpers.
		StyleBase baseStyle = document.getDocument().getStylesTable().getStyle(style.getIndex());

		if (baseStyle != null) {
			buffer.append("-- base --\n");
			appendTableStyle(baseStyle);
		}
	}

	public String dump()
	{
		// appendAll must run first; it allocates the buffer read on the next line.
		appendAll();
		return buffer.toString();
	}
}
