/*
 * Builds an ordering of a StyleSheet's styles. The paragraph style, the nine heading levels, and
 * the character, table and list styles get fixed slots in headingIds; every other style gets a
 * level of 15 or more, in index order. The constructor does all the work and throws AssertionError
 * unless there is a paragraph style and a character style, each with a valid index. usedIds
 * records which indexes already hold a fixed slot so the final pass can skip them, and
 * levelByStyle maps each style index to its slot or level. A static table also maps lower-case
 * built-in style names to ids.
 */
package com.lanrobex.sdk.word.demo.office.word.styles;

import android.util.SparseIntArray;

import com.lanrobex.sdk.word.demo.office.word.model.style.StyleBase;
import com.lanrobex.sdk.word.demo.office.word.model.style.StyleSheet;

import java.util.HashMap;
import java.util.HashSet;

public class StyleIndex {
	/**
	 * Every key is lower-case, and some names are written without spaces, such as
	 * "followedhyperlink". Ids run from 0 to 266, and several alias names share one id, so ids do
	 * not map back to single names. Ids above 127 are separate Integer objects, so compare
	 * looked-up values with equals, not ==.
	 */
	public static final HashMap<String, Integer> styleNameIds;

	static {
		styleNameIds = new HashMap<String, Integer>();
		// Lookup is exact, so "Normal" misses unless the caller lowercases it first. A miss makes
		// get return null, which fails if it is unboxed to int.
		styleNameIds.put("normal", 0);
		styleNameIds.put("heading 1", Integer.valueOf(1));
		styleNameIds.put("heading 2", Integer.valueOf(2));
		styleNameIds.put("heading 3", Integer.valueOf(3));
		styleNameIds.put("heading 4", Integer.valueOf(4));
		styleNameIds.put("heading 5", Integer.valueOf(5));
		styleNameIds.put("heading 6", Integer.valueOf(6));
		styleNameIds.put("heading 7", Integer.valueOf(7));
		styleNameIds.put("heading 8", Integer.valueOf(8));
		styleNameIds.put("heading 9", Integer.valueOf(9));
		styleNameIds.put("index 1", Integer.valueOf(10));
		styleNameIds.put("index 2", Integer.valueOf(11));
		styleNameIds.put("index 3", Integer.valueOf(12));
		styleNameIds.put("index 4", Integer.valueOf(13));
		styleNameIds.put("index 5", Integer.valueOf(14));
		styleNameIds.put("index 6", Integer.valueOf(15));
		styleNameIds.put("index 7", Integer.valueOf(16));
		styleNameIds.put("index 8", Integer.valueOf(17));
		styleNameIds.put("index 9", Integer.valueOf(18));
		styleNameIds.put("toc 1", Integer.valueOf(19));
		styleNameIds.put("toc 2", Integer.valueOf(20));
		styleNameIds.put("toc 3", Integer.valueOf(21));
		styleNameIds.put("toc 4", Integer.valueOf(22));
		styleNameIds.put("toc 5", Integer.valueOf(23));
		styleNameIds.put("toc 6", Integer.valueOf(24));
		styleNameIds.put("toc 7", Integer.valueOf(25));
		styleNameIds.put("toc 8", Integer.valueOf(26));
		styleNameIds.put("toc 9", Integer.valueOf(27));
		styleNameIds.put("normal indent", Integer.valueOf(28));
		styleNameIds.put("footnote text", Integer.valueOf(29));
		styleNameIds.put("annotation text", Integer.valueOf(30));
		// Two names map to 30, so a lookup of either one yields the same id.
		styleNameIds.put("comment text", Integer.valueOf(30));
		styleNameIds.put("header", Integer.valueOf(31));
		styleNameIds.put("footer", Integer.valueOf(32));
		styleNameIds.put("index heading", Integer.valueOf(33));
		styleNameIds.put("caption", Integer.valueOf(34));
		styleNameIds.put("table of figures", Integer.valueOf(35));
		styleNameIds.put("envelope address", Integer.valueOf(36));
		styleNameIds.put("envelope return", Integer.valueOf(37));
		styleNameIds.put("footnote reference", Integer.valueOf(38));
		styleNameIds.put("annotation reference", Integer.valueOf(39));
		// As with 30 above, both reference names share 39.
		styleNameIds.put("comment reference", Integer.valueOf(39));
		styleNameIds.put("line number", Integer.valueOf(40));
		styleNameIds.put("page number", Integer.valueOf(41));
		styleNameIds.put("endnote reference", Integer.valueOf(42));
		styleNameIds.put("endnote text", Integer.valueOf(43));
		styleNameIds.put("table of authorities", Integer.valueOf(44));
		styleNameIds.put("macro", Integer.valueOf(45));
		styleNameIds.put("toa heading", Integer.valueOf(46));
		styleNameIds.put("list", Integer.valueOf(47));
		styleNameIds.put("list bullet", Integer.valueOf(48));
		styleNameIds.put("list number", Integer.valueOf(49));
		styleNameIds.put("list 2", Integer.valueOf(50));
		styleNameIds.put("list 3", Integer.valueOf(51));
		styleNameIds.put("list 4", Integer.valueOf(52));
		styleNameIds.put("list 5", Integer.valueOf(53));
		styleNameIds.put("list bullet 2", Integer.valueOf(54));
		styleNameIds.put("list bullet 3", Integer.valueOf(55));
		styleNameIds.put("list bullet 4", Integer.valueOf(56));
		styleNameIds.put("list bullet 5", Integer.valueOf(57));
		styleNameIds.put("list number 2", Integer.valueOf(58));
		styleNameIds.put("list number 3", Integer.valueOf(59));
		styleNameIds.put("list number 4", Integer.valueOf(60));
		styleNameIds.put("list number 5", Integer.valueOf(61));
		styleNameIds.put("title", Integer.valueOf(62));
		styleNameIds.put("closing", Integer.valueOf(63));
		styleNameIds.put("signature", Integer.valueOf(64));
		styleNameIds.put("default paragraph font", Integer.valueOf(65));
		styleNameIds.put("body text", Integer.valueOf(66));
		styleNameIds.put("body text indent", Integer.valueOf(67));
		styleNameIds.put("list continue", Integer.valueOf(68));
		styleNameIds.put("list continue 2", Integer.valueOf(69));
		styleNameIds.put("list continue 3", Integer.valueOf(70));
		styleNameIds.put("list continue 4", Integer.valueOf(71));
		styleNameIds.put("list continue 5", Integer.valueOf(72));
		styleNameIds.put("message header", Integer.valueOf(73));
		styleNameIds.put("subtitle", Integer.valueOf(74));
		styleNameIds.put("salutation", Integer.valueOf(75));
		styleNameIds.put("date", Integer.valueOf(76));
		styleNameIds.put("body text first indent", Integer.valueOf(77));
		styleNameIds.put("body text first indent 2", Integer.valueOf(78));
		styleNameIds.put("note heading", Integer.valueOf(79));
		styleNameIds.put("body text 2", Integer.valueOf(80));
		styleNameIds.put("body text 3", Integer.valueOf(81));
		styleNameIds.put("body text indent 2", Integer.valueOf(82));
		styleNameIds.put("body text indent 3", Integer.valueOf(83));
		styleNameIds.put("block text", Integer.valueOf(84));
		styleNameIds.put("hyperlink", Integer.valueOf(85));
		styleNameIds.put("followedhyperlink", Integer.valueOf(86));
		styleNameIds.put("strong", Integer.valueOf(87));
		styleNameIds.put("emphasis", Integer.valueOf(88));
		styleNameIds.put("document map", Integer.valueOf(89));
		styleNameIds.put("plain text", Integer.valueOf(90));
		styleNameIds.put("e-mail signature", Integer.valueOf(91));
		styleNameIds.put("html top of form", Integer.valueOf(92));
		styleNameIds.put("html bottom of form", Integer.valueOf(93));
		styleNameIds.put("normal (web)", Integer.valueOf(94));
		styleNameIds.put("html acronym", Integer.valueOf(95));
		styleNameIds.put("html address", Integer.valueOf(96));
		styleNameIds.put("html cite", Integer.valueOf(97));
		styleNameIds.put("html code", Integer.valueOf(98));
		styleNameIds.put("html definition", Integer.valueOf(99));
		styleNameIds.put("html keyboard", Integer.valueOf(100));
		styleNameIds.put("html preformatted", Integer.valueOf(101));
		styleNameIds.put("html sample", Integer.valueOf(102));
		styleNameIds.put("html typewriter", Integer.valueOf(103));
		styleNameIds.put("html variable", Integer.valueOf(104));
		styleNameIds.put("normal table", Integer.valueOf(105));
		// Both word orders of this table name resolve to 105.
		styleNameIds.put("table normal", Integer.valueOf(105));
		styleNameIds.put("annotation subject", Integer.valueOf(106));
		// The annotation and comment subject names share 106, the last alias pair in the table.
		styleNameIds.put("comment subject", Integer.valueOf(106));
		styleNameIds.put("no list", Integer.valueOf(107));
		styleNameIds.put("outline list 1", Integer.valueOf(108));
		styleNameIds.put("outline list 2", Integer.valueOf(109));
		styleNameIds.put("outline list 3", Integer.valueOf(110));
		styleNameIds.put("table simple 1", Integer.valueOf(111));
		styleNameIds.put("table simple 2", Integer.valueOf(112));
		styleNameIds.put("table simple 3", Integer.valueOf(113));
		styleNameIds.put("table classic 1", Integer.valueOf(114));
		styleNameIds.put("table classic 2", Integer.valueOf(115));
		styleNameIds.put("table classic 3", Integer.valueOf(116));
		styleNameIds.put("table classic 4", Integer.valueOf(117));
		styleNameIds.put("table colorful 1", Integer.valueOf(118));
		styleNameIds.put("table colorful 2", Integer.valueOf(119));
		styleNameIds.put("table colorful 3", Integer.valueOf(120));
		styleNameIds.put("table columns 1", Integer.valueOf(121));
		styleNameIds.put("table columns 2", Integer.valueOf(122));
		styleNameIds.put("table columns 3", Integer.valueOf(123));
		styleNameIds.put("table columns 4", Integer.valueOf(124));
		styleNameIds.put("table columns 5", Integer.valueOf(125));
		styleNameIds.put("table grid 1", Integer.valueOf(126));
		styleNameIds.put("table grid 2", Integer.valueOf(127));
		styleNameIds.put("table grid 3", Integer.valueOf(128));
		styleNameIds.put("table grid 4", Integer.valueOf(129));
		styleNameIds.put("table grid 5", Integer.valueOf(130));
		styleNameIds.put("table grid 6", Integer.valueOf(131));
		styleNameIds.put("table grid 7", Integer.valueOf(132));
		styleNameIds.put("table grid 8", Integer.valueOf(133));
		styleNameIds.put("table list 1", Integer.valueOf(134));
		styleNameIds.put("table list 2", Integer.valueOf(135));
		styleNameIds.put("table list 3", Integer.valueOf(136));
		styleNameIds.put("table list 4", Integer.valueOf(137));
		styleNameIds.put("table list 5", Integer.valueOf(138));
		styleNameIds.put("table list 6", Integer.valueOf(139));
		styleNameIds.put("table list 7", Integer.valueOf(140));
		styleNameIds.put("table list 8", Integer.valueOf(141));
		styleNameIds.put("table 3d effects 1", Integer.valueOf(142));
		styleNameIds.put("table 3d effects 2", Integer.valueOf(143));
		styleNameIds.put("table 3d effects 3", Integer.valueOf(144));
		styleNameIds.put("table contemporary", Integer.valueOf(145));
		styleNameIds.put("table elegant", Integer.valueOf(146));
		styleNameIds.put("table professional", Integer.valueOf(147));
		styleNameIds.put("table subtle 1", Integer.valueOf(148));
		styleNameIds.put("table subtle 2", Integer.valueOf(149));
		styleNameIds.put("table web 1", Integer.valueOf(150));
		styleNameIds.put("table web 2", Integer.valueOf(151));
		styleNameIds.put("table web 3", Integer.valueOf(152));
		styleNameIds.put("balloon text", Integer.valueOf(153));
		styleNameIds.put("table grid", Integer.valueOf(154));
		styleNameIds.put("table theme", Integer.valueOf(155));
		styleNameIds.put("placeholder text", Integer.valueOf(156));
		styleNameIds.put("no spacing", Integer.valueOf(157));
		styleNameIds.put("light shading", Integer.valueOf(158));
		styleNameIds.put("light list", Integer.valueOf(159));
		styleNameIds.put("light grid", Integer.valueOf(160));
		styleNameIds.put("medium shading 1", Integer.valueOf(161));
		styleNameIds.put("medium shading 2", Integer.valueOf(162));
		styleNameIds.put("medium list 1", Integer.valueOf(163));
		styleNameIds.put("medium list 2", Integer.valueOf(164));
		styleNameIds.put("medium grid 1", Integer.valueOf(165));
		styleNameIds.put("medium grid 2", Integer.valueOf(166));
		styleNameIds.put("medium grid 3", Integer.valueOf(167));
		styleNameIds.put("dark list", Integer.valueOf(168));
		styleNameIds.put("colorful shading", Integer.valueOf(169));
		styleNameIds.put("colorful list", Integer.valueOf(170));
		styleNameIds.put("colorful grid", Integer.valueOf(171));
		// From accent 2 onward, each accent number takes a run of 14 consecutive ids, from 190–203
		// for accent 2 to 246–259 for accent 6.
		styleNameIds.put("light shading accent 1", Integer.valueOf(172));
		styleNameIds.put("light list accent 1", Integer.valueOf(173));
		styleNameIds.put("light grid accent 1", Integer.valueOf(174));
		styleNameIds.put("medium shading 1 accent 1", Integer.valueOf(175));
		styleNameIds.put("medium shading 2 accent 1", Integer.valueOf(176));
		styleNameIds.put("medium list 1 accent 1", Integer.valueOf(177));
		// These four names take ids 178 to 181, splitting the accent 1 run, which resumes at 182.
		styleNameIds.put("revision", Integer.valueOf(178));
		styleNameIds.put("list paragraph", Integer.valueOf(179));
		styleNameIds.put("quote", Integer.valueOf(180));
		styleNameIds.put("intense quote", Integer.valueOf(181));
		styleNameIds.put("medium list 2 accent 1", Integer.valueOf(182));
		styleNameIds.put("medium grid 1 accent 1", Integer.valueOf(183));
		styleNameIds.put("medium grid 2 accent 1", Integer.valueOf(184));
		styleNameIds.put("medium grid 3 accent 1", Integer.valueOf(185));
		styleNameIds.put("dark list accent 1", Integer.valueOf(186));
		styleNameIds.put("colorful shading accent 1", Integer.valueOf(187));
		styleNameIds.put("colorful list accent 1", Integer.valueOf(188));
		styleNameIds.put("colorful grid accent 1", Integer.valueOf(189));
		styleNameIds.put("light shading accent 2", Integer.valueOf(190));
		styleNameIds.put("light list accent 2", Integer.valueOf(191));
		styleNameIds.put("light grid accent 2", Integer.valueOf(192));
		styleNameIds.put("medium shading 1 accent 2", Integer.valueOf(193));
		styleNameIds.put("medium shading 2 accent 2", Integer.valueOf(194));
		styleNameIds.put("medium list 1 accent 2", Integer.valueOf(195));
		styleNameIds.put("medium list 2 accent 2", Integer.valueOf(196));
		styleNameIds.put("medium grid 1 accent 2", Integer.valueOf(197));
		styleNameIds.put("medium grid 2 accent 2", Integer.valueOf(198));
		styleNameIds.put("medium grid 3 accent 2", Integer.valueOf(199));
		styleNameIds.put("dark list accent 2", Integer.valueOf(200));
		styleNameIds.put("colorful shading accent 2", Integer.valueOf(201));
		styleNameIds.put("colorful list accent 2", Integer.valueOf(202));
		styleNameIds.put("colorful grid accent 2", Integer.valueOf(203));
		styleNameIds.put("light shading accent 3", Integer.valueOf(204));
		styleNameIds.put("light list accent 3", Integer.valueOf(205));
		styleNameIds.put("light grid accent 3", Integer.valueOf(206));
		styleNameIds.put("medium shading 1 accent 3", Integer.valueOf(207));
		styleNameIds.put("medium shading 2 accent 3", Integer.valueOf(208));
		styleNameIds.put("medium list 1 accent 3", Integer.valueOf(209));
		styleNameIds.put("medium list 2 accent 3", Integer.valueOf(210));
		styleNameIds.put("medium grid 1 accent 3", Integer.valueOf(211));
		styleNameIds.put("medium grid 2 accent 3", Integer.valueOf(212));
		styleNameIds.put("medium grid 3 accent 3", Integer.valueOf(213));
		styleNameIds.put("dark list accent 3", Integer.valueOf(214));
		styleNameIds.put("colorful shading accent 3", Integer.valueOf(215));
		styleNameIds.put("colorful list accent 3", Integer.valueOf(216));
		styleNameIds.put("colorful grid accent 3", Integer.valueOf(217));
		styleNameIds.put("light shading accent 4", Integer.valueOf(218));
		styleNameIds.put("light list accent 4", Integer.valueOf(219));
		styleNameIds.put("light grid accent 4", Integer.valueOf(220));
		styleNameIds.put("medium shading 1 accent 4", Integer.valueOf(221));
		styleNameIds.put("medium shading 2 accent 4", Integer.valueOf(222));
		styleNameIds.put("medium list 1 accent 4", Integer.valueOf(223));
		styleNameIds.put("medium list 2 accent 4", Integer.valueOf(224));
		styleNameIds.put("medium grid 1 accent 4", Integer.valueOf(225));
		styleNameIds.put("medium grid 2 accent 4", Integer.valueOf(226));
		styleNameIds.put("medium grid 3 accent 4", Integer.valueOf(227));
		styleNameIds.put("dark list accent 4", Integer.valueOf(228));
		styleNameIds.put("colorful shading accent 4", Integer.valueOf(229));
		styleNameIds.put("colorful list accent 4", Integer.valueOf(230));
		styleNameIds.put("colorful grid accent 4", Integer.valueOf(231));
		styleNameIds.put("light shading accent 5", Integer.valueOf(232));
		styleNameIds.put("light list accent 5", Integer.valueOf(233));
		styleNameIds.put("light grid accent 5", Integer.valueOf(234));
		styleNameIds.put("medium shading 1 accent 5", Integer.valueOf(235));
		styleNameIds.put("medium shading 2 accent 5", Integer.valueOf(236));
		styleNameIds.put("medium list 1 accent 5", Integer.valueOf(237));
		styleNameIds.put("medium list 2 accent 5", Integer.valueOf(238));
		styleNameIds.put("medium grid 1 accent 5", Integer.valueOf(239));
		styleNameIds.put("medium grid 2 accent 5", Integer.valueOf(240));
		styleNameIds.put("medium grid 3 accent 5", Integer.valueOf(241));
		styleNameIds.put("dark list accent 5", Integer.valueOf(242));
		styleNameIds.put("colorful shading accent 5", Integer.valueOf(243));
		styleNameIds.put("colorful list accent 5", Integer.valueOf(244));
		styleNameIds.put("colorful grid accent 5", Integer.valueOf(245));
		styleNameIds.put("light shading accent 6", Integer.valueOf(246));
		styleNameIds.put("light list accent 6", Integer.valueOf(247));
		styleNameIds.put("light grid accent 6", Integer.valueOf(248));
		styleNameIds.put("medium shading 1 accent 6", Integer.valueOf(249));
		styleNameIds.put("medium shading 2 accent 6", Integer.valueOf(250));
		styleNameIds.put("medium list 1 accent 6", Integer.valueOf(251));
		styleNameIds.put("medium list 2 accent 6", Integer.valueOf(252));
		styleNameIds.put("medium grid 1 accent 6", Integer.valueOf(253));
		styleNameIds.put("medium grid 2 accent 6", Integer.valueOf(254));
		styleNameIds.put("medium grid 3 accent 6", Integer.valueOf(255));
		styleNameIds.put("dark list accent 6", Integer.valueOf(256));
		styleNameIds.put("colorful shading accent 6", Integer.valueOf(257));
		styleNameIds.put("colorful list accent 6", Integer.valueOf(258));
		styleNameIds.put("colorful grid accent 6", Integer.valueOf(259));
		styleNameIds.put("subtle emphasis", Integer.valueOf(260));
		styleNameIds.put("intense emphasis", Integer.valueOf(261));
		styleNameIds.put("subtle reference", Integer.valueOf(262));
		styleNameIds.put("intense reference", Integer.valueOf(263));
		styleNameIds.put("book title", Integer.valueOf(264));
		styleNameIds.put("bibliography", Integer.valueOf(265));
		styleNameIds.put("toc heading", Integer.valueOf(266));
	}

	/**
	 * Stored from the constructor argument; the constructor itself reads its styles parameter
	 * directly.
	 */
	protected StyleSheet styleSheet;
	/**
	 * Style indexes that already hold a fixed slot. The final constructor pass gives levels of 15
	 * or more only to indexes not in this set.
	 */
	protected HashSet<Integer> usedIds;
	// Slot 0 paragraph, 1-9 headings, 10 character, 11 table, 12 list.
	protected int[] headingIds;
	/**
	 * Maps a style index to its slot (0 to 12) or to an extra level (15 and up). Appending a key
	 * that is already present replaces its earlier value.
	 */
	protected SparseIntArray levelByStyle;

	public StyleIndex(StyleSheet styles) {
		// Slots 0 to 12 as described on the field; 13 and 14 are set to -1 below.
		headingIds = new int[15];
		usedIds = new HashSet<Integer>();
		levelByStyle = new SparseIntArray();
		styleSheet = styles;
		// Each required piece is checked in turn, and each failure goes to a matching else that
		// throws AssertionError. Those elses close in reverse order at the end of the constructor.
		if (styles.getParagraphStyle() != null) {
			int paragraphIndex = styles.getParagraphStyleIndex();
			if (paragraphIndex != -1) {
				// Putting the paragraph index in usedIds keeps the final pass from giving it a
				// second level.
				usedIds.add(paragraphIndex);
				headingIds[0] = paragraphIndex;
				levelByStyle.append(paragraphIndex, 0);

				// Java zero-fills new arrays and 0 is a valid style index, so heading slots start
				// at -1. A level with no matching style keeps -1 after the scan.
				for (int level = 1; level <= 9; level++) {
					headingIds[level] = -1;
				}

				for (int styleNum = 0; styleNum < styles.getStyleCount(); styleNum++) {
					StyleBase style = styles.getStyle(styleNum);
					// Lowercasing lets "Heading 3" and "HEADING 3" both match.
					String name = style.getName().toLowerCase();
					// The exact length of 9 allows a single digit only: "heading 3" matches, while
					// "heading 10" (length 10) and "heading 0" do not.
					if (name.startsWith("heading ") && name.length() == 9
							&& name.charAt(8) >= '1' && name.charAt(8) <= '9') {
						// Example: "heading 3" has '3' at index 8, so level = 1 + ('3' - '1') = 3.
						int level = 1 + (name.charAt(8) - '1');
						// The index comes from a lookup by name rather than from styleNum, and
						// that index is what goes into usedIds, levelByStyle and headingIds.
						int styleId = styles.indexOfStyle(style.getName());
						// Recording the heading in usedIds keeps it out of the numbering of
						// leftover styles.
						usedIds.add(styleId);
						levelByStyle.append(styleId, level);
						// Overwrites the -1 set above; if more than one style matches a level, the
						// last one scanned stays in the slot.
						headingIds[level] = styleId;
					}
				}
				// Character, table and list styles take slots 10, 11 and 12, and only the
				// character style is required.
				if (styles.getCharacterStyle() != null) {
					int characterIndex = styles.getCharacterStyleIndex();
					if (characterIndex != -1) {
						// Marked as used so the character style keeps slot 10 and gets no level of
						// 15 or more.
						usedIds.add(characterIndex);
						headingIds[10] = characterIndex;
						levelByStyle.append(characterIndex, 10);
						// A missing table style (-1) is not an error: slot 11 is set to -1 and no
						// level is recorded.
						int tableIndex = styles.getTableStyleIndex();
						if (tableIndex == -1) {
							headingIds[11] = -1;
						} else {
							usedIds.add(tableIndex);
							headingIds[11] = tableIndex;
							levelByStyle.append(tableIndex, 11);
						}
						// The list style follows the same rule: -1 leaves slot 12 at -1 with no
						// usedIds or level entry.
						int listIndex = styles.getListStyleIndex();
						if (listIndex == -1) {
							headingIds[12] = -1;
						} else {
							usedIds.add(listIndex);
							headingIds[12] = listIndex;
							levelByStyle.append(listIndex, 12);
						}

						// Slots 13 and 14 are never filled, and levels 13 and 14 are never handed
						// out.
						headingIds[13] = -1;
						headingIds[14] = -1;
						// Levels for the remaining styles start at 15, past all fixed slots.
						int nextLevel = 15;
						// usedIds must already hold every fixed-slot index before this pass,
						// because the pass numbers only the styles not in it.
						for (int styleNum = 0; styleNum < styles
								.getStyleCount(); styleNum++) {
							// Example: with six styles and usedIds = {0, 2, 3}, style 1 gets 15,
							// style 4 gets 16 and style 5 gets 17. The loop counter is compared
							// with indexOfStyle results, so both must use the same numbering.
							if (!usedIds.contains(styleNum)) {
								levelByStyle.append(styleNum, nextLevel);
								nextLevel++;
							}
						}
					} else {
						// Reached when a character style exists but its index is -1.
						throw new AssertionError();
					}
				} else {
					// Reached when the sheet has no character style.
					throw new AssertionError();
				}
			} else {
				// Reached when a paragraph style exists but its index is -1.
				throw new AssertionError();
			}

		} else {
			// Reached when the sheet has no paragraph style. A null sheet fails earlier, with
			// NullPointerException on the first call to getParagraphStyle.
			throw new AssertionError();
		}
	}
}
