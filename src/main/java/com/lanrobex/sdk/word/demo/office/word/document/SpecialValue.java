package com.lanrobex.sdk.word.demo.office.word.document;

/**
 * Marks a text document that is split into runs (IndexedTextDocument).
 */
public interface SpecialValue {
}
