/*
 * Recomputes list-item numbers for the paragraphs of a text range. applyNumberingRange may move
 * the range back to a paragraph start, gets a box path to it, then walks paragraph by paragraph.
 * For each paragraph it moves the shared numberingCursor there and lets updateListItem set that
 * row's counters. Counters follow on from the previous item of the same list, taken from a
 * per-pass cache indexed by list id or else from a reverse box walk. Each changed paragraph's
 * range goes to the range tracker, and the cache and cursor are cleared after each pass.
 */
package com.lanrobex.sdk.word.demo.office.word.boxes.numbering;

import com.lanrobex.sdk.word.demo.office.word.props.ParagraphProperties;
import com.lanrobex.sdk.word.demo.office.word.props.PropertyType;
import com.lanrobex.sdk.word.demo.office.word.document.DocumentContext;
import com.lanrobex.sdk.word.demo.office.word.document.DocumentModel;
import com.lanrobex.sdk.word.demo.office.word.layout.box.BoxIterator;
import com.lanrobex.sdk.word.demo.office.word.layout.box.ListItemInfo;
import com.lanrobex.sdk.word.demo.office.word.layout.box.TextBox;
import com.lanrobex.sdk.word.demo.office.word.util.NumberingUtil;
import com.lanrobex.sdk.word.demo.office.util.MutableInt;

import java.util.ArrayList;
import java.util.List;

/**
 * 计算指定范围的编号
 * 
 */
public final class ListNumberLayout {

	/**
	 * Visitor that records the numbers of a row whose getListStartValue equals listId; visit
	 * returns 0 for such a row and 1 for any other.
	 */
	private static class ListItemMatcher implements BoxIteratorUtils.RowsVisitor {
		DocumentContext document;
		int listId;
		int[] counters;

		public void setDocument(DocumentContext document) {
			this.document = document;
		}

		@Override
		public int visit(TextBox rowbox) {
			final ListItemInfo listItem = rowbox.getListItemInfo();
			if (listItem != null && listId == NumberingUtil.getListStartValue(document, listItem)) {
				counters = listItem.numbers;
				return 0;
			}
			return 1;
		}

	}

	private final ListItemMatcher itemMatcher = new ListItemMatcher();
	
	private final MutableInt offsetHolder = new MutableInt();
	
	/**
	 * Moved to each paragraph by update in updateListItem; the counter helpers read its list
	 * properties, so they must run after that update.
	 */
	ParagraphProperties numberingCursor;

	public ListNumberLayout() {
		cachedCounters = new ArrayList<int[]>();
		numberingCursor = new ParagraphProperties(true);
	}

	private int[] createCounters(DocumentContext document, int listId, int level) {
		// One entry for each level from 0 to level, each seeded with getLevelTypeOf for that
		// level; e.g. level 2 gives three entries.
		int[] counters = new int[level + 1];
		for (int i = 0; i <= level; i++) {
			counters[i] = numberingCursor.getListProperties().getLevelTypeOf(i);
		}
		return counters;
	}

	private int[] findCounters(List pathes, int listId) {
		itemMatcher.listId = listId;
		BoxIteratorUtils.visitBoxesReverse(pathes, itemMatcher);
		int[] result = itemMatcher.counters;
		// Reset so that a match from this search is not returned by a later search that finds
		// nothing.
		itemMatcher.counters = null;
		return result;
	}

	/**
	 * Index is the list id and value is the counters last given to an item of that list, null
	 * where there are none yet; valid only within one pass.
	 */
	ArrayList cachedCounters;
	private int[] computeCounters(DocumentContext document, List<BoxIterator> pathes, int listId, int level) {
		int[] prevCounters = null;
		if (listId < cachedCounters.size()) {
			prevCounters = (int[]) cachedCounters.get(listId);
		}
		if (prevCounters == null) {
			prevCounters = findCounters(pathes, listId);
		}
		int[] counters = null;
		if (prevCounters != null) {
			counters = createCounters(document, listId, level);
			// Keep the prefix shared with the previous item; e.g. previous {1,3} at level 0 gives
			// {1}, and the deeper levels are dropped.
			System.arraycopy(prevCounters, 0, counters, 0, Math.min(prevCounters.length, counters.length));

			// Increment only when this level existed in the previous item: previous {1,3} gives
			// {1,4} at level 1 and {2} at level 0, while at level 2 the new third entry keeps its
			// seed.
			if (level < prevCounters.length) {
				/* increase level position */
				counters[level] += 1;
				/* Max value */
				int maxValue = numberingCursor.getListProperties().getTabIndent();
				// A positive getTabIndent acts as the upper limit; past it the counter is reset to
				// getLevelType.
				if (maxValue > 0 && counters[level] > maxValue) {
					counters[level] = numberingCursor.getListProperties().getLevelType();
				}
			}
		}
		if (counters == null) {
			counters = createCounters(document, listId, level);
		}
		/* cache the counters */
		int curSize = cachedCounters.size();
		if (listId < curSize) {
			cachedCounters.set(listId, counters);
		} else {
			// Pad with nulls so counters lands at index listId; e.g. size 2 and listId 4 add two
			// nulls, then counters goes to index 4.
			for (int i = 0; i < listId - curSize; i++) {
				cachedCounters.add(null);
			}
			cachedCounters.add(counters);
		}
		return counters;
	}

	private boolean updateListItem(DocumentModel documentModel, TextBox rowbox, int paraBeginning, List<BoxIterator> pathes) {
		boolean changed = false;
		numberingCursor.update(documentModel.getDocument(), documentModel, paraBeginning);
		int listId = numberingCursor.getListIndex();
		// A result of -1 counts as a change only if the row had list info to remove.
		if (listId == -1) {
			// paragraph is not part of a list
			changed = (rowbox.getListItemInfo() != null);
			rowbox.setListItemInfo(null);
		} else {
			int rawListId = numberingCursor.getRawListId();
			int level = numberingCursor.getRawListLevel();
			int[] counters = computeCounters(documentModel.getDocument(), pathes, listId, level);
			ListItemInfo listItem = rowbox.getListItemInfo();
			if (listItem == null) {
				listItem = new ListItemInfo();
			}
			// Changed when the length, the stored rawListId or any number differs from the item's
			// current state.
			if (listItem.numbers == null || listItem.numbers.length != counters.length || listItem.level != rawListId) {
				changed = true;
			} else {
				for (int i = 0; i < counters.length; i++) {
					if (counters[i] != listItem.numbers[i]) {
						changed = true;
						break;
					}
				}
			}
			// The item shares the array now held in the cache; later calls build fresh arrays, so
			// this one is not altered afterwards.
			listItem.numbers = counters;
			listItem.level = rawListId;
			rowbox.setListItemInfo(listItem);
		}
		return changed;
	}
	/**
	 * 重新计算列表编号
	 */
	private boolean applyNumberingRange(DocBoxesModel documentboxesmodel, int start, int length) {
		// end is taken from the caller's start, before start may be moved back.
		int end = start + length;
		boolean changed = false;
		DocumentModel documentModel = documentboxesmodel.textDocument;
		int paraStart = documentModel.countElementsAt(start, PropertyType.paragraphProperties);
		int firstLineLength = documentModel.countToEnd(start, PropertyType.paragraphProperties);
		// When the range runs past its first paragraph, start moves back to that paragraph's
		// beginning and firstLineLength grows to match; e.g. start 10, length 30, paragraph at 5
		// with 8 left gives start 5 and length 13.
		if (firstLineLength < length) {
			firstLineLength += start - paraStart;
			start = paraStart;
		}
		List<BoxIterator> pathes = documentboxesmodel.getOffsetPath(start, offsetHolder);
		if (pathes.size() < 1) {
			return false;
		}
		// Offset of start inside the first box, filled in by getOffsetPath; reported ranges start
		// at the block's beginning.
		final int skipLen = offsetHolder.value;
		itemMatcher.setDocument(documentModel.getDocument());
		//顶层box,行块开始就是段落开始
		boolean modified = false;
		// The first row is updated only when start lies on a paragraph beginning.
		if (paraStart == start) {
			modified = updateListItem(documentModel, (TextBox) pathes.get(pathes.size() - 1).getCurrentBox(), start, pathes);
		}
		final int firstBlockStart = start - skipLen;
		firstLineLength += skipLen;
		if (modified) {
			documentboxesmodel.rangeTracker.addRange(firstBlockStart, firstLineLength);
			changed = true;
		}
		int realLength = firstLineLength;
		paraStart = firstBlockStart + firstLineLength;
		// Each turn moves the path past the previous paragraph and updates the next row, then
		// takes that paragraph's length from the cursor's inclusive end position.
		while (paraStart < end) {
			BoxIteratorUtils.takeLength(pathes, realLength);
			modified = updateListItem(documentModel, (TextBox) pathes.get(pathes.size() - 1).getCurrentBox(), paraStart, pathes);
			realLength = numberingCursor.getEndPos() - paraStart + 1;
			if (modified) {
				documentboxesmodel.rangeTracker.addRange(paraStart, realLength);
				changed = true;
			}
			paraStart += realLength;
		}
		cachedCounters.clear();
		return changed;
	}

	/**
	 * Recomputes the list numbering of the given range.
	 * 
	 * @return whether any list item changed
	 */
	public boolean updateNumbering(DocBoxesModel documentboxesmodel, int start, int length) {
		boolean changed = applyNumberingRange(documentboxesmodel, start, length);
		this.numberingCursor.clear();
		return changed;
	}

}
