/*
 * Declares the position-based operations a document provides: finding the char, paragraph, piece
 * or section index for a position, reaching its FileInformationBlock and TextEditor, and inserting
 * list elements or element properties at a position.
 */
package com.lanrobex.sdk.word.demo.office.word.styles;

import com.lanrobex.sdk.word.demo.office.word.binary.FileInformationBlock;
import com.lanrobex.sdk.word.demo.office.word.document.TextEditor;
import com.lanrobex.sdk.word.demo.office.word.props.ElementProperties;
import com.lanrobex.sdk.word.demo.office.word.props.ListProperties;

public abstract interface DocumentModel
{
  public abstract void appendElement(ListProperties list, int position);

  public abstract int findCharIndex(int position);

  public abstract int findParagraphIndex(int position);

  public abstract int findPieceIndex(int position);

  public abstract int findSectionIndex(int position);

  public abstract TextEditor getDocumentInfo();

  public abstract FileInformationBlock getFileInformationBlock();

  public abstract void insertElement(ListProperties list, int position);

  public abstract void insertProperties(ElementProperties properties, int position);
}
