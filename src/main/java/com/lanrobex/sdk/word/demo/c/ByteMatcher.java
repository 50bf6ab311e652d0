/*
 * Tests whether the bytes of a search term occur in a content array starting at a given index.
 */
package com.lanrobex.sdk.word.demo.c;

public class ByteMatcher {
	public static boolean matchAt(final byte[] content, final byte[] searchTerm, final int startIdx) {
		final boolean ret = (startIdx < content.length);
		
		final byte[] c = new byte[content.length];
		final byte[] p = new byte[searchTerm.length];
		
		System.arraycopy(content, 0, c, 0, content.length);
		System.arraycopy(searchTerm, 0, p, 0, searchTerm.length);

		// Comparison stops at whichever array ends first, so only the overlapping bytes must
		// agree; a start index past the end gives false.
		for (int i = 0; startIdx + i < content.length && i < searchTerm.length; i++) {
			if (c[i + startIdx] != p[i]) {
				return false;
			}
		}
		
		return ret;
	}
}
