/*
 * Draws text runs on the canvas given through setCanvas, using the TextPaint and metrics of a
 * TextMeasurer. Each draw first shifts the baseline by the measurer's script type, then draws
 * plain text, text with offset effect copies, or a small-caps sequence of runs. After the text,
 * the measured width is used to draw an overline and underline with this class's own Paint, whose
 * stroke width comes from the scaled descent. wrapText separately measures how many leading
 * characters fit a given width.
 */
package com.lanrobex.sdk.word.demo.office.word.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import com.lanrobex.sdk.word.demo.util2.TextUtils;
import com.lanrobex.sdk.word.demo.util2.UpperCaseCharSequence;
import com.lanrobex.sdk.word.demo.office.util.BoolRef;

public class TextRenderer {

	static final boolean DEBUG_ENABLED = false;

	private Canvas canvas;
	private TextMeasurer font;
	private Paint paint;

	/**
	 * Result of wrapText: the measured pixel width of the kept prefix and its character count,
	 * both 0 for null or empty text.
	 */
	public static class WrapResult {

		public float width;
		public int charCount = 0;

		public WrapResult() {
			width = 0;
		}
	}

	/**
	 * A measurer is required; every drawing and measuring call reads metrics, colour and flags
	 * from it.
	 */
	public TextRenderer(TextMeasurer font) {
		if (font == null) {
			throw new AssertionError();
		}
		this.font = font;
		this.paint = new Paint();
	}

	/**
	 * Two lines one stroke width above and below y minus half of getXHeight; e.g. x-height 10 and
	 * stroke 1.5 put them at y - 6.5 and y - 3.5.
	 */
	private void drawDoubleUnderline(float width, float x, float y) {
		float dx = font.getXHeight() / 2; // y position
		float dy = updateStrokeWidth();
		paint.setStyle(Paint.Style.STROKE);

		dx = y - (dx + dy); // line 1
		canvas.drawLine(x, dx, x + width, dx, paint);
		dx = dx + 2 * dy; // line 2
		canvas.drawLine(x, dx, x + width, dx, paint);
	}

	private void drawSingleUnderline(float width, float x, float y) {
		float dx = font.getXHeight() / 2; // y position
		updateStrokeWidth();
		paint.setStyle(Paint.Style.STROKE);
		dx = y - dx;
		canvas.drawLine(x, dx, x + width, dx, paint);
	}

	/**
	 * Drawn at y plus half the scaled descent, extended one pixel past the run's width.
	 */
	private void drawOverline(float width, float x, float y) {
		float dx = font.getScaledDescent() / 2; // y position
		updateStrokeWidth();
		paint.setStyle(Paint.Style.STROKE);
		dx = y + dx;
		canvas.drawLine(x, dx, 1 + (x + width), dx, paint);
	}

	/**
	 * getCharSpacing selects the line: 1 single, 2 double, and any other value draws nothing.
	 */
	private void drawUnderlineStyle(float width, float x, float y) {
		paint.setColor(font.getColor());
		switch (font.getCharSpacing()) {
		case 1:
			drawSingleUnderline(width, x, y);
			break;
		case 2:
			drawDoubleUnderline(width, x, y);
			break;
		}
	}

	/**
	 * Draws only the underline for an already drawn run, applying the same baseline shift as the
	 * text so the line lines up with it.
	 */
	public void drawDecoration(float x, float y, float width) {
		float ascent, descent;
		// shift the baseline for the script position
		switch (font.getScriptType()) {
		// Script type 1 moves the baseline down by scaled ascent minus top; type 2 moves it by
		// bottom minus scaled descent; other values leave y unchanged.
		case 1:
			ascent = font.getScaledAscent();
			descent = -font.getTop();
			y += descent + ascent;
			break;
		case 2:
			y += font.getBottom() - font.getScaledDescent();
			break;
		}
		if (font.getCharSpacing() != 0)
			drawUnderlineStyle(width, x, y);
	}

	public void drawText(CharSequence text, float x, float y) {
		if (text != null) {
			drawTextRange(text, 0, text.length(), x, y);
		}
	}

	/**
	 * When isMeasureModeSet is false the text is drawn in one call; otherwise the small-caps path
	 * handles it. The decoration widths are measured on the same range as the text drawn.
	 */
	public void drawTextRange(CharSequence text, int start, int end, float x, float y) {
		if (text != null) { // its ok to pass null
			if (!font.isMeasureModeSet()) {
				float ascent, descent;
				// shift the baseline for the script position
				switch (font.getScriptType()) {
				case 1:
					ascent = font.getScaledAscent();
					descent = -font.getTop();
					y += descent + ascent;
					break;
				case 2:
					y += font.getBottom() - font.getScaledDescent();
					break;
				}
				TextPaint textPaint = font.getPaint();
				if (font.hasDecorations()) {
					drawTextEffects(text, textPaint, start, end, x, y);
				} else {
					canvas.drawText(text, start, end, x, y, textPaint);
				}
				if (font.getHorizontalOffset() != 0) {
					drawEmphasisMark(font.measureRangeWidth(text, start, end), x, y);
				}
				if (font.getCharSpacing() != 0) {
					drawUnderlineStyle(font.measureRangeWidth(text, start, end), x, y);
				}
			} else {
				drawSmallCapsText(text, start, end, x, y);
			}
		}
	}

	private void drawSmallCapsText(CharSequence text, int start, int end, float x, float y) {
		float ascent, descent;
		// shift the baseline for the script position
		switch (font.getScriptType()) {
		case 1:
			ascent = font.getScaledAscent();
			descent = -font.getTop();
			y += descent + ascent;
			break;
		case 2:
			y += font.getBottom() - font.getScaledDescent();
			break;
		}
		TextPaint textPaint = font.getPaint();
		// The upper-cased copy is what gets drawn, while the original text is passed to
		// findCaseRunEnd so it can tell which characters were upper case.
		String processText = new StringBuilder(new UpperCaseCharSequence(text)).toString();
		// whole string drawn in capitals at full size
		if (font.getMeasureMode() == 2) {
			if (font.hasDecorations()) {
				drawTextEffects(processText, textPaint, start, end, x, y);
			} else {
				canvas.drawText(processText, start, end, x, y, textPaint);
			}
			if (font.getHorizontalOffset() != 0) {
				drawEmphasisMark(font.measureRangeWidth(processText, start, end), x, y);
			}
			if (font.getCharSpacing() != 0) {
				drawUnderlineStyle(font.measureRangeWidth(processText, start, end), x, y);
			}
		} else {
			// Otherwise the range is split into runs by findCaseRunEnd: runs it flags as upper
			// case are drawn at full size and the others at 72% size, each advancing currentX by
			// the sum of its glyph widths.
			int caseEnd;
			float smCapsFactor = 0.72f; // hardcoded
			int numChars = end - start;
			int caseStart = start;
			float charWidths[] = new float[numChars];
			float newSize;
			float oldSize;
			boolean isUpperCaseRun;
			BoolRef isUpperCaseRef = new BoolRef(); // to get run info
			float currentX = x;
			float runLength[] = new float[1];
			while (caseStart < end) {
				caseEnd =
					font.findCaseRunEnd(processText, text, caseStart, end, isUpperCaseRef);
				isUpperCaseRun = isUpperCaseRef.value;
				if (!isUpperCaseRun) {
					oldSize = textPaint.getTextSize();
					// E.g. a 20-pixel size gives 14.4 pixels for the run; the size is restored
					// afterwards because the TextPaint belongs to the measurer.
					newSize = oldSize * smCapsFactor;

					textPaint.setTextSize(newSize);

					numChars = caseEnd - caseStart;// characters to by processed
					runLength[0] = 0f;
					numChars = caseStart + numChars; // end of current run

					textPaint.getTextWidths(processText, caseStart, numChars, charWidths);//widths of characters
					for (int i = 0; i < (caseEnd - caseStart); ++i) // for all characters in the run
					{
						runLength[0] += charWidths[i];      //add the current widths to the run length
					}
					// draw this run
					if (font.hasDecorations()) {
						drawTextEffects(processText, textPaint, caseStart, caseEnd, currentX, y);
					} else {
						canvas.drawText(processText, caseStart, caseEnd, currentX, y, textPaint);
					}
					currentX += runLength[0];

					// restore old size
					textPaint.setTextSize(oldSize);
				}// end of processing lower case characters
				else {
					numChars = caseEnd - caseStart; // characters to be processed
					runLength[0] = 0f;
					numChars = caseStart + numChars; // end of current run
					textPaint.getTextWidths(processText, caseStart, numChars,
						charWidths);

					for (int i = 0; i < (caseEnd - caseStart); ++i) {
						runLength[0] = runLength[0] + charWidths[i];
					}
					// draw this run
					if (font.hasDecorations()) {
						drawTextEffects(processText, textPaint, caseStart, caseEnd, currentX, y);
					} else {
						canvas.drawText(processText, caseStart, caseEnd, currentX, y, textPaint);
					}
					currentX = currentX + runLength[0];

				}// end of processing upper case characters

				caseStart = caseEnd; // parse through next run, if any
			}// end of while loop 

			// The decorations span every run at its actual size, not a full-size measurement of
			// the text.
			float totalWidth = currentX - x;
			if (font.getHorizontalOffset() != 0) {
				drawEmphasisMark(totalWidth, x, y);
			}
			if (font.getCharSpacing() != 0) {
				drawUnderlineStyle(totalWidth, x, y);
			}
		}	// end of toupper else 
	}

	/**
	 * getTextBounds is not involved here; an isUnderline font draws a black copy one pixel
	 * up-left, isStrikeThrough a black copy one pixel down-right, and isShadow two copies at ±1
	 * with a white copy on top, then restores the font colour.
	 */
	private void drawTextEffects(CharSequence text, TextPaint textPaint, int start, int end,
			float x, float y) {
		if (font.isUnderline()) {
			textPaint.setColor(0xFF000000);
			canvas.drawText(text, start, end, x - 1, y - 1, textPaint);
			textPaint.setColor(font.getColor());
			canvas.drawText(text, start, end, x, y, textPaint);
		} else if (font.isStrikeThrough()) {
			textPaint.setColor(0xFF000000);
			canvas.drawText(text, start, end, x + 1, y + 1, textPaint);
			textPaint.setColor(font.getColor());
			canvas.drawText(text, start, end, x, y, textPaint);
		} else if (font.isShadow()) {
			canvas.drawText(text, start, end, x - 1, y - 1, textPaint);
			canvas.drawText(text, start, end, x + 1, y + 1, textPaint);
			textPaint.setColor(0xFFFFFFFF);
			canvas.drawText(text, start, end, x, y, textPaint);
			textPaint.setColor(font.getColor());
		} else {
			canvas.drawText(text, start, end, x, y, textPaint);
		}
	}

	/**
	 * The line colour comes from getBaselineShift; both switch branches draw the same overline.
	 */
	private void drawEmphasisMark(float width, float x, float y) {
		paint.setColor(font.getBaselineShift());
		switch (font.getHorizontalOffset()) {
		case 1:
			drawOverline(width, x, y);
			break;
		default:
			drawOverline(width, x, y);
		}
	}

	public void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	/**
	 * A sixth of the scaled descent, at least 1 pixel; e.g. descent 12 gives 2.
	 */
	private float updateStrokeWidth() {
		float f = font.getScaledDescent() / 2 / 3;
		if (f < 1)
			f = 1;
		paint.setStrokeWidth(f);
		return f;
	}

	/**
	 * The width is only tested at space or tab positions, by measuring the prefix before that
	 * space; the last space whose prefix fits is kept as the break point.
	 */
	public WrapResult wrapText(String text, int width) {
		WrapResult result = new WrapResult();
		if (text != null) {
			int end = 0, start = 0;
			int n = text.length();
			if (n > 0) {
				TextPaint paint = font.getPaint();
				char c;
				float x = 0;
				Rect rect = new Rect();
				int space = 0;
				int i = 0;
				for (; i < n; ++i) {
					c = text.charAt(i);
					if (TextUtils.isSpaceOrTab(c)) {
						paint.getTextBounds(text, 0, i, rect);
						x = rect.width();
						if (x <= width)
							space = i;
					}
					if (x > width)
						break; // reached max width
				}
				// On overflow the break is the last fitting space, or i - 1 when no such space was
				// found and i > 1, else 0; a space at index 0 counts as none. E.g. "ab cd ef"
				// where "ab" fits but "ab cd" does not breaks at 2.
				if (i < n) {
					// If max limit reached, wrap text at last space, if any
					if (space != 0)
						end = space;
					else {
						if (i > 1)
							end = i - 1;
					}
				} else {
					end = n;
				}
				// measure this substring
				paint.getTextBounds(text, start, end, rect);
				// The kept prefix is measured again so that width matches exactly the characters
				// returned.
				result.width = rect.width();
				result.charCount = end - start;
			}
		}
		return result;
	}
}
