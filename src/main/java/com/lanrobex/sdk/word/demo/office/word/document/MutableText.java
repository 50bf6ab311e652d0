package com.lanrobex.sdk.word.demo.office.word.document;

import java.io.Serializable;

/**
 * Character store behind the text pieces: appends at the end and reads chars back. getString
 * takes a start and a count.
 */
public interface MutableText extends ReadableText, Serializable {
    void append(CharSequence text);

    void appendFrom(CharSequence text, int offset);

    char charAt(int index);

    void getChars(int start, int end, char[] dest, int destOffset);

    String getString(int start, int length);
}
