/*
 * Reads the FIB of a binary Word document in two steps. The constructor takes the FibBase fields
 * it needs: nFib, the flags word and lKey. attachStream then reads FibRgW, FibRgLw and the fc/lcb
 * pair array, and may replace the version with a later nFib. Until attachStream runs, every fc or
 * lcb getter returns 0 because the pair arrays are empty. Callers must use the flag getters to
 * decide how to open the stream, and only then call attachStream.
 */
package com.lanrobex.sdk.word.demo.office.word.binary;

import com.lanrobex.sdk.word.demo.office.word.styles.OleStream;
import com.lanrobex.sdk.word.demo.office.word.styles.RandomAccessStream.SeekOrigin;

import java.io.IOException;

/**
 * The file information block (FIB) at the start of the WordDocument stream. The constructor reads
 * the 32-byte FibBase, which is never encrypted; attachStream reads the rest (FibRgW, FibRgLw and
 * the fc/lcb pairs that locate the structures in the table stream) once the stream can be read.
 */
public class FileInformationBlock
{
	public enum Version
	{
		word6, word97, word2000, word2002, word2003, word2007
	}

	/**
	 * Bits of the FibBase flags word read at offset 0x0A. For example, flags 0x0300 means the
	 * table stream is 1Table and the document is encrypted.
	 */
	private static final int FLAG_WHICH_TABLE_STREAM = 0x0200;
	private static final int FLAG_ENCRYPTED = 0x0100;
	private static final int FLAG_OBFUSCATED = 0x8000;

	// Indexes into FibRgFcLcb97.
	private static final int STSHF = 1;
	private static final int PLCFFND_REF = 2;
	private static final int PLCFFND_TXT = 3;
	private static final int PLCFAND_REF = 4;
	private static final int PLCFAND_TXT = 5;
	private static final int PLCF_SED = 6;
	private static final int PLCF_HDD = 11;
	private static final int PLCF_BTE_CHPX = 12;
	private static final int PLCF_BTE_PAPX = 13;
	private static final int STTBF_FFN = 15;
	private static final int STTBF_BKMK = 21;
	private static final int PLCF_BKF = 22;
	private static final int PLCF_BKL = 23;
	private static final int DOP = 31;
	private static final int CLX = 33;
	private static final int STTBF_ATN_BKMK = 37;
	private static final int PLC_SPA_MOM = 40;
	private static final int PLCF_ATN_BKF = 42;
	private static final int PLCF_ATN_BKL = 43;
	private static final int PLCFEND_REF = 46;
	private static final int PLCFEND_TXT = 47;
	private static final int PLF_LST = 73;
	private static final int PLF_LFO = 74;

	/**
	 * The version starts from FibBase's nFib. The fc and lcb arrays start empty so that fc() and
	 * lcb() return 0 rather than throwing before attachStream.
	 */
	private int nFib;
	private int flags;
	private int lKey;
	private Version version;
	private final ShortTable fibRgW = new ShortTable();
	private final IntArrayHeader fibRgLw = new IntArrayHeader();
	private int[] fcs = new int[0];
	private int[] lcbs = new int[0];

	/**
	 * Seeks to offset 0 itself, so the stream may be anywhere on entry.
	 */
	public FileInformationBlock(OleStream stream) throws IOException
	{
		stream.seek(SeekOrigin.begin, 0);
		stream.readUnsignedShort(); // wIdent
		nFib = stream.readUnsignedShort();
		// Skips the six bytes at offsets 4 to 9, which are not kept. flags, nFibBack and lKey
		// follow in order, so lKey comes from offset 0x0E.
		stream.seek(SeekOrigin.begin, 0x0A);
		flags = stream.readUnsignedShort();
		stream.readUnsignedShort(); // nFibBack
		lKey = stream.getInt();
		version = toVersion(nFib);
	}

	/**
	 * Reads the FIB past FibBase from stream, which must decrypt when the document is encrypted.
	 */
	public void attachStream(OleStream stream) throws IOException
	{
		// Reads, in file order, FibRgW and FibRgLw, then the fc/lcb pair count and the pairs
		// themselves. A later nFib is read only when at least four bytes remain, which is enough
		// for the count of new words and nFibNew at two bytes each. Otherwise version stays as
		// FibBase gave it.
		stream.seek(SeekOrigin.begin, ShortTable.START);
		fibRgW.readFrom(stream);
		fibRgLw.readFrom(stream);
		// The number of 8-byte fc/lcb pairs. A FIB with fewer pairs than an index below needs
		// leaves that index out of range, and fc() and lcb() then give 0.
		int count = stream.readUnsignedShort();
		fcs = new int[count];
		lcbs = new int[count];
		for (int i = 0; i < count; i++)
		{
			fcs[i] = stream.getInt();
			lcbs[i] = stream.getInt();
		}
		// FibRgCswNew: a non-zero count is followed by the nFib that supersedes FibBase's.
		if (stream.position() + 4 <= stream.getSize() && stream.readUnsignedShort() > 0)
			version = toVersion(stream.readUnsignedShort());
	}

	private static Version toVersion(int nFib)
	{
		// Thresholds are checked from newest down: nFib 0x00C1 gives word97, 0x010C gives
		// word2003, and anything below 0x00C0 gives word6.
		if (nFib >= 0x0112)
			return Version.word2007;
		if (nFib >= 0x010C)
			return Version.word2003;
		if (nFib >= 0x0101)
			return Version.word2002;
		if (nFib >= 0x00D9)
			return Version.word2000;
		if (nFib >= 0x00C0)
			return Version.word97;
		return Version.word6;
	}

	private int fc(int index)
	{
		return index < fcs.length ? fcs[index] : 0;
	}

	private int lcb(int index)
	{
		return index < lcbs.length ? lcbs[index] : 0;
	}

	public Version getVersion()
	{
		return version;
	}

	public boolean isTable1Stream()
	{
		return (flags & FLAG_WHICH_TABLE_STREAM) != 0;
	}

	public boolean isEncrypted()
	{
		return (flags & FLAG_ENCRYPTED) != 0;
	}

	public boolean isObfuscated()
	{
		return (flags & FLAG_OBFUSCATED) != 0;
	}

	/**
	 * Size of the encryption header at the start of the table stream (lKey).
	 */
	public int getEncryptionHeaderSize()
	{
		return lKey;
	}

	/**
	 * XOR obfuscation is the one encryption that cannot be read.
	 */
	public boolean isEncryptionUnsupported()
	{
		// With flags 0x8100 this is true. With 0x0100 it is false, and isPasswordRequired is true
		// instead. With 0x8000 alone neither holds, because the encrypted bit is clear.
		return isEncrypted() && isObfuscated();
	}

	public boolean isPasswordRequired()
	{
		return isEncrypted() && !isObfuscated();
	}

	public int getMainTextLength()
	{
		// These lengths come from FibRgLw, which only attachStream fills.
		return fibRgLw.getValue(IntArrayHeader.INDEX_3);
	}

	public int getFootnoteTextLength()
	{
		return fibRgLw.getValue(IntArrayHeader.INDEX_4);
	}

	public int getHeaderTextLength()
	{
		return fibRgLw.getValue(IntArrayHeader.INDEX_5);
	}

	public int getMacroTextLength()
	{
		return fibRgLw.getValue(IntArrayHeader.INDEX_6);
	}

	public int getCommentTextLength()
	{
		return fibRgLw.getValue(IntArrayHeader.INDEX_7);
	}

	public int getEndnoteTextLength()
	{
		return fibRgLw.getValue(IntArrayHeader.INDEX_8);
	}

	public int getTextboxTextLength()
	{
		return fibRgLw.getValue(IntArrayHeader.INDEX_9);
	}

	public int getStyleSheetOffset()
	{
		return fc(STSHF);
	}

	public int getFootnoteRefOffset()
	{
		return fc(PLCFFND_REF);
	}

	public int getFootnoteRefCount()
	{
		// The getters named Count return an lcb, which is a size in bytes rather than an entry
		// count. For a PLC whose items take d bytes, the count is (lcb - 4) / (4 + d); for
		// example, lcb 28 with d 2 gives 4 items.
		return lcb(PLCFFND_REF);
	}

	public int getFootnoteRangeOffset()
	{
		return fc(PLCFFND_TXT);
	}

	public int getFootnoteRangeCount()
	{
		return lcb(PLCFFND_TXT);
	}

	public int getHeaderIndexOffset()
	{
		return fc(PLCFAND_REF);
	}

	public int getHeaderIndexCount()
	{
		return lcb(PLCFAND_REF);
	}

	public int getCommentRangeOffset()
	{
		return fc(PLCFAND_TXT);
	}

	public int getCommentRangeCount()
	{
		return lcb(PLCFAND_TXT);
	}

	public int getSedOffset()
	{
		return fc(PLCF_SED);
	}

	public int getSedCount()
	{
		return lcb(PLCF_SED);
	}

	public int getHeaderFooterOffset()
	{
		return fc(PLCF_HDD);
	}

	public int getHeaderFooterCount()
	{
		return lcb(PLCF_HDD);
	}

	public int getChpxOffset()
	{
		return fc(PLCF_BTE_CHPX);
	}

	public int getChpxCount()
	{
		return lcb(PLCF_BTE_CHPX);
	}

	public int getPapxOffset()
	{
		return fc(PLCF_BTE_PAPX);
	}

	public int getPapxCount()
	{
		return lcb(PLCF_BTE_PAPX);
	}

	/**
	 * The font table (SttbfFfn).
	 */
	public int getStructureOffset()
	{
		// Only the offset of this table is exposed; its lcb is not.
		return fc(STTBF_FFN);
	}

	public int getStringTableOffset()
	{
		return fc(STTBF_BKMK);
	}

	public int getStringTableCount()
	{
		return lcb(STTBF_BKMK);
	}

	public int getFibRecordOffset()
	{
		return fc(PLCF_BKF);
	}

	public int getFibRecordCount()
	{
		return lcb(PLCF_BKF);
	}

	public int getBookmarkEndOffset()
	{
		return fc(PLCF_BKL);
	}

	public int getBookmarkEndCount()
	{
		return lcb(PLCF_BKL);
	}

	public int getDocumentPropertiesOffset()
	{
		return fc(DOP);
	}

	public int getDocumentPropertiesSize()
	{
		return lcb(DOP);
	}

	public int getClxOffset()
	{
		// Only the offset of the CLX is exposed, so its size has to be found while reading it.
		return fc(CLX);
	}

	public int getIntTableOffset()
	{
		return fc(STTBF_ATN_BKMK);
	}

	public int getIntTableCount()
	{
		return lcb(STTBF_ATN_BKMK);
	}

	public int getFieldOffset()
	{
		return fc(PLC_SPA_MOM);
	}

	public int getFieldCount()
	{
		return lcb(PLC_SPA_MOM);
	}

	public int getCommentStartOffset()
	{
		return fc(PLCF_ATN_BKF);
	}

	public int getCommentStartCount()
	{
		return lcb(PLCF_ATN_BKF);
	}

	public int getCommentEndOffset()
	{
		return fc(PLCF_ATN_BKL);
	}

	public int getCommentEndCount()
	{
		return lcb(PLCF_ATN_BKL);
	}

	public int getEndnoteRefOffset()
	{
		return fc(PLCFEND_REF);
	}

	public int getEndnoteRefCount()
	{
		return lcb(PLCFEND_REF);
	}

	public int getEndnoteRangeOffset()
	{
		return fc(PLCFEND_TXT);
	}

	public int getEndnoteRangeCount()
	{
		return lcb(PLCFEND_TXT);
	}

	/**
	 * The list table (PlfLst) and its size.
	 */
	public int getListOverrideOffset()
	{
		return fc(PLF_LST);
	}

	public int getListOverrideDataSize()
	{
		return lcb(PLF_LST);
	}

	/**
	 * Offset of the list override table (PlfLfo).
	 */
	public int getListOverrideCount()
	{
		return fc(PLF_LFO);
	}
}
