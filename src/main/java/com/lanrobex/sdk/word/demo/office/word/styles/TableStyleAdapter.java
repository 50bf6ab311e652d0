package com.lanrobex.sdk.word.demo.office.word.styles;

import com.lanrobex.sdk.word.demo.office.word.model.style.TableStyle;
import com.lanrobex.sdk.word.demo.office.word.model.style.TableStyle.TableFormat;
import com.lanrobex.sdk.word.demo.office.word.props.ElementProperties;

/**
 * Lets the table sprms of a table style's UPX fill the style: the table, row and cell properties of
 * the format that the last conditional formatting code (sprmTCnf) selects, the cell format when
 * none was given, and the style's band sizes. The properties stand in a TableFormat where the
 * OOXML style reader puts them: table properties as its row properties, row properties as its
 * border properties and cell properties as its paragraph properties.
 */
public class TableStyleAdapter
{
	private final TableStyle style;
	private TableFormat format;

	public TableStyleAdapter(TableStyle style)
	{
		this.style = style;
		this.format = style.getCellFormat();
		if (this.format == null)
		{
			this.format = new TableFormat();
			style.setCellFormat(this.format);
		}
	}

	/**
	 * Selects the format by the cnfc code of a sprmTCnf: 0x1000 first row, 0x0800 last row,
	 * 0x0200 last column, 0x0100 and 0x0080 odd and even column bands, 0x0040 and 0x0020 odd and
	 * even row bands, 0x0008 top left cell; first column (0x0400), top right (0x0010), bottom left
	 * (0x0002) and bottom right (0x0004) cells take the four conditional slots; anything else is
	 * the whole table.
	 */
	public void setCondition(int cnfc)
	{
		TableFormat f;
		switch (cnfc)
		{
		case 0x1000: f = style.getFirstRowFormat(); break;
		case 0x0800: f = style.getLastRowFormat(); break;
		case 0x0200: f = style.getLastColumnFormat(); break;
		case 0x0100: f = style.getBand1ColumnFormat(); break;
		case 0x0080: f = style.getBand2ColumnFormat(); break;
		case 0x0040: f = style.getBand1Format(); break;
		case 0x0020: f = style.getBand2Format(); break;
		case 0x0008: f = style.getTopLeftFormat(); break;
		case 0x0400: f = style.getConditionalFormat(0); break;
		case 0x0010: f = style.getConditionalFormat(1); break;
		case 0x0002: f = style.getConditionalFormat(2); break;
		case 0x0004: f = style.getConditionalFormat(3); break;
		default: f = style.getWholeTableFormat(); break;
		}
		if (f == null)
		{
			f = new TableFormat();
			switch (cnfc)
			{
			case 0x1000: style.setFirstRowFormat(f); break;
			case 0x0800: style.setLastRowFormat(f); break;
			case 0x0200: style.setLastColumnFormat(f); break;
			case 0x0100: style.setBand1ColumnFormat(f); break;
			case 0x0080: style.setBand2ColumnFormat(f); break;
			case 0x0040: style.setBand1Format(f); break;
			case 0x0020: style.setBand2Format(f); break;
			case 0x0008: style.setTopLeftFormat(f); break;
			case 0x0400: style.setConditionalFormat(0, f); break;
			case 0x0010: style.setConditionalFormat(1, f); break;
			case 0x0002: style.setConditionalFormat(2, f); break;
			case 0x0004: style.setConditionalFormat(3, f); break;
			default: style.setWholeTableFormat(f); break;
			}
		}
		format = f;
	}

	public Properties getProperties()
	{
		return new Properties();
	}

	public Banding getBanding()
	{
		return new Banding();
	}

	/**
	 * The table, row and cell properties of the selected format.
	 */
	public class Properties
	{
		public ElementProperties getTableProperties()
		{
			return format.getRowProperties();
		}

		public void setTableProperties(ElementProperties props)
		{
			format.setRowProperties(props);
		}

		public ElementProperties getRowProperties()
		{
			return format.getBorderProperties();
		}

		public void setRowProperties(ElementProperties props)
		{
			format.setBorderProperties(props);
		}

		public ElementProperties getCellProperties()
		{
			return format.getParagraphProperties();
		}

		public void setCellProperties(ElementProperties props)
		{
			format.setParagraphProperties(props);
		}
	}

	/**
	 * The number of rows and columns in a band of the style.
	 */
	public class Banding
	{
		public void setRowBand(int rows)
		{
			style.setRowsInBand(rows);
		}

		public void setColumnBand(int columns)
		{
			style.setColumnsInBand(columns);
		}
	}
}
