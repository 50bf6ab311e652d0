package com.lanrobex.sdk.word.demo.office.word.document;

/**
 * The view that shows a text document and follows its edits (DocumentModel.addEditListener).
 */
public interface EditListener {
}
