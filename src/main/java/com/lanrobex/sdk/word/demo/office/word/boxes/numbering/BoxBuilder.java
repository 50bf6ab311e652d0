package com.lanrobex.sdk.word.demo.office.word.boxes.numbering;

import com.lanrobex.sdk.word.demo.office.word.document.DocumentModel;
import com.lanrobex.sdk.word.demo.office.word.layout.box.Box;
import com.lanrobex.sdk.word.demo.office.word.layout.box.BoxIterator;
import com.lanrobex.sdk.word.demo.office.word.layout.box.TableBox;
import com.lanrobex.sdk.word.demo.office.word.layout.box.TableCellBox;
import com.lanrobex.sdk.word.demo.office.word.layout.box.TextBox;
import com.lanrobex.sdk.word.demo.office.word.layout.box.VerticalLayoutBox;
import com.lanrobex.sdk.word.demo.office.word.props.PropertyType;

/**
 * Builds the box model for a span of text of the document.
 */
public class BoxBuilder
{
   /**
    * Start of the text span still to be built. Filling advances it as text is taken into boxes.
    */
   int offset;

   /**
    * Length of the span still to be built. Filling reduces it with each insertion, so a value of 0
    * or less means nothing is left.
    */
   int length;

   DocBoxesModel boxesModel;

   /**
    * Set while a table or its appended cells are filled, whenever a cell carries property 519. It
    * decides whether partial merges must be linked afterwards.
    */
   private boolean hasTableCellMarker;

   /**
    * true means last insertion created a new paragraph
    */
   public boolean paragraphAdded;

   /**
    * Fill a table box with the cells and rows of the table located at textOffset
    * 
    * @return length of the text covered by the added cells
    */
   private int fillTable(TableBox tableBox, int textOffset, int tableLevel)
   {
      int length = 0;
      boolean outerTableCellMarker = hasTableCellMarker;
      hasTableCellMarker = false;

      // Clamped to the span end, so a table running past the span is built only up to that end.
      int tableLength = propertyLength(textOffset, tableLevel, PropertyType.tableProperties);
      int currentOffset = textOffset;
      while (currentOffset < textOffset + tableLength)
      {
         int rowEnd = currentOffset
               + propertyLength(currentOffset, tableLevel, PropertyType.tableRowProperties);
         while (currentOffset < rowEnd)
         {
            TableCellBox tableCell = createTableCell(currentOffset, tableLevel);
            int cellLength = tableCell.getLength();
            currentOffset += cellLength;
            length += cellLength;
            tableBox.insertCell(tableCell);
         }
         // Split only while rows remain, so no empty trailing row is opened after the last one.
         if (currentOffset < textOffset + tableLength)
         {
            // no cells left in row, but rows left in table
            tableBox.splitRow();
         }
      }
      if (hasTableCellMarker)
      {
         // setup partial merges
         tableBox.linkXAlignedMerges(textOffset, tableLevel, boxesModel.textDocument);
      }
      hasTableCellMarker = outerTableCellMarker;
      return length;
   }

   /**
    * fill a container box from textOffset with paragraph boxes and nested tables
    * 
    * @return length of the text covered by the added boxes
    */
   private int fillContainer(Box parentBox, BoxIterator boxIt, int textOffset, int tableLevel)
   {
      DocumentModel documentModel = boxesModel.textDocument;
      // Outside tables a container takes all of the remaining span. Inside a table it takes only
      // its cell, clamped to the span end.
      int cellLen = offset + length - textOffset;
      if (tableLevel > 0)
      {
         cellLen = propertyLength(textOffset, tableLevel, PropertyType.cellProperties);
      }
      int parPos = textOffset;
      while (parPos < textOffset + cellLen)
      {
         // Paragraphs at this table level or shallower become text boxes. A deeper level means a
         // nested table starts here, built one level down.
         if (documentModel.getTableNestingLevel(parPos) <= tableLevel)
         {
            int parLen = paragraphLength(parPos, PropertyType.paragraphProperties);
            TextBox paragraph = new TextBox();
            paragraph.setLength(parLen);
            boxIt.add(paragraph);
            paragraphAdded = true;
            parPos += parLen;
         }
         else
         {
            TableBox tableBox = createTable(parPos, tableLevel + 1);
            boxIt.add(tableBox);
            parPos += tableBox.getLength();
         }
      }
      return parPos - textOffset;
   }

   /**
    * check, if the insertion offset lies at or behind the end of the table cell found for it. Returns true if no
    * such cell is present.
    */
   private boolean isTableComplete(TableBox tableBox, int tableLevel)
   {
      // Document offset of the table containing the insertion offset. Iterator offsets inside the
      // table box are relative to it.
      int cellOffset = boxesModel.textDocument.findEntryIndex(
            this.offset,
            tableLevel,
            PropertyType.tableProperties);

      /*
       * get insert position within table box and determine if we are inside of a present table
       */
      TableBox.TableBoxIterator tableBoxIterator = (TableBox.TableBoxIterator) tableBox
            .iteratorAtTextOffset(this.offset - cellOffset);

      // No cell is found at the offset, for instance when it lies past the last cell. The last
      // cell is then checked instead.
      if (tableBoxIterator == null)
      {
         /*
          * try to append table by looking for a last box iterator
          */
         tableBoxIterator = (TableBox.TableBoxIterator) tableBox.lastIterator();
         if (tableBoxIterator == null || !tableBoxIterator.hasNext())
         {
            return true;
         }
      }

      cellOffset += tableBoxIterator.getCurrentOffset();
      // Example: cell at 40 with length 8 and offset 48 gives true, because the offset lies at the
      // cell end. An offset of 45 gives false.
      return cellOffset + propertyLength(cellOffset, tableLevel, PropertyType.cellProperties) <= this.offset;
   }

   private TableCellBox createTableCell(int textOffset, int tableLevel)
   {
      TableCellBox tableCell = new TableCellBox();
      // Only cells with property 519 mark the table for linking partial merges.
      if (boxesModel.textDocument.getTableProperties(textOffset, tableLevel, PropertyType.cellProperties)
            .getProperty(519) != null)
      {
         hasTableCellMarker = true;
      }
      fillContainer(tableCell, tableCell.locateAtTextOffset(0), textOffset, tableLevel);
      return tableCell;
   }

   private TableBox createTable(int textOffset, int tableLevel)
   {
      TableBox tableBox = new TableBox();
      fillTable(tableBox, textOffset, tableLevel);
      return tableBox;
   }

   private int paragraphLength(int position, PropertyType type)
   {
      // Example: span 100..150 and a paragraph at 140 of length 20 gives 10, clipped to the span
      // end.
      int len = boxesModel.textDocument.countToEnd(position, type);
      if (position + len > offset + length)
      {
         len = offset + length - position;
      }
      return len;
   }

   /**
    * get length for a box covered by specific properties, limited to the end of the text span
    */
   private int propertyLength(int textOffset, int tableLevel, PropertyType properties)
   {
      int propLength = boxesModel.textDocument.countUntilNext(
            textOffset,
            tableLevel,
            properties);
      if (textOffset + propLength > offset + length)
      {
         propLength = offset + length - textOffset;
      }
      return propLength;
   }

   /**
    * Reset per call. After the call, paragraphAdded tells whether this span created a new
    * paragraph.
    */
   public void build(DocBoxesModel model, int startOffset, int spanLength)
   {
      boxesModel = model;
      offset = startOffset;
      length = spanLength;
      paragraphAdded = false;
      buildRoot();
      // Releases the model, so the builder holds no reference to it between builds.
      boxesModel = null;
   }

   private int appendToTable(TableBox tableBox, int textOffset, int tableLevel)
   {
      int tmpAppendLength = 0;
      /*
       * get insert position within table box and determine if we are inside of a present table
       */
      TableBox.TableBoxIterator tableBoxIterator = (TableBox.TableBoxIterator) tableBox
            .iteratorAtTextOffset(textOffset);

      if (tableBoxIterator == null)
      {
         /*
          * try to append table by looking for a last box iterator
          */
         tableBoxIterator = (TableBox.TableBoxIterator) tableBox.lastIterator();
      }
      // Cell offsets of the table box iterator are relative to this start.
      int tableBeginOffset = boxesModel.textDocument.findEntryIndex(
            this.offset,
            tableLevel,
            PropertyType.tableProperties);

      if (tableBoxIterator != null && tableBoxIterator.hasNext())
      {
         int currentBoxBeginOffset = tableBeginOffset + tableBoxIterator.getCurrentOffset();
         int currentBoxLength = propertyLength(
               currentBoxBeginOffset,
               tableLevel,
               PropertyType.cellProperties);
         // The offset lies inside the cell at the iterator. That cell is completed first, before
         // any new cells are appended.
         if (this.offset < currentBoxBeginOffset + currentBoxLength)
         {
            /*
             * insertion offset lies inside the current cell - fill that cell up to its end first
             */
            VerticalLayoutBox verticalLayoutBox = (VerticalLayoutBox) tableBoxIterator.nextBox();
            // The span length is narrowed to the rest of this cell, so the nested fill stops at
            // the cell end. Example: a cell ending 4 after the offset with 10 left gives 4 here,
            // and 6 again after restoring.
            int tmpLength = length;
            this.length = (currentBoxBeginOffset + currentBoxLength - offset);
            int appendLength = fillBox(
                  verticalLayoutBox,
                  this.offset - currentBoxBeginOffset,
                  tableLevel);
            this.length = tmpLength - appendLength;
            this.offset += appendLength;
            tableBoxIterator.adjustLength(appendLength);
            tmpAppendLength = appendLength;
         }
      }
      // The whole span went into the existing cell.
      if (length <= 0)
      {
         /*
          * everything utilized till box end - nothing more to append
          */
         return tmpAppendLength;
      }

      int currentOffset = this.offset;
      int appendBeginOffset = currentOffset;
      hasTableCellMarker = false;

      int tableEndOffset = tableBeginOffset
            + propertyLength(tableBeginOffset, tableLevel, PropertyType.tableProperties);
      // The append never goes beyond the span end.
      if (tableEndOffset > this.offset + length)
      {
         tableEndOffset = this.offset + length;
      }

      while (currentOffset < tableEndOffset)
      {
         int tableRowBeginOffset = boxesModel.textDocument.findEntryIndex(
               currentOffset,
               tableLevel,
               PropertyType.tableRowProperties);

         // The first appended row, if it starts here and is not the table's first row, begins a
         // new row box. Later rows are split at the end of the previous row.
         if (tableRowBeginOffset != tableBeginOffset && tableRowBeginOffset == currentOffset
               && currentOffset == appendBeginOffset)
         {
            // new row is beginning here
            tableBox.splitRow();
         }
         int tableRowEndOffset = currentOffset
               + propertyLength(currentOffset, tableLevel, PropertyType.tableRowProperties);
         if (tableRowEndOffset > tableEndOffset)
         {
            tableRowEndOffset = tableEndOffset;
         }

         while (currentOffset < tableRowEndOffset)
         {
            int tmpLength = this.length;
            // Narrowed to one cell, so the clamps in propertyLength keep the new cell inside it.
            // Restored after the cell, minus what the cell took.
            this.length = propertyLength(currentOffset, tableLevel, PropertyType.cellProperties);
            TableCellBox tableCell = createTableCell(currentOffset, tableLevel);
            int appendLength = tableCell.getLength();
            currentOffset += appendLength;
            this.length = tmpLength - appendLength;
            this.offset += appendLength;
            tmpAppendLength += appendLength;
            tableBox.insertCell(tableCell);
            TableBox.TableBoxIterator cellBoxIterator = tableBox.iteratorOfCell(tableCell);
            if (cellBoxIterator != null)
            {
               cellBoxIterator.adjustLength(appendLength);
            }
         }
         // Split only if the row ended before the table end. This keeps a row that is still open
         // at the span end unsplit.
         if (tableRowEndOffset < tableEndOffset && currentOffset >= tableRowEndOffset)
         {
            // no cells left in row, but rows left in table
            tableBox.splitRow();
         }
      }

      if (hasTableCellMarker)
      {
         // setup partial merges
         tableBox.linkXAlignedMerges(tableBeginOffset, tableLevel, boxesModel.textDocument);
         // Cleared so the flag does not carry over to a later table.
         hasTableCellMarker = false;
      }
      return tmpAppendLength;
   }

   /**
    * insert text into box using the logic of row merging and box splitting
    * 
    * @return length of the text added to the row
    */
   private int insertTextIntoRow(Box parentBox,
         BoxIterator boxIt,
         TextBox row,
         int offsetInRow)
   {
      int textInserted = 0;

      DocumentModel documentModel = boxesModel.textDocument;

      // determine new overall row length by adding pure text length missing in
      // row

      int prevParTextLen = 0;
      // Text length of the paragraph holding the character before the offset, less one.
      if (offset > 0)
      {
         prevParTextLen = documentModel.countToEnd(
               offset - 1,
               PropertyType.paragraphProperties) - 1;
      }
      // Nothing came from the preceding paragraph, so the paragraph at the offset is measured
      // instead.
      if (prevParTextLen == 0)
      {
         prevParTextLen = documentModel.countToEnd(
               offset,
               PropertyType.paragraphProperties);
      }
      boolean needToSplitAtEndOfParagraph = false;
      // Clamped to the span. Splitting at the paragraph end is needed only when the whole
      // paragraph fits into the span.
      if (prevParTextLen > length)
      {
         prevParTextLen = length;
      }
      else
      {
         needToSplitAtEndOfParagraph = true;
      }

      if (prevParTextLen > 0)
      {
         row.setLength(prevParTextLen + row.getLength());
         offset += prevParTextLen;
         length -= prevParTextLen;
         textInserted += prevParTextLen;
         offsetInRow += prevParTextLen;
         boxIt.adjustLength(prevParTextLen);
         boxIt.getCurrentBox();
      }

      // The offset in the row must stay below the row length after growing the row.
      if (offsetInRow >= row.getLength())
      {
         // offset must lie inside the row
         throw new AssertionError();
      }
      else if (offsetInRow > 0 && (length > 0 || needToSplitAtEndOfParagraph == true))
      {
         // The row is split at offsetInRow and the tail moves into a new text box. Example: row 10
         // with offset 4 leaves the row at 4 and a new box of 6.
         synchronized (parentBox)
         {

            // split text box by creating text box and paragraph at offset
            TextBox textBox = new TextBox();

            textBox.setLength(row.getLength() - offsetInRow);

            // shorten row
            row.setLength(offsetInRow);

            // reverse adding of the length moved to the new text box
            boxIt.adjustLength(-textBox.getLength());
            // The new box is placed after the row. Stepping back leaves the iterator at the row.
            boxIt.next();
            boxIt.add(textBox);
            boxIt.previous();

            // inserted a paragraph, too
            paragraphAdded = true;
         }
      }

      return textInserted;
   }

   /**
    * Add missing table content at the insertion offset, either by appending to the table or by filling the cell at
    * the offset and the following rows.
    * 
    * @return length of the added text, or -1 if the box before the offset is no vertical layout box
    */
   private int fillTableBox(TableBox tableBox, int textOffset, int tableLevel)
   {
      int dLength = 0;

      // Past the last cell, or no cell at all: append rows and cells. Otherwise fill the cell at
      // the offset first, then the rest of the table.
      if (isTableComplete(tableBox, tableLevel))
      {
         dLength = appendToTable(tableBox, textOffset, tableLevel);
      }
      else
      {
         BoxIterator baseBoxIterator = tableBox.iteratorAtTextOffset(textOffset);
         // An offset at the table's end, as the look-back below a table gives, starts no cell: the
         // iterator then stands past the last cell, which the branch after the next one fills.
         if (baseBoxIterator == null)
         {
            baseBoxIterator = tableBox.lastIterator();
            baseBoxIterator.next();
         }
         boolean noNext = true;
         if (baseBoxIterator.hasNext())
         {
            int offsetInTableBox = (textOffset - baseBoxIterator.getCurrentOffset());
            noNext = false;
            int appendLength = fillBox(
                  (VerticalLayoutBox) baseBoxIterator.next(),
                  offsetInTableBox,
                  tableLevel);
            baseBoxIterator.adjustLength(appendLength);
            dLength += appendLength;
         }

         if (noNext && baseBoxIterator.hasPrevious())
         {
            /*
             * there is no next table box present - stop by test of previous box
             */
            Box baseBox = baseBoxIterator.previous();
            if (baseBox instanceof VerticalLayoutBox == false)
            {
               /*
                * stop filling since table box is no vertical layout box container
                */
               return -1;
            }

            /*
             * test content of vertical layout box
             */
            if (propertyLength(this.offset - 1, tableLevel, PropertyType.cellProperties) > 0)
            {
               int appendLength = fillBox((VerticalLayoutBox) baseBox, baseBox.getLength(), tableLevel);
               baseBoxIterator.adjustLength(appendLength);
               dLength += appendLength;
            }
            baseBoxIterator.next();
         }

         /*
          * fill all table rows till end of table in document model is reached
          */
         if (this.length > 0)
         {
            // fillTable leaves offset and length alone, so they are advanced here by what it
            // covered.
            tableBox.setInsertPosition((TableBox.TableBoxIterator) baseBoxIterator);
            int l = fillTable(tableBox, this.offset, tableLevel);
            this.offset += l;
            this.length -= l;
            dLength += l;
         }
      }

      return dLength;
   }

   /**
    * fill the root box starting at the current offset
    */
   private void buildRoot()
   {
      int startOffset = offset;
      fillBox((VerticalLayoutBox) boxesModel.rootBox, startOffset, 0);
   }

   /**
    * fill a vertical layout box with the text starting at offsetInBox
    * 
    * @return length of the inserted text
    */
   private int fillBox(VerticalLayoutBox box, int offsetInBox, int tableLevel)
   {
      int textInserted = 0;

      VerticalLayoutBox.VerticalLayoutIterator boxIterator = box.locateAtTextOffset(offsetInBox);
      boolean checkForPrevTable = true;

      // The offset lies inside an existing child, so that child takes the text. The look-back for
      // a table ending at the offset is then skipped.
      if (boxIterator.hasNext())
      {
         int offsetInChild = offsetInBox - boxIterator.getCurrentOffset();
         checkForPrevTable = false;
         Box childBox = boxIterator.getCurrentBox();
         if (childBox instanceof TextBox)
         {
            textInserted += insertTextIntoRow(
                  box,
                  boxIterator,
                  (TextBox) childBox,
                  offsetInChild);
         }
         else if (childBox instanceof TableBox)
         {
            int i = fillTableBox((TableBox) childBox, offsetInChild, tableLevel + 1);
            // Grows the table's length in the box iterator by what was added inside it.
            boxIterator.adjustLength(i);
            textInserted += i;
            boxIterator.nextBox();
         }
      }

      /*
       * look back to the previous box if there is a table ending exactly at desired offset
       */
      if (checkForPrevTable && boxIterator.hasPrevious())
      {
         Box baseBox = boxIterator.previousBox();
         if (baseBox instanceof TableBox)
         {
            /*
             * test for existing text inside of table document model
             */
            if (propertyLength(this.offset - 1, tableLevel + 1, PropertyType.tableProperties) > 0)
            {
               int i = fillTableBox((TableBox) baseBox, baseBox.getLength(), tableLevel + 1);
               boxIterator.adjustLength(i);
               textInserted += i;
            }
         }
         boxIterator.nextBox();
      }

      // fillContainer leaves offset and length alone, so they are advanced here.
      if (length > 0)
      {
         /*
          * fill the remaining text into the box
          */
         int insertedTextLen = fillContainer(box, boxIterator, this.offset, tableLevel);
         textInserted += insertedTextLen;
         this.offset += insertedTextLen;
         this.length -= insertedTextLen;
      }

      return textInserted;
   }

}
