package com.lanrobex.sdk.word.demo.office.word.boxes.numbering;

import com.lanrobex.sdk.word.demo.office.word.text.TextRange;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class TextRangeList
{
   /**
    * Ranges are kept in ascending start order, merged where they touch. The early exits of the
    * searches below rely on this.
    */
   List<TextRange> ranges = new LinkedList<TextRange>();

   /**
    * Get text range which contains this offset, otherwise the nearest range located before or after this offset
    */
   public TextRange findRangeAt(int textOffset)
   {
      Iterator<TextRange> rangeIterator = ranges.iterator();
      TextRange lastRange = null;
      while (rangeIterator.hasNext())
      {
         TextRange textRange = rangeIterator.next();
         // Returns the containing range. Otherwise the nearer neighbour is returned, and a tie
         // goes to the preceding range. Example: last range ending at 5, next starting at 10,
         // offset 7: 2 <= 3 returns the preceding one. An empty list gives null.
         if (textRange.contains(textOffset))
         {
            return textRange;
         }
         else if (textOffset >= textRange.getStart())
         {
            lastRange = textRange;
         }
         else if (lastRange != null
               && textOffset - lastRange.getEnd() <= textRange.getStart() - textOffset)
         {
            return lastRange;
         }
         else
         {
            return textRange;
         }
      }
      return lastRange;
   }

   /**
    * return textOffset if it is contained by a TextRange, otherwise the offset just before the first range starting
    * after textOffset, or Integer.MAX_VALUE if there is no such range.
    */
   public int distanceToRange(int textOffset)
   {
      int distance = textOffset;
      Iterator<TextRange> rangeIterator = ranges.iterator();
      while (rangeIterator.hasNext())
      {
         TextRange textRange = rangeIterator.next();
         if (textRange.contains(textOffset))
         {
            return distance;
         }
         else if (textOffset < textRange.getStart())
         {
            // Example: offset 3 and a next range starting at 8 gives 7.
            return textRange.getStart() - 1;
         }
      }
      return Integer.MAX_VALUE;
   }

   /**
    * inserts a text range of textLen at startOffset, merges it with touching ranges and shifts all following ranges
    * by textLen.
    */
   public void insertRange(int startOffset, int textLen)
   {
      ListIterator<TextRange> rangeIterator = ranges.listIterator();
      // The loop calls next() on the first range ending after startOffset too, so the iterator
      // stops just past that range, or at the end.
      while (rangeIterator.hasNext() && rangeIterator.next().getEnd() <= startOffset)
      {
         /*
          * find text range before or containing the range to add.
          */
      }

      // hasPrevious is false only when the list is empty.
      if (rangeIterator.hasPrevious())
      {
         TextRange textRange = rangeIterator.previous();
         if (startOffset >= textRange.getStart())
         {
            // The range grows to cover the inserted text and its own tail after the insertion
            // point. Example: end 20, insert 5 at 15 gives extendRange(15, 10).
            textRange.extendRange(startOffset, textLen + textRange.getEnd() - startOffset);
         }
         else
         {
            // The new range goes in before the found range, and previous() makes it the range to
            // merge into.
            rangeIterator.add(new TextRange(startOffset, textLen));
            textRange = rangeIterator.previous();
         }

         /*
          * join preceding ranges with the range
          */
         TextRange nextRange;
         while (rangeIterator.hasPrevious())
         {
            nextRange = rangeIterator.previous();
            if (nextRange.getEnd() < textRange.getStart())
            {
               rangeIterator.next();
               break;
            }
            textRange.unionWith(nextRange);
            rangeIterator.remove();
         }

         // Steps past the merged range, so only followers are visited.
         rangeIterator.next();
         /*
          * join successor range with new range.
          */
         while (rangeIterator.hasNext())
         {
            nextRange = rangeIterator.next();
            // Followers are shifted by textLen before the overlap test, because the insertion
            // pushes them back.
            nextRange.shift(textLen);
            if (nextRange.getStart() > textRange.getEnd())
            {
               break;
            }
            textRange.unionWith(nextRange);
            rangeIterator.remove();
         }
         /*
          * shift all remaining ranges
          * 
          * shifting this ranges does not break their offset ordering
          */
         while (rangeIterator.hasNext())
         {
            nextRange = rangeIterator.next();
            nextRange.shift(textLen);
         }
      }
      else
      {
         /*
          * list is empty - add the range as the only one
          */
         rangeIterator.add(new TextRange(startOffset, textLen));
      }
   }

   /**
    * add a new text range to range list, merging it with overlapping ranges.
    */
   public void addRange(int startOffset, int textLen)
   {
      ListIterator<TextRange> rangeIterator = ranges.listIterator();
      while (rangeIterator.hasNext() && rangeIterator.next().getEnd() <= startOffset)
      {
         /*
          * find text range before or containing the range to add.
          */
      }

      if (rangeIterator.hasPrevious())
      {
         TextRange textRange = rangeIterator.previous();
         // The new range reaches the found range's start, so it is merged into that range instead
         // of being added before it.
         if (startOffset + textLen >= textRange.getStart())
         {
            textRange.extendRange(startOffset, textLen);
         }
         else
         {
            rangeIterator.add(new TextRange(startOffset, textLen));
            textRange = rangeIterator.previous();
         }

         /*
          * join preceding ranges with the range
          */
         TextRange tmpRange = null;
         while (rangeIterator.hasPrevious())
         {
            tmpRange = rangeIterator.previous();
            if (tmpRange.getEnd() < textRange.getStart())
            {
               rangeIterator.next();
               break;
            }
            textRange.unionWith(tmpRange);
            rangeIterator.remove();
         }

         rangeIterator.next();
         /*
          * join successor ranges with new range.
          */
         while (rangeIterator.hasNext())
         {
            tmpRange = rangeIterator.next();
            if (tmpRange.getStart() <= textRange.getEnd())
            {
               textRange.unionWith(tmpRange);
               rangeIterator.remove();
            }
         }
      }
      else
      {
         rangeIterator.add(new TextRange(startOffset, textLen));
      }
   }

   /**
    * set textRange to the range containing textOffset, or to the gap between the ranges around textOffset (with length
    * -1 if no range follows)
    * 
    * @return false if a range containing textOffset was copied to textRange, true otherwise
    */
   public boolean locateRange(int textOffset, TextRange textRange)
   {
      TextRange tmpRange = null;
      int currentOffset = 0;
      Iterator<TextRange> tmpIterator = ranges.iterator();
      while (tmpIterator.hasNext())
      {
         tmpRange = tmpIterator.next();
         // A containing range is copied only when textRange is non-null.
         if (tmpRange.contains(textOffset) && textRange != null)
         {
            textRange.copyFrom(tmpRange);
            return false;
         }
         else if (textOffset >= tmpRange.getStart())
         {
            currentOffset = tmpRange.getEnd();
         }
         else
         {
            if (textRange != null)
            {
               // The gap runs from the end of the preceding range, or 0 if none, to the next
               // start.
               textRange.set(currentOffset, tmpRange.getStart() - currentOffset);
            }
            return true;
         }
      }
      if (textRange != null)
      {
         textRange.set(currentOffset, -1);
      }
      return true;
   }

   public boolean isRangeFree(int startTextOffset, int textLength)
   {
      Iterator<TextRange> tmpIterator = ranges.iterator();
      while (tmpIterator.hasNext())
      {
         TextRange tmpRange = tmpIterator.next();
         // Half-open test: a range touching the text at either end counts as free. Example: range
         // 5..10 with text at 10, length 3 gives true.
         if (tmpRange.getStart() < startTextOffset + textLength
               && startTextOffset < tmpRange.getEnd())
         {
            /*
             * text range and given text are intersecting
             */
            return false;
         }
         else if (startTextOffset + textLength < tmpRange.getStart())
         {
            /*
             * text range starts behind the given text - no later range can intersect
             */
            break;
         }
         /*
          * text range lies before the given text. Maybe the next text range is intersecting?
          */
      }
      return true;
   }

   @Override
   public String toString()
   {
      Iterator<TextRange> childIt = ranges.iterator();
      StringBuilder sb = new StringBuilder();
      sb.append(getClass().getSimpleName()).append(" childs[");
      int count = 0;
      while (childIt.hasNext())
      {
         TextRange br = childIt.next();
         sb.append(count++).append("-(");
         sb.append(br).append(")");
      }

      return sb.toString();
   }

   /**
    * remove textual range starting at offset textStartOffset and spanning textLen characters.
    */
   public void removeRange(int textStartOffset, int textLen)
   {
      ListIterator<TextRange> it = ranges.listIterator();
      TextRange range;
      while (it.hasNext())
      {
         range = it.next();
         // Ranges only touching the removed text at an edge are not skipped, and may be trimmed to
         // the same bounds. Ranges after the removed text are not shifted here.
         if (textStartOffset + textLen < range.getStart() || range.getEnd() < textStartOffset)
         {
            continue;
         }
         else if (textStartOffset > range.getStart())
         {
            if (range.getEnd() <= textStartOffset + textLen)
            {
               // removed text reaches the end of the range, keep only the part
               // before the removed text
               int offset = range.getStart();
               int length = textStartOffset - offset;

               range.set(offset, length);
               continue;
            }
            else
            {
               /*
                * range will be splitted now
                */
               int offset = range.getStart();
               int length = textStartOffset - offset;
               int offset2 = textStartOffset + textLen;
               // Removed text strictly inside the range: the front part stays, and a second range
               // from the removal end to the old end follows it.
               int length2 = range.getEnd() - offset2;

               range.set(offset, length);

               it.add(new TextRange(offset2, length2));
            }
            break;
         }
         else
         {
            if (range.getEnd() <= textStartOffset + textLen)
            {
               it.remove();
               continue;
            }
            else
            {
               int offset = textStartOffset + textLen;
               int length = range.getEnd() - offset;
               range.set(offset, length);
            }
            // A range starting after the removed text's start ends the walk once it is trimmed.
            break;
         }
      }
   }
}
