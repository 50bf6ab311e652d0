/*
 * Collects a paragraph's pPr settings into a ParagraphDefaults keyed by numeric ids, by
 * registering a child handler for each supported tag that calls back into this object's setters.
 * startElement creates a fresh property set and clears the run and section results; child handlers
 * fill them in while the children are parsed; endElement hands all three to the observer. The
 * observer and the document are held through weak references. The document converts numbering ids
 * and the pStyle value into indexes.
 */
package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.ooxml.SequenceElement;
import com.lanrobex.sdk.word.demo.office.property.StringProperty;
import com.lanrobex.sdk.word.demo.office.word.props.BooleanProperty;
import com.lanrobex.sdk.word.demo.office.word.props.BorderProperty;
import com.lanrobex.sdk.word.demo.office.word.props.CharacterDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.ColorProperty;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;
import com.lanrobex.sdk.word.demo.office.word.props.ParagraphDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.SectionDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.TabProperties;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.DocumentHandler;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.elements.RunPropertiesHandler;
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
	 * Called once per pPr. runProperties and sectionProperties are null when the element had no
	 * rPr or sectPr child, because startElement resets them.
	 */
	public static interface PropertiesObserver {
		void onPropertiesComplete(ParagraphDefaults properties,
				CharacterDefaults runProperties,
				SectionDefaults sectionProperties)  throws OOXMLException;
	}
		
	/**
	 * Replaced by a new instance in startElement, so every setter assumes an element has already
	 * been started.
	 */
	protected ParagraphDefaults properties;
	protected SectionDefaults sectionProperties;
	/**
	 * Stays null unless an rPr child of the current pPr is parsed.
	 */
	protected CharacterDefaults spanProperties;
	
	/**
	 * These references do not keep the observer or document alive, and their get() results are
	 * used directly, so callers must keep both reachable while parsing.
	 */
	protected WeakReference<PropertiesObserver> observerRef;
	protected WeakReference<DocumentHandler> documentRef;
	
	/**
	 * Routes numPr to this handler itself. createDescriptors runs after the delegating constructor
	 * because it reads documentRef, which that constructor sets.
	 */
	public ParagraphPropertiesHandler(PropertiesObserver consumer, DocumentHandler document) {
		this("pPr", consumer, document);
		createDescriptors(this);
	}
	
	/**
	 * Same as the two-argument form, but numPr values go to a separate consumer instead of
	 * setNumPr here.
	 */
	public ParagraphPropertiesHandler(PropertiesObserver consumer, DocumentHandler document, NumPrHandler.NumPrConsumer numPrConsumer) {
		this("pPr", consumer, document);
		createDescriptors(numPrConsumer);
	}
	
	/**
	 * The namespace argument is passed to super as the element name, where the other constructors
	 * pass "pPr". Both references are set only when document is non-null, and this constructor
	 * builds no descriptors itself.
	 */
	public ParagraphPropertiesHandler(String namespace, PropertiesObserver consumer, DocumentHandler document) {
		super(namespace);
		if (document != null) {
			observerRef = new WeakReference<PropertiesObserver>(consumer);
			documentRef = new WeakReference<DocumentHandler>(document);
		}
	}
	
	/**
	 * Builds one child handler per supported tag. pBdr and shd receive the document's
	 * getHeaderFooter() result as their theme store, and rPr and sectPr receive the document
	 * itself.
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

	@Override
	public void startElement(String namespace,
			Attributes attributes, OOXMLParser xmlParser) throws OOXMLException {
		super.startElement(namespace, attributes, xmlParser);
		// A new property set per element keeps one paragraph's settings from leaking into the
		// next. The run and section results go back to null until their children report.
		properties = new ParagraphDefaults();
		spanProperties = null;
		sectionProperties = null;
	}
	
	@Override
	protected void endElement(OOXMLParser xmlParser) throws OOXMLException {
		// Passes whatever the children set. Tags that were absent simply leave their keys unset in
		// properties.
		observerRef.get().onPropertiesComplete(properties, spanProperties, sectionProperties);
	}
	
	/**
	 * Accepts the following tags: 
	 * 	<sectPr>
	 */
	@Override
	public void sectionPropertiesParsed(OOXMLParser xmlParser, SectionDefaults propertySet)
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
	public void setSpacingAfter(IntProperty prop) {
		// Spacing keys: 203 holds space before and 204 holds space after.
		properties.setProperty(204, prop);
	}
	
	/**
	 * Accepts the following tags:
	 *  <tabs>
	 */
	@Override
	public void accept(TabProperties tabProperties) {
		properties.setProperty(221, tabProperties);
	}
	
	@Override
	public void setSpacingBefore(IntProperty prop) {
		properties.setProperty(203, prop);
	}

	/**
	 * Accepts the following borders of <pBdr>:
	 *  top, bottom, left, right, between, bar
	 */
	@Override
	public void acceptBorder(String type, BorderProperty borderProperty) {
		// compareTo returning 0 is a plain string equality test. Border types other than these six
		// are silently ignored. Keys run 214 to 219 in the order top, bottom, left, right,
		// between, bar.
		if (type.compareTo("top") == 0)
			properties.setProperty(214, borderProperty);
		else if (type.compareTo("bottom") == 0)
			properties.setProperty(215, borderProperty);
		else if (type.compareTo("left") == 0)
			properties.setProperty(216, borderProperty);
		else if (type.compareTo("right") == 0)
			properties.setProperty(217, borderProperty);
		else if (type.compareTo("between") == 0)
			properties.setProperty(218, borderProperty);
		else if (type.compareTo("bar") == 0)
			properties.setProperty(219, borderProperty);
	}
	
	@Override
	public void setIndentFirstLine(IntProperty marginProp) {
		// First-line and hanging indents share key 202, so whichever of the two setters is called
		// later overwrites the other.
		properties.setProperty(202, marginProp);
	}
	
	@Override
	public void setIndentHanging(IntProperty prop) {
		properties.setProperty(202, prop);
	}
	
	@Override
	public void setJustification(IntProperty prop) {
		properties.setProperty(208, prop);
	}
	
	@Override
	public void setIndentLeft(IntProperty prop) {
		properties.setProperty(200, prop);
	}
	
	public void setLineRule(IntProperty intProperty) {
		properties.setProperty(205, intProperty);
	}
	
	public void setLineSpacing(IntProperty intProperty) {
		properties.setProperty(206, intProperty);
	}

	/**
	 * Receives the level and numbering id of <numPr>.
	 */
	@Override
	public void setNumPr(int level, int numId) {
		// numId is translated into the document's numbering index before storing, while level is
		// stored unchanged. For example, setNumPr(1, 5) stores the index for id 5 under 209 and 1
		// under 210.
		int numberingIndex = documentRef.get().getNumberingIndex(numId);
		properties.setProperty(209,
				IntProperty.fromInt(numberingIndex));		
		properties.setProperty(210, 
				IntProperty.fromInt(level));
	}	
	
	@Override
	public void setIndentRight(IntProperty prop) {
		properties.setProperty(201, prop);
	}
	
	@Override
	public void setColor(ColorProperty prop) {
		// Shading colours: 211 holds the colour, 212 the background colour and 213 the pattern.
		properties.setProperty(211, prop);
	}
	
	@Override
	public void setBackgroundColor(ColorProperty prop) {
		properties.setProperty(212, prop);
	}
	
	public void setPattern(IntProperty prop) {
		properties.setProperty(213, prop);
	}
	
	/**
	 * Each of these listener classes converts the incoming generic BooleanProperty into the
	 * word-level BooleanProperty and stores it under its own key. value.getValue() must be
	 * non-null for the unboxing to work.
	 */
	static class BidiHandler extends GenericHandler<ParagraphPropertiesHandler> 
		implements BooleanValueHandler.BooleanValueListener
	{
		public BidiHandler(ParagraphPropertiesHandler parent) {
			super(parent);
		}
		
		public void onBooleanValue(com.lanrobex.sdk.word.demo.office.property.BooleanProperty value) throws OOXMLException {
			// Key 220 holds the right-to-left paragraph flag.
			handlerRef.get().properties.setProperty(220,
					BooleanProperty.fromBoolean(value.getValue().booleanValue()));
		}
	}
	
	static class KeepNextHandler extends GenericHandler<ParagraphPropertiesHandler> 
		implements BooleanValueHandler.BooleanValueListener
	{
		public KeepNextHandler(ParagraphPropertiesHandler parent) {
			super(parent);
		}
		
		public void onBooleanValue(com.lanrobex.sdk.word.demo.office.property.BooleanProperty value) throws OOXMLException {
			// keepNext is stored under 222, keepLines under 223 and pageBreakBefore under 224.
			handlerRef.get().properties.setProperty(222,
					BooleanProperty.fromBoolean(value.getValue().booleanValue()));
		}
	}

	static class KeepLinesHandler extends GenericHandler<ParagraphPropertiesHandler> 
		implements BooleanValueHandler.BooleanValueListener
	{
		public KeepLinesHandler(ParagraphPropertiesHandler parent) {
			super(parent);
		}
		
		public void onBooleanValue(com.lanrobex.sdk.word.demo.office.property.BooleanProperty value) throws OOXMLException {
			handlerRef.get().properties.setProperty(223,
					BooleanProperty.fromBoolean(value.getValue().booleanValue()));
		}
	}

	static class PageBreakBeforeHandler extends GenericHandler<ParagraphPropertiesHandler> 
		implements BooleanValueHandler.BooleanValueListener
	{
		public PageBreakBeforeHandler(ParagraphPropertiesHandler parent) {
			super(parent);
		}
		
		public void onBooleanValue(com.lanrobex.sdk.word.demo.office.property.BooleanProperty value) throws OOXMLException {
			handlerRef.get().properties.setProperty(224,
					BooleanProperty.fromBoolean(value.getValue().booleanValue()));
		}
	}

	static class PStyleHandler extends GenericHandler<ParagraphPropertiesHandler> 
		implements StringValueHandler.StringValueListener
	{
		public PStyleHandler(ParagraphPropertiesHandler parent) {
			super(parent);
		}
		
		public void onStringValue(StringProperty prop) throws OOXMLException {
			// A nil style value aborts parsing with an exception instead of falling back to a
			// default style.
			if (prop.isNil())
				throw new OOXMLException();
			
			// The style name is resolved through the document's getBookmarkIndex, where -1 means
			// not found. For example, an unknown name such as "Heading9" leads to a second lookup
			// of "Normal". If that lookup also returns -1, then -1 is stored under key 0.
			int index = handlerRef.get().documentRef.get().getBookmarkIndex(prop.getStringValue());
			if (index == -1) {
				// try with "Normal"
				index = handlerRef.get().documentRef.get().getBookmarkIndex("Normal");
			}
			handlerRef.get().properties.setProperty(0, IntProperty.fromInt(index));
		}
	}
}
