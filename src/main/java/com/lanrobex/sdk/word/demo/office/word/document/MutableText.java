package com.lanrobex.sdk.word.demo.office.word.document;

import java.io.Serializable;

/**
 * Adds insert and char-level reads to ReadableText. setText is also declared by ReadOnlyText.
 */
public interface MutableText extends ReadableText, Serializable {
    void setText(CharSequence text);

    void insert(CharSequence text, int position);

    char charAt(int index);

    void getChars(int start, int end, char[] dest, int destOffset);

    String getString(int start, int end);
}
