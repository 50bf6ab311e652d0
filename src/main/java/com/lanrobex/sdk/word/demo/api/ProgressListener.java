package com.lanrobex.sdk.word.demo.api;

/**
 * Receives the load progress that OliveWordOperator.notifyLoad passes on.
 */
public interface ProgressListener extends OperatorListener {
	/**
	 * @param progress
	 *            thousandths of the file read so far
	 */
	void notifyProgress(int progress);
}
