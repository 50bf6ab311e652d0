/*
 * Holds one snapshot of the device state: the fill, stroke and text paints, two matrices, the clip
 * bounds, a path and the fill type. It only stores and returns references, with no copying of its
 * own. A saved state therefore stays unchanged only if the caller stores objects that the device
 * does not go on changing.
 */
package com.lanrobex.metafile.render;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;

/**
 * The device context state that SaveDC pushes and RestoreDC brings back.
 */
public class PlaybackState {

	private Paint fillPaint;
	private Paint strokePaint;
	private TextPaint textPaint;
	private Matrix matrix;
	/**
	 * Only a rectangle is kept, so a restored clip can only be rectangular.
	 */
	private Rect clipBounds;
	private Path path;
	private Matrix transform;
	/**
	 * The polygon records read the fill type from the device, so keeping it here restores the fill
	 * mode too.
	 */
	private Path.FillType fillType;

	public Paint getFillPaint() {
		return fillPaint;
	}

	public void setFillPaint(Paint fillPaint) {
		this.fillPaint = fillPaint;
	}

	public Paint getStrokePaint() {
		return strokePaint;
	}

	public void setStrokePaint(Paint strokePaint) {
		this.strokePaint = strokePaint;
	}

	public TextPaint getTextPaint() {
		return textPaint;
	}

	public void setTextPaint(TextPaint textPaint) {
		this.textPaint = textPaint;
	}

	public Matrix getMatrix() {
		return matrix;
	}

	public void setMatrix(Matrix matrix) {
		this.matrix = matrix;
	}

	public Rect getClipBounds() {
		return clipBounds;
	}

	public void setClipBounds(Rect clipBounds) {
		this.clipBounds = clipBounds;
	}

	public Path getPath() {
		return path;
	}

	public void setPath(Path path) {
		this.path = path;
	}

	public Matrix getTransform() {
		return transform;
	}

	public void setTransform(Matrix transform) {
		this.transform = transform;
	}

	public Path.FillType getFillType() {
		return fillType;
	}

	public void setFillType(Path.FillType fillType) {
		this.fillType = fillType;
	}
}
