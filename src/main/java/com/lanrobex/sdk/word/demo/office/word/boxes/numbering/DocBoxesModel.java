/*
 * Mirrors a text document as a tree of layout boxes and answers geometry queries on it: heights
 * between offsets, the box path to an offset, scrolling by a pixel distance and hit testing a
 * point. Document callbacks run on the caller's thread, pause the worker, queue a command in
 * modificationQueue, and most also mark the touched text invalid in rangeTracker. The worker
 * thread drains the queue through applyModifications, then keeps asking documentWrapper to lay out
 * the invalid range around focusPosition and reports each finished span to the weakly held
 * listener. Two monitors split the shared state: lock guards the queue and the worker flags, while
 * the model's own monitor is held by applyModifications and by readers such as getHeight and
 * getBoxAt.
 */
package com.lanrobex.sdk.word.demo.office.word.boxes.numbering;

import com.lanrobex.sdk.word.demo.office.util.MutableInt;
import com.lanrobex.sdk.word.demo.office.word.DocumentTextReader;
import com.lanrobex.sdk.word.demo.office.word.document.ChangeListener;
import com.lanrobex.sdk.word.demo.office.word.document.DocumentContext;
import com.lanrobex.sdk.word.demo.office.word.document.DocumentModel;
import com.lanrobex.sdk.word.demo.office.word.layout.box.Box;
import com.lanrobex.sdk.word.demo.office.word.layout.box.BoxException;
import com.lanrobex.sdk.word.demo.office.word.layout.box.BoxIterator;
import com.lanrobex.sdk.word.demo.office.word.layout.box.TableBox;
import com.lanrobex.sdk.word.demo.office.word.layout.box.TableCellBox;
import com.lanrobex.sdk.word.demo.office.word.layout.box.TextBox;
import com.lanrobex.sdk.word.demo.office.word.layout.box.VerticalLayoutBox;
import com.lanrobex.sdk.word.demo.office.word.text.TextRange;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.ListIterator;

import junit.framework.Assert;

/**
 * Keeps the box layout of a document in sync with its text; queued text
 * modifications are applied on a background thread.
 */
public class DocBoxesModel
  implements ChangeListener
{
  /**
   * Worker loop: it waits while sleeping, applies queued commands, then repeats layout passes
   * around the focus until none is left or new commands arrive, and sleeps again. It exits once
   * running is false.
   */
  private class UpdateThread extends Thread
  {
    @Override
    public void run()
    {
      // Starts true so early passes widen each reported span; it is cleared once a report reaches
      // textLength and set again by the wrapper's needsRefresh or a true result from
      // applyModifications.
      boolean needToInvalidateToEnd = true;
      // True only after the queue was fully applied, while layout passes remain; newly queued
      // commands clear it so they are applied before more layout.
      boolean commandsExecuted = false;
      while (true)
      {
        waitForWork:
        {
          synchronized (DocBoxesModel.this.lock)
          {
            while (DocBoxesModel.this.sleeping)
            {
              // Clearing updating and notifying here is what releases pauseUpdater callers waiting
              // for the current pass to end.
              DocBoxesModel.this.updating = false;
              DocBoxesModel.this.lock.notifyAll();
              // release clears running before pausing, so a sleeping worker returns here instead
              // of waiting again.
              if (!DocBoxesModel.this.running)
                return;
              try
              {
                // Woken by wakeUpdater, release or a pass's notifyAll; the loop re-checks sleeping
                // after each wakeup.
                DocBoxesModel.this.lock.wait();
              }
              catch (Throwable t)
              {
              }
            }
            if (DocBoxesModel.this.running)
            {
              // Marks a pass as in progress; pauseUpdater blocks until the worker clears it at its
              // next sleep check.
              DocBoxesModel.this.updating = true;
              break waitForWork;
            }
          }
          // Reached only when sleeping and running are both false, so waiters are released before
          // the thread ends.
          synchronized (DocBoxesModel.this.lock)
          {
            DocBoxesModel.this.updating = false;
            DocBoxesModel.this.lock.notifyAll();
          }
          return;
        }
        boolean sleep = true;
        synchronized (DocBoxesModel.this.lock)
        {
          // Pending commands take priority: layout is skipped this round so the tree first matches
          // the text.
          if (!DocBoxesModel.this.modificationQueue.isEmpty())
            commandsExecuted = false;
        }
        if (commandsExecuted)
        {
          // Takes the invalid range around the focus, so that part is laid out before the rest.
          TextRange invalidRange = DocBoxesModel.this.rangeTracker.findRangeAt(DocBoxesModel.this.focusPosition);
          if ((invalidRange != null) && (invalidRange.getLength() > 0))
          {
            sleep = false;
            int wrapPosition = DocBoxesModel.this.focusPosition;
            int invalidRangeStart = invalidRange.getStart();
            int invalidRangeEnd = invalidRange.getEnd();
            // Clamps the focus into the range, e.g. an invalid range starting at 10 and ending at
            // 20 turns focus 25 into 19 and focus 3 into 10.
            if (!invalidRange.contains(wrapPosition))
            {
              if (wrapPosition < invalidRangeStart)
                wrapPosition = invalidRangeStart;
              if (wrapPosition >= invalidRangeEnd)
                wrapPosition = invalidRangeEnd - 1;
            }
            // The wrapper lays out part of the invalid span and returns what it made valid; that
            // part leaves the tracker under the model monitor, which isRangeValid and
            // normalizeRange also hold.
            TextRange validRange = DocBoxesModel.this.documentWrapper.computeRange(wrapPosition, invalidRangeStart, invalidRangeEnd);
            synchronized (DocBoxesModel.this)
            {
              DocBoxesModel.this.rangeTracker.removeRange(validRange.getStart(), validRange.getLength());
            }
            needToInvalidateToEnd |= DocBoxesModel.this.documentWrapper.needsRefresh;
            int notifyEnd = validRange.getEnd();
            if (needToInvalidateToEnd)
            {
              // Widens the report to distanceToRange from the laid-out end, so the listener also
              // hears of the text after it; once the end reaches textLength it is clamped there
              // and widening stops.
              notifyEnd = DocBoxesModel.this.rangeTracker.distanceToRange(notifyEnd);
              if (notifyEnd >= DocBoxesModel.this.textLength)
              {
                notifyEnd = DocBoxesModel.this.textLength;
                needToInvalidateToEnd = false;
              }
            }
            DocBoxesModel.this.notifyRangeChanged(validRange.getStart(), notifyEnd);
            // Lets threads waiting on lock re-check their conditions after each pass.
            synchronized (DocBoxesModel.this.lock)
            {
              DocBoxesModel.this.lock.notifyAll();
            }
          }
          else
          {
            // Nothing left to lay out near the focus, so this round may sleep.
            commandsExecuted = false;
          }
        }
        synchronized (DocBoxesModel.this.lock)
        {
          if (!DocBoxesModel.this.modificationQueue.isEmpty())
          {
            // A true result from the box builders makes the following layout reports widen as
            // above.
            needToInvalidateToEnd |= DocBoxesModel.this.applyModifications();
            // Commands are still queued here only when a batch-start marker had no matching end
            // marker yet. The worker then sleeps until onEnd wakes it.
            if (!DocBoxesModel.this.modificationQueue.isEmpty())
            {
              commandsExecuted = false;
            }
            else
            {
              commandsExecuted = true;
              sleep = false;
            }
          }
          // Stays set until wakeUpdater clears it; while set, the top of the loop blocks.
          if (sleep)
            DocBoxesModel.this.sleeping = true;
        }
      }
    }
  }

  /**
   * One queued change: type selects the action, startOffset and length give the text span; a reset
   * uses only length, as the whole document length, and the two markers use neither.
   * applyModifications and the merge code test the literal values of these constants.
   */
  private static class ModificationCommand
  {
    public static final int TYPE_DELETE = 2;
    public static final int TYPE_END_BATCH = 6;
    public static final int TYPE_INSERT = 1;
    public static final int TYPE_INVALIDATE = 3;
    public static final int TYPE_RESET = 4;
    public static final int TYPE_WAIT_FOR_END = 5;
    int length;
    int startOffset;
    int type;
  }

  public interface BoxesModelListener
  {
    /**
     * Receives the start and end offsets of a span a layout pass just finished; called on the
     * worker thread.
     */
    void onRangeChanged(int pRangeStart, int pRangeEnd);
  }

  /**
   * Offsets whose boxes are not laid out yet: edits add to it, the worker removes what the wrapper
   * lays out, and applyModifications drops everything past textLength.
   */
  protected TextRangeList rangeTracker = new TextRangeList();

  protected static int computeHeight(int pPosition, int pNextPosition, Box pBox)
  {
    int height = 0;
    // Equal offsets or a box of type 0 give 0 without descending.
    if ((pPosition != pNextPosition) && (pBox.getType() != 0))
    {
      synchronized (pBox)
      {
        BoxIterator iterator1 = pBox.iteratorAtTextOffset(pPosition);
        BoxIterator iterator2 = pBox.iteratorAtTextOffset(pNextPosition);
        Box box1 = iterator1.next();
        Box box2 = null;
        // At the end of the box there is no second child; then only the first child's part and the
        // gap count.
        if (iterator2.hasNext())
          box2 = iterator2.next();
        int offset1 = pPosition - iterator1.getCurrentOffset();
        int offset2 = pNextPosition - iterator2.getCurrentOffset();
        if (box1 == box2)
        {
          height = computeHeight(offset1, offset2, box1);
        }
        else
        {
          int box1Bottom = iterator1.getYOffset() + box1.getHeight();
          int h = iterator2.getYOffset() - box1Bottom + yOffsetOf(offset1, box1, false);
          if (box2 != null)
            h += yOffsetOf(offset2, box2, true);
          height = h;
        }
      }
    }
    return height;
  }

  /**
   * Descends from pRoot to the deepest box holding the offset. From the top it sums each child's y
   * offset, giving that box's top relative to pRoot's top; from the bottom it sums the space below
   * each child plus the deepest box's height, giving the distance from that box's top down to
   * pRoot's bottom.
   */
  protected static int yOffsetOf(int pTextOffset, Box pRoot, boolean pFromTop)
  {
    int y = 0;
    BoxIterator childIt = null;
    synchronized (pRoot)
    {
      while (true)
      {
        if ((childIt = pRoot.iteratorAtTextOffset(pTextOffset)) == null)
        {
          if (!pFromTop)
          {
            y += pRoot.getHeight();
            return y;
          }
          return y;
        }
        if (childIt.hasNext())
        {
          Box child = childIt.next();
          // The offset is carried on relative to the child.
          pTextOffset -= childIt.getCurrentOffset();
          if (!pFromTop)
            y += pRoot.getHeight() - childIt.getYOffset() - child.getHeight();
          else
            y += childIt.getYOffset();
          pRoot = child;
          continue;
        }
        if (!pFromTop)
          y += pRoot.getHeight();
        return y;
      }
    }
  }

  /**
   * Guarded by lock: the notify and batch methods append, and the worker drains it through
   * applyModifications.
   */
  ArrayList<ModificationCommand> modificationQueue = new ArrayList<>();
  protected WeakReference<BoxesModelListener> listenerRef;
  /**
   * Monitor for the queue and the worker flags; where both monitors are held, lock is taken before
   * the model's own.
   */
  Object lock = new Object();
  protected DocumentContext wordDocument;
  protected Box rootBox;
  protected DocumentModel textDocument;
  protected ParagraphBox documentWrapper;
  private BoxBuilder insertUpdater = new BoxBuilder();
  private BoxDeleter deleteUpdater = new BoxDeleter();
  private ListNumberLayout listUpdater = new ListNumberLayout();
  private DocumentTextReader backgroundLayouter;
  /**
   * Set without locking; the worker lays out the invalid range around it first.
   */
  int focusPosition;
  /**
   * Cleared only by release; the worker exits once it sees it false.
   */
  boolean running;
  /**
   * Set by pauseUpdater and by the idle worker, cleared by wakeUpdater.
   */
  boolean sleeping;
  /**
   * Kept equal to rootBox.getLength() after each applied insert, delete or growth.
   */
  int textLength;
  /**
   * True while the worker runs a pass; pauseUpdater waits for it to turn false.
   */
  boolean updating;
  protected UpdateThread updateThread;
  /**
   * Count of onStart calls not yet closed by onEnd; the notify methods wake the worker only at 0.
   */
  int batchDepth;

  /**
   * The fields, and the wrapper's model, must be set before notifyCleared. Its pauseUpdater call
   * uses documentWrapper.
   */
  public DocBoxesModel(DocumentContext pWordDocument, DocumentModel pTextDocument, ParagraphBox pDocumentWrapper, BoxesModelListener pListener)
  {
    this.updateThread = new UpdateThread();
    this.running = true;
    this.updating = false;
    this.sleeping = false;
    this.focusPosition = 0;
    this.wordDocument = pWordDocument;
    this.textDocument = pTextDocument;
    this.documentWrapper = pDocumentWrapper;
    this.documentWrapper.setModel(this);
    this.rootBox = new VerticalLayoutBox();
    // Only a weak reference is kept, so the caller must hold the listener itself or calls stop.
    this.listenerRef = new WeakReference<>(pListener);
    this.textDocument.addListener(this);
    this.batchDepth = 0;
    // Queues a reset to the document length before the worker starts, so the first pass builds
    // boxes for all text.
    notifyCleared();
    this.backgroundLayouter = new DocumentTextReader(pTextDocument, this);
    // The worker starts with sleeping false, so it applies that reset at once.
    this.updateThread.start();
    this.backgroundLayouter.start();
  }

  /**
   * Closes a batch: queues the end marker that lets applyModifications pass the matching start
   * marker, and wakes the worker when the outermost batch ends.
   */
  public void onEnd()
  {
    ModificationCommand cmd = new ModificationCommand();
    cmd.type = 6;
    this.modificationQueue.add(cmd);
    this.batchDepth--;
    if (this.batchDepth == 0)
      wakeUpdater();
  }

  /**
   * Applies the queued commands in order to the box tree under the model monitor, then renumbers
   * lists from the earliest affected offset to the end. Returns true when a box builder reported
   * paragraphAdded or modified. It is called with lock held, which guards the queue it reads and
   * clears.
   */
  private boolean applyModifications()
  {
    synchronized (this)
    {
      boolean result = false;
      int updateListFromPos = Integer.MAX_VALUE;
      ArrayList<ModificationCommand> queue = this.modificationQueue;
      int queueSize = queue.size();
      boolean wordCountChanged = false;
      for (int cmdIdx = 0; cmdIdx < queueSize; cmdIdx++)
      {
        ModificationCommand cmd = queue.get(cmdIdx);
        switch (cmd.type)
        {
        case 1:
          this.insertUpdater.build(this, cmd.startOffset, cmd.length);
          this.textLength = this.rootBox.getLength();
          result = result || this.insertUpdater.paragraphAdded;
          // The test uses the running result, so after the first change each later command also
          // pulls the renumbering start down.
          if (result)
            updateListFromPos = Math.min(updateListFromPos, cmd.startOffset);
          wordCountChanged = true;
          break;
        case 2:
          this.deleteUpdater.delete(this, cmd.startOffset, cmd.length);
          this.textLength = this.rootBox.getLength();
          result = result || this.deleteUpdater.modified;
          if (result)
            updateListFromPos = Math.min(updateListFromPos, cmd.startOffset);
          wordCountChanged = true;
          break;
        case 3:
          // An invalidate marks its start for renumbering and then, like a reset, only grows the
          // tree.
          updateListFromPos = Math.min(updateListFromPos, cmd.startOffset);
          // falls through
        case 4:
        {
          // The command length is compared to the laid-out length: a longer one builds and
          // invalidates the tail, a shorter one removes nothing. E.g. textLength 100 and a reset
          // to 130 build offsets 100 to 130 and mark them invalid.
          int newTextLength = cmd.length;
          if (newTextLength > this.textLength)
          {
            this.insertUpdater.build(this, this.textLength, newTextLength - this.textLength);
            this.rangeTracker.addRange(this.textLength, newTextLength - this.textLength);
            updateListFromPos = Math.min(updateListFromPos, this.textLength);
            this.textLength = this.rootBox.getLength();
          }
          wordCountChanged = true;
          break;
        }
        case 5:
        {
          // a batch is applied only once its end marker is queued
          boolean found = false;
          for (int idx = cmdIdx + 1; idx < queueSize && !found; idx++)
          {
            if (queue.get(idx).type == 6)
              found = true;
          }
          // Returns before clearing the queue and before renumbering.
          if (!found)
            return result;
          break;
        }
        default:
          break;
        }
      }
      // Invalid ranges past the new text end no longer refer to any text.
      this.rangeTracker.removeRange(this.textLength, Integer.MAX_VALUE - this.textLength);
      this.modificationQueue.clear();
      if (updateListFromPos < Integer.MAX_VALUE)
        wordCountChanged = this.listUpdater.updateNumbering(this, updateListFromPos, this.textLength - updateListFromPos) || wordCountChanged;
      if (wordCountChanged)
        this.backgroundLayouter.reset();
      return result;
    }
  }

  /**
   * The model stops listening to the document first, as the document may outlive it. Running is
   * cleared under the lock before pausing. That way the worker's sleep loop returns
   * instead of waiting again.
   */
  public void release()
  {
    this.textDocument.removeListener(this);
    synchronized (this.lock)
    {
      this.running = false;
      pauseUpdater();
      this.lock.notifyAll();
    }
    this.wordDocument = null;
    this.listenerRef = null;
    // The tree is freed under the model monitor, so readers holding that monitor never see it half
    // freed.
    synchronized (this)
    {
      this.textLength = 0;
      this.rootBox.free();
    }
    this.textDocument = null;
    this.documentWrapper = null;
    this.backgroundLayouter.stop();
    this.backgroundLayouter = null;
  }

  /**
   * Returns one iterator per level from the root to the deepest box at pOffset, each left pointing
   * at the child on the path, and stores the offset left inside that box. Example: offset 57, a
   * paragraph starting at 40 and a line at 10 within it yield two iterators and 7.
   */
  public List<BoxIterator> getOffsetPath(int pOffset, MutableInt pOffsetInBox)
  {
    ArrayList<BoxIterator> path = new ArrayList<>();
    Box currentBox = this.rootBox;
    if (currentBox != null)
    {
      for (BoxIterator childIt = currentBox.iteratorAtTextOffset(pOffset); (childIt != null) && (childIt.hasNext()); childIt = currentBox.iteratorAtTextOffset(pOffset))
      {
        path.add(childIt);
        currentBox = childIt.next();
        // Stepping back keeps the stored iterator on the path child, so later callers can read it
        // or move from it.
        childIt.previous();
        pOffset -= childIt.getCurrentOffset();
      }
      if (pOffsetInBox != null)
        pOffsetInBox.value = pOffset;
    }
    return path;
  }

  /**
   * Height between two offsets via computeHeight under the model monitor; 0 without a tree.
   */
  public int getHeight(int pStartTextOffset, int pEndTextOffset)
    throws BoxException
  {
    int height;
    synchronized (this)
    {
      Box root = this.rootBox;
      int h = 0;
      if (root != null)
        h = computeHeight(pStartTextOffset, pEndTextOffset, this.rootBox);
      height = h;
    }
    return height;
  }

  /**
   * Returns the top-level child at the offset, not the deepest box; null when there is none or no
   * tree.
   */
  public Box getBoxAt(int pOffset)
  {
    synchronized (this)
    {
      if (this.rootBox != null)
      {
        BoxIterator childIt = this.rootBox.iteratorAtTextOffset(pOffset);
        if ((childIt != null) && (childIt.hasNext()))
        {
          Box box = childIt.getCurrentBox();
          return box;
        }
      }
      return null;
    }
  }

  public DocumentTextReader getBackgroundLayouter()
  {
    return this.backgroundLayouter;
  }

  public Object getLock()
  {
    return this.lock;
  }

  public DocumentModel getTextDocument()
  {
    return this.textDocument;
  }

  /**
   * Finds the text box reached by moving pYOffset pixels from the box holding pTextOffset, down
   * for a positive value and up for a negative one. Returns that box's start offset and stores the
   * pixel position inside it.
   */
  public int offsetForScroll(int pTextOffset, int pYOffset, MutableInt pOffsetInBox)
    throws BoxException
  {
    int result = 0;
    if (pYOffset < 0)
      result = offsetUp(pTextOffset, -pYOffset, pOffsetInBox);
    else
      result = offsetDown(pTextOffset, pYOffset, pOffsetInBox);
    return result;
  }

  /**
   * Walks forward from the deepest box at pTextOffset, taking each sibling's height off the
   * distance until it falls inside one; tables are entered row by row, and when a level runs out
   * the walk climbs the path. Throws BoxException when the distance passes the content.
   */
  private int offsetDown(int pTextOffset, int pYOffset, MutableInt pOffsetInLastBox)
    throws BoxException
  {
    MutableInt offsetInLast = new MutableInt();
    List<BoxIterator> offsetPath = getOffsetPath(pTextOffset, offsetInLast);
    // Start offset of that deepest box; each box passed adds its length.
    int resultOffset = pTextOffset - offsetInLast.value;
    ListIterator<BoxIterator> pathIt = offsetPath.listIterator(offsetPath.size());
    BoxIterator boxIt = pathIt.previous();
    Box box = null;
    BoxIterator parentBoxIt = null;
    Box parentBox = this.rootBox;
    if (pathIt.hasPrevious())
    {
      parentBoxIt = pathIt.previous();
      parentBox = parentBoxIt.next();
    }
    while ((parentBox != null) && (parentBox instanceof VerticalLayoutBox))
    {
      while (boxIt.hasNext())
      {
        box = boxIt.next();
        int boxH = box.getHeight();
        // The last child is stretched to its parent's bottom so the space below it counts as its
        // own; if the tree changes meanwhile the child's own height is kept.
        if (!boxIt.hasNext())
        {
          try
          {
            boxH = parentBox.getHeight() - boxIt.getYOffset();
          }
          catch (ConcurrentModificationException e)
          {
          }
        }
        if (pYOffset < boxH)
        {
          if (box instanceof TableBox)
          {
            // A table is entered at the row under the remaining distance, then at the start of
            // that row; both y offsets come off the distance.
            boxIt = ((TableBox) box).iteratorAtRowOffset(pYOffset);
            box = boxIt.next();
            parentBox = box;
            pYOffset -= boxIt.getYOffset();
            resultOffset += boxIt.getCurrentOffset();
            boxIt = box.iteratorAtTextOffset(0);
            pYOffset -= boxIt.getYOffset();
            continue;
          }
          if (!(box instanceof TextBox))
            throw new AssertionError();
          if (pOffsetInLastBox != null)
            pOffsetInLastBox.value = pYOffset;
          // The result is the text box's start offset; the pixel offset inside it goes to
          // pOffsetInLastBox.
          return resultOffset;
        }
        // Example: a remaining 50 and a box of height 30 leave 20 for the next sibling.
        pYOffset -= boxH;
        resultOffset += box.getLength();
      }
      if (parentBoxIt == null)
        throw new BoxException("y offset is too large");
      boxIt = parentBoxIt;
      box = parentBox;
      if (pathIt.hasPrevious())
      {
        parentBoxIt = pathIt.previous();
        parentBox = parentBoxIt.next();
        if (!(parentBox instanceof TableBox))
          throw new AssertionError();
        TableBox table = (TableBox) parentBox;
        offsetInLast.value = pYOffset;
        // The earlier next() moved the iterator past the cell, so it is moved back before asking
        // the table for the adjacent cell.
        boxIt.previous();
        BoxIterator tableBoxIt = table.moveToAdjacent((TableBox.TableBoxIterator) boxIt, offsetInLast);
        if (tableBoxIt == null)
        {
          // No adjacent cell: the table height and text after this cell are skipped and the walk
          // continues one level up.
          pYOffset -= table.remainingHeight((TableBox.TableBoxIterator) boxIt);
          resultOffset += table.getLength() - boxIt.getCurrentOffset() - box.getLength();
          boxIt = parentBoxIt;
          if (pathIt.hasPrevious())
          {
            parentBoxIt = pathIt.previous();
            parentBox = parentBoxIt.next();
            continue;
          }
          parentBox = this.rootBox;
        }
      }
    }
    throw new BoxException("y offset is too large");
  }

  /**
   * Mirror of offsetDown walking backwards through earlier siblings; the distance is measured
   * upward, and the pixel offset stored inside the found box is negative.
   */
  private int offsetUp(int pTextOffset, int pYOffset, MutableInt pOffsetInLastBox)
    throws BoxException
  {
    MutableInt offsetInLastBox = new MutableInt();
    List<BoxIterator> offsetPath = getOffsetPath(pTextOffset, offsetInLastBox);
    int resultOffset = pTextOffset - offsetInLastBox.value;
    ListIterator<BoxIterator> pathIt = offsetPath.listIterator(offsetPath.size());
    BoxIterator boxIt = pathIt.previous();
    Box box = null;
    BoxIterator parentBoxIt = null;
    Box parentBox = this.rootBox;
    if (pathIt.hasPrevious())
    {
      parentBoxIt = pathIt.previous();
      parentBox = parentBoxIt.next();
    }
    while (true)
    {
      if (parentBox == null)
        throw new BoxException("y offset is too large");
      while (boxIt.hasPrevious())
      {
        box = boxIt.previous();
        // Boxes of type 3 are read as table cells; their bottom padding uses up part of the
        // distance.
        if (box.getType() == 3)
          pYOffset -= ((TableCellBox) box).getBottomPadding();
        int boxH = box.getHeight();
        // Example: a remaining 50 above a box of height 30 leaves 20 for the box before it.
        if (pYOffset >= boxH)
        {
          pYOffset -= boxH;
          resultOffset -= box.getLength();
          continue;
        }
        if (box instanceof TableBox)
        {
          int tableLen = box.getLength();
          // Row lookup takes a distance from the table top, so the upward distance is turned into
          // boxH - pYOffset.
          BoxIterator rowIt = ((TableBox) box).iteratorAtRowOffset(boxH - pYOffset);
          box = rowIt.next();
          pYOffset -= boxH - rowIt.getYOffset() - box.getHeight();
          resultOffset -= tableLen - rowIt.getCurrentOffset() - box.getLength();
          // The walk continues backwards from the end of that row.
          boxIt = box.iteratorAtTextOffset(box.getLength());
          continue;
        }
        Assert.assertTrue(box instanceof TextBox);
        if (pOffsetInLastBox != null)
          pOffsetInLastBox.value = -pYOffset;
        // Returns the text box's start offset; the stored value is the distance up from its
        // bottom, negated.
        return resultOffset - box.getLength();
      }
      if (parentBoxIt == null)
        throw new BoxException("y offset is too large");
      boxIt = parentBoxIt;
      box = parentBox;
      if (pathIt.hasPrevious())
      {
        parentBoxIt = pathIt.previous();
        parentBox = parentBoxIt.next();
      }
      // Climbing out of a cell, the parent on the path is read as the table holding it.
      TableBox table = (TableBox) parentBox;
      offsetInLastBox.value = -pYOffset;
      BoxIterator tableBoxIt = table.moveToAdjacent((TableBox.TableBoxIterator) boxIt, offsetInLastBox);
      if (tableBoxIt == null)
      {
        // No cell above: the table height above this cell is skipped and the walk climbs again.
        pYOffset -= table.heightAbove((TableBox.TableBoxIterator) boxIt);
        resultOffset -= boxIt.getCurrentOffset();
        boxIt = parentBoxIt;
        parentBoxIt = pathIt.previous();
        parentBox = parentBoxIt.next();
        continue;
      }
      pYOffset = -offsetInLastBox.value;
      parentBox = tableBoxIt.next();
      resultOffset = tableBoxIt.getCurrentOffset() - parentBox.getLength() - boxIt.getCurrentOffset();
      boxIt = parentBox.iteratorAtTextOffset(parentBox.getLength());
    }
  }

  /**
   * When locateRange finds no range for the focus, pRange becomes empty at the focus. A length of
   * -1 reads as up to the text end, e.g. start 40 with textLength 100 gives length 60.
   */
  public synchronized void normalizeRange(TextRange pRange)
  {
    if (!this.rangeTracker.locateRange(this.focusPosition, pRange))
    {
      pRange.set(this.focusPosition, 0);
    }
    else if (pRange.getLength() == -1)
    {
      int textOffset = pRange.getStart();
      pRange.set(textOffset, this.textLength - textOffset);
    }
  }

  /**
   * Widest top-level child, from the child at pStartTextOffset through those starting at or before
   * pEndTextOffset.
   */
  public int getMaxWidth(int pStartTextOffset, int pEndTextOffset)
  {
    int width = 0;
    if (this.rootBox != null)
    {
      BoxIterator children = this.rootBox.iteratorAtTextOffset(pStartTextOffset);
      while ((children.hasNext()) && (children.getCurrentOffset() <= pEndTextOffset))
      {
        Box box = children.next();
        width = Math.max(width, box.getWidth());
      }
    }
    return width;
  }

  // Cuts the path below the outermost table and returns the y offset of the cut part.
  private int trimPathToTable(List pPath, MutableInt pOffset, MutableInt pRowIndex)
    throws BoxException
  {
    int returnYOffset = 0;
    int topTableIndex = -1;
    pOffset.value = 0;
    pRowIndex.value = -1;
    int pathSize = pPath.size();
    int pathIndex;
    // Scans from the deepest entry upward so the last match, the smallest index, is the outermost
    // box of type 2, which the code reads as a table. Without one, the path stays intact and 0 is
    // returned.
    for (pathIndex = pathSize - 1; pathIndex >= 0; pathIndex--)
    {
      BoxIterator boxIterator = (BoxIterator) pPath.get(pathIndex);
      if (!boxIterator.hasNext())
        throw new BoxException("Path points to nowhere");
      if (boxIterator.getCurrentBox().getType() == 2)
        topTableIndex = pathIndex;
    }
    if (topTableIndex >= 0)
    {
      pathIndex = pathSize - 1;
      int relativeYOffset = 0;
      // Entries below that table are removed and their text offsets summed into pOffset. Non-cell
      // levels add their y offset; a cell's height above it is added only when an outer cell
      // follows, and pRowIndex ends as the outermost table's row.
      for (; pathIndex > topTableIndex; pathIndex--)
      {
        BoxIterator boxIterator = (BoxIterator) pPath.get(pathIndex);
        Box box = boxIterator.getCurrentBox();
        pOffset.value += boxIterator.getCurrentOffset();
        if (box.getType() != 3)
        {
          returnYOffset += boxIterator.getYOffset();
        }
        else
        {
          TableBox tableBox = (TableBox) ((BoxIterator) pPath.get(pathIndex - 1)).getCurrentBox();
          pRowIndex.value = tableBox.rowIndexOf((TableBox.TableBoxIterator) boxIterator);
          returnYOffset += relativeYOffset;
          relativeYOffset = tableBox.heightAbove((TableBox.TableBoxIterator) boxIterator);
        }
        pPath.remove(pathIndex);
      }
    }
    else
    {
      returnYOffset = 0;
    }
    return returnYOffset;
  }

  /**
   * Finds the text offset at point (pHitX, pHitY), with y measured from the box holding
   * pStartTextOffset, and stores the y left inside the box hit. Inside a table the search restarts
   * from the outermost table at the start offset's row.
   */
  public int hitTestOffset(BreakHandler pTableScrollController, int pStartTextOffset, int pHitX, int pHitY, MutableInt pOffsetInLastBox)
    throws BoxException
  {
    MutableInt offsetRef = new MutableInt();
    List path = getOffsetPath(pStartTextOffset, offsetRef);
    pOffsetInLastBox.value = 0;
    int textOffsetStartOfBox = pStartTextOffset - offsetRef.value;
    MutableInt resultRef = new MutableInt();
    int tmpYOffset = trimPathToTable(path, offsetRef, resultRef);
    int tmpTextOffset = textOffsetStartOfBox - offsetRef.value;
    tmpYOffset = pHitY + tmpYOffset;
    int topTableRowIndex = resultRef.value;
    // After trimming, the last entry points at the outermost table, or at the deepest box when no
    // table is on the path.
    BoxIterator boxIterator = (BoxIterator) path.get(path.size() - 1);
    Box box = null;
    int tmpHeight = 0;
    boolean flag = false;
    while (true)
    {
      // Past the last sibling: the hit lands in the last box passed, with its height put back onto
      // y.
      if (!boxIterator.hasNext())
      {
        resultRef.value = tmpTextOffset - box.getLength();
        pOffsetInLastBox.value = tmpYOffset + tmpHeight;
      }
      else
      {
        box = boxIterator.getCurrentBox();
        tmpHeight = box.getHeight();
        // In the starting table only rows from the start row on count toward its height.
        if ((topTableRowIndex >= 0) && (box.getType() == 2))
          tmpHeight = ((TableBox) box).heightFromRow(topTableRowIndex);
        if (tmpYOffset >= tmpHeight)
        {
          tmpTextOffset += box.getLength();
          tmpYOffset -= tmpHeight;
          boxIterator.next();
          continue;
        }
        if (box.getType() == 2)
        {
          if (!flag)
          {
            // Horizontal scroll is added at most once, and only when the first box found under the
            // hit is a table; tables reached inside a non-table box get none.
            pHitX += pTableScrollController.getScroll(box);
            flag = true;
          }
          if (topTableRowIndex <= 0)
            topTableRowIndex = 0;
          TableBox tmpTableBox = (TableBox) box;
          // resultRef receives an x value that, with the cell's left padding, is taken off pHitX
          // to make it relative to the cell content.
          boxIterator = tmpTableBox.iteratorAtSpanStart(tmpTableBox.rowAfterHeight(topTableRowIndex, tmpYOffset), pHitX, resultRef);
          topTableRowIndex = tmpTableBox.rowIndexOf((TableBox.TableBoxIterator) boxIterator);
          tmpTextOffset += boxIterator.getCurrentOffset();
          int tmpXOffset = pHitX - resultRef.value;
          box = boxIterator.getCurrentBox();
          pHitX = tmpXOffset - ((TableCellBox) box).getLeftPadding();
          // Rows above the hit row and the cell's top padding come off y before the cell is
          // searched from its start.
          tmpYOffset -= tmpTableBox.sumHeightsBefore(topTableRowIndex);
          topTableRowIndex = -1;
          tmpYOffset -= ((TableCellBox) box).getTopPadding();
          boxIterator = box.iteratorAtTextOffset(0);
          continue;
        }
        if (!flag)
          flag = true;
        // Other boxes find the child under the point themselves; with none, the current box is the
        // hit.
        boxIterator = box.iteratorAtPoint(pHitX, tmpYOffset);
        if ((boxIterator != null) && (boxIterator.hasNext()))
        {
          tmpTextOffset += boxIterator.getCurrentOffset();
          tmpYOffset -= boxIterator.getYOffset();
          continue;
        }
        pOffsetInLastBox.value = tmpYOffset;
        resultRef.value = tmpTextOffset;
      }
      return resultRef.value;
    }
  }

  /**
   * Asks the tracker via isRangeFree; a negative length gives false.
   */
  public synchronized boolean isRangeValid(int pStartTextOffset, int pLength)
  {
    boolean result = false;
    if (pLength >= 0)
      result = this.rangeTracker.isRangeFree(pStartTextOffset, pLength);
    return result;
  }

  public void invalidateAll()
  {
    notifyUpdated(0, this.textLength);
  }

  /**
   * Does nothing once release cleared the reference or the listener was collected.
   */
  private void notifyRangeChanged(int pRangeStart, int pRangeEnd)
  {
    BoxesModelListener listener = null;
    if (this.listenerRef != null)
      listener = this.listenerRef.get();
    if (listener != null)
      listener.onRangeChanged(pRangeStart, pRangeEnd);
  }

  /**
   * Queues a reset to the document's current length; nothing is marked invalid here.
   */
  public void notifyCleared()
  {
    synchronized (this.lock)
    {
      pauseUpdater();
      ModificationCommand cmd = new ModificationCommand();
      cmd.type = 4;
      cmd.length = this.textDocument.getTextLength();
      this.modificationQueue.add(cmd);
      if (this.batchDepth == 0)
        wakeUpdater();
    }
  }

  /**
   * Marks text from one before the deletion to the document end invalid, then merges a delete
   * command so later queued offsets stay right.
   */
  public void notifyDeleted(int pPosition, int pTextLength)
  {
    synchronized (this.lock)
    {
      pauseUpdater();
      synchronized (this)
      {
        int invalidateStart = pPosition;
        // Starting one earlier also lays out the text just before the cut; 0 stays 0.
        if (invalidateStart > 0)
          invalidateStart--;
        this.rangeTracker.addRange(invalidateStart, this.textDocument.getTextLength() - invalidateStart);
      }
      ArrayList<ModificationCommand> queue = this.modificationQueue;
      int queueSize = queue.size();
      boolean cmdAdded = false;
      // The delete goes before the first queued insert ending after pPosition or delete starting
      // after it, and each such command moves back by the deleted length. Example: a queued insert
      // at 20 and deleting 4 at 5 put the delete first and the insert at 16. A delete reaching
      // into such a command fails an assertion.
      for (int i = 0; i < queueSize; i++)
      {
        ModificationCommand qcmd = queue.get(i);
        if (qcmd.type != 1)
        {
          if ((qcmd.type == 2) && (qcmd.startOffset > pPosition))
          {
            if (pPosition + pTextLength > qcmd.startOffset)
            {
              Assert.assertFalse(cmdAdded);
              Assert.fail();
            }
            else
            {
              if (!cmdAdded)
              {
                ModificationCommand cmd = new ModificationCommand();
                cmd.type = 2;
                cmd.startOffset = pPosition;
                cmd.length = pTextLength;
                queue.add(i, cmd);
                cmdAdded = true;
                // Keeps i and queueSize on the same command after inserting before it.
                i++;
                queueSize++;
              }
              qcmd.startOffset -= pTextLength;
            }
          }
        }
        else if (qcmd.startOffset + qcmd.length > pPosition)
        {
          if (pPosition + pTextLength > qcmd.startOffset)
          {
            Assert.assertFalse(cmdAdded);
            Assert.fail();
          }
          else
          {
            if (!cmdAdded)
            {
              ModificationCommand cmd = new ModificationCommand();
              cmd.type = 2;
              cmd.startOffset = pPosition;
              cmd.length = pTextLength;
              queue.add(i, cmd);
              cmdAdded = true;
              i++;
              queueSize++;
            }
            qcmd.startOffset -= pTextLength;
          }
        }
      }
      if (!cmdAdded)
      {
        ModificationCommand cmd = new ModificationCommand();
        cmd.type = 2;
        cmd.startOffset = pPosition;
        cmd.length = pTextLength;
        queue.add(cmd);
      }
      if (this.batchDepth == 0)
        wakeUpdater();
    }
  }

  /**
   * Shifts the tracker for the new text, then merges an insert command: touching a queued insert
   * grows it, otherwise it goes before the first later insert or invalidate, which move forward by
   * the inserted length.
   */
  public void notifyInserted(int pPosition, int pTextLength)
  {
    synchronized (this.lock)
    {
      pauseUpdater();
      synchronized (this)
      {
        this.rangeTracker.insertRange(pPosition, pTextLength);
      }
      ArrayList<ModificationCommand> queue = this.modificationQueue;
      int queueSize = queue.size();
      boolean cmdAdded = false;
      for (int i = 0; i < queueSize; i++)
      {
        ModificationCommand qcmd = queue.get(i);
        if (qcmd.type == 1)
        {
          // Example: a queued insert at 10 of length 4 and a new one of 2 at 14 become one insert
          // at 10 of length 6; a second absorbing insert fails an assertion.
          if ((qcmd.startOffset <= pPosition) && (pPosition <= qcmd.startOffset + qcmd.length))
          {
            Assert.assertFalse(cmdAdded);
            qcmd.length += pTextLength;
            cmdAdded = true;
          }
          else if (qcmd.startOffset > pPosition)
          {
            if (!cmdAdded)
            {
              ModificationCommand cmd = new ModificationCommand();
              cmd.type = 1;
              cmd.startOffset = pPosition;
              cmd.length = pTextLength;
              queue.add(i, cmd);
              cmdAdded = true;
              i++;
              queueSize++;
            }
            qcmd.startOffset += pTextLength;
          }
        }
        else if ((qcmd.startOffset + qcmd.length >= pPosition) && (qcmd.type == 3) && (qcmd.startOffset > pPosition))
        {
          if (!cmdAdded)
          {
            ModificationCommand cmd = new ModificationCommand();
            cmd.type = 1;
            cmd.startOffset = pPosition;
            cmd.length = pTextLength;
            queue.add(i, cmd);
            cmdAdded = true;
            i++;
            queueSize++;
          }
          qcmd.startOffset += pTextLength;
        }
      }
      if (!cmdAdded)
      {
        ModificationCommand cmd = new ModificationCommand();
        cmd.type = 1;
        cmd.startOffset = pPosition;
        cmd.length = pTextLength;
        queue.add(cmd);
      }
      if (this.batchDepth == 0)
        wakeUpdater();
    }
  }

  /**
   * Marks the span invalid and queues an invalidate for it; it pauses before taking lock and reads
   * batchDepth after releasing it.
   */
  public void notifyUpdated(int pOffset, int pTextLength)
  {
    pauseUpdater();
    synchronized (this.lock)
    {
      synchronized (this)
      {
        this.rangeTracker.addRange(pOffset, pTextLength);
      }
      ModificationCommand cmd = new ModificationCommand();
      cmd.type = 3;
      cmd.startOffset = pOffset;
      cmd.length = pTextLength;
      this.modificationQueue.add(cmd);
    }
    if (this.batchDepth == 0)
      wakeUpdater();
  }

  /**
   * Moves the point the worker lays out first and asks the wrapper to lay out; after release only
   * the position changes.
   */
  public void setFocusPosition(int pTextOffset)
  {
    this.focusPosition = pTextOffset;
    if (this.documentWrapper != null)
      this.documentWrapper.layout();
  }

  /**
   * Each call must be matched by onEnd. Until the depth returns to 0, no caller wakes the
   * worker, and queued commands after this marker wait for its end marker.
   */
  public void onStart()
  {
    pauseUpdater();
    ModificationCommand cmd = new ModificationCommand();
    cmd.type = 5;
    this.modificationQueue.add(cmd);
    this.batchDepth++;
  }

  private void wakeUpdater()
  {
    synchronized (this.lock)
    {
      this.sleeping = false;
      this.lock.notifyAll();
    }
  }

  // Puts the update thread to sleep and waits until its current pass is done.
  private void pauseUpdater()
  {
    synchronized (this.lock)
    {
      this.sleeping = true;
      // Layout runs under lock, so a worker pass cannot start while it runs.
      this.documentWrapper.layout();
    }
    synchronized (this.lock)
    {
      // wait releases lock even when the caller already holds it, as notifyInserted does, so the
      // worker can reach its sleep check and clear updating.
      while (this.updating)
      {
        try
        {
          this.lock.wait();
        }
        catch (InterruptedException ex)
        {
        }
      }
    }
  }

  /**
   * Paired by index with ROMAN_DIGITS, largest first, including the subtractive pairs.
   */
  private static final int[] ROMAN_VALUES = { 1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1 };
  private static final String[] ROMAN_DIGITS = { "m", "cm", "d", "cd", "c", "xc", "l", "xl", "x", "ix", "v", "iv", "i" };

  /**
   * Lowercase roman numeral of a list number, e.g. 4 gives "iv" and 1990 gives "mcmxc". Values
   * below 1 are numbered as 1, like the letter formats.
   */
  public static String toRoman(int value)
  {
    if (value < 1)
      value = 1;
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < ROMAN_VALUES.length; i++)
    {
      // Greedy: each value is taken as often as it fits, e.g. 49 gives xl and then ix.
      while (value >= ROMAN_VALUES[i])
      {
        sb.append(ROMAN_DIGITS[i]);
        value -= ROMAN_VALUES[i];
      }
    }
    return sb.toString();
  }
}
