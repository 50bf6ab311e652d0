package com.lanrobex.sdk.word.demo.office.theme;

import com.lanrobex.sdk.word.demo.office.shape.ParagraphPropertiesHolder;
import com.lanrobex.sdk.word.demo.office.shape.ShapeStyleParser;
import com.lanrobex.sdk.word.demo.office.drawing.shape.ElementDescriptor;
import com.lanrobex.sdk.word.demo.office.drawing.shape.SpPrParser;
import com.lanrobex.sdk.word.demo.office.ooxml.drawingml.parsers.text.BodyPropertiesParser;
import com.lanrobex.sdk.word.demo.office.ooxml.drawing.shape.text.ListLevelStylesHandler;
import com.lanrobex.sdk.word.demo.office.render.drawing.shape.ShapeProperties;
import com.lanrobex.sdk.word.demo.office.ooxml.drawing.ShapeBuilder;
import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.ooxml.SequenceElement;

import org.xml.sax.Attributes;

/**
 * The default shape properties of the theme, read from <spDef/> in theme.xml, based on Office Open XML Structure.
 */
public class ShapeDefaults extends SequenceElement
{

    /**
     * ThemeStore Object
     */
    ThemeStore theme;
    /** shape builder */
    ShapeBuilder shapeBuilder;

    /**
     * Constructor
     *
     * @param owner ThemeStore Object
     */
    public ShapeDefaults(ThemeStore owner)
    {
        super("sp");
        shapeBuilder = new ShapeBuilder();
        theme = owner;
        // The bodyPr and lstStyle parsers share this one holder and write into the same defaults.
        // initDefaults runs before any child is parsed, so parsed values are applied on top of it.
        ParagraphPropertiesHolder listStyles = shapeBuilder.getListStyles();
        listStyles.reset();
        descriptors = new ChildDescriptor[]{
        		//<a:spPr/>
                new ElementDescriptor("spPr", new SpPrParser(shapeBuilder)),
                //<a:bodyPr/>
                new ElementDescriptor("bodyPr", new BodyPropertiesParser(listStyles)),
                //<a:lstStyle/>
                new ElementDescriptor("lstStyle", new ListLevelStylesHandler(listStyles)),
                //<a:style/>
                new ElementDescriptor("style", new ShapeStyleParser(shapeBuilder)),
        };
    }

    /**
     * Stores the collected defaults in the theme when the element ends
     */
    @Override
    protected void endElement(OOXMLParser parser)
    throws OOXMLException
    {
        // Runs at the end, after every child has written into shapeBuilder. The theme then takes
        // the name, default color and list styles as complete values.
        theme.loadFrom(shapeBuilder);
        super.endElement(parser);
    }

    /**
     * Binds the shape builder to the theme and the parser's owner.
     */
    @Override
    public void startElement(String name, Attributes att, OOXMLParser parser)
    throws OOXMLException
    { 
        // The parser's owner must be a ShapeProperties, or this cast throws ClassCastException.
        // The builder is attached before super.startElement so that children see a bound builder.
        ShapeProperties shape =(ShapeProperties)parser.getOwner();
        shapeBuilder.attach(theme, shape);
        super.startElement(name, att, parser);
    }
}
