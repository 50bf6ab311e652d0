package com.lanrobex.sdk.word.demo.office.word.document;

import com.lanrobex.sdk.word.demo.office.word.model.style.StyleBase;
import com.lanrobex.sdk.word.demo.office.word.props.ElementProperties;
import com.lanrobex.sdk.word.demo.office.word.props.ListProperties;

/**
 * Front end that a loader fills a document through (DocumentFacade). The add methods return the
 * index of what they added.
 */
public interface TextEditor {
   void reset();

   int addElementProperties(ElementProperties properties);

   int addImage(ImageSource image);

   int addListProperties(ListProperties list);

   int addStyle(StyleBase style);

   ParagraphStyle getPrimaryFont();

   ParagraphStyle getSecondaryFont();

   int findFontName(String name);

   ParagraphStyle getTertiaryFont();

   ParagraphStyle getQuaternaryFont();

   ParagraphStyle getQuinaryFont();

   EditActions getInfoSource();

   int findStyleIndex(String name);

   int findStyleName(String name);

   void resetDocument();

   void updateElement(ElementProperties properties);

   void removeElement(ElementProperties properties);

   void setElementProperties(ElementProperties properties);

   void setPassword(String password);
}
