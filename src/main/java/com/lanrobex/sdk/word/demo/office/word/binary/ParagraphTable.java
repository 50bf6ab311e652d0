package com.lanrobex.sdk.word.demo.office.word.binary;

import com.lanrobex.sdk.word.demo.util2.ArrayUtils;
import com.lanrobex.sdk.word.demo.office.util.ByteUtil;
import com.lanrobex.sdk.word.demo.office.word.styles.ByteArrayStream;
import com.lanrobex.sdk.word.demo.office.word.styles.CorruptDocumentException;
import com.lanrobex.sdk.word.demo.office.word.styles.DocumentModel;
import com.lanrobex.sdk.word.demo.office.word.styles.OleStream;
import com.lanrobex.sdk.word.demo.office.word.styles.PropertyStack;

import java.io.IOException;

/**
 * One page of paragraph properties (PapxFkp): the file offsets that bound its paragraphs and, for
 * each, the style and sprms of its PAPX. Like SpanPropertyTable, the cursor stands on the end of
 * the run that contains the last offset sought, and the properties read are those of the run that
 * ends at it.
 */
public class ParagraphTable extends SectorBuffer
{
	private final int[] fcs = new int[29 + 1];
	private final int[] offsets = new int[29];
	private int lastIndex;
	private int currentIndex;

	private final ByteArrayStream propertyBuffer = new ByteArrayStream();
	private final SprmApplier reader;
	private final OleStream dataStream;

	public ParagraphTable(DocumentModel doc, OleStream dataStream)
	{
		this.reader = new SprmApplier(doc);
		this.dataStream = dataStream;
	}

	@Override
	public void load(OleStream stream, int pageIndex) throws IOException
	{
		super.load(stream, pageIndex);
		// the last byte of the page holds the number of paragraphs
		lastIndex = ByteUtil.readUnsignedByteAsInt(buffer, 511);
		if (lastIndex <= 0 || lastIndex > 29)
			throw new CorruptDocumentException();
		for (int i = 0; i <= lastIndex; i++)
			fcs[i] = ByteUtil.readInt(buffer, i * 4);
		// each BxPap is a one-byte offset (in words) followed by 12 bytes of PHE
		for (int i = 0; i < lastIndex; i++)
			offsets[i] = 2 * ByteUtil.readUnsignedByteAsInt(buffer, (lastIndex + 1) * 4 + i * 13);
		currentIndex = 1;
	}

	public int getFirstFc()
	{
		return fcs[0];
	}

	public int getLastFc()
	{
		return fcs[lastIndex];
	}

	public int getCurrentFc()
	{
		if (currentIndex > lastIndex)
			throw new AssertionError();
		return fcs[currentIndex];
	}

	public void seekFc(int fc)
	{
		if (fc < fcs[currentIndex] && fc >= fcs[currentIndex - 1])
			return;
		int idx = ArrayUtils.binarySearch(fcs, fc, 0, lastIndex);
		currentIndex = fcs[idx] != fc ? idx : idx + 1;
	}

	public SectionFlags getCurrentParagraphProperties() throws IOException
	{
		if (!loadPapx())
			return new SectionFlags();
		return reader.readCharacterProps(propertyBuffer, dataStream);
	}

	/**
	 * Applies the table sprms of the current PAPX to table.
	 */
	public void setDocumentTable(PropertyStack table) throws IOException
	{
		if (loadPapx())
			reader.applyTablePapx(propertyBuffer, dataStream, table);
	}

	/**
	 * Points the property buffer at the GrpPrlAndIstd of the run that ends at the cursor: a
	 * non-zero count byte gives 2 * count - 1 bytes, a zero one a second count byte of words.
	 */
	private boolean loadPapx() throws IOException
	{
		if ((currentIndex - 1) > lastIndex)
			throw new AssertionError();
		int offset = offsets[currentIndex - 2];
		if (offset == 0)
			return false;
		int cb = ByteUtil.readUnsignedByteAsInt(buffer, offset);
		if (cb != 0)
			propertyBuffer.setBuffer(buffer, offset + 1, 2 * cb - 1);
		else
			propertyBuffer.setBuffer(buffer, offset + 2, 2 * ByteUtil.readUnsignedByteAsInt(buffer, offset + 1));
		return true;
	}
}
