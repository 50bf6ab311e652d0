/*
 * Holds a table style's formats for the whole table, first row, last row, last column, top-left
 * cell, a default cell, two row bands, two column bands and four indexed conditional slots. Each
 * format is a TableFormat grouping five optional ElementProperties sets. Every format except
 * cellFormat stays null until a setter fills it. getType returns 2, so StyleSheet.registerStyle
 * files a dirty TableStyle in its table slot. getColumnBandFormat picks a column band from a
 * column number and the band width.
 */
package com.lanrobex.sdk.word.demo.office.word.model.style;

import com.lanrobex.sdk.word.demo.office.word.props.ElementProperties;

import java.io.Serializable;

/**
 * Table style.
 * 
 * @see StyleBase
 * 
 */
public class TableStyle extends StyleBase {
	private static final long serialVersionUID = 628930541638040008L;
	/**
	 * FIRST_ROW_PART and BAND_ODD share the value 1.
	 */
	public final static int WHOLE_TABLE_PART = 0;

	public final static int FIRST_ROW_PART = 1;
	public final static int LAST_ROW_PART = 3;
	public final static int BAND_ODD = 1;

	public final static int BAND_EVEN = 2;
	public final static int BAND_DEFAULT = 0;

	private TableFormat wholeTableFormat;
	private TableFormat firstRowFormat;
	private TableFormat lastRowFormat;
	private TableFormat lastColumnFormat;

	/**
	 * Index 0 holds band 1 and index 1 holds band 2, as the getBand1 and getBand2 accessors read
	 * them; columnBandFormats uses the same layout.
	 */
	private TableFormat bandFormats[] = new TableFormat[2];

	private TableFormat columnBandFormats[] = new TableFormat[2];

	private TableFormat topLeftFormat;
	/**
	 * The only format created up front, so getCellFormat returns non-null unless setCellFormat has
	 * stored null.
	 */
	private TableFormat cellFormat = new TableFormat();

	private TableFormat conditionalFormats[] = new TableFormat[4];

	private int rowsInBand;
	private int columnsInBand;

	/**
	 * Holder for the five property sets of one table part. Any of them may be null, and the
	 * getters return the stored objects as they are.
	 */
	public static class TableFormat implements Serializable {
		private static final long serialVersionUID = 5990343192254033054L;

		private ElementProperties paragraphProperties;

		private ElementProperties spanProperties;
		private ElementProperties borderProperties;
		private ElementProperties characterProperties;
		private ElementProperties rowProperties;

		/**
		 * 段落属性
		 */
		public ElementProperties getParagraphProperties() {
			return paragraphProperties;
		}

		/**
		 * Span属性
		 */
		public ElementProperties getSpanProperties() {
			return spanProperties;
		}

		/**
		 * 边框属性
		 */
		public ElementProperties getBorderProperties() {
			return borderProperties;
		}

		/**
		 * 字符属性
		 */
		public ElementProperties getCharacterProperties() {
			return characterProperties;
		}

		public ElementProperties getRowProperties() {
			return rowProperties;
		}

		public void setParagraphProperties(ElementProperties paragraphProperties) {
			this.paragraphProperties = paragraphProperties;
		}

		public void setSpanProperties(ElementProperties spanProperties) {
			this.spanProperties = spanProperties;
		}

		public void setBorderProperties(ElementProperties borderProperties) {
			this.borderProperties = borderProperties;
		}

		public void setCharacterProperties(ElementProperties characterProperties) {
			this.characterProperties = characterProperties;
		}

		public void setRowProperties(ElementProperties rowProperties) {
			this.rowProperties = rowProperties;
		}

	}

	public TableStyle() {
		rowsInBand = 0;
		columnsInBand = 0;
	}

	/**
	 * An index outside 0 to 3, for example 4, throws AssertionError rather than returning null.
	 */
	public TableFormat getConditionalFormat(int index) {
		if (index >= 0 && index < 4) {
			return conditionalFormats[index];
		}
		throw new AssertionError();
	}

	public TableFormat getBandFormat(int parity) {
		// Parity is reduced modulo 2, so 3 reads bandFormats[1], the band 2 format. A negative odd
		// parity gives -1 and throws ArrayIndexOutOfBoundsException.
		return bandFormats[parity % 2];
	}

	public TableFormat getBand1Format() {
		return bandFormats[0];
	}

	public TableFormat getBand1ColumnFormat() {
		return columnBandFormats[0];
	}

	public TableFormat getWholeTableFormat() {
		return wholeTableFormat;
	}

	public TableFormat getFirstRowFormat() {
		return firstRowFormat;
	}

	public TableFormat getLastRowFormat() {
		return lastRowFormat;
	}

	public TableFormat getLastColumnFormat() {
		return lastColumnFormat;
	}

	public TableFormat getBand2Format() {
		return bandFormats[1];
	}

	public TableFormat getBand2ColumnFormat() {
		return columnBandFormats[1];
	}

	public TableFormat getColumnBandFormat(int colNum) {
		// The band width is columnsInBand clamped to 1..3, so 0 acts as 1 and 5 acts as 3.
		int size = columnsInBand;
		if (size < 1) {
			size = 1;
		}
		if (size > 3) {
			size = 3;
		}
		// Bands alternate every width columns. With width 2, columns 0-1 get band 1 and 2-3 get
		// band 2; column 5 gives (5 / 2) % 2 = 0, which is band 1.
		int bandNum = (colNum / size) % 2;
		return columnBandFormats[bandNum];
	}

	@Override
	public int getType() {
		return 2;
	}

	public TableFormat getTopLeftFormat() {
		return topLeftFormat;
	}

	public TableFormat getCellFormat() {
		return cellFormat;
	}

	public void setColumnsInBand(int columnBandSize) {
		this.columnsInBand = columnBandSize;
	}

	public void setRowsInBand(int rowBandSize) {
		this.rowsInBand = rowBandSize;
	}

	/**
	 * Uses the same 0..3 bounds as getConditionalFormat; an out-of-range index throws
	 * AssertionError and stores nothing.
	 */
	public void setConditionalFormat(int index, TableFormat format) {
		if (index >= 0 && index < 4) {
			conditionalFormats[index] = format;
			return;
		}
		throw new AssertionError();
	}

	public void setBand1Format(TableFormat format) {
		bandFormats[0] = format;

	}

	public void setBand1ColumnFormat(TableFormat format) {
		columnBandFormats[0] = format;

	}

	public void setWholeTableFormat(TableFormat format) {
		wholeTableFormat = format;

	}

	public void setFirstRowFormat(TableFormat format) {
		firstRowFormat = format;

	}

	public void setLastRowFormat(TableFormat format) {
		lastRowFormat = format;

	}

	public void setLastColumnFormat(TableFormat format) {
		lastColumnFormat = format;

	}

	public void setBand2Format(TableFormat format) {
		bandFormats[1] = format;

	}

	public void setBand2ColumnFormat(TableFormat format) {
		columnBandFormats[1] = format;

	}

	public void setTopLeftFormat(TableFormat format) {
		topLeftFormat = format;

	}

	public void setCellFormat(TableFormat format) {
		cellFormat = format;

	}
}
