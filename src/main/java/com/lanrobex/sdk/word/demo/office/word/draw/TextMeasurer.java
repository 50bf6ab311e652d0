/*
 * Wraps an Android TextPaint and answers width and font-metric questions for text runs with a
 * given font, bold, italic, size, colour, script type and case mode. Setters only record the new
 * value and set a bit in dirtyFlags. applyPaint pushes the pending changes onto the paint just
 * before the next measurement or metric read. Width queries fill per-character arrays taken from
 * two reusable 256-slot buffers. They go either straight through the paint (mode 0) or through a
 * case-aware path that measures upper-case and small-caps runs. The paint and the buffers are
 * shared by every call, so a returned paint or filled buffer reflects only the latest request.
 */
package com.lanrobex.sdk.word.demo.office.word.draw;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.lanrobex.sdk.word.demo.office.util.BoolRef;
import com.lanrobex.sdk.word.demo.office.util.FloatRef;
import com.lanrobex.sdk.word.demo.util2.UpperCaseCharSequence;

public class TextMeasurer
{
    /**
     * Same value the constructor assigns as the starting text size.
     */
    public static final int DEFAULT_TEXT_SIZE = 11;
    public static final String DEFAULT_FONT_NAME = "Times New Roman";

    /**
     * Requested size; the paint may instead hold 0.67 of it while scriptType is non-zero.
     */
    private float textSize;
    /**
     * Size last set on the paint, compared against the target so setTextSize is skipped when
     * nothing changed.
     */
    private float currentTextSize;
    private String fontName;
    /**
     * 0 measures the text as given, 2 measures it fully upper-cased, and any other non-zero value
     * measures non-upper-case runs as reduced upper case.
     */
    private int measureMode;
    /**
     * Non-zero makes the scaled methods measure at 0.67 of textSize.
     */
    private int scriptType;
    private int color;

    private boolean bold;
    private boolean italic;
    private boolean underline;
    private boolean strikeThrough;
    private boolean shadow;

    private int charSpacing;
    private int horizontalOffset;
    private int baselineShift;
    private TextPaint paint;

    // Bits of the paint attributes that still have to be applied to the paint
    private byte dirtyFlags;
    /**
     * Bits 1, 2, 4 and 8 are assigned in the static block; the isXxxDirty helpers test the same
     * literal masks.
     */
    private static final byte DIRTY_TYPEFACE;
    private static final byte DIRTY_STYLE;
    private static final byte DIRTY_SIZE;
    private static final byte DIRTY_COLOR;

    /**
     * Buffer A receives per-character widths for the public measuring methods, and buffer B
     * collects per-run widths in the case-aware path, so fillWidths can copy from B into A without
     * overlap.
     */
    private final float[] widthCacheA;
    private final float[] widthCacheB;

    public static final int UNDERLINE_DOUBLE = 2;
    public static final int LINE_SINGLE = 1;
    public static final int LINE_DOUBLE = 2;
    public static final int VALIGN_BOTTOM = 1;
    public static final int VALIGN_TOP = 0;
    public static final int ALIGN_DEFAULT = 0;
    public static final int ALIGN_START = 0;
    public static final int LINE_STYLE_0 = 0;
    public static final int LINE_STYLE_1 = 1;
    public static final int LINE_STYLE_9 = 9;
    public static final int LINE_STYLE_3 = 3;
    public static final int LINE_STYLE_2 = 2;
    public static final int LINE_STYLE_12 = 12;
    public static final int LINE_STYLE_7 = 7;
    public static final int LINE_STYLE_13 = 13;
    public static final int LINE_STYLE_6 = 6;
    public static final int LINE_STYLE_16 = 16;
    public static final int LINE_STYLE_4 = 4;
    public static final int LINE_STYLE_14 = 14;
    public static final int LINE_STYLE_15 = 15;
    public static final int LINE_STYLE_8 = 8;
    public static final int LINE_STYLE_5 = 5;
    public static final int CAPS_SMALL = 1;
    public static final int CAPS_NONE = 0;
    public static final int CAPS_ALL = 2;
    public static final int LINE_STYLE_10 = 10;
    public static final int LINE_STYLE_11 = 11;
    private static final int CACHE_SIZE = 256;
    /**
     * Single letter whose ink bounds give the x-height.
     */
    private static final char[] PROBE_CHARS;
    /**
     * Negative means stale; reset whenever the typeface or paint size changes, and recomputed
     * lazily by getXHeight.
     */
    private float cachedXHeight;
    static final boolean DEBUG;

     public boolean isBold() {
        return this.bold;
    }

    public int getMeasureMode() {
        return this.measureMode;
    }

    /**
     * Returns how many leading characters fit in widthAvailable. For widths 5, 5, 5 and 12
     * available, the running sum goes 5, 10, 15; 15 > 12 stops at i = 2, spaceTaken becomes 10 and
     * 2 is returned. Null text returns 0 without touching spaceTaken.
     */
    public int fitText(CharSequence text, int widthAvailable, FloatRef spaceTaken) {
        int fitCount = 0;
        if (text == null) {
            return 0;
        }
        // Measuring happens at the scaled size, so raised or lowered text reports its smaller
        // widths.
        this.ensurePaintScaled();
        int length = text.length();
        float[] widths = this.ensureWidthsA(length);
        this.measureInto(text, widths, 0, length);
        float consumedWidth = 0.0f;
        int i = 0;
        while (i < length) {
            consumedWidth += widths[i];
            if (consumedWidth > (float)widthAvailable) {
                break;
            }
            ++i;
        }
        if (spaceTaken != null) {
            if (i != length) {
                // consumedWidth already includes the character that overflowed, so its width is
                // taken back out.
                float prevChar = consumedWidth - widths[i];
                spaceTaken.value = (int)prevChar;
            } else {
                // Everything fit, so the whole sum (truncated to int) is reported.
                spaceTaken.value = (int)consumedWidth;
            }
        }
        fitCount = i;
        return fitCount;
    }

    /**
     * Only the one character at index is measured; an index at or past the end throws
     * AssertionError, while a negative index is not checked here.
     */
    public float charWidth(CharSequence text, int index) {
        if (text == null) {
            return 0.0f;
        }
        this.ensurePaintScaled();
        if (index >= text.length()) {
            throw new AssertionError();
        }
        float[] widths = this.ensureWidthsA(1);
        this.measureInto(text, widths, index, 1);
        return widths[0];
    }

    /**
     * Style is marked dirty only when a decoration was actually on, which avoids a needless
     * typeface rebuild.
     */
    public void clearDecorations() {
        if (this.hasDecorations()) {
            this.dirtyFlags = (byte)(DIRTY_STYLE | this.dirtyFlags);
        }
        this.underline = false;
        this.strikeThrough = false;
        this.shadow = false;
    }

    public int getColor() {
        return this.color;
    }

    public boolean isUnderline() {
        return this.underline;
    }

    public boolean isStrikeThrough() {
        return this.strikeThrough;
    }

    public int getScriptType() {
        return this.scriptType;
    }

    /**
     * A quarter of the scaled descent, e.g. descent 4 gives an offset of 1.
     */
    public float getUnderlineOffset() {
        return this.getScaledDescent() / 4.0f;
    }

	/**
	 * Returns the shared buffer when it is large enough, otherwise a fresh array that is not kept.
	 * Callers must read the result before the next measuring call.
	 */
	private final float[] ensureWidthsA(int minLength) {
        float[] buffer;
        if (minLength > this.widthCacheA.length) {
            buffer = new float[minLength];
        } else {
            buffer = this.widthCacheA;
        }
        return buffer;
    }

	private final float[] ensureWidthsB(int minLength) {
        float[] buffer;
        if (minLength > this.widthCacheB.length) {
            buffer = new float[minLength];
        } else {
            buffer = this.widthCacheB;
        }
        return buffer;
    }

    public boolean isMeasureModeSet() {
        return this.measureMode != 0;
    }

    public boolean hasDecorations() {
        return this.underline || this.strikeThrough || this.shadow;
    }

    /**
     * Does nothing while no bit is set. Otherwise it applies each pending group once and clears
     * all bits together.
     */
    private void applyPaint() {
        Typeface typeface = null;
        int style;
        if (this.dirtyFlags != 0) {
            // Any style-dirty change, including decorations or measure mode, recreates the
            // typeface as well.
            if (this.isTypefaceDirty() || this.isStyleDirty()) {
            	
                // The style values 0 to 3 match Typeface NORMAL, BOLD, ITALIC and BOLD_ITALIC.
                if (this.bold) {
                    if (this.italic) {
                        style = 3;
                    }
                    else {
                        style = 1;
                    }
                }
                else if (this.italic) {
                    style = 2;
                }
                else {
                    style = 0;
                }
                typeface = Typeface.create(this.fontName, style);
                this.paint.setTypeface(typeface);
                final TextPaint paint = this.paint;
                boolean fakeBoldText;
                // Bold is also synthesized with fake bold, and italic with a -0.25 skew, on top of
                // the requested typeface style.
                if (style != 1 && style != 3) {
                    fakeBoldText = false;
                }
                else {
                    fakeBoldText = true;
                }
                paint.setFakeBoldText(fakeBoldText);
                final boolean textSkewX = style == 2 || style == 3;
                if (!textSkewX) {
                    this.paint.setTextSkewX(0.0f);
                }
                else {
                    this.paint.setTextSkewX(-0.25f);
                }
                this.cachedXHeight = -1.0f;
            }
            if (this.isColorDirty()) {
                this.paint.setColor(this.color);
            }
            if (this.isSizeDirty()) {
                // The full size is written here, and currentTextSize follows it, so a later
                // ensurePaintScaled sees the mismatch and rescales.
                this.paint.setTextSize(this.textSize);
                this.currentTextSize = this.textSize;
                this.cachedXHeight = -1.0f;
            }
            this.dirtyFlags = 0;
        }
    }

    /**
     * Puts the paint back to full size after scaled use; with scriptType 0 the scaled path never
     * changes size, so only the non-zero case needs this.
     */
    private void ensurePaintSize() {
        this.applyPaint();
        if (this.scriptType != 0 && this.currentTextSize != this.textSize) {
            this.paint.setTextSize(this.textSize);
            this.currentTextSize = this.textSize;
        }
    }

    // Raised or lowered text is drawn at a reduced size
    private void ensurePaintScaled() {
        this.applyPaint();
        if (this.scriptType != 0) {
            // For example, 11 becomes 7.37.
            final float scaledSize = this.textSize * 0.67f;
            if (this.currentTextSize != scaledSize) {
                this.paint.setTextSize(scaledSize);
                this.currentTextSize = scaledSize;
                this.cachedXHeight = -1.0f;
            }
        }
    }

    /**
     * widths is filled from index 0 for the characters start to start + count; the mode decides
     * plain or case-aware widths.
     */
    private void measureInto(final CharSequence charSequence, final float[] widths, final int start, final int count) {
        if (this.measureMode == 0) {
            this.paint.getTextWidths(charSequence, start, start + count, widths);
        }
        else {
            this.fillWidths(charSequence, widths, start, count);
        }
    }

    private boolean isColorDirty() {
        return (0x8 & this.dirtyFlags) != 0x0;
    }

    private boolean isTypefaceDirty() {
        return (0x1 & this.dirtyFlags) != 0x0;
    }

    private boolean isSizeDirty() {
        return (0x4 & this.dirtyFlags) != 0x0;
    }

    private boolean isStyleDirty() {
        return (0x2 & this.dirtyFlags) != 0x0;
    }

    public boolean isItalic() {
        return this.italic;
    }

    /**
     * Falls back to the default name when none is set.
     */
    public String getFontName() {
        return (this.fontName != null) ? this.fontName : "Times New Roman";
    }

    public boolean isShadow() {
        return this.shadow;
    }

    // Returns the end of the run starting at start whose characters are all either
    // already upper case or all not; a surrogate pair is compared as one unit
    public int findCaseRunEnd(final String upperCaseText, final CharSequence text, final int start, final int end, final BoolRef sameCase) {
        // sameCase reports whether the first unit is already upper case. A surrogate is taken as a
        // pair only when its partner lies before end. upperCaseText must index like text, and
        // start must be below end because charAt(start) is read unconditionally.
        boolean same = false;
        int i = start;
        char ch = text.charAt(start);
        if (ch >= '\ud800' && ch <= '\udfff' && i + 1 < end) {
            if (upperCaseText.charAt(i) == text.charAt(i) && upperCaseText.charAt(i + 1) == text.charAt(i + 1)) {
                same = true;
            }
            i += 2;
        }
        else {
            if (upperCaseText.charAt(i) == text.charAt(i)) {
                same = true;
            }
            ++i;
        }
        if (sameCase != null) {
            sameCase.value = same;
        }
        if (i >= end) {
            return end;
        }
        // Scans until the first unit that is already upper case. For text "abC", upper "ABC",
        // start 0 and end 3: 'a' and 'b' differ from their upper forms, 'C' matches, so 2 is
        // returned.
        if (!same) {
            while (i < end) {
                ch = text.charAt(i);
                if (ch >= '\ud800' && ch <= '\udfff' && i + 1 < end) {
                    if (upperCaseText.charAt(i) == text.charAt(i) && upperCaseText.charAt(i + 1) == text.charAt(i + 1)) {
                        return i;
                    }
                    i += 2;
                }
                else {
                    if (upperCaseText.charAt(i) == text.charAt(i)) {
                        return i;
                    }
                    ++i;
                }
            }
            return i;
        }
        // Otherwise scans until the first unit that differs from its upper-case form.
        while (i < end) {
            ch = text.charAt(i);
            if (ch >= '\ud800' && ch <= '\udfff' && i + 1 < end) {
                if (upperCaseText.charAt(i) == text.charAt(i) && upperCaseText.charAt(i + 1) == text.charAt(i + 1)) {
                    i += 2;
                    continue;
                }
                return i;
            }
            if (upperCaseText.charAt(i) != text.charAt(i)) {
                return i;
            }
            ++i;
        }
        return i;
    }

    /**
     * Script type changes the effective size, so it marks the size bit.
     */
    public void setScriptType(final int scriptType) {
        if (scriptType != this.scriptType) {
            this.dirtyFlags |= DIRTY_SIZE;
            this.scriptType = scriptType;
        }
    }

    public void setBold(final boolean bold) {
        if (this.bold != bold) {
            this.dirtyFlags |= DIRTY_STYLE;
            this.bold = bold;
        }
    }

    /**
     * Marks style dirty so the paint is reapplied on the next measurement.
     */
    public void setMeasureMode(final int measureMode) {
        if (this.measureMode != measureMode) {
            this.dirtyFlags |= DIRTY_STYLE;
            this.measureMode = measureMode;
        }
    }

    public void setColor(final int color) {
        if (this.color != color) {
            this.dirtyFlags |= DIRTY_COLOR;
            this.color = color;
        }
    }

    /**
     * The three decorations exclude each other: any change here clears strike-through and shadow.
     */
    public void setUnderline(final boolean underline) {
        if (this.underline != underline) {
            this.dirtyFlags |= DIRTY_STYLE;
            this.underline = underline;
            this.strikeThrough = false;
            this.shadow = false;
        }
    }

    public void setStrikeThrough(final boolean strikeThrough) {
        if (this.strikeThrough != strikeThrough) {
            this.dirtyFlags |= DIRTY_STYLE;
            this.strikeThrough = strikeThrough;
            this.underline = false;
            this.shadow = false;
        }
    }

    public void setItalic(final boolean italic) {
        if (this.italic != italic) {
            this.dirtyFlags |= DIRTY_STYLE;
            this.italic = italic;
        }
    }

    /**
     * Null maps to the default name. compareTo relies on this.fontName never being null, which the
     * constructor sets up and this method keeps.
     */
    public void setFontName(final String fontName) {
    	final String resolvedName = (fontName == null) ? "Times New Roman" : fontName;
        if (this.fontName.compareTo(resolvedName) != 0) {
            this.dirtyFlags |= DIRTY_TYPEFACE;
            this.fontName = resolvedName;
        }
    }

    public void setShadow(final boolean shadow) {
        if (this.shadow != shadow) {
            this.dirtyFlags |= DIRTY_STYLE;
            this.shadow = shadow;
            this.underline = false;
            this.strikeThrough = false;
        }
    }

    /**
     * Exact float comparison; any different value marks the size dirty.
     */
    public void setTextSize(final float textSize) {
        if (this.textSize != textSize) {
            this.dirtyFlags |= DIRTY_SIZE;
            this.textSize = textSize;
        }
    }

    /**
     * Spacing, offset and shift are only stored for callers; they neither touch the paint nor mark
     * anything dirty.
     */
    public void setCharSpacing(final int charSpacing) {
        this.charSpacing = charSpacing;
    }

    public void setHorizontalOffset(final int horizontalOffset) {
        this.horizontalOffset = horizontalOffset;
    }

    public void setBaselineShift(final int baselineShift) {
        this.baselineShift = baselineShift;
    }

    public float getTextSize() {
        return this.textSize;
    }

    public int getCharSpacing() {
        return this.charSpacing;
    }

    /**
     * Sum of per-character advances at the scaled size; null gives 0.
     */
    public float measureWidth(final CharSequence charSequence) {
        float width = 0.0f;
        if (charSequence == null) {
            return width;
        }
        this.ensurePaintScaled();
        final int length = charSequence.length();
        final float[] widths = this.ensureWidthsA(length);
        this.measureInto(charSequence, widths, 0, length);
        float total = 0.0f;
        int i = 0;
        while (i < length) {
            total += widths[i];
            ++i;
        }
        width = total;
        return width;
    }

    /**
     * end is exclusive; the characters start to end - 1 are measured and summed.
     */
    public float measureRange(final CharSequence charSequence, final int start, final int end) {
        float width = 0.0f;
        if (charSequence == null) {
            return width;
        }
        this.ensurePaintScaled();
        final int count = end - start;
        final float[] widths = this.ensureWidthsA(count);
        this.measureInto(charSequence, widths, start, count);
        float total = 0.0f;
        int i = 0;
        while (i < count) {
            total += widths[i];
            ++i;
        }
        width = total;
        return width;
    }

    public float getScaledAscent() {
        this.ensurePaintScaled();
        // Android reports ascent and top as negative values above the baseline, so they are
        // negated into positive distances.
        return -this.paint.getFontMetrics().ascent;
    }

    /**
     * Unscaled twin of getScaledAscent, read at full textSize.
     */
    public float getAscent() {
        this.ensurePaintSize();
        return -this.paint.getFontMetrics().ascent;
    }

    public float getScaledBottom() {
        this.ensurePaintScaled();
        return this.paint.getFontMetrics().bottom;
    }

    public float getBottom() {
        this.ensurePaintSize();
        return this.paint.getFontMetrics().bottom;
    }

    public float getScaledDescent() {
        this.ensurePaintScaled();
        return this.paint.getFontMetrics().descent;
    }

    public float getDescent() {
        this.ensurePaintSize();
        return this.paint.getFontMetrics().descent;
    }

    /**
     * Line spacing at full size, whatever the script type.
     */
    public float getFontSpacing() {
        this.ensurePaintSize();
        return this.paint.getFontSpacing();
    }

    /**
     * The returned paint is left at the scaled size, and later calls on this object may change it.
     */
    public TextPaint getPaint() {
        this.ensurePaintScaled();
        return this.paint;
    }

    /**
     * x-height is the height of the probe letter's ink above the baseline. If the bounds are
     * empty, 0.57 of the ascent is used, e.g. ascent -10 gives 5.7.
     */
    public float getXHeight() {
        this.ensurePaintScaled();
        float cachedXHeight = this.cachedXHeight;
        if (cachedXHeight < 0.0f) {
            final Rect rect = new Rect();
            this.paint.getTextBounds(TextMeasurer.PROBE_CHARS, 0, 1, rect);
            cachedXHeight = (float)(-rect.top);
            if (cachedXHeight <= 0.0f) {
                cachedXHeight = -0.57f * this.paint.getFontMetrics().ascent;
            }
            this.cachedXHeight = cachedXHeight;
        }
        return cachedXHeight;
    }

    public float getScaledTop() {
        this.ensurePaintScaled();
        return -this.paint.getFontMetrics().top;
    }

    public float getTop() {
        this.ensurePaintSize();
        return -this.paint.getFontMetrics().top;
    }

    /**
     * In mode 0 this returns ink-bounds width, which can differ from the advance sum of
     * measureRange. Other modes return the advance sum of the case-aware path.
     */
    public float measureRangeWidth(final CharSequence charSequence, final int start, final int end) {
        float width = 0.0f;
        if (charSequence == null) {
            return width;
        }
        if (this.measureMode == 0) {
            this.ensurePaintScaled();
            final Rect rect = new Rect();
            // The range is copied to a String so bounds can be taken from 0 to its length.
            this.paint.getTextBounds(charSequence.subSequence(start, end).toString(), 0, end - start, rect);
            final float boundsWidth = rect.width();
            width = boundsWidth;
        }
        else {
            width = this.measureSubstring(charSequence, start, end);
        }
        return width;
    }

    /**
     * Whole-string counterpart of measureRangeWidth, with the same mode split.
     */
    public float measureStringWidth(final String s) {
        float width = 0.0f;
        if (s == null) {
            return width;
        }
        if (this.measureMode == 0) {
            this.ensurePaintScaled();
            final Rect rect = new Rect();
            final int length = s.length();
            this.paint.getTextBounds(s, 0, length, rect);
            width = rect.width();
        }
        else {
            width = this.measureStringInternal(s);
        }
        return width;
    }

    private float measureSubstring(final CharSequence charSequence, final int start, final int end) {
        return this.measureStringInternal(charSequence.subSequence(start, end).toString());
    }

    // Mode 2 measures the text in upper case; otherwise runs that were not upper case
    // are measured in upper case at a reduced size (small caps)
    private float measureStringInternal(final String s) {
        this.ensurePaintScaled();
        final Rect rect = new Rect();
        final int length = s.length();
        // Converted char by char, so indices into s hold for it too.
        final String upperCase = new StringBuilder(new UpperCaseCharSequence(s)).toString();
        if (this.measureMode == 2) {
            this.paint.getTextBounds(upperCase, 0, length, rect);
            return rect.width();
        }
        int i = 0;
        int runStart = i;
        final int end = length;
        float width = 0.0f;
        final BoolRef boolRef = new BoolRef();
        float runWidth = 0.0f;
        // A single run can span the whole string, so buffer B is requested at full length.
        final float[] runWidths = this.ensureWidthsB(end - runStart);
        int runLength = 0;
        while (i < end) {
            i = this.findCaseRunEnd(upperCase, s, i, end, boolRef);
            if (boolRef.value) {
                this.paint.getTextBounds(upperCase, runStart, i, rect);
                runLength = i - runStart;
                runWidth = 0.0f;
                this.paint.getTextWidths(upperCase, runStart, runStart + runLength, runWidths);
                for (int k = 0; k < runLength; ++k) {
                    runWidth += runWidths[k];
                }
                width += runWidth;
            }
            else {
            	// Non-upper-case runs are measured as upper case at 0.72 size (10 becomes 7.2).
            	// The original size is restored afterwards so later runs and callers see it
            	// unchanged.
            	final float textSize = this.paint.getTextSize();
            	this.paint.setTextSize(textSize * 0.72f);
                runLength = i - runStart;
                runWidth = 0.0f;
            	this.paint.getTextWidths(upperCase, runStart, runStart + runLength, runWidths);
            	for (int k = 0; k < runLength; ++k) {
            		runWidth += runWidths[k];
            	}
                width += runWidth;
            	this.paint.setTextSize(textSize);
            }
            // The next run starts where this one ended, so every character is counted exactly
            // once.
            runStart = i;
        }
        return width;
    }

    public int getHorizontalOffset() {
        return this.horizontalOffset;
    }

    public int getBaselineShift() {
        return this.baselineShift;
    }

    /**
     * widths receives entries 0 to count - 1 for the text from start. The whole sequence is
     * upper-cased so run indices line up with charSequence. A run from 3 to 5 with start 3 lands
     * in widths[0] and widths[1].
     */
    private void fillWidths(final CharSequence charSequence, final float[] widths, final int start, final int count) {
        final String upperCase = new StringBuilder(new UpperCaseCharSequence(charSequence)).toString();
        if (this.measureMode == 2) {
            this.paint.getTextWidths(upperCase, start, start + count, widths);
        }
        else {
            int i = start;
            int runStart = i;
            final float[] runWidths = this.ensureWidthsB(count);
            final int end = start + count;
            final BoolRef boolRef = new BoolRef();
            while (i < end) {
                i = this.findCaseRunEnd(upperCase, charSequence, i, end, boolRef);
                if (boolRef.value) {
                    this.paint.getTextWidths(upperCase, runStart, i, runWidths);
                    for (int j = 0; j < i - runStart; ++j) {
                        widths[j + runStart - start] = runWidths[j];
                    }
                }
                else {
                    // Same small-caps scaling as measureStringInternal, restored once the run is
                    // copied.
                    final float textSize = this.paint.getTextSize();
                    this.paint.setTextSize(textSize * 0.72f);
                    this.paint.getTextWidths(upperCase, runStart, i, runWidths);
                    for (int k = 0; k < i - runStart; ++k) {
                        widths[k + runStart - start] = runWidths[k];
                    }
                    this.paint.setTextSize(textSize);
                }
                runStart = i;
            }
        }
    }

    static {
        DIRTY_TYPEFACE = 1;
        DIRTY_STYLE = 2;
        DIRTY_SIZE = 4;
        DIRTY_COLOR = 8;
        PROBE_CHARS = new char[] { 'a' };
        DEBUG = false;
    }

    /**
     * dirtyFlags 15 sets all four bits, so the first applyPaint pushes typeface, style, size and
     * colour. -16777216 is opaque black as an ARGB int.
     */
    public TextMeasurer() {
        this.textSize = 11.0f;
        this.fontName = "Times New Roman";
        this.color = -16777216;
        this.bold = false;
        this.italic = false;
        this.horizontalOffset = 0;
        this.underline = false;
        this.strikeThrough = false;
        this.shadow = false;
        this.measureMode = 0;
        this.baselineShift = 0;
        this.charSpacing = 0;
        this.widthCacheA =  new float[256];
        this.widthCacheB =  new float[256];
        this.dirtyFlags = 15;
        (this.paint = new TextPaint()).setAntiAlias(true);
        // Applied at once so the paint already matches the defaults before any query.
        this.applyPaint();
    }
}
