/*
 * Owns the document's text as two file-backed buffers in temporary files named from docId: the
 * original text and, for editable documents only, an edited copy. The buffers' file handles do not
 * survive serialization, so reattachFiles reopens the existing files and hands them back to the
 * buffers.
 */
package com.lanrobex.sdk.word.demo.office.word.document2;

import com.lanrobex.sdk.word.demo.office.word.document.MutableText;
import com.lanrobex.sdk.word.demo.tempfiles.TempFilesManager;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;

public class TextStorage implements Serializable {
	private static final long serialVersionUID = 8171013105398445961L;
	private static final String ORIGINAL_FILE_NAME = "textOri.bin";
	private static final String EDIT_FILE_NAME = "textEdit.bin";
	MutableText editText;
	MutableText originalText;

	public TextStorage(TempFilesManager tempFiles, String docId, boolean editable) throws IOException {
		originalText = new FileTextBuffer(tempFiles.openFile(docId + ORIGINAL_FILE_NAME));
		if (editable)
			editText = new FileTextBuffer(tempFiles.openFile(docId + EDIT_FILE_NAME));
	}

	public void flush() throws IOException {
		((FileTextBuffer) originalText).flush();
		if (editText != null)
			((FileTextBuffer) editText).flush();
	}

	public MutableText getEditText() {
		return editText;
	}

	public MutableText getOriginalText() {
		return originalText;
	}

	public void reattachFiles(TempFilesManager tempFiles, String docId, boolean editable) throws IOException {
		RandomAccessFile file = tempFiles.openExistingFile(docId + ORIGINAL_FILE_NAME);
		((FileTextBuffer) originalText).setFile(file);
		// The edit file is reattached only when editable is true, mirroring the constructor, which
		// creates editText only in that case.
		if (editable) {
			file = tempFiles.openExistingFile(docId + EDIT_FILE_NAME);
			((FileTextBuffer) editText).setFile(file);
		}
	}
}
