package com.lanrobex.sdk.word.demo.api;

import android.util.SparseArray;

/**
 * Receives foot- and end-note text. The type constants are the keys of the SparseArray handed to
 * getNote().
 */
public interface NoteListener extends OperatorListener {
	int NOT_NOTE = 0;
	int FOOTNOTE = 1;
	int ENDNOTE = 2;

	/**
	 *<table>
	 *<tr>
	 *<td>Type</td>
	 *<td>Meaning</td>
	 *</tr>
	 *<tr>
	 *<td>{@link #NOT_NOTE}</td>
	 *<td>not a note.</td>
	 *</tr>
	 *<tr>
	 *<td>{@link #FOOTNOTE}</td>
	 *<td>the note is a
	 *<img src="../../../../drawable/footnote.png"></img>
	 * </td>
	 *</tr>
	 *<tr>
	 *<td>{@link #ENDNOTE}</td>
	 *<td>the note is a
	 *<img src="../../../../drawable/endnote.png"></img>
	 * </td>
	 *</tr>
	 *<table>
	 * 
	 * @param note
	 *            a SparseArray that includes pairs of note type and note
	 *            content
	 */
	void getNote(SparseArray<String> note);
}
