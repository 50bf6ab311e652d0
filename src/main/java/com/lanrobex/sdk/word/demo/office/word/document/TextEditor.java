/*
 * Stories are reached separately: getMainStory gives the EditActions sink for body text, while
 * header, footer, footnote, endnote and comment stories each come as an IndexedTextLoader. Styles,
 * fonts, pictures, lists, default paragraph and character properties and the password are
 * registered alongside them.
 */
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

   int addPicture(ImageSource image);

   int addListProperties(ListProperties list);

   int addStyle(StyleBase style);

   IndexedTextLoader getCommentStory();

   IndexedTextLoader getEndnoteStory();

   int findFontName(String name);

   IndexedTextLoader getHeaderStory();

   IndexedTextLoader getFootnoteStory();

   IndexedTextLoader getFooterStory();

   EditActions getMainStory();

   int getStyleIndex(String name);

   int findStyleName(String name);

   void initStyles();

   void setDefaultParagraphProperties(ElementProperties properties);

   void setDefaultCharacterProperties(ElementProperties properties);

   void setElementProperties(ElementProperties properties);

   void setDocumentPassword(String password);
}
