/*
 * Parses one style element into a StyleDefinition held in currentStyle. startElement creates the
 * definition from the type and styleId attributes. The sixteen child descriptors then route each
 * child's value back here, either through small nested listeners (name, basedOn, next, link, the
 * boolean flags, uiPriority) or through the observer and consumer callbacks for paragraph, run,
 * numbering and table properties. Those callbacks decide where a result goes by the concrete class
 * of the definition's propertyHandler. One currentStyle is kept at a time and is replaced at each
 * style start.
 */
package com.lanrobex.sdk.word.demo.office.word.style;

import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.ooxml.SequenceElement;
import com.lanrobex.sdk.word.demo.office.property.BooleanProperty;
import com.lanrobex.sdk.word.demo.office.property.OOXMLIntegerValue;
import com.lanrobex.sdk.word.demo.office.property.StringProperty;
import com.lanrobex.sdk.word.demo.office.word.props.CharacterDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.DocumentDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.ElementDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;
import com.lanrobex.sdk.word.demo.office.word.props.ParagraphDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.SectionDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.SectionDefaults2;
import com.lanrobex.sdk.word.demo.office.word.model.style.CharacterStyle;
import com.lanrobex.sdk.word.demo.office.word.model.style.ListStyle;
import com.lanrobex.sdk.word.demo.office.word.model.style.ParagraphStyle;
import com.lanrobex.sdk.word.demo.office.word.model.style.TableStyle;
import com.lanrobex.sdk.word.demo.office.word.model.style.TableStyle.TableFormat;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.DocumentHandler;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.StyleDefinition;
import com.lanrobex.sdk.word.demo.office.drawing.shape.ElementDescriptor;
import com.lanrobex.sdk.word.demo.office.word.docx.elements.NumPrHandler;
import com.lanrobex.sdk.word.demo.office.word.docx.elements.ParagraphPropertiesHandler;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.elements.RunPropertiesHandler;
import com.lanrobex.sdk.word.demo.office.word.docx.elements.TableCellPropertiesHandler;
import com.lanrobex.sdk.word.demo.office.word.docx.elements.TableRowPropertiesHandler;
import com.lanrobex.sdk.word.demo.office.word.docx.elements.TblPrExHandler;
import com.lanrobex.sdk.word.demo.office.word.docx.elements.TblPrHandler;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.values.BooleanValueHandler;
import com.lanrobex.sdk.word.demo.office.word.loader.docx.values.GenericHandler;
import com.lanrobex.sdk.word.demo.office.word.loader.docx.values.IntegerValueHandler;
import com.lanrobex.sdk.word.demo.office.word.loader.docx.values.StringValueHandler;

import org.xml.sax.Attributes;

public class StyleHandler extends SequenceElement implements NumPrHandler.NumPrConsumer, 
															 ParagraphPropertiesHandler.PropertiesObserver, 
															 RunPropertiesHandler.PropertiesObserver, 
															 TblPrExHandler.TblPrExConsumer, 
															 TableRowPropertiesHandler.RowPropertiesConsumer, 
															 TableCellPropertiesHandler.CellPropertiesConsumer, 
															 TableStylePrHandler.TableStyleObserver
{
	/**
	 * Null when the current style element has no styleId. The nested listeners, setNumPr,
	 * onPropertiesComplete and setSpanProperties test for that and then drop what they receive.
	 */
	protected StyleDefinition currentStyle;
	
	public StyleHandler(final DocumentHandler doc)
	{
		super("style");
		int index = 0;
		// Sixteen slots, filled in the order of the calls below. Each increment moves to the next
		// slot, and tblStylePr takes the last one, index 15.
		ChildDescriptor[] children = new ChildDescriptor[16];
		children[index] = new ElementDescriptor("name", new StringValueHandler("name", new NameHandler(this)));
		index++;
		children[index] = new ElementDescriptor("basedOn", new StringValueHandler("basedOn", new BasedOnHandler(this)));
		index++;
		children[index] = new ElementDescriptor("next", new StringValueHandler("next", new NextHandler(this)));
		index++;
		children[index] = new ElementDescriptor("link", new StringValueHandler("link", new LinkHandler(this)));
		index++;
		// The five boolean children share FlagHandler and differ only in the integer key passed to
		// it. The value is stored under that key in the style's property handler.
		children[index] = new ElementDescriptor("hidden", new BooleanValueHandler("hidden", new FlagHandler(this, 1204)));
		index++;
		children[index] = new ElementDescriptor("uiPriority", new IntegerValueHandler("uiPriority", new UiPriorityHandler(this)));
		index++;
		children[index] = new ElementDescriptor("semiHidden", new BooleanValueHandler("semiHidden", new FlagHandler(this, 1206)));
		index++;
		children[index] = new ElementDescriptor("unhideWhenUsed", new BooleanValueHandler("unhideWhenUsed", new FlagHandler(this, 1202)));
		index++;
		children[index] = new ElementDescriptor("qFormat", new BooleanValueHandler("qFormat", new FlagHandler(this, 1207)));
		index++;
		children[index] = new ElementDescriptor("locked", new BooleanValueHandler("locked", new FlagHandler(this, 1205)));
		index++;
		children[index] = new ElementDescriptor("pPr", new ParagraphPropertiesHandler(this, doc, this));
		index++;
		children[index] = new ElementDescriptor("rPr", new RunPropertiesHandler(this, doc));
		index++;
		children[index] = new ElementDescriptor("tblPr", new TblPrHandler(this, doc));
		index++;
		children[index] = new ElementDescriptor("trPr", new TableRowPropertiesHandler(this));
		index++;
		children[index] = new ElementDescriptor("tcPr", new TableCellPropertiesHandler(this, doc));
		index++;
		children[index] = new ElementDescriptor("tblStylePr", new TableStylePrHandler(this, doc));
		descriptors = children;
	}
	@Override
	public void startElement(String name, Attributes attrs,
			OOXMLParser ps) throws OOXMLException {
		String type = null;
		super.startElement(name, attrs, ps);
		type = getAttribute(attrs, "type", ps);
		String id = getAttribute(attrs, "styleId", ps);
		String customStyle = getAttribute(attrs, "customStyle", ps);
		// Without a styleId no definition is made. The children of this style are still parsed,
		// but their values are dropped wherever currentStyle is tested.
		if (id == null )
			currentStyle = null;
		else
		{
			currentStyle = new StyleDefinition(type, id);
			String defaultStyle = getAttribute(attrs, "default", ps);
			// The default attribute sets the dirty flag. customStyle is stored under key 1200.
			BooleanProperty value = new BooleanProperty();
			if (defaultStyle != null)
			{
				value.setFromString(defaultStyle);
				// A default attribute that parses as false passes false to setDirty rather than
				// leaving the flag untouched.
				currentStyle.propertyHandler.setDirty(value.getValue().booleanValue());
			}
			if (customStyle != null)
			{
				value.setFromString(customStyle);
				com.lanrobex.sdk.word.demo.office.word.props.BooleanProperty boolValue = com.lanrobex.sdk.word.demo.office.word.props.BooleanProperty.fromBoolean(value.getValue().booleanValue());
				currentStyle.propertyHandler.putProperty(1200, boolValue);
			}
		}
	}
	/**
	 * Only the paragraph argument is used, and where it goes depends on the style class. A
	 * CharacterStyle takes it through setProperties2, a ListStyle through setParagraphProperties,
	 * and a TableStyle's cell format through setSpanProperties when that format exists. The
	 * character and section arguments are ignored.
	 */
	public void onPropertiesComplete(ParagraphDefaults paragraphProperties,
			CharacterDefaults spanProperties,
			SectionDefaults sectionProperties) 
	{
		// The else below belongs to the instanceof CharacterStyle test, not to the null test, so a
		// null currentStyle skips the whole block.
		if ( currentStyle != null )
		if ( currentStyle.propertyHandler instanceof CharacterStyle )
			((CharacterStyle)currentStyle.propertyHandler).setProperties2(paragraphProperties);
		else
		{
		if ( currentStyle.propertyHandler instanceof ListStyle )
			((ListStyle)currentStyle.propertyHandler).setParagraphProperties(paragraphProperties);
		if ( currentStyle.propertyHandler instanceof TableStyle )
		{
			TableStyle table = (TableStyle)currentStyle.propertyHandler;
			TableFormat format = table.getCellFormat();
				if (format != null)
					format.setSpanProperties(paragraphProperties);
		}
		}
	}
	/**
	 * Run properties go to a ParagraphStyle through setProperties or to a TableStyle's cell format
	 * through setCharacterProperties. Any other style class, a missing cell format or a null
	 * currentStyle drops them. As above, the else binds to the inner instanceof test.
	 */
	public void setSpanProperties(CharacterDefaults spanProperties)
			throws OOXMLException {
		if ( currentStyle != null )
		if ( currentStyle.propertyHandler instanceof ParagraphStyle )
		{
			((ParagraphStyle)currentStyle.propertyHandler).setProperties(spanProperties);
		}
		else
		if ( currentStyle.propertyHandler instanceof TableStyle )
		{
			TableStyle table = (TableStyle)currentStyle.propertyHandler;
			TableFormat format = table.getCellFormat();
				if (format != null)
					format.setCharacterProperties(spanProperties);
		}
	}
	/**
	 * Passes the list id and level to the definition's setSpacing. The call is ignored when the
	 * style had no styleId.
	 */
	public void setNumPr(int listId, int listLevel) {
		if ( currentStyle != null )
			currentStyle.setSpacing(listId, listLevel);
	}
	/**
	 * These properties reach only a TableStyle: they are stored on its cell format through
	 * setRowProperties and dropped when getCellFormat returns null.
	 */
	public void accept(DocumentDefaults tableProperties) {
		if ( currentStyle.propertyHandler instanceof TableStyle )
		{
			TableStyle table = (TableStyle)currentStyle.propertyHandler;
			TableFormat format = table.getCellFormat();
				if (format != null)
					format.setRowProperties(tableProperties);
		}
	}
	/**
	 * Only a TableStyle uses these properties, passing them to its cell format through
	 * setBorderProperties. The assert expects a cell format to exist and is checked only when the
	 * JVM runs with assertions enabled.
	 */
	public void onRowProperties(SectionDefaults2 tableProperties) {
		if ( !(currentStyle.propertyHandler instanceof TableStyle) )
			return;
		TableStyle table = (TableStyle)currentStyle.propertyHandler;
		TableFormat format = table.getCellFormat();
		assert ( format != null );
		format.setBorderProperties(tableProperties);

	}
	/**
	 * Same pattern as onRowProperties, but the cell properties go through setParagraphProperties.
	 */
	public void onCellProperties(ElementDefaults cellProperties) {
		if ( !(currentStyle.propertyHandler instanceof TableStyle) )
			return;
		TableStyle table = (TableStyle)currentStyle.propertyHandler;
		TableFormat format = table.getCellFormat();
		assert ( format != null );
		format.setParagraphProperties(cellProperties);

	}
	/**
	 * Maps the tblStylePr type to the TableStyle setter that receives the format. Each type is
	 * compared separately, and a null type, an unknown type or a non-table style stores nothing.
	 * For example, "firstCol" goes to setTopLeftFormat, and the corner cells use conditional
	 * indices neCell 0, nwCell 1, seCell 2 and swCell 3, so "seCell" calls setConditionalFormat(2,
	 * format).
	 */
	public void onStyleReady(TableFormat format, String type) {
		if ( !(currentStyle.propertyHandler instanceof TableStyle) )
			return;
		if ( type == null )
			return;
		TableStyle table = (TableStyle)currentStyle.propertyHandler;
		if ( type.compareTo("wholeTable") == 0 )
			table.setWholeTableFormat(format);
		if ( type.compareTo("firstRow") == 0 )
			table.setFirstRowFormat(format);
		if ( type.compareTo("lastRow") == 0 )
			table.setLastRowFormat(format);
		if ( type.compareTo("firstCol") == 0 )
			table.setTopLeftFormat(format);
		if ( type.compareTo("lastCol") == 0 )
			table.setLastColumnFormat(format);
		if ( type.compareTo("band1Vert") == 0 )
			table.setBand1ColumnFormat(format);
		if ( type.compareTo("band2Vert") == 0 )
			table.setBand2ColumnFormat(format);
		if ( type.compareTo("band1Horz") == 0 )
			table.setBand1Format(format);
		if ( type.compareTo("band2Horz") == 0 )
			table.setBand2Format(format);
		if ( type.compareTo("neCell") == 0 )
			table.setConditionalFormat(0, format);
		if ( type.compareTo("nwCell") == 0 )
			table.setConditionalFormat(1, format);
		if ( type.compareTo("swCell") == 0 )
			table.setConditionalFormat(3, format);
		if ( type.compareTo("seCell") == 0 )
			table.setConditionalFormat(2, format);
		
	}
	/**
	 * Passes the name child's value to setName on the property handler. A nil value throws an
	 * OOXMLException, and a null currentStyle makes the call a no-op.
	 */
	static class NameHandler extends GenericHandler<StyleHandler> implements StringValueHandler.StringValueListener
	{
		public NameHandler(StyleHandler author) {
			super(author);
		}
		public void onStringValue(StringProperty value) throws OOXMLException {
			if (owner.get().currentStyle == null)
				return;
			if (value.isNil())
				throw new OOXMLException();
			owner.get().currentStyle.propertyHandler.setName(value.getStringValue());
		}
	}
	
	/**
	 * Stores the next child's value in nextStyle, with the same null and nil handling as
	 * NameHandler.
	 */
	static class NextHandler extends GenericHandler<StyleHandler> implements StringValueHandler.StringValueListener
	{
		public NextHandler(StyleHandler author) {
			super(author);
		}
		public void onStringValue(StringProperty value) throws OOXMLException {
			if (owner.get().currentStyle == null)
				return;
			if (value.isNil())
				throw new OOXMLException();
			owner.get().currentStyle.nextStyle = value.getStringValue();
		}
	}
	
	/**
	 * Same null and nil handling as NameHandler.
	 */
	static class LinkHandler extends GenericHandler<StyleHandler> implements StringValueHandler.StringValueListener
	{
		public LinkHandler(StyleHandler author) {
			super(author);
		}
		public void onStringValue(StringProperty value) throws OOXMLException {
			if (owner.get().currentStyle == null)
				return;
			if (value.isNil())
				throw new OOXMLException();
			owner.get().currentStyle.basedOn = value.getStringValue();
		}
	}
	
	/**
	 * Stores the basedOn child's value in the definition's basedOn field. A nil value throws, as
	 * in NameHandler.
	 */
	static class BasedOnHandler extends GenericHandler<StyleHandler> implements StringValueHandler.StringValueListener
	{
		public BasedOnHandler(StyleHandler author) {
			super(author);
		}
		public void onStringValue(StringProperty value) throws OOXMLException {
			if (owner.get().currentStyle == null)
				return;
			if (value.isNil())
				throw new OOXMLException();
			owner.get().currentStyle.basedOn = value.getStringValue();
		}
	}
	/**
	 * Unlike the string listeners, this ignores a nil boolean instead of rejecting it. Otherwise
	 * it wraps the value as a props BooleanProperty and puts it under flagId, so hidden ends up
	 * under 1204 and locked under 1205.
	 */
	static class FlagHandler extends GenericHandler<StyleHandler> implements BooleanValueHandler.BooleanValueListener
	{
		int flagId;
		public FlagHandler(StyleHandler author, int id) {
			super(author);
			flagId = id;
		}
		public void onBooleanValue(BooleanProperty value) throws OOXMLException {
			if (owner.get().currentStyle == null)
				return;
			if (value.isNil())
				return;
			com.lanrobex.sdk.word.demo.office.word.props.BooleanProperty prop = com.lanrobex.sdk.word.demo.office.word.props.BooleanProperty.fromBoolean(value.getValue().booleanValue());
			owner.get().currentStyle.propertyHandler.putProperty(flagId, prop);
		}
	}
	
	/**
	 * Stores the uiPriority integer under key 1201, and a nil value is ignored. For example, a
	 * value of 99 is stored as IntProperty.fromInt(99) under 1201.
	 */
	static class UiPriorityHandler extends GenericHandler<StyleHandler> implements IntegerValueHandler.IntegerValueListener
	{
		public UiPriorityHandler(StyleHandler author) {
			super(author);
		}
		public void onIntegerValue(OOXMLIntegerValue value)
				throws OOXMLException {
			if (owner.get().currentStyle == null)
				return;
			if (value.isNil())
				return;
			IntProperty prop = IntProperty.fromInt(value.getValue().intValue());
			owner.get().currentStyle.propertyHandler.putProperty(1201, prop);
			
		}
	}
}
