/*
 * Parses an underline element by turning its val keyword into an integer style and its colour
 * attributes into a ColorProperty, then hands both to a weakly held consumer. The keyword table is
 * static, so all instances share it; the first constructor builds it and later ones reuse it.
 * clearUnderlineValues drops the table. startElement looks keywords up in it, so a constructor
 * must rebuild it after any clear before the next element is parsed.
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

public class UnderlineHandler extends ElementHandler {
    public interface UnderlineConsumer {
        void setUnderlineColor(ColorProperty prop);

        void setUnderlineStyle(IntProperty value);
    }

    /**
     * Maps each val keyword to its numeric style id, for example "double" to 2 and "words" to 17.
     */
    static HashMap<String, Integer> underlineValues;

    protected WeakReference<UnderlineHandler.UnderlineConsumer> consumer;

    protected WeakReference<ThemeStore> theme;

    public static void clearUnderlineValues() {
        UnderlineHandler.underlineValues = null;
    }

    public UnderlineHandler(UnderlineHandler.UnderlineConsumer cons, ThemeStore adapter) {
        super("u");
        this.theme = new WeakReference<ThemeStore>(adapter);
        this.consumer = new WeakReference<UnderlineHandler.UnderlineConsumer>(cons);
        // The shared lookup table is built only once
        if (UnderlineHandler.underlineValues != null) {
            return;
        } else {
            final HashMap<String, Integer> values = new HashMap<String, Integer>();
            values.put("none", Integer.valueOf(0));
            values.put("dash", Integer.valueOf(5));
            values.put("dashDotDotHeavy", Integer.valueOf(12));
            values.put("dashDotHeavy", Integer.valueOf(13));
            values.put("dashedHeavy", Integer.valueOf(14));
            values.put("dashLong", Integer.valueOf(8));
            values.put("dashLongHeavy", Integer.valueOf(15));
            values.put("dotDash", Integer.valueOf(6));
            values.put("dotDotDash", Integer.valueOf(7));
            values.put("dotted", Integer.valueOf(4));
            values.put("dottedHeavy", Integer.valueOf(16));
            values.put("double", Integer.valueOf(2));
            values.put("single", Integer.valueOf(1));
            values.put("thick", Integer.valueOf(3));
            values.put("wave", Integer.valueOf(9));
            values.put("wavyDouble", Integer.valueOf(10));
            values.put("wavyHeavy", Integer.valueOf(11));
            values.put("words", Integer.valueOf(17));
            UnderlineHandler.underlineValues = values;
            return;
        }
    }

    @Override
    public void startElement(String name, Attributes attributes,
                               OOXMLParser parser) throws OOXMLException {
        super.startElement(name, attributes, parser);
        // If the consumer has been collected, the element is skipped entirely.
        if (this.consumer.get() == null) {
            return;
        }
        final String val = this.getAttribute(attributes, "val", parser);
        if (val != null) {
            // An unknown keyword gives null and leaves the style unset, but the colour is still
            // processed.
            final Integer underlineStyle = UnderlineHandler.underlineValues.get(val);
            if (underlineStyle != null)
                this.consumer.get().setUnderlineStyle(IntProperty.fromInt(underlineStyle.intValue()));
        }
        // The theme store comes from its weak reference, so it may be null. When no colour is
        // found, the consumer's underline colour is left unchanged.
        final ColorProperty color = ColorHandler.parseColorProperty(attributes, parser, "color", this.theme.get());
        if (color == null) {
            return;
        }
        this.consumer.get().setUnderlineColor(color);
    }
}
