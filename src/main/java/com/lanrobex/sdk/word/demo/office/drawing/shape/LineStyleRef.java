/*
 * Turns a line reference element into a LineStyle. startElement copies the theme line style picked
 * by idx. The inherited ColorParser then reports a colour through StyleColorConsumer.setColor,
 * which overwrites the colour of that copy. Finally endElement hands the result to the
 * LineChoiceConsumer. The consumer object carries the style between these calls.
 */
package com.lanrobex.sdk.word.demo.office.drawing.shape;

import com.lanrobex.sdk.word.demo.graphics.Color2;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.ooxml.drawing.theme.LineStyle;
import com.lanrobex.sdk.word.demo.office.theme.ThemeStore;

import org.xml.sax.Attributes;

/**
 * class containing line reference information
 *
 */

public class LineStyleRef extends ColorParser
   {
   public static class StyleColorConsumer implements ColorParser.ColorConsumer
      {
      LineChoiceConsumer lineConsumer;
      LineStyle styleColor;

      public StyleColorConsumer(LineChoiceConsumer lineConsumer)
         {
         this.lineConsumer = lineConsumer;
         }

      @Override
      public void setColor(String type, Color2 c)
         {
         // A colour reported when no idx was read is dropped.
         if (styleColor == null) return;
         styleColor.color = c;
         }

      @Override
      public Color2 getSchemeColor(String schemeColor)
         {
         return lineConsumer.getTheme().findColor(schemeColor);
         }

      @Override
      public ThemeStore getTheme()
         {
         return lineConsumer.getTheme();
         }
      }

   public LineStyleRef(LineChoiceConsumer lineConsumer)
      {
      super(new StyleColorConsumer(lineConsumer));
      }

   @Override
   protected void endElement(OOXMLParser parser) throws OOXMLException
      {
      // Calling super first lets ColorParser finish before the style is handed on.
      super.endElement(parser);
      // The cast holds because the only constructor passes a StyleColorConsumer to ColorParser.
      StyleColorConsumer styleConsumer = (StyleColorConsumer) consumer;
      if (styleConsumer.styleColor == null) return;
      styleConsumer.lineConsumer.addLine(styleConsumer.styleColor);
      }

   @Override
   public void startElement(String name, Attributes atts, OOXMLParser parser) throws OOXMLException
      {
      String index = getAttribute(atts, "idx", parser);
      // Without idx, styleColor keeps its earlier value, which is null on first use, and in that
      // case no line is added.
      if (index != null)
         {
         StyleColorConsumer styleConsumer = (StyleColorConsumer) consumer;
         // idx is 1-based in the document
         styleConsumer.styleColor = styleConsumer.lineConsumer.getTheme().getLineStyle(Integer.parseInt(index) - 1).copy();
         }
      super.startElement(name, atts, parser);
      }
   }
