package com.lanrobex.sdk.word.demo.api;

import java.util.ArrayList;

/**
 * Receives the comments at the touched place from OliveWordView.dispatchComments().
 */
public interface CommentListener extends OperatorListener {
	/**
	 * @param comments
	 *            one {title, comment text} pair per comment
	 */
	void getComment(ArrayList<String[]> comments);
}
