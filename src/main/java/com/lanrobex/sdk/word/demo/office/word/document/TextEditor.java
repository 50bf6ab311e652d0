package com.lanrobex.sdk.word.demo.office.word.document;

import com.lanrobex.sdk.word.demo.office.word.model.style.StyleBase;
import com.lanrobex.sdk.word.demo.office.word.props.ElementProperties;
import com.lanrobex.sdk.word.demo.office.word.props.ListProperties;

/**
 * Every lookup here returns an int index rather than an object. The value for a name, style or
 * image that is not present is not fixed here.
 */
public interface TextEditor {
   void clear();

   int indexOf(ElementProperties properties);

   int indexOfImage(ImageSource image);

   int indexOfList(ListProperties list);

   int indexOfStyle(StyleBase style);

   ParagraphStyle getDefaultParagraphStyle();

   ParagraphStyle getDefaultSpanStyle();

   int indexOfFont(String name);

   ParagraphStyle getHeaderStyle();

   ParagraphStyle getFooterStyle();

   ParagraphStyle getListStyle();

   EditActions getActions();

   int indexOfFontName(String name);

   int indexOfStyleName(String name);

   void flush();

   void applyParagraph(ElementProperties properties);

   void applyCharacter(ElementProperties properties);

   void applySpan(ElementProperties properties);

   void setFontName(String name);
}
