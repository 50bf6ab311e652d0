/*
 * Wraps one paragraph's text into row boxes and updates the box tree in place. `layout` stores the
 * box model, measurer, wrap width and changed range in fields and reads the paragraph properties.
 * `wrapParagraph` then finds the row holding the start of the change, either by walking a supplied
 * path or by asking `docBoxes`. It calls `wrapRow` once per row; `wrapRow` walks hidden, picture
 * and text spans and measures text through `fitWordsInWidth` and `fitCharsInWidth`. These helpers
 * pass results back through shared fields: `measuredWidth`, `firstWord`, the trailing-space
 * totals, and `rowWidth`, `rowHeight` and `baseline`. From these, `wrapParagraph` resizes, splits,
 * merges or removes row boxes; because `layout` nulls `measurer`, `docBoxes` and `textStore` at
 * its end, the helpers work only during a `layout` call.
 */
package com.lanrobex.sdk.word.demo.office.word.boxes.numbering;

import com.lanrobex.sdk.word.demo.office.util.MutableInt;
import com.lanrobex.sdk.word.demo.office.word.ImageLoader;
import com.lanrobex.sdk.word.demo.office.word.layout.box.Box;
import com.lanrobex.sdk.word.demo.office.word.layout.box.BoxIterator;
import com.lanrobex.sdk.word.demo.office.word.layout.box.ListItemInfo;
import com.lanrobex.sdk.word.demo.office.word.layout.box.TextBox;
import com.lanrobex.sdk.word.demo.office.word.draw.GraphicsContext;
import com.lanrobex.sdk.word.demo.office.word.document.ControlChars;
import com.lanrobex.sdk.word.demo.office.word.document.DocumentContext;
import com.lanrobex.sdk.word.demo.office.word.document.DocumentModel;
import com.lanrobex.sdk.word.demo.office.word.document.ImageSource;
import com.lanrobex.sdk.word.demo.office.word.util.NumberingUtil;
import com.lanrobex.sdk.word.demo.office.word.props.ElementProperties;
import com.lanrobex.sdk.word.demo.office.word.props.ListProperties2;
import com.lanrobex.sdk.word.demo.office.word.props.ParagraphProperties;
import com.lanrobex.sdk.word.demo.office.word.props.PropertyType;
import com.lanrobex.sdk.word.demo.office.word.props.RunProperties;
import com.lanrobex.sdk.word.demo.util2.TextUtils;

import java.util.List;

import junit.framework.Assert;

class ParagraphLineWrapper {
	DocumentContext imageStore;
	int wrapWidth;

	DocumentModel textStore;

	private int leftIndent;
	private int hangingIndent;
	private int lineSpacingRule;
	private float lineSpacing;
	private float spaceBefore;
	private float spaceAfter;
	private float trailingSpaceWidth;
	float firstRowWidth;
	float otherRowWidth;

	/**
	 * Converted by `toPixelsTwice` into the smallest row width `computeWrapWidths` allows.
	 */
	public static final int MIN_FIT_WIDTH = 16;

	private int rowWidth;
	private int trailingSpaceCount;
	private int rowHeight;
	private int baseline;

	/**
	 * Reused out-parameter: it receives the offset of the wrap start inside its row, and
	 * `wrapParagraph` subtracts it to move back to the row start.
	 */
	private final MutableInt offsetInRow = new MutableInt();
	private ParagraphProperties paraLayout = new ParagraphProperties();
	GraphicsContext measurer;
	DocBoxesModel docBoxes;
	private float measuredWidth;
	private RunProperties spanIterator = new RunProperties();
	int paragraphStart, paragraphLength;

	private int rangeStart;
	private int rangeEnd;

	private List<BoxIterator> path;

	public int wrapStart;
	public int wrapEnd;
	public boolean layoutChanged;

	/**
	 * Set to true by `wrapRow` at each row start and cleared once anything is placed; while true,
	 * an item wider than the remaining width is still taken instead of ending the row.
	 */
	private boolean firstWord;

	ParagraphLineWrapper() {
	}

	/**
	 * The first row subtracts the right, left and first-line indents from `wrapWidth`, while other
	 * rows subtract only right and left. When the result is too narrow, the right indent is
	 * dropped first, then the left indent and then the first-line indent are shrunk. For example,
	 * with a wrap width of 100 px and a minimum of 20 px, other rows become 20 px and `leftIndent`
	 * becomes the tenths of points for 80 px.
	 */
	private void computeWrapWidths() {
		leftIndent = paraLayout.getLeftIndent();
		int rightIndent = paraLayout.getRightIndent();
		hangingIndent = paraLayout.getFirstLineIndent();
		// convert tenths of points to pixels
		firstRowWidth = wrapWidth
				- measurer.tenthPointsToPixels(rightIndent + leftIndent
						+ hangingIndent);
		otherRowWidth = wrapWidth
				- measurer.tenthPointsToPixels(rightIndent + leftIndent);

		// check if we are out of layout and correct indents
		float minWidth = measurer.toPixelsTwice(MIN_FIT_WIDTH);
		// When the wrap width itself is not above the minimum, no correction is made, so the
		// widths may stay small or negative.
		if (minWidth < wrapWidth) {
			// The first fallback keeps the left and first-line indents and ignores only the right
			// indent.
			if ((otherRowWidth < minWidth || firstRowWidth < minWidth)
					&& rightIndent > 0) {
				otherRowWidth = wrapWidth
						- measurer.tenthPointsToPixels(leftIndent);
				firstRowWidth = wrapWidth
						- measurer.tenthPointsToPixels(leftIndent
								+ hangingIndent);
			}
			// `leftIndent` is rewritten in tenths of points so that the indent `wrapRow` later
			// derives from it matches the clamped width.
			if (otherRowWidth < minWidth) {
				otherRowWidth = minWidth;
				leftIndent = measurer.toTenthPoints(wrapWidth - minWidth);
				// With a first-line indent that is zero or negative, the first-row width computed
				// earlier is kept.
				if (hangingIndent > 0) {
					firstRowWidth = wrapWidth
							- measurer.tenthPointsToPixels(leftIndent
									+ hangingIndent);
				}
			}
			// `hangingIndent` may become negative here, because the first row is then narrowed
			// only to what the minimum allows.
			if (firstRowWidth < minWidth) {
				firstRowWidth = minWidth;
				hangingIndent = measurer.toTenthPoints(wrapWidth - minWidth)
						- leftIndent;
			}
		}
	}

	/**
	 * Places single characters of the text in the given width. At least one
	 * character is always taken. The width taken is stored in measuredWidth.
	 * 
	 * @param text
	 *            -- text to fit
	 * @param maxW
	 *            -- max width
	 * @param possibleBreak
	 *            -- number of characters to check at most
	 * @return number of characters taken
	 */
	protected final int fitCharsInWidth(CharSequence text, float maxW,
			int possibleBreak) {
		int x = 0;
		float sumW = 0, span = 0;
		while (x < possibleBreak) {
			// The first character is accepted even when it alone exceeds `maxW`, so a call with
			// `possibleBreak` > 0 returns at least 1. For example, with `maxW` 10 and widths 6 and
			// 6, one character is taken and `measuredWidth` is 6.
			if ((sumW + (span = measurer.getFont().measureRange(text, x, x + 1))) > maxW) {
				if (x > 0) { // we already have something in this row
					break;
				}
			}
			sumW += span;
			x++;
		}
		measuredWidth = sumW;
		return x;
	}

	/**
	 * Place words in line till the fitWidth is reached.
	 * 
	 * @param text
	 *            words to fit
	 * @param fitWidth
	 *            width to fit text in
	 * @param xIndent
	 *            position of the text in the row, used for tab stops
	 * @return number of characters (length) to take
	 */
	protected final int fitWordsInWidth(CharSequence text, float fitWidth,
			float xIndent) {
		float sumW = 0;
		float nextWordW;
		int possibleBreak;
		final int textLen = text.length();
		int offset = 0;
		// A local copy, stored back into `firstWord` on the two normal returns so that the next
		// span of the same row knows whether anything has been placed.
		boolean isFirstWord = firstWord;
		while (offset < textLen) {
			nextWordW = 0;
			char x = text.charAt(offset);
			boolean isTab = x == '\t';
			if (isTab) {
				// check tab width
				nextWordW = paraLayout.measureRight(xIndent + sumW, measurer);
				possibleBreak = offset + 1;
			} else {
				// A word runs from `offset` up to the next whitespace, or to the text end.
				possibleBreak = TextUtils.indexOfWhitespace(text, offset);
				if (possibleBreak == -1) {
					possibleBreak = textLen;
				}
				// The text starts with whitespace: any spaces and newlines are taken as trailing
				// space, and their width counts even if it passes `fitWidth`.
				if (possibleBreak <= offset) {
					// no word here, only take the spaces
					if (offset < textLen) {
						isFirstWord = false;
					}
					int o = offset;
					for (; o < textLen; ++o) {
						char ch = text.charAt(o);
						if (ch != ' ' && ch != '\n') {
							break;
						}
					}
					if (o > offset) {
						float w = measurer.getFont().measureRange(text, offset, o);
						trailingSpaceWidth += w;
						trailingSpaceCount += o - offset;
						sumW += w;
						offset = o;
					}
					continue;
				}
				// A word is only measured while room is left; otherwise its width counts as zero.
				nextWordW = sumW < fitWidth ? measurer.getFont().measureRange(text,
						offset, possibleBreak) : 0;
			}
			// When the word fits, spaces before it stop being trailing, so the counters reset, and
			// the spaces after it become the new trailing run, hanging past the edge if needed.
			if (sumW + nextWordW <= fitWidth) { // See if appending this word
												// will work
				sumW += nextWordW;
				offset = possibleBreak;

				trailingSpaceWidth = 0;
				trailingSpaceCount = 0;
				if (offset < textLen) {
					isFirstWord = false;
				}
				int o = offset;
				for (; o < textLen; ++o) {
					char ch = text.charAt(o);
					if (ch != ' ' && ch != '\n') {
						break;
					}
				}
				if (o > offset) {
					float w = measurer.getFont().measureRange(text, offset, o);
					trailingSpaceWidth += w;
					trailingSpaceCount += o - offset;
					sumW += w;
					offset = o;
				}
			} else { // Else: word doesn't fit.
				// A later word that does not fit ends the row at its first character, so the
				// spaces before it stay in this row as trailing space.
				if (!isFirstWord) {
					break;
				}
				// A first word wider than the whole remaining width is cut character by character;
				// e.g. an 80 px word in 50 px keeps only the characters that fit.
				if (!isTab) {
					// a single word wider than the row: cut it
					return fitCharsInWidth(text, fitWidth, possibleBreak);
				}
				// A tab that does not fit as the first item is still taken whole; its following
				// spaces are added, and the method returns at the next non-space character.
				trailingSpaceWidth = 0;
				trailingSpaceCount = 0;
				offset = possibleBreak;
				sumW += nextWordW;
				for (int o = offset; o < textLen; ++o) {
					char ch = text.charAt(o);
					if (ch != ' ' && ch != '\n') {
						if (o > offset) {
							float w = measurer.getFont().measureRange(text, offset, o);
							trailingSpaceWidth += w;
							trailingSpaceCount += o - offset;
							sumW += w;
							offset = o;
						}
						measuredWidth = sumW;
						firstWord = isFirstWord;
						return offset;
					}
				}
			}
		}
		measuredWidth = sumW;
		firstWord = isFirstWord;
		return offset;
	}

	protected final void readLineSpacing() {
		lineSpacingRule = paraLayout.getSpacingBefore();
		int spacingAfter2 = paraLayout.getSpacingAfter();
		// A nonzero rule means the amount is in tenths of points and is converted to pixels. A
		// zero rule means a multiplier in 240ths of a line, e.g. 360 gives 1.5.
		if (lineSpacingRule != 0) {
			lineSpacing = measurer.tenthPointsToPixels(spacingAfter2);

		} else { // linear, value is in 240ths of line
			lineSpacing = (float) spacingAfter2 / 240;
		}
	}

	/**
	 * Converts the collapsed spacing value from tenths of points into pixels in `spaceAfter`,
	 * which `wrapRow` adds below the last row.
	 */
	protected final void readSpaceAfter() {
		int spacing = paraLayout.getSpacingBeforeCollapsed();
		spaceAfter = measurer.tenthPointsToPixels(spacing);
	}

	/**
	 * Converts the other collapsed spacing value into `spaceBefore`, which `wrapRow` adds above
	 * the first row.
	 */
	protected final void readSpaceBefore() {
		int spacing = paraLayout.getSpacingAfterCollapsed();
		spaceBefore = measurer.tenthPointsToPixels(spacing);
	}

	public void layout(DocBoxesModel docBoxesModel, int paraStartPosition,
			int rangeStartPosition, int rangeEndPosition, int wrapWidth,
			GraphicsContext measurer) {

		paragraphStart = paraStartPosition;
		this.rangeStart = rangeStartPosition;
		this.rangeEnd = rangeEndPosition;

		this.wrapWidth = wrapWidth;
		this.measurer = measurer;
		this.docBoxes = docBoxesModel;
		textStore = docBoxesModel.textDocument;
		this.imageStore = docBoxesModel.wordDocument;

		layoutChanged = false;

		// The paragraph length is clipped to the box model's text length; e.g. start 90, run 20,
		// text length 100 gives 10.
		paragraphLength = textStore.countToEnd(paraStartPosition,
				PropertyType.paragraphProperties);
		if ((paragraphStart + paragraphLength) > docBoxes.textLength) {
			paragraphLength = docBoxes.textLength - paragraphStart;
		}

		// The paragraph end passed here is inclusive, hence the -1.
		ElementProperties paraProps = textStore.getElementProperties(paraStartPosition,
				PropertyType.paragraphProperties);
		paraLayout.setParagraph(paraProps,
				paraStartPosition, paraStartPosition + paragraphLength - 1,
				textStore, imageStore);

		// Every field read during wrapping must be set before this call.
		wrapParagraph(paraStartPosition);

		// Afterwards the document, box model and measurer references are dropped, and the property
		// holders are cleared for reuse.
		spanIterator.clear();
		paraLayout.clear();
		textStore = null;
		docBoxes = null;
		measurer = null;
	}

	public void layoutWithPath(DocBoxesModel docBoxesModel,
			int paraStartPosition, int rangeStartPosition,
			int rangeEndPosition, int wrapWidth, GraphicsContext measurer,
			List<BoxIterator> path) {

		// The path is visible to `wrapParagraph` only for the length of this call.
		this.path = path;
		layout(docBoxesModel, paraStartPosition, rangeStartPosition,
				rangeEndPosition, wrapWidth, measurer);
		this.path = null;
	}

	/**
	 * Wraps the rows of the paragraph, starting from the row that contains
	 * the start of the range, and updates the row boxes.
	 * 
	 * @param startOfParagraph
	 *            -- text position of the paragraph start
	 */
	protected void wrapParagraph(int startOfParagraph) {
		// Wrapping begins at the row holding the character before `rangeStart`, but not before the
		// paragraph start; e.g. paragraph 100 with `rangeStart` 105 gives 104, and with
		// `rangeStart` 100 gives 100.
		int startWrapPosition = Math.max(startOfParagraph, rangeStart - 1);

		MutableInt offsetInRow = this.offsetInRow;
		List<BoxIterator> path = null;
		BoxIterator lastRowIt = null;
		if (this.path != null) {
			path = this.path;
			int offsetInParagraph = startWrapPosition - startOfParagraph;
			lastRowIt = path.get(path.size() - 1);
			BoxIterator rowIt = lastRowIt;
			Box row;
			// Skips rows shorter than the remaining offset; an offset equal to a row's length
			// stays in that row. With rows of 10 and 8 and an offset of 12, the second row is
			// chosen with offset 2.
			while (rowIt.hasNext()) {
				row = rowIt.getCurrentBox();
				if (row.getLength() >= offsetInParagraph)
					break;
				rowIt.next();
				offsetInParagraph -= row.getLength();
			}
			path.set(path.size() - 1, rowIt);
			offsetInRow.value = offsetInParagraph;
		} else {
			path = docBoxes.getOffsetPath(startWrapPosition, offsetInRow);
		}
		// Moves back to the start of the found row, so whole rows are rewrapped.
		startWrapPosition -= offsetInRow.value;

		final BoxIterator rowIt = path.get(path.size() - 1);
		TextBox rowBox = (TextBox) rowIt.next();
		Box parentBox = null;
		// The parent box serves as the lock for row edits; with a one-level path the root box is
		// used.
		if (path.size() > 1) {
			BoxIterator parentBoxIt = path.get(path.size() - 2);
			parentBox = parentBoxIt.getCurrentBox();
		} else {
			parentBox = docBoxes.rootBox;
		}

		// The first-row width and indent apply only when the wrap starts at the paragraph start.
		boolean firstRow = startOfParagraph == startWrapPosition;
		int startTextPos = startWrapPosition;
		wrapStart = startTextPos;

		readLineSpacing();
		computeWrapWidths();

		boolean noNeedToWrapMore = false;
		// Counts the paragraph characters already behind `startTextPos`.
		int wrapedLen = startWrapPosition - startOfParagraph;
		while (wrapedLen < paragraphLength && !noNeedToWrapMore) {
			spanIterator.update(imageStore, textStore, startTextPos);
			/*
			 * Adjust indent sizes to match list numbering box
			 */
			if (firstRow) {
				ListItemInfo listInfo = rowBox.getListItemInfo();
				if (listInfo != null) {
					ListProperties2 listProps = paraLayout.getListProperties();
					listProps.applyTo(measurer);
					float listItemWrapWidth = NumberingUtil
							.measureListIndent(imageStore, listInfo, measurer,
									paraLayout);
					firstRowWidth -= listItemWrapWidth;
					hangingIndent += listItemWrapWidth;
				}
			}

			int wrapedRowLen = wrapRow(firstRow, startTextPos);
			int rowLen = rowBox.getLength();
			synchronized (parentBox) {
				TextBox row = rowBox;
				// A positive difference means the row grew and must take characters from the rows
				// after it.
				int diffRowL = wrapedRowLen - rowLen;
				row.setLength(wrapedRowLen);
				// The length without spaces excludes the trailing spaces counted by the last
				// `wrapRow` call.
				row.setLengthWithoutSpaces(wrapedRowLen - trailingSpaceCount);
				rowIt.adjustLength(diffRowL);
				rowIt.previous();
				rowIt.next();
				// Height changes set `layoutChanged`; width changes alone do not.
				int diffRowH = rowHeight - row.getHeight();
				row.setHeight(rowHeight);
				if (diffRowH != 0) {
					layoutChanged = true;
				}
				// The trailing-space width is removed and the result rounded by adding 1 and
				// truncating; e.g. 120 - 7.5 + 1 = 113.5, stored as 113.
				int rowWidth = (int) (this.rowWidth - trailingSpaceWidth + 1.0);
				int diffRowW = rowWidth - row.getWidth();
				row.setWidth(rowWidth);
				row.setWidthWithLastSpaces(this.rowWidth);
				rowIt.adjustDimensions(diffRowW, diffRowH);
				rowIt.previous();
				rowIt.next();
				row.setBaseline(baseline);
				// The three branches below handle a row that shrank, kept its length, or grew.
				if (wrapedRowLen < rowLen) {
					// Create a new row and drop wrapped length
					if (rowLen >= paragraphLength - wrapedLen) {
						// we are on last row, here we need to split line
						// into few rows
						TextBox newRow = new TextBox();
						// The old row reached the paragraph end, so a new box receives the cut
						// characters; e.g. old 30, new 22 gives a new row of 8.
						newRow.setLength(-diffRowL);
						rowIt.add(newRow);
						rowIt.previous();
						rowIt.next();
						rowBox = newRow;
						layoutChanged = true;
					} else {
						// Otherwise the cut characters move to the start of the next existing row;
						// e.g. 12 plus 8 gives 20.
						TextBox nextRowBox = (TextBox) rowIt.next();
						nextRowBox.setLength(nextRowBox.getLength() - diffRowL);
						rowIt.adjustLength(-diffRowL);
						rowIt.previous();
						rowIt.next();
						rowBox = nextRowBox;
					}
				} else if (wrapedRowLen == rowLen) {
					/*
					 * We are done with this row. Moving on...
					 */
					if (startTextPos + wrapedRowLen >= rangeEnd) {
						// Rows ending before `rangeEnd` are rewrapped even when unchanged; the
						// first unchanged row reaching `rangeEnd` stops the loop.
						noNeedToWrapMore = true;
					}
					// Without more text or more boxes, `rowBox` stays as it is and the loop ends
					// on `paragraphLength`.
					if (rowIt.hasNext() 
							&& wrapedLen + wrapedRowLen < paragraphLength) {
						// here we can reuse existing row
						Box nextBox = rowIt.next();
						if (nextBox instanceof TextBox) {
							rowBox = (TextBox) nextBox;
						}
					}
				} else if (wrapedRowLen > rowLen) {
					// We need to take symbols from next row
					int drl = diffRowL;
					// The extra characters are taken from the following rows, and rows emptied
					// this way are removed. For example, growth 8 with next rows of 5 and 10
					// removes the first and leaves 7 in the second.
					while (drl > 0) {
						TextBox nextRowBox = (TextBox) rowIt.next();
						int nextRowLen = nextRowBox.getLength();
						if (nextRowLen > drl) {
							nextRowBox.setLength(nextRowLen - drl);
							rowIt.adjustLength(-drl);
							rowBox = nextRowBox;
							drl = 0;
						}else{
							drl -= nextRowLen;
							rowIt.remove();
							layoutChanged = true;
							// When removals cover the growth exactly, the box after the removed
							// ones becomes the next row to wrap.
							if (drl == 0 
									&& rowIt.hasNext()) {
								// here we can reuse existing row
								Box nextBox = rowIt.next();
								if (nextBox instanceof TextBox) {
									rowBox = (TextBox) nextBox;
								}
							}
						}
					}
					rowIt.previous();
					rowIt.next();
				}
				wrapedLen += wrapedRowLen;
				startTextPos += wrapedRowLen;
				firstRow = false;
			}
		}
		// `wrapStart` and `wrapEnd` bound the text whose rows were rewrapped.
		wrapEnd = startTextPos;
		// Without a supplied path, the offset path found must have exactly one level.
		Assert.assertTrue(this.path != null || path.size() == 1);
		if (lastRowIt != null) {
			// Puts the same row iterator object back into the last slot of the caller's path.
			this.path.set(this.path.size() - 1, lastRowIt);
		}
	}

	/**
	 * Wraps one row starting at startTextPos.
	 * 
	 * @return row length
	 */
	protected final int wrapRow(boolean isFirstRowInParagraph,
			int startTextPos) {
		int numSymbolsInRow = 0;
		final GraphicsContext measurer = this.measurer;
		
		float wrapWidth = 0;
		float indent = 0;
		if (isFirstRowInParagraph) {
			wrapWidth = firstRowWidth;
			indent = measurer.tenthPointsToPixels(leftIndent + hangingIndent);
		} else {
			wrapWidth = otherRowWidth;
			indent = measurer.tenthPointsToPixels(leftIndent);
		}
		trailingSpaceWidth = 0;
		trailingSpaceCount = 0;

		float x = 0;
		float rowAscent = 0;
		float rowDescent = 0;
		int paragraphEndPos = paragraphStart + paragraphLength;
		firstWord = true;
		while (startTextPos < paragraphEndPos) {
			spanIterator.update(imageStore, textStore, startTextPos);
			// The span end is inclusive, hence the +1, and the length is clipped to the paragraph
			// end.
			int spanLen = spanIterator.getSpanEnd() - startTextPos + 1;
			if (spanLen > (paragraphEndPos - startTextPos)) {
				spanLen = paragraphEndPos - startTextPos;
			}
			// A hidden span is taken whole and `x` is set to the row width, so later spans in this
			// row get no remaining width.
			if (spanIterator.isHidden()) {
				CharSequence spanText = textStore.getText(startTextPos, spanLen);
				char x1 = spanText.charAt(0);
				// A hidden span starting with either of these control characters ends the row
				// unless nothing has been placed yet.
				if ((x1 == '\ue000' || x1 == '\ue001')
						&& numSymbolsInRow > 0) {
					break;
				}
				spanIterator.applyTo(measurer);
				numSymbolsInRow += spanLen;
				x = wrapWidth;
				trailingSpaceCount = 0;
				trailingSpaceWidth = 0;
				rowAscent = Math.max(measurer.getFont().getAscent(), rowAscent);
				rowDescent = Math.max(measurer.getFont().getDescent(), rowDescent);
				startTextPos += spanLen;
				firstWord = false;
				continue;
			} else if (spanIterator.hasPictureScale()) {
				int imageId = spanIterator.getSizeIndex();
				int imgWidth = spanIterator.getPictureWidth();
				int imgHeight = spanIterator.getPictureHeight();
				// A width or height of -1 means no stored size, so the image is read. Any
				// exception or null result falls back to `getSourceInfo`, and the reference taken
				// by `getImageSource` is released either way.
				if (imgWidth == -1 || imgHeight == -1) {
					ImageSource img = imageStore.getImageSource(imageId);
					ImageLoader.ImageInfo size = null;
					try {
						size = measurer.getImageLoader().getImageInfo(img);
					} catch (Exception e) {
					}
					imageStore.releaseReference(imageId);
					if (size == null) {
						size = measurer.getImageLoader().getSourceInfo();
					}
					imgWidth = size.width;
					imgHeight = size.height;
				} else {
					// convert EMUs to pixels
					imgWidth = (int) (measurer.emuToPixels(imgWidth) + 1);
					imgHeight = (int) (measurer.emuToPixels(imgHeight) + 1);
				}
				// A picture that does not fit the remaining width moves to the next row, unless
				// the row is still empty.
				if (numSymbolsInRow > 0 && !(imgWidth <= (wrapWidth - x))) {
					break; // place this picture in the next row
				}
				// Scales proportionally to the row width; e.g. 400x300 in 200 px gives 200x150,
				// and the height is kept at least 1.
				if (imgWidth > wrapWidth) {
					// this picture is wider than the row, scale it down
					float scale = wrapWidth / imgWidth;
					imgWidth = (int) (wrapWidth);
					imgHeight *= scale;
					if (imgHeight == 0)
						imgHeight = 1;
				}
				numSymbolsInRow += spanLen;
				x += imgWidth;
				// As after a word, only the spaces after the picture count as trailing.
				trailingSpaceCount = 0;
				trailingSpaceWidth = 0;
				firstWord = false;
				// A picture raises only the ascent, so it sits on the baseline.
				rowAscent = Math.max(imgHeight, rowAscent);
				startTextPos += spanLen;
				continue;
			}

			spanIterator.applyTo(measurer);
			CharSequence spanText = textStore.getText(startTextPos, spanLen);
			
			if (spanIterator.hasSpacingBefore()
					&& spanText.charAt(0) == '\ue004'
					|| spanIterator.hasSpacingAfter()
					&& spanText.charAt(0) == '\ue003') {
				// these control characters are measured as the replacement text
				spanText = ControlChars.ASTERISK;
			}
			// The remaining width bounds the text, and the absolute x (row position plus indent)
			// is passed for tab stops.
			int numSymbols = fitWordsInWidth(spanText, wrapWidth - x, x
					+ indent);
			numSymbolsInRow += numSymbols;

			x += this.measuredWidth;

			// Font metrics affect the row only when some characters of the span were placed.
			if (numSymbols > 0) {
				rowAscent = Math.max(measurer.getFont().getAscent(), rowAscent);
				rowDescent = Math.max(measurer.getFont().getDescent(), rowDescent);
			}
			// A span placed only partly ends the row.
			if (numSymbols >= spanLen) {
				// we placed all text in this span so continue
				startTextPos += spanLen;
			} else {
				break;
			}

		}
		// With ascent 12, descent 4 and a multiplier of 1.5, the height becomes 24 while the
		// baseline stays at 12. With 0.5, the height is 8 and the baseline moves to 4, keeping the
		// descent.
		float rowHeight = rowAscent + rowDescent;

		float rowBaseOffset = rowAscent;
		float descent = rowHeight - rowBaseOffset;

		if (lineSpacingRule == 0) { // automatic linear line
			rowHeight = rowHeight * lineSpacing;
			if (lineSpacing < 1.0f)
				rowBaseOffset = rowHeight - descent;
		} else if (lineSpacingRule == 2) { // exactly this height
			rowHeight = lineSpacing;
			rowBaseOffset = rowHeight - descent;
		} else { // autoline with minimum that height
			rowHeight = Math.max(lineSpacing, rowHeight);
			rowBaseOffset = rowHeight - descent;
		}
		// Space before is added above the first row and shifts its baseline; space after is added
		// only when this row reaches the paragraph end.
		if (isFirstRowInParagraph) {
			readSpaceBefore();
			rowHeight = rowHeight + spaceBefore;
			rowBaseOffset = rowBaseOffset + spaceBefore;
		}
		if (startTextPos == paragraphEndPos) {
			readSpaceAfter();
			rowHeight = rowHeight + spaceAfter;
		}
		// The outputs round up by adding 1, 2 and 1.5 before truncating; `wrapParagraph` reads
		// them after this method returns.
		rowWidth = (int) (x + 1.0);
		this.rowHeight = (int) (rowHeight + 2.0);
		this.baseline = (int) (rowBaseOffset + 1.5);
		return numSymbolsInRow;
	}
}
