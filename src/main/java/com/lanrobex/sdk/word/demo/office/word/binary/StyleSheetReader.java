/*
 * Parses a style sheet stream into style objects, registers each with the document model, then
 * resolves references between them. load reads the header and three font indexes, then calls
 * readStyle for every entry with a positive length; readStyle records a StyleDescriptor, reads the
 * name and picks one of four property readers from the low four bits of baseStyleIndex. Those
 * readers pass each length-prefixed sprm block to SprmApplier or CharacterSprmParser. A second
 * pass over styleIndexMap turns sheet positions stored in the descriptors into model ids, copies
 * flag bits onto each style and captures four styles by type code.
 */
package com.lanrobex.sdk.word.demo.office.word.binary;

import android.util.SparseArray;
import android.util.SparseIntArray;

import org.apache.poi.util.BitField;
import org.apache.poi.util.BitFieldFactory;
import com.lanrobex.sdk.word.demo.office.word.model.style.CharacterStyle;
import com.lanrobex.sdk.word.demo.office.word.model.style.ListStyle;
import com.lanrobex.sdk.word.demo.office.word.model.style.ParagraphStyle;
import com.lanrobex.sdk.word.demo.office.word.model.style.StyleBase;
import com.lanrobex.sdk.word.demo.office.word.model.style.TableStyle;
import com.lanrobex.sdk.word.demo.office.word.props.BooleanProperty;
import com.lanrobex.sdk.word.demo.office.word.styles.CorruptDocumentException;
import com.lanrobex.sdk.word.demo.office.word.styles.DocumentModel;
import com.lanrobex.sdk.word.demo.office.word.styles.OleStream;
import com.lanrobex.sdk.word.demo.office.word.styles.RandomAccessStream.SeekOrigin;
import com.lanrobex.sdk.word.demo.office.word.styles.TableStyleAdapter;

import java.io.IOException;

@SuppressWarnings("unused")
public class StyleSheetReader {
	/**
	 * A 12-bit value that mapStyleIndex turns into -1 without consulting styleIndexMap.
	 */
	public final static int NIL_INDEX = 0xfff;

	DocumentModel document;
	/**
	 * Both parsers are created anew on every load with the model passed in, and parse the property
	 * blocks of every style read.
	 */
	SprmApplier paragraphReader;
	CharacterSprmParser spanReader;

	/**
	 * Filled by load from the three shorts after the header fields; the getters throw
	 * NullPointerException if called before load.
	 */
	private int[] fontIndexes;

	/**
	 * Keyed by sheet position (i in load) and filled by readStyle before the style object is
	 * built.
	 */
	protected SparseArray styleDescriptors = new SparseArray();

	/**
	 * Keyed by the id that addStyle returns, not by sheet position, so getStyle expects such an id
	 * and gives null for an unknown one.
	 */
	protected SparseArray styles = new SparseArray();

	/**
	 * Sheet position to model id; entries skipped for having no length are absent, so lookups for
	 * them return -1.
	 */
	protected SparseIntArray styleIndexMap = new SparseIntArray();

	/**
	 * These four are set in load's second pass from the 12-bit type codes and stay null when no
	 * entry carries the code.
	 */
	protected CharacterStyle defaultParagraphStyle;
	protected StyleBase headerStyle;
	protected StyleBase footerStyle;
	protected StyleBase noteStyle;

	private int cbStshi;
	private int styleSize;
	private int baseSize;
	private int flags;
	private int stdCount;
	private int reserved;

	public int getStyleIndex(int ordinal) {
		return styleIndexMap.get(ordinal, -1);
	}

	public int getAsciiFontIndex() {
		return fontIndexes[0];
	}

	public CharacterStyle getDefaultParagraphStyle() {
		return defaultParagraphStyle;
	}

	public int getFarEastFontIndex() {
		return fontIndexes[1];
	}

	public int getOtherFontIndex() {
		return fontIndexes[2];
	}

	public com.lanrobex.sdk.word.demo.office.word.model.style.StyleBase getStyle(int index) {
		return (com.lanrobex.sdk.word.demo.office.word.model.style.StyleBase) styles.get(index);
	}

	private int mapStyleIndex(int istd) {
		return istd != NIL_INDEX ? styleIndexMap.get(istd, -1) : -1;
	}

	public void load(OleStream stshf, OleStream dataStream, DocumentModel model) throws IOException {
		this.document = model;
		paragraphReader = new com.lanrobex.sdk.word.demo.office.word.binary.SprmApplier(model);
		spanReader = new CharacterSprmParser(model);

		// cbStshi is the header length counted after this field, used below to skip the header's
		// unread bytes.
		cbStshi = stshf.getShort();

		// cstd bounds the entry loop; styleSize, read next, is the fixed descriptor length that
		// readStyle needs to find each name.
		int cstd = stshf.getShort();
		styleSize = stshf.getShort();
		baseSize = stshf.getShort();
		flags = stshf.getShort();
		stdCount = stshf.getShort();
		reserved = stshf.getShort();

		fontIndexes = new int[3];
		fontIndexes[0] = stshf.getShort();
		fontIndexes[1] = stshf.getShort();
		fontIndexes[2] = stshf.getShort();

		// Nine shorts (18 bytes) have been read since cbStshi, so this skips whatever remains;
		// with cbStshi 18 nothing is skipped.
		stshf.seek(SeekOrigin.current, cbStshi - 18);

		long position;

		for (int i = 0; i < cstd; i++) {
			int cbStdf;

			cbStdf = stshf.getShort();
			// Entries of length 0 or less get no style and no id, leaving a gap in styleIndexMap.
			if (cbStdf > 0) {
				// Saving the start lets the seek below land on the next entry however much
				// readStyle consumed; position 100 with cbStdf 40 resumes at 140.
				position = stshf.position();

				StyleBase f = readStyle(stshf, dataStream, i, true);

				int id = model.getDocumentInfo().addStyle(f);

				styles.append(id, f);

				styleIndexMap.append(i, id);

				stshf.seek(SeekOrigin.begin, position + cbStdf);
			}
		}

		// map between WWord.IDs to internal IDs.
		for (int i = 0, size = styleIndexMap.size(); i < size; i++) {
			// sti is the sheet position and s the model id; s is reused below for each translated
			// reference.
			int sti = styleIndexMap.keyAt(i);
			int s = styleIndexMap.valueAt(i);

			com.lanrobex.sdk.word.demo.office.word.model.style.StyleBase f = (com.lanrobex.sdk.word.demo.office.word.model.style.StyleBase) styles.get(s);
			// readStyle stores a descriptor under the same position before load adds the key to
			// styleIndexMap, so sd is present for every key.
			StyleDescriptor sd = (StyleDescriptor)styleDescriptors.get(sti);

			f.setQuickStyle(1 == StyleDescriptor.maskBit0.getValue(sd.flags3));
			// BitField shifts the masked bits down, so baseStyleIndex 0x0012 yields sheet position
			// 1 here, while its low bits, 2, chose the style kind in readStyle.
			s = mapStyleIndex(StyleDescriptor.maskHighBits.getValue(sd.baseStyleIndex));
			f.setIndex(s);

			if (f instanceof ParagraphStyle) {
				ParagraphStyle paragraphStyle = (ParagraphStyle) f;
				// When styleSize was 10 or less this field stays 0, so the lookup maps sheet
				// position 0.
				s = mapStyleIndex(StyleDescriptor.maskLow12.getValue(sd.paragraphPropsOffset));
				paragraphStyle.setIndex2(s);
			}

			if (f instanceof CharacterStyle) {
				CharacterStyle charStyle = (CharacterStyle) f;
				// The low 4 bits of the same flags2 word gave readStyle its property block count.
				s = mapStyleIndex(StyleDescriptor.maskHighBitsCopy.getValue(sd.flags2));
				charStyle.setIndex3(s);
			}

			// sti2 is the 12-bit type code; 4094 marks the style as default, and the switch keeps
			// the last style seen for each of four codes.
			int sti2 = StyleDescriptor.maskLow12Copy.getValue(sd.styleTypeCode);
			f.setDefaultStyle(4094 == sti2);

			switch (sti2) {
			case 107: {
				noteStyle = f;
			}
			break;
			case 65: {
				headerStyle = f;
			}
			break;
			case 105: {
				footerStyle = f;
			}
			break;
			case 0: {
				// The cast requires that the code-0 entry was built as a CharacterStyle or a
				// subclass of it; otherwise ClassCastException ends the load.
				defaultParagraphStyle = (CharacterStyle) f;
			}
			break;
			}

			f.setHidden(1 == StyleDescriptor.maskBit1.getValue(sd.flags3));
			f.setLocked(1 == StyleDescriptor.maskBit9.getValue(sd.flags3));
			f.setSemiHidden(1 == StyleDescriptor.maskBit8.getValue(sd.flags3));

			// Property 0x4B7 is stored as TRUE only when bit 12 of flags3 is set; otherwise
			// nothing is stored for it.
			if (1 == StyleDescriptor.maskBit12Alt.getValue(sd.flags3)) {
				f.putProperty(0x4B7, BooleanProperty.TRUE);
			}

			// Unlike the references above, this value goes to setBaseStyleIndex without mapping,
			// and it is 0 when styleSize was 10 or less.
			s = StyleDescriptor.maskLevelHigh.getValue(sd.extraFlags);
			f.setBaseStyleIndex(s);

		}

	}

	/**
	 * Reads one entry starting just after its length field: a descriptor of styleSize bytes, then
	 * the name, then kind-specific property blocks. sti is the sheet position used as the
	 * descriptor key; fNumberingUpp picks a 16-bit length with 2-byte characters over an 8-bit
	 * length with 1-byte characters.
	 */
	private StyleBase readStyle(OleStream stshf, OleStream dataStream, int sti, boolean fNumberingUpp) throws IOException {

		long position = stshf.position();

		StyleDescriptor sd = new StyleDescriptor();
		styleDescriptors.append(sti, sd);

		/*
		 * Read the Style Descriptor
		 */

		sd.styleTypeCode = stshf.getShort();
		sd.baseStyleIndex = stshf.getShort();
		sd.flags2 = stshf.getShort();

		sd.flags1 = stshf.getShort();
		sd.flags3 = stshf.getShort();

		// The first five shorts (10 bytes) are always read; the next three fields total 8 bytes
		// and are read only when styleSize exceeds 10, otherwise they stay 0.
		if (styleSize > 10) {

			sd.paragraphPropsOffset = stshf.getShort();
			sd.extraData = stshf.getInt();
			sd.extraFlags = stshf.getShort();
		}

		// Seeking from the saved start skips descriptor bytes not read above, or moves back when
		// styleSize is smaller than what was read.
		stshf.seek(SeekOrigin.begin, position + styleSize);

		// read the styles name
		int len = fNumberingUpp ? stshf.getShort() : stshf.readByte();
		int charSize = fNumberingUpp ? 2 : 1;
		// len counts characters, so a length of 5 with fNumberingUpp true reads 10 bytes.
		String xst = stshf.readString(len * charSize, "UTF-16LE");

		// The low 4 bits of flags2 give how many length-prefixed property blocks follow; each
		// reader consumes at most its own fixed number of them.
		int baseFlags = StyleDescriptor.maskLow4.getValue(sd.flags2);

		StyleBase f;

		// Kind 1 builds a CharacterStyle, 2 a ParagraphStyle, 3 a TableStyle and 4 a ListStyle;
		// any other kind aborts the whole load.
		switch (StyleDescriptor.maskLow4Copy.getValue(sd.baseStyleIndex)) {
		case 1:
			f = new CharacterStyle();

			readParagraphProperties(stshf, dataStream, (CharacterStyle) f, baseFlags);
			break;
		case 2:
			f = new ParagraphStyle();

			readSpanProperties(stshf, dataStream, (ParagraphStyle) f, baseFlags);
			break;
		case 4:
			f = new ListStyle();

			readNumberingProperties(stshf, dataStream, (ListStyle) f, baseFlags);
			break;
		case 3:
			f = new TableStyle();

			readTableProperties(stshf, dataStream, (TableStyle) f, baseFlags);
			break;
		default:
			throw new CorruptDocumentException();
		}

		int type = StyleDescriptor.maskLow12Copy.getValue(sd.styleTypeCode);

		// These are the four codes that load later assigns to defaultParagraphStyle, headerStyle,
		// footerStyle and noteStyle.
		if (type == 0 || type == 65 || type == 105 || type == 107) {
			f.setDirty(true);
		}

		f.setName(xst);

		return f;
	}

	/**
	 * Reads at most one block of paragraph sprms and hands its borders field to the list style.
	 */
	private void readNumberingProperties(OleStream stshf, OleStream dataStream, ListStyle numberingstyle, int count) throws IOException {

		SectionFlags properties;
		int cbGrpprlChpx;

		if (count > 0) {
			cbGrpprlChpx = stshf.getShort();
			// The stream size is set to the block's end for the parse and refreshed after it; an
			// odd length, e.g. 7, adds one skipped byte after the block, and the same steps repeat
			// for every block below.
			long endPosition = stshf.position() + cbGrpprlChpx;
			stshf.setSize(endPosition);

			properties = paragraphReader.readPapxProps(stshf, dataStream);

			stshf.refreshSize();
			if ((cbGrpprlChpx & 1) == 1) {
				stshf.seek(SeekOrigin.current, 1);
			}
			count--;

			numberingstyle.setParagraphProperties(properties.borders);
		}
	}

	/**
	 * Reads up to two blocks for a CharacterStyle: paragraph sprms, whose borders go to
	 * setProperties2, then character sprms, whose shading goes to setProperties; with count 1 only
	 * the first is read.
	 */
	private void readParagraphProperties(OleStream stshf, OleStream dataStream, CharacterStyle paragraphstyle, int count) throws IOException {

		SectionFlags properties;
		SpanProperties charProperties;
		int cbGrpprlChpx;

		if (count > 0) {
			cbGrpprlChpx = stshf.getShort();
			long endPosition = stshf.position() + cbGrpprlChpx;
			stshf.setSize(endPosition);

			properties = paragraphReader.readPapxProps(stshf, dataStream);

			stshf.refreshSize();
			if ((cbGrpprlChpx & 1) == 1) {
				stshf.seek(SeekOrigin.current, 1);
			}
			count--;

			paragraphstyle.setProperties2(properties.borders);
		}

		if (count > 0) {
			int cbGrpprlPapx = stshf.getShort();
			long endPosition = stshf.position() + cbGrpprlPapx;
			stshf.setSize(endPosition);

			charProperties = spanReader.parseCharProps(stshf, null);
			stshf.refreshSize();
			if ((cbGrpprlPapx & 1) == 1) {
				stshf.seek(SeekOrigin.current, 1);
			}
			count--;

			paragraphstyle.setProperties(charProperties.shading);
		}

	}

	/**
	 * Reads one block of character sprms and stores its shading; further counted blocks are left
	 * unread and passed over by load's seek to the next entry.
	 */
	private void readSpanProperties(OleStream stshf, OleStream dataStream, ParagraphStyle spanstyle, int count) throws IOException {

		SpanProperties charProperties;
		int cbGrpprlChpx;

		if (count > 0) {
			cbGrpprlChpx = stshf.getShort();
			long endPosition = stshf.position() + cbGrpprlChpx;
			stshf.setSize(endPosition);

			charProperties = spanReader.parseCharProps(stshf, null);
			stshf.refreshSize();
			if ((cbGrpprlChpx & 1) == 1) {
				stshf.seek(SeekOrigin.current, 1);
			}
			count--;

			spanstyle.setProperties(charProperties.shading);
		}
	}

	/**
	 * Reads up to three blocks in order: table sprms applied to the style through a
	 * TableStyleAdapter, then paragraph sprms, then character sprms. Each early return leaves
	 * later blocks unread; the cell format is touched only after all three, and is created when
	 * the style has none.
	 */
	private void readTableProperties(OleStream stshf, OleStream dataStream, TableStyle tablestyle, int count) throws IOException {

		SectionFlags paragraphProperties;
		SpanProperties characterProperties;

		int cbGrpprlChpx;

		if (count <= 0) {
			return;
		}

		cbGrpprlChpx = stshf.getShort();

		long endPosition = stshf.position() + cbGrpprlChpx;
		stshf.setSize(endPosition);

		TableStyleAdapter tp = new TableStyleAdapter(tablestyle);

		paragraphReader.applyTableSprmList(stshf, dataStream, null, tp);

		stshf.refreshSize();
		if ((cbGrpprlChpx & 1) == 1) {
			stshf.seek(SeekOrigin.current, 1);
		}
		count--;

		if (count <= 0) {
			return;
		}

		cbGrpprlChpx = stshf.getShort();
		endPosition = stshf.position() + cbGrpprlChpx;
		stshf.setSize(endPosition);

		paragraphProperties = paragraphReader.readPapxProps(stshf, dataStream);

		stshf.refreshSize();
		if ((cbGrpprlChpx & 1) == 1) {
			stshf.seek(SeekOrigin.current, 1);
		}
		count--;

		if (count <= 0) {
			return;
		}

		cbGrpprlChpx = stshf.getShort();
		endPosition = stshf.position() + cbGrpprlChpx;
		stshf.setSize(endPosition);

		characterProperties = spanReader.parseCharProps(stshf, null);

		stshf.refreshSize();
		if ((cbGrpprlChpx & 1) == 1) {
			stshf.seek(SeekOrigin.current, 1);
		}
		count--;

		TableStyle.TableFormat tf = tablestyle.getCellFormat();
		if (tf == null) {
			tf = new TableStyle.TableFormat();
			tablestyle.setCellFormat(tf);
		}

		tf.setCharacterProperties(characterProperties.shading);
		tf.setSpanProperties(paragraphProperties.borders);

	}

	/**
	 * Raw descriptor fields in read order plus shared POI masks; getValue masks and shifts right
	 * to the mask's lowest set bit, so maskHighBits on 0x0123 yields 0x012.
	 */
	public static class StyleDescriptor {
		public short styleTypeCode;
		public short baseStyleIndex;
		public short flags2;
		public short flags1;
		public short flags3;
		public short paragraphPropsOffset;
		public int extraData;
		public short extraFlags;

		public static BitField maskHighBits = BitFieldFactory.getInstance(0xFFF0);
		public static BitField maskBit2 = BitFieldFactory.getInstance(0x0004);
		public static BitField maskBit0 = BitFieldFactory.getInstance(0x0001);
		public static BitField maskBit3 = BitFieldFactory.getInstance(0x0008);
		public static BitField maskBit12 = BitFieldFactory.getInstance(0x1000);
		public static BitField maskBit14 = BitFieldFactory.getInstance(0x4000);
		public static BitField maskBit1 = BitFieldFactory.getInstance(0x0002);
		public static BitField maskBit10 = BitFieldFactory.getInstance(0x0400);
		public static BitField maskBit13 = BitFieldFactory.getInstance(0x2000);
		public static BitField maskBit9 = BitFieldFactory.getInstance(0x0200);
		public static BitField maskBit15 = BitFieldFactory.getInstance(0x8000);
		public static BitField maskBit7 = BitFieldFactory.getInstance(0x0080);
		public static BitField maskBit6 = BitFieldFactory.getInstance(0x0040);
		public static BitField maskBit4 = BitFieldFactory.getInstance(0x0010);
		public static BitField maskBit5 = BitFieldFactory.getInstance(0x0020);
		public static BitField maskBit12Alt = BitFieldFactory.getInstance(0x1000);
		public static BitField maskBits13to15 = BitFieldFactory.getInstance(0xE000);
		public static BitField maskBit12Copy = BitFieldFactory.getInstance(0x1000);
		public static BitField maskBit8 = BitFieldFactory.getInstance(0x0100);
		public static BitField maskBits13to15Copy = BitFieldFactory.getInstance(0xE000);
		public static BitField maskBit11 = BitFieldFactory.getInstance(0x0800);
		public static BitField maskLevelHigh = BitFieldFactory.getInstance(0xFFF0);
		public static BitField maskLow3 = BitFieldFactory.getInstance(0x0007);
		public static BitField maskLow12 = BitFieldFactory.getInstance(0x0FFF);
		public static BitField maskHighBitsCopy = BitFieldFactory.getInstance(0xFFF0);
		public static BitField maskLow4 = BitFieldFactory.getInstance(0x000F);
		public static BitField maskLow12Copy = BitFieldFactory.getInstance(0x0FFF);
		public static BitField maskLow4Copy = BitFieldFactory.getInstance(0x000F);
		public static BitField maskBit3Copy = BitFieldFactory.getInstance(0x0008);

	}
}
