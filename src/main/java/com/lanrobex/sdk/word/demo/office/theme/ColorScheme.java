/*
 * Parses the clrScheme element by giving each named slot (dk1, lt1, dk2, lt2, accent1 to accent6,
 * hlink, folHlink) its own ColorParser. Every one of those parsers reports back to this object.
 * setColor and getSchemeColor do not keep colors here; both go straight to the ThemeStore given to
 * the constructor. A color stored through setColor is therefore visible to that store's findColor
 * afterwards.
 */
package com.lanrobex.sdk.word.demo.office.theme;

import com.lanrobex.sdk.word.demo.graphics.Color2;
import com.lanrobex.sdk.word.demo.office.drawing.shape.ColorParser;
import com.lanrobex.sdk.word.demo.office.drawing.shape.ElementDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.SequenceElement;

/**
 * This class is a part of theme, based on Office Open XML Structure , the format is as follows:
 *
 * <a:clrScheme/>
 *
 */
public class ColorScheme extends SequenceElement implements ColorParser.ColorConsumer
{
    ThemeStore theme;

    public ColorScheme(ThemeStore owner)
    {
        super("clrScheme");
        theme = owner;
        // All twelve parsers receive this same instance as their consumer, so the store is the
        // only place parsed colors end up.
        descriptors = new ChildDescriptor[] {
            new ElementDescriptor("dk1", new ColorParser(this)),
            new ElementDescriptor("lt1", new ColorParser(this)),
            new ElementDescriptor("dk2", new ColorParser(this)),
            new ElementDescriptor("lt2", new ColorParser(this)),
            new ElementDescriptor("accent1", new ColorParser(this)),
            new ElementDescriptor("accent2", new ColorParser(this)),
            new ElementDescriptor("accent3", new ColorParser(this)),
            new ElementDescriptor("accent4", new ColorParser(this)),
            new ElementDescriptor("accent5", new ColorParser(this)),
            new ElementDescriptor("accent6", new ColorParser(this)),
            new ElementDescriptor("hlink", new ColorParser(this)),
            new ElementDescriptor("folHlink", new ColorParser(this)),
        };
    }

    public void setColor(String name, Color2 value)
    {
        theme.putNamedColor(name, value);
    }

    /**
     * The lookup goes through findColor, so a color map set on the store can redirect the name; an
     * unmapped name falls back to itself.
     */
    public Color2 getSchemeColor(String name)
    {
        return theme.findColor(name);
    }

    public ThemeStore getTheme()
    {
        return theme;
    }
}
