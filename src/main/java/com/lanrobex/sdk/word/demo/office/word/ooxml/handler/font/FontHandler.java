/*
 * Builds a FrameProperties record for one font element. startElement creates the record with the
 * font name. Each child in the descriptor table routes its value through a small listener that
 * converts it and stores it under a numeric property key. endElement hands the finished record to
 * the TextEditor. Embed children are not decoded: their tags are rewritten through the shared
 * saver, and the recorded byte spans are collected into one PropertyList. Because fontData and
 * unknownElements are replaced in each startElement, children and endElement only see the current
 * font's state.
 */
package com.lanrobex.sdk.word.demo.office.word.ooxml.handler.font;

import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.ooxml.SequenceElement;
import com.lanrobex.sdk.word.demo.office.util.ColorParser;
import com.lanrobex.sdk.word.demo.office.word.document.TextEditor;
import com.lanrobex.sdk.word.demo.office.word.props.BooleanProperty;
import com.lanrobex.sdk.word.demo.office.word.props.FontSignatureProperty;
import com.lanrobex.sdk.word.demo.office.word.props.FrameProperties;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;
import com.lanrobex.sdk.word.demo.office.word.props.PanoseProperty;
import com.lanrobex.sdk.word.demo.office.word.props.PropertyList;
import com.lanrobex.sdk.word.demo.office.word.props.StringProperty;
import com.lanrobex.sdk.word.demo.office.word.props.TypedValue;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.FieldIds;
import com.lanrobex.sdk.word.demo.office.drawing.shape.ElementDescriptor;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.values.BooleanValueHandler;
import com.lanrobex.sdk.word.demo.office.word.loader.docx.values.GenericHandler;
import com.lanrobex.sdk.word.demo.office.word.loader.docx.values.StringValueHandler;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.xml.sax.Attributes;

public class FontHandler extends SequenceElement implements FontSignatureHandler.FontSignatureListener
{
	/**
	 * Both references are created only for non-null arguments. endElement needs the TextEditor and
	 * addUnknownElement needs the saver, so those calls require the matching argument at
	 * construction.
	 */
	protected WeakReference<TextEditor> documentLoaderRef;
	protected WeakReference<OOXMLParser.OOXMLSaver> saverRef;
	
	/**
	 * Rebuilt in each startElement, so child callbacks write only into the font that is currently
	 * open.
	 */
	protected FrameProperties fontData;
	/**
	 * Byte spans of tags rewritten by addUnknownElement; they are stored under property 2 when the
	 * font ends, and that property is left unset if the list is empty.
	 */
	protected ArrayList<TypedValue> unknownElements;
	
	public FontHandler(TextEditor documentLoader, OOXMLParser.OOXMLSaver saver)
	{
		super("font");
		
		if(documentLoader != null){
			documentLoaderRef = new WeakReference<TextEditor>(documentLoader);
		}
		if(saver != null){
			saverRef = new WeakReference<OOXMLParser.OOXMLSaver>(saver);
		}
		
		
		// Maps each child element name to its handler. String-valued children go through
		// StringValueHandler to one of the listener classes below, while sig and the four embed
		// variants use dedicated handlers.
		descriptors = new ChildDescriptor[]{
			new ElementDescriptor("altName", new StringValueHandler("altName", new AltNameHandler(this))),
			new ElementDescriptor("panose1", new StringValueHandler("panose1", new Panose1Handler(this))),
			new ElementDescriptor("charset", new StringValueHandler("charset", new CharsetHandler(this))),
			new ElementDescriptor("family", new StringValueHandler("family", new FamilyHandler(this))),
			new ElementDescriptor("notTrueType", new BooleanValueHandler("notTrueType", new NotTrueTypeHandler(this))),
			new ElementDescriptor("pitch", new StringValueHandler("pitch", new PitchHandler(this))),
			new ElementDescriptor("sig", new FontSignatureHandler(this)),
			new ElementDescriptor("embedRegular", new EmbedHandler("embedRegular", this)),
			new ElementDescriptor("embedBold", new EmbedHandler("embedBold", this)),
			new ElementDescriptor("embedItalic", new EmbedHandler("embedItalic", this)),
			new ElementDescriptor("embedBoldItalic", new EmbedHandler("embedBoldItalic", this)),
		};
	}
	
	
/** 添加元素用以保存*/
	public void addUnknownElement(String tagName, Attributes attrs, OOXMLParser parser) throws IOException
	{
		OOXMLParser.OOXMLSaver saver = saverRef.get();
		// The span is measured around a start tag with the original attributes immediately
		// followed by its end tag; for example, positions 40 before and 95 after give a TypedValue
		// at offset 40 with length 55.
		int start = saver.getCurrentPosition();
		saver.writeStartElement(tagName, attrs);
		saver.writeEndElement(tagName);
	
		int end = saver.getCurrentPosition();
		TypedValue element = new TypedValue(FieldIds.sixthId, start, end - start);
		unknownElements.add(element);
		
		return;
	}
	
	@Override
	protected void endElement(OOXMLParser parser) throws OOXMLException
	{
		super.endElement(parser);
		// Property 2 is set only when at least one embed tag was recorded, so a font without any
		// carries no empty list.
		if(unknownElements.size() > 0){
			PropertyList value = new PropertyList(unknownElements);
			fontData.setProperty(2, value);
		}
		
		documentLoaderRef.get().addElementProperties(fontData);
		return;
	}


	/** 设置FontSignature*/
	@Override
	public void setFontSignature(FontSignatureProperty.FontSignatureData signature)
	{
		fontData.setProperty(1705, new FontSignatureProperty(signature));
		return;
	}
	
	@Override
	public void startElement(String namespace, Attributes attributes, OOXMLParser parser) throws OOXMLException
	{
		super.startElement(namespace, attributes, parser);
		String name = getAttribute(attributes, "name", parser);
		// Fresh state per font: the name goes in first under key 1700, and the list is replaced so
		// spans from a previous font are not carried over.
		this.fontData = new FrameProperties();
		fontData.setProperty(1700, new StringProperty(name));
		unknownElements = new ArrayList<TypedValue>();
	}
	
	
	
	
	static class FamilyHandler extends GenericHandler<FontHandler> implements StringValueHandler.StringValueListener{
		public FamilyHandler(FontHandler fontHandler)
		{
			super(fontHandler);
		}

		@Override
		public void onStringValue(com.lanrobex.sdk.word.demo.office.property.StringProperty value) throws OOXMLException{
			// Starts at 0, so nil or unrecognised names still set key 1702. The comparison ignores
			// case, so Swiss lowercases to swiss and gives 2.
			int familyType = 0;
			//1:roman 2:swiss 3:modern 4:script 5:decorative
			if(!value.isNil()){
				String stringValue = value.getStringValue().toLowerCase();
				if(stringValue.compareTo("decorative") == 0){
					familyType = 5;
				}
				if(stringValue.compareTo("modern") == 0){
					familyType = 3;
				}
				if(stringValue.compareTo("roman") == 0){
					familyType = 1;
				}
				if(stringValue.compareTo("script") == 0){
					familyType = 4;
				}
				if(stringValue.compareTo("swiss") == 0){
					familyType = 2;
				}
			}
			ownerRef.get().fontData.setProperty(1702, IntProperty.valueOf(familyType));
			
			return;
		}
	}
	
	static class PitchHandler extends GenericHandler<FontHandler> implements StringValueHandler.StringValueListener{
		public PitchHandler(FontHandler fontHandler)
		{
			super(fontHandler);
		}

		@Override
		public void onStringValue(com.lanrobex.sdk.word.demo.office.property.StringProperty value) throws OOXMLException{
			//0:default -pitch 1:fixed -pitch 2:variable -pitch
			int pitch = 0;
			if(!value.isNil()){
				String stringValue = value.getStringValue().toLowerCase();
				if(stringValue.compareTo("fixed") == 0){
					pitch = 1;
				} else if (stringValue.compareTo("variable") == 0){
					pitch = 2;
				}
			}
			ownerRef.get().fontData.setProperty(1707, IntProperty.valueOf(pitch));
			
			return;
		}
	}
	
	static class Panose1Handler extends GenericHandler<FontHandler> implements StringValueHandler.StringValueListener{
		public Panose1Handler(FontHandler fontHandler)
		{
			super(fontHandler);
		}

		@Override
		public void onStringValue(com.lanrobex.sdk.word.demo.office.property.StringProperty value) throws OOXMLException{
			if(value.isNil()) return;
			String stringValue = value.getStringValue();
			// Only a 20-character value is accepted. It is cut into ten two-character pieces, with
			// piece i taking characters 2i and 2i+1, and each piece is parsed by
			// ColorParser.parseHexGray and narrowed to a byte. Nil or any other length leaves key
			// 1704 unset.
			if(stringValue.length() != 20) return;
			
			//转化
			byte[] data = new byte[10];
			for(int i=0;i<10;i++){
				String temp = stringValue.substring(i * 2, i * 2 + 2);
				data[i] = (byte) ColorParser.parseHexGray(temp);
			}
			
			ownerRef.get().fontData.setProperty(1704, new PanoseProperty(data));
			return;
		}
	}
	
	static class NotTrueTypeHandler extends GenericHandler<FontHandler> implements BooleanValueHandler.BooleanValueListener{
		public NotTrueTypeHandler(FontHandler fontHandler)
		{
			super(fontHandler);
		}
		
		/** 是TrueType*/
		@Override
		public void onBooleanValue(com.lanrobex.sdk.word.demo.office.property.BooleanProperty value) throws OOXMLException{
			// An explicit true value also leaves this false, so key 1701 is true only for an
			// explicit false.
			boolean isTrueType = false;
			// An empty element sets the flag, so the font is not TrueType. An explicit false value counts as TrueType.
			if(value.isNil()) isTrueType = false;
			else if(!value.getValue()) isTrueType = true;
			
			ownerRef.get().fontData.setProperty(1701, BooleanProperty.fromBoolean(isTrueType));
			return;
		}
	}
	
	static class CharsetHandler extends GenericHandler<FontHandler> implements StringValueHandler.StringValueListener{
		public CharsetHandler(FontHandler fontHandler)
		{
			super(fontHandler);
		}

		@Override
		public void onStringValue(com.lanrobex.sdk.word.demo.office.property.StringProperty value) throws OOXMLException
		{
			if(value.isNil()) return;
			
			// The whole string goes to ColorParser.parseHexGray; a nil value leaves key 1703
			// unset.
			int intValue = ColorParser.parseHexGray(value.getStringValue());
			ownerRef.get().fontData.setProperty(1703, IntProperty.valueOf(intValue));
		}
	}
	
	static class AltNameHandler extends GenericHandler<FontHandler> implements StringValueHandler.StringValueListener{
		public AltNameHandler(FontHandler fontHandler)
		{
			super(fontHandler);
		}

		@Override
		public void onStringValue(com.lanrobex.sdk.word.demo.office.property.StringProperty value) throws OOXMLException {
			// Nil leaves key 1706 unset; otherwise the text is wrapped in a new StringProperty.
			if(value.isNil()) return;
			ownerRef.get().fontData.setProperty(1706, new StringProperty(value.getStringValue()));
		}
	}
	
	/**
	 * Handles the four embed children without decoding them: the tag is rewritten through the
	 * owning FontHandler, so it becomes part of property 2.
	 */
	static class EmbedHandler extends ElementHandler
	{
		protected WeakReference<FontHandler> fontHandlerRef;

		public EmbedHandler(String string, FontHandler fontHandler)
		{
			super(string);
			this.fontHandlerRef = new WeakReference<FontHandler>(fontHandler);
		}

		@Override
		public void startElement(String name, Attributes attributes, OOXMLParser parser) throws OOXMLException
		{
			super.startElement(name, attributes, parser);
			
			try
			{
				// The element name is passed as the tag name to write.
				fontHandlerRef.get().addUnknownElement(name, attributes, parser);
			} catch (IOException e)
			{
				// Write failures from the saver surface as an OOXMLException.
				throw new OOXMLException(e);
			}
			
			return;
		}
		
		
	}
	
}
