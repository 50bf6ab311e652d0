/*
 * Builds a FillProperties for a gradFill element and passes it to the FillHandler when the element
 * ends. startElement creates a fresh object of type 7 and reads rotWithShape. Child callbacks then
 * fill it in: gs stops under gsLst arrive through addStop via GradientStopHandler, lin sets the
 * angle, and path sets the type and, through FillToRectConsumer, the four offsets. fillProperties
 * is state shared by all these callbacks, so startElement must run before any of them.
 */
package com.lanrobex.sdk.word.demo.office.ooxml.shape.drawing.fill;

import com.lanrobex.sdk.word.demo.graphics.Color2;
import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.ChildElementDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.ChoiceElement;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.ooxml.SequenceElement;
import com.lanrobex.sdk.word.demo.office.property.BooleanProperty;
import com.lanrobex.sdk.word.demo.office.drawing.shape.ElementDescriptor;
import com.lanrobex.sdk.word.demo.office.drawing.shape.FillRectHandler;
import com.lanrobex.sdk.word.demo.office.theme.FillProperties;
import com.lanrobex.sdk.word.demo.office.theme.ThemeStore;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GradFillHandler extends SequenceElement implements
		GradientStopHandler.GradientStopConsumer {
	private FillHandler consumer;
	FillProperties fillProperties;
	/**
	 * Non-static, so it writes into whatever fillProperties the enclosing handler holds when
	 * setFillRect is called, which is the object of the gradFill currently being parsed.
	 */
	protected class FillToRectConsumer implements FillRectHandler.FillRectConsumer {
		@Override
		public void setFillRect(int offsetBottom, int offsetTop, int offsetLeft,
				int offsetRight) {
			fillProperties.offsetBottom = offsetBottom;
			fillProperties.offsetTop = offsetTop;
			fillProperties.offsetLeft = offsetLeft;
			fillProperties.offsetRight = offsetRight;
		}
	}
	
	public GradFillHandler(FillHandler fillHandler) {
		super(-1000, "gradFill");
		consumer = fillHandler;
		// The only sequence child is gsLst, whose gs children all go to one GradientStopHandler
		// that reports each stop back to this handler.
		descriptors = new ChildDescriptor[1];
		descriptors[0] = new ElementDescriptor("gsLst",
				new ChildElementDescriptor("gs", new GradientStopHandler(this)));
	}

	@Override
	public void addStop(int offset, Color2 color) {
		// positions and colors are parallel lists: each stop appends one entry to each, in
		// document order, so index i in both describes the same stop.
		fillProperties.positions.add(offset);
		fillProperties.colors.add(color);
	}

	@Override
	public boolean acceptsText() {
		return false;
	}

	@Override
	public Color2 getSchemeColor(String schemeName) {
		return consumer.getTheme().findColor(schemeName);
	}
	
	/**
	 * A missing ang leaves the angle as set on the new FillProperties. Example: ang 5400000 shifts
	 * to 5400000 * 2048 = 11059200000, divides by 1875 to 5898240 (90 * 65536), and is stored
	 * negated as -5898240. A non-numeric value makes Integer.parseInt throw NumberFormatException.
	 */
	private void parseAngle(OOXMLParser parser, Attributes attributes) {
		String value = getAttribute(attributes, "ang", parser);
		if (value == null) {
			return;
		}
		// 60000ths of a degree to 65536ths of a degree, in long to avoid overflow
		long angle = (long) Integer.parseInt(value) << 11;
		angle /= 1875;
		angle = -angle;
		fillProperties.angle = (int) angle;
	}
	
	private void parsePathType(OOXMLParser parser, Attributes attributes) {
		String value = getAttribute(attributes, "path", parser);
		// A missing path attribute, "rect" or "circle" all give type 4; any other value gives type
		// 6.
		if (value == null || value.equals("rect") || value.equals("circle")) {
			fillProperties.type = 4;
		} else {
			fillProperties.type = 6;
		}
	}

	@Override
	public ThemeStore getTheme() {
		return consumer.getTheme();
	}

	@Override
	public void startChildElement(OOXMLParser parser, String uri, Attributes atts) throws SAXException {
		String elementName = getLocalName(uri, parser);
		// lin carries only the angle attribute; the parser's skip handler is installed for it
		// instead of a child handler.
		if(elementName.compareTo("lin") == 0) {
			parseAngle(parser, atts);
			parser.installSkipHandler();
		} else if (elementName.compareTo("path") == 0 ) {
			parsePathType(parser, atts);
			// A new ChoiceElement and FillRectHandler are built for each path element, so the
			// fillToRect offsets are written through FillToRectConsumer into the current
			// fillProperties.
			ChoiceElement rectElement = new ChoiceElement(-1000, "fillToRect",
					new FillRectHandler(-1000, "fillToRect", new FillToRectConsumer()));
			startChildHandler(rectElement, parser, uri, atts);
		} else {
			// Everything else, including gsLst, goes through the SequenceElement handling set up
			// from descriptors.
			super.startChildElement(parser, uri, atts);
		}
	}
	
    @Override
    protected void endElement(OOXMLParser parser) throws OOXMLException {
        // The completed fill is handed over before the superclass finishes the element.
        consumer.setFill(fillProperties);
        super.endElement(parser);
    }
	
	@Override
	public void startElement(String name, Attributes attributes, OOXMLParser parser)
			throws OOXMLException {
		fillProperties = new FillProperties();
		fillProperties.type = 7;
		
		
		// rotateWithShape is only assigned when the attribute is present; otherwise it keeps the
		// FillProperties default.
		String value = getAttribute(attributes, "rotWithShape", parser);
		if (value != null) {
			fillProperties.rotateWithShape = BooleanProperty.parseBoolean(value);
		}
		super.startElement(name, attributes, parser);
	}
}
