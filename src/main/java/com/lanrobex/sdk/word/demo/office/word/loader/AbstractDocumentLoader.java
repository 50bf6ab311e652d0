/*
 * Base class for document loaders that parse a file either synchronously through load, which
 * delegates to doLoad, or on a background thread through loadAsync. loadAsync needs a file set
 * earlier by load, prepare or prepareWithListener, then runs run(), which calls parseContent,
 * reports finished, canceled or error to the listener, and finally releases the editor and
 * listener. Cancellation sets a synchronized flag and invokes the close hook. currentPath is
 * static and shared by every loader in the process.
 */
package com.lanrobex.sdk.word.demo.office.word.loader;

import com.lanrobex.sdk.word.demo.office.ooxml.OperationCanceledException;
import com.lanrobex.sdk.word.demo.office.word.document.LoaderListener;
import com.lanrobex.sdk.word.demo.office.word.document.TextEditor;
import com.lanrobex.sdk.word.demo.tempfiles.LoadAbortedException;
import com.lanrobex.sdk.word.demo.tempfiles.TempFilesManager;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

import org.xml.sax.SAXException;

public abstract class AbstractDocumentLoader implements Loadable, Serializable, Runnable {

	private static final long serialVersionUID = 3646484490267571133L;
	/**
	 * Transient fields are skipped by serialization, so after deserialization only data, name and
	 * the two flags keep their values.
	 */
	protected transient File file;
    private transient boolean canceled;

    protected transient TextEditor documentLoader;
    protected transient LoaderListener listener;
    protected transient String contentType;
    protected transient TempFilesManager tempFiles;

    static String currentPath = "";
    public static void resetPath() {
        currentPath = "";
    }
    public static String getPath() {
        return currentPath;
    }

    protected byte[] data;
	protected String name;
	protected boolean passwordRequired;
	protected boolean encrypted;

	/**
	 * The flag is set under the same lock isCanceled uses; an IOException from close is only
	 * printed.
	 */
	public void cancel() {
		synchronized (this) {
			canceled = true;
			try {
				close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Allowed once per instance and only with a non-null file, otherwise AssertionError; the
	 * result, also stored in passwordRequired, comes from doLoad.
	 */
	public final boolean load(File file) throws Exception {
		if (this.file == null && file != null) {
			this.file = file;
			passwordRequired = doLoad();
			return passwordRequired;
		} else {
			throw new AssertionError();
		}
	}

	protected abstract boolean doLoad() throws Exception;

    public void releaseResources() throws Exception {
        documentLoader = null;
        listener = null;
    }

    protected void close() throws IOException {
    }

	protected abstract void parseContent() throws Exception;

	public void loadAsync(TempFilesManager tempFiles, TextEditor documentLoader, LoaderListener listener) {
		// Requires a file set earlier by load, prepare or prepareWithListener, and no loader
		// still attached. A listener set by prepare is replaced by the one passed here.
		if (this.file == null || this.documentLoader != null) {
			throw new AssertionError();
		}

		// Both the editor and listener are mandatory; tempFiles may be null.
		if (documentLoader == null || listener == null) {
			throw new AssertionError();
		}

		this.documentLoader = documentLoader;
		this.listener = listener;
		this.tempFiles = tempFiles;

		// Returns at once; parsing and all listener callbacks happen on the new thread.
		new Thread(this).start();

	}

	/**
	 * One-time setup: fails if a file is already set or if file or listener is null.
	 */
	public void prepare(File file, TempFilesManager tempFiles, LoaderListener listener) throws Exception {
		if (this.file != null) {
			throw new AssertionError();
		}

		if (file == null || listener == null) {
			throw new AssertionError();
		}

		this.file = file;
		this.tempFiles = tempFiles;
		this.listener = listener;
	}

	public boolean isCanceled() {
		synchronized (this) {
			return canceled;
		}
	}

	public void onBeforeLoad() {

	}

	/**
	 * Forwarded only while a listener is attached; after releaseResources, progress is dropped.
	 */
	public void onProgress(int progress) {
		if (listener != null) {
			listener.notifyLoad(progress);
		}
	}

	public void onAfterLoad() {

	}

	public void run() {
        try {
            parseContent();
            if (listener != null) {

            }
            listener.finished();
        } catch (Throwable e) {
            Throwable parsedException = e;
            if (listener != null) {
                // unwrap the causes of wrapping exceptions
                while(parsedException instanceof SAXException && parsedException.getCause() != null) {
                	parsedException = parsedException.getCause();
                }
                while(parsedException instanceof RuntimeException && parsedException.getCause() != null) {
                	parsedException = parsedException.getCause();
                }

                if (parsedException instanceof OperationCanceledException || parsedException instanceof LoadCanceledException || parsedException instanceof LoadAbortedException) {
                    listener.canceled();
                } else {
                    listener.finishedWithError(parsedException);
                }
            }
            // The stack trace is printed whether the listener is told of a cancel or an error.
            parsedException.printStackTrace();
        }
        try {
            // Runs after both success and failure, dropping the editor and listener.
            releaseResources();
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

    public void setPath(String path) {
        // Compares references, so only the identical string object returns early; any other value
        // replaces the path shared by all loaders.
        if (currentPath == path) {
            return;
        }
        currentPath = path;
    }

    /**
     * Unlike prepare, this does not check whether a file is already set; passwordRequired becomes
     * true whenever the listener supplies a non-null password.
     */
    public void prepareWithListener(File input, LoaderListener listener) throws Exception {
        if (input != null && listener != null) {
            file = input;
            this.listener = listener;
            passwordRequired = listener.providePassword() != null ? true : false;
        } else {
            throw new AssertionError();
        }
    }
}
