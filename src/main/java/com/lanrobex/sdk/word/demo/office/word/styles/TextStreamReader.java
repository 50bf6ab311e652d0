/*
 * Walks document text character by character through a piece table, tracking each character
 * position (charPos) and its byte offset in the word stream (currentFc), and filling a
 * CompressedTextBuffer sector by sector. Two cursors track properties, one built on papxBinTable
 * and one on chpxBinTable, and the has-more methods compare their currentFc with this reader's.
 * seek must position the reader before getChar, since getChar relies on the pieceIndex, charPos
 * and buffer state that seek sets up.
 */
package com.lanrobex.sdk.word.demo.office.word.styles;

import com.lanrobex.sdk.word.demo.office.word.binary.CharFcMap;
import com.lanrobex.sdk.word.demo.office.word.binary.CompressedTextBuffer;
import com.lanrobex.sdk.word.demo.office.word.binary.PieceDescriptor;
import com.lanrobex.sdk.word.demo.office.word.binary.PieceTable;
import com.lanrobex.sdk.word.demo.office.word.binary.SectionFlags;
import com.lanrobex.sdk.word.demo.office.word.binary.SpanProperties;
import com.lanrobex.sdk.word.demo.office.word.model.style.ParagraphStyle;

import java.io.IOException;

public class TextStreamReader
{
  protected OleStream wordStream;
  /**
   * Stream offset of the next character, updated from the buffer after every getChar.
   */
  protected int currentFc;
  protected PieceTable pieceTable;
  protected CompressedTextBuffer buffer;
  TextPieceIterator textReader;
  TextPieceCursor spanReader;
  int charPos;
  int pieceIndex;

  public TextStreamReader(OleStream wordStream, DocumentModel document, PieceTable pieceTable, CharFcMap chpxBinTable, CharFcMap papxBinTable, OleStream dataStream)
  {
    this.wordStream = wordStream;
    this.buffer = new CompressedTextBuffer();
    this.textReader = new TextPieceIterator(wordStream, pieceTable, papxBinTable, document, dataStream);
    this.spanReader = new TextPieceCursor(wordStream, pieceTable, chpxBinTable, document);
    this.pieceTable = pieceTable;
  }

  // When the buffer runs dry, either moves on to the next piece or refills from the next sector of the current one.
  public char getChar()
    throws IOException
  {
    if (this.buffer.atEnd())
    {
      // cps[pieceIndex + 1] is where the current piece ends, so reaching it means the piece is
      // used up.
      if (this.charPos >= this.pieceTable.cps[(1 + this.pieceIndex)])
      {
        advancePiece();
        char ch = this.buffer.getChar();
        this.currentFc = this.buffer.next();
        this.charPos = (1 + this.charPos);
        return ch;
      }
      // Same piece, next sector: the limit is the characters left in the piece, so a piece ending
      // at 1000 with charPos 300 allows 700.
      this.buffer.openRange(this.wordStream, 1 + this.buffer.sectorIndex);
      this.buffer.setLimit(this.pieceTable.cps[(1 + this.pieceIndex)] - this.charPos);
    }
    char ch = this.buffer.getChar();
    this.currentFc = this.buffer.next();
    this.charPos = (1 + this.charPos);
    return ch;
  }

  public SectionFlags getCharacterProperties()
    throws IOException
  {
    return this.textReader.readRun();
  }

  public SpanProperties getSpanProperties(ParagraphStyle spanStyle)
    throws IOException
  {
    return this.spanReader.readCharProps(spanStyle);
  }

  public void setDocumentTable(PropertyStack table)
    throws IOException
  {
    this.textReader.readInto(table);
  }

  public boolean hasMoreText()
  {
    boolean hasMore;
    // Returns false once this reader's offset matches the text cursor's, and true otherwise.
    if (this.currentFc == this.textReader.currentFc)
      hasMore = false;
    else
      hasMore = true;
    return hasMore;
  }

  public boolean hasMoreSpans()
  {
    boolean hasMore;
    if (this.currentFc == this.spanReader.currentFc)
      hasMore = false;
    else
      hasMore = true;
    return hasMore;
  }

  protected void advancePiece()
    throws IOException
  {
    this.pieceIndex = (1 + this.pieceIndex);
    loadPiece();
  }

  protected void loadPiece()
    throws IOException
  {
    // An index equal to the piece count means the last piece has been passed, so nothing is
    // loaded; an index beyond it means the table is inconsistent.
    if (this.pieceIndex != this.pieceTable.pieces.length)
    {
      if (this.pieceIndex > this.pieceTable.pieces.length)
        throw new CorruptDocumentException();
      PieceDescriptor pieceDescriptor = this.pieceTable.pieces[this.pieceIndex];
      this.currentFc = pieceDescriptor.getFc();
      int sector = this.currentFc / 512;
      // Reopens the buffer only when the piece starts in another 512-byte sector, and keeps the
      // loaded one otherwise.
      if (this.buffer.sectorIndex != sector)
        this.buffer.open(this.wordStream, sector, pieceDescriptor.isCompressedFlag());
      // Limits the range to this piece's character count, cps[i + 1] - cps[i].
      this.buffer.seekRange(this.currentFc, this.pieceTable.cps[(1 + this.pieceIndex)] - this.pieceTable.cps[this.pieceIndex]);
    }
  }

  public void seekText()
    throws IOException
  {
    this.textReader.advance();
  }

  public void seekSpan()
    throws IOException
  {
    // Advances the character cursor only when this reader has caught up with it.
    if (this.currentFc == this.spanReader.currentFc)
      this.spanReader.advance();
  }

  public void seek(int cp)
    throws IOException
  {
    this.charPos = cp;
    this.pieceIndex = this.pieceTable.findPieceIndex(cp);
    if (this.pieceIndex < this.pieceTable.pieces.length)
    {
      PieceDescriptor pieceDescriptor = this.pieceTable.pieces[this.pieceIndex];
      int bytesPerChar;
      // Bytes per character follow the flag: false counts 1, true counts 2. Example: with fc 2048,
      // a piece starting at cp 100, cp 110 and the flag true, the offset is 2068, which is in
      // sector 4.
      if (!pieceDescriptor.isCompressedFlag())
        bytesPerChar = 1;
      else
        bytesPerChar = 2;
      this.currentFc = (pieceDescriptor.getFc() + bytesPerChar * (cp - this.pieceTable.cps[this.pieceIndex]));
      int sector = this.currentFc / 512;
      if (this.buffer.sectorIndex != sector)
        this.buffer.open(this.wordStream, sector, pieceDescriptor.isCompressedFlag());
      this.buffer.seekRange(this.currentFc, this.pieceTable.cps[(1 + this.pieceIndex)] - this.pieceTable.cps[this.pieceIndex]);
      // Both property cursors move to the same cp, so their offsets line up with currentFc for the
      // has-more checks.
      this.spanReader.seekTo(cp);
      this.textReader.seekTo(cp);
      return;
    }
    throw new CorruptDocumentException();
  }
}
