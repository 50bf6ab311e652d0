/*
 * Receives document text change notifications: a full clear, or an update, deletion or insertion
 * given as position and length.
 */
package com.lanrobex.sdk.word.demo.office.word.document;

public interface ChangeListener {
	void onStart();
	
	void notifyCleared();
	
	void notifyUpdated(int position, int length);

	void notifyDeleted(int position, int length);

	void notifyInserted(int position, int length);
	
	void onEnd();
}
