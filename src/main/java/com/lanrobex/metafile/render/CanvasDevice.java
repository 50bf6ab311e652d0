/*
 * Plays metafile drawing operations onto an Android Canvas that wraps a caller's bitmap.
 * setBounds, plus setBoundsOverride when needed, must come before attachBitmap. attachBitmap
 * creates the canvas, paints and clip, and calls updateMatrix to map the window onto the bitmap.
 * The window, viewport and map-mode setters only store values, so updateMatrix must run again
 * before they take effect. Between beginPath and endPath, fills and strokes of other paths are
 * appended to the current path instead of being drawn. Graphics objects sit in an integer-keyed
 * table, and pushState and restoreState keep a stack of paints, matrix, clip and path.
 */
package com.lanrobex.metafile.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.TextPaint;
import android.util.Log;

import com.lanrobex.metafile.stream.BinaryReader;
import com.lanrobex.metafile.stream.DataReader;
import com.lanrobex.metafile.stream.MetafileUserData;
import com.lanrobex.metafile.wmf.commands.SetTextAlignRecord.TextAlignment;
import com.lanrobex.wmf.enums.MapMode;
import com.lanrobex.wmf.enums.Rop2Mode;
import com.lanrobex.wmf.records.base.StringRecordBase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;

/**
 * Implements the playback device by rendering to an Android Canvas.
 *
 */
public class CanvasDevice implements PlaybackDevice {

	/**
	 * Maps integer indices to DrawableObject; allocateObjectIndex reuses the lowest index that is
	 * absent or mapped to null.
	 */
	protected HashMap objectTable = new HashMap();
	
	/**
	 * Holds the PlaybackState entries pushed by pushState and popped by restoreState.
	 */
	Stack stateStack = new Stack();
	
	private DataReader inputStream;
	private MetafileUserData userData;

    /** Used with setTransform. */
	private Matrix transform;

    private Rect bounds;
	private int headerFlags;

	/** Background color. */
	private int backgroundColor;

	private Canvas canvas;
	private Paint fillPaint;

    /** Path of current defined path .*/
    private Path currentPath;
    private Path clipPath;
	private Path.FillType fillType;
	/**
	 * True between beginPath and endPath; while it is set, isDirectFill diverts fills and strokes
	 * of other paths into currentPath.
	 */
	private boolean pathPending;

	private Paint strokePaint;

	private boolean antiAlias = true;

	protected TextPaint textPaint;
	private float orientation;

	private Rop2Mode rop2Mode;

	/**
	 * Starts at 1; drawText3 paints a background box behind the text only when this is 2.
	 */
	private int bkMode;

	private int textAlignFlags;

	private int textColor;

	private int stretchMode;

	private MapMode mapMode;

	/** depends on MM* and window/viewport configuration */
	private float scaleX;
	/** depends on MM* and window/viewport configuration */
	private float scaleY;
	/** active window origin */
	private Point windowOrigin;
	/** active window extent */
	private Rect windowExtent;
	/** active viewport origin */
	private Point viewportOrigin;
	/** active viewport extent */
	private Rect viewportExtent;
	private boolean boundsOverride;
	/**
	 * The canvas matrix captured in attachBitmap; updateMatrix always builds on a copy of it.
	 */
	private Matrix baseMatrix;
	/**
	 * Scratch array for Matrix.getValues in adjustStrokeWidth, reused across calls.
	 */
	private float[] matrixValues = new float[9];

	private Bitmap bitmap;
	private float escapement;

	/**
	 * Chooses pattern fills over fillPaint; setPatternBitmap sets it and setFillPaint clears it,
	 * so whichever of the two ran last wins.
	 */
	private boolean usePattern;

	private Bitmap patternBitmap;

	/** Current position of MoveTo and LineTo. */
	private Point currentPoint = new Point(0, 0);

	/** Figure started by the last MoveTo. */
	private Path figure;


	public CanvasDevice(DataReader inputStream, MetafileUserData userData) {
		boundsOverride = false;
		usePattern = false;
		patternBitmap = null;
		scaleX = 1;
		scaleY = 1;
		windowOrigin = null;
		viewportOrigin = null;
		windowExtent = null;
		viewportExtent = null;
		rop2Mode = Rop2Mode.R2_COPYPEN;
		textAlignFlags = 0;
		escapement = 0;
		orientation = 0;
		pathPending = false;
		bkMode = 1;
		// black text on white, as a device context starts with
		textColor = Color.BLACK;
		backgroundColor = Color.WHITE;
		this.inputStream = null;
		mapMode = MapMode.MM_TEXT;
		this.inputStream = inputStream;
		setUserData(userData);
	}

	@Override
	public void addPath(Path path) {
		// currentPath is null after attachBitmap, so beginPath or setCurrentPath must run first or
		// this throws NullPointerException.
		currentPath.addPath(path);
	}

	@Override
	public void clipRect2(Rect rect) {
		// Apply the current transformation to the rect
		Matrix transform = getCanvas().getMatrix();
		// The rect goes through the canvas matrix only for the bounds test. clipRect receives the
		// untransformed rect because the canvas applies its own matrix. REPLACE discards the
		// previous clip instead of intersecting with it.
		RectF newRect = new RectF(rect);
		transform.mapRect(newRect);

		// Check intersection with bounds in device coordinate space;
		// nothing is clipped if the rectangle is outside the bounds.
		RectF bounds = new RectF(0, 0, getCanvas().getWidth(), getCanvas().getHeight());
		if (RectF.intersects(newRect, bounds)) {
			getCanvas().clipRect(rect, Region.Op.REPLACE);
		}
	}

	@Override
	public void drawText2(StringRecordBase record, int iGraphicsMode,
			float exScale, float eyScale) {
		drawText3(record, iGraphicsMode, exScale, eyScale, 1.0F);
	}

	@Override
	public void drawText3(StringRecordBase record, int iGraphicsMode,
			float xScale, float yScale, float rectScaleFactor) {
        int yloc;
        if ((textAlignFlags & TextAlignment.TA_UPDATECP.getMode()) != 0) {
        	// TODO: TA_UPDATECP
        }

        // Center is checked first and must match all of its bits. Only otherwise does any right
        // bit select right alignment; anything else is left-aligned.
        if ((textAlignFlags & TextAlignment.TA_CENTER.getMode()) == TextAlignment.TA_CENTER.getMode()) {
        	textPaint.setTextAlign(Paint.Align.CENTER);
        }else if ((textAlignFlags & TextAlignment.TA_RIGHT.getMode()) != 0) {
        	textPaint.setTextAlign(Paint.Align.RIGHT);
        } else {
			// LTR by default
        	textPaint.setTextAlign(Paint.Align.LEFT);
	    }

        // Baseline uses the origin y as it is, bottom lifts the text by the font's bottom metric,
        // and top lowers it by the text size. For example, origin y 100 with size 12 under top
        // alignment gives yloc 112.
        if ((textAlignFlags & TextAlignment.TA_BASELINE.getMode()) == TextAlignment.TA_BASELINE.getMode()) {
        	yloc = record.getOrigin().y;
        } else if ((textAlignFlags & TextAlignment.TA_BOTTOM.getMode()) != 0) {
        	yloc = (int) (record.getOrigin().y - textPaint.getFontMetrics().bottom);
        } else {
        	// TOP
        	yloc = (int) (record.getOrigin().y + textPaint.getTextSize());
        }

        if ((textAlignFlags & TextAlignment.TA_BASELINE.getMode()) != 0) {
        	// BASELINE
        }
        else
        {
        	// TA_TOP
        }

		// Saved before the rotations below and set back after drawing, so they do not carry over
		// to later drawing.
		Matrix previousTransform = getCanvas().getMatrix();

		// Set escapement
		if (escapement % 360 != 0) {
			// The value is used directly as degrees, so escapement 90 rotates the canvas by 270
			// around the text origin.
			getCanvas().rotate(360 - escapement, record.getOrigin().x, record.getOrigin().y);
		}

		// Set orientation
		if (orientation % 360 != 0 && escapement % 360 == 0) {
			// Applied only when escapement is a multiple of 360, so the two rotations are never
			// combined.
			getCanvas().rotate(360 - orientation, record.getOrigin().x, record.getOrigin().y);
		}

        // setFlags replaces every flag on the shared text paint with anti-aliasing alone, on each
        // call.
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);

        Rect boundsRect = new Rect();
        textPaint.getTextBounds(record.getString(), 0, record.getString().length(), boundsRect); // TODO: Use advance.

        float[] widths = new float[1];
        String tmpString = record.getString();
        if (tmpString.length() > 0) {
        	textPaint.getTextWidths("" + tmpString.charAt(tmpString.length() - 1), widths);
        }
        
        float textSize = textPaint.getTextSize();
        if (rectScaleFactor != 1) {
        	// The scaled size is used for both the background box and the text, and is set back
        	// after drawing.
        	textPaint.setTextSize(textSize * rectScaleFactor);
        }
        
        // Positions from block advances; computed but not used for drawing.
        if (record.getTotal() > 0) {
	        float[] tmpPos = new float[2*record.getString().length()];
	        tmpPos[0] = record.getOrigin().x;
	        tmpPos[1] = yloc;
        	for (int i = 2; i < tmpPos.length && i / 2 - 1 < record.getEntries().length; i += 2) {
                tmpPos[i] = tmpPos[i - 2] + record.getEntries()[i / 2 - 1];
                tmpPos[i + 1] = yloc;
        	}
        }

        if (bkMode == 2) {
        	// OPAQUE: the text's cells take the background colour first
        	Paint.FontMetrics metrics = textPaint.getFontMetrics();
        	float width = textPaint.measureText(record.getString());
        	// The box starts where the aligned text starts; for example, width 40 centred at x 100
        	// spans 80 to 120. Ascent is negative, so the box runs from above the baseline to
        	// below it.
        	float left = record.getOrigin().x - (textPaint.getTextAlign() == Paint.Align.CENTER ? width / 2
        			: textPaint.getTextAlign() == Paint.Align.RIGHT ? width : 0);
        	Paint background = new Paint();
        	background.setColor(backgroundColor);
        	getCanvas().drawRect(left, yloc + metrics.ascent, left + width, yloc + metrics.descent, background);
        }

        // Draw text. Just use the origin, don't use advance.
        getCanvas().drawText(record.getString(), record.getOrigin().x, yloc, textPaint);

        // Restore text size.
        textPaint.setTextSize(textSize);

        // Restore previous transform.
        getCanvas().setMatrix(previousTransform);
	}

	public void fillPath(Path path) {
		fillPath(path, false);
	}

	@Override
	public void fillPath(Path tmpPath, boolean clip) {
		if (tmpPath != null) {
			// While a path is open, a different path is appended to currentPath instead of being
			// filled; clip forces a real fill.
			if (isDirectFill(tmpPath) && !clip) {
				addPath(tmpPath);
			} else {
				if (!usePattern) {
	                if (transform != null) {
	                    // Path.transform changes the caller's path in place, which is why drawPath
	                    // passes a copy here.
	                    tmpPath.transform(transform);
	                }
					// applyRop2 may overwrite the colour, so it is saved and put back afterwards;
					// the transfer mode it sets stays on the paint.
					int fillColor = fillPaint.getColor();
					applyRop2(fillPaint);
					fillPaint.setFlags(antiAlias ? Paint.ANTI_ALIAS_FLAG : 0);
	                canvas.drawPath(tmpPath, fillPaint);
					fillPaint.setColor(fillColor);
				} else {
					// The pattern branch applies neither the world transform nor the ROP2 mode.
					fillWithPattern(tmpPath);
				}
			}
		} else {
			Log.w("RENDER", "fill: path is null!");
		}
	}
	
	/**
	 * Tiles the pattern into an offscreen bitmap sized to the path's device-space bounds, then
	 * draws that bitmap under an identity matrix while the canvas is clipped to the path. userData
	 * must be non-null, since its bitmap config is read here.
	 */
	private void fillWithPattern(Path tmpPath) {
		if (patternBitmap == null) {
			return;
		}
		// Backup canvas.
		canvas.save();
		
		// TODO: Optimize: Take width. Perform matrix transformation on this rectangle instead
		canvas.clipPath(tmpPath);
		
		// Create transformed bitmap that does not include canvas's matrix or the clip rect.
		Matrix matrix = canvas.getMatrix();
		RectF bounds0 = new RectF();
		tmpPath.computeBounds(bounds0, true);
		matrix.mapRect(bounds0);
		// Each side is at least 1, so a very thin or empty path still yields a valid bitmap size.
		Bitmap scaledBitmap = Bitmap.createBitmap(Math.max(1, (int) (bounds0.width())), 
				Math.max(1, (int) (bounds0.height())), userData.getBitmapConfig());
		Canvas cv = new Canvas(scaledBitmap);
		
		// Copy the bitmap as many times as necessary
		Rect bounds1 = new Rect();
		// Tiles keep the pattern's own size and start at the top-left. A 50-pixel-wide area with a
		// 16-pixel pattern gets tiles at 0, 16, 32 and 48, and the last is cut off at the edge.
		for (int i = 0; i < scaledBitmap.getWidth(); i += patternBitmap.getWidth()) {
			for (int j = 0; j < scaledBitmap.getHeight(); j += patternBitmap.getHeight()) {
				bounds1.left = i;
				bounds1.right = i + patternBitmap.getWidth();
				bounds1.top = j;
				bounds1.bottom = j + patternBitmap.getHeight();
				cv.drawBitmap(patternBitmap, null, bounds1, null);
			}
		}
		
		// Draw scaled bitmap on the correct position in device space
		Matrix nonTransformedMatrix = new Matrix();
		// Identity is used because bounds0 is already in device pixels; the clip set above still
		// limits the drawing to the path, and restore() brings the matrix back.
		canvas.setMatrix(nonTransformedMatrix);
		canvas.drawBitmap(scaledBitmap, null, new Rect((int) Math.floor(bounds0.left), (int) Math.floor(bounds0.top), 
				(int) Math.ceil(bounds0.right), (int) Math.ceil(bounds0.bottom)) , null);
		scaledBitmap.recycle();	
		
		// Restore canvas.
		canvas.restore();
	}

	/**
	 * This method allocates first available index (from base-0).
	 *
	 * @return first free index
	 */
	private int allocateObjectIndex() {
		// Makes two passes. It first finds the largest key, then takes the first index from 0 up
		// to it that is absent or holds null, and otherwise the one after the largest. Keys
		// {0,1,3} give 2, {0,1,2} give 3, and an empty table gives 0.
		Set keySet = objectTable.keySet();
		int maxIndex = 0;

		for (Iterator iterator = keySet.iterator(); iterator.hasNext();) {
			int current = ((Integer) iterator.next()).intValue();
			if (current > maxIndex) {
				maxIndex = current;
			}
		}
		int firstEmpty = -1;
		for (int i = 0; i <= maxIndex; i++) {
			if (!keySet.contains(i) || (objectTable.get(i) == null)) {
				firstEmpty = i; break;
			}
		}
		if (firstEmpty < 0) {
			firstEmpty = maxIndex + 1;
		}
		return firstEmpty;
	}

	private void adjustStrokeWidth() {
		if (strokePaint.getStrokeWidth() > 0) {
			float t = strokePaint.getStrokeWidth();

			canvas.getMatrix().getValues(matrixValues);

			// When the line would be under one device pixel on both axes, its width becomes 1 over
			// the smaller scale. Width 0.5 with scales 0.1 and 0.2 becomes 10, i.e. 1 pixel on x
			// and 2 on y. The new width stays on strokePaint, and width 0 is left untouched.
			if (t * matrixValues[0] < 1 && t * matrixValues[Matrix.MSCALE_Y] < 1) {
				float t2;
			    if (matrixValues[0] >= matrixValues[Matrix.MSCALE_Y]) t2 = matrixValues[Matrix.MSCALE_Y];
			     else t2 = matrixValues[0];
			    	 strokePaint.setStrokeWidth(1 / t2);
			}
		}
	}

	public int getBkMode() {
		return bkMode;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public Rect getBounds() {
		return bounds;
	}

	/**
	 * @return the fillPaint
	 */
	public Paint getFillPaint() {
		return fillPaint;
	}

	/**
	 * @return the patternBitmap
	 */
	public Bitmap getPatternBitmap() {
		return patternBitmap;
	}


	public Canvas getCanvas() {
		return canvas;
	}

	public Path getClipPath() {
		return clipPath;
	}

	public Path.FillType getFillType() {
		return fillType;
	}

	public int getHeaderFlags() {
		return headerFlags;
	}

	public DataReader getInputStream() {
		return inputStream;
	}

	public MapMode getMapMode() {
		return mapMode;
	}

	/**
	 * Returns the currently defined path.
	 *
	 * @return current path
	 */
	public Path getPath() {
		return currentPath;
	}


	public Matrix getTransform() {
		return transform;
	}

	public Paint getStrokePaint() {
		return strokePaint;
	}

	public float getScaleX() {
		return scaleX;
	}


	public float getScaleY() {
		return scaleY;
	}

	private void applyBounds(Rect bounds) {
		// inputStream must be a BinaryReader or this cast fails; its minimum and maximum
		// coordinates become the bounds.
		bounds.left = (int) ((BinaryReader) inputStream).minX;
		bounds.top = (int) ((BinaryReader) inputStream).minY;
		bounds.right = (int) ((BinaryReader) inputStream).maxX;
		bounds.bottom = (int) ((BinaryReader) inputStream).maxY;
		// An empty extent is widened by 10 units so the scale computed from these bounds does not
		// divide by zero; for example, minX = maxX = 5 gives 5 to 15.
		if (bounds.left == bounds.right) {
			bounds.right += 10;
		}
		if (bounds.top == bounds.bottom) {
			bounds.bottom += 10;
		}
	}

	public Rop2Mode getRop2Mode() {
		return rop2Mode;
	}

	public int getTextColor() {
		return textColor;
	}

	public TextPaint getTextPaint() {
		return textPaint;
	}

	public MetafileUserData getUserData() {
		return userData;
	}

	public Rect getViewportExtent() {
		return viewportExtent;
	}

	public Rect getWindowExtent() {
		return windowExtent;
	}

	public void attachBitmap(Bitmap bmp) {
		this.bitmap = bmp;
		canvas = new Canvas(bmp);

		Paint p = new Paint();
		p.setColor(Color.TRANSPARENT);
		canvas.drawPaint(p);

		setCanvas(canvas);

		// Keep the canvas's initial matrix as the base for updateMatrix().
		baseMatrix = canvas.getMatrix();
		
		// Requires setBounds beforehand, since bounds is read here and in updateMatrix;
		// updateMatrix then recomputes both scales from the chosen window.
		scaleX = canvas.getWidth() / (float) bounds.width();
		scaleY = canvas.getHeight() / (float) bounds.height();
		updateMatrix();

        // Attaching resets the path, fill type, paints and clip, so state from an earlier bitmap
        // does not carry over.
        currentPath = null;
        clipPath = null;
        fillType = Path.FillType.EVEN_ODD;

        strokePaint = new Paint();
        strokePaint.setColor(Color.BLACK);
        strokePaint.setDither(false);
        strokePaint.setStyle(Paint.Style.STROKE);

		fillPaint = new Paint();
		fillPaint.setColor(Color.BLACK);

        textPaint = new TextPaint();
        textPaint.setColor(Color.BLACK);

		resetClip();
	}

	public boolean isBoundsOverride() {
		return boundsOverride;
	}

	public boolean isPathPending() {
		return pathPending;
	}

	/**
	 * Applies whole state to an object.
	 *
	 * @param newState
	 *            State object
	 */
	public void applyState(PlaybackState newState) {
		setFillPaint(newState.getFillPaint());
		setStrokePaint(newState.getStrokePaint());
		setTextPaint(newState.getTextPaint());
		// The matrix is set before the clip because saved clip bounds are in that matrix's local
		// coordinates. clipRect intersects, which is why restoreState resets the clip first.
		getCanvas().setMatrix(newState.getMatrix());
		getCanvas().clipRect(newState.getClipBounds());
		setCurrentPath(newState.getPath());
		setTransform(newState.getTransform());
		setFillType(newState.getFillType());
	}

	@Override
	public DrawableObject getObject(int index) {
		return (DrawableObject) objectTable.get(index);
	}

	/**
	 * Apply the ROP2 Mode before drawing anything.
	 *
	 * @param paint
	 *            Drawing paint
	 */
	private void applyRop2(Paint paint) {

		if (getRop2Mode() == Rop2Mode.R2_BLACK) {
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
			paint.setColor(Color.BLACK);
		} else if (getRop2Mode() == Rop2Mode.R2_COPYPEN) {
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
			paint.setColor(paint.getColor());
		} else if (getRop2Mode() == Rop2Mode.R2_WHITE) {
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
			paint.setColor(Color.WHITE);
		} else if (getRop2Mode() == Rop2Mode.R2_NOP) {
			// DST keeps the destination pixels, so nothing visible is drawn.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST));
			paint.setColor(getStrokePaint().getColor());
		} else if (getRop2Mode() == Rop2Mode.R2_NOTCOPYPEN) {
			// Only the transfer mode is reset; the paint keeps its colour.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
		} else if (getRop2Mode() == Rop2Mode.R2_XORPEN) {
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
		} else {
	        // Any other mode forces black and keeps whatever transfer mode the paint last had.
	        paint.setColor(Color.BLACK);
		}
	}

	public void resetClip() {
		// The matrix is swapped for identity so the rect covers the whole bitmap in pixels, then
		// the old matrix is put back.
		Matrix matrix = canvas.getMatrix();
		canvas.setMatrix(new Matrix());
		this.canvas.clipRect(new Rect(0, 0, this.canvas.getWidth(), this.canvas.getHeight()), Region.Op.REPLACE);
		canvas.setMatrix(matrix);
	}
	
	@Override
	public void updateMatrix() {
		// A device point is (p + t) × s, because the translation is posted before the scale. For
		// example, window origin (100,50) with extent 200x100 on a 400x200 canvas gives t =
		// (-100,-50) and s = 2, so (100,50) lands at (0,0) and (300,150) at (400,200).
		Matrix finalMatrix = new Matrix(baseMatrix);
		
		float extraScaleX = 1;
		float extraScaleY = 1;
		
		// A copy, so applyBounds and the origin edits below never change the bounds field.
		Rect defaultWindow = new Rect(bounds);
		int x = -defaultWindow.left;
		int y = -defaultWindow.top;
		Rect window = defaultWindow;
		
		// boundsOverride
		if (boundsOverride) {
			applyBounds(defaultWindow);
			x = -defaultWindow.left;
			y = -defaultWindow.top;
		}
		
		// Outside MM_ANISOTROPIC, the window origin and extent set the visible area. If either is
		// missing, the viewport pair is used the same way; if both pairs are incomplete, the
		// bounds stay.
		if (mapMode != MapMode.MM_ANISOTROPIC) {
			if (windowOrigin != null && windowExtent != null) {
				defaultWindow.left = windowOrigin.x;
				defaultWindow.top = windowOrigin.y;
				defaultWindow.right = windowOrigin.x + windowExtent.width();
				defaultWindow.bottom = windowOrigin.y + windowExtent.height();
				window = defaultWindow;
				x = -defaultWindow.left;
				y = -defaultWindow.top;
			} else if (viewportOrigin != null && viewportExtent != null) {
				defaultWindow.left = viewportOrigin.x;
				defaultWindow.top = viewportOrigin.y;
				defaultWindow.right = viewportOrigin.x + viewportExtent.width();
				defaultWindow.bottom = viewportOrigin.y + viewportExtent.height();
				window = defaultWindow;
				x = -defaultWindow.left;
				y = -defaultWindow.top;
			}
		} else if (viewportExtent != null && windowExtent != null) {
			if (windowExtent.width() != 0 && viewportExtent.width() != 0) {
				extraScaleX = viewportExtent.width() / (float) windowExtent.width();
				x = (int) ((x) / extraScaleX);
			}
			if (windowExtent.height() != 0 && viewportExtent.height() != 0) {
				extraScaleY = viewportExtent.height() / (float) windowExtent.height();
				y = (int) ((y) / extraScaleY);
			}
		} else if (!boundsOverride){
			// revert to detected bounds
			Rect detectedBounds = new Rect();
			applyBounds(detectedBounds);

			// MM_ANISOTROPIC and minimal information provided.
			// Missing proper definition of Window/Viewport.
			if (detectedBounds.width() < defaultWindow.width() / 2.0F && detectedBounds.height() < defaultWindow.height() / 2.0F) {
                if (viewportExtent != null || windowExtent != null) {
                    window = detectedBounds;
                    x = -window.left;
                    y = -window.top;
                }
            }
		}
		// Each axis fits the chosen window to the whole canvas on its own, so the aspect ratio can
		// change; a 1000x500 window on a 500x500 canvas gives 0.5 and 1.
		scaleX = canvas.getWidth() / (float) window.width();
		scaleY = canvas.getHeight() / (float) window.height();
		
		finalMatrix.postTranslate(x, y);
		finalMatrix.postScale(extraScaleX * scaleX, extraScaleY * scaleY);
		
		canvas.setMatrix(finalMatrix);
	}

	/**
	 * Pop a state.
	 */
	public void restoreState() {
		// Reset clip region to fit bounds.
		resetClip(); // TODO: Save state instead.
		
		// Apply drawing state from stack.
		if (!stateStack.empty()) {
			// Reached only when a state was saved; with an empty stack, restoreState only resets
			// the clip.
			PlaybackState state = (PlaybackState) stateStack.pop();
			applyState(state);
		}
	}

	/**
	 * Save the state in the form of {@link PlaybackState} object.
	 *
	 * @return Object with saved graphics state
	 */
	public PlaybackState saveState() {
		PlaybackState newState = new PlaybackState();
		newState.setFillPaint(getFillPaint());
		newState.setStrokePaint(getStrokePaint());
		newState.setTextPaint(getTextPaint());
		// The clip is kept as its bounding rectangle in current local coordinates, so a path clip
		// comes back as a rectangle.
		newState.setMatrix(canvas.getMatrix());
		newState.setClipBounds(canvas.getClipBounds());
		newState.setPath(getPath());
		newState.setTransform(getTransform());
		newState.setFillType(getFillType());
		return newState;
	}

	/**
	 * Push a state on stack.
	 */
	public void pushState() {
		PlaybackState newState = saveState();
		stateStack.push(newState);
	}

	/**
	 * Adds a drawable object to the object table, using first available index,
	 * starting from zero.
	 *
	 * @param object
	 * @return index of the added object
	 */
	@Override
    public int addObject(DrawableObject object) {
        int index = allocateObjectIndex();
        putObject(index, object);
        return index;
    }

	@Override
    public void putObject(int index, DrawableObject object) {
    	objectTable.put(index, object);
    }

	/**
	 * @param bkMode the bkMode to set
	 */
	public void setBkMode(int bkMode) {
		this.bkMode = bkMode;
	}

	/**
	 * @param bckCol the backgroundColor to set
	 */
	public void setBackgroundColor(int bckCol) {
		backgroundColor = bckCol;
	}

	/**
	 * @param stretchMode the stretchMode to set
	 */
	public void setStretchMode(int stretchMode) {
		this.stretchMode = stretchMode;
	}

	/**
	 * @param bounds the bounds to set
	 */
	public void setBounds(Rect bounds) {
		this.bounds = bounds;
	}

	/**
	 * @param fillPaint the fillPaint to set
	 */
	public void setFillPaint(Paint fillPaint) {
		this.fillPaint = fillPaint;
		usePattern = false;
	}

	public void setPatternBitmap(Bitmap patternBitmap) {
		this.patternBitmap = patternBitmap;
		usePattern = true;
	}

	/**
	 * @param canvas the canvas to set
	 */
	public void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	/**
	 * @param clipPath the clipPath to set
	 */
	public void setClipPath(Path clipPath) {
		this.clipPath = clipPath;
	}

	/**
	 * @param fillType the fillType to set
	 */
	public void setFillType(Path.FillType fillType) {
		this.fillType = fillType;
	}

	/**
	 * @param boundsOverride the boundsOverride to set
	 */
	public void setBoundsOverride(boolean boundsOverride) {
		this.boundsOverride = boundsOverride;
	}

	public void setHeaderFlags(int headerFlags) {
		this.headerFlags = headerFlags;
	}

	public void setInputStream(DataReader inputStream) {
		this.inputStream = inputStream;
	}

	/**
	 * @param mapMode the mapMode to set
	 */
	public void setMapMode(MapMode mapMode) {
		if (mapMode == null) {
			this.mapMode = MapMode.MM_TEXT;
		} else {
			this.mapMode = mapMode;
		}
	}

	public void setCurrentPath(Path path) {
		currentPath = path;
	}

	/**
	 * @param transform the transform to set
	 */
	public void setTransform(Matrix transform) {
		this.transform = transform;
	}

	/**
	 * @param pathPending the pathPending to set
	 */
	public void setPathPending(boolean pathPending) {
		this.pathPending = pathPending;
	}

	/**
	 * @param strokePaint the strokePaint to set
	 */
	public void setStrokePaint(Paint strokePaint) {
		this.strokePaint = strokePaint;
	}

	/**
	 * @param rop2Mode the ROP2 mode.
	 */
	public void setRop2Mode(Rop2Mode rop2Mode) {
		this.rop2Mode = rop2Mode;
	}

	public void setTextAlign(int textAlignFlags) {
		this.textAlignFlags = textAlignFlags;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setTextOrientation(float orientation) {
		this.orientation = orientation;
	}

	public void setTextPaint(TextPaint textpaint) {
		this.textPaint = textpaint;
	}

	public void setTextEscapement(float escapement) {
		this.escapement = escapement;
	}

	/**
	 * @param userData the userData to set
	 */
	public void setUserData(MetafileUserData userData) {
		this.userData = userData;
	}

	public void setViewportOrigin(Point viewportOrigin) {
		this.viewportOrigin = viewportOrigin;
	}

	public void setViewportExtent(Rect viewportExtent) {
		this.viewportExtent = viewportExtent;
	}

	public void setWindowOrigin(Point windowOrigin) {
		this.windowOrigin = windowOrigin;
	}

	public void setWindowExtent(Rect windowExtent) {
		this.windowExtent = windowExtent;
	}

	private boolean isDirectFill(Path path) {
		// True only while a path is open, exists, and is a different object from the argument;
		// passing currentPath itself draws it.
		return pathPending && currentPath != null && currentPath != path;
	}

	public void strokePath(Path path) {
		strokePath(path, false);
	}

	public void strokePath(Path path, boolean fill) {
		if (path != null) {
			// As in fillPath, an open path collects other paths, and fill forces drawing.
			if (isDirectFill(path) && !fill) {
				addPath(path);
	        } else {
				// Transparent colour is not drawn.
				if (strokePaint.getColor() != Color.TRANSPARENT) {
	                // Only a colour exactly equal to Color.TRANSPARENT is skipped; other
	                // zero-alpha colours still go through the drawing steps.
	                if (transform != null) {
	                    path.transform(transform);
	                }
			        // Style and dither are reset on every stroke, so setDither(true) does not last
			        // for strokes; anti-aliasing follows the antiAlias field.
			        strokePaint.setStyle(Paint.Style.STROKE);
			        strokePaint.setFlags(antiAlias ? Paint.ANTI_ALIAS_FLAG : 0);
			        strokePaint.setDither(false);
			        int strokeColor = strokePaint.getColor();
			        applyRop2(strokePaint);
					// Runs after the ROP2 change because it reads the current canvas matrix and
					// may widen the stroke just before drawing.
					adjustStrokeWidth();
					canvas.drawPath(path, strokePaint);
					strokePaint.setColor(strokeColor);
				}
			}
		} else {
			Log.w("RENDER", "stroke: path is null!");
		}
	}

	public boolean hasSavedState() {
		return !stateStack.empty();
	}

	public int getSavedStateCount() {
		return stateStack.size();
	}

	public void beginPath() {
		setPathPending(true);
		// Each call starts an empty path, dropping whatever the previous one held.
		setCurrentPath(new Path());
	}

	public void endPath() {
		// currentPath is kept, but later fills and strokes draw directly again.
		setPathPending(false);
	}

	public void setObject(int index, DrawableObject object) {
		putObject(index, object);
	}

	public void deleteObject(int index) {
		objectTable.remove(index);
	}

	public void setOutputBitmap(Bitmap bmp) {
		attachBitmap(bmp);
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * Sets the figure that the last MoveTo started.
	 */
	public void setPath(Path path) {
		// Sets figure, not currentPath; takePath returns figure once and clears it.
		figure = path;
	}

	public Path getCurrentPath() {
		return currentPath;
	}

	public boolean isPathOpen() {
		return pathPending;
	}

	public Path takePath() {
		Path path = figure;
		figure = null;
		return path;
	}

	public void flushPath(Path path) {
		strokePath(path);
	}

	public Point getCurrentPoint() {
		return currentPoint;
	}

	public void setCurrentPoint(Point point) {
		currentPoint = point;
	}

	public void setAntiAlias(boolean aa) {
		// Needs attachBitmap first, since both paints are created there.
		antiAlias = aa;
		fillPaint.setAntiAlias(aa);
		strokePaint.setAntiAlias(aa);
	}

	/**
	 * @param mode 1 ALTERNATE (even-odd), 2 WINDING
	 */
	public void setPolyFillMode(int mode) {
		// Any value other than 2 gives EVEN_ODD.
		setFillType(mode == 2 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD);
	}

	public void setWorldTransform(Matrix matrix) {
		setTransform(matrix);
	}

	public Matrix getWorldTransform() {
		return getTransform();
	}

	public void setDither(boolean dither) {
		fillPaint.setDither(dither);
		strokePaint.setDither(dither);
	}

	public void fillRect(Rect rect) {
		// A fresh paint in the background colour, drawn under the current canvas matrix.
		Paint paint = new Paint();
		paint.setColor(backgroundColor);
		canvas.drawRect(rect, paint);
	}

	public void appendPath(Path path) {
		addPath(path);
	}

	public void appendPathSegment(Path path) {
		addPath(path);
	}

	public int getPenColor() {
		return strokePaint.getColor();
	}

	public int getTextAlign() {
		return textAlignFlags;
	}

	public void setStrokeWidth(float width) {
		strokePaint.setStrokeWidth(width);
	}

	public void setMiterLimit(float limit) {
		strokePaint.setStrokeMiter(limit);
	}

	public void setWindowRect(Rect rect) {
		setWindowExtent(rect);
	}

	public Rect getWindowRect() {
		return getWindowExtent();
	}

	public void setViewportRect(Rect rect) {
		setViewportExtent(rect);
	}

	public Rect getViewportRect() {
		return getViewportExtent();
	}

	public Point getWindowOrigin() {
		return windowOrigin;
	}

	public Point getViewportOrigin() {
		return viewportOrigin;
	}

	/**
	 * Narrows the clip to the path, or with inverted takes the path out of it.
	 */
	public void clipPath(Path path, boolean inverted) {
		if (inverted) {
			// clipOutPath subtracts the path from the current clip, while the other branch
			// intersects with it.
			canvas.clipOutPath(path);
		} else {
			canvas.clipPath(path);
		}
	}

	public void drawText(StringRecordBase record, int length, float canvasX, float canvasY) {
		drawText2(record, length, canvasX, canvasY);
	}

	public void fillPathWithMode(Path path, boolean bkgdMode) {
		fillPath(path, bkgdMode);
	}

	public void drawPath(Path path) {
		// The fill gets a copy because fillPath transforms its path in place; stroking the
		// untouched original keeps the world transform from being applied twice.
		fillPath(new Path(path));
		strokePath(path);
	}

	/**
	 * Arcs run counter-clockwise (AD_COUNTERCLOCKWISE), the default that no WMF record changes.
	 */
	public int getArcDirection() {
		return 1;
	}
}
