/*
 * Turns a list item's level numbers into its number text, measures that text plus the gap after
 * it, and builds property sets that attach a list or a numbering to a paragraph. formatListText
 * reads the level's format and template from the paragraph's ListProperties2 and fills
 * placeholders from info.numbers, where the last entry is the item's own level. measureListIndent
 * measures that text with the graphics context's TextMeasurer and adds a space or the gap from
 * measureTabOrIndent.
 */
package com.lanrobex.sdk.word.demo.office.word.util;

import com.lanrobex.sdk.word.demo.office.TextUtils;
import com.lanrobex.sdk.word.demo.office.word.document.DocumentContext;
import com.lanrobex.sdk.word.demo.office.word.props.ElementProperties;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;
import com.lanrobex.sdk.word.demo.office.word.props.ListProperties;
import com.lanrobex.sdk.word.demo.office.word.props.ListProperties2;
import com.lanrobex.sdk.word.demo.office.word.props.ParagraphDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.ParagraphProperties;
import com.lanrobex.sdk.word.demo.office.word.props.StringProperty;
import com.lanrobex.sdk.word.demo.office.word.draw.TextMeasurer;
import com.lanrobex.sdk.word.demo.office.word.draw.GraphicsContext;
import com.lanrobex.sdk.word.demo.office.word.boxes.numbering.DocBoxesModel;
import com.lanrobex.sdk.word.demo.office.word.layout.box.ListItemInfo;

/**
 * 编号工具类。
 */
@SuppressWarnings("unchecked")
public class NumberingUtil {

	public static ElementProperties createListProperties(int listIndex) {
		ListProperties props = new ListProperties();
		props.setProperty(800, IntProperty.valueOf(listIndex));
		return props;
	}

	public static int getListStartValue(DocumentContext dc, ListItemInfo info) {
		// Falls back to info.level itself when that level's properties lack property 800.
		IntProperty startValue = (IntProperty) dc.getListProperties(info.level).getProperty(800);
		if (startValue == null) {
			return info.level;
		}
		return startValue.getValue();
	}

	/**
	 * Build text string for auto number.
	 */
	public static String formatListText(DocumentContext dc, ListItemInfo info, ParagraphProperties paragraphProperties) {
		if (dc == null) {
			throw new AssertionError();
		}
		if (info == null) {
			throw new AssertionError();
		}

		ListProperties2 listProperties = paragraphProperties.getListProperties();

		int numberFormat = listProperties.getStart();
		StringProperty level = listProperties.getStartText();
		// The last entry of numbers is the level being numbered.
		int levelIndex = info.numbers.length - 1;
		String text = null;
		if (level != null) {
			// Format 23 skips placeholder filling; the template goes whole to TextUtils.format
			// together with getNumberText.
			if (23 == numberFormat)
			{
				String reference = listProperties.getNumberText();
				return TextUtils.format(level.getValue(), reference);
			} else {
				String template = level.getValue();

				/*
				 * Example:
				 * 
				 * (%1) where %1 considered to be substituted by auto-number first. => (a)
				 */

				for (int i = 0; i <= 8; i++) {
					// Placeholders %1 to %9 map to entries 0 to 8. Take numbers {2, 3} and
					// template %1.%2, so levelIndex is 1: %1 uses entry 0 with getStartOf(0), and
					// %2 uses entry 1 with the item's own format. With formats that fall to the
					// decimal case this gives 2.3, and any %3 or higher becomes empty.
					String replaced = "%" + Integer.toString(i + 1);
					if (template.contains(replaced)) {
						String value;

						if (i >= levelIndex) {
							// 子节编号
							if (i != levelIndex) {
								value = "";
							} else {
								int x = info.numbers[i];
								value = formatNumber(x, numberFormat);
							}
						} else {
							// 上级编号
							int value2 = info.numbers[i];
							int format = listProperties.getStartOf(i);
							value = formatNumber(value2, format);
						}
						template = template.replaceAll(replaced, value);
					}
				}
				text = template;
			}
		} else {
			// Without a template, the text is just the item's own number.
			text = formatNumber(info.numbers[levelIndex], numberFormat);
		}
		return text;
	}

	public static float measureListText(DocumentContext dc, ListItemInfo info, GraphicsContext graphic, ParagraphProperties paragraphProperties) {
		String listText = formatListText(dc, info, paragraphProperties);
		TextMeasurer font = graphic.getFont();
		float width = font.measureStringWidth(listText);
		return width;
	}

	public static float measureListIndent(DocumentContext dc, ListItemInfo info, GraphicsContext graphic,
			ParagraphProperties paragraphProperties) {
		ListProperties2 props = paragraphProperties.getListProperties();
		int justify = props.getFollowIndent();
		float width = 0;
		// In left-to-right text, a value of 2 leaves out the text width and 1 counts half of it;
		// right-to-left text always counts the full width.
		if (!paragraphProperties.isRightToLeft()) {
			if (justify != 2) {
				width = measureListText(dc, info, graphic, paragraphProperties);
				if (justify == 1) {
					width /= 2;
				}
			}
		} else {
			width = measureListText(dc, info, graphic, paragraphProperties);
		}

		int suff = props.getLevelIndent();

		// After that, 2 adds no gap, 1 adds the width of one space, and any other value adds the
		// gap from measureTabOrIndent.
		if (suff != 2)
		{
			if (suff == 1) {
				TextMeasurer font = graphic.getFont();
				width += font.measureStringWidth(" ");
			} else {
				float tabWidth = measureTabOrIndent(paragraphProperties, graphic, width);
				width += tabWidth;
			}
		}
		return width;
	}

	private static float measureTabOrIndent(ParagraphProperties paragraphProperties, GraphicsContext graphic, float width) {
		float w;
		if (paragraphProperties != null) {
			float firstLineIndent = paragraphProperties.getFirstLineIndent();
			float leftIndent = paragraphProperties.getLeftIndent();
			// Left and first-line indents are in tenths of a point and are converted to pixels. The
			// number ends at width + indent.
			float indent = graphic.tenthPointsToPixels((int) (leftIndent + firstLineIndent));
			float end = width + indent;
			float leftIndentPixels = graphic.tenthPointsToPixels((int) leftIndent);
			// Past the left indent, measureLeft decides the gap. Otherwise the gap reaches
			// exactly to the left indent.
			if (end >= leftIndentPixels) {
				w = paragraphProperties.measureLeft(end, graphic);
			} else {
				// For example, a left indent of 720 and a first-line indent of -360 put the number
				// at the pixel width of 360 tenths of a point.
				w = leftIndentPixels - indent - width;
			}
		} else {
			float defaultTab = graphic.tenthPointsToPixels(ParagraphDefaults.defaultTabStopLeft);
			// whole number of default tab stops that fit into the width
			float t = defaultTab * ((int) width / (int) (0.5 + defaultTab));
			// The divisor rounds the tab to whole pixels. With a 48-pixel tab and width 30, 30 /
			// 48 is 0, so t rises to 48 and the gap is 18; at width 96, t is 96 and the gap is 0.
			if (t < width) {
				t += defaultTab;
			}
			w = t - width;
		}

		return w;
	}

	/**
	 * Convert an integral number to an auto numbering string
	 */
	private static String formatNumber(int x, int numberFormat) {
		String res;
		// 1 and 2 give the toRoman result upper-cased and as returned, 3 and 4 give letters, 23
		// gives the Unicode replacement character U+FFFD, and any other format gives plain
		// decimal.
		switch (numberFormat) {
			default:
				res = Integer.toString(x);
				break;

			case 1:
				res = DocBoxesModel.toRoman(x).toUpperCase();
				break;

			case 2:
				res = DocBoxesModel.toRoman(x);
				break;

			case 3:
				res = toUpperLetters(x);
				break;

			case 4:
				res = toLowerLetters(x);
				break;

			case 23:
				res = "\ufffd";
				break;
		}
		return res;
	}

	public static ParagraphDefaults createParagraphNumbering(int listIndex, int levelIndex) {
		ParagraphDefaults props = new ParagraphDefaults();
		props.setProperty(209, IntProperty.valueOf(listIndex));
		// Property 210 is set only for a non-negative level, so passing -1 leaves the level unset.
		if (levelIndex >= 0) {
			props.setProperty(210, IntProperty.valueOf(levelIndex));
		}
		return props;
	}

	/**
	 * Turn the numeral into lowercase letters.
	 * 
	 * @param value
	 *            numeral
	 * @return Letters (for example, 1 => "a", 27 => "aa", 2002 => "bxz")
	 */
	private static String toLowerLetters(int value) {
		// Values below 1 are clamped to 1, so 0 and negative values give a.
		if (value < 1) {
			value = 1;
		}
		value--;
		if (value < 26) {
			char ch = (char) ('a' + value);
			return Character.toString(ch);
		}
		final int radix = 26;
		StringBuilder sb = new StringBuilder();
		int i = value;
		for (;;) {
			if (i < 0)
				break;
			int digit = i % radix;
			char dig = (char) ('a' + digit);
			sb.insert(0, dig);
			// Bijective base 26: the -1 after each division means there is no zero digit. For
			// example, 28 becomes 27, which gives b; then i = 27 / 26 - 1 = 0 gives a; then i = -1
			// stops the loop, giving ab.
			i = (i / radix) - 1;
		}
		return sb.toString();
	}

	/**
	 * Turn the numeral into uppercase letters.
	 * 
	 * @return Letters (for example, 1 => "A", 27 => "AA", 2002 => "BXZ")
	 */
	private static String toUpperLetters(int value) {
		// Same steps as toLowerLetters with A as the first letter, so 28 gives AB.
		if (value < 1) {
			value = 1;
		}
		value--;
		if (value < 26) {
			char ch = (char) ('A' + value);
			return Character.toString(ch);
		}
		final int radix = 26;
		StringBuilder sb = new StringBuilder();
		int i = value;
		for (;;) {
			if (i < 0)
				break;
			int digit = i % radix;
			char dig = (char) ('A' + digit);
			sb.insert(0, dig);
			i = (i / radix) - 1;
		}
		return sb.toString();
	}

}
