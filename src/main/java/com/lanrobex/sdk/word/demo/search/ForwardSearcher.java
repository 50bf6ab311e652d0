/*
 * Finds successive occurrences of a pattern range inside a text range using Boyer–Moore.
 * setPatternRange sizes the two int tables to patternLength + 1, then rebuilds the last-occurrence
 * map, the border table and the shift table. setTextRange resets pos to the range start. findNext
 * compares the pattern right to left at pos and moves pos past each match, so repeated calls walk
 * forward through the text.
 */
package com.lanrobex.sdk.word.demo.search;

import android.util.SparseIntArray;

import com.lanrobex.sdk.word.demo.util.IntArrayList;

/**
 * Boyer–Moore 正向搜索.
 */
public class ForwardSearcher {
	protected CharSequence text;
	protected CharSequence pattern;

	// start index of pattern, inclusive
	protected int patternStart;
	// end index of pattern, exclusive
	protected int patternEnd;

	protected int textEnd;

	protected int patternLength;

	protected SparseIntArray lastOccurrence = new SparseIntArray();

	protected IntArrayList borderTable;
	protected IntArrayList shiftTable;

	protected int pos;

	public ForwardSearcher() {
	}

	private void buildLastOccurrence() {
		lastOccurrence.clear();

		for (int i = patternStart; i < patternEnd; i++) {
			char c = pattern.charAt(i);
			// Stores one past the index of each char's rightmost occurrence; SparseIntArray.get
			// returns 0 for chars absent from the pattern.
			lastOccurrence.put(c, i + 1);
		}
	}

	private void buildTables() {
		buildLastOccurrence();
		buildBorderTable();
		buildShiftTable();
	}

	private void buildBorderTable() {
		int i = patternLength;
		int j = i + 1;
		// Records, for each suffix start i, the start j of its widest border, and sets shiftTable
		// entries where a mismatch shows the border cannot widen; for "abab" borderTable ends as
		// [2,3,4,4,5].
		borderTable.set(i, j);

		while (i > 0) {
			if (j > patternLength
					|| pattern.charAt(patternStart + i - 1) == pattern.charAt(patternStart + j - 1)) {
				i--;
				j--;
				borderTable.set(i, j);
			} else {
				if (shiftTable.get(j ) == 0)
					shiftTable.set(j , j - i);
				j = borderTable.get(j);
			}
		}
	}

	private void buildShiftTable() {
		int j = borderTable.get(0);

		// Fills the shift entries still at zero with the widest whole-pattern border shift, moving
		// to the next border once i reaches it; for "abab" the final shiftTable is [2,2,2,4,1].
		for (int i = 0; i <= patternLength; i++) {
			if (shiftTable.get(i ) == 0)
				shiftTable.set(i, j);
			if (i == j)
				j = borderTable.get(j);
		}
	}

	public int findNext() {
		int idx = -1;
		while (pos <= textEnd - patternLength) {
			int j = patternLength - 1;
			for (; j >= 0; j--) {
				if (pattern.charAt(j + patternStart) != text.charAt(j + pos)) {
					break;
				}
			}

			if (j < 0) {
				idx = pos;
				// After a full match pos moves by shiftTable[0], the pattern's period, so
				// overlapping hits are found: "abab" in "ababab" reports 0, then 2.
				pos += shiftTable.get(0);
				break;
			} else {
				// On a mismatch at j, moves by the larger of the good-suffix shift and the
				// bad-character shift.
				pos += Math.max(shiftTable.get(j + 1), j
						- lastOccurrence.get(text.charAt(j + pos)));
			}
		}
		return idx;
	}

	public CharSequence getPattern() {
		return pattern;
	}

	public void setPattern(CharSequence p) {
		setPatternRange(p, 0, p.length());
	}

	public void setPatternRange(CharSequence p, int start, int end) {
		pattern = p;
		patternStart = start;
		patternEnd = end;
		patternLength = end - start;

		int shiftTableSize = patternLength + 1 ;

		if (borderTable == null)
			borderTable = new IntArrayList(shiftTableSize);
		borderTable.setSize(shiftTableSize);
		// Reused tables are zeroed because the table builders only fill entries that are still 0.
		if (shiftTable != null) {
			shiftTable.setSize(shiftTableSize);
			for (int i = shiftTableSize; i-- > 0;) {
				shiftTable.set(i, 0);
			}
		} else {
			shiftTable = new IntArrayList(shiftTableSize);
			shiftTable.setSize(shiftTableSize);
		}

		buildTables();
	}

	public void setPosition(int pos) {
		this.pos = pos;
	}

	public void setText(CharSequence text) {
		setTextRange(text, 0, text.length());
	}

	public void setTextRange(CharSequence text, int start, int end) {
		this.text = text;
		pos = start;
		textEnd = end;
	}

}
