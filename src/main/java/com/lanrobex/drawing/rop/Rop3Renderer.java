/*
 * Applies Windows-style raster operations when a source bitmap is drawn onto a destination.
 * drawRop chooses a path for each RasterOp. Simple cases go straight to the Canvas. SRCPAINT,
 * SRCAND, SRCINVERT, DSTINVERT and PATINVERT go through blitWithMatrix, which reads and writes dst
 * one pixel at a time using the canvas matrix. In the scale/translate case, pixel colours come
 * from the Rop3Operation found in a shared static map; in the general case they come from
 * applyRop. The map is filled once in the static block and is only read after that.
 */
package com.lanrobex.drawing.rop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.HashMap;

import com.lanrobex.wmf.enums.RasterOp;

public class Rop3Renderer {
	/**
	 * Returned for any op without a map entry, including null, because no null key is stored.
	 */
	private static Rop3Operation defaultOperation = new SrcCopyOperation();
	private static HashMap<RasterOp, Rop3Operation> operationMap = new HashMap<RasterOp, Rop3Operation>();

	static {
		operationMap.put(RasterOp.SRCPAINT, new SrcPaintOperation());
		operationMap.put(RasterOp.SRCAND, new SrcAndOperation());
		operationMap.put(RasterOp.SRCERASE, new SrcEraseOperation());
		operationMap.put(RasterOp.SRCINVERT, new SrcInvertOperation());
		operationMap.put(RasterOp.DSTINVERT, new DstInvertOperation());
		operationMap.put(RasterOp.PATINVERT, new PatInvertOperation());
		operationMap.put(RasterOp.SRCCOPY, new SrcCopyOperation());
	}

	public static Rop3Operation getOperation(RasterOp rop3) {
		Rop3Operation operation = operationMap.get(rop3);
		if (operation == null) {
			operation = defaultOperation;
		}
		return operation;
	}
	

	
	/**
	 * dstRect is in logical coordinates, and matrix maps it to dst pixels. A null paint gives a
	 * pattern colour of 0, and a null srcRect means the whole of src.
	 */
	private void blitWithMatrix(Bitmap dst, Matrix matrix, Bitmap src, Rect srcRect,
			Rect dstRect, Paint paint, RasterOp rop3) {
		if (dstRect == null || dst == null || matrix == null) {
			return;
		}

		long time = System.currentTimeMillis();

		int patColor = 0;
		if (paint != null) {
			patColor = paint.getColor();
		}

		if (srcRect == null) {
			srcRect = new Rect(0, 0, src.getWidth(), src.getHeight());
		}

		Matrix inverse = new Matrix();
		// A singular matrix, such as one with zero scale, cannot map pixels back, so nothing is
		// drawn.
		if (!matrix.invert(inverse)) {
			// the matrix is not invertable
			return;
		}

		// Bounding box of dstRect in device pixels; the scale/translate loops walk over it.
		RectF matrixedDstRectF = new RectF(dstRect);
		matrix.mapRect(matrixedDstRectF);

		// Row-major 3x3 values of the inverse; entries 0 to 5 are the affine part used in the
		// loops.
		float[] miValues = new float[9];
		inverse.getValues(miValues);

		int pixelCounter = 0;
		float[] point = new float[2];
		Rop3Operation operation = getOperation(rop3);
		// Also true for rotations by multiples of 90 degrees, not only for scale and translate.
		if (matrix.rectStaysRect()) {
			// scale and translation only: draw the source into a temporary
			// bitmap of the destination size and map pixels back through the inverse

			Bitmap tempSrc = Bitmap.createBitmap(dstRect.width(), dstRect.height(),
					Bitmap.Config.ARGB_4444);
			Canvas tempCanvas = new Canvas(tempSrc);
			// tempSrc has the size of dstRect and uses ARGB_4444, so source colours reach the
			// operation with only 4 bits per channel. If src is null, tempSrc stays transparent.
			Rect tempSrcRect = new Rect(0, 0, dstRect.width(), dstRect.height());
			if (src != null) {
				tempCanvas.drawBitmap(src, srcRect, tempSrcRect, null);
			}
			tempCanvas.setMatrix(matrix);

			int incrementX = 0;
			if (matrixedDstRectF.left >= matrixedDstRectF.right) {
				incrementX = -1;
			} else {
				incrementX = 1;
			}

			int incrementY = 0;
			if (matrixedDstRectF.top >= matrixedDstRectF.bottom) {
				incrementY = -1;
			} else {
				incrementY = 1;
			}

			for (float x = (float) Math.floor(matrixedDstRectF.left); x < matrixedDstRectF.right; x += incrementX) {
				for (float y = (float) Math.floor(matrixedDstRectF.top); y < matrixedDstRectF.bottom; y += incrementY) {

					// identical with matrix.mapPoints, this way saves time
					float dstXf = miValues[0] * x + miValues[1] * y + miValues[2] - (float) dstRect.left;
					// Example: with scale 2, dstRect (10,10,30,30) maps to (20,20,60,60). Device
					// pixel (40,50) maps back to (20,25), which gives tempSrc pixel (10,15).
					float dstYf = miValues[3] * x + miValues[4] * y + miValues[5] - (float) dstRect.top;

					if (pixelCounter % 100 != 0) {
					}
					pixelCounter++;

					// Keeps both getPixel calls and setPixel inside the bounds of dst and tempSrc.
					if (x >= 0 && y >= 0 && x < dst.getWidth() && y < dst.getHeight()
							&& dstXf >= 0 && dstYf >= 0 && dstXf < tempSrcRect.width() && dstYf < tempSrcRect.height()) {
						int dstColor = dst.getPixel((int) x, (int) y);
						int srcColor = tempSrc.getPixel((int) dstXf, (int) dstYf);

						int rezColor = operation.apply(dstColor, srcColor, patColor);
						
						// Pixels whose colour does not change are not written back.
						if (rezColor != dstColor) {
							dst.setPixel((int) x, (int) y, rezColor );
						}
					}

				}
			}

		} else {
			// general transform (shear, rotation): map every destination pixel
			// through the inverse matrix

			for (int x = 0; x < dst.getWidth(); x++) {
				for (int y = 0; y < dst.getHeight(); y++) {
					point[0] = x;
					point[1] = y;

					// This branch scales src into dstRect and combines pixels through applyRop rather
					// than the mapped operation. It scans every dst pixel but only changes those
					// inside the mapped rectangle.
					if (matrixedDstRectF.contains(x, y)) {
						inverse.mapPoints(point);

						// The inverse gives logical dst coordinates, and these scale linearly into
						// srcRect. Example: srcRect (0,0,10,10), dstRect (0,0,20,20) and mapped
						// point (8,6) give source pixel (4,3).
						point[0] = srcRect.left + (point[0] - dstRect.left) * srcRect.width() / dstRect.width();
						point[1] = srcRect.top + (point[1] - dstRect.top) * srcRect.height() / dstRect.height();

						int srcX = (int) point[0];
						int srcY = (int) point[1];

						// Points that fall outside srcRect after truncation to int are skipped.
						if (src != null && srcRect.contains(srcX, srcY)) {
							int srcColor = src.getPixel(srcX, srcY);

							int dstColor = dst.getPixel(x, y);

							dst.setPixel(x, y, applyRop(srcColor, dstColor, patColor, rop3));
						}
					}
				}
			}

		}
		time = System.currentTimeMillis() - time;
	}
	
	/**
	 * Per-op combiner for the general-transform branch; ops not listed here keep dst. PATINVERT
	 * and SRCINVERT mask off the other colour's alpha, so dst alpha is kept: dst 0xFF102030 with
	 * pattern 0xFF0000FF gives 0xFF1020CF. DSTINVERT inverts alpha as well.
	 */
	private int applyRop(int srcColor, int dstColor, int patColor, RasterOp rop3) {
		int rez = dstColor;
		switch (rop3) {
		case SRCPAINT:
			rez = dstColor | srcColor;
			break;
		case SRCAND:
			rez = dstColor & srcColor;
			break;
		case PATINVERT:
			rez = dstColor ^ (patColor & 0x00FFFFFF);
			break;
		case SRCINVERT:
			rez = dstColor ^ (srcColor & 0x00FFFFFF);
			break;
		case DSTINVERT:
			rez = ~dstColor;
			break;
		}

		
		return rez;
	}

	/**
	 * A null rop3 draws nothing. SRCPAINT, SRCAND, SRCINVERT, DSTINVERT and PATINVERT read and
	 * write dst directly while using the canvas matrix, so dst should be the bitmap behind canvas.
	 */
	public void drawRop(Bitmap src, Bitmap dst, Canvas canvas, Paint paint, int sx, int sy,
			int sw, int sh, int dx, int dy, int dw, int dh, RasterOp rop3) {
		// The Canvas cases draw through the canvas's own matrix, with the dst rectangle built from
		// dx, dy, dw and dh in logical coordinates.
		if (rop3 != null) {
			switch (rop3) {
			case SRCCOPY:
				// render on destination with defined rop3
				Rect srcRect = new Rect(sx, sy, sx + sw, sy + sh);
				Rect paintRect = new Rect(dx, dy, dx + dw, dy + dh);

				// A null paint copies the pixels with default paint settings.
				canvas.drawBitmap(src, srcRect, paintRect, null);
				break;

			case D:
				// destination stays unchanged
				break;

			// Fills the dst rectangle with opaque white and ignores src and paint.
			case WHITENESS:
				Paint whiteFill = new Paint();
				whiteFill.setColor(Color.WHITE);
				paintRect = new Rect(dx, dy, dx + dw, dy + dh);
				canvas.drawRect(paintRect, whiteFill);
				break;
			case BLACKNESS:
				Paint blackFill = new Paint();
				blackFill.setColor(Color.BLACK);
				paintRect = new Rect(dx, dy, dx + dw, dy + dh);
				canvas.drawRect(paintRect, blackFill);
				break;

			case PATCOPY:
				// fill with the pattern, this just uses the color
				paintRect = new Rect(dx, dy, dx + dw, dy + dh);
				// PATCOPY uses paint directly, so paint must not be null for this code.
				canvas.drawRect(paintRect, paint);
				break;

			case SRCPAINT:

				// Uses the canvas's current transform, so the pixel writes land where canvas
				// drawing would.
				Matrix matrix = canvas.getMatrix();
				Rect srcR = new Rect(sx, sy, sx + sw, sy + sh);
				Rect dstR = new Rect(dx, dy, dx + dw, dy + dh);

				blitWithMatrix(dst, matrix, src, srcR, dstR, paint, rop3);

				break;
			case SRCAND:
			case SRCINVERT:
			case DSTINVERT:
			case PATINVERT:

				matrix = canvas.getMatrix();
				srcR = new Rect(sx, sy, sx + sw, sy + sh);
				dstR = new Rect(dx, dy, dx + dw, dy + dh);

				blitWithMatrix(dst, matrix, src, srcR, dstR, paint, rop3);

				break;
			// Any other op is drawn as a plain drawBitmap filtered by paint, and nothing is drawn
			// when src is null.
			default:
				Object[] ropNameArgs = new Object[] { rop3.name() };
				if (src != null) {
					Rect srcRectangle = new Rect(sx, sy, sx + sw, sy + sh);
					Rect paintRectangle = new Rect(dx, dy, dx + dw, dy + dh);
					canvas.drawBitmap(src, srcRectangle, paintRectangle, paint);
				}
			}
		}
	}

}
