/*
 * String helpers: literal replace-all with optional case folding and a hit count, plus URI parsing
 * that tolerates null.
 */
package com.lanrobex.sdk.word.demo.util2;

import android.net.Uri;

import com.lanrobex.sdk.word.demo.office.util.MutableInt;

public class StringUtils {

    public static String replaceAll(String str, String replace, String replacement, boolean caseSensitive, MutableInt count) {
        String x = str;
        String y = replace;

        int c = 0;
        int n = replace.length();
        int idx = 0;

        // Case-insensitive search runs on lowercased copies, while slices are cut from the
        // original str using those indices; "aXa" with "x" and "-" gives "a-a" and a count of 1.
        if (!caseSensitive) {
            x = x.toLowerCase();
            y = y.toLowerCase();
        }

        StringBuilder sb = new StringBuilder();
        int pos = 0;
        // An empty replace string skips the loop and returns str unchanged with a count of 0.
        while (idx != -1 && n > 0) {
            pos = idx;
            idx = x.indexOf(y, idx);
            if (idx != -1) {
                sb.append(str.subSequence(pos, idx));
                sb.append(replacement);
                idx += n;
                c++;
            }
        }
        sb.append(str.subSequence(pos, str.length()));

        if (count != null)
            count.value = c;
        return sb.toString();
    }

    public static Uri parseUri(String path) {
        Uri uri = null;
        if (path != null) {
            uri = Uri.parse(path);
        }
        return uri;
    }
}
