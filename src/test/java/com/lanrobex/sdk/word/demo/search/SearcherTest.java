/*
 * Drives a BackwardSearcher, alone or wrapped in SearcherWrapper, through setPattern, setText and
 * setPosition, then calls findNext or findPrevious and checks the match indexes. A fresh position
 * acts as a cursor: findNext returns a match starting at or after it, and findPrevious returns one
 * starting before it. After a hit, findNext resumes one character past that hit, so overlapping
 * matches are found, while findPrevious looks only before it. Either call gives -1 when nothing is
 * left.
 */
package com.lanrobex.sdk.word.demo.search;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The searchers as WordView drives them: text set, a position, then findNext or findPrevious. */
@RunWith(RobolectricTestRunner.class)
public class SearcherTest {
	/**
	 * Matches of "abc" start at 0, 5, 9 and 15; the "ab" at 12 is cut short by a space, and the
	 * text is 18 characters long.
	 */
	private static final String TEXT = "abc xabc abcab abc";

	/**
	 * Each searcher built here is a BackwardSearcher, used for both findNext and findPrevious.
	 */
	private static TextSearcher searcher(String pattern, String text, int pos) {
		TextSearcher s = new BackwardSearcher();
		s.setPattern(pattern);
		s.setText(text);
		s.setPosition(pos);
		return s;
	}

	@Test
	public void forwardFindsEveryMatchInOrderThenNone() {
		TextSearcher s = searcher("abc", TEXT, 0);
		assertEquals(0, s.findNext());
		assertEquals(5, s.findNext());
		assertEquals(9, s.findNext());
		assertEquals(15, s.findNext());
		assertEquals(-1, s.findNext());
	}

	@Test
	public void forwardFindsOverlappingMatches() {
		TextSearcher s = searcher("aa", "aaa", 0);
		assertEquals(0, s.findNext());
		assertEquals(1, s.findNext());
		assertEquals(-1, s.findNext());
	}

	@Test
	public void backwardFindsMatchesBeforeThePositionFromTheEnd() {
		TextSearcher s = searcher("abc", TEXT, TEXT.length());
		assertEquals(15, s.findPrevious());
		assertEquals(9, s.findPrevious());
		assertEquals(5, s.findPrevious());
		assertEquals(0, s.findPrevious());
		assertEquals(-1, s.findPrevious());
	}

	@Test
	public void backwardFromAMatchSkipsIt() {
		// A match starting exactly at the position is not found backward; only one beginning
		// before it is.
		assertEquals(5, searcher("abc", TEXT, 9).findPrevious());
	}

	@Test
	public void directionsCanAlternate() {
		TextSearcher s = searcher("abc", TEXT, 6);
		assertEquals(9, s.findNext());
		// From the hit at 9, searching back gives 5, and searching forward from 5 reaches 9 again.
		assertEquals(5, s.findPrevious());
		assertEquals(9, s.findNext());
	}

	@Test
	public void patternAtTheVeryStartAndEnd() {
		assertEquals(0, searcher("abc", TEXT, 0).findNext());
		assertEquals(15, searcher("abc", TEXT, 15).findNext());
		assertEquals(0, searcher("abc", TEXT, 1).findPrevious());
	}

	@Test
	public void noMatch() {
		assertEquals(-1, searcher("abd", TEXT, 0).findNext());
		assertEquals(-1, searcher("abd", TEXT, TEXT.length()).findPrevious());
		// Without the wrapper, matching is case-sensitive.
		assertEquals(-1, searcher("ABC", TEXT, 0).findNext());
	}

	@Test
	public void caseFoldedWrapperMatchesAnUpperCasePatternInAnyCase() {
		// Wrapped, the upper-case pattern finds "aBc" at 0 and "AbC" at 5; position 8 is the end
		// of the text.
		TextSearcher s = new SearcherWrapper(new BackwardSearcher());
		s.setPattern("ABC");
		s.setText("aBc xAbC");
		s.setPosition(0);
		assertEquals(0, s.findNext());
		assertEquals(5, s.findNext());
		s.setPosition(8);
		assertEquals(5, s.findPrevious());
	}
}
