package com.lanrobex.sdk.word.demo.api;

/**
 * The host's listener, handed to OliveWordOperator. It is cast to ProgressListener,
 * CommentListener, HyperlinkListener or NoteListener when that kind of event comes.
 */
public interface OperatorListener {
}
