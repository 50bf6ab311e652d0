/*
 * Decodes a stream of character property modifiers into a SpanProperties object. parseSprms reads
 * each two-byte instruction, sizes its operand with the inherited operandSize, lets applySprm
 * write the matching value into props or its shading list, then seeks past the operand. Some
 * toggle operands are only parked in SpanProperties fields during the loop; applyUnderline and
 * applyStrike then combine them with the span style's values into properties 115 and 114. The
 * style passed to parseSprms is kept in a field that applyToggle and those two methods read, so
 * one parse must finish before another starts on the same instance.
 */
package com.lanrobex.sdk.word.demo.office.word.binary;

import android.util.SparseIntArray;

import com.lanrobex.sdk.word.demo.office.util.BoolRef;
import com.lanrobex.sdk.word.demo.office.word.styles.DocumentModel;
import com.lanrobex.sdk.word.demo.office.word.styles.RandomAccessStream;
import com.lanrobex.sdk.word.demo.office.word.props.BooleanProperty;
import com.lanrobex.sdk.word.demo.office.word.props.CharacterDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.ColorProperty;
import com.lanrobex.sdk.word.demo.office.word.props.HighlightProperty;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;
import com.lanrobex.sdk.word.demo.office.word.props.PropertyList;
import com.lanrobex.sdk.word.demo.office.word.model.style.ParagraphStyle;

import java.io.IOException;
import java.util.ArrayList;

public class CharacterSprmParser extends PropertyConverter
{
	/**
	 * Maps an operand byte of instruction 0x3E to the value stored as property 106; applyPropIndex
	 * falls back to 1 for keys without an entry.
	 */
	static final SparseIntArray sprmIndexMap;
	/**
	 * Style of the span being parsed, set by parseSprms and read when a toggle keeps or inverts
	 * the style's value; may be null.
	 */
	ParagraphStyle spanStyle;
	static {
		sprmIndexMap = new SparseIntArray();
		sprmIndexMap.append(0,0);
		sprmIndexMap.append(1, 1);
		sprmIndexMap.append(2, 17);
		sprmIndexMap.append(3, 2);
		sprmIndexMap.append(4, 4);
		sprmIndexMap.append(6, 3);
		sprmIndexMap.append(7, 5);
		sprmIndexMap.append(9, 6);
		sprmIndexMap.append(10, 7);
		sprmIndexMap.append(11, 9);
		sprmIndexMap.append(20, 16);
		sprmIndexMap.append(23, 14);
		sprmIndexMap.append(25, 13);
		sprmIndexMap.append(26, 12);
		sprmIndexMap.append(27, 11);
		sprmIndexMap.append(39, 8);
		sprmIndexMap.append(43,10);
		sprmIndexMap.append(55,15);
	}
	public CharacterSprmParser(DocumentModel doc)
	{
		super(doc);
	}

	// 0 and 1 set the value, 0x80 keeps the style value, 0x81 inverts it
	private boolean resolveToggle(int toggle, boolean baseVal, BoolRef changed)
	{
		// changed is only ever set, never cleared, so one BoolRef can collect several toggles;
		// 0x80 and unknown values leave it alone, and unknown values yield false.
		boolean result = false;
		switch (toggle) {
		case 0:
			result = false;
			changed.value = true;
			break;
			
		case 1:
			result = true;
			changed.value = true;
			break;
			
		case 0x80:
			result = baseVal;
			break;
			
		case 0x81:
			result = !baseVal;
			changed.value = true;
			break;

		default:
			break;
		}
		return result;
	}

	/**
	 * Follows the same rules as resolveToggle but masks with 0x81, so any byte with the top bit
	 * set keeps or inverts by its low bit, e.g. 0xFF inverts; bytes such as 2 give false.
	 */
	protected boolean readToggle(RandomAccessStream stream, boolean styleValue) throws IOException
	{
		int byteParam = stream.readByte();
		boolean value = false;
		if (byteParam == 0)
			value = false;
		else if (byteParam == 1)
			value = true;
		else if ((byteParam & 0x81) == 0x80)
			value = styleValue;
		else if ((byteParam & 0x81) == 0x81)
		{
			if (styleValue)
				value = false;
			else
				value = true;
		}
		return value;
	}

	/**
	 * Operand 0 or 1 sets the property outright; 0x81 stores the inverse of the span style's
	 * value, treating a missing style, property list or entry as false; 0x80 and any other byte
	 * set nothing, leaving the property absent.
	 */
	protected void applyToggle(RandomAccessStream stream, int property, CharacterDefaults props) throws IOException
	{
		short toggle = readShort(stream);
		if (toggle == 0)
			props.setProperty(property, BooleanProperty.FALSE);
		else if (toggle == 1)
			props.setProperty(property, BooleanProperty.TRUE);
		else if (toggle == 0x81)
		{
			boolean styleVal = false;
			if (spanStyle != null) {		
				CharacterDefaults spanProps = (CharacterDefaults) spanStyle.getProperties();
				if (spanProps != null)
				{
					BooleanProperty b = (BooleanProperty)spanProps.getProperty(property);
					if (b != null)
						styleVal = b.getBoolean();
				}
			}
			props.setProperty(property, BooleanProperty.fromBoolean(!styleVal));
		}
	}

	// A toggle operand is one byte.
	private short readShort(RandomAccessStream stream) throws IOException
	{
		// Returns 0 to 255, so the 0x80 and 0x81 comparisons in applyToggle and resolveToggle
		// match the operand bytes.
		return stream.readUnsignedByte();
	}

	private void applyColor(RandomAccessStream stream, int propName, CharacterDefaults props) throws IOException
	{
		// The four-byte operand is converted by the inherited toColor before being stored.
		int color = stream.getInt();
		props.setProperty(propName, toColor(color));
	}
	private void applyRawBytes(RandomAccessStream stream, int i,CharacterDefaults props) throws IOException {
		// Copies a fixed seven bytes without looking at the operand size; parseSprms reseeks
		// afterwards, so the position left here does not matter.
		byte[] tmpData=new byte[7];
		stream.read(tmpData);
		ArrayList<Byte> data=new ArrayList<Byte>();
		for(int j=0;j<tmpData.length;j++){
			data.add(tmpData[j]);
		}
		props.setProperty(i,new PropertyList(data));
	}

	public void applySprm(RandomAccessStream stream, int sprmSize,short ispmd, SpanProperties props) throws IOException
	{                              
		// sprmSize is not consulted here: each case reads its own operand and parseSprms seeks
		// past sprmSize afterwards, so cases that read nothing, such as the default, still leave
		// the stream at the next instruction.
		short s;
		int i;
		// the low 9 bits of the instruction select the sprm
		switch ((byte) (ispmd & 0x1ff))
		{
		// The byte cast keeps only the low eight bits of the masked value, dropping bit 8: 0x2A0C
		// masks to 0x0C and reaches the highlight case, and 0x135 lands in case 0x35 like 0x035.
		// Here any nonzero byte counts as true.
		case (byte) 0x83:
			if (stream.readByte() == 0)
				props.shading.setProperty(138,BooleanProperty.FALSE);
			else
				props.shading.setProperty(138,BooleanProperty.TRUE);
			break;
		
		case (byte) 0x89:
			applyRawBytes(stream,137,props.shading);
			break;

		case 0:
			applyToggle(stream, 131,props.shading);
			break;
		case 1:
			applyToggle(stream, 132,props.shading);
			break;
			
		case 2:
			applyToggle(stream, 116, props.shading);
			break;
			
		case 3:
			// Stores the operand in istd directly instead of the shading list.
			props.istd = stream.getInt();
			break;
			
		case 4:
			props.shading.setProperty(133,IntProperty.valueOf(stream.getShort()));
			break;

		case 6:
			props.kerning = stream.readByte();
			break;
			
		case 9:
			applyDropCap(stream, props);
			break;

		case 10:
			props.bold = stream.readByte() != 0;
			break;
		case 12:
			// The unsigned byte index is turned into a highlight value by
			// HighlightProperty.fromIndex.
			int highlight = stream.readUnsignedByte();
			props.shading.setProperty(119,HighlightProperty.fromIndex(highlight));
			break;
		case 0x15:
			props.shading.setProperty(134,IntProperty.valueOf(stream.getInt()));
			break;
		case 0x16:
			props.shading.setProperty(135,IntProperty.valueOf(stream.getInt()));
			break;
		case 0x17:
			props.shading.setProperty(136,IntProperty.valueOf(stream.getInt()));
			break;

		case 0x30: // sprmCIstd (character style)
			// A lookup result of -1 means no match and leaves property 0 unset.
			i = doc.findSectionIndex(stream.readUnsignedShort());
			if (i != -1)
				props.shading.setProperty(0,IntProperty.valueOf(i));
			
			break;
		case 0x35:
			applyToggle(stream, 105, props.shading);
			break;
		case 0x36:
			applyToggle(stream, 104, props.shading);
			break;
		case 0x37:
			// Cases 0x37 to 0x39 and 0x53, 0x54 and 0x58 only park the raw toggle byte in these
			// fields; applyStrike and applyUnderline turn them into properties 114 and 115 after
			// the loop.
			props.spacing = readShort(stream);
			break;
		case 0x38:
			props.color = readShort(stream);
			break;
		case 0x39:
			props.highlight = readShort(stream);
			break;
		case 0x3A:
			applyToggle(stream, 127, props.shading);
			break;
		case 0x3B:
			applyToggle(stream, 128, props.shading);
			break;
		case 0x3C:
			// Same as case 2: both write toggle property 116, so the later one in the stream wins.
			applyToggle(stream, 116, props.shading);
			break;
		case 0x3E:
			applyPropIndex(stream, props.shading);
			break;
		case 0x40:
			s = stream.getShort();
			props.shading.setProperty(117,IntProperty.valueOf(s));
			break;
		case 0x42:
			int fc = stream.readUnsignedByte();
			// only set when no color has been set yet
			if ( props.shading.getProperty(108) == null)
			{
				ColorProperty p = null;
				// Index 0 means automatic color; other indexes go through
				// HighlightProperty.argbOf. Because case 0x70 writes 108 unconditionally, a 0x70
				// earlier in the stream suppresses this one, while a later 0x70 overrides it.
				if (fc == 0)
					p = ColorProperty.AUTO;
				else
					p = new ColorProperty(HighlightProperty.argbOf(fc));
				props.shading.setProperty(108,p);
			}
			break;
		
		case (byte) 0x43:
			int size = stream.readUnsignedShort();
			props.shading.setProperty(107,IntProperty.valueOf(size));
			break;
		
		case 0x45:
			s = stream.getShort();
			props.shading.setProperty(130,IntProperty.valueOf(s));
			break;
		case (byte) 0x48:
			 s = (short)stream.readUnsignedByte();
			 props.shading.setProperty(112,IntProperty.valueOf(s));
			 break;
		case 0x4F:
			// Cases 0x4F, 0x50, 0x51 and 0x5E resolve the operand through doc.findParagraphIndex
			// and write the index into 100, 102, 103 or 101, skipping the write when it returns
			// -1.
			i = doc.findParagraphIndex(stream.readUnsignedShort());
			if (i != -1)
				props.shading.setProperty(100,IntProperty.valueOf(i));
			break;
		case (byte) 0x50:
			i = doc.findParagraphIndex(stream.readUnsignedShort());
			if ( i != -1)
				props.shading.setProperty(102,IntProperty.valueOf(i));
			break;
		case 0x51:
			i = doc.findParagraphIndex(stream.readUnsignedShort());
			if (i != -1)
				props.shading.setProperty(103,IntProperty.valueOf(i));
			break;
		case 0x52:
			s = stream.getShort();
			props.shading.setProperty(129,IntProperty.valueOf(s));
			break;
		case 0x53:
			props.scale = readShort(stream);
			break;
		case 0x54:
			props.fontSize = readShort(stream);
			break;
		case 0x57:
			// Handled like case 0x89, both storing seven raw bytes as property 137.
			applyRawBytes(stream,137,props.shading);
			break;
		case 0x58:
			props.position = readShort(stream);
			break;
		case 0x5A:
			applyToggle(stream, 123,props.shading);
			break;
		case 0x5E: 
			i = doc.findParagraphIndex(stream.readUnsignedShort());
			if (i != -1)
				props.shading.setProperty(101,IntProperty.valueOf(i));
			break;
		case 0x65:
			// The 0x65 and 0x72 forms both write property 120, and 0x66 and 0x71 both write 111,
			// 110 and 109, so the last one read wins.
			applyBorder80(stream, props.shading, 120);
			break;
		case 0x66:
			applyShading80(stream, props.shading, 111, 110, 109);
			break;
		case 0x70:
			applyColor(stream, 108, props.shading);
			break;
		case 0x71:
			applyShading(stream, props.shading, 111, 110, 109);
			break;
		case 0x72:
			applyBorder(stream, props.shading, 120);
			break;
		case 0x77:
			applyColor(stream, 113, props.shading);
			break;
		default:
			break;
		}
	}
	protected void applyDropCap(RandomAccessStream stream, SpanProperties props) throws IOException {
		// Reads two unsigned shorts: the first is looked up like the 0x4F case, the second is
		// stored as a char; italic is forced true even when the lookup fails.
		int ftc = stream.readUnsignedShort();
		char xchar = (char) stream.readUnsignedShort();
		props.italic = true;
		props.character = xchar;
		int i = doc.findParagraphIndex(ftc);
		if (i != -1) {
			props.shading.setProperty(100,IntProperty.valueOf(i));
			props.shading.setProperty(103,IntProperty.valueOf(i));
		}
		
	}
	private void applyPropIndex(RandomAccessStream stream, CharacterDefaults props) throws IOException
	{
		// The byte read is used as the key, so a byte missing from sprmIndexMap, such as 5, stores
		// 1, while 11 stores 9.
		int byteParam = stream.readByte();
		props.setProperty(106, IntProperty.valueOf(sprmIndexMap.get(byteParam, 1)));
	}

	public SpanProperties parseCharProps(RandomAccessStream stream, ParagraphStyle spanStyle) throws IOException
	{		
		SpanProperties props = new SpanProperties();
		parseSprms(stream, props, spanStyle);
		return props;		
	}

	public void parseSprms(RandomAccessStream stream, SpanProperties props, ParagraphStyle spanStyle) throws IOException
	{		
		// Must be set before the loop, since applyToggle may read it for 0x81 operands and
		// applyStrike and applyUnderline read it afterwards.
		this.spanStyle = spanStyle;
		
		short instruction;
		int sprmSize;
		while (!stream.isEof())
		{
			instruction = stream.getShort();
			// The top three bits of the instruction give the operand size class passed to
			// operandSize; for example 0x2A00 gives class 1.
			sprmSize = operandSize(stream, (byte)((instruction & 0xe000) >> 13), instruction);
			// Position is taken after operandSize, so the seek below lands on the next instruction
			// whatever applySprm consumed.
			long pos = stream.position();
			applySprm(stream, sprmSize, instruction, props);
			stream.seek(RandomAccessStream.SeekOrigin.begin, pos + sprmSize);
		}
		// Runs once, after all operands are read, so a later instruction for the same parked field
		// overrides an earlier one before resolving.
		applyUnderline(props);
		applyStrike(props);		
	}

	public SpanProperties parseParentProps(RandomAccessStream stream, ParagraphStyle parentStyle)throws IOException
	{
		// Identical to parseCharProps; the passed style becomes spanStyle for toggle resolution.
		SpanProperties props = new SpanProperties();
		parseSprms(stream, props, parentStyle);
		return props;
	}
	
	private void applyStrike(SpanProperties props)
	{
		// Stays -1 without a style, so neither base value below is true.
		int styleStrike = -1;
		if (spanStyle != null) {
			CharacterDefaults spanProps = (CharacterDefaults)spanStyle.getProperties();
			
			styleStrike = spanProps.getInt(114, -1);
		}
		BoolRef changed = new BoolRef();
		changed.value = false;
		// spacing resolves single strike against style value 1 and scale double strike against 2;
		// nothing is written unless a toggle reports a change. For example spacing 1 writes 1
		// whatever scale is, while spacing 0x81 on a style with 1 gives false, so 2 is written if
		// scale resolves true, else 0.
		boolean s = resolveToggle(props.spacing, styleStrike == 1, changed);
		boolean d = resolveToggle(props.scale, styleStrike == 2, changed);
		
		if (changed.value) {
			if (s)
				props.shading.setProperty(114,IntProperty.valueOf(1));
			else if (d)
				props.shading.setProperty(114,IntProperty.valueOf(2));
			else
				props.shading.setProperty(114,IntProperty.valueOf(0));
		}
	}

	private void applyUnderline(SpanProperties props)
	{
		// Stays -1 without a style, matching none of the style values below.
		int styleDecoration = -1;
		if (spanStyle != null)
		{
			CharacterDefaults spanProps = (CharacterDefaults)spanStyle.getProperties();
			
			styleDecoration = spanProps.getInt(115, -1);
		}
		BoolRef changed = new BoolRef();
		changed.value = false;
		// Base values come from the style's combined value, where 5 counts as both 4 and 1. The
		// first match in the order below is written; for example style 5 with color 0x80 and
		// highlight 0x81 gives o true, s false and a change, so 4 is written.
		boolean o = resolveToggle(props.color, styleDecoration == 4 || styleDecoration == 5, changed);
		boolean s = resolveToggle(props.highlight, styleDecoration == 1 || styleDecoration == 5, changed);
		boolean en = resolveToggle(props.fontSize, styleDecoration == 3, changed);
		boolean em = resolveToggle(props.position, styleDecoration == 2, changed);
		
		if (changed.value) {
			if (o && s)
				props.shading.setProperty(115,IntProperty.valueOf(5));
			else if (o)
				props.shading.setProperty(115,IntProperty.valueOf(4));
			else if (s)
				props.shading.setProperty(115,IntProperty.valueOf(1));
			else if (en)
				props.shading.setProperty(115,IntProperty.valueOf(3));
			else if (em)
				props.shading.setProperty(115,IntProperty.valueOf(2));
			else
				props.shading.setProperty(115,IntProperty.valueOf(0));
		}
	}
	
}
