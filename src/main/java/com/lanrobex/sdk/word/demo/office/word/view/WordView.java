/*
 * Keeps a scrollable, caret-driven view over a document that is laid out in pieces, and paints it
 * through a DocumentRenderer into a cached bitmap. setDocuments builds the TableLayouter, the
 * DocBoxesModel (with this view as its listener) and the renderer, and starts a caret blink timer;
 * release undoes all of it. Layout progress arrives in onRangeChanged, which refreshes
 * layoutRange, keeps the same text at the top of the view by recomputing scrollY, marks dirty text
 * and wakes callers blocked in waitForLayout. draw then takes the dirty range and the needsRepaint
 * flag and repaints the whole page, only the changed range, or only the selection's change.
 * caretCursor, wrappedRange and layoutRange also serve as locks and wait/notify monitors shared by
 * the UI, timer and layout threads.
 */
package com.lanrobex.sdk.word.demo.office.word.view;

import android.graphics.Canvas;
import android.graphics.Color;

import com.lanrobex.sdk.word.demo.TextDirectionResolver;
import com.lanrobex.sdk.word.demo.office.util.MutableInt;
import com.lanrobex.sdk.word.demo.office.word.DocumentTextReader;
import com.lanrobex.sdk.word.demo.office.word.document.DocumentContext;
import com.lanrobex.sdk.word.demo.office.word.document.DocumentModel;
import com.lanrobex.sdk.word.demo.office.word.document.EditListener;
import com.lanrobex.sdk.word.demo.office.word.props.CharacterDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.ElementProperties;
import com.lanrobex.sdk.word.demo.office.word.props.FieldCodes;
import com.lanrobex.sdk.word.demo.office.word.props.ParagraphProperties;
import com.lanrobex.sdk.word.demo.office.word.props.PropertiesDumper;
import com.lanrobex.sdk.word.demo.office.word.props.Property;
import com.lanrobex.sdk.word.demo.office.word.props.PropertyMap;
import com.lanrobex.sdk.word.demo.office.word.props.PropertyType;
import com.lanrobex.sdk.word.demo.office.word.props.RunProperties;
import com.lanrobex.sdk.word.demo.office.word.document2.ElementCursor;
import com.lanrobex.sdk.word.demo.office.word.document2.RangesTree;
import com.lanrobex.sdk.word.demo.office.word.layout.box.Box;
import com.lanrobex.sdk.word.demo.office.word.layout.box.BoxException;
import com.lanrobex.sdk.word.demo.office.word.layout.box.TableBox;
import com.lanrobex.sdk.word.demo.office.word.layout.box.TableCellBox;
import com.lanrobex.sdk.word.demo.office.word.layout.box.VerticalLayoutBox;
import com.lanrobex.sdk.word.demo.office.word.draw.GraphicsContext;
import com.lanrobex.sdk.word.demo.office.word.text.Rect2;
import com.lanrobex.sdk.word.demo.office.word.boxes.numbering.DocBoxesModel;
import com.lanrobex.sdk.word.demo.office.word.boxes.numbering.Cursor;
import com.lanrobex.sdk.word.demo.office.word.boxes.numbering.DocumentRenderer;
import com.lanrobex.sdk.word.demo.office.word.boxes.numbering.TextSelection;
import com.lanrobex.sdk.word.demo.office.word.boxes.numbering.TextSpanBox;
import com.lanrobex.sdk.word.demo.office.word.boxes.numbering.TableLayouter;
import com.lanrobex.sdk.word.demo.search.BackwardSearcher;
import com.lanrobex.sdk.word.demo.search.SearcherWrapper;
import com.lanrobex.sdk.word.demo.search.TextSearcher;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collection;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registered with the text document as an edit listener in setDocuments and handed to the
 * DocBoxesModel constructor, so onRangeChanged is the path by which layout progress reaches the
 * view. Most public methods dereference textDocument, renderer or layoutModel, so they need
 * setDocuments with a document first.
 */
public class WordView implements EditListener, DocBoxesModel.BoxesModelListener {

	/**
	 * Holds the laid-out boxes; draw paints while holding its getLock monitor. Replaced in
	 * setDocuments and set to null on teardown.
	 */
	protected DocBoxesModel layoutModel;
	/**
	 * Receives a copy of the graphics context as its converter and the usable view width;
	 * setBounds updates that width and setZoom its scale.
	 */
	protected TableLayouter webLayout;
	protected DocumentRenderer renderer;
	protected GraphicsContext graphicsContext;
	/**
	 * Mirror of the renderer's horizontal scroll, written by setScrollPosition and startScroll and
	 * read by the scroll animation; getScrollX reads the renderer instead.
	 */
	protected int scrollX;
	/**
	 * Pixels of the first visible line that lie above the view top, from offsetForScroll; drawing
	 * starts this far above the page origin so that line is drawn partly clipped.
	 */
	protected int lineOffset;
	/**
	 * Text offset at which drawing starts, derived from scrollY by updateLineOffset.
	 */
	protected int pageStartOffset = 0;
	/**
	 * Set by markFullyDirty and addDirtyRange and cleared by draw, always together with the dirty
	 * range under the wrappedRange lock on those paths.
	 */
	private volatile boolean needsRepaint;
	/**
	 * When true, onRangeChanged does not request layout from the host; set by setZoom and by the
	 * second argument of refreshSelection.
	 */
	private boolean forceRelayout;
	/**
	 * Set when ensureCursorVisible runs before the caret has a laid-out box; draw retries
	 * ensureCursorVisible once the box exists.
	 */
	protected boolean pendingLayout;

	/**
	 * Offscreen surface sized to pageBounds; full and partial repaints go into it and draw copies
	 * it to the screen each frame.
	 */
	protected RenderSurface bitmapCache;

	/**
	 * View rectangle in view pixels, set by setBounds; its width drives relayout and its height
	 * limits how much text is painted.
	 */
	protected Rect2 pageBounds = new Rect2();
	/**
	 * Horizontal inset between the view edge and the text, recomputed in setBounds.
	 */
	private int marginX;
	/**
	 * Vertical scroll in document pixels; it can be negative, down to minus topMargin, and
	 * onRangeChanged recomputes it after each layout step.
	 */
	protected int scrollY;
	protected TextSelection selection;
	/**
	 * The caret. Its monitor guards updates to it, and waitForLayout waits on it until moveCursor
	 * or syncTempCursor notifies that a box was found.
	 */
	protected Cursor caretCursor;
	/**
	 * Scratch cursor for placeCursor, so syncTempCursor and refreshSelection can try a position
	 * without disturbing the caret.
	 */
	private Cursor tempCursor;
	/**
	 * Span of text the model has laid out so far, refreshed under the wrappedRange lock; its own
	 * monitor is what waitForLayout waits on and onRangeChanged notifies.
	 */
	protected TextSpanBox layoutRange = new TextSpanBox();
	/**
	 * Blink timer task; its cancelled flag stops blinking without cancelling the task, so
	 * resetDisplayState can resume it.
	 */
	protected CursorBlinkTask blinkTask;
	protected Timer timer;
	/**
	 * Blink phase toggled by the timer; draw paints the caret only while this is true and the host
	 * has focus.
	 */
	private boolean cursorOn;

	/**
	 * True while the caret is meant to be visible; isCursorFrozen combines it with a stopped
	 * blink.
	 */
	private boolean cursorShown = false;
	protected volatile ViewControlListener listener;

	/**
	 * Set by selectRange for a non-empty range and cleared when scrollTo changes position; while
	 * set, setBounds with a selection asks the host for layout.
	 */
	private boolean scrollPending;
	/**
	 * Volatile because timer tasks read it from another thread; teardown sets it to null, which
	 * turns pending animation steps into no-ops.
	 */
	private volatile ScrollAnimation scrollAnimation;
	private DocumentModel textDocument;
	/**
	 * Text range awaiting a partial repaint; start and end both 0 means no range. Its monitor also
	 * guards needsRepaint and layoutRange refreshes.
	 */
	private WrappedRange wrappedRange = new WrappedRange();
	/**
	 * Searcher chosen by searchText and used by findNext and findPrev; finishSearching sets it to
	 * null.
	 */
	private TextSearcher textSearcher;
	/**
	 * Weak caches of the plain and case-folding searchers, reused across searches while still
	 * reachable and rebuilt when collected.
	 */
	private WeakReference<TextSearcher> boyerMooreRef;
	private WeakReference<TextSearcher> upperCaseRef;
	public static final int STATE_FOCUSED = 3;
	public static final int STATE_PRESSED = 2;
	public static final int STATE_HOVER = 1;
	public static final int DEFAULT_INDENT = 12;
	public static final int DEFAULT_SPACING = 8;
	public static final int TOUCH_SLOP = 4;
	protected static final int SCROLL_DURATION = 500;
	private static final int SELECTION_MODE_TABLE = 2;
	private static final int SELECTION_MODE_ROWS = 2;
	private static final int SELECTION_MODE_CELLS = 1;
	private static final int SELECTION_MODE_TEXT = 0;
	public static final int PAGE_MODE_PICTURE = 2;
	public static final int PAGE_MODE_NIGHT = 1;
	public static final int PAGE_MODE_DEFAULT = 0;
	private static final long BLINK_INTERVAL = 500L;
	private static final long SCROLL_FRAME_DELAY = 40L;
	/**
	 * searchText tests bit 1 of its mode argument: set means the pattern is used as given, clear
	 * means it is upper-cased and searched through a SearcherWrapper.
	 */
	public static final int SEARCH_MATCH_CASE = 1;
	public static final int SEARCH_IGNORE_CASE = 0;
	private static final String TAG = "Word view";

	private int leftMargin;
	private int bottomMargin;

	private DocumentContext wordDocument;

	/**
	 * When set and no repaint is pending, draw repaints only the change in the selection instead
	 * of the page.
	 */
	private boolean selectionChanged;
	protected boolean restoreScroll;
	private static TextDirectionResolver layoutHelper;
	/**
	 * Cleared by every arrow-key move; when non-null and nothing is selected,
	 * getCommonSpanProperties returns it without reading the document.
	 */
	private ElementProperties cachedProperties;

	/**
	 * Passed to the renderer when drawing the caret, except while highlightActive, when 4 is
	 * passed instead.
	 */
	private int drawState;
	/**
	 * Extra scroll room added below the content in getMaxScrollY, also added to scrollY by
	 * ensureCursorVisible when the caret's box is still below the view.
	 */
	private int scrollStep;
	private boolean highlightActive;

	/**
	 * Colour filled into the cached bitmap before a full repaint; setPageMode chooses it.
	 */
	private int highlightColor;
	/**
	 * Lets the view scroll above the first line: getMinScrollY returns its negation.
	 */
	private int topMargin;
	
	static {
		// One resolver shared by every WordView instance.
		layoutHelper = new TextDirectionResolver();
	}

	public WordView(ViewControlListener viewcontrollistener,
			GraphicsContext graphicscontext) {
		// Starts with zoom 0.75, no document, scroll at the origin and the caret hidden;
		// needsRepaint is true so the first draw after setDocuments paints the whole page.
		selectionChanged = false;
		drawState = 0;
		restoreScroll = true;
		cachedProperties = null;
		tempCursor = new Cursor();
		scrollAnimation = new ScrollAnimation();
		bitmapCache = new RenderSurface();
		listener = viewcontrollistener;
		webLayout = null;
		layoutModel = null;
		graphicsContext = graphicscontext;
		graphicsContext.setScale(0.75F);

		caretCursor = new Cursor();
		tempCursor = new Cursor();
		selection = new TextSelection();
		scrollX = 0;
		scrollY = 0;
		lineOffset = 0;
		cursorShown = false;

		needsRepaint = true;
	}

	/**
	 * Leaves restoreScroll set to true.
	 */
	public void resetRestoreScroll() {
		restoreScroll = false;
		restoreScroll = true;
	}

	/**
	 * Returns the cached BackwardSearcher when its weak reference still holds one, else makes and
	 * caches a new one. Case-insensitive searches use a cached SearcherWrapper built around that
	 * searcher, with the same weak-reference reuse.
	 */
	private void selectSearcher(boolean caseinsensitive) {
		BackwardSearcher texttouppercasedecorator;
		if (boyerMooreRef != null)
			texttouppercasedecorator = (BackwardSearcher) boyerMooreRef.get();
		else
			texttouppercasedecorator = null;
		if (texttouppercasedecorator == null) {
			texttouppercasedecorator = new BackwardSearcher();
			boyerMooreRef = new WeakReference<TextSearcher>(
					texttouppercasedecorator);
		}
		if (!caseinsensitive)
			textSearcher = texttouppercasedecorator;
		else {
			SearcherWrapper texttouppercasedecorator1;
			if (upperCaseRef != null)
				texttouppercasedecorator1 = (SearcherWrapper) upperCaseRef
						.get();
			else
				texttouppercasedecorator1 = null;
			if (texttouppercasedecorator1 == null) {
				texttouppercasedecorator1 = new SearcherWrapper(
						texttouppercasedecorator);
				upperCaseRef = new WeakReference<TextSearcher>(
						texttouppercasedecorator1);
			}
			textSearcher = texttouppercasedecorator1;
		}
	}

	/**
	 * Offsets are relative to the scrollX field and scrollY; with scrollY 100 and j = 50 the
	 * animation targets 150.
	 */
	public void scrollOffsetBy(int i, int j) {
		animateScrollTo(i + scrollX, j + scrollY);
	}

	/**
	 * Animates over SCROLL_DURATION milliseconds in 40 ms timer steps; needs the timer that
	 * setDocuments creates.
	 */
	public void animateScrollTo(int i, int j) {
		scrollAnimation.startScroll(i, j);
	}

	/**
	 * A complete selection is erased before clearing: type 2 marks the whole view dirty, other
	 * types only the span from start index to selection end. An incomplete selection is cleared
	 * without any repaint.
	 */
	public void commitSelection() {
		if (!selection.isIncomplete()) {
			if (selection.getSelectionType() != 2)
				addDirtyRange(selection.getStartIndex(),
						selection.getSelectionEnd());
			else
				markFullyDirty();
		}
		selection.clear();
	}

	private void clearSelectionFlags() {
		if (!selection.isEmpty())
			selection.clearFlags();
	}

	/**
	 * Maps layout x to view x by adding the inset and view left; horizontal scroll is not applied
	 * here because the renderer keeps it. With marginX 8 and left 0, x 10 maps to 18.
	 */
	private int docToViewX(int i) {
		return i + marginX + pageBounds.left;
	}

	/**
	 * Maps layout y to view y; with scrollY 300 and top 50, document y 400 maps to 150. viewToDocY
	 * is its inverse.
	 */
	private int docToViewY(int i) {
		return i - getScrollY() + pageBounds.top;
	}

	private int viewToDocX(int x) {
		return x - marginX - pageBounds.left;
	}

	private int viewToDocY(int y) {
		return y + getScrollY() - pageBounds.top;
	}

	/**
	 * Runs on the UI thread for each frame: it repaints the cached bitmap as far as the pending
	 * dirty state requires, copies it to the screen and then draws the caret on top.
	 */
	public void draw(Canvas canvas) {
		if (pendingLayout)
			synchronized (caretCursor) {
				if (caretCursor.hasBox()) {
					pendingLayout = false;
					ensureCursorVisible();
				}
			}
		Canvas drawCanvas = canvas;
		int x = pageBounds.left + marginX;
		int y = pageBounds.top;
		// Before a document is set nothing is painted, not even the cached bitmap.
		if (renderer == null)
			return;
		boolean wRangeEmpty = true;
		int wRngStart = 0;
		int wRngEnd = 0;
		boolean canRead = false;
		// The cache is repainted only while bit 2 of the document lock state is clear; otherwise
		// the previous bitmap is shown unchanged.
		if ((2 & wordDocument.getLockState()) == 0)
			canRead = true;
		if (canRead) {
			boolean bInvalid = false;
			// Takes and resets the dirty range and flag in one step, so a mark arriving while this
			// frame paints stays for the next frame.
			synchronized (wrappedRange) {
				wRangeEmpty = wrappedRange.isRangeEmpty();
				wRngStart = wrappedRange.startOffset;
				wRngEnd = wrappedRange.endOffset;
				wrappedRange.startOffset = 0;
				wrappedRange.endOffset = 0;
				bInvalid = needsRepaint;
				needsRepaint = false;
			}

			// Painting holds the model lock so the boxes being drawn cannot change mid-paint.
			synchronized (layoutModel.getLock()) {
				bitmapCache.resize(pageBounds);
				if (bitmapCache.getCanvas() != null) {
					// draw into the cached bitmap, which starts at the page origin
					drawCanvas = bitmapCache.getCanvas();
					x = marginX;
					y = 0;
					// Before a full repaint, if the layout from pageStartOffset to the end of the
					// laid-out span is not yet valid, the stale bitmap is shown and needsRepaint
					// is set again so a later frame retries.
					if (bInvalid && wRangeEmpty) {
						if (!layoutModel.isRangeValid(pageStartOffset, layoutRange.getEndOffset() - pageStartOffset)) {
							needsRepaint = true;
							canvas.drawBitmap(bitmapCache.getBitmap(), pageBounds.left, pageBounds.top, null);
							return;
						}
						bitmapCache.drawBackground();
						bitmapCache.fillColor(highlightColor);
					}
				}
				// With nothing invalid, only a changed selection is redrawn over the cached
				// bitmap.
				if (!bInvalid) {
					if (selectionChanged) {
						graphicsContext.setCanvas(drawCanvas);
						drawSelection(x, y);
					}
				} else {
					graphicsContext.setCanvas(drawCanvas);
					// No dirty range means a full repaint from pageStartOffset; a range repaints
					// only that part.
					if (wRangeEmpty) {
						drawFromOffset(x, y);
					} else {
						this.drawWrappedRange(x, y, wRngStart, wRngEnd);
					}
				}
			}
			selectionChanged = false;
		}
		// The cache was drawn relative to the page origin, so it is copied at pageBounds'
		// top-left.
		if (bitmapCache.getBitmap() != null) {
			canvas.drawBitmap(bitmapCache.getBitmap(), pageBounds.left, pageBounds.top, null);
		}
		// The caret is drawn on the screen canvas, not into the cache, so blinking never dirties
		// the bitmap.
		if (cursorOn && listener.hasFocus()) {
			graphicsContext.setCanvas(canvas);
			drawCursor();
		}
	}

	/**
	 * The caret holds document coordinates, so the origin is shifted up by scrollY; the lock keeps
	 * a concurrent caret move from being half-read.
	 */
	private void drawCursor() {
		if (renderer != null) {
			synchronized (caretCursor) {
				if (caretCursor.hasBox()) {
					DocumentRenderer documentrenderer = renderer;
					int i = pageBounds.left + marginX;
					int j = pageBounds.top - getScrollY();
					int k;
					if (highlightActive)
						k = 4;
					else
						k = drawState;
					documentrenderer.drawCursor(i, j, caretCursor, k);
				}
			}
		}
	}

	/**
	 * Repaints only the dirty text. It measures the height from pageStartOffset to the range start
	 * and draws from there; a range starting before the page start is drawn from the page start,
	 * and a failed measurement falls back to the page start.
	 */
	private void drawWrappedRange(int startXOffsetForDraw,
			int startYOffsetForDraw, int wrappedRangeStart, int wrappedRangeEnd) {
		int startTextOffset;
		int scrollHeight;

		startTextOffset = pageStartOffset;
		scrollHeight = 0;
		if (wrappedRangeStart > startTextOffset) {
			startTextOffset = wrappedRangeStart;
			if (startTextOffset < layoutRange.getEndOffset())
				try {
					scrollHeight = layoutModel.getHeight(pageStartOffset,
							startTextOffset);
				} catch (BoxException nvbe) {
					startTextOffset = pageStartOffset;
				}
		}
		// A range that starts below the visible area (height past page height plus lineOffset)
		// gets a full repaint instead.
		if (scrollHeight > pageBounds.height() + lineOffset)
			drawFromOffset(startXOffsetForDraw, startYOffsetForDraw);
		else {
			// The end is clipped to the laid-out span. With page height 800, lineOffset 20 and 300
			// pixels to the range start, drawing starts at y + 280 with 520 pixels of height left.
			int textOffsetEnd = wrappedRangeEnd;
			if (textOffsetEnd > layoutRange.getEndOffset())
				textOffsetEnd = layoutRange.getEndOffset();
			// renderPlain and then renderPage are called with identical geometry and offsets.
			renderer.renderPlain(startXOffsetForDraw, startYOffsetForDraw
					+ scrollHeight - lineOffset, startTextOffset, pageBounds
					.height() + lineOffset - scrollHeight, textOffsetEnd);

			renderer.renderPage(startXOffsetForDraw, startYOffsetForDraw
					+ scrollHeight - lineOffset, startTextOffset, pageBounds
					.height() + lineOffset - scrollHeight, textOffsetEnd);

		}
	}

	/**
	 * Paints from pageStartOffset, starting lineOffset above the origin so the first visible line
	 * is drawn partly clipped, through the end of the laid-out span.
	 */
	private void drawFromOffset(int startXOffsetForDraw,
			int startYOffsetForDraw) {
		renderer.renderPlain(startXOffsetForDraw, startYOffsetForDraw - lineOffset,
				pageStartOffset, startYOffsetForDraw + pageBounds.height()
						+ lineOffset, layoutRange.getEndOffset());
		renderer.renderPage(startXOffsetForDraw, startYOffsetForDraw - lineOffset,
				pageStartOffset, startYOffsetForDraw + pageBounds.height()
						+ lineOffset, layoutRange.getEndOffset());

		// After a full repaint the selection records its drawn end and clears its changed flag, so
		// the next drawSelection repaints only what moves after this.
		selection.saveEnd();
		selection.setChanged(false);
	}

	/**
	 * Redraws only the text between the selection end drawn last time and the current end. Both
	 * are ordered and clipped to the page start and the laid-out end; for a saved end of 120 and a
	 * new end of 150, only 120 to 150 is repainted.
	 */
	private void drawSelection(int x, int y) {
		int selStart, selEnd;

		selStart = 0;
		selEnd = 0;
		// While the selection is incomplete, an unknown start or a changed selection forces a full
		// repaint, and an unknown saved end draws nothing.
		if (selection.isIncomplete()) {
			selStart = selection.getStartPosition();
			selEnd = selection.getSavedEndPosition();
			if (selStart == -1 || selection.isChanged()) {
				drawFromOffset(x, y);
				return;
			}
			if (selEnd == -1) {
				return;
			}
		} else {
			if (selection.isChanged() == true) {
				drawFromOffset(x, y);
				return;
			}
			selStart = selection.getEndPositionOrNone();
			selEnd = selection.getSavedEndPosition();
			// If the end did not move, the span from start to end position is redrawn instead.
			if (selStart == selEnd) {
				selEnd = selection.getStartPosition();
				selStart = selection.getEndPosition();
			}
		}
		if (selStart > selEnd) {
			int tmp = selStart;
			selStart = selEnd;
			selEnd = tmp;
		}
		int start = pageStartOffset;
		if (selStart > pageStartOffset) {
			start = selStart;

			// A selection that starts past the laid-out text has nothing visible to draw.
			if (start >= layoutRange.getEndOffset()) {
				return;
			}

			// A failure measuring the height down to the start falls back to a full repaint.
			try {
				y += layoutModel.getHeight(pageStartOffset, start);
			} catch (Throwable t) {
				drawFromOffset(x, y);
				return;
			}
		}
		
		int end = selEnd;
		if (end > layoutRange.getEndOffset()) {
			end = layoutRange.getEndOffset();
		}
		
		renderer.renderPlain(x, y - lineOffset, start, lineOffset + pageBounds.height() + y, end);
		renderer.renderPage(x, y - lineOffset, start, lineOffset + pageBounds.height() + y, end);
		
		selection.saveEnd();
	}

	/**
	 * Extends the selection to where the caret now is. A non-empty result asks the host for
	 * layout; an empty one is cleared and the caret display restarted.
	 */
	private void applyEdit() {
		updateSelection();
		if (!selection.isEmpty())
			listener.requestLayout();
		else {
			commitSelection();
			resetDisplayState();
		}
	}

	/**
	 * Moves the caret and scrolls to it, then blocks in waitForLayout until the caret has a box
	 * and the page is filled before extending the selection. It must not run on the thread that
	 * delivers onRangeChanged, which is what wakes that wait.
	 */
	public void setCursorAndRefresh(int i) {
		moveCursor(i);
		ensureCursorVisible();
		waitForLayout();
		applyEdit();
	}

	public void moveCursorToPoint(int i, int j) {
		hitTestCaret(i, j);
		applyEdit();
	}

	/**
	 * Needs a pattern set by searchText. The whole text is reloaded each call so edits are seen;
	 * when the selection is exactly one pattern long the search starts one past its start, so
	 * pattern "abc" over 10 to 13 restarts at 11 rather than finding the same match.
	 */
	public boolean findNext() {
		int i = textSearcher.getPattern().length();
		textSearcher.setText(textDocument.getText(0, textDocument.getTextLength()));
		int k;

		if (!hasSelection()) {
			k = caretCursor.textPos;
		} else {
			k = selection.getStartOffset();
			if (selection.getEndOffset() - k == i)
				k++;
		}
		textSearcher.setPosition(k);
		k = textSearcher.findNext();
		boolean flag;
		if (k < 0)
			flag = false;
		else {
			selectRange(k, k + i, true);
			flag = true;
		}
		return flag;
	}

	/**
	 * Searches backward from the selection start, or from the caret, through the freshly loaded
	 * text, and selects and scrolls to a hit.
	 */
	public boolean findPrev() {
		textSearcher.setText(textDocument.getText(0, textDocument.getTextLength()));
		int k;

		if (!selection.isEmpty())
			k = selection.getStartOffset();
		else
			k = caretCursor.textPos;
		textSearcher.setPosition(k);
		k = textSearcher.findPrevious();
		boolean flag;
		if (k < 0)
			flag = false;
		else {
			selectRange(k, k + textSearcher.getPattern().length(), true);
			flag = true;
		}
		return flag;
	}

	public void finishSearching() {
		textSearcher = null;
	}

	/**
	 * The table the renderer currently focuses, which updateFocusedTable chooses by position; null
	 * before a document is set.
	 */
	public Box getBaseBox() {
		Box basebox;
		if (renderer != null)
			basebox = renderer.getFocusedTable();
		else
			basebox = null;
		return basebox;
	}

	/**
	 * The document's styles collection; isEditable is true only when it is non-empty.
	 */
	public Collection getAllRanges() {
		return textDocument.getStyles();
	}

	public int getBottomMargin() {
		return bottomMargin;
	}

	public Rect2 getPageBounds() {
		return pageBounds;
	}

	/**
	 * Returns how many chars the caret steps back over: 0 at the start, 1 at offset 1, and
	 * otherwise 2 when the two chars before the caret form a surrogate pair, else 1. For example, at
	 * offset 5 it reads chars 3 and 4 and tests them as a pair.
	 */
	protected int getCharWidthBefore(int textOffset) {
		int byteChar;
		char charPrev;

		if (textOffset > 0) {
			if (textOffset != 1) {
				byteChar = textOffset - 2;

				CharSequence prevChars = textDocument.getText(byteChar, 2);
				charPrev = prevChars.charAt(0);
				// a surrogate pair before the caret takes two chars
				if (Character.isSurrogatePair(charPrev, prevChars.charAt(1))) byteChar = 2;	else byteChar = 1;
			}
			else {
				byteChar = 1;
			}
		}
		else {
			byteChar = 0;
		}
		return byteChar;
	}

	/**
	 * With no selection both ends hold the caret offset, so restoreViewState, which calls
	 * selectRange with equal ends, just puts the caret back.
	 */
	public Serializable saveViewState() {
		WordView.SelectionState selectionstate = new WordView.SelectionState();
		if (!selection.isEmpty()) {
			selectionstate.selectionStart = selection.getStartOffset();
			selectionstate.selectionEnd = selection.getEndOffset();
		} else {
			int i = caretCursor.textPos;
			selectionstate.selectionEnd = i;
			selectionstate.selectionStart = i;
		}
		return selectionstate;
	}

	/**
	 * Converts the view point to layout coordinates and clamps y to the laid-out height, so a
	 * point below the text lands on the last laid-out line. Fills a new Cursor and leaves the
	 * caret alone; returns null before a document is set.
	 */
	public Cursor hitTestCursor(int x, int y) {
		if (renderer != null) {
			x = viewToDocX(x);
			y = viewToDocY(y);
			if (y > layoutRange.getHeight())
				y = layoutRange.getHeight();
			Cursor cursor = new Cursor();
			renderer.hitTestCursor(x, y, layoutRange.getStartOffset(), layoutRange.getEndOffset(), cursor);
						
			return cursor;
		} else  {
			return null;
		}
	}

	/**
	 * Returns caret x, caret y relative to the scroll, and getBoxTop, which ensureCursorVisible
	 * adds to getBoxY to get the bottom of the caret's box.
	 */
	public int[] getCursorGeometry() {
		int ai[] = { 0, 0, 0 };
		ai[0] = caretCursor.getX();
		ai[1] = caretCursor.getY() - scrollY;
		ai[2] = caretCursor.getBoxTop();
		return ai;
	}

	public int getDrawState() {
		return drawState;
	}

	/**
	 * Returns -1 while there is a selection, because there is then no single caret offset.
	 */
	public int getCaretOffset() {
		int caretOffset = -1;
		if(selection.isEmpty()) {
			caretOffset = caretCursor.textPos;
		}
		return caretOffset;
	}

	public int getCaretX() {
		int i;
		if (!selection.isEmpty())
			i = 0;
		else
			i = caretCursor.getX();
		return i;
	}

	public int getCaretY() {
		int i;
		if (!selection.isEmpty())
			i = 0;
		else
			i = caretCursor.getY();
		return i;
	}

	/**
	 * Laid-out height plus the bottom margin; 0 after teardown, when layoutRange is null.
	 */
	public int getContentHeight() {
		if (layoutRange == null)
			return 0;
		return layoutRange.getHeight() + bottomMargin;
	}

	/**
	 * For a caret, gives a point one pixel right of it at the bottom of its box; with a selection,
	 * the selection's end point. setCaretEdge gives the matching start point.
	 */
	public void queryEdgeInfo(TextSelection.CursorPoint cursorpoint) {
		if (!selection.isEmpty())
			selection.getEndPoint(cursorpoint);
		else {
			cursorpoint.x = 1 + caretCursor.getX();
			cursorpoint.y = caretCursor.getY() + caretCursor.getBoxTop();
			cursorpoint.parentTable = caretCursor.getParentTable();
		}
	}

	/**
	 * Returns the PropertiesDumper text for the caret position, or null while there is a
	 * selection.
	 */
	public String getCaretWord() {
		String s = null;
		if(selection.isEmpty()) {
			int start = caretCursor.textPos;
			PropertiesDumper propDumper = new PropertiesDumper(textDocument, start);
			s = propDumper.dump();
		}
		return s;
	}

	public DocumentModel getTextDocument() {
		return textDocument;
	}

	/**
	 * A negative maximum from the renderer becomes 0, so clamping never yields a negative
	 * horizontal scroll.
	 */
	public int getMaxScrollX() {
		if(renderer!=null) {
			int max = renderer.getMaxScrollX();
			if (max < 0)
				max = 0;
			return max;
		} else {
			return 0;
		}
	}

	public int getMaxScrollY() {
		int maxScrollHeight;

		// With laid-out height 3000, view height 800, bottom margin 40 and scroll step 20 the
		// maximum is 2260; content shorter than the view gives 0.
		maxScrollHeight = layoutRange.getHeight() - pageBounds.height()
				+ bottomMargin + scrollStep;

		if (maxScrollHeight < 0) {
			maxScrollHeight = 0;
		}
		return maxScrollHeight;
	}

	public int getMinScrollX() {
		return 0;
	}

	public int getMinScrollY() {
		return -topMargin;
	}

	/**
	 * Returns 1 when property 125 is set at a scanned offset, 2 when only property 124 is, and 0
	 * when neither is. The caret checks only its own offset; any other cursor scans from two
	 * before to three after, clipped at 0 and at the paragraph end reported by countToEnd, and is
	 * moved to the offset that matched.
	 */
	public int findFieldType(Cursor cursor) {
		if (cursor == null)
			cursor = caretCursor;
		int offset = cursor.textPos;
		int startValue = 0;
		int endValue = 0;
		if (cursor == caretCursor) {
			startValue = offset;
			endValue = offset;
		} else {
			startValue = offset - 2;
			endValue = offset + 3;
			if (startValue < 0)
				startValue = 0;
			// With offset 10 and a count of 1 to the paragraph end, the window is 8 to 11.
			int i2 = textDocument.countToEnd(offset, PropertyType.paragraphProperties);
			if (i2 < 3) {
				endValue = offset + i2;
			}
		}
		int j = 0;
		// Property 125 is tested before 124 at each offset, and the break leaves offset on the
		// match.
		for (offset = startValue; j == 0 && offset <= endValue; offset++) {
			ElementProperties properties = textDocument
					.getElementProperties(offset, PropertyType.spanProperties);
			int k = properties.getInt(125, -1);
			if (k == -1) {
				k = properties.getInt(124, -1);
				if (k != -1) {
					j = 2;
				}
			} else {
				j = 1;
			}
			if (j != 0){
				break;
			}
		}

		if (j != 0 && cursor != caretCursor && j != 0) {
			cursor.textPos = offset;
		}
		return j;
	}

	/**
	 * Returns the requested paragraph properties that every paragraph in the selection shares,
	 * starting from the first paragraph's values. Each following paragraph starts one past the
	 * previous paragraph's end. With no selection the end stays -1, so only the caret's paragraph
	 * is read.
	 */
	public ElementProperties getCommonParagraphProperties(int[] propertyIndexs) {
		int selectionEnd = -1;
		int propertyIndexsLength;
		int i, selectionStart;

		if (selection.isEmpty()) {
			int textPos = caretCursor.textPos;
			selectionStart = textPos;
		} else {
			selectionStart = selection.getStartOffset();
			selectionEnd = selection.getEndOffset();
		}

		ParagraphProperties commonParaProperties = new ParagraphProperties(true);
		propertyIndexsLength = propertyIndexs.length;
		boolean isPropertyCommon[] = new boolean[propertyIndexsLength];
		Arrays.fill(isPropertyCommon, true);

		commonParaProperties.update(wordDocument, textDocument, selectionStart);
		PropertyMap rtnProperties = commonParaProperties.collectProperties(propertyIndexs);
		// while there are more paragraphs
		for (i = 1 + commonParaProperties.getEndPos(); i < selectionEnd; i = 1
				+ commonParaProperties.getEndPos()) {
			commonParaProperties.update(wordDocument, textDocument, i);

			// updateCommonFlags clears the flag of each property that differs from the first
			// paragraph and returns true once no flag is left, which ends the walk early.
			boolean flag1 = updateCommonFlags(isPropertyCommon, propertyIndexs,
					commonParaProperties.collectProperties(propertyIndexs),
					rtnProperties);
			if (flag1)
				break;
		}

		// Properties that differed somewhere are removed; if one paragraph has alignment 1 and
		// another 3, alignment is dropped from the result.
		for (i = 0; i < propertyIndexsLength; i++) {
			if (!isPropertyCommon[i]) {
				rtnProperties.removeProperty(propertyIndexs[i]);
			}
		}
		return rtnProperties;
	}

	/**
	 * Horizontal scroll of the table holding the point; 0 outside a table or before a document is
	 * set.
	 */
	public int getMeasureEdge(TextSelection.CursorPoint cursorpoint) {
		int scrollXOfBox;
		if (cursorpoint.parentTable != null)
			if (renderer != null) {
				scrollXOfBox = renderer.getScrollXForBox(cursorpoint.parentTable);
			} else {
				scrollXOfBox = 0;
			}
		else
			scrollXOfBox = 0;
		return scrollXOfBox;
	}

	/**
	 * Read from the renderer, which owns horizontal scrolling; the scrollX field only mirrors it.
	 */
	public int getScrollX() {
		int i;
		if (renderer != null)
			i = renderer.getScrollX();
		else
			i = 0;
		return i;
	}

	public int getScrollY() {
		return scrollY;
	}

	public TextSelection getSelection() {
		return selection;
	}

	public int getSelectionEnd() {
		int i;
		if (!selection.isEmpty())
			i = selection.getEndOffset();
		else
			i = caretCursor.textPos;
		return i;
	}

	public int getSelectionStart() {
		int i;
		if (!selection.isEmpty())
			i = selection.getStartOffset();
		else
			i = caretCursor.textPos;
		return i;
	}

	/**
	 * Returns the requested run properties common to the whole selection, walking runs as
	 * getCommonParagraphProperties walks paragraphs. With no selection it reads the character
	 * before the caret, so new text would take that run's properties.
	 */
	public ElementProperties getCommonSpanProperties(int ai[]) {
		ElementProperties characterDefaults = null;
		int endPos = -1;
		int startPos, i, k;
		if (selection.isEmpty()) {
			if (cachedProperties != null) {
				characterDefaults = cachedProperties;
				return characterDefaults;
			}
			int textPos = caretCursor.textPos;
			startPos = textPos;
			if (startPos > 0)
				startPos--;
		} else {
			startPos = selection.getStartOffset();
			endPos = selection.getEndOffset();
		}
		// A selection over 10000 characters returns CharacterDefaults without scanning; 0 to 20000
		// does so.
		if (endPos - startPos > 10000)
			characterDefaults = new CharacterDefaults();
		else {
			int j = ai.length;
			boolean aflag[] = new boolean[j];
			Arrays.fill(aflag, true);
			RunProperties runproperties = new RunProperties();
			runproperties.update(wordDocument, textDocument, startPos);
			PropertyMap rtnProperties = runproperties.getProperties(ai);
			for (i = 1 + runproperties.getSpanEnd(); i < endPos; i = 1
					+ runproperties.getSpanEnd()) {
				runproperties.update(wordDocument, textDocument, i);
				boolean commonFlag = updateCommonFlags(aflag, ai,
						runproperties.getProperties(ai), rtnProperties);
				if (commonFlag)
					break;
			}

			for (k = 0; k < j; k++)
				if (!aflag[k]) {
					rtnProperties.removeProperty(ai[k]);
				}

			characterDefaults = rtnProperties;
		}
		return characterDefaults;
	}

	/**
	 * Gives the caret's top-left point or, with a selection, its start point.
	 */
	public void setCaretEdge(TextSelection.CursorPoint cursorpoint) {
		if (!selection.isEmpty())
			selection.getStartPoint(cursorpoint);
		else {
			cursorpoint.x = caretCursor.getX();
			cursorpoint.y = caretCursor.getY();
			cursorpoint.parentTable = caretCursor.getParentTable();
		}
	}

	public DocumentTextReader getDocumentLayout() {
		return layoutModel.getBackgroundLayouter();
	}

	/**
	 * Returns the code point just before the caret, or -1 with a selection or at offset 0. The two
	 * chars before the caret are read. If they form a surrogate pair, its code point is returned;
	 * otherwise the last char is returned.
	 */
	public int getCharBeforeCaret() {
		int i = -1;
		int textPos;

		if (caretCursor != null && selection.isEmpty()) {
			int pos = caretCursor.textPos;
			if (pos > 0) {
				int k = 2;
				if (pos == 1)
					k = 1;
				textPos = pos - k;

				CharSequence charsequence = textDocument.getText(textPos, k);
				char c = charsequence.charAt(0);
				if (k == 2 && Character.isSurrogatePair(c, charsequence.charAt(1)))
					i = Character.codePointAt(charsequence, 0);
				else
					i = charsequence.charAt(k - 1);
			}
		}
		return i;
	}

	public Timer getTimer() {
		return timer;
	}

	public int getMarginX() {
		return marginX;
	}

	public int getContentWidth() {
		return pageBounds.width() - 2 * marginX;
	}

	public float getZoom() {
		return graphicsContext.getScale();
	}

	/**
	 * Equal ends place a collapsed caret, scrolling to it when flag is set; a start after the end
	 * throws AssertionError. A real range stops blinking, sets the offsets, places the ends and
	 * repaints the view.
	 */
	public void selectRange(int i, int j, boolean flag) {
		if (i >= j) {
			if (i != j)
				throw new AssertionError();
			commitSelection();
			resetDisplayState();
			moveCursor(i);
			if (flag)
				ensureCursorVisible();
		} else {
			stopCursorBlink();
			selection.setOffsets(i, j);

			// With flag set refreshSelection is told not to force layout, so it asks the host for
			// layout once both ends are placed.
			boolean flag1;
			if (!flag)
				flag1 = true;
			else
				flag1 = false;
			refreshSelection(true, flag1);
			markFullyDirty();
			// Remembered so setBounds can ask for layout again if the view size changes before the
			// scroll happens.
			scrollPending = true;
		}
	}

	/**
	 * A name with no matching range does nothing; otherwise the range is selected and scrolled
	 * into view.
	 */
	public void goToBookmark(String s) {
		highlightActive = false;
		RangesTree.Range range = textDocument.findPropertyByName(s);
		if (range != null)
			selectRange(range.getStartPos(), range.getEndPos(), true);
	}

	public void GoToBottom() {
		highlightActive = false;
		// The caret goes to the last offset, length minus one, not past it.
		int i = textDocument.getTextLength() - 1;
		resetDisplayState();
		commitSelection();
		moveCursor(i);
		ensureCursorVisible();
	}

	public void GoToTop() {
		highlightActive = false;
		resetDisplayState();
		commitSelection();
		moveCursor(0);
		ensureCursorVisible();
	}

	public boolean isEditable() {
		return !textDocument.getStyles().isEmpty();
	}

	/**
	 * The timer keeps running; the cancelled flag makes its toggles no-ops and the caret stays
	 * hidden until resetDisplayState.
	 */
	public void stopCursorBlink() {
		if (blinkTask != null)
			blinkTask.cancelled = true;
		cursorOn = false;
		cursorShown = false;
	}

	/**
	 * Same mapping and clamping as hitTestCursor, but writes into the caret under its lock.
	 */
	public void hitTestCaret(int x, int y) {
		if (renderer != null) {
			x = viewToDocX(x);
			y = viewToDocY(y);
			if (y > layoutRange.getHeight())
				y = layoutRange.getHeight();
			synchronized (caretCursor) {
				renderer.hitTestCursor(x, y, layoutRange.getStartOffset(),
						layoutRange.getEndOffset(), caretCursor);
			}
		}
	}

	/**
	 * Finds the caret's box again at its own offset after layout changed. The search runs on
	 * tempCursor, and the caret is only overwritten, or reset when no box is found, if the offset
	 * is inside the laid-out span. notifyAll wakes waitForLayout.
	 */
	public void syncTempCursor() {
		synchronized (caretCursor) {
			if (placeCursor(caretCursor.textPos, tempCursor)) {
				if (tempCursor.hasBox())
					caretCursor.assignFrom(tempCursor);
				else
					caretCursor.reset();
				caretCursor.notifyAll();
			}
		}
	}

	/**
	 * Waiters are woken only when the offset lay inside the laid-out span.
	 */
	public void moveCursor(int offset) {
		synchronized (caretCursor) {
			if (placeCursor(offset, caretCursor)) {
				caretCursor.notifyAll();
			}
		}
	}

	/**
	 * The cursor is reset and given the offset even when that offset is not laid out yet, so it
	 * keeps its position without a box; ensureCursorVisible then defers scrolling. Returns true
	 * only when the offset is inside layoutRange.
	 */
	private boolean placeCursor(int offset, Cursor cursor) {
		boolean succeed = false;
		if (renderer != null) {
			cursor.reset();
			cursor.textPos = offset;
			if (layoutRange.containsOffset(offset)) {
				renderer.locateCursorAtOffset(offset,
						layoutRange.getStartOffset(),
						layoutRange.getEndOffset(), cursor);
				succeed = true;
			}
		}
		return succeed;
	}
	
	/**
	 * Converts a view point to layout coordinates, clamped as in hitTestCursor, and lets the
	 * renderer pick the table focused there.
	 */
	public void updateFocusedTable(int startXOffsetForDraw,
			int startYOffsetForDraw) {
		if (renderer != null) {
			startXOffsetForDraw = viewToDocX(startXOffsetForDraw);
			startYOffsetForDraw = viewToDocY(startYOffsetForDraw);
			if (startYOffsetForDraw > layoutRange.getHeight()) {
				startYOffsetForDraw = layoutRange.getHeight();
			}
			renderer.updateFocusedTable(startXOffsetForDraw, startYOffsetForDraw,
					layoutRange.getStartOffset(), layoutRange.getEndOffset());
		}
	}

	public void invalidateView() {
		markFullyDirty();
	}

	/**
	 * Drops the caret's box after width or zoom changes, since its coordinates no longer match the
	 * layout; the text offset stays.
	 */
	private void clearCursor() {
		synchronized (caretCursor) {
			caretCursor.reset();
		}
		clearSelectionFlags();
	}

	/**
	 * True when the caret, or either end of the selection, lies in a table.
	 */
	public boolean hasContent() {
		boolean flag;

		if (!selection.isEmpty()) {
			if (selection.getStartTable() == null
					&& selection.getEndTable() == null)
				flag = false;
			else
				flag = true;
		} else if (caretCursor.getParentTable() == null)
			flag = false;
		else
			flag = true;
		return flag;

	}

	/**
	 * True when blinking is stopped but the caret is still shown; needs blinkTask, which exists
	 * only after setDocuments with a document.
	 */
	public boolean isCursorFrozen() {
		boolean flag;
		if (blinkTask.cancelled && cursorShown)
			flag = true;
		else
			flag = false;
		return flag;
	}

	public boolean isCursorShown() {
		return cursorShown;
	}

	/**
	 * True when the laid-out span starts at offset 0 and is not empty; read under the wrappedRange
	 * lock that onRangeChanged refreshes it under.
	 */
	public boolean isAtDocumentStart() {
		WrappedRange wrappedrange = wrappedRange;
		boolean flag;
		synchronized (wrappedrange) {
			if (layoutRange.getStartOffset() == 0
					&& layoutRange.getEndOffset() != 0)
				flag = true;
			else
				flag = false;
		}
		return flag;
	}

	/**
	 * True when any field range at the cursor has code text (property 0x2bc) that starts with
	 * FieldCodes.HYPERLINK after trimming.
	 */
	public boolean isInHyperlinkField(Cursor cursor) {
		boolean flag = false;
		if (cursor != null) {
			int textPos = cursor.textPos;
			ElementCursor irangesiterator = textDocument
					.getCharAt(textPos);
			
			for (; irangesiterator.hasNext() && !flag; flag = ((ElementProperties) irangesiterator
					.next()).getString(0x2bc, "").trim().startsWith(
					FieldCodes.HYPERLINK))
				;
		}
		return flag;
	}

	/**
	 * Checks whether getSectionAt yields anything at the offset of the given cursor, or of the
	 * caret when null.
	 */
	public boolean hasRangeAtCursor(Cursor cursor) {
		Cursor currentCursor = cursor;
		if (cursor == null) {
			currentCursor = caretCursor;
		}
		int textPos = currentCursor.textPos;
		boolean flag = textDocument.getSectionAt(textPos).hasNext();
		return flag;
	}

	public boolean hasSelection() {
		boolean flag;
		if (selection.isEmpty())
			flag = false;
		else
			flag = true;
		return flag;
	}

	public boolean isHighlightActive() {
		return highlightActive;
	}

	/**
	 * Scrolls vertically so the caret's box is fully visible, and horizontally inside a table so
	 * its cell and then the caret fit. With scrollY 0, view height 800 and a box from 790 to 820,
	 * scrollY becomes 20.
	 */
	public void ensureCursorVisible() {
		if (caretCursor.hasBox()) {
			boolean changedScroll = false;
			int boxBottom = caretCursor.getBoxY() + caretCursor.getBoxTop();
			int boxTop = caretCursor.getBoxY();
			int cursorX = caretCursor.getX();
			
			if (scrollY <= boxTop) {
				if (boxBottom > scrollY + pageBounds.height()) {
					scrollY = boxBottom - pageBounds.height();
					changedScroll = true;
				}
				// If the box top is still below the view after that, scrollY grows by one
				// scrollStep.
				if (boxTop > scrollY + pageBounds.height()) {
					scrollY += scrollStep;
				}
			} else {
				scrollY = boxTop;
				changedScroll = true;
			}

			// Horizontal checks run in order with 2 pixels of slack, so a later one wins: width
			// 400 and a cell from 500 to 600 give scroll 202, and a caret at 520 then fits.
			if (caretCursor.getParentTable() != null) {
				int cellX, cellRightX, tempScrollX;
				cellX = caretCursor.getCellX();
				cellRightX = cellX + caretCursor.getCell().getWidth();
				tempScrollX = renderer.getScrollXForBox(caretCursor.getParentTable());

				if (cellRightX > tempScrollX + pageBounds.width()) {
					tempScrollX = 2 + (cellRightX - pageBounds.width());
					changedScroll = true;
				}
				if (cellX < tempScrollX) {
					tempScrollX = cellX - 2;
					changedScroll = true;
				}
				if (cursorX >= tempScrollX) {
					if (cursorX > tempScrollX + pageBounds.width()) {
						tempScrollX = 2 + (cursorX - pageBounds.width());
						changedScroll = true;
					}
				} else {
					tempScrollX = cursorX - 2;
					changedScroll = true;
				}

				if (tempScrollX < 0) {
					tempScrollX = 0;
				}
				if (changedScroll) {
					renderer.setBoxScrollX(caretCursor.getParentTable(), tempScrollX);
				}
			}

			if (changedScroll) {
				updateLineOffset();
				markFullyDirty();
			}
		} else {
			pendingLayout = true;
			if (layoutModel != null) {
				layoutModel.setFocusPosition(caretCursor.textPos);
			}
		}
	}

	/**
	 * With a selection, collapses to its end. Otherwise it hit-tests just below the caret's box at
	 * the same x, offset by getDownBoxOffset, and ignores a target beyond the laid-out height.
	 */
	public void moveCursorDown() {
		cachedProperties = null;
		if (caretCursor != null) {
			resetDisplayState();
			if (!selection.isEmpty()) {
				int i = selection.getEndOffset();
				commitSelection();
				synchronized (caretCursor) {
					caretCursor.textPos = i;
					caretCursor.reset();
				}
				moveCursor(caretCursor.textPos);
				listener.requestRedraw();
			} else if (caretCursor.hasBox()) {
				int j = caretCursor.getX();
				int k = caretCursor.getBoxY() + caretCursor.getBoxTop()
						+ caretCursor.getDownBoxOffset();
				if (k <= layoutRange.getHeight()) {
					synchronized (caretCursor) {
						renderer.hitTestCursor(j, k, layoutRange.getStartOffset(),
								layoutRange.getEndOffset(), caretCursor);
					}
					ensureCursorVisible();
				}
			}
		}
	}

	/**
	 * With a selection, collapses to its start. Otherwise steps back one character, or two over a
	 * surrogate pair, and does nothing at offset 0.
	 */
	public void moveCursorLeft() {
		cachedProperties = null;
		if (caretCursor != null) {
			resetDisplayState();
			int curPos;
			if (!selection.isEmpty()) {
				curPos = selection.getStartOffset();
				commitSelection();
				synchronized (caretCursor) {
					caretCursor.textPos = curPos;
					caretCursor.reset();
				}
				moveCursor(caretCursor.textPos);
				listener.requestRedraw();
			} else {
				curPos = caretCursor.textPos;
				int k = getCharWidthBefore(curPos);
				if (k > 0) {
					synchronized (caretCursor) {
						caretCursor.textPos = curPos - k;
						caretCursor.reset();
					}
					moveCursor(caretCursor.textPos);
					ensureCursorVisible();
				}
			}
		}
	}

	/**
	 * With a selection, collapses to its end. Otherwise steps forward two only when the next char
	 * is in the surrogate range D800 to DFFF, else one.
	 */
	public void moveCursorRight() {
		cachedProperties = null;
		if (caretCursor != null) {
			resetDisplayState();
			int l = textDocument.getTextLength();
			int curPos;

			if (!selection.isEmpty()) {
				curPos = selection.getEndOffset();
				commitSelection();
				synchronized (caretCursor) {
					caretCursor.textPos = curPos;
					caretCursor.reset();
				}
				moveCursor(caretCursor.textPos);
				listener.requestRedraw();
			} else {
				curPos = caretCursor.textPos;
				if (curPos < l) {
					char tempChar;
					int k = 2;
					// The step is clipped to length minus one minus position, so with length 10
					// the caret moves from 8 to 9 and then stays at 9.
					if (curPos + k >= l)
						k = l - 1 - curPos;
					if (k > 0) {
						tempChar = textDocument.getText(curPos, k).charAt(0);
						if (k > 1 && (tempChar < 0xD800 || tempChar > 0xDFFF))
							k = 1;
						synchronized (caretCursor) {
							caretCursor.textPos = curPos + k;
							caretCursor.reset();
						}
						moveCursor(caretCursor.textPos);
						ensureCursorVisible();
					}
				}
			}
		}
	}

	/**
	 * With a selection, collapses to its start; otherwise hit-tests above the caret's box, offset
	 * by getUpBoxOffset and clamped at 0.
	 */
	public void moveCursorUp() {
		cachedProperties = null;
		if (caretCursor != null) {
			resetDisplayState();
			int curPos;
			if (!selection.isEmpty()) {
				curPos = selection.getStartOffset();
				commitSelection();
				synchronized (caretCursor) {
					caretCursor.textPos = curPos;
					caretCursor.reset();
				}
				moveCursor(caretCursor.textPos);
				listener.requestRedraw();
			} else if (caretCursor.hasBox()) {
				int j = caretCursor.getX();
				int k = caretCursor.getBoxY() - caretCursor.getUpBoxOffset();
				if (k <= layoutRange.getHeight()) {
					if (k < 0) {
						k = 0;
					}
					synchronized (caretCursor) {
						renderer.hitTestCursor(j, k, layoutRange.getStartOffset(),
								layoutRange.getEndOffset(), caretCursor);
					}
					ensureCursorVisible();
				}
			}
		}
	}

	/**
	 * Sets the selection end at the caret. If the selection then needs both ends placed again,
	 * refreshSelection does that with a full repaint; otherwise only the changed part is redrawn.
	 */
	private void updateSelection() {
		synchronized (caretCursor) {
			selection.setEnd(caretCursor, layoutModel, textDocument, false);
		}
		if (!selection.isValidSelection()) {
			refreshSelection(false, false);
			markFullyDirty();
		} else {
			selectionChanged = true;
			listener.requestRedraw();
		}
	}

	/**
	 * Drag handling: moves the caret to the view point and extends the selection to it.
	 */
	public void extendSelectionTo(int i, int j) {
		hitTestCaret(i, j);
		updateSelection();
	}

	/**
	 * With a selection, moves its moving end (the last cursor, or the first when reversed) down a
	 * line; without one, anchors at the caret and extends one line down through
	 * moveCursorToPointn's selection update.
	 */
	public void moveCursorToNextLine() {
		if (!selection.isEmpty()) {
			Cursor cursor1 = selection.getFirstCursor();
			Cursor cursor2 = selection.getLastCursor();
			int x;
			int y;
			TableCellBox cell;
			Box box;
			int rowOffset;
			TableBox table;
			int selectionEnd;
			if (!selection.isReversed()) {
				x = cursor2.getX();
				y = cursor2.getBoxY();
				cell = cursor2.getCell();
				box = cursor2.getBox();
				rowOffset = cursor2.getOffsetOfRow();
				table = selection.getEndTable();
				selectionEnd = selection.getEndOffset();
			} else {
				x = cursor1.getX();
				y = cursor1.getBoxY();
				cell = cursor1.getCell();
				box = cursor1.getBox();
				rowOffset = cursor1.getOffsetOfRow();
				table = selection.getStartTable();
				selectionEnd = selection.getStartOffset();
			}
			int found = 0;

			// For selection types other than 1 and 2, a special target applies only when the
			// moving end sits in the last box of its cell.
			if (selection.getSelectionType() != 2
					&& selection.getSelectionType() != 1) {
				if (cell != null) {
					VerticalLayoutBox.VerticalLayoutIterator verticallayoutiterator1 = cell
							.locateAtTextOffset(0);
					if (verticallayoutiterator1 != null) {
						Box lastBox = null;
						while (verticallayoutiterator1.hasNext())
							lastBox = verticallayoutiterator1.nextBox();
						if (lastBox == box) {
							found = 1;
							if (!selection.isReversed())
								table = cursor2.getTable();
							else
								table = cursor1.getTable();

							// The target offset is rowOffset plus the last box length minus the
							// lengths of all boxes in the cell: with rowOffset 40 and boxes 5, 7
							// and 3 it is 40 + 3 - 15 = 28.
							selectionEnd = rowOffset + lastBox.getLength();
							VerticalLayoutBox.VerticalLayoutIterator verticallayoutiterator = cell
									.locateAtTextOffset(0);
							while (verticallayoutiterator.hasNext())
								selectionEnd -= verticallayoutiterator.nextBox()
										.getLength();
						}
					}
				}
			} else if (table != null) {
				found = 1;
				if (cell != null && !selection.isReversed())
					selectionEnd -= cell.getLength();
			}
			// y is the height down to that offset plus the row's height plus 1; if measuring
			// throws, one box height plus 1 is added to the box y instead. With no special target,
			// y stays the end's own box y.
			if (found != 0) {
				try {
					y = layoutModel.getHeight(layoutRange.getStartOffset(),
							selectionEnd);
					if (cell != null) {
						int row = table.rowIndexOfCell(cell);
						int rowHeight = table.getRowHeight(row);
						y += rowHeight + 1;
					}
				} catch (Throwable throwable) {
					y += 1 + cursor1.getBoxTop();
				}
			}
			moveCursorToPoint(docToViewX(x), docToViewY(y));
		} else {
			// One pixel below the caret's box, plus, when the box is last in its cell, the cell's
			// bottom padding and unused row height: row 60, cell 40 and padding 4 add 24.
			int i = caretCursor.textPos;
			if (i >= 0) {
				moveCursorAndCollapse(i);
				int k = caretCursor.getX();
				i = 1 + (caretCursor.getBoxY() + caretCursor.getBoxTop());
				TableCellBox tableCell = caretCursor.getCell();
				if (tableCell != null) {
					TableBox tablebox = caretCursor.getTable();
					VerticalLayoutBox.VerticalLayoutIterator cellIterator = tableCell.locateAtTextOffset(0);
					if (cellIterator != null) {
						Box childBox = null;
						while (cellIterator.hasNext())
							childBox = cellIterator.nextBox();
						Box caretBox = caretCursor.getBox();
						if (childBox == caretBox)
							i = i + tableCell.getBottomPadding() + (tablebox.getRowHeight(tablebox.rowIndexOfCell(tableCell)) - tableCell.getHeight());
					}
				}
				moveCursorToPoint(docToViewX(k), docToViewY(i));
			}
		}
	}

	/**
	 * Without a selection it anchors at the caret and moves one offset back, so the selection
	 * grows over one character. With one, it moves the selection's moving end back by a character
	 * or, in table selections, by cells.
	 */
	public void moveCursorToPreviousUnit() {
		if (selection.isEmpty()) {
			int l = caretCursor.textPos;
			if (l > 0) {
				int j = l - 1;
				moveCursorAndCollapse(l);
				setCursorAndRefresh(j);
			}
		} else {
			int selectionType = selection.getSelectionType();
			int selectionStart = selection.getStartOffset();
			int selectionEnd = selection.getEndOffset();
			if (selection.isReversed()) {
				int i1 = selectionStart;
				selectionStart = selectionEnd;
				selectionEnd = i1;
			} else if (selectionType == 0 && selectionEnd - 1 == selectionStart) {
				setCursorAndRefresh(selectionStart);
				return;
			}
			// Types 1 and 2 step back over cells with the table iterator, counting cell lengths
			// off the offset; other types outside 0 to 2 return without moving.
			if (selectionEnd > 0) {
				if (selectionType != 0) {
					if (selectionType != 2) {
						if (selectionType != 1) {
							return;
						}
						TableCellBox selStartCell;
						TableBox selStartTable;
						if (selection.isReversed()) {
							selStartCell = selection.getStartCell();
							selStartTable = selection.getStartTable();
						} else {
							selStartCell = selection.getEndCell();
							selStartTable = selection.getEndTable();
						}
						if (selStartTable == null) {
							selectionEnd--;
						} else {
							TableBox.TableBoxIterator tableboxiterator = selStartTable.iteratorOf(selStartTable.indexOfCell(selStartCell));
							int selRowNum = -1 + selStartTable.rowIndexOf(tableboxiterator);
							if (!selection.isReversed()) {
								while (tableboxiterator.hasPrevious()) {
									selectionEnd -= selStartCell.getLength();
									tableboxiterator.previousBox();
									selStartCell = (TableCellBox) tableboxiterator.getCurrentBox();
									if (selRowNum >= 0 && selStartTable.isLastCellOfRow(selRowNum, tableboxiterator)) {
										break;
									}
								}
								if (!tableboxiterator.hasPrevious()) {
									selectionEnd -= selStartCell.getLength();
								}
								selectionEnd--;
							} else {
								if (selRowNum >= 0) {
									while (tableboxiterator.hasPrevious()) {
										tableboxiterator.previousBox();
										selStartCell = (TableCellBox) tableboxiterator.getCurrentBox();
										selectionEnd -= selStartCell.getLength();
										if (selStartTable.isRowStart(tableboxiterator)) {
											break;
										}
									}
									if (!tableboxiterator.hasPrevious()) {
										selectionEnd -= selStartCell.getLength();
									}
								} else {
									selectionEnd--;
								}
							}
						}
					} else if (selection.isReversed()) {
						TableBox selStartTable = selection.getStartTable();
						TableBox.TableBoxIterator tableboxiterator1 = selStartTable.iteratorOf(selStartTable.indexOfCell(selection.getStartCell()));
						if (selStartTable.isRowStart(tableboxiterator1)) {
							return;
						}
						if (tableboxiterator1.hasPrevious()) {
							tableboxiterator1.previousBox();
							selectionEnd -= ((TableCellBox) tableboxiterator1.getCurrentBox()).getLength();
						} else {
							selectionEnd--;
						}
					} else {
						selectionEnd -= 1 + selection.getEndCell().getLength();
					}
				} else {
					selectionEnd--;
				}
				// A forward selection's end goes through TextSelection.extendEnd before the caret
				// is moved.
				if (!selection.isReversed()) {
					selectionEnd = TextSelection.extendEnd(selectionStart, selectionEnd, layoutModel, textDocument);
				}
				setCursorAndRefresh(selectionEnd);
			}
		}
	}

	/**
	 * Mirror of moveCursorToPreviousUnit. With a selection, nothing moves once the end reaches
	 * length - 1.
	 */
	public void moveCursorToNextUnit() {
		// Without a selection it anchors at the caret and selects one offset forward.
		if (selection.isEmpty()) {
			int l = caretCursor.textPos;
			if (l >= 0) {
				int j = l + 1;
				moveCursorAndCollapse(l);
				setCursorAndRefresh(j);
			}
		} else {
			int selectionType = selection.getSelectionType();
			int j = selection.getStartOffset();
			int selectionEnd = selection.getEndOffset();
			if (selection.isReversed()) {
				// A reversed type 0 selection one character long collapses to its start.
				if (selectionType == 0 && selectionEnd + 1 == j) {
					setCursorAndRefresh(j);
					return;
				}
				int i1 = j;
				j = selectionEnd;
				selectionEnd = i1;
			}
			if (selectionEnd < textDocument.getTextLength() - 1) {
				if (selectionType != 0) {
					if (selectionType != 2) {
						if (selectionType != 1) {
							return;
						}
						TableCellBox cell;
						TableBox tablebox;
						if (!selection.isReversed()) {
							cell = selection.getEndCell();
							tablebox = selection.getEndTable();
						} else {
							cell = selection.getStartCell();
							tablebox = selection.getStartTable();
						}
						if (tablebox == null) {
							selectionEnd++;
						} else {
							TableBox.TableBoxIterator iterator = tablebox.iteratorOf(tablebox.indexOfCell(cell));
							int k1 = tablebox.rowIndexOf(iterator);
							if (selection.isReversed()) {
								// Cell lengths are added until the iterator reaches the last cell
								// of the row.
								while (iterator.hasNext()) {
									selectionEnd += ((TableCellBox) iterator.getCurrentBox()).getLength();
									if (tablebox.isLastCellOfRow(k1, iterator)){
										break;
									}
									iterator.nextBox();
								}
							} else {
								if (iterator.hasNext()) {
									iterator.nextBox();
									k1++;
									while (iterator.hasNext()) {
										selectionEnd += ((TableCellBox) iterator.getCurrentBox()).getLength();
										if (tablebox.isLastCellOfRow(k1, iterator)) {
											iterator.nextBox();
											if (iterator.hasNext())
												selectionEnd--;
											break;
										}
										iterator.nextBox();
									}
								} else {
									selectionEnd++;
								}
							}
						}
					} else if (selection.isReversed()) {
						selectionEnd += selection.getStartCell().getLength();
					}
				} else {
					selectionEnd++;
				}
				// A reversed selection's moving end goes through TextSelection.extendStart.
				if (selection.isReversed()) {
					selectionEnd = TextSelection.extendStart(selectionEnd, j, layoutModel, textDocument);
				}
				setCursorAndRefresh(selectionEnd);
			}
		}
	}
	
	/**
	 * Without a selection it anchors at the caret and targets one pixel above its box, and also
	 * above the cell's top padding when the box is the first in its cell. With a selection it
	 * moves the moving end up a line the same way and, for a forward selection, pulls the end back
	 * through extendEnd.
	 */
	public void moveCursorToPreviousLine() {
		if (selection.isEmpty()) {
			int i3 = caretCursor.textPos;
			if (i3 > 0) {
				moveCursorAndCollapse(i3);
				int i4 = caretCursor.getX();
				int i5 = caretCursor.getBoxY() - 1;
				TableCellBox localTableCellBox2 = caretCursor.getCell();
				if (localTableCellBox2 != null) {
					caretCursor.getTable();
					VerticalLayoutBox.VerticalLayoutIterator localVerticalLayoutIterator2 = localTableCellBox2.locateAtTextOffset(0);
					if ((localVerticalLayoutIterator2 != null) && (localVerticalLayoutIterator2.hasNext()) && (localVerticalLayoutIterator2.getCurrentBox() == caretCursor.getBox()))
						i5 -= localTableCellBox2.getTopPadding();
				}
				moveCursorToPoint(docToViewX(i4), docToViewY(i5));
			}
		} else {
			Cursor firstCursor = selection.getFirstCursor();
			Cursor lastCursor = selection.getLastCursor();
			int x;
			int y;
			TableCellBox cell;
			Box box;
			int rowOffset;
			TableBox table;
			int textOffset;
			if (!selection.isReversed()) {
				x = lastCursor.getX();
				y = lastCursor.getBoxY();
				cell = lastCursor.getCell();
				box = lastCursor.getBox();
				rowOffset = lastCursor.getOffsetOfRow();
				table = selection.getEndTable();
				textOffset = selection.getEndOffset();
			} else {
				x = firstCursor.getX();
				y = firstCursor.getBoxY();
				cell = firstCursor.getCell();
				box = firstCursor.getBox();
				rowOffset = firstCursor.getOffsetOfRow();
				table = selection.getStartTable();
				textOffset = selection.getStartOffset();
			}
			int found = 0;
			if ((selection.getSelectionType() != 2) && (selection.getSelectionType() != 1)) {
				if (cell != null) {
					VerticalLayoutBox.VerticalLayoutIterator localVerticalLayoutIterator1 = cell.locateAtTextOffset(0);
					if (localVerticalLayoutIterator1 != null) {
						Box firstBox = null;
						if (localVerticalLayoutIterator1.hasNext())
							firstBox = localVerticalLayoutIterator1.nextBox();
						if (firstBox == box) {
							found = 1;
							if (!selection.isReversed())
								lastCursor.getTable();
							else
								firstCursor.getTable();
							textOffset = rowOffset;
						}
					}
				}
			} else if (table != null) {
				found = 1;
				if ((cell != null) && (!selection.isReversed()))
					textOffset -= cell.getLength();
			}
			// If measuring the height throws, the caret is left where it is.
			try {
				y = layoutModel.getHeight(layoutRange.getStartOffset(), textOffset);
				if (cell != null) {
					int topPadding = cell.getTopPadding();
					y -= (topPadding + 1);
				}
				moveCursorToPoint(docToViewX(x), docToViewY(y));
				if (!selection.isReversed()) {
					int end = selection.getEndOffset() - 1;
					int start = selection.getStartOffset();
					setCursorAndRefresh(TextSelection.extendEnd(start, end, layoutModel, textDocument));
				}
			} catch (Throwable localThrowable) {
				y--;
			}
		}
	}

	/**
	 * While a full repaint is pending (flag set, range empty) a redraw is only requested, so the
	 * range does not narrow it. Otherwise the range is widened: 100 to 150 plus 120 to 200 gives
	 * 100 to 200.
	 */
	public void addDirtyRange(int start, int end) {
		synchronized (wrappedRange) {
			if (needsRepaint && wrappedRange.isRangeEmpty()) {
				if (listener != null) {
					listener.requestRedraw();
				}
			} else {
				wrappedRange.expandRange(start, end);
				needsRepaint = true;
				listener.requestRedraw();
			}
		}
	}

	/**
	 * An empty range with needsRepaint set is the full-repaint signal draw looks for.
	 */
	public void markFullyDirty() {
		wrappedRange.clear();
		needsRepaint = true;
		if (listener != null) {
			listener.requestRedraw();
		}
	}

	/**
	 * Expects the SelectionState made by saveViewState and selects its ends, scrolling to them.
	 */
	public void restoreViewState(Serializable viewState) {
		WordView.SelectionState selectionState = (WordView.SelectionState) viewState;
		selectRange(selectionState.selectionStart, selectionState.selectionEnd,	true);
		if (restoreScroll) {

		}
	}

	/**
	 * Relative to the renderer's scroll and scrollY; the target is clamped in scrollTo.
	 */
	public void scrollBy(int i, int j) {
		int k = 0;
		if (renderer != null) {
			k = renderer.getScrollX();
		}
		scrollTo(i + k, j + scrollY);
	}

	/**
	 * Repositions only when the clamped target differs from the current scroll, then sets the
	 * animation target to the current position so a running animation stops.
	 */
	public void scrollTo(int i, int j) {
		if (renderer != null) {
			int newScrollX = clampScrollX(i);
			int newScrollY = clampScrollY(j);
			if (renderer.getScrollX() != newScrollX || scrollY != newScrollY) {
				setScrollPosition(newScrollX, newScrollY);
				scrollPending = false;
			}
			scrollAnimation.updateScrollTarget();
		}

	}

	/**
	 * Selects from 0 to length minus one; refreshSelection is told to force layout, so it does not
	 * ask the host for it.
	 */
	public void selectAll() {
		stopCursorBlink();
		commitSelection();
		int tp = textDocument.getTextLength() - 1;
		selection.setOffsets(0, tp);
		refreshSelection(true, true);
		markFullyDirty();
	}

	public void setDocumentModel(DocBoxesModel _model) {
		layoutModel = _model;
	}

	public void setScrollStep(int step) {
		scrollStep = step;
	}

	/**
	 * Width changes invalidate the whole layout and drop the caret's box, while same-width resizes
	 * only clamp the scroll; either way the view is fully repainted.
	 */
	public void setBounds(int left, int top, int width, int height) {
		// the horizontal margin is 1/90 of the smaller of width and height
		marginX = width;
		if (height < marginX) {
			marginX = height;
		}
		// For a 1080 by 1920 view the inset is 1080 / 90 = 12.
		marginX /= 90;
		int boundsWidthOld = pageBounds.width();
		pageBounds.set(left, top, width, height);

		if (width == boundsWidthOld) {
			clampScroll();
		} else {
			if (webLayout != null) {
				webLayout.setViewWidth(width - 2 * marginX);
			}
			if (layoutModel != null) {
				layoutModel.invalidateAll();
			}
			clearCursor();
		}

		markFullyDirty();

		// Without a selection the caret is scrolled into view; with a selection whose scroll is
		// still pending the host is asked for layout.
		if (!hasSelection()) {
			ensureCursorVisible();
		} else if (scrollPending) {
			listener.requestLayout();
		}

	}

	/**
	 * While blinking, the caret is shown at once so the new state is seen immediately.
	 */
	public void setDrawState(int state) {
		drawState = state;
		if (blinkTask != null && !blinkTask.cancelled) {
			cursorOn = true;
			cursorShown = true;
			listener.requestRedraw();
		}

	}

	/**
	 * Keeps the renderer's scroll and scrollX equal and recomputes pageStartOffset from the new
	 * scrollY; needs a renderer.
	 */
	protected void setScrollPosition(int i, int j) {
		markFullyDirty();
		renderer.setScrollX(i);
		scrollX = i;

		scrollY = j;
		updateLineOffset();
	}

	/**
	 * Case-insensitive when bit 1 of i is clear. With flag false only the pattern is set for later
	 * findNext or findPrev; with flag true it also searches forward from the selection start or
	 * caret and selects a hit.
	 */
	public boolean searchText(String searchedText, int i, boolean flag) {
		boolean found = false;

		boolean caseinsensitive = (i & 1) == 0;
		selectSearcher(caseinsensitive);
		if (caseinsensitive) {
			searchedText = searchedText.toUpperCase();
		}
		textSearcher.setPattern(searchedText);
		if (flag) {
			textSearcher.setText(textDocument.getText(0, textDocument.getTextLength()));
			int k;
			if (!selection.isEmpty()) {
				k = selection.getStartOffset();
			} else {
				k = caretCursor.textPos;
			}
			textSearcher.setPosition(k);
			k = textSearcher.findNext();
			if (k >= 0) {
				selectRange(k, k + textSearcher.getPattern().length(), true);
				found = true;
			}
		}
		return found;
	}

	/**
	 * A null document tears the view down: listener, scrollAnimation and layoutRange become null,
	 * the timers are cancelled and the bitmap closed, so the view must not be used afterwards.
	 */
	public void setDocuments(DocumentModel textdocument, DocumentContext worddocument) {
		wordDocument = worddocument;
		textDocument = textdocument;
		if (textdocument != null) {
			TableLayouter weblayoutwrapper = new TableLayouter();
			weblayoutwrapper.setConverter(graphicsContext.copy());
			weblayoutwrapper.setViewWidth(getPageBounds().width());
			webLayout = weblayoutwrapper;
			synchronized (wrappedRange) {
				// The layout model is built and first measured under the wrappedRange lock, the
				// same lock onRangeChanged takes.
				layoutModel = new DocBoxesModel(wordDocument, textDocument,
						webLayout, this);
				layoutRange.refresh(layoutModel);
			}
			renderer = new DocumentRenderer(this, graphicsContext, layoutModel,
					textDocument, worddocument);

			updateLineOffset();
			moveCursor(0);
			textdocument.addEditListener(this);
			blinkTask = new CursorBlinkTask();
			timer = new Timer();
			// Every 500 ms the blink task posts one caret toggle to the UI thread.
			timer.schedule(blinkTask, 500L, 500L);
			scrollPending = false;
		} else {
			if (layoutModel != null) {
				layoutModel.release();
			}
			webLayout = null;
			layoutModel = null;
			if (renderer != null) {
				renderer.onDestroy();
			}
			renderer = null;
			layoutRange = null;
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			if (blinkTask != null) {
				blinkTask.cancel();
				blinkTask = null;
			}
			scrollAnimation = null;
			listener = null;
			renderer = null;
			bitmapCache.close();
		}
		markFullyDirty();
	}

	/**
	 * Margins change the scroll limits, so the scroll is clamped again.
	 */
	public void setMargins(int margin_top, int margin_bottom) {
		topMargin = margin_top;
		bottomMargin = margin_bottom;
		clampScroll();
	}

	/**
	 * Mode 1 fills the page with grey 48, mode 2 with a light green, and any other value with -1,
	 * which as an ARGB int is opaque white. Needs a renderer.
	 */
	public void setPageMode(int modelID) {

		switch (modelID) {
		case 1:
			renderer.setVisualModel(1);
			highlightColor = Color.rgb(48, 48, 48);
			break;
		case 2:
			renderer.setVisualModel(2);
			highlightColor = Color.rgb(198, 239, 205);
			break;
		default:
			renderer.setVisualModel(0);
			highlightColor = -1;
			break;
		}
	}

	/**
	 * Changes under 0.01 are ignored, so 1.0 to 1.005 does nothing; a real change rescales both
	 * contexts and relayouts everything.
	 */
	public void setZoom(float zoom) {
		if ((double) Math.abs(graphicsContext.getScale() - zoom) >= 0.01D) {
			graphicsContext.setScale(zoom);
			webLayout.getConverter().setScale(zoom);
			clearCursor();
			forceRelayout = true;
			if (layoutModel != null) {
				layoutModel.invalidateAll();
			}
			markFullyDirty();
		}
	}

	/**
	 * Restarts blinking with the caret shown, and also resets both margins to 0 and clamps the
	 * scroll.
	 */
	public void resetDisplayState() {
		blinkTask.cancelled = false;
		cursorOn = true;
		cursorShown = true;
		setMargins(0, 0);
	}

	public void toggleRenderMode() {
		if (renderer != null) {
			boolean flag = !renderer.isShowingFormattingMarks();
			renderer.setShowFormattingMarks(flag);
			markFullyDirty();
		}

	}

	/**
	 * Anchors a new selection start at the caret. A previously complete selection is erased by a
	 * full repaint.
	 */
	public void collapseSelection() {
		stopCursorBlink();
		boolean flag = false;
		synchronized (caretCursor) {
			if (!selection.isIncomplete()) {
				flag = true;
			}
			selection.setStart(caretCursor, false);
		}
		if (flag) {
			markFullyDirty();
		}
	}

	/**
	 * Blocks in waitForLayout, like setCursorAndRefresh, before anchoring at the new caret.
	 */
	public void moveCursorAndCollapse(int paramInt) {
		moveCursor(paramInt);
		ensureCursorVisible();
		waitForLayout();
		collapseSelection();
	}

	public void collapseAtPoint(int i, int j) {
		hitTestCaret(i, j);
		collapseSelection();
	}

	/**
	 * Asks for layout and a redraw only when nothing is selected; while active, the caret is drawn
	 * with state 4.
	 */
	public void beginHighlight() {
		if (selection.isEmpty()) {
			listener.requestLayout();
			listener.requestRedraw();
		}
		highlightActive = true;
	}

	public void endHighlight() {
		if (!selection.isEmpty()) {
			commitSelection();
		}
		resetDisplayState();
		highlightActive = false;
	}

	/**
	 * offsetForScroll maps scrollY to the text offset of the first visible line and stores the
	 * pixels above the view in intref. An empty laid-out span leaves the page start at 0. A
	 * failure also starts at offset 0 and uses the whole scrollY as lineOffset.
	 */
	private void updateLineOffset() {
		if (layoutModel != null) {
			MutableInt intref = new MutableInt();
			int i = 0;
			try {
				if (layoutRange.getStartOffset() != layoutRange.getEndOffset()) {
					i = layoutModel.offsetForScroll(layoutRange.getStartOffset(),
							scrollY, intref);
					lineOffset = intref.value;
				}
			} catch (Exception exception) {
				lineOffset = scrollY;
			}
			pageStartOffset = i;
			// Tells the model where the view is, so layout proceeds around it.
			layoutModel.setFocusPosition(pageStartOffset);
		}
	}

	private void handlePendingLayout() {
	}

	/**
	 * Runs only once the whole document is laid out, since getMaxScrollY is taken from the
	 * laid-out height and would otherwise pull the view back.
	 */
	private void clampScroll() {
		if (layoutRange != null && layoutRange.isWholeDocument()) {
			int i = getScrollX();
			int j = getScrollY();
			boolean flag = false;
			if (i > getMaxScrollX()) {
				i = getMaxScrollX();
				flag = true;
			}
			if (j > getMaxScrollY()) {
				j = getMaxScrollY();
				flag = true;
			}
			int k = getMinScrollY();
			if (j < k) {
				j = k;
				flag = true;
			}
			if (flag) {
				setScrollPosition(i, j);
				scrollAnimation.updateScrollTarget();
			}
		}
	}

	/**
	 * With a maximum of 300, 400 gives 300, -5 gives 0 and 120 stays 120.
	 */
	public int clampScrollX(int x) {
		int validX = getMaxScrollX();
		if (x <= validX) {
			validX = getMinScrollX();
			if (x >= validX) {
				validX = x;
			}
		}
		return validX;
	}

	/**
	 * With topMargin 40 and a maximum of 2000, -100 gives -40.
	 */
	public int clampScrollY(int y) {
		int validY = getMaxScrollY();
		if (y <= validY) {
			validY = getMinScrollY();
			if (y >= validY) {
				validY = y;
			}
		}
		return validY;
	}

	/**
	 * When the selection needs its ends placed again, clips its span to the laid-out text and
	 * places each end through tempCursor. Selection 50 to 5000 with layout 0 to 1200 becomes 50 to
	 * 1199. Ends are swapped first for a reversed selection. A start without a box changes
	 * nothing, and an end without one resets the selection flags.
	 */
	private void refreshSelection(boolean flag, boolean flag1) {
		forceRelayout = flag1;
		if (!selection.isEmpty() && !selection.isValid()) {
			int i = selection.getMinOffset();
			int j1 = selection.getMaxOffset();
			if (j1 >= layoutRange.getStartOffset()
					&& i <= layoutRange.getEndOffset()) {
				if (i < layoutRange.getStartOffset()) {
					i = layoutRange.getStartOffset();
				}
				if (j1 > layoutRange.getEndOffset()) {
					j1 = layoutRange.getEndOffset() - 1;
				}
				if (selection.isReversed()) {
					int k = i;
					i = j1;
					j1 = k;
				}
				placeCursor(i, tempCursor);
				if (tempCursor.hasBox()) {
					selection.setStart(tempCursor, true);
					placeCursor(j1, tempCursor);
					if (tempCursor.hasBox()) {
						selection.setEnd(tempCursor, layoutModel, textDocument,
								true);
						selectionChanged = true;
						listener.requestRedraw();
						// Host layout is requested only when flag is set and layout is not being
						// forced.
						if (flag && !flag1) {
							listener.requestLayout();
						}
					} else {
						selection.resetFlags();
					}
				}
			}
		}
	}

	/**
	 * Returns only after the caret has a laid-out box. It then waits until the text below
	 * pageStartOffset fills the page, the document end is laid out, or a height cannot be
	 * measured. onRangeChanged wakes it after each layout step.
	 */
	private void waitForLayout() {
		// Blocks until moveCursor or syncTempCursor notifies that the caret has a box; interrupts
		// are printed and the wait continues.
		synchronized (caretCursor) {
			while (!caretCursor.hasBox()) {
				try {
					caretCursor.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		// wait until the laid-out part fills the page or the whole document is laid out
		synchronized (layoutRange) {
			if (!layoutRange.isWholeDocument()) {
				int height = 0;
				int len = 0;
				if (pageStartOffset < layoutRange.getEndOffset()) {
					try {
						height = layoutModel.getHeight(pageStartOffset, layoutRange.getEndOffset());
					} catch (BoxException e) {
						return;
					}
				}
				len = textDocument.getTextLength();
				while (height < pageBounds.height()
						&& layoutRange.getEndOffset() < len
						&& !layoutRange.isWholeDocument()) {
					height = 0;
					if (pageStartOffset < layoutRange.getEndOffset()) {
						try {
							height = layoutModel.getHeight(pageStartOffset,
									layoutRange.getEndOffset());
						} catch (BoxException ignore) {
							return;
						}
					}
					try {
						layoutRange.wait();
					} catch (InterruptedException e) {
					}
				}
			}
		}
	}

	/**
	 * Called after each layout step with the changed text range. The caret and selection are
	 * placed again and waitForLayout is woken.
	 */
	public void onRangeChanged(int wrappedPartStart, int wrappedPartEnd) {
		WrappedRange wrappedRange;
		int validZoneStartOld, validZoneStart;
		boolean validZoneStartPositionIncreased = false;
		wrappedRange = this.wrappedRange;
		synchronized (wrappedRange) {
			validZoneStartOld = layoutRange.getStartOffset();
			layoutRange.refresh(layoutModel);
			validZoneStart = layoutRange.getStartOffset();
			if (validZoneStart < validZoneStartOld) {
				validZoneStartPositionIncreased = true;
			}
			try {
				// Keeps pageStartOffset at the same place on screen when the span starts earlier:
				// if 0 to 800 now measures 3000 and lineOffset is 12, scrollY becomes 3012.
				scrollY = layoutModel.getHeight(layoutRange.getStartOffset(), pageStartOffset);
				scrollY += lineOffset;
			} catch (Throwable ignored) {
			}
			clampScroll();
		}

		// A changed range fully inside the laid-out span is repainted on its own; anything else
		// repaints the page.
		if (layoutRange.containsOffset(wrappedPartStart) && layoutRange.containsOffset(wrappedPartEnd)) {
			addDirtyRange(wrappedPartStart, wrappedPartEnd);
		} else {
			markFullyDirty();
		}
		if (selection.isValid() && validZoneStartPositionIncreased) {
			handlePendingLayout();
			if (!forceRelayout) {
				listener.requestLayout();
			}
		}
		refreshSelection(true, forceRelayout);
		syncTempCursor();
		synchronized (layoutRange) {
			layoutRange.notifyAll();
		}
		listener.onRenderDone();
	}

	public void release() {
		setDocuments(null, null);
	}

	/**
	 * Maps an offset across a replacement of oldLen chars at replacedFrom by newLen chars. Offsets
	 * inside the replaced part snap to replacedFrom and later ones shift by the length change:
	 * from 10, 5 replaced by 2, 12 becomes 10 and 20 becomes 17. Offsets up to replacedFrom stay.
	 */
	private static int shiftOffset(int pos, int replacedFrom, int oldLen, int newLen) {
		if (pos > replacedFrom) {
			if (pos < replacedFrom + oldLen) {
				pos = replacedFrom;
			} else {
				pos += newLen - oldLen;
			}
		}
		return pos;
	}

	/**
	 * Compares each still-common property with the reference. A property missing from the new
	 * element keeps its flag; a differing one clears it. Returns true only when no flag checked in
	 * this pass is still set, which lets callers stop walking.
	 */
	private static boolean updateCommonFlags(boolean[] isPropertyCommon,
			int[] propertyIndex, ElementProperties elementproperties,
			ElementProperties elementproperties1) {
		boolean flag1 = false;
		int i1 = propertyIndex.length;
		for (int j1 = 0; j1 < i1; j1++) {
			if (isPropertyCommon[j1]) {
				Property property = elementproperties.getProperty(propertyIndex[j1]);
				if (property != null) {
					isPropertyCommon[j1] = property.equalTo(elementproperties1.getProperty(propertyIndex[j1]));
				}
				flag1 |= isPropertyCommon[j1];
			}
		}

		boolean flag;
		if (flag1)
			flag = false;
		else
			flag = true;
		return flag;
	}

	/**
	 * Host callbacks. runOnUiThread moves timer work onto the thread that draws, and
	 * getCurrentTime times the scroll animation.
	 */
	public interface ViewControlListener {

		boolean hasFocus();

		void onRenderDone();

		void requestLayout();

		void requestRedraw();

		void runOnUiThread(Runnable runnable);

		long getCurrentTime();

	}

	/**
	 * Fires on the timer thread and posts refreshTask to the UI thread, where the caret phase
	 * flips. The cancelled flag pauses it without cancelling the task.
	 */
	protected class CursorBlinkTask extends TimerTask {

		protected boolean cancelled;
		private Runnable refreshTask;

		public CursorBlinkTask() {
			refreshTask = new Runnable() {

				public void run() {
					if (listener != null && !cancelled) {
						cursorOn = !cursorOn;
						listener.requestRedraw();
					}
				}

			};
			cursorOn = false;
			cancelled = false;
		}

		@Override
		public void run() {
			ViewControlListener viewcontrollistener = listener;
			if (viewcontrollistener != null) {
				viewcontrollistener.runOnUiThread(refreshTask);
			}
		}

	}

	/**
	 * Dirty text range; start and end both 0 mean no range, so a range 0 to 0 cannot be stored and
	 * reads as none.
	 */
	protected class WrappedRange {

		final WordView ownerView;
		public int startOffset;
		public int endOffset;
		final WordView enclosingView;

		public WrappedRange() {
			ownerView = WordView.this;
			enclosingView = WordView.this;
			startOffset = 0;
			endOffset = 0;
		}

		public void clear() {
			startOffset = 0;
			endOffset = 0;
		}

		public boolean isRangeEmpty() {
			boolean flag;
			if (startOffset == 0 && endOffset == 0) {
				flag = true;
			} else {
				flag = false;
			}
			return flag;
		}

		/**
		 * An existing range is widened to cover both; an empty one is replaced.
		 */
		public void expandRange(int i, int j) {
			if (startOffset > 0 || endOffset > 0) {
				if (startOffset < i) {
					i = startOffset;
				}
				if (endOffset > j) {
					j = endOffset;
				}
			}
			startOffset = i;
			endOffset = j;
		}

	}

	/**
	 * Selection ends saved by saveViewState and read back by restoreViewState.
	 */
	protected static class SelectionState implements Serializable {

		private static final long serialVersionUID = -2373186231823352912L;
		public int selectionEnd;
		public int selectionStart;

	}

	/**
	 * One-shot timer task that posts the animation onto the UI thread; it reads the volatile
	 * fields once, so after teardown it does nothing.
	 */
	private class ScrollAnimationTask extends TimerTask {

		@Override
		public void run() {
			ViewControlListener viewcontrollistener = listener;
			ScrollAnimation scrollanim = scrollAnimation;
			if (viewcontrollistener != null && scrollanim != null) {
				viewcontrollistener.runOnUiThread(scrollanim);
			}
		}

	}

	private class ScrollAnimation implements Runnable {

		private int startX;
		private int startY;
		private long startTime;
		private int targetX;
		private int targetY;

		/**
		 * Moves linearly from start to target over SCROLL_DURATION and reschedules itself every 40
		 * ms until that time is used up. With startY 0, targetY 1000 and 200 ms elapsed, y is 400;
		 * elapsed time is clamped to between 0 and 500.
		 */
		public void run() {
			// Does nothing once scrollAnimation no longer refers to this instance, as after
			// teardown.
			if (scrollAnimation == this) {
				if (scrollX != targetX || scrollY != targetY) {
					long elapsedTime = listener.getCurrentTime() - startTime;
					if (elapsedTime > SCROLL_DURATION) {
						elapsedTime = SCROLL_DURATION;
					} else if (elapsedTime < 0) {
						elapsedTime = 0;
					}
					int x = (int) (startX + elapsedTime * (targetX - startX) / SCROLL_DURATION);
					int y = (int) (startY + elapsedTime * (targetY - startY) / SCROLL_DURATION);
					x = clampScrollX(x);
					y = clampScrollY(y);
					if (x != scrollX || y != scrollY) {
						setScrollPosition(x, y);
					}
					if (elapsedTime < SCROLL_DURATION)
						getTimer().schedule(new ScrollAnimationTask(), 40L);
				}
			}
		}

		/**
		 * Reads the current horizontal scroll from the renderer first, so the animation starts
		 * from where the view really is.
		 */
		public void startScroll(int x, int y) {
			startTime = listener.getCurrentTime();
			if (renderer == null) {
				scrollX = 0;
			} else {
				scrollX = renderer.getScrollX();
			}
			startX = scrollX;
			startY = scrollY;
			targetX = x;
			targetY = y;
			getTimer().schedule(new ScrollAnimationTask(), 40L);
		}

		/**
		 * Setting the target to the current position makes the next step stop without moving.
		 */
		public void updateScrollTarget() {
			targetX = scrollX;
			targetY = scrollY;
		}

	}

}
