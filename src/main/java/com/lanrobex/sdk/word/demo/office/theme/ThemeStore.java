package com.lanrobex.sdk.word.demo.office.theme;

import com.lanrobex.sdk.word.demo.graphics.Color2;
import com.lanrobex.sdk.word.demo.graphics.ColorUtils;
import com.lanrobex.sdk.word.demo.office.ooxml.drawing.ShapeBuilder;
import com.lanrobex.sdk.word.demo.office.ooxml.drawing.theme.LineStyle;
import com.lanrobex.sdk.word.demo.office.ooxml.drawing.shape.text.ParagraphProperties;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * ThemeStore Object from theme.xml
 */
public class ThemeStore
{
    /**
     * The filling information lists of the theme.
     */
    protected Vector<FillProperties> fillStyles = new Vector<FillProperties>();
    /**
     * Background fills and line styles are looked up by the order in which they were added.
     */
    protected Vector<FillProperties> bgFillStyles = new Vector<FillProperties>();
    protected Vector<LineStyle> lineStyles = new Vector<LineStyle>();
    /** The color mapping between the Color values and color name */
    protected Map<String,Color2> colorsByName = new HashMap<String, Color2>();
    /** The color mapping table */
    protected Map<String,String> colorMap;

    /** The font in theme.xml */
    protected String majorFont;
    protected String minorFont;

    /**
     * The paragraph properties of the default list style levels.
     */
    private ParagraphProperties[] formatStyles;
    /**
     * Theme Name
     */
    protected String name;

    /**
     * The default color.
     */
    protected Color2 defaultColor;

    /**
     * A added line information
     * @param line LineStyle object
     */
    public void addLineStyle(LineStyle line)
    {
        lineStyles.add(line);
    }
    
    /**
     * A fill information
     *
     * @param fill FillProperties object
     */
    public void addFillStyle(FillProperties fill)
    {
        fillStyles.add(fill);
    }

    /**
     * Add to background fill style
     * @param fill The background is added to the filling style
     */
    public void addBgFillStyle(FillProperties fill)
    {
        bgFillStyles.add(fill);
    }

    /**
     * To theme map a color,For example, <lt1/>,and RGB value of the name
     *
     * @param name The color name
     * @param color The color value
     */
    public void putNamedColor(String name, Color2 color)
    {
        // Backed by a HashMap, so putting an existing name replaces its color.
        colorsByName.put(name, color);
    }

    /**
     * Based on the index value, get the fill information
     *
     * @param index The index value based on theme
     * @return
     */
    public FillProperties getFillStyle(int index)
    {
        // A negative or too-large index yields a fresh FillProperties marked UNSET instead of
        // throwing. A stored fill is returned as is, so changing it changes the theme.
        FillProperties fill;
        if(index >= 0 && index < fillStyles.size())
        {
            fill = fillStyles.elementAt(index);
        }
        else
        {
            fill = new FillProperties();
            fill.type = FillProperties.UNSET;
        }
        return fill;
    }

    /**
     * Looks up a theme color by name, going through the color mapping table if one is set.
     *
     * @param fillClass The color name
     */
    public Color2 findColor(String fillClass)
    {
        // With a color map, the name is first translated. A name missing from the map falls back
        // to itself. The result is null when no color is stored under the final name.
        String s = fillClass;
        if(colorMap != null)
        {
            s = (String)colorMap.get(s);
            if(s == null)
            {
                s = fillClass;
            }
        }
        return (Color2)colorsByName.get(s);
    }
    
    /**
     * Looks up a theme color by name and adjusts its luminance.
     *
     * @param index The color name
     * @param lumMod The luminance modulation
     * @param tint The tint
     */
    public Color2 deriveColor(String index, int lumMod, int tint)
    {
        // If the name has no color, the result is Color2(0). lumMod is on a 0 to 255 scale, and 255
        // or more leaves luminance alone.
        Color2 color = new Color2(0);
        Color2 c = findColor(index);
        if(c != null)
        {
        	color = c;
            if(lumMod < 255)
            {
                int hsl[] = ColorUtils.rgbToHsl(c);
                // Integer math: lumMod 191 on lightness 200 gives 191*200/255 = 149.
                hsl[2] = (lumMod * hsl[2]) / 255;
                color = ColorUtils.hslToColor(hsl);
            }
            if(tint > 0)
            {
                int hsl[] = ColorUtils.rgbToHsl(color);
                // Lightness 100 with tint 128 gives 100 + (155*127)/255 = 100 + 77 = 177. A tint
                // of 255 adds nothing.
                hsl[2] += ((255 - hsl[2]) * (255 - tint)) / 255;
                color = ColorUtils.hslToColor(hsl);
            }
        }
        return color;
    }

    /**
     * Get the names of topic
     *
     * @return
     */
    public String getName()
    {
        return name;
    }

    /**
     * Get the default color
     *
     * @return Default color
     */
    public Color2 getDefaultColor()
    {
        return defaultColor;
    }

    /**
     * Get a copy of the default paragraph properties
     *
     * @return
     */
    public ParagraphProperties[] getFormatStyles()
    {
        // Returns a new array on each call, but its ParagraphProperties elements are the stored
        // ones. Returns null if no styles were set.
        ParagraphProperties fillStyles[] = null;
        if(this.formatStyles != null)
        {
            fillStyles = new ParagraphProperties[formatStyles.length];
            System.arraycopy(this.formatStyles, 0, fillStyles, 0, fillStyles.length);
        }
        return fillStyles;
    }

    /**
     * Select the corresponding background according to the background style index
     *
     * @param fillClass The background style index
     */
    public FillProperties getBgFillStyle(int fillClass)
    {
        FillProperties fill;
        if(fillClass >= 0 && fillClass < bgFillStyles.size())
        {
            fill = (FillProperties)bgFillStyles.elementAt(fillClass);
        }
        else
        {
            fill = new FillProperties();
            fill.type = FillProperties.UNSET;
        }
        return fill;
    }

    /**
     * Only the prefix counts: any name starting with "minor" gives the minor font and any starting
     * with "major" the major font. Other names and null give null.
     */
    public String getFontByName(String fontName)
    {
        if(fontName != null)
        {
            if(fontName.startsWith("minor"))
            {
                return minorFont;
            }
            if(fontName.startsWith("major"))
            {
                return majorFont;
            }
        }
        return null;
    }

    public LineStyle getLineStyle(int index)
    {
    	LineStyle line;
        if(index >= 0 && index < lineStyles.size())
        {
            line = lineStyles.elementAt(index);
        } else
        {
            // Unlike the fill lookups, an out-of-range index returns a plain new LineStyle
            // with no UNSET marker.
            line = new LineStyle();
        }
        return line;       
    }

    public String getMajorFont()
    {
        return majorFont;
    }

    public String getMinorFont()
    {
        return minorFont;
    }

    /**
     * The map is kept by reference, and null turns name translation off in findColor.
     */
    public void setColorMap(Map<String, String> colorMap)
    {
        this.colorMap = colorMap;
    }

    public void setFormatStyles(ParagraphProperties[] formatStyles)
    {
        this.formatStyles = formatStyles;
    }

    public void setMajorFont(String majorFont)
    {
        this.majorFont = majorFont;
    }

    public void setMinorFont(String minorFont)
    {
        this.minorFont = minorFont;
    }

    /**
     * Overwrites the name, default color and format styles each time it is called.
     */
    public void loadFrom(ShapeBuilder shapeBuilder)
    {
        name = shapeBuilder.getName();
        defaultColor = shapeBuilder.getDefaultColor();
        formatStyles = shapeBuilder.getListStyles().getLevelPropertiesArray();
    }
}
