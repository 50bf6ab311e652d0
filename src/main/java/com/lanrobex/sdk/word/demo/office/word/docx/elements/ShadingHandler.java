/*
 * Reads the attributes of a shd element and reports the background fill color, the foreground
 * color and the shading pattern to a ShadingObserver. Colors are resolved through ColorHandler
 * against the supplied ThemeStore. The pattern name becomes an int through a static name table
 * that all instances share. Each of the three values is reported in its own call, and a value that
 * is absent or not recognised is not reported.
 */
package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.theme.ThemeStore;
import com.lanrobex.sdk.word.demo.office.word.props.ColorProperty;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.xml.sax.Attributes;

/*
 *		Shading
 */

public class ShadingHandler extends ElementHandler {
    /**
     * Shared pattern table, built by the first constructor that finds it null. Names map to 0
     * through 37 in the order they are put; for example "pct25" gives 20.
     */
    static HashMap<String, Integer> shadingValues;

    protected WeakReference<ShadingObserver> shadeObserverRef;
    protected WeakReference<ThemeStore> themeRef;


    /**
     * Drops the shared table; the next ShadingHandler to be constructed rebuilds it.
     */
    public static void clearShadingValues() {
        shadingValues = null;
    }


    /**
     * @param shadeObserver shade observer
     * @param theme theme store
     */
    public ShadingHandler(ShadingObserver shadeObserver, ThemeStore theme) {
        super("shd");
        // Both references are weak, so the observer and the theme store must be kept alive
        // elsewhere for anything to be reported.
        this.themeRef = new WeakReference<>(theme);
        this.shadeObserverRef = new WeakReference<>(shadeObserver);
        // The table is filled only once; later constructors return here after storing their
        // references.
        if (shadingValues != null) return;

        shadingValues = new HashMap<>();

        shadingValues.put("nil",0);
        shadingValues.put("clear",1);
        shadingValues.put("solid",2);
        shadingValues.put("horzStripe",3);
        shadingValues.put("vertStripe",4);
        shadingValues.put("reverseDiagStripe",5);
        shadingValues.put("diagStripe",6);
        shadingValues.put("horzCross",7);
        shadingValues.put("diagCross",8);
        shadingValues.put("thinHorzStripe",9);
        shadingValues.put("thinVertStripe",10);
        shadingValues.put("thinReverseDiagStripe",11);
        shadingValues.put("thinDiagStripe",12);
        shadingValues.put("thinHorzCross",13);
        shadingValues.put("thinDiagCross",14);
        shadingValues.put("pct5",15);
        shadingValues.put("pct10",16);
        shadingValues.put("pct12",17);
        shadingValues.put("pct15",18);
        shadingValues.put("pct20",19);
        shadingValues.put("pct25",20);
        shadingValues.put("pct30",21);
        shadingValues.put("pct35",22);
        shadingValues.put("pct37",23);
        shadingValues.put("pct40",24);
        shadingValues.put("pct45",25);
        shadingValues.put("pct50",26);
        shadingValues.put("pct55",27);
        shadingValues.put("pct60",28);
        shadingValues.put("pct62",29);
        shadingValues.put("pct65",30);
        shadingValues.put("pct70",31);
        shadingValues.put("pct75",32);
        shadingValues.put("pct80",33);
        shadingValues.put("pct85",34);
        shadingValues.put("pct87",35);
        shadingValues.put("pct90",36);
        shadingValues.put("pct95",37);
    }

    @Override
    public void beginElement(String name, Attributes attrs, OOXMLParser parser) throws OOXMLException {
        super.beginElement(name, attrs, parser);
        // If the observer has been collected there is nothing to report to, so no attribute is
        // read.
        if (this.shadeObserverRef.get() == null) return;

        // get the prefix
        String prefix = parser.findNamespaceById(-1).getPrefix();

        // parse the themed fill color
        String theme_attr = attrs.getValue(prefix + "themeFill");
        String fill_attr = attrs.getValue(prefix + "fill");
        // The background color is reported only when a themeFill or fill attribute exists.
        // parseColor combines the theme color name, tint, shade and plain fill with the theme
        // store into one ColorProperty.
        if (theme_attr != null || fill_attr != null) {
            ColorProperty background_color = ColorHandler.parseColor(theme_attr, attrs.getValue(prefix + "themeFillTint"), attrs.getValue(prefix + "themeFillShade"), fill_attr, this.themeRef.get());
            this.shadeObserverRef.get().setBackgroundColor(background_color);
        }
        // parse shading color
        ColorProperty color = ColorHandler.parseColorProperty(attrs, parser, "color", this.themeRef.get());
        // The foreground color is reported only when parseColorProperty returns a value. A null
        // result leaves the observer's color untouched.
        if (color != null)
            this.shadeObserverRef.get().setColor(color);

        // The pattern comes from val. A missing attribute or a name outside the table leaves the
        // observer's pattern unchanged; "pct25", for example, is reported as IntProperty 20.
        String v = attrs.getValue(prefix + "val");
        if (v == null)
            return;
        Integer pattern = shadingValues.get(v);
        if (pattern == null) return;

        this.shadeObserverRef.get().setPattern(IntProperty.of(pattern));
    }

    /**
     * Callback target for the three shading values; for a given element any of these setters may
     * go uncalled.
     */
    public interface ShadingObserver {
        /**
         * @param color_property color property
         */
        void setColor(ColorProperty color_property);

        /**
         * @param background_color_property background color property
         */
        void setBackgroundColor(ColorProperty background_color_property);

        /**
         * @param pattern_property pattern_property
         */
        void setPattern(IntProperty pattern_property);
    }
}
