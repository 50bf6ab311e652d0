package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.ooxml.SequenceElement;
import com.lanrobex.sdk.word.demo.office.ooxml.property.BooleanValue;
import com.lanrobex.sdk.word.demo.office.word.props.StringProperty;
import com.lanrobex.sdk.word.demo.office.word.props.BooleanProperty;
import com.lanrobex.sdk.word.demo.office.word.props.BorderProperty;
import com.lanrobex.sdk.word.demo.office.word.props.CharacterDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.ColorProperty;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;
import com.lanrobex.sdk.word.demo.office.word.props.ParagraphDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.SectionDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.TabProperties;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.DocxDocument;
import com.lanrobex.sdk.word.demo.office.drawing.shape.ElementDescriptor;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.values.BooleanValueHandler;
import com.lanrobex.sdk.word.demo.office.word.loader.docx.values.GenericHandler;
import com.lanrobex.sdk.word.demo.office.word.loader.docx.values.StringValueHandler;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Paragraph properties handler for <pPr> OOXML elements. 
 * 
 * These properties are applied to the entire paragraph.
 */
public class ParagraphPropertiesHandler extends SequenceElement
	implements NumPrHandler.NumPrConsumer,
	RunPropertiesHandler.PropertiesObserver,
	SectPrHandler.SectPrObserver,
	ShadingHandler.ShadingObserver,
	SpacingHandler.SpacingObserver,
	TabsHandler.TabConsumer,
	BorderHandler.BorderObserver,
	IndentHandler.IndentObserver,
	JustificationHandler.JustificationObserver 
{
	/**
	 * Receives the paragraph, run and section property sets together once a pPr element is
	 * flushed.
	 */
	public static interface PropertiesObserver {
		void onPropertiesComplete(ParagraphDefaults properties,
				CharacterDefaults runProperties,
				SectionDefaults sectionProperties)  throws OOXMLException;
	}
		
	protected ParagraphDefaults properties;
	protected SectionDefaults sectionProperties;
	protected CharacterDefaults spanProperties;
	
	protected WeakReference<PropertiesObserver> observerRef;
	protected WeakReference<DocxDocument> documentRef;
	
	/**
	 * This handler takes numPr itself. The document must be non-null, since building the
	 * descriptors reads documentRef.
	 */
	public ParagraphPropertiesHandler(PropertiesObserver consumer, DocxDocument document) {
		this("pPr", consumer, document);
		createDescriptors(this);
	}
	
	/**
	 * Same as above, but numPr level and id go to the given consumer instead of this handler.
	 */
	public ParagraphPropertiesHandler(PropertiesObserver consumer, DocxDocument document, NumPrHandler.NumPrConsumer numPrConsumer) {
		this("pPr", consumer, document);
		createDescriptors(numPrConsumer);
	}
	
	/**
	 * Builds no descriptors, so callers of this constructor must call createDescriptors. Observer
	 * and document are held weakly and must be kept alive elsewhere. Both are kept only when
	 * document is non-null.
	 */
	public ParagraphPropertiesHandler(String namespace, PropertiesObserver consumer, DocxDocument document) {
		super(namespace);
		if (document != null) {
			observerRef = new WeakReference<PropertiesObserver>(consumer);
			documentRef = new WeakReference<DocxDocument>(document);
		}
	}
	
	/**
	 * The border and shading handlers take the document's header/footer value here, at
	 * construction, not when the element is parsed.
	 */
	protected void createDescriptors(NumPrHandler.NumPrConsumer numPrConsumer) {
		descriptors = new ChildDescriptor[] {
				new ElementDescriptor("pStyle",
						new StringValueHandler("pStyle", new PStyleHandler(this))),
				new ElementDescriptor("keepNext",
						new BooleanValueHandler("keepNext", new KeepNextHandler(this)) ),
				new ElementDescriptor("keepLines",
						new BooleanValueHandler("keepLines", new KeepLinesHandler(this)) ),
				new ElementDescriptor("pageBreakBefore",
						new BooleanValueHandler("pageBreakBefore", new PageBreakBeforeHandler(this)) ),
				new ElementDescriptor("numPr",
						new NumPrHandler(numPrConsumer) ),
				new ElementDescriptor("pBdr",
						new ParagraphBordersHandler(this, 
								documentRef.get().getHeaderFooter())),
				new ElementDescriptor("shd",
						new ShadingHandler(this, 
								documentRef.get().getHeaderFooter())),
				new ElementDescriptor("tabs",
						new TabsHandler(this) ),
				new ElementDescriptor("bidi",
						new BooleanValueHandler("bidi", new BidiHandler(this))),
				new ElementDescriptor("spacing", new SpacingHandler(this)),
				new ElementDescriptor("ind", new IndentHandler(this)),
				new ElementDescriptor("jc", new JustificationHandler(this)),
				new ElementDescriptor("rPr",
						new RunPropertiesHandler(this, documentRef.get())),
				new ElementDescriptor("sectPr",
						new SectPrHandler(documentRef.get(), this)),
		};
	}

	/**
	 * Each pPr starts a fresh ParagraphDefaults so values from the previous paragraph never carry
	 * over. Run properties are reset so a pPr without rPr reports null.
	 */
	@Override
	public void startElement(String namespace,
			Attributes attributes, OOXMLParser xmlParser) throws OOXMLException {
		super.startElement(namespace, attributes, xmlParser);
		properties = new ParagraphDefaults();
		spanProperties = null;
	}
	
	/**
	 * spanProperties is null here unless an rPr child was read.
	 */
	@Override
	protected void flushProperties(OOXMLParser xmlParser) throws OOXMLException {
		observerRef.get().onPropertiesComplete(properties, spanProperties, sectionProperties);
	}
	
	/**
	 * Accepts the following tags: 
	 * 	<sectPr>
	 */
	@Override
	public void setSectionProperties(OOXMLParser xmlParser, SectionDefaults propertySet)
			throws OOXMLException {
		sectionProperties = propertySet;
	}
	
	/**
	 * Accepts the following tags:
	 *  <rPr>
	 */
	@Override
	public void setSpanProperties(CharacterDefaults propertySet)
			throws OOXMLException {
		this.spanProperties = propertySet;
	}
	
	@Override
	public void setIndentFirstLine(IntProperty prop) {
		properties.put(204, prop);
	}
	
	/**
	 * Accepts the following tags:
	 *  <tabs>
	 */
	@Override
	public void accept(TabProperties tabProperties) {
		properties.put(221, tabProperties);
	}
	
	@Override
	public void setWidowControl(IntProperty prop) {
		properties.put(203, prop);
	}

	/**
	 * Accepts the following borders of <pBdr>:
	 *  top, bottom, left, right, between, bar
	 */
	@Override
	public void acceptBorder(String type, BorderProperty borderProperty) {
		// Any other border type is ignored and stores nothing.
		if (type.compareTo("top") == 0)
			properties.put(214, borderProperty);
		else if (type.compareTo("bottom") == 0)
			properties.put(215, borderProperty);
		else if (type.compareTo("left") == 0)
			properties.put(216, borderProperty);
		else if (type.compareTo("right") == 0)
			properties.put(217, borderProperty);
		else if (type.compareTo("between") == 0)
			properties.put(218, borderProperty);
		else if (type.compareTo("bar") == 0)
			properties.put(219, borderProperty);
	}
	
	@Override
	public void setIndentLeft(IntProperty marginProp) {
		properties.put(202, marginProp);
	}
	
	@Override
	public void setIndentRight(IntProperty prop) {
		properties.put(202, prop);
	}
	
	@Override
	public void setIndentHanging(IntProperty prop) {
		properties.put(208, prop);
	}
	
	@Override
	public void setSpacingAfter(IntProperty prop) {
		properties.put(200, prop);
	}
	
	public void setOutlineLevel(IntProperty intProperty) {
		properties.put(205, intProperty);
	}
	
	public void setPageBreakPreference(IntProperty intProperty) {
		properties.put(206, intProperty);
	}

	/**
	 * Receives the level and numbering id of <numPr>.
	 */
	@Override
	public void setNumPr(int level, int numId) {
		// numId is stored as the document's numbering index, not as the raw id, while level is
		// stored as given.
		int numberingIndex = documentRef.get().getNumberingIndex(numId);
		properties.put(209,
				IntProperty.fromInt(numberingIndex));		
		properties.put(210, 
				IntProperty.fromInt(level));
	}	
	
	@Override
	public void setSpacingBefore(IntProperty prop) {
		properties.put(201, prop);
	}
	
	@Override
	public void setFillColor(ColorProperty prop) {
		properties.put(211, prop);
	}
	
	@Override
	public void setPatternColor(ColorProperty prop) {
		properties.put(212, prop);
	}
	
	public void setTextAlignment(IntProperty prop) {
		properties.put(213, prop);
	}
	
	/**
	 * Nested value handlers reach the paragraph handler through handlerRef and write a
	 * BooleanProperty under their own key.
	 */
	static class BidiHandler extends GenericHandler<ParagraphPropertiesHandler> 
		implements BooleanValueHandler.BooleanValueListener
	{
		public BidiHandler(ParagraphPropertiesHandler parent) {
			super(parent);
		}
		
		public void onBooleanValue(BooleanValue value) throws OOXMLException {
			handlerRef.get().properties.put(220,
					BooleanProperty.fromBoolean(value.getBooleanValue().booleanValue()));
		}
	}
	
	static class KeepNextHandler extends GenericHandler<ParagraphPropertiesHandler> 
		implements BooleanValueHandler.BooleanValueListener
	{
		public KeepNextHandler(ParagraphPropertiesHandler parent) {
			super(parent);
		}
		
		public void onBooleanValue(BooleanValue value) throws OOXMLException {
			handlerRef.get().properties.put(222,
					BooleanProperty.fromBoolean(value.getBooleanValue().booleanValue()));
		}
	}

	static class KeepLinesHandler extends GenericHandler<ParagraphPropertiesHandler> 
		implements BooleanValueHandler.BooleanValueListener
	{
		public KeepLinesHandler(ParagraphPropertiesHandler parent) {
			super(parent);
		}
		
		public void onBooleanValue(BooleanValue value) throws OOXMLException {
			handlerRef.get().properties.put(223,
					BooleanProperty.fromBoolean(value.getBooleanValue().booleanValue()));
		}
	}

	static class PageBreakBeforeHandler extends GenericHandler<ParagraphPropertiesHandler> 
		implements BooleanValueHandler.BooleanValueListener
	{
		public PageBreakBeforeHandler(ParagraphPropertiesHandler parent) {
			super(parent);
		}
		
		public void onBooleanValue(BooleanValue value) throws OOXMLException {
			handlerRef.get().properties.put(224,
					BooleanProperty.fromBoolean(value.getBooleanValue().booleanValue()));
		}
	}

	static class PStyleHandler extends GenericHandler<ParagraphPropertiesHandler> 
		implements StringValueHandler.StringValueListener
	{
		public PStyleHandler(ParagraphPropertiesHandler parent) {
			super(parent);
		}
		
		/**
		 * A null style value aborts parsing with an OOXMLException.
		 */
		public void onStringValue(StringProperty prop) throws OOXMLException {
			if (prop.isNull())
				throw new OOXMLException();
			
			int index = handlerRef.get().documentRef.get().getBookmarkIndex(prop.getStringValue());
			// An unknown style name falls back to the index of "Normal". The result of that second
			// lookup is stored as is, even when it is -1.
			if (index == -1) {
				// try with "Normal"
				index = handlerRef.get().documentRef.get().getBookmarkIndex("Normal");
			}
			handlerRef.get().properties.put(0, IntProperty.fromInt(index));
		}
	}
}
