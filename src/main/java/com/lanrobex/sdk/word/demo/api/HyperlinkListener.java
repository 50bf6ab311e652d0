package com.lanrobex.sdk.word.demo.api;

/**
 * Receives the link targets that OliveWordView.handleLink() does not resolve to a bookmark.
 */
public interface HyperlinkListener extends OperatorListener {
	void getHyperlink(String url);
}
