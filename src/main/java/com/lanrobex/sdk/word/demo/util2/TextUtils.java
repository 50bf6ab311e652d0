/*
 * Character-scanning helpers for whitespace, spaces, tabs and a fixed range of CJK ideograph code
 * units.
 */
package com.lanrobex.sdk.word.demo.util2;

public class TextUtils {

    /**
     * Returns the index of the whitespace in the given text, or -1.
     */
    public static int indexOfWhitespace(CharSequence text, int start) {
        int length = text.length();
        int i = start;
        char c;
        // The first char is read before any bounds test, so start must be a valid index into
        // non-empty text; only space, tab and newline count as whitespace.
        do {
            c = text.charAt(i);
            if ((c == ' ') || (c == '\t') || (c == '\n')) {
                return i;
            }
        } while (++i < length);

        return -1;
    }

    public static int indexOfSpaceOrTab(String text, int start) {
        int spaceIdx = text.indexOf(' ', start);
        int tabIdx = text.indexOf('\t', start);
        // Takes the nearer of the two hits: for "a\tb c" from 0, spaceIdx 3 and tabIdx 1 give 1.
        if (spaceIdx != -1) {
            if (tabIdx != -1) {
                return Math.min(spaceIdx, tabIdx);
            } else {
                return spaceIdx;
            }
        } else {
            if (tabIdx != -1) {
                return tabIdx;
            } else {
                return -1;
            }
        }
    }

    private static boolean isCjkChar(char c) {
        // Tests one UTF-16 code unit against an inclusive range, so characters outside the Basic
        // Multilingual Plane never match.
        if (c >= 0x4E00 && c <= 0x9FA5) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isSpaceOrTab(char c) {
        if (c == ' ' || c == '\t') {
            return true;
        } else {
            return false;
        }
    }
}
