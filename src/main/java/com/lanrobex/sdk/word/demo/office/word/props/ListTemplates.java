/*
 * Builds preset list definitions. presetList maps a template id to one of four builders, and each
 * builder fills LEVEL_0 to LEVEL_8 of a new ListProperties with levels made by createLevel. Each
 * level is wrapped in ListPropsValue, the type that ListProperties2 casts level entries to.
 * createLevel stores the level's numbers under ids 900 to 908, the format text under 907, and a
 * ParagraphDefaults holding the level's indents under 909, where ListProperties2 looks for
 * paragraph settings.
 */
package com.lanrobex.sdk.word.demo.office.word.props;

import com.lanrobex.sdk.word.demo.office.util.UnitConverter;

/**
 * Preset list definitions.
 *
 */
public class ListTemplates {
    public static final int BULLET = 1;
    public static final int DECIMAL = 0;
    public static final int HOLLOW_BULLET = 10;
    public static final int MULTI_LEVEL_DECIMAL = 8;
    public static final int MULTI_LEVEL_OUTLINE = 9;
    public static final int PRESET_2 = 2;
    public static final int PRESET_3 = 3;
    public static final int PRESET_4 = 4;
    public static final int PRESET_5 = 5;
    public static final int PRESET_6 = 6;
    public static final int PRESET_7 = 7;
    public static final int SMALL_SQUARE = 11;

    /**
     * Returns a new ListProperties on each call, so callers may change it freely.
     */
    public static ListProperties presetList(int typeId) {
        switch (typeId) {
            // default shares the MULTI_LEVEL_DECIMAL case, so any unknown id, such as 12 or -1,
            // gets the multi-level decimal list instead of an error.
            default:
            case MULTI_LEVEL_DECIMAL:
                return multiLevelDecimal();

            case MULTI_LEVEL_OUTLINE:
                return multiLevelOutline();


            case DECIMAL:
                return createNumberedList(0, 0, 0, "%1.");

            case PRESET_7:
                return createNumberedList(4, 0, 0, "%1)");

            case PRESET_6:
                return createNumberedList(0, 0, 0, "%1)");

            // The bullet presets differ only in the level 0 character and all pass 23 as typeId;
            // levels 1 to 8 are the same for all three.
            case BULLET:
                return createList(23, 0, 0, "\u2022");

            case PRESET_2:
                return createNumberedList(3, 0, 0, "%1.");

            case PRESET_3:
                return createNumberedList(4, 0, 0, "%1.");


            // PRESET_4 and PRESET_5 are the only presets with a nonzero followingChar, which makes
            // createNumberedList add 18 points to every level's indent.
            case PRESET_4:
                return createNumberedList(1, 2, 0, "%1.");

            case PRESET_5:
                return createNumberedList(2, 2, 0, "%1.");

            case HOLLOW_BULLET:
                return createList(23, 0, 0, "\u25E6");

            case SMALL_SQUARE:
                return createList(23, 0, 0, "\u25AA");

        }
    }

    /**
	 * Create outline list numbered "1.", "1.1.", "1.1.1." and so on.
	 */
    private static ListProperties multiLevelOutline() {
        // Every level uses typeId 0 and no indent offset; only the format changes, and each
        // level's format has one more placeholder than the level above it.
        ListProperties lp = new ListProperties();
        lp.putProperty(ListProperties.SIMPLE_LIST,
                IntProperty.valueOf(1));
        lp.putProperty(ListProperties.LEVEL_0,
                new ListPropsValue(createLevel(0, 0, 0, 0, 0, "%1.")));
        lp.putProperty(ListProperties.LEVEL_1,
                new ListPropsValue(createLevel(1, 0, 0,0, 0, "%1.%2.")));
        lp.putProperty(ListProperties.LEVEL_2,
                new ListPropsValue(createLevel(2, 0, 0, 0, 0, "%1.%2.%3.")));
        lp.putProperty(ListProperties.LEVEL_3,
                new ListPropsValue(createLevel(3, 0, 0, 0, 0, "%1.%2.%3.%4.")));
        lp.putProperty(ListProperties.LEVEL_4,
                new ListPropsValue(createLevel(4, 0, 0, 0, 0, "%1.%2.%3.%4.%5.")));
        lp.putProperty(ListProperties.LEVEL_5,
                new ListPropsValue(createLevel(5, 0, 0, 0, 0, "%1.%2.%3.%4.%5.%6.")));
        lp.putProperty(ListProperties.LEVEL_6,
                new ListPropsValue(createLevel(6, 0, 0, 0, 0, "%1.%2.%3.%4.%5.%6.%7.")));
        lp.putProperty(ListProperties.LEVEL_7,
                new ListPropsValue(createLevel(7, 0, 0, 0, 0, "%1.%2.%3.%4.%5.%6.%7.%8.")));
        lp.putProperty(ListProperties.LEVEL_8,
                new ListPropsValue(createLevel(8, 0, 0, 0, 0, "%1.%2.%3.%4.%5.%6.%7.%8.%9.")));
        return lp;
    }


    /**
     * Create multi-level list numbered "1)", "a)", "i)", "(1)" and so on.
     */
    private static ListProperties multiLevelDecimal() {
        // Levels repeat in groups of three: typeId 0, 4 and 2, with followingChar 2 on the third.
        // The format changes from "%n)" to "(%n)" to "%n." after each group.
        ListProperties lp = new ListProperties();
        lp.putProperty(ListProperties.SIMPLE_LIST,
                IntProperty.valueOf(1));
        lp.putProperty(ListProperties.LEVEL_0,
                new ListPropsValue(createLevel(0, 0, 0, 0, 0, "%1)")));
        lp.putProperty(ListProperties.LEVEL_1,
                new ListPropsValue(createLevel(1, 4, 0, 0, 0, "%2)")));
        lp.putProperty(ListProperties.LEVEL_2,
                new ListPropsValue(createLevel(2, 2, 2, 0, 0, "%3)")));
        lp.putProperty(ListProperties.LEVEL_3,
                new ListPropsValue(createLevel(3, 0, 0, 0, 0, "(%4)")));
        lp.putProperty(ListProperties.LEVEL_4,
                new ListPropsValue(createLevel(4, 4, 0, 0, 0, "(%5)")));
        lp.putProperty(ListProperties.LEVEL_5,
                new ListPropsValue(createLevel(5, 2, 2, 0, 0, "(%6)")));
        lp.putProperty(ListProperties.LEVEL_6,
                new ListPropsValue(createLevel(6, 0, 0, 0, 0, "%7.")));
        lp.putProperty(ListProperties.LEVEL_7,
                new ListPropsValue(createLevel(7, 4, 0, 0, 0, "%8.")));
        lp.putProperty(ListProperties.LEVEL_8,
                new ListPropsValue(createLevel(8, 2, 2, 0, 0, "%9.")));
        return lp;
    }

    private static ListProperties createList(
            int typeId, int followingChar, final int fontSize, String bulletFormat) {
        ListProperties lp = new ListProperties();
        lp.putProperty(ListProperties.SIMPLE_LIST,
                IntProperty.valueOf(0));

        // The offset depends only on level 0's followingChar and is passed to all nine levels;
        // every preset that reaches createList passes 0, so it is 0 here.
        int backupCharacter = followingChar != 0 ? 18 : 0;
        lp.putProperty(ListProperties.LEVEL_0,
                new ListPropsValue(createLevel(0, typeId, followingChar, fontSize, backupCharacter, bulletFormat)));
        // Whatever level 0 uses, levels 1 to 8 cycle through three fixed characters, with
        // followingChar 2 on levels 2, 5 and 8.
        lp.putProperty(ListProperties.LEVEL_1,
                new ListPropsValue(createLevel(1, 23, 0, 0, backupCharacter, "\u25E6")));
        lp.putProperty(ListProperties.LEVEL_2,
                new ListPropsValue(createLevel(2, 23, 2, 0, backupCharacter, "\u25AA")));
        lp.putProperty(ListProperties.LEVEL_3,
                new ListPropsValue(createLevel(3, 23, 0, 0, backupCharacter, "\u2022")));

        lp.putProperty(ListProperties.LEVEL_4,
                new ListPropsValue(createLevel(4, 23, 0, 0, backupCharacter, "\u25E6")));
        lp.putProperty(ListProperties.LEVEL_5,
                new ListPropsValue(createLevel(5, 23, 2, 0, backupCharacter, "\u25AA")));
        lp.putProperty(ListProperties.LEVEL_6,
                new ListPropsValue(createLevel(6, 23, 0, 0, backupCharacter, "\u2022")));

        lp.putProperty(ListProperties.LEVEL_7,
                new ListPropsValue(createLevel(7, 23, 0, 0, backupCharacter, "\u25E6")));
        lp.putProperty(ListProperties.LEVEL_8,
                new ListPropsValue(createLevel(8, 23, 2, 0, backupCharacter, "\u25AA")));
        return lp;
    }

    /**
	 * Create numbered list with passed numbering in the first level,
	 * and mixed styles for the following levels.
	 */
    private static ListProperties createNumberedList(
            int typeId, int followingChar, final int fontSize, String numberFormat) {
        ListProperties lp = new ListProperties();

        lp.putProperty(ListProperties.SIMPLE_LIST,
                IntProperty.valueOf(0));

        // For PRESET_4, followingChar 2 gives an offset of 18, so level 0's indent is 18 + 1*18 =
        // 36 points and level 1's is 18 + 2*18 = 54 points before conversion to twips.
        int backupCharacter = followingChar != 0 ? 18 : 0;
        lp.putProperty(ListProperties.LEVEL_0,
                new ListPropsValue(createLevel(0, typeId, followingChar, fontSize, backupCharacter, numberFormat)));

        // Levels 1 to 8 follow the same typeId cycle (4, 2, 0) and followingChar pattern as
        // multiLevelDecimal, with "%n." formats; only level 0 takes the caller's values.
        lp.putProperty(ListProperties.LEVEL_1,
                new ListPropsValue(createLevel(1, 4, 0, 0, backupCharacter, "%2.")));
        lp.putProperty(ListProperties.LEVEL_2,
                new ListPropsValue(createLevel(2, 2, 2, 0, backupCharacter, "%3.")));
        lp.putProperty(ListProperties.LEVEL_3,
                new ListPropsValue(createLevel(3, 0, 0, 0, backupCharacter, "%4.")));

        lp.putProperty(ListProperties.LEVEL_4,
                new ListPropsValue(createLevel(4, 4, 0, 0, backupCharacter, "%5.")));
        lp.putProperty(ListProperties.LEVEL_5,
                new ListPropsValue(createLevel(5, 2, 2, 0, backupCharacter, "%6.")));
        lp.putProperty(ListProperties.LEVEL_6,
                new ListPropsValue(createLevel(6, 0, 0, 0, backupCharacter, "%7.")));

        lp.putProperty(ListProperties.LEVEL_7,
                new ListPropsValue(createLevel(7, 4, 0, 0, backupCharacter, "%8.")));
        lp.putProperty(ListProperties.LEVEL_8,
                new ListPropsValue(createLevel(8, 2, 2, 0, backupCharacter, "%9.")));
        return lp;
    }

    /**
     * Values land under these ids: typeId under 902, which ListProperties2.getStart reads;
     * followingChar under 908, read by getFollowIndent; and fontSize under 906, read by
     * getLevelIndent. 900, read by getLevelType, is always 1.
     */
    private static TableProperties createLevel(
            int level, int typeId, int followingChar, final int fontSize, int indentOffset, String numberFormat) {
        TableProperties str = new TableProperties();
        str.putProperty(900,
                IntProperty.valueOf(1));
        str.putProperty(902,
                IntProperty.valueOf(typeId));
        str.putProperty(903,
                IntProperty.valueOf(0));

        str.putProperty(905,
                BooleanProperty.FALSE);
        str.putProperty(908,
                IntProperty.valueOf(followingChar));
        str.putProperty(906,
                IntProperty.valueOf(fontSize));

        // With a null format nothing is stored under 907, which getStartText reads without a
        // default fallback; every caller here passes a format.
        if(numberFormat!=null)
            str.putProperty(907,
                    new StringProperty(numberFormat));

        ParagraphDefaults pd = new ParagraphDefaults();
        // 18pt of indent per level, plus the offset
        int lIndent =
                UnitConverter.pointsToTwips(indentOffset+
                        (level + 1) * 18);

        // The 202 value is -18 points for every level, while the 200 value grows by 18 points per
        // level; for level 2 with no offset, that is 54 points.
        int fIndent = UnitConverter.pointsToTwips(-18);

        pd.putProperty(200,
                IntProperty.valueOf(lIndent));

        pd.putProperty(202,
                IntProperty.valueOf(fIndent));

        // Wrapped as a plain ObjectProp because ListProperties2.ensureResolved reads 909 as an
        // ObjectProp and casts its object to ElementProperties.
        str.putProperty(909,
                new ObjectProp(pd));
        return str;
    }
}
