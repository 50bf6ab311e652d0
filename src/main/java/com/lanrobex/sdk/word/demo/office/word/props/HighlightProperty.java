/*
 * Maps between palette indexes 0 to 16, their ARGB colours and one shared HighlightProperty per
 * index. The static block builds the seventeen constants and then VALUES. ARGB_VALUES is laid out
 * in the same index order, so a position in either array stands for the same highlight, and
 * fromIndex and fromArgb rely on that to turn an index or a colour back into a constant. argbOf
 * and colorOf convert indexes to colours without an instance, while getArgb and toString do so for
 * an instance.
 */
package com.lanrobex.sdk.word.demo.office.word.props;

/**
 * Highlight colour of text, held as an index into a fixed palette.
 * Index 0 means no highlight.
 */
public class HighlightProperty  extends IntProperty {
    public static final HighlightProperty  BLACK;
    public static final HighlightProperty  BLUE;
    public static final HighlightProperty  CYAN;
    public static final HighlightProperty  GREEN;
    public static final HighlightProperty  MAGENTA;
    public static final HighlightProperty  RED;
    public static final HighlightProperty  YELLOW;
    public static final HighlightProperty  WHITE;
    public static final HighlightProperty  DARK_BLUE;
    public static final HighlightProperty  DARK_CYAN;
    public static final HighlightProperty  DARK_GREEN;
    public static final HighlightProperty  DARK_MAGENTA;
    public static final HighlightProperty  DARK_RED;
    public static final HighlightProperty  DARK_YELLOW;
    public static final HighlightProperty  DARK_GRAY;
    public static final HighlightProperty  LIGHT_GRAY;
    public static final HighlightProperty  NONE;

    public static final int INDEX_BLACK = 1;
    public static final int INDEX_BLUE = 2;
    public static final int INDEX_CYAN = 3;
    public static final int INDEX_DARK_BLUE = 9;
    public static final int INDEX_DARK_CYAN = 10;
    public static final int INDEX_DARK_GRAY = 15;
    public static final int INDEX_DARK_GREEN = 11;
    public static final int INDEX_DARK_MAGENTA = 12;
    public static final int INDEX_DARK_RED = 13;
    public static final int INDEX_DARK_YELLOW = 14;
    public static final int INDEX_GREEN = 4;
    public static final int INDEX_LIGHT_GRAY = 16;
    public static final int INDEX_MAGENTA = 5;
    public static final int INDEX_NONE = 0;
    public static final int INDEX_RED = 6;
    public static final int INDEX_WHITE = 8;
    public static final int INDEX_YELLOW = 7;

    // ARGB value of each palette index
    private static final int[] ARGB_VALUES = {
            0,
            0xFF000000,
            0xFF0000FF,
            0xFF00FFFF,
            0xFF00FF00,
            0xFFFF00FF,
            0xFFFF0000,
            0xFFFFFF00,
            0xFFFFFFFF,
            0xFF000080,
            0xFF008080,
            0xFF008000,
            0xFF800080,
            0xFF800000,
            0xFF808000,
            0xFF808080,
            0xFFC0C0C0
    };

    /**
     * VALUES[i] must be the constant whose index is i, because fromIndex and fromArgb use array
     * positions as indexes; for example, VALUES[6] is RED and VALUES[15] is DARK_GRAY.
     */
    private static final HighlightProperty[] VALUES;

    private static final long serialVersionUID = 7053639565347613459L;

    static {
        NONE = new HighlightProperty(INDEX_NONE);
        BLACK = new HighlightProperty(INDEX_BLACK);
        BLUE = new HighlightProperty(INDEX_BLUE);
        CYAN = new HighlightProperty(INDEX_CYAN);
        GREEN = new HighlightProperty(INDEX_GREEN);
        MAGENTA = new HighlightProperty(INDEX_MAGENTA);
        RED = new HighlightProperty(INDEX_RED);
        YELLOW = new HighlightProperty(INDEX_YELLOW);
        WHITE = new HighlightProperty(INDEX_WHITE);
        DARK_BLUE = new HighlightProperty(INDEX_DARK_BLUE);
        DARK_CYAN = new HighlightProperty(INDEX_DARK_CYAN);
        DARK_GREEN = new HighlightProperty(INDEX_DARK_GREEN);
        DARK_MAGENTA = new HighlightProperty(INDEX_DARK_MAGENTA);
        DARK_RED = new HighlightProperty(INDEX_DARK_RED);
        DARK_YELLOW = new HighlightProperty(INDEX_DARK_YELLOW);
        DARK_GRAY = new HighlightProperty(INDEX_DARK_GRAY);
        LIGHT_GRAY = new HighlightProperty(INDEX_LIGHT_GRAY);
        // VALUES is filled last because an array built before the assignments above would hold
        // null entries.
        VALUES = new HighlightProperty[] {
                NONE, BLACK, BLUE, CYAN, GREEN, MAGENTA, RED, YELLOW, WHITE,
                DARK_BLUE, DARK_CYAN, DARK_GREEN, DARK_MAGENTA, DARK_RED,
                DARK_YELLOW, DARK_GRAY, LIGHT_GRAY
        };
    }

    /**
     * Index 0 and indexes of 17 or more both give 0, so a zero result does not tell NONE apart
     * from out of range. A negative index is not checked and throws
     * ArrayIndexOutOfBoundsException. For example, argbOf(6) returns 0xFFFF0000.
     */
    public static final int argbOf(int index) {
        if (index < ARGB_VALUES.length) {
            return ARGB_VALUES[index];
        }
        return 0;
    }

    /**
     * Index 0 and indices of 17 and above give ColorProperty.AUTO rather than a colour built
     * from the 0 entry.
     */
    public static final ColorProperty colorOf(int index) {
        // Negative indexes also fail the index > 0 test and get AUTO.
        if (index < ARGB_VALUES.length && index > 0) {
            return new ColorProperty(ARGB_VALUES[index]);
        }
        return ColorProperty.AUTO;
    }

    public static final HighlightProperty fromIndex(int index) {
        // Indexes outside 0 to 16 raise AssertionError instead of returning null.
        if (index >= 0 && index < VALUES.length) {
            return VALUES[index];
        }
        throw new AssertionError();
    }

    /**
     * Returns the highlight whose palette colour equals <code>argb</code>,
     * or <code>null</code> if there is none.
     */
    public static final HighlightProperty fromArgb(int argb) {
        int i;
        // Linear scan that stops at the first equal entry. An argb of 0 matches position 0 and
        // returns NONE, and 0xFF808080 stops at 15 and returns DARK_GRAY.
        for (i = 0; i < ARGB_VALUES.length && argb != ARGB_VALUES[i]; i++) {
        }
        if (i >= ARGB_VALUES.length) {
            return null;
        }
        return VALUES[i];
    }

    private HighlightProperty(int index) {
        super(index);
    }

    @Override
    public boolean equalTo(Property p) {
        if (p instanceof HighlightProperty) {
            // Compares indexes only, so from this side an IntProperty of the same value that is
            // not a HighlightProperty is unequal.
            return getValue() == ((HighlightProperty) p).getValue();
        }
        return false;
    }

    public int getIndex() {
        return getValue();
    }

    public int getArgb() {
        // NONE has no palette colour, so index 0 raises AssertionError here; callers must test for
        // it first, as toString does.
        if (getValue() != 0) {
            return ARGB_VALUES[getValue()];
        }
        throw new AssertionError();
    }

    @Override
    public String toString() {
        if (getValue() <= 0) {
            return "Highlight(" + getValue() + "/ none )";
        }
        return "Highlight(" + getValue() + "/" + Integer.toHexString(getArgb()) + ")";
    }
}
