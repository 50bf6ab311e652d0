/*
 * Turns Word binary property-modifier lists into entries in the document's property maps. Bytes
 * arrive as a RandomAccessStream and are read as a series of records: a two-byte id whose bit
 * fields give the operand size class and a type, then the operand. applySprmList sends type-1
 * records to applySprm, which fills a SectionFlags. applyTableSprmList sends type-5 records to
 * applyTableSprm, which fills a PropertyStack, or a TableStyleAdapter when no stack is given.
 * Records of operation 70 or 107 read a further list from the data stream, and the inDataGrpprl
 * flag keeps that to one level of nesting.
 */
package com.lanrobex.sdk.word.demo.office.word.binary;

import com.lanrobex.sdk.word.demo.office.word.props.BooleanProperty;
import com.lanrobex.sdk.word.demo.office.word.props.BorderProperty;
import com.lanrobex.sdk.word.demo.office.word.props.ColorProperty;
import com.lanrobex.sdk.word.demo.office.word.props.DocumentDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.ElementDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.IndexedTriple;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;
import com.lanrobex.sdk.word.demo.office.word.props.ParagraphDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.PropertyMap;
import com.lanrobex.sdk.word.demo.office.word.props.SectionDefaults2;
import com.lanrobex.sdk.word.demo.office.word.props.TabProperties;
import com.lanrobex.sdk.word.demo.office.word.props.WidthValue;
import com.lanrobex.sdk.word.demo.office.word.styles.ByteArrayStream;
import com.lanrobex.sdk.word.demo.office.word.styles.DocumentModel;
import com.lanrobex.sdk.word.demo.office.word.styles.PropertyStack;
import com.lanrobex.sdk.word.demo.office.word.styles.RandomAccessStream;
import com.lanrobex.sdk.word.demo.office.word.styles.RandomAccessStream.SeekOrigin;
import com.lanrobex.sdk.word.demo.office.word.styles.TableStyleAdapter;
import com.lanrobex.sdk.word.demo.office.word.binary.FileInformationBlock.Version;

import java.io.IOException;
import java.util.ArrayList;

import junit.framework.Assert;

/**
 * Adds to PropertyConverter, which supplies the helpers for borders, shading and colors, the base
 * operand sizing and brcTypeMap.
 */
public class SprmApplier extends PropertyConverter {

	/**
	 * Set while a list loaded from the data stream is being applied, so that data-stream
	 * references met inside that list are ignored instead of being followed.
	 */
	private boolean inDataGrpprl;

	public SprmApplier(DocumentModel doc) {
		super(doc);
	}

	// Reads a length-prefixed grpprl stored at the given offset of the data stream.
	protected ByteArrayStream readGrpprl(RandomAccessStream dataStream,
			int offset) throws IOException {

		// A null data stream ends in Assert.fail, which throws an AssertionFailedError, so the
		// final null return covers only a bad length.
		if (dataStream != null) {
			// The seek and the reads that follow depend on the stream's position, so they run
			// while holding the stream's monitor; other code that locks the same stream cannot
			// move the position in between.
			synchronized (dataStream) {
				dataStream.seek(SeekOrigin.begin, offset);
				short cbGrpprl = dataStream.getShort();
				// Only lengths from 1 through 16290 are read; a zero, negative or larger length
				// returns null, and callers then apply nothing.
				if (cbGrpprl > 0 && cbGrpprl <= 16290) {
					byte[] buf = new byte[cbGrpprl];
					dataStream.read(buf);
					ByteArrayStream grpprl = new ByteArrayStream(buf);
					return grpprl;
				}
			}
		} else {
			Assert.fail();
		}

		return null;
	}

	@Override
	protected int operandSize(RandomAccessStream stream, byte spra, short ispmd)
			throws IOException {
		// Size class 6 means the operand carries its own length; every other class goes to the
		// inherited sizing.
		if (spra == 6) {
			int sprmSize;
			// For this id the length is a two-byte value, and one is taken off it, so a stored 10
			// gives an operand size of 9; every other id reads a one-byte length.
			if (ispmd == -10744) {
				sprmSize = stream.readUnsignedShort() - 1;
			} else if (ispmd == -14835) {
				sprmSize = stream.readUnsignedByte();
			} else {
				sprmSize = stream.readUnsignedByte();
			}
			return sprmSize;
		}
		return super.operandSize(stream, spra, ispmd);
	}

	private void setJustification(RandomAccessStream stream,
			ParagraphDefaults pp) throws IOException {
		// The byte is signed, so only values of 4 and up are clamped to 3; for example 5 is stored
		// as 3, while negative bytes pass through unchanged.
		byte byteParam = stream.readByte();
		if (byteParam >= 4)
			byteParam = 3;
		pp.setProperty(208, IntProperty.valueOf(byteParam));
	}

	private final DocumentDefaults getTableProps(PropertyStack table,
			TableStyleAdapter style) {
		// With no table stack the record belongs to a table style, so the style's table properties
		// are created on first use and stored back, and later records add to the same object.
		if (table == null) {
			DocumentDefaults result = (DocumentDefaults) style.getProperties()
					.getTableProperties();
			if (result == null) {
				result = new DocumentDefaults();
				style.getProperties().setTableProperties(result);
			}
			return result;
		}
		return table.getTableProps();
	}

	private final SectionDefaults2 getRowProps(PropertyStack table,
			TableStyleAdapter style) {
		// Follows the same rule as getTableProps, but for the style's row properties or the
		// stack's document properties.
		if (table == null) {
			SectionDefaults2 result = (SectionDefaults2) style.getProperties()
					.getRowProperties();
			if (result == null) {
				result = new SectionDefaults2();
				style.getProperties().setRowProperties(result);
			}
			return result;
		}
		return table.getDocumentProps();
	}

	private void applyCellBorders(RandomAccessStream stream,
			PropertyStack table, int sprmSize) throws IOException {
		// The operand is a first cell, a limit cell, a side mask and a four-byte border; every
		// part is read before the range check, so the stream has moved past all of them even when
		// nothing is applied.
		short firstCell = stream.readUnsignedByte();
		short lastCell = stream.readUnsignedByte();
		short apply = stream.readUnsignedByte();
		int brc80 = stream.getInt();
		BorderProperty border = toBorderProperty(brc80);

		// The range is half-open, so cells 2 to 4 update cells 2 and 3. Each mask bit selects one
		// side: a mask of 5 sets properties 508 and 509. A border equal to BorderProperty.DEFAULT
		// (compared by reference) changes nothing.
		if (table.isValidRange(firstCell, lastCell)
				&& border != BorderProperty.DEFAULT) {

			for (int cell = firstCell; cell < lastCell; cell++) {
				ElementDefaults cellProps = table.getCell(cell);
				if ((apply & 1) != 0) {
					cellProps.setProperty(508, border);
				}
				if ((apply & 2) != 0) {
					cellProps.setProperty(510, border);
				}
				if ((apply & 4) != 0) {
					cellProps.setProperty(509, border);
				}
				if ((apply & 8) != 0) {
					cellProps.setProperty(511, border);
				}
			}
		}
	}

	private void applyTableBorders(RandomAccessStream stream,
			DocumentDefaults tableProps, int sprmSize) throws IOException {
		// The six borders are read one after another from the operand, so the order of the calls
		// below fixes which property each border fills.
		Assert.assertEquals(24, sprmSize);

		applyBorder80(stream, tableProps, 1007);
		applyBorder80(stream, tableProps, 1009);
		applyBorder80(stream, tableProps, 1008);
		applyBorder80(stream, tableProps, 1010);
		applyBorder80(stream, tableProps, 1011);
		applyBorder80(stream, tableProps, 1012);
	}

	private void applyCellBorderColor(RandomAccessStream stream,
			PropertyStack table, int sprmSize, int borderPropertyName)
			throws IOException {
		Assert.assertNotNull(table);
		// Each cell takes one four-byte color. For example, an operand of 12 bytes updates cells 0
		// to 2.
		Assert.assertEquals(0, sprmSize % 4);

		int numCells = sprmSize / 4;

		if (table.isValidRange(0, numCells)) {
			for (int i1 = 0; i1 < numCells; i1++) {
				ElementDefaults props = table.getCell(i1);
				BorderProperty border = (BorderProperty) props
						.getProperty(borderPropertyName);

				// The color is read even for cells without a border, so the next cell's color
				// still starts at the right offset.
				int colorValue = stream.getInt();
				if (border != null) {
					// Only the color changes; the style and size of the border the cell already
					// has are kept.
					ColorProperty borderColor = toColor(colorValue);
					BorderProperty newBorder = BorderProperty.create(border
							.getStyle(), border.getSize(), borderColor);

					props.setProperty(borderPropertyName, newBorder);
				}
			}
		}
	}

	private void applyTableBorderDefaults(RandomAccessStream stream,
			DocumentDefaults tableProps, int sprmSize) throws IOException {
		// Same order as applyTableBorders, but it reads through applyBorder and expects a 48-byte
		// operand.
		Assert.assertEquals(48, sprmSize);

		applyBorder(stream, tableProps, 1007);
		applyBorder(stream, tableProps, 1009);
		applyBorder(stream, tableProps, 1008);
		applyBorder(stream, tableProps, 1010);
		applyBorder(stream, tableProps, 1011);
		applyBorder(stream, tableProps, 1012);
	}

	private void applyFitText(RandomAccessStream stream, PropertyStack table)
			throws IOException {
		Assert.assertNotNull(table);

		short firstCell = stream.readUnsignedByte();
		short lastCell = stream.readUnsignedByte();

		// The fit flag is read only after the range check passes; the callers re-seek to the end
		// of the operand, so a skipped byte does not shift later records.
		if (table.isValidRange(firstCell, lastCell)) {
			short fitText = (short) stream.readByte();
			BooleanProperty bp = BooleanProperty.fromBoolean(fitText != 0);

			for (int idx = firstCell; idx < lastCell; idx++) {
				ElementDefaults props = table.getCell(idx);
				props.setProperty(502, bp);
			}
		}
	}

	private void applyCellVerticalAlign(RandomAccessStream stream,
			PropertyStack table) throws IOException {
		Assert.assertNotNull(table);

		short itcFirst = stream.readUnsignedByte();
		short itcLim = stream.readUnsignedByte();
		short vertAlign = stream.readUnsignedByte();

		// The range is half-open, as in applyCellBorders.
		if (table.isValidRange(itcFirst, itcLim)) {
			IntProperty vertAlignment = null;

			// 0 and any unknown value map to 0. 1 maps to 1 and 2 maps to 3.
			if (vertAlign == 0)
				vertAlignment = IntProperty.valueOf(0);
			else if (vertAlign == 1)
				vertAlignment = IntProperty.valueOf(1);
			else if (vertAlign == 2)
				vertAlignment = IntProperty.valueOf(3);
			else
				vertAlignment = IntProperty.valueOf(0);

			for (int i1 = itcFirst; i1 < itcLim; i1++) {
				ElementDefaults props = table.getCell(i1);
				props.setProperty(514, vertAlignment);
			}
		}
	}

	private void applyConditionalSprms(RandomAccessStream stream,
			TableStyleAdapter style, int sprmArgSize) throws IOException {
		// The leading two-byte condition is set on the style before the nested records run, so
		// each nested record is taken as belonging to that condition.
		short condition = stream.getShort();

		style.setCondition(condition);

		int leftBytes = sprmArgSize - 2;

		long beginSprmPos = stream.position();

		while (leftBytes > 0) {
			short ispmd = stream.getShort();
			// The top three bits of the id give the size class and bits 10 to 12 give the type;
			// every nested record must be of type 5.
			byte spra = (byte) ((ispmd & 0xE000) >> 13);
			int sprmSize = operandSize(stream, spra, ispmd);
			byte type = (byte) ((ispmd & 0x1C00) >> 10);
			Assert.assertEquals(5, type);

			long pos = stream.position();

			// The table is passed as null, so the nested records write into the style's properties
			// through getTableProps, getRowProps and getCellProps.
			applyTableSprm(stream, sprmSize, ispmd, null, style);

			stream.seek(SeekOrigin.begin, pos + sprmSize);

			// The count goes down by the id bytes, any length prefix that operandSize read, and
			// the operand. For example, an 8-byte argument leaves 6 after the condition, and one
			// nested record of a two-byte id plus a four-byte operand brings it to 0.
			leftBytes = (int) (leftBytes - (sprmSize + pos - beginSprmPos));
			beginSprmPos = pos + sprmSize;
		}
	}

	private void applyClearTabs(RandomAccessStream stream,
			ParagraphDefaults pp, int sprmSize) throws IOException {
		// The operand is a count, that many two-byte positions, then that many two-byte entries,
		// then the add-tab part. Both arrays are skipped, and the remaining size goes to
		// applyAddTabs; for example, 3 deletions in a 20-byte operand leave 20 - (1 + 6 + 6) = 7.
		short cDelTabs = stream.readUnsignedByte();

		stream.seek(SeekOrigin.current, cDelTabs * 2 /* array of tab */
		);
		stream.seek(SeekOrigin.current, cDelTabs * 2 /* array of how to clear */
		);

		applyAddTabs(stream, pp,
				sprmSize - (1 + cDelTabs * 2 + cDelTabs * 2));
	}

	private void applyCellShading(RandomAccessStream stream,
			PropertyStack table, int sprmSize) throws IOException {
		Assert.assertNotNull(table);

		int cb = sprmSize;

		// Each cell uses one two-byte shading word, so a 6-byte operand covers cells 0 to 2.
		cb >>= 1;

		if (table.isValidRange(0, cb)) {
			for (int i = 0; i < cb; i++) {
				short shd80 = stream.getShort();
				applyShadingWord(
						shd80,
						table.getCell(i),
						517,
						515,
						516);
			}
		}
	}

	private void applyCellColors(RandomAccessStream stream,
			PropertyStack table, int sprmSize) throws IOException {
		Assert.assertNotNull(table);

		short firstCell = stream.readUnsignedByte();
		short lastCell = stream.readUnsignedByte();

		if (table.isValidRange(firstCell, lastCell)) {
			// One pair of colors and one type, read once, are applied to every cell in the
			// half-open range.
			int foreColor = stream.getInt();
			int backColor = stream.getInt();
			short type = stream.getShort();

			for (int i = firstCell; i < lastCell; i++) {
				applyShadingColors(
						foreColor,
						backColor,
						type,
						table.getCell(i),
						517,
						515,
						516);
			}
		}
	}

	private void applyCellBorderRange(RandomAccessStream stream,
			PropertyStack table, short baseIdx, int sprmSize) throws IOException {
		Assert.assertNotNull(table);

		// Each cell takes 10 bytes, counting from baseIdx. For example, baseIdx 22 with a 30-byte
		// operand shades cells 22 to 24.
		applyBorderRange(stream, table, baseIdx,
				(short) (baseIdx + sprmSize / 10));
	}

	private void applyBorderRange(RandomAccessStream stream,
			PropertyStack table, short fromIdx, short toIdx) throws IOException {
		if (table.isValidRange(fromIdx, toIdx)) {
			for (int i = fromIdx; i < toIdx; i++) {
				applyShading(stream, table.getCell(i),
						517,
						515,
						516);
			}
		}
	}

	public void applySprm(RandomAccessStream stream,
			RandomAccessStream dataStream, int sprmSize, short ispmd,
			SectionFlags props) throws IOException {
		// Only the low nine bits of the id pick the operation; the size class and type were
		// already taken from the upper bits by the caller.
		byte operation = (byte) (ispmd & 0x01FF);
		byte byteParam;
		short shortParam;
		int intParam;

		switch (operation) {
		case 0:
			// The stored value is the index found by findSectionIndex, not the raw id read from
			// the stream.
			int docStyleID = stream.getShort();
			int styleID = doc.findSectionIndex(docStyleID);
			props.borders.setProperty(0, IntProperty.valueOf(styleID));
			break;
		case 1:
			break;
		case 2: {
			IntProperty styleIDProp = (IntProperty) props.borders
					.getProperty(0);

			if (styleIDProp == null)
				break;

			int intStyleID = styleIDProp.getValue();

			byte paramTmp = stream.readByte();

			// The signed byte is added to the current index only when that index is between 1 and
			// 9; for example 3 with an operand of 2 becomes 5.
			if (intStyleID > 9 || intStyleID < 1)
				break;

			props.borders.setProperty(0,
					IntProperty.valueOf(intStyleID + paramTmp));
		}
			break;
		case 3:
			// Files of other versions only skip the one-byte operand here, and operation 97
			// handles justification for them instead.
			if (doc.getFileInformationBlock().getVersion() != Version.word97) {
				stream.seek(SeekOrigin.current, 1);
				break;
			}

			setJustification(stream, props.borders);
			break;
		case 10:
			byteParam = stream.readByte();
			props.borders.setProperty(210, IntProperty.valueOf(byteParam));
			break;
		case 11: {
			short docLfo = stream.getShort();
			// A value of 0 or 0xF801 stores -1. A negative value is made positive before the
			// lookup, and if findCharIndex returns -1 the property keeps its earlier value.
			if (docLfo != 0 && docLfo != (short) 0xF801) {
				if (docLfo < 0) {
					docLfo = (short) (-docLfo);
				}
				int lfo = doc.findCharIndex(docLfo);
				if (lfo != -1)
					props.borders.setProperty(209, IntProperty.valueOf(lfo));
			} else {
				props.borders.setProperty(209, IntProperty.valueOf(-1));
			}
		}
			break;
		case 13:
			applyDeleteTabs(stream, props.borders, sprmSize);
			break;
		case 14:
			shortParam = stream.getShort();
			// The operand is always read so the stream moves forward, but it is stored only for
			// Word 97 files.
			if (doc.getFileInformationBlock().getVersion() == Version.word97) {
				props.borders.setProperty(201,
						IntProperty.valueOf(shortParam));
			}
			break;
		case 15:
			shortParam = stream.getShort();
			if (doc.getFileInformationBlock().getVersion() == Version.word97) {
				props.borders.setProperty(200,
						IntProperty.valueOf(shortParam));
			}
			break;
		case 16: {
			shortParam = stream.getShort();
			if (doc.getFileInformationBlock().getVersion() != Version.word97) {
				break;
			}
			IntProperty tmpProp = (IntProperty) props.borders
					.getProperty(200);
			// This adds to property 200 only when a value is already there; with none set, the
			// operand is read and dropped.
			if (tmpProp != null) {
				int newLeft = shortParam + tmpProp.getValue();
				props.borders.setProperty(200, IntProperty.valueOf(newLeft));
			}
		}
			break;
		case 17:
			shortParam = stream.getShort();
			props.borders.setProperty(202, IntProperty.valueOf(shortParam));
			break;
		case 18:
			applyLineSpacing(stream, props.borders);
			break;
		case 19:
			intParam = stream.readUnsignedShort();
			props.borders.setProperty(203, IntProperty.valueOf(intParam));
			break;
		case 20:
			intParam = stream.readUnsignedShort();
			props.borders.setProperty(204, IntProperty.valueOf(intParam));
			break;
		case 21:
			applyClearTabs(stream, props.borders, sprmSize);
			break;
		case 22:
			// Any byte other than 1 counts as false, and setting the flag also sets extra to 1.
			props.flag4 = stream.readByte() == 1;
			if (props.flag4) {
				props.extra = 1;
			}
			break;
		case 23:
			props.flag2 = stream.readByte() == 1;
			break;
		case 36:
			applyBorder80(stream, props.borders, 214);
			break;
		case 37:
			applyBorder80(stream, props.borders, 216);
			break;
		case 38:
			applyBorder80(stream, props.borders, 215);
			break;
		case 39:
			applyBorder80(stream, props.borders, 217);
			break;
		case 40:
			applyBorder80(stream, props.borders, 218);
			break;
		case 45:
			applyShading80(stream, props.borders, 213, 211, 212);
			break;
		case 65:
			byteParam = stream.readByte();
			props.borders.setProperty(220,
					BooleanProperty.fromBoolean(byteParam == 1));
			break;
		case 70:
			// The four-byte operand is an offset into the data stream, where another property list
			// is read and applied to the same props.
			int dataOffset = stream.getInt();
			applyDataProps(dataStream, dataOffset, props);
			break;
		case 73:
			intParam = stream.getInt();
			props.extra = intParam;
			break;
		case 75:
			props.flag1 = stream.readByte() == 1;
			break;
		case 76:
			props.flag2 = stream.readByte() == 1;
			break;
		case 77:
			applyShading(stream, props.borders, 213, 211, 212);
			break;
		case 78:
			applyBorder(stream, props.borders, 214);
			break;
		case 79:
			applyBorder(stream, props.borders, 216);
			break;
		case 80:
			applyBorder(stream, props.borders, 215);
			break;
		case 81:
			applyBorder(stream, props.borders, 217);
			break;
		case 82:
			applyBorder(stream, props.borders, 218);
			break;
		case 93:
			props.borders.setProperty(201,
					IntProperty.valueOf(stream.getShort()));
			break;
		case 94:
			props.borders.setProperty(200,
					IntProperty.valueOf(stream.getShort()));
			break;
		case 96:
			props.borders.setProperty(202,
					IntProperty.valueOf(stream.getShort()));
			break;
		case 97:
			setJustification(stream, props.borders);
			break;
		case 107:
			dataOffset = stream.getInt();
			applyDataProps(dataStream, dataOffset, props);
			break;
		default:
			// Unknown operations skip exactly their operand size so that the next record starts at
			// the right offset.
			stream.seek(SeekOrigin.current, sprmSize);
			break;
		}
	}

	private void applyCellBorderSides(RandomAccessStream stream,
			PropertyStack table, int sprmSize) throws IOException {
		Assert.assertNotNull(table);
		// The 11-byte operand is two range bytes, a side-mask byte and an 8-byte border read by
		// readBorderProperty.
		Assert.assertEquals(11, sprmSize);

		short firstCell = stream.readUnsignedByte();
		short lastCell = stream.readUnsignedByte();

		// The mask bits match applyCellBorders, but here the mask and border are read only when
		// the range is valid, and a null border applies nothing.
		if (table.isValidRange(firstCell, lastCell)) {
			short apply = stream.readUnsignedByte();
			BorderProperty border = readBorderProperty(stream);

			if (border != null) {
				for (int cell = firstCell; cell < lastCell; cell++) {
					ElementDefaults cellProps = table.getCell(cell);
					if ((apply & 1) != 0) {
						cellProps.setProperty(508, border);
					}
					if ((apply & 2) != 0) {
						cellProps.setProperty(510, border);
					}
					if ((apply & 4) != 0) {
						cellProps.setProperty(509, border);
					}
					if ((apply & 8) != 0) {
						cellProps.setProperty(511, border);
					}
				}
			}
		}
	}

	private void applyCellWidth(RandomAccessStream stream, PropertyStack table,
			int sprmSize) throws IOException {
		Assert.assertNotNull(table);
		// The 5-byte operand is two range bytes followed by the three bytes readWidth takes: a
		// type byte and a two-byte value.
		Assert.assertEquals(5, sprmSize);

		short firstCell = stream.readUnsignedByte();
		short lastCell = stream.readUnsignedByte();

		if (table.isValidRange(firstCell, lastCell)) {
			WidthValue wp = readWidth(stream);

			for (int idx = firstCell; idx < lastCell; idx++) {
				ElementDefaults props = table.getCell(idx);
				props.setProperty(503, wp);
			}
		}
	}

	protected void applyTableSprm(RandomAccessStream stream, int sprmSize,
			short ispmd, PropertyStack table, TableStyleAdapter style)
			throws IOException {
		int operation = ispmd & 0x1ff;
		// The version is looked up once because several operations below apply only to Word 97 and
		// 2000 files; even then their operands are skipped through the caller's re-seek.
		Version ver = doc.getFileInformationBlock().getVersion();
		short shortOp;
		byte byteOp;

		switch (operation) {
		case 0:
			shortOp = stream.getShort();
			// For other versions the value is still read but not stored; operation 138 stores the
			// same property without a version check.
			if (ver == Version.word97 || ver == Version.word2000) {
				getTableProps(table, style).setProperty(1013,
						IntProperty.valueOf(shortOp));
			}
			break;
		case 1: {
			short leftIndentation = stream.getShort();
			getTableProps(table, style).setProperty(1002,
					new WidthValue(2, leftIndentation));
		}
			break;
		case 2: {
			short gapHalf = stream.getShort();
			WidthValue identationProp = (WidthValue) getTableProps(table, style)
					.getProperty(1002);

			if (identationProp != null) {
				// The stored indentation is reduced by the operand only when one already exists;
				// for example 200 with an operand of 50 becomes 150.
				int identation = identationProp.getValue() - gapHalf;
				getTableProps(table, style).setProperty(1002,
						new WidthValue(2, identation));
			}
		}
			break;
		case 4:
			byteOp = stream.readByte();
			// The header flag is kept only on a real table stack; for a style the byte is read and
			// dropped.
			if (table != null) {
				table.getDocumentProps()
						.setProperty(
								SectionDefaults2.TABLE_HEADER,
								BooleanProperty.fromBoolean(byteOp == 1));
			}
			break;
		case 5:
			applyTableBorders(stream, getTableProps(table, style), sprmSize);
			break;
		case 7: {
			short rh = stream.getShort();
			// A positive value stores mode 2 and that height. A negative value stores mode 1 and
			// its absolute size, so -300 gives mode 1 and height 300. Zero stores mode 0 and no
			// height.
			if (rh == 0) {
				getRowProps(table, style).setProperty(1103,
						IntProperty.valueOf(0));
			} else if (rh >= 0) {
				getRowProps(table, style).setProperty(1103,
						IntProperty.valueOf(2));
				getRowProps(table, style).setProperty(1102,
						IntProperty.valueOf(rh));
			} else {
				getRowProps(table, style).setProperty(1103,
						IntProperty.valueOf(1));
				getRowProps(table, style).setProperty(1102,
						IntProperty.valueOf(-rh));
			}
		}
			break;
		case 8:
			applyTableGrid(stream, table, sprmSize);
			break;
		case 9:
			if (ver == Version.word97 || ver == Version.word2000) {
				applyCellShading(stream, table, sprmSize);
			}
			break;
		case 11:
			shortOp = stream.getShort();
			getTableProps(table, style).setProperty(1017,
					BooleanProperty.fromBoolean(shortOp != 0));
			break;
		case 12:
			if (ver == Version.word97 || ver == Version.word2000) {
				applyCellColors(stream, table, sprmSize);
			}
			break;
		case 18:
			if (ver == Version.word97 || ver == Version.word2000) {
				// This passes a size of 0; applyCellColors reads its own fixed layout and takes no
				// size from the argument.
				applyCellColors(stream, table, 0);
			}
			break;
		case 19:
			applyTableBorderDefaults(stream, getTableProps(table, style),
					sprmSize);
			break;
		case 20:
			applyWidthProp(stream, getTableProps(table, style), 1000);
			break;
		case 21:
			// The byte is read and dropped.
			byteOp = stream.readByte();
			break;
		case 22:
			if (ver == Version.word97 || ver == Version.word2000) {
				applyCellBorderRange(stream, table, (short) 22, sprmSize);
			}
			break;
		case 26:
			applyCellBorderColor(stream, table, sprmSize, 508);
			break;
		case 27:
			applyCellBorderColor(stream, table, sprmSize, 510);
			break;
		case 28:
			applyCellBorderColor(stream, table, sprmSize, 509);
			break;
		case 29:
			applyCellBorderColor(stream, table, sprmSize, 511);
			break;
		case 32:
			applyCellBorders(stream, table, sprmSize);
			break;
		case 33:
			applyColumnWidthRange(stream, table);
			break;
		case 35:
			applyDefaultCellWidth(stream, table);
			break;
		case 44:
			applyCellVerticalAlign(stream, table);
			break;
		case 45:
			if (ver == Version.word97 || ver == Version.word2000) {
				applyCellColors(stream, table, sprmSize);
			}
			break;
		case 47:
			applyCellBorderSides(stream, table, sprmSize);
			break;
		case 50:
			applyCellSideBorders(stream, table, sprmSize);
			break;
		case 51:
			applyTableWidth(stream, getTableProps(table, style), sprmSize);
			break;
		case 52:
			applyTableSideWidths(stream, getTableProps(table, style), sprmSize);
			break;
		case 53:
			applyCellWidth(stream, table, sprmSize);
			break;
		case 54:
			applyFitText(stream, table);
			break;
		case 58:
			// A style id that findSectionIndex cannot map (-1) leaves property 0 as it was.
			int styleID = doc.findSectionIndex(stream.readUnsignedShort());
			if (styleID != -1) {
				getTableProps(table, style).setProperty(0,
						IntProperty.valueOf(styleID));
			}
			break;
		case 62:
			// This operation is expected only while a style is being read, never with a table
			// stack.
			Assert.assertNull(table);
			applyTableSideWidths(stream, getTableProps(table, style), sprmSize);
			break;
		case 96:
			applyShading(stream,
					getTableProps(table, style),
					1016,
					1014,
					1015);
			break;
		case 97:
			applyWidthProp(stream, getTableProps(table, style), 1002);
			break;
		case 98:
			applyCellBorderList(stream, table, sprmSize);
			break;
		case 100:
			shortOp = stream.getShort();
			getTableProps(table, style).setProperty(1017,
					BooleanProperty.fromBoolean(shortOp != 0));
			break;
		case 106:
			// Conditional groups are expected only in style lists, so the table must be null here.
			Assert.assertNull(table);
			applyConditionalSprms(stream, style, sprmSize);
			break;
		case 112:
			applyCellBorderRange(stream, table, (short) 0, sprmSize);
			break;
		case 113:
			applyCellBorderRange(stream, table, (short) 22, sprmSize);
			break;
		case 114:
			applyCellBorderRange(stream, table, (short) 44, sprmSize);
			break;
		// Operations 124 to 135 write to the style's cell properties, so they need a non-null
		// style.
		case 124: {
			byte va = stream.readByte();
			// Value 2 is stored as 3, matching the mapping in applyCellVerticalAlign and
			// applyCellDescriptor.
			if (va == 2) {
				va = 3;
			}
			getCellProps(style).setProperty(514, IntProperty.valueOf(va));
		}
			break;
		case 127:
			applyBorder(stream, getCellProps(style), 508);
			break;
		case 128:
			applyBorder(stream, getCellProps(style), 509);
			break;
		case 129:
			applyBorder(stream, getCellProps(style), 510);
			break;
		case 130:
			applyBorder(stream, getCellProps(style), 511);
			break;
		case 131:
			applyBorder(stream, getCellProps(style), 512);
			break;
		case 132:
			applyBorder(stream, getCellProps(style), 513);
			break;
		case 133:
			applyBorder(stream, getCellProps(style), 520);
			break;
		case 134:
			applyBorder(stream, getCellProps(style), 521);
			break;
		case 135:
			applyShading(stream,
					getCellProps(style),
					517,
					515,
					516);
			break;
		case 136: {
			byte r = stream.readByte();
			style.getBanding().setRowBand(r);
		}
			break;
		case 137: {
			byte c = stream.readByte();
			style.getBanding().setColumnBand(c);
		}
			break;
		case 138:
			shortOp = stream.getShort();
			getTableProps(table, style).setProperty(1013,
					IntProperty.valueOf(shortOp));
			break;
		}
	}

	private void applyDeleteTabs(RandomAccessStream stream,
			ParagraphDefaults pp, int sprmSize) throws IOException {
		// Only the deletion positions come before the add-tab part here. For example, 2 deletions
		// in a 9-byte operand skip 4 bytes and pass 9 - 5 = 4 on.
		short cDelTabs = stream.readUnsignedByte();

		stream.seek(SeekOrigin.current, cDelTabs * 2 /* array of tab */
		);

		applyAddTabs(stream, pp, sprmSize - (1 + cDelTabs * 2));
	}

	private void applyCellDescriptor(RandomAccessStream stream,
			ElementDefaults cellProps) throws IOException {
		int flags = stream.getShort();
		short w = stream.getShort();
		// The flags word holds vertical merge in bits 5 and 6, vertical alignment in bits 7 and 8,
		// and width type in bits 9 to 11. For example, 0x0260 gives merge 3, which stores 0, width
		// type 1 (AUTO) and alignment 0.
		int vMerge = (flags >> 5) & 3;

		// Merge values 0 and 2 set nothing, so the cell keeps any merge value it already had.
		if (vMerge == 3) {
			cellProps.setProperty(519, IntProperty.valueOf(0));
		}
		if (vMerge == 1) {
			cellProps.setProperty(519, IntProperty.valueOf(1));
		}

		int widthType = (flags >> 9) & 7;

		// Width types 0 and 4 to 7 leave the cell width untouched, while types 2 and 3 use the
		// value read just before with units 1 and 2.
		if (widthType == 1) {
			cellProps.setProperty(503, WidthValue.AUTO);
		} else if (widthType == 2) {
			cellProps.setProperty(503, new WidthValue(1, w));
		} else if (widthType == 3) {
			cellProps.setProperty(503, new WidthValue(2, w));
		}

		int vAlign = (flags >> 7) & 3;

		if (vAlign == 2)
			vAlign = 3;
		cellProps.setProperty(514, IntProperty.valueOf(vAlign));

		// The four borders follow the width in a fixed order, so this call order decides which
		// side each one fills.
		applyBorder80(stream, cellProps, 508);
		applyBorder80(stream, cellProps, 510);
		applyBorder80(stream, cellProps, 509);
		applyBorder80(stream, cellProps, 511);
	}

	private void applyCellBorderList(RandomAccessStream stream,
			PropertyStack table, int sprmSize) throws IOException {
		Assert.assertNotNull(table);

		int cb = sprmSize;

		// Each cell takes four one-byte border types, so an 8-byte operand covers cells 0 and 1.
		cb >>= 2;
		if (table.isValidRange(0, cb)) {
			for (int idx = 0; idx < cb; idx++) {
				ElementDefaults props = table.getCell(idx);
				props.setProperty(508, readBorderType(stream));
				props.setProperty(510, readBorderType(stream));
				props.setProperty(509, readBorderType(stream));
				props.setProperty(511, readBorderType(stream));
			}
		}
	}

	private void applyCellSideBorders(RandomAccessStream stream,
			PropertyStack table, int sprmSize) throws IOException {
		Assert.assertNotNull(table);
		// The 6-byte operand is two range bytes, a side-mask byte and a three-byte width.
		Assert.assertEquals(6, sprmSize);

		short firstCell = stream.readUnsignedByte();
		short lastCell = stream.readUnsignedByte();

		if (table.isValidRange(firstCell, lastCell)) {
			byte cellSides = stream.readByte();
			WidthValue wp = readWidth(stream);

			// A NIL width applies nothing. Otherwise mask bit 1 sets 504, 2 sets 506, 4 sets 505
			// and 8 sets 507, on every cell in the half-open range.
			if (wp != WidthValue.NIL) {
				for (int idx = firstCell; idx < lastCell; idx++) {
					ElementDefaults props = table.getCell(idx);
					if ((cellSides & 1) != 0) {
						props.setProperty(504, wp);
					}
					if ((cellSides & 2) != 0) {
						props.setProperty(506, wp);
					}
					if ((cellSides & 4) != 0) {
						props.setProperty(505, wp);
					}
					if ((cellSides & 8) != 0) {
						props.setProperty(507, wp);
					}
				}
			}
		}
	}

	private void applyTableSideWidths(RandomAccessStream stream,
			DocumentDefaults props, int sprmSize) throws IOException {
		Assert.assertEquals(6, sprmSize);

		// Same layout as applyCellSideBorders, but the range must be exactly cell 0 up to 1, and
		// the widths go to table properties 1003 to 1006.
		short firstCell = stream.readUnsignedByte();
		Assert.assertEquals(0, firstCell);

		short lastCell = stream.readUnsignedByte();
		Assert.assertEquals(1, lastCell);

		byte cellSides = stream.readByte();
		WidthValue widthproperty = readWidth(stream);

		if (widthproperty != WidthValue.NIL) {
			if ((cellSides & 1) != 0) {
				props.setProperty(1003, widthproperty);
			}
			if ((cellSides & 2) != 0) {
				props.setProperty(1005, widthproperty);
			}
			if ((cellSides & 4) != 0) {
				props.setProperty(1004, widthproperty);
			}
			if ((cellSides & 8) != 0) {
				props.setProperty(1006, widthproperty);
			}
		}
	}

	private void applyTableWidth(RandomAccessStream stream,
			DocumentDefaults props, int sprmSize) throws IOException {
		Assert.assertEquals(6, sprmSize);

		short firstCell = stream.readUnsignedByte();
		Assert.assertEquals(0, firstCell);

		short lastCell = stream.readUnsignedByte();
		Assert.assertEquals(1, lastCell);

		byte cellSides = stream.readByte();
		// The mask must name all four sides (15), and the single width is stored as property 1001
		// unless it is NIL.
		Assert.assertEquals(15, cellSides);

		WidthValue wp = readWidth(stream);

		if (wp != WidthValue.NIL) {
			props.setProperty(1001, wp);
		}
	}

	private void applyTableGrid(RandomAccessStream stream,
			PropertyStack table, int sprmSize) throws IOException {
		Assert.assertNotNull(table);
		int cb = sprmSize;

		short numColumns = stream.readUnsignedByte();

		// The cell list is set up from the column count before any cell is touched, so the getCell
		// calls below can reach every column.
		table.initCells(numColumns);

		// The first boundary becomes the table's left indentation, and each later boundary minus
		// the one before it gives a cell width. For example, boundaries 0, 1440 and 2880 give two
		// cells 1440 wide.
		short left = stream.getShort();

		table.getTableProps().setProperty(1002,
				new WidthValue(2, left));

		for (int idx = 0; idx < numColumns; idx++) {
			short r = stream.getShort();
			table.getCell(idx).setProperty(503,
					new WidthValue(2, r - left));
			left = r;
		}

		int descriptorSize = 20;
		int idx = 0;

		// Whatever the operand holds after the boundaries is taken as descriptors, counted at 20
		// bytes each. For example, 2 columns and a 48-byte operand leave 48 - 2 - 6 = 40, enough
		// for two descriptors.
		int bytesLeft = cb - 2 - (numColumns + 1) * 2;

		while (idx < numColumns && bytesLeft > 0) {
			applyCellDescriptor(stream, table.getCell(idx));
			bytesLeft -= descriptorSize;
			idx++;
		}
	}

	private void applyDefaultCellWidth(RandomAccessStream stream,
			PropertyStack table) throws IOException {
		Assert.assertNotNull(table);

		short itcFirst = stream.readUnsignedByte();
		short itcLim = stream.readUnsignedByte();
		int dxaCol = stream.readUnsignedShort();

		if (table.isValidRange(itcFirst, itcLim)) {

			for (int i1 = itcFirst; i1 < itcLim; i1++) {
				ElementDefaults props = table.getCell(i1);
				WidthValue width = (WidthValue) props.getProperty(503);

				// Only cells that have no width yet take the default; widths set earlier, for
				// example by applyTableGrid, are kept.
				if (width == null) {
					WidthValue newWidth = new WidthValue(2, dxaCol);
					props.setProperty(503, newWidth);
				}
			}
		}
	}

	private void applyColumnWidthRange(RandomAccessStream stream,
			PropertyStack table) throws IOException {
		Assert.assertNotNull(table);

		short itcFirst = stream.readUnsignedByte();
		short ctc = stream.readUnsignedByte();
		int dxaCol = stream.readUnsignedShort();

		table.insertCells(itcFirst, ctc, dxaCol);
	}

	private void applyWidthProp(RandomAccessStream stream, PropertyMap props,
			int propName) throws IOException {
		WidthValue prop = readWidth(stream);

		// A NIL width is stored as well, unlike in the side-width handlers, which skip it.
		props.setProperty(propName, prop);
	}

	public SectionFlags readCharacterProps(RandomAccessStream stream,
			RandomAccessStream dataStream) throws IOException {
		SectionFlags props = new SectionFlags();

		if (!stream.isEof()) {
			// The first two bytes are mapped through findSectionIndex and stored as property 0
			// before the records run, so operation 2 can then adjust that index.
			int docStyleID = stream.getShort();
			int styleID = doc.findSectionIndex(docStyleID);
			props.borders.setProperty(0, IntProperty.valueOf(styleID));
			applySprmList(stream, dataStream, props);
		}

		return props;
	}

	private void applyDataProps(RandomAccessStream dataStream, int offset,
			SectionFlags props) throws IOException {
		// An offset met while a data-stream list is already being applied is ignored, so nesting
		// never goes deeper than one level.
		if (inDataGrpprl) {
			return;
		}

		ByteArrayStream bs = readGrpprl(dataStream, offset);

		if (bs != null) {
			inDataGrpprl = true;
			try {
				applySprmList(bs, dataStream, props);
			} finally {
				inDataGrpprl = false;
			}
		}
	}

	public void applyDataTableProps(RandomAccessStream dataStream, int offset,
			PropertyStack table, TableStyleAdapter style) throws IOException {
		if (inDataGrpprl) {
			return;
		}

		ByteArrayStream bs = readGrpprl(dataStream, offset);

		if (bs != null) {
			inDataGrpprl = true;
			try {
				applyTableSprmList(bs, dataStream, table, style);
			} finally {
				inDataGrpprl = false;
			}
		}
	}

	public void applyTablePapx(RandomAccessStream stream,
			RandomAccessStream dataStream, PropertyStack table)
			throws IOException {
		// The two-byte style index that starts the list is skipped, and the records are applied
		// with no style.
		stream.seek(SeekOrigin.current, 2);// istd

		applyTableSprmList(stream, dataStream, table, null);
	}

	public void applySprmList(RandomAccessStream stream,
			RandomAccessStream dataStream, SectionFlags props)
			throws IOException {
		while (!stream.isEof()) {
			short sprm;
			try {
				// A failure to read the next id ends the list quietly instead of passing the error
				// on.
				sprm = stream.getShort();
			} catch (IOException e) {
				return;
			}
			byte spra = (byte) ((sprm & 0xE000) >> 13);
			int sprmSize = operandSize(stream, spra, sprm);
			byte type = (byte) ((sprm & 0x1C00) >> 10);

			// Type-5 records are not applied here; they only set flag3 so the caller knows table
			// records are present.
			if (type == 5) {
				props.flag3 = true;
				stream.seek(SeekOrigin.current, sprmSize);
			} else if (type == 1) {
				long pos = stream.position();
				applySprm(stream, dataStream, sprmSize, sprm, props);
				// Each type-1 handler must use exactly its operand; the seek then sets the
				// position to the end of the operand.
				Assert.assertEquals(sprmSize + pos, stream.position());
				stream.seek(SeekOrigin.begin, sprmSize + pos);
			} else {
				stream.seek(SeekOrigin.current, sprmSize);
			}
		}
	}

	public SectionFlags readPapxProps(RandomAccessStream stream,
			RandomAccessStream dataStream) throws IOException {
		SectionFlags props = new SectionFlags();

		if (!stream.isEof()) {
			// The style index is read only to move past it and is not stored, unlike in
			// readCharacterProps.
			stream.getShort();// istd (style index)
			applySprmList(stream, dataStream, props);
		}

		return props;
	}

	public void applyTableSprmList(RandomAccessStream stream,
			RandomAccessStream dataStream, PropertyStack table,
			TableStyleAdapter style) throws IOException {
		// Set once a data-stream list has been loaded through operation 107; after that, later
		// type-5 records in this list are skipped.
		boolean sprmPTablePropsHandled = false;

		while (!stream.isEof()) {
			short ispmd = stream.getShort();
			byte spra = (byte) ((ispmd & 0xE000) >> 13);
			int sprmSize = operandSize(stream, spra, ispmd);
			byte type = (byte) ((ispmd & 0x1C00) >> 10);

			if (type == 5 && !sprmPTablePropsHandled) {
				long pos = stream.position();

				applyTableSprm(stream, sprmSize, ispmd, table, style);
				stream.seek(SeekOrigin.begin, sprmSize + pos);
			} else if (type == 1) {
				long pos = stream.position();
				byte operation = (byte) (ispmd & 0x01FF);

				// Of the type-1 records only these two are followed, and they load the data-stream
				// list through applyDataTableProps; every other type-1 record is skipped whole.
				if (operation == 107 || operation == 70) {
					int dataOffset = stream.getInt();
					applyDataTableProps(dataStream, dataOffset, table, style);
					if (operation == 107) {
						sprmPTablePropsHandled = true;
					}
				} else if (operation != 70) {
					stream.seek(SeekOrigin.current, sprmSize);
				}

				Assert.assertEquals(sprmSize + pos, stream.position());
				stream.seek(SeekOrigin.begin, sprmSize + pos);
			} else {
				stream.seek(SeekOrigin.current, sprmSize);
			}
		}
		// applyStackToCells() runs even when the list is empty.
		if (table != null) {
			table.applyStackToCells();
		}
	}

	/**
	 * Maps the three-bit tab alignment field to stored values; for example, field 5 is stored as
	 * 1.
	 */
	static int[] tabJustifications = { 1, 2, 3, 4, 5, 1, 6 };

	private void applyAddTabs(RandomAccessStream stream,
			ParagraphDefaults pp, int size) throws IOException {
		// The operand is a count, that many two-byte positions, then one flags byte per tab, so
		// all positions are read before any flags.
		short cAddTabs = stream.readUnsignedByte();
		short[] widths = new short[cAddTabs];

		for (int i = 0; i < cAddTabs; i++) {
			widths[i] = stream.getShort();
		}

		ArrayList<IndexedTriple> tabs = new ArrayList<IndexedTriple>();

		for (int i = 0; i < cAddTabs; i++) {
			byte tabProps = stream.readByte();
			int jc = tabProps & 7;

			// The field can be 7, one past the table, and that value falls back to 1. For example,
			// flags 0x0A give field 2, stored as 3.
			if (jc < tabJustifications.length) {
				jc = tabJustifications[jc];
			} else {
				jc = 1;
			}
			// Bits 3 to 5 plus one give the tab leader, from 1 to 8, and 7 or 8 fall back to 1.
			// For example, flags 0x0A give leader 2.
			int tabLC = ((tabProps & 56) >> 3) + 1;
			if (tabLC > 6) {
				tabLC = 1;
			}
			IndexedTriple tab = new IndexedTriple(jc, widths[i], tabLC);
			tabs.add(tab);
		}
		TabProperties tp = new TabProperties(tabs);
		pp.setProperty(221, tp);
	}

	private BorderProperty readBorderType(RandomAccessStream stream)
			throws IOException {
		short t = stream.readUnsignedByte();
		int type = 2;

		// A type past the end of brcTypeMap falls back to 2. The returned border always has size 4
		// and the automatic color.
		if (t >= 0 && t < brcTypeMap.length) {
			type = brcTypeMap[t];
		}

		return BorderProperty.create(type, 4, ColorProperty.AUTO);
	}

	private WidthValue readWidth(RandomAccessStream stream) throws IOException {
		// Always takes three bytes. Type 0 gives NIL and 1 gives AUTO, 2 gives a width in unit 1,
		// and every other type gives unit 2.
		byte wType = stream.readByte();
		short w = stream.getShort();
		WidthValue prop = null;

		if (wType == 0) {
			prop = WidthValue.NIL;
		} else if (wType == 1) {
			prop = WidthValue.AUTO;
		} else if (wType == 2) {
			prop = new WidthValue(1, w);
		} else {
			prop = new WidthValue(2, w);
		}

		return prop;
	}

	private void applyLineSpacing(RandomAccessStream stream,
			ParagraphDefaults props) throws IOException {
		int dyaLine = stream.readUnsignedShort();
		int fMultLinespace = stream.readUnsignedShort();

		// A multiple-spacing flag of 1 stores the value as it is with mode 0. Otherwise values
		// below 33856 get mode 1, and larger values are stored as 0x10000 minus the value with
		// mode 2, so 65296 becomes 240.
		if (fMultLinespace == 1) {
			props.setProperty(206, IntProperty.valueOf(dyaLine));
			props.setProperty(205, IntProperty.valueOf(0));
		} else {
			if (dyaLine < 33856) {
				props.setProperty(206, IntProperty.valueOf(dyaLine));
				props.setProperty(205, IntProperty.valueOf(1));
			} else {
				props.setProperty(206, IntProperty.valueOf(0x10000 - dyaLine));
				props.setProperty(205, IntProperty.valueOf(2));
			}
		}
	}

	private final ElementDefaults getCellProps(TableStyleAdapter style) {
		// Cell properties for a style are created on first use and stored on the style, so every
		// cell record of that style adds to one object.
		ElementDefaults result = (ElementDefaults) style.getProperties()
				.getCellProperties();
		if (result == null) {
			result = new ElementDefaults();
			style.getProperties().setCellProperties(result);
		}
		return result;
	}
}
