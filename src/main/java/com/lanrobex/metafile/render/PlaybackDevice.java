package com.lanrobex.metafile.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextPaint;

import com.lanrobex.metafile.stream.MetafileUserData;
import com.lanrobex.wmf.enums.MapMode;
import com.lanrobex.wmf.enums.Rop2Mode;
import com.lanrobex.wmf.records.base.StringRecordBase;

/**
 * Metafile interpreters send commands and requests to a playback device and the
 * playback device does the actual work, which may include drawing, for example.
 */
public interface PlaybackDevice {

	DrawableObject getObject(int index);

	/**
	 * Returns the current bitmap that is being drawn upon.
	 * 
	 * @return The current output bitmap.
	 */
	Bitmap getBitmap();
	
	PlaybackState saveState();

	/**
	 * Pushes the current state (SaveDC).
	 */
	void pushState();

	int getSavedStateCount();
    
	boolean hasSavedState();
	
	void restoreState();

	void beginPath();

	void endPath();

	int addObject(DrawableObject object);

	void setObject(int index, DrawableObject object);

	void deleteObject(int index);

	void setBackgroundColor(int rgb);

	int getBkMode();

	void setBkMode(int flags);

	Rect getBounds();

	void setBounds(Rect clipRect);

	/**
	 * Sets the Paint object that is used for painting the path that is created
	 * between beginPath() and endPath()
	 */
	void setStrokePaint(Paint line);

	/**
	 * Returns the Paint object that is used for painting the path that is created
	 * between beginPath() and endPath()
	 */
	Paint getStrokePaint();

	void setOutputBitmap(Bitmap bmp);

	void setBitmap(Bitmap bitmap);
	
	void setCanvas(Canvas canvas);

	Canvas getCanvas();

	Path getPath();

	void setPath(Path path);

	Path getCurrentPath();

	void setFillType(Path.FillType rule);
	
	Path.FillType getFillType();

	void setAntiAlias(boolean aa);

	void setPolyFillMode(int i);

	void setMapMode(MapMode mode);

	MapMode getMapMode();

	void setWorldTransform(Matrix matrix);
	
	Matrix getWorldTransform();

	void setDither(boolean dither);

	/**
	 * Sets the Paint object that is used for filling shapes and paths. 
	 */
	void setFillPaint(Paint paint);

	/**
	 * Returns the Paint object that is used for filling shapes and paths. 
	 */
	Paint getFillPaint();

	/**
	 * Sets the binary raster operation mode. 
	 */
	void setRop2Mode(Rop2Mode binary_mode);
	
	/**
	 * Returns the binary raster operation mode. 
	 */	
	Rop2Mode getRop2Mode();
	
	/**
	 * Fills the specified rectangle with the currently selected background color.
	 */	
	void fillRect(Rect rect);
	

	void appendPath(Path path);

	/**
	 * Specifies the color that should be used when characters of a string are drawn.
	 */	
	void setTextColor(int colorRef);

	int getPenColor();
	
	
	/**
	 * Sets the alignment flags that define how the point given to drawText 
	 * is interpreted.
	 * 
	 * @param flags A combination of alignment flags.
	 */
	void setTextAlign(int flags);
	
	/**
	 * Returns the alignment flags defining how the point given to drawText 
	 * is interpreted.
	 * 
	 * @return  A combination of alignment flags.
	 */
	int getTextAlign();

	void setStrokeWidth(float lopnWidthX);

	void setTextPaint(TextPaint font);
	
    TextPaint getTextPaint();
    
	void strokePath(Path path);

	void fillPath(Path path);

	void setMiterLimit(float eMiterLimit);

	void setWindowOrigin(Point windowOrg);

	void setWindowRect(Rect rect);

	void setViewportOrigin(Point viewportOrg);

	void setViewportRect(Rect rect);

	void appendPathSegment(Path path);

	void clipPath(Path path, boolean inverted);

	void drawText(StringRecordBase record, int length, float canvasX, float canvasY);

	void fillPathWithMode(Path path, boolean bkgdMode);

	
	/**
	 * Returns the user data of this device.
	 */
	MetafileUserData getUserData();
	
	Rect getWindowRect();

	Rect getViewportRect();

	Point getWindowOrigin();

	Point getViewportOrigin();

	/**
	 * Maps the window to the viewport and the picture bounds to the bitmap again, after the
	 * mapping mode, window or viewport changed.
	 */
	void updateMatrix();

	void attachBitmap(Bitmap bmp);

	void setBoundsOverride(boolean boundsOverride);

	void setHeaderFlags(int headerFlags);

	void putObject(int index, DrawableObject object);

	void addPath(Path path);

	void setCurrentPath(Path path);

	Path getClipPath();

	boolean isPathPending();

	void setPathPending(boolean pathPending);

	/**
	 * Whether a path bracket is open, so that figures go into the path instead of being drawn.
	 */
	boolean isPathOpen();

	/**
	 * Returns the figure started by the last move and forgets it.
	 */
	Path takePath();

	/**
	 * Draws a figure that is complete.
	 */
	void flushPath(Path path);

	Point getCurrentPoint();

	void setCurrentPoint(Point point);

	/**
	 * Fills the path with the brush and outlines it with the pen.
	 */
	void drawPath(Path path);

	void fillPath(Path path, boolean clip);

	void strokePath(Path path, boolean fill);

	void resetClip();

	void clipRect2(Rect rect);

	void setPatternBitmap(Bitmap patternBitmap);

	/**
	 * The arc direction: 1 counter-clockwise (AD_COUNTERCLOCKWISE), 2 clockwise.
	 */
	int getArcDirection();

	void setTextOrientation(float orientation);

	void setTextEscapement(float escapement);

	void drawText2(StringRecordBase record, int iGraphicsMode, float exScale, float eyScale);

	void drawText3(StringRecordBase record, int iGraphicsMode, float xScale, float yScale, float rectScaleFactor);
}
