package com.lanrobex.sdk.word.demo.office.word.document;

/**
 * Builder of one story of a document (main text, headers, footnotes...): the
 * {@link EditActions} that a loader writes the story's text and properties into.
 */
public interface ParagraphStyle extends EditActions {
}
