/*
 * Wraps a WordView engine in an Android View that turns touches into scrolls and flings, and
 * forwards zoom, search, bookmark and navigation calls to that engine. The scroll position lives
 * in the engine: scrollTo and scrollBy pass straight through, and the Scroller only produces the
 * coordinates for each fling frame. Comments, foot/end-notes and hyperlinks under a touch or caret
 * are read from the document model and sent to the OperatorListener given by setListener, which is
 * cast to CommentListener, NoteListener or HyperlinkListener as needed. Redraw and layout requests
 * from the engine are handed to the UI thread through post and postInvalidate.
 */
package com.lanrobex.sdk.word.demo.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.lanrobex.sdk.word.demo.office.word.document2.ElementCursor;
import com.lanrobex.sdk.word.demo.office.word.document2.IndexedTextDocument;
import com.lanrobex.sdk.word.demo.office.word.document2.RangesTree;
import com.lanrobex.sdk.word.demo.office.word.props.ElementProperties;
import com.lanrobex.sdk.word.demo.office.word.props.FieldCodes;
import com.lanrobex.sdk.word.demo.office.word.props.PropertyType;
import com.lanrobex.sdk.word.demo.office.word.document.DocumentContext;
import com.lanrobex.sdk.word.demo.office.word.document.DocumentModel;
import com.lanrobex.sdk.word.demo.office.word.GestureHandler;
import com.lanrobex.sdk.word.demo.office.word.WordCounter;
import com.lanrobex.sdk.word.demo.office.word.util.FieldParser;
import com.lanrobex.sdk.word.demo.office.word.boxes.numbering.Cursor;
import com.lanrobex.sdk.word.demo.office.word.boxes.numbering.TextSelection.CursorPoint;
import com.lanrobex.sdk.word.demo.office.word.view.WordView;
import com.lanrobex.sdk.word.demo.office.word.draw.GraphicsContext;
import com.lanrobex.sdk.word.demo.office.word.MenuTouchHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OliveWordView extends View implements WordView.ViewControlListener {
	/**
	 * Filled with the 1-based comment number and the author, so comment index 2 with no author
	 * becomes "Comment 3 by Unknown".
	 */
	private static final String commentFormat = "Comment %1$d by %2$s";
	private static final String unknownAuthor = "Unknown";
	/**
	 * Read only by scrollToSelection when scrollFromCursor is true: the start point gives the top,
	 * and the target point plus the drawable height gives the bottom of the span to reveal.
	 */
	CursorPoint scrollTargetPoint;
	CursorPoint scrollStartPoint;

	boolean scrollFromCursor;
	public WordView engine;
	/**
	 * Scratch point reused by scrollToSelection, first for the caret edge and then overwritten by
	 * queryEdgeInfo.
	 */
	CursorPoint cursorPoint;
	
	/**
	 * Touch coordinates from the previous DOWN or MOVE; each MOVE scrolls by the difference and
	 * then stores the new point.
	 */
	private float lastTouchX;
	private float lastTouchY;
	Activity activity;
	private Drawable pageDrawable;
	private Drawable marginDrawable;
	
	private MenuTouchHandler gestureHandler;
	private Scroller scroller;
	
	private OperatorListener listener;
	private VelocityTracker velocityTracker;
	
	public OliveWordView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);

		
		// Stays null when the context is not an Activity, and that null is passed on to
		// GraphicsContext.
		if(context!=null && context instanceof Activity)
		    {
			activity = (Activity)context;
		    }
		
		// Reads the static image loader set up by the OliveWordOperator constructor, so an
		// operator must exist before this view is created for the loader to be non-null.
		engine = new WordView(this, new GraphicsContext(activity, OliveWordOperator.imageLoader));
		setDrawingCacheEnabled(false);

		setFocusable(true);

		setBackgroundColor(Color.WHITE);
		
		// Width and height are still 0 here, before layout; onSizeChanged later sets the real
		// bounds.
		engine.setBounds(0, 0, getWidth(), getHeight());
		engine.invalidateView();
		

		scrollStartPoint = new CursorPoint();
		scrollTargetPoint = new CursorPoint();
		cursorPoint = new CursorPoint();
		
		scroller = new Scroller(context);
		
		setVerticalScrollBarEnabled(true);
		setHorizontalScrollBarEnabled(true);

		// set gesture handler
		    {
			    gestureHandler = new GestureHandler(this);
		    }
	}
	
	/**
	 * collect the comments at the touched position, the result is passed to
	 * commentListener.
	 */
	public void dispatchComments() {
		int position = -1;
		if (gestureHandler != null) {
			// Hit-tests the coordinates of the last touch-down recorded by the gesture handler;
			// after release() the handler is null, the position stays -1 and no listener is
			// called.
			position = engine.hitTestCursor(gestureHandler.downX, gestureHandler.downY).textPos;
		}
		if (position == -1) {
			return;
		}
		List<DocumentModel> commentsList = new ArrayList<DocumentModel>();
		List<String> singleList = new ArrayList<String>();
		DocumentModel textDocument = engine.getTextDocument();

		IndexedTextDocument textDocument1 = textDocument.getDocument().getTableStream();

		String commentFormat = OliveWordView.commentFormat;
		String unknownAuthor = OliveWordView.unknownAuthor;
		Object anchorList = textDocument.getSectionTree();
		ArrayList<String[]> commentItems = new ArrayList<String[]>();
		
		// The section tree's monitor is held while walking the elements that cover the position.
		synchronized (anchorList) {
			ElementCursor it = textDocument.getSectionAt(position);
			while (it.hasNext()) {
				ElementProperties props = (ElementProperties) it.next();
				int cid = props.getInt(1300, -1);
				// An element with property 1300 set gives an index into the table stream; the
				// comment text is that run's whole text, from 0 to its length.
				if (cid != -1) {
					String[] commentItem = new String[2];
					commentsList.add(textDocument1.getRunView(cid));
					String author = null;
					ElementProperties prop = textDocument1.getRunProperties(cid);
					if (prop != null) {
						author = prop.getString(1400, unknownAuthor);
					} else {
						author = unknownAuthor;
					}
					singleList.add(String.format(commentFormat, cid + 1, author));
					
					commentItem[0] = String.format(commentFormat, cid + 1, author);
					commentItem[1] = textDocument1.getRunView(cid).getText(0, textDocument1.getRunView(cid).getTextLength()).toString();
					commentItems.add(commentItem);
				}
			}
		}
		
		if (listener != null) {
			// The listener must also implement CommentListener; it is called even when no element
			// at the position had a comment.
			CommentListener commentListener = (CommentListener) listener;
			commentListener.getComment(commentItems);
		}
	}

	protected int computeHorizontalScrollOffset() {
		int offset = engine.getScrollX();
		return offset;
	}

	protected int computeHorizontalScrollRange() {
		// The range is the engine's scroll span plus one viewport, e.g. min 0, max 800 and width
		// 480 give 1280, while the offset is the engine's scroll X.
		return engine.getMaxScrollX() - engine.getMinScrollX() + getWidth();
	}

	/**
	 * this method will be called repeatedly by android, so when the val
	 * x,y changed, it will be scrolled, and the movement style will be smooth.
	 * each intermediate position will be drawn.
	 */
	public void computeScroll() {
		// True while a fling started by startFling is running; each frame goes through scrollTo to
		// the engine.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
		}
	}

	protected int computeVerticalScrollOffset() {
		int offset = engine.getScrollY();
		return offset;
	}

	protected int computeVerticalScrollRange() {
		return engine.getMaxScrollY() - engine.getMinScrollY() + getHeight();
	}

	public long[] collectStatistics() {
		// Slot order is 0 CJK characters, 1 words, 2 tokens, 3 lines, 4 sections.
		long[] forReturn = new long[5];
		WordCounter counter = engine.getDocumentLayout().getStatistics();

		forReturn[0] = counter.getCjkCount();
		forReturn[1] = counter.getWordCount();
		forReturn[2] = counter.getTokenCount();
		forReturn[3] = counter.getLineCount();
		forReturn[4] = counter.getSectionCount();

		return forReturn;
	}

	/**
	 * @param url
	 *            a link target; a target starting with '#' goes to the
	 *            bookmark of that name.
	 */
	public void handleLink(CharSequence url) {
		// "#intro" jumps to bookmark "intro"; any other target goes to the listener, which must
		// implement HyperlinkListener.
		if (url.charAt(0) == '#') {
			engine.goToBookmark(url.subSequence(1, url.length()).toString());
		} else {
			if (listener != null) {
				HyperlinkListener linkListener = (HyperlinkListener) listener;
				linkListener.getHyperlink(url.toString());
			}
		}
	}

	protected boolean findNext() {
		return engine.findNext();
	}

	protected boolean findPrev() {
		return engine.findPrev();
	}

	protected void finishSearching() {
		engine.finishSearching();
	}

	// starts a fling from the current scroll position
	public void startFling(int x, int y) {
		// The fling starts from the engine's current scroll and is bounded by the engine's min and
		// max scroll on both axes.
		scroller.fling(engine.getScrollX(), engine.getScrollY(), x, y, engine.getMinScrollX(), engine.getMaxScrollX(), engine.getMinScrollY(), engine.getMaxScrollY());
	}

	protected Collection<RangesTree.Range> getBookmarks() {
		return engine.getAllRanges();
	}

	public long getCurrentTime() {
		return SystemClock.elapsedRealtime();
	}

	/**
	 * @return
	 *         String null if no link is found
	 */
	public String getHyperlinkUrl() {
		int position = -1;
		String forReturn = null;
		// Uses the same touch-down point as dispatchComments and returns null once release() has
		// cleared the handler.
		if (gestureHandler != null) {
			position = engine.hitTestCursor(gestureHandler.downX, gestureHandler.downY).textPos;
		}

		if (position != -1) {
			ElementProperties hyperlink = null;
			DocumentModel textDocument = engine.getTextDocument();
			Object fieldTree = textDocument.getCharTree();
			// The first element at the position whose trimmed property 700 starts with the
			// HYPERLINK field code wins, and FieldParser extracts the URL from its properties.
			synchronized (fieldTree) {
				ElementCursor cursor = textDocument.getCharAt(position);
				while (cursor.hasNext() && hyperlink == null) {
					ElementProperties props = (ElementProperties) cursor.next();
					String type = props.getString(700, "").trim();
					if (type.startsWith(FieldCodes.HYPERLINK)) {
						hyperlink = props;
					}
				}
			}
			if (hyperlink != null) {
				FieldParser parser = new FieldParser();
				parser.parseFromProperties(hyperlink);
				forReturn = parser.getURL();
			}
		}

		return forReturn;
	}

	public int getEdgeOffset(CursorPoint point) {
		return engine.getMeasureEdge(point);
	}

	public int getDrawableHeight() {
		if (pageDrawable.getIntrinsicHeight() == marginDrawable.getIntrinsicHeight()) {
			return pageDrawable.getIntrinsicHeight();
		}
		throw new AssertionError();
	}

	protected float getZoom() {
		return engine.getZoom();
	}

	protected void goToBookmark(String bookmark) {
		engine.goToBookmark(bookmark);
	}
	
	protected void GoToBottom() {
		engine.GoToBottom();
	}

	protected void GoToTop() {
		engine.GoToTop();
	}

	protected boolean hasBookmark() {
		return engine.isEditable();
	}

	/**
	 * Make sure that the part that being fixed is visible. In general, it is
	 * the selection or the cursor.
	 */
	public void scrollToSelection() {
		if (!engine.isAtDocumentStart()) {
			return;
		}
		int begY = 0;
		int edgeBottomY = 0;
		// The span to reveal runs from begY down to edgeBottomY; without a cursor-driven scroll it
		// comes from a valid selection, else nothing scrolls.
		if (scrollFromCursor) {
			begY = scrollStartPoint.y;
			edgeBottomY = scrollTargetPoint.y + getDrawableHeight();
		} else {
			if (engine.getSelection().isValidSelection()) {
				// setCaretEdge fills cursorPoint with the top, then queryEdgeInfo overwrites the
				// same point with the bottom.
				engine.setCaretEdge(cursorPoint);
				begY = cursorPoint.y;
				engine.queryEdgeInfo(this.cursorPoint);
				edgeBottomY = cursorPoint.y;
			} else {
				return;
			}
		}

		// A forward selection keeps its bottom in view: with scroll 1000, height 800 and bottom
		// 1900 the distance is 100, so it scrolls down 100; a span taller than the view also
		// aligns its bottom; otherwise it scrolls up only if the top is above the view.
		if (!engine.getSelection().isReversed()) {
			int distanceToTarget = edgeBottomY - engine.getScrollY() - getHeight();
			if (distanceToTarget > 0 || (edgeBottomY - begY > getHeight())) {
				engine.scrollOffsetBy(0, distanceToTarget);
			} else {
				int dist = begY - engine.getScrollY();
				if (dist < 0) {
					engine.scrollOffsetBy(0, dist);
				}
			}
		} else {
			// A reversed selection keeps its top in view first, scrolling up when the top is above
			// the view or the span is taller than it, and otherwise scrolls down only if the
			// bottom is below the view.
			int distanceToTarget = begY - engine.getScrollY();
			if ((distanceToTarget < 0) || (edgeBottomY - begY > getHeight())) {
				engine.scrollOffsetBy(0, distanceToTarget);
			} else {
				int dist = edgeBottomY - engine.getScrollY() - getHeight();
				if (dist > 0) {
					engine.scrollOffsetBy(0, dist);
				}
			}
		}
	}

	/**
	 * collects the foot/end-note at the given cursor, or at the caret if the
	 * cursor is null, and passes it to the NoteListener.
	 * 
	 * @param paramCursor
	 *            the position to show the note
	 */
	public void showNote(Cursor paramCursor) {
		int cursor;
		// A null cursor means the caret; when there is no caret (-1) it returns without calling
		// the listener.
		if (paramCursor != null) {
			cursor = paramCursor.textPos;
		} else {
			cursor = engine.getCaretOffset();
			if (cursor == -1) {
				return;
			}
		}

		DocumentModel document = engine.getTextDocument();

		DocumentContext context = document.getDocument();
		ElementProperties props = document.getElementProperties(cursor, PropertyType.spanProperties);

		SparseArray<String> forReturn = new SparseArray<String>();
		// Property 125 is checked first and 124 only when 125 is absent, so a footnote index wins;
		// footnote text comes from stream three, endnote text from the main stream.
		int foot = props.getInt(125, -1);
		int end = -1;
		if (foot == -1) {
			end = props.getInt(124, -1);
		}

		int target = -1;
		IndexedTextDocument noteDoc = null;
		if (foot != -1) {
			target = foot;
			noteDoc = context.getStreamThree();
		} else if (end != -1) {
			target = end;
			noteDoc = context.getMainStream();
		}

		if (noteDoc != null) {
			// The array holds at most one entry, keyed FOOTNOTE or ENDNOTE; with neither index it
			// stays empty and is still passed to the listener.
			forReturn.append(foot != -1 ? NoteListener.FOOTNOTE : NoteListener.ENDNOTE, noteDoc.getRunView(target).getText(0, noteDoc.getRunView(target).getTextLength()).toString());
		}

		if (listener != null) {
			((NoteListener) listener).getNote(forReturn);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// save/restore keeps any canvas state changed by the engine from leaking out of this draw.
		canvas.save();
		super.onDraw(canvas);
		engine.draw(canvas);
		canvas.restore();
	}

	
	protected void onMeasure(int parmInt1, int parmInt2) {
		int viewContentHeight = engine.getContentHeight();
		// With an UNSPECIFIED width it stays Integer.MAX_VALUE, so AT_MOST always gives the
		// maximum; height is the content height clamped, e.g. content 5000 with AT_MOST 1200 gives
		// 1200.
		int wantedWidth = Integer.MAX_VALUE;
		int wantedHeight = viewContentHeight;
		int mode = MeasureSpec.getMode(parmInt1);
		if (mode == MeasureSpec.EXACTLY) {
			wantedWidth = MeasureSpec.getSize(parmInt1);
		} else if (mode == MeasureSpec.AT_MOST) {
			int max = MeasureSpec.getSize(parmInt1);
			if (wantedWidth > max) {
				wantedWidth = max;
			}
		}
		
		mode = MeasureSpec.getMode(parmInt2);
		if (mode == MeasureSpec.EXACTLY) {
			wantedHeight = MeasureSpec.getSize(parmInt2);
		} else if (mode == MeasureSpec.AT_MOST) {
			int max = MeasureSpec.getSize(parmInt2);
			if (wantedHeight > max) {
				wantedHeight = max;
			}
		}

		setMeasuredDimension(wantedWidth, wantedHeight);
	}

	protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
		// The engine's viewport follows the view size, and the view is redrawn at the new size.
		engine.setBounds(0, 0, paramInt1, paramInt2);
		engine.invalidateView();
	}

	
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		
		if (gestureHandler != null) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (!hasFocus()) {
					requestFocus();
				}
			}
		}

		boolean needInvalidate = false;
		if (gestureHandler != null) {
			// A true result from the gesture handler skips this view's own scroll and fling
			// handling for the event, though a running fling is still aborted on DOWN.
			needInvalidate = gestureHandler.onTouchEvent(event);
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}

		velocityTracker.addMovement(event);
		int action = event.getAction();
		float y = event.getY();
		float x = event.getX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!needInvalidate) {
				engine.updateFocusedTable((int) x, (int) y);
				lastTouchY = y;
				lastTouchX = x;
			}
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (!needInvalidate) {
				// The delta is last minus current: a finger moving from y 100 to 130 gives
				// scrollBy(0, -30), so the content follows the finger.
				int distY = (int) (lastTouchY - y);
				lastTouchY = y;
				int distX = (int) (lastTouchX - x);
				lastTouchX = x;
				scrollBy(distX, distY);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!needInvalidate) {
				// Velocity is in pixels per second and is negated for the fling, like the drag
				// delta; a fling starts only if either axis exceeds the system's minimum fling
				// velocity.
				velocityTracker.computeCurrentVelocity(1000);
				int initialVelocityY = (int) velocityTracker.getYVelocity();
				int initialVelocityX = (int) velocityTracker.getXVelocity();

				if ((Math.abs(initialVelocityY) > ViewConfiguration.getMinimumFlingVelocity()) || (Math.abs(initialVelocityX) > ViewConfiguration.getMinimumFlingVelocity())) {
					startFling(-initialVelocityX, -initialVelocityY);
				}
			}
			// The tracker is recycled on every UP, and a fresh one is obtained on the next event.
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}
		// Every event is consumed, so parent views never receive the touches.
		return true;
	}

	public void requestRedraw() {
		postInvalidate();
	}

	public void onRenderDone() {
		// Posts the request to the UI thread, where requestLayout then takes the super path.
		post(new Runnable() {
			public void run() {
				OliveWordView.this.requestLayout();
			}
		});
	}

	/**
	 * WordView also asks for a layout from its layout thread (onRangeChanged), where
	 * View.requestLayout throws and the thread would die; that request goes to the UI thread.
	 */
	public void requestLayout() {
		if (Looper.myLooper() == Looper.getMainLooper())
			super.requestLayout();
		else
			onRenderDone();
	}

	public void runOnUiThread(Runnable parmRunnable) {
		post(parmRunnable);
	}

	/**
	 * Scroll state is kept by the engine, not by View; touch moves and fling frames both end up
	 * here.
	 */
	public void scrollBy(int parmInt1, int parmInt2) {
		engine.scrollBy(parmInt1, parmInt2);
	}

	public void scrollTo(int parmInt1, int parmInt2) {
		engine.scrollTo(parmInt1, parmInt2);
	}

	public void selectAll() {
		engine.selectAll();
	}

	public void setListener(OperatorListener parmOperatorListener) {
		listener = parmOperatorListener;
	}

	public boolean search(String text, int matchCase, boolean searchForward) {
		return engine.searchText(text, matchCase, searchForward);
	}

	public void setDocument(DocumentModel doc, DocumentContext context) {
		engine.setDocuments(doc, context);
	}

	public void setZoom(float zoom) {
		engine.setZoom(zoom);
	}
	
	public void release() {
		// With the handler gone, comment and link hit-tests return early and touches fall back to
		// plain scrolling and flinging.
		gestureHandler = null;
		engine.release();
	}
}
