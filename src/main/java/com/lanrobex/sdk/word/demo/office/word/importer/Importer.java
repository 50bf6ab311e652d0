package com.lanrobex.sdk.word.demo.office.word.importer;

import com.lanrobex.sdk.word.demo.office.word.document.LoaderListener;
import com.lanrobex.sdk.word.demo.office.word.document.TextEditor;
import com.lanrobex.sdk.word.demo.tempfiles.TempFilesManager;

import java.io.File;

/**
 * Reads a document file into a document through its facade; a DocumentController holds the one in
 * use.
 */
public interface Importer {

    /**
     * Opens the file; true when it is encrypted and a password is needed.
     */
    boolean load(File input) throws Exception;

    /**
     * Reads the content on another thread, reporting progress and the end to the listener.
     */
    void loadAsync(TempFilesManager tempFiles, TextEditor documentLoader, LoaderListener listener) throws Exception;

    void cancel();
}
