package com.lanrobex.sdk.word.demo.office.word.document;

/**
 * Receives the progress and the end of a document load: exactly one of finished, canceled or
 * finishedWithError ends it.
 */
public interface LoaderListener {
	/**
	 * @param progress thousandths of the file read so far
	 */
	void notifyLoad(int progress);

	boolean finished();

	void canceled();

	void finishedWithError(Throwable throwable);

	/**
	 * The password for an encrypted file, or null.
	 */
	String providePassword();
}
