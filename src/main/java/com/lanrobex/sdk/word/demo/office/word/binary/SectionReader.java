/*
 * Decodes a section's property-modifier stream into a SectionDefaults. readSectionProperties loops
 * over opcodes, asks operandSize for each operand length, lets applySprm store the recognised ones
 * under numeric property ids, then seeks to the end of the operand. Column widths and spacings
 * arrive one sprm per column, so they collect in a SectionLoadingData and are written as one
 * ColumnList after the loop ends. Opcodes no case matches are skipped without effect.
 */
package com.lanrobex.sdk.word.demo.office.word.binary;

import android.util.SparseIntArray;

import com.lanrobex.sdk.word.demo.office.word.props.BooleanProperty;
import com.lanrobex.sdk.word.demo.office.word.props.ColumnList;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;
import com.lanrobex.sdk.word.demo.office.word.props.SectionDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.Size2;
import com.lanrobex.sdk.word.demo.office.word.styles.DocumentModel;
import com.lanrobex.sdk.word.demo.office.word.styles.RandomAccessStream;
import com.lanrobex.sdk.word.demo.util.IntArrayList;

import java.io.IOException;
import java.util.ArrayList;

public class SectionReader extends PropertyConverter
{
    // Translates the raw value of operation 9 into the value stored as property 300
    protected SparseIntArray sprmIndexes = new SparseIntArray();

    /**
     * Accumulates column sprms across the whole stream, since one sprm carries only one column's
     * width or spacing.
     */
    private static class SectionLoadingData
    {
        public SectionDefaults sectionProperties;
        public IntArrayList columnWidths;
        public IntArrayList columnSpacings;
        public SectionLoadingData(SectionDefaults sectionProperties)
        {
            super();
            this.sectionProperties = sectionProperties;
        }
        /**
         * Grows both lists together until index count is valid, padding widths with -1 and
         * spacings with 0. After setColumnWidth(2, 1440) on fresh data, the widths are [-1, -1,
         * 1440] and the spacings [0, 0, 0].
         */
        private void ensureColumns(int count)
        {
            if (columnWidths == null) {
                columnWidths = new IntArrayList();
                columnSpacings = new IntArrayList();
            }
            while (columnWidths.size() <= count) {
                columnWidths.append2(-1); /* special signal => no explicit value */
                columnSpacings.append2(0);
            }
        }
        public void setColumnSpacing(int index, int value)
        {
            ensureColumns(index);
            columnSpacings.set(index, value);
        }
        public void setColumnWidth(int index, int value)
        {
            ensureColumns(index);
            columnWidths.set(index, value);
        }
        /**
         * Does nothing when no column sprm was seen, so property 317 keeps its earlier value.
         * Otherwise it pairs each width with its spacing, keeping -1 for any column whose width
         * never arrived.
         */
        public void flushColumns()
        {
            if (columnWidths == null) return;
            ArrayList<Size2> elements = new ArrayList<Size2>();
            final int count = columnWidths.size();
            for (int i = 0; i < count; ++i) {
                elements.add(new Size2(columnWidths.get(i), columnSpacings.get(i)));
            }
            this.sectionProperties.setProperty(317, new ColumnList(elements));
        }
    };

    public SectionReader(DocumentModel document)
    {
        super(document);
        // Raw values 0 and 2 swap, while 1, 3 and 4 keep their value. applySprm passes 2 as the
        // default, so any raw value above 4 also becomes 2.
        sprmIndexes.append((short)0, 2);
        sprmIndexes.append((short)1, 1);
        sprmIndexes.append((short)2, 0);
        sprmIndexes.append((short)3, 3);
        sprmIndexes.append((short)4, 4);
    }

    public void applySprm(RandomAccessStream reader, int sprmOption, short sprmId, SectionLoadingData sectionData) throws IOException
    {
        // The mask keeps the low 9 bits and the byte cast then drops bit 8, so codes are compared
        // on the low 8 bits only; a low byte above 127 turns negative and matches no case. Over-
        // or under-reading an operand here does not disturb the next opcode, because the caller
        // seeks to the operand's end.
        switch ((byte) (sprmId & 0x1ff)) {
            case 3:{
                short index = reader.readUnsignedByte();
                int width = reader.readUnsignedShort();
                // Only indexes 0-43 are accepted, and widths below 718 are dropped, which leaves
                // that column's -1 or its earlier width in place.
                if (index <= 43 && width >= 718) {
                    sectionData.setColumnWidth(index, width);
                }
                break;
            }
            case 4: {
                short index = reader.readUnsignedByte();
                int space = reader.readUnsignedShort();
                if (index <= 43) {
                    sectionData.setColumnSpacing(index, space);
                }
                break;
            }
            case 5:{
                sectionData.sectionProperties.setProperty(318, BooleanProperty.fromBoolean(reader.readUnsignedByte() != 0));
                break;
            }
            case 9:{
                short pageType = reader.readUnsignedByte();
                pageType = (short)sprmIndexes.get(pageType, 2);
                sectionData.sectionProperties.setProperty(300, IntProperty.fromInt(pageType));
                break;
            }
            case 10: {
                sectionData.sectionProperties.setProperty(325, BooleanProperty.fromBoolean(reader.readUnsignedByte() != 0));
                break;
            }
            case 11:{
                // The stored page number is one above the operand, so a raw 0 becomes 1.
                int pageNumber = (reader.readUnsignedShort() + 1);
                sectionData.sectionProperties.setProperty(312, IntProperty.fromInt(pageNumber));
                break;
            }
            case 12:{
                int bidiValue = reader.readUnsignedShort();
                sectionData.sectionProperties.setProperty(313, IntProperty.fromInt(bidiValue));
                break;
            }
            case 23:{
                int pageWidth = reader.readUnsignedShort();
                sectionData.sectionProperties.setProperty(310, IntProperty.fromInt(pageWidth));
                break;
            }
            case 24:{
                int pageHeight = reader.readUnsignedShort();
                sectionData.sectionProperties.setProperty(309, IntProperty.fromInt(pageHeight));
                break;
            }
            case 25:{
                boolean landscape = reader.readUnsignedByte() != 0;
                sectionData.sectionProperties.setProperty(314, BooleanProperty.fromBoolean(landscape));
                break;
            }
            case 29:{
                // Property 301 becomes 1 only for an operand of exactly 2, and 0 for every other
                // byte, including 1 and 3.
                int columnCount = reader.readUnsignedByte();
                boolean hasEqualColumns = (columnCount == 2);
                sectionData.sectionProperties.setProperty(301, IntProperty.fromInt((hasEqualColumns ? 1 : 0)));
                break;
            }
            case 31:{
                int top = reader.readUnsignedShort();
                sectionData.sectionProperties.setProperty(303, IntProperty.fromInt(top));
                break;
            }
            case 32:{
                int bottom = reader.readUnsignedShort();
                sectionData.sectionProperties.setProperty(302, IntProperty.fromInt(bottom));
                break;
            }
            case 34:{
                int rightMargin = reader.readUnsignedShort();
                sectionData.sectionProperties.setProperty(307, IntProperty.fromInt(rightMargin));
                break;
            }
            case 33:{
                int leftMargin = reader.readUnsignedShort();
                sectionData.sectionProperties.setProperty(306, IntProperty.fromInt(leftMargin));
                break;
            }
            case 35:{
                // Line pitch and line start are read signed through getShort, while the margins
                // use readUnsignedShort. An operand of 0xFFFF therefore stores -1 here but 65535
                // for a margin.
                int linePitch = reader.getShort();
                sectionData.sectionProperties.setProperty(304, IntProperty.fromInt(linePitch));
                break;
            }
            case 36:{
                int lineStart = reader.getShort();
                sectionData.sectionProperties.setProperty(305, IntProperty.fromInt(lineStart));
                break;
            }
            case 37:{
                int gutterWidth = reader.readUnsignedShort();
                sectionData.sectionProperties.setProperty(308, IntProperty.fromInt(gutterWidth));
                break;
            }
            case 68:{
                // Unlike the other cases, this operand is read as a full int.
                int firstLineNumber = reader.getInt();
                sectionData.sectionProperties.setProperty(311, IntProperty.fromInt(firstLineNumber));
                break;
            }
        }
    }

    /**
     * Starts from a fresh SectionDefaults. readSectionProperties can instead layer a stream onto
     * existing properties, overwriting only the ids it meets.
     */
    public SectionDefaults createSectionProperties(RandomAccessStream bytes) throws IOException
    {
        SectionDefaults sectionProperties = new SectionDefaults();
        readSectionProperties(bytes, sectionProperties);
        return sectionProperties;
    }

    /**
     * Consumes the whole stream; every operand size must come out of operandSize, or the next
     * opcode is read from the wrong place.
     */
    public void readSectionProperties(RandomAccessStream reader, SectionDefaults sectionProperties) throws IOException
    {
        // A new SectionLoadingData is made on each call, so column data never carries over between
        // streams.
        SectionLoadingData sectionData = new SectionLoadingData(sectionProperties);
        while (!reader.isEof())
        {
            // We have at least one SPRM
            short opCode = reader.getShort();
            // The top three bits of the opcode choose the operand form. Masking with 0xe000 before
            // the shift removes the short's sign extension, so spraType is always 0 through 7.
            byte spraType = (byte)((opCode & 0xe000)>>13);

            int sprmOptionCount = operandSize(reader, spraType, opCode);

            // The seek below measures the operand from here, after any bytes operandSize read
            // from the reader.
            long currentPos = reader.position();

            //Apply the properties
            applySprm(reader, sprmOptionCount, opCode, sectionData);

            //Skip to the end
            reader.seek(RandomAccessStream.SeekOrigin.begin, currentPos + sprmOptionCount);
        }
        // This must run after the loop, so that every column sprm has been merged before the
        // ColumnList is built.
        sectionData.flushColumns();
    }
}
