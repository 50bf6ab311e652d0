package com.lanrobex.sdk.word.demo.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.lanrobex.sdk.word.demo.tempfiles.TempFilesManager;
import com.lanrobex.sdk.word.demo.tempfiles.TempFiles;
import com.lanrobex.sdk.word.demo.util2.DefaultImage;
import com.lanrobex.sdk.word.demo.office.error.ErrorReporter;
import com.lanrobex.sdk.word.demo.office.word.ImageLoader;
import com.lanrobex.sdk.word.demo.office.word.loader.FormatDetector;
import com.lanrobex.sdk.word.demo.office.word.importer.Importer;
import com.lanrobex.sdk.word.demo.office.word.styles.DocumentConverter;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.DocxImporter;
import com.lanrobex.sdk.word.demo.office.word.loader.text.PlainTextLoader;
import com.lanrobex.sdk.word.demo.office.word.document2.RangesTree;
import com.lanrobex.sdk.word.demo.office.word.model.text.DocumentController;
import com.lanrobex.sdk.word.demo.office.word.model.ImportListener;
import com.lanrobex.sdk.word.demo.office.word.props.ElementProperties;
import com.lanrobex.sdk.word.demo.office.word.document.DocumentModel;

import java.io.File;
import java.util.ArrayList;

/**
 * Wraps the view, the document controller and the importer. Call the constructor, then init(),
 * then start(); as ImportListener it receives the load callbacks.
 */
public class OliveWordOperator implements ImportListener { 

	private boolean encrypted = false;
	private Uri fileUri;
	private DocumentController controller;
	private Activity activity;
	private OliveWordView view;
	
	private boolean finishedFlag = false;
	private String password;
	private TempFilesManager packageDir;
	OperatorListener listener;
	/**
	 * Shared by all operators. OliveWordView reads it in its own constructor, so the view captures
	 * whichever loader is current when it is created.
	 */
	static ImageLoader imageLoader;
	Importer importer;
	
	/**
	 * @param act
	 *            
	 * @param operImpler
	 *            a OperatorListener subClass 
	 */
	public OliveWordOperator(Activity act, OperatorListener operImpler) {
		activity = act;
		listener = operImpler;
		// The first operator builds the loader around the decoded default image. Later ones reuse
		// it after reset(), until release() clears it.
		if (imageLoader == null)
		    {
			imageLoader = new ImageLoader(BitmapFactory.decodeByteArray(( (DefaultImage.data) ), 0, ( (DefaultImage.data) ).length));
		    }
		else
		    {
			imageLoader.reset();
		    }
	}
	
	/**
	 * count the specified document information. You can get the count of CHK,
	 * word, token, line, section from the returned value. The value length is
	 * five, the 0 index corresponds to CHK count, the 1 corresponding word, and
	 * others should be obvious.
	 * 
	 * @return 
	 *         long[5]
	 */
	public long[] documentStatic() {
		
		return view.collectStatistics();
	}
	
	/**
	 * find next appearance of the searched text, which is external set by
	 * calling setSearchPattern method
	 * 
	 * @return true if found, and no dialog popup.
	 */
	public boolean findNext() {
		return view.findNext();
	}
	
	/**
	 * find previous appearance of the searched text, which is external set by
	 * calling setSearchPattern method
	 * 
	 * @return true if found, and no dialog popup.
	 */
	public boolean findPrev() {
		return view.findPrev();
	}
	
	/**
	 * marks loading as finished.
	 */
	public boolean finished() {
		finishedFlag = true;
		return true;
	}
	
    public void finishSearching() {
	
	view.finishSearching();
    }

    /**
     * get the current zoom.
     * 
     * @return current zoom
     */
    public float getZoom() {

	return view.getZoom();
    }

	/**
	 * @param bookmark	
	 *            
	 *            Use {@link #hasBookmark()} and {@link #listBookmarks()}
	 *            may be valuable to use this method.
	 */
	public void goToBookmark(String bookmark) {
		view.goToBookmark(bookmark);
	}
	
	public void GoToBottom() {
		view.GoToBottom();
	}
	
	public void GoToTop() {
		view.GoToTop();
	}

	/**
	 * @return whether the document has bookmarks.
	 */
	public boolean hasBookmark() {
		
			return view.hasBookmark();
	}
	
	/**
	 * it should be called before any setting and operation is needed to call.
	 */
	public void init(OliveWordView OlWdview, Uri ufilUri) throws Exception {
		
		// The temp package directory is created only for a non-null uri. The controller below is
		// given packageDir, so it needs this step.
		if (ufilUri != null)
		{
			TempFilesManager tempPackage = TempFiles.createTempDir(activity, 
					ufilUri.getPath());

			String tempDirPath = tempPackage.getDir().getPath();
			packageDir = TempFiles.openDir(tempDirPath);
			fileUri = ufilUri;
		}
		
		view = OlWdview;
		view.setListener(listener);
		
		// The format is chosen from the file path alone; no uri is an unrecognized format.
		FormatDetector.FileFormat format = ufilUri == null ? FormatDetector.FileFormat.UNKNOWN
				: FormatDetector.detectFormatWithHint(null, ufilUri.getPath());
		
		switch (format)
		    {
		case DOC: 
		importer = new DocumentConverter();
		break;
		case DOCX:
		importer = new DocxImporter();
		break;
		case PLAIN_TEXT:
		// use preference to determine encoding
		SharedPreferences pref = activity.getSharedPreferences("char_encoding_settings", Context.MODE_PRIVATE);
		// Plain text is read in the charset saved under "char_encoding", or GBK if none is saved.
		String charset = pref.getString("char_encoding", "GBK");
		importer = new PlainTextLoader(charset);
		break;
		// On an unrecognized format this returns before a controller or importer is made for this
		// file. start() needs init() to have run to the end.
		default:
		ErrorReporter.showErrorPage(activity, "file format not recognized!");
		if (controller != null)
		    {
		    controller.setImporter((Importer) null);
		    }
		return;
		    }
		
		// The importer must be attached before the view receives the document model that the
		// controller exposes.
		controller = new DocumentController(packageDir, true);
		controller.setImporter(importer);
		
		DocumentModel textDocument = controller.getInfoSource();
		view.setDocument(textDocument, controller);
		// load() only reports whether the file is encrypted. Check isEncrypted() before start() to
		// decide whether a password is needed.
		encrypted = importer.load(new File(ufilUri.getPath()));
	}

	/**
	 * @return whether the document is encrypted.
	 */
	public boolean isEncrypted() {
		return encrypted;
	}

	/**
	 * @return 
	 *         an ArrayList for bookmarks, and provides method to get the
	 *         bookmark.
	 */
	public ArrayList<String> listBookmarks() {
		// Returns null, not an empty list, when hasBookmark() is false.
		ArrayList<String> list = null;

		
		if (hasBookmark()) {
			list = new ArrayList<String>();
			for (RangesTree.Range bookmark : view.getBookmarks()) {
				// Each bookmark name is property 400 of its range, or "" if absent.
				list.add(((ElementProperties) bookmark.getProps()).getString(400, ""));
			}
		}

		return list;
	}

	/**
	 * @return the password
	 */
	public String providePassword() {
		return password;
	}
	
	/**
	 * set the initial searched text
	 * 
	 * @param searchedText
	 * @param caseSensitive
	 */
	public boolean setSearchPattern(String searchedText, int caseSensitive) {
		// Always starts a forward search; caseSensitive is passed through unchanged.
		return view.search(searchedText, caseSensitive, true);
	}
	
	/**
	 * set zoom
	 * 
	 * @param z
	 *            The rate of the magnification, such as the value 2 that is
	 *            tantamount to twofold magnification.
	 * 
	 * @return current zoom
	 */
	public float setZoom(float z) {
		// The factor is relative to the current zoom: a zoom of 1.5 with z = 2 becomes 3.0.
		view.setZoom(view.getZoom()*z);
		return view.getZoom();
	}

	/**
	 * start loading the document, this method should be called after
	 * <code>init()</code>.
	 * 
	 * @param encry
	 *            if true, pw is kept and returned by providePassword().
	 * @throws Exception 
	 */
	public void start(boolean encry, String pw) throws Exception {

			
			if (encry) {
				password = pw;
			}
			// start load file async, through the listener, the loading progress
			// can be listened.
			importer.loadAsync(packageDir, controller.getFacade(), this);
	}
	 
	/**
	 * Clean up resources and clear the images.
	 */
	public void release() {
		
			if (controller != null) {
				Importer importer = controller.getImporter();
				if (importer != null) {
					importer.cancel();
				}
			}
			// Clearing the shared loader makes the next operator build a fresh one.
			imageLoader = null;
			view.release();
	}
	/**
	 * load is canceled
	 */
	public void canceled() {
		release();
	}
	
	/**
	 * load process exception
	 */
	public void finishedWithError(Throwable throwable) {
		// A failed load releases resources the same way as a cancel.
		release();
	}

	/**
	 * load progress changed
	 */
	public void notifyLoad(int progress) {
		// The listener must also implement ProgressListener, or this cast throws
		// ClassCastException.
		ProgressListener progressListener = (ProgressListener) listener;
		progressListener.notifyProgress(progress);
	}
 
}
