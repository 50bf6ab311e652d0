/*
 * Android input filter that removes every private-use character, the range the document's mark
 * characters live in, from text being entered into a field.
 */
package com.lanrobex.sdk.word.demo.office.word.document;

import android.text.InputFilter;
import android.text.Spanned;

public class SpecialCharFilter implements InputFilter {
	private static SpecialCharFilter instance = null;

	public static SpecialCharFilter getInstance() {
		if (instance == null) {
			instance = new SpecialCharFilter();
		}
		return instance;
	}

	private SpecialCharFilter() {
	}

	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		StringBuilder result = null;
		int copyFrom = start;

		for (int index = start; index < end; ++index) {
			if (ControlChars.isPrivateUse(source.charAt(index))) {
				if (result == null) {
					// At least one char is dropped, so end - start - 1 is enough capacity.
					result = new StringBuilder(end - start - 1);
				}

				result.append(source, copyFrom, index);
				copyFrom = index + 1;
			}
		}

		if (result != null) {
			result.append(source, copyFrom, end);
		}

		return result;
	}
}
