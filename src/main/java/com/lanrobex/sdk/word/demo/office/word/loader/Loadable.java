/*
 * Contract for an importer that loads a file either synchronously through load or, after prepare
 * or prepareWithListener supplies the file and listener, on a background thread through loadAsync,
 * with cancel and progress queries.
 */
package com.lanrobex.sdk.word.demo.office.word.loader;

import com.lanrobex.sdk.word.demo.office.word.document.LoaderListener;
import com.lanrobex.sdk.word.demo.office.word.document.TextEditor;
import com.lanrobex.sdk.word.demo.office.word.importer.Importer;
import com.lanrobex.sdk.word.demo.tempfiles.TempFilesManager;

import java.io.File;

public interface Loadable extends Importer {

    boolean load(File input) throws Exception;

    void loadAsync(TempFilesManager tempFiles, TextEditor documentLoader, LoaderListener listener) throws Exception;

    void cancel();

    int getProgress();

    void prepare(File input, TempFilesManager tempFiles, LoaderListener listener) throws Exception;

    void prepareWithListener(File input, LoaderListener listener) throws Exception;
}
