/*
 * Sends each ln child of lnStyleLst to a LineParser. Its consumer appends every parsed LineStyle
 * to the ThemeStore in the order reported, so getLineStyle can later fetch them by position.
 */
package com.lanrobex.sdk.word.demo.office.theme;

import com.lanrobex.sdk.word.demo.office.drawing.shape.LineChoiceConsumer;
import com.lanrobex.sdk.word.demo.office.drawing.shape.LineParser;
import com.lanrobex.sdk.word.demo.office.ooxml.drawing.theme.LineStyle;
import com.lanrobex.sdk.word.demo.office.ooxml.MapElementHandler;

import java.util.HashMap;

/**
 * Line style list
 */
public class LineStyleList 
extends MapElementHandler {

    /**
     * Line information consumer
     */
    public static class LinePropertiesConsumer
    implements LineChoiceConsumer {
        /**
         * The theme
         */
        ThemeStore theme;
    
        /**
         * Constructor
         * @param owner The Owner
         */
        public LinePropertiesConsumer(ThemeStore owner) {
            theme = owner;
        }
    
        @Override
        public void addLine(LineStyle prop) {
            theme.addLineStyle(prop);
        }
    
        @Override
        public ThemeStore getTheme() {
            return theme;
        }
    }

    /**
     * Constructor
     *
     * @param theme ThemeStore Object
     */
    public LineStyleList(ThemeStore theme)
    {
        super(null);
        LinePropertiesConsumer linePropertiesConsumer = new LinePropertiesConsumer(theme);
        HashMap h = new HashMap<>();
        h.put("ln", new LineParser(linePropertiesConsumer));
        // -1000 is the same id ThemePart assigns to the DrawingML main namespace, so ln is matched
        // in that namespace.
        childHandlers.put(-1000, h);
    }
    
}
