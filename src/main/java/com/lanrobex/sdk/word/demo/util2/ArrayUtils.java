/*
 * Holds static helpers for a lower-bound search over a sorted int range and for decoding Base64
 * bytes with Android's default flags.
 */
package com.lanrobex.sdk.word.demo.util2;

import android.util.Base64;

/**
 * Array utilities, with extended support for Android.
 */
@lint.annotation.LintSuppress("NewApi")
public class ArrayUtils {
	/**
	 * 获取第一次出现的位置
	 */
	public static int binarySearch(int[] _versions, int target, int start,
			int length) {
		// Returns the first index in [start, start + length) whose value is at least target, or
		// end if there is none; the range must be sorted ascending. With [1,3,3,5], target 3 gives
		// 1, target 4 gives 3 and target 6 gives 4.
		int end = start + length;
		int low = start - 1, high = end;
		while (high - low > 1) {
			int mid = (low + high) / 2;
			if (_versions[mid] >= target) {
				high = mid;
			} else {
				low = mid;
			}
		}

		if (high == end)
			return end;
		if (_versions[high] == target)
			return high;
		return high;
	}

	
	public static byte[] decodeBase64(byte[] base64Data) {
		byte[] imageByte = null;
		imageByte = Base64.decode(base64Data, Base64.DEFAULT);
		return imageByte;
	}
}
