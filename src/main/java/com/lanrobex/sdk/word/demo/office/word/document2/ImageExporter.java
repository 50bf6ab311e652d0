/*
 * Does all of its work at construction. It copies the document text between startPos and endPos.
 * It then walks the runs of the main text's span tree from startPos and marks every image index
 * found in property 121. Each marked image is written to a file under the external storage
 * directory, and the file's Uri is recorded. Callers read the results afterwards through getText
 * and getExportedUris. When external storage is not mounted, the text is still captured but no
 * image is written.
 */
package com.lanrobex.sdk.word.demo.office.word.document2;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.lanrobex.sdk.word.demo.office.word.document.ImageSource;
import com.lanrobex.sdk.word.demo.office.word.props.ElementProperties;
import com.lanrobex.sdk.word.demo.office.word.rangemap.ElementIterator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ImageExporter
{
	private int startPos,endPos;
	private Context context;
	private String text;
	private ArrayList<Uri> exportedUris;
	private WordDocument wordDocument;

	public ImageExporter(int startPos, int endPos, WordDocument wordDocument, Context context) {
    	this.context=context;
    	this.startPos=startPos;
    	this.endPos=endPos;
    	this.wordDocument=wordDocument;
    	exportImages();
	}
	/**
	 * Returns null unless external storage reports MEDIA_MOUNTED.
	 */
	public String getSdCardDir(){
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if(sdCardExist){
			sdDir = Environment.getExternalStorageDirectory();
		}
		return sdDir == null ? null : sdDir.toString();
		
	}
	 /**
	  * Maps the five known MIME types to file extensions; image/unknown and any other type get an
	  * empty extension, so the file name ends at the image index.
	  */
	 private String getImageExtension(ImageSource image)
	    {
	        //get image file extension
	        final String jpegMIME = "image/jpeg";
	        final String pngMIME = "image/png";
	        final String gifMIME = "image/gif";
	        final String emfMIME = "image/x-emf";
	        final String wmfMIME = "image/x-wmf";
	        final String unknowImg = "image/unknown";
	        String extension = "";
	        String mimeType = image.getMimeType();
	        if (jpegMIME.equals(mimeType)) {
	            extension = ".jpg";
	        } else if (pngMIME.equals(mimeType)) {
	            extension = ".png";
	        } else if (gifMIME.equals(mimeType)) {
	            extension = ".gif";
	        }
	        else if (emfMIME.equals(mimeType)) {
	            extension = ".emf";
	        }
	        else if (wmfMIME.equals(mimeType)) {
	            extension = ".wmf";
	        }
	        else if (unknowImg.equals(mimeType)) {
	            extension = "";
	        }
	        return extension;
	    }
	 public String getText() {
		return this.text;
	}
	 public ArrayList<Uri> getExportedUris() {
		return this.exportedUris;
	}
	 /**
	  * Builds the text and the Uri list in locals and assigns them to the fields only at the end.
	  */
	 private void exportImages() {
        String text = "";
        ArrayList<Uri> uris = new ArrayList<Uri>();
        // Find which images to export.
        ElementPropertyStore maintext=(ElementPropertyStore) wordDocument.getInfoSource();
        CharSequence tmp=maintext.getText(startPos, endPos-startPos);
        text=tmp.toString();
        // Holds one flag per document image, indexed by the value of property 121, which is read
        // with -1 meaning absent.
        boolean[] usedImages = new boolean[wordDocument.getImageCount()];
        ElementIterator iterator = maintext.spanTree.iteratorFrom(startPos);
        int currentIndex = -1;
        int index=0;
        int endPos2=endPos;
        // The do-while calls nextRunStart before hasNext is ever checked, so at least one run is
        // read.
        do {
        	index = iterator.nextRunStart();
			// Once a run starts at or past endPos the loop stops; that run's image is still marked
			// when the previous run start was before endPos - 1, e.g. with endPos 10 and a
			// previous start of 5.
			if (index >= endPos2) {
				// The element reaching past the end still overlaps the range
				if (currentIndex < endPos2 - 1) {
					int imageIndex = ((ElementProperties) iterator.next()).getInt(121, -1);
					if (imageIndex != -1)
						usedImages[imageIndex] = true;
				}
                break;
			}
			int imageIndex = ((ElementProperties) iterator.next()).getInt(121, -1);
			if (imageIndex != -1)
				usedImages[imageIndex] = true;
			currentIndex = index;
		} while (iterator.hasNext());
        // Export the images.
        String sdCardDir = this.getSdCardDir();
        for (int i = 0; i < usedImages.length; i++) {
        	if (usedImages[i] && sdCardDir != null) {
        		ImageSource image = wordDocument.getImageSource(i);
        		// The path is the fixed folder plus "temp", the image index and the extension,
        		// e.g. temp3.png for image 3 with MIME type image/png.
        		String url = sdCardDir + "/OliveTestFile/temp" + i + this.getImageExtension(image);
        		try {
					File file = new File(url);
					FileOutputStream output = new FileOutputStream(file);
					InputStream inputStream = null;
					try {
					inputStream = image.openStream();
					// A null stream skips the copy, so that image gets no Uri and its reference is
					// not released.
					if (inputStream != null) {
						byte[] data = new byte[4096];
						int n;
						while ((n = inputStream.read(data)) != -1) {
							output.write(data, 0, n);
						}
						output.flush();
						inputStream.close();
						Uri uri = Uri.fromFile(file);
						uris.add(uri);
						wordDocument.releaseReference(i);
					}
					} finally {
						try {
							output.close();
						} finally {
							if (inputStream != null)
								inputStream.close();
						}
					}
				} catch (IOException e1) {

					// The error is printed and the loop moves on to the next image.
					e1.printStackTrace();
				}
        	}
        }
        this.text = text;
        this.exportedUris = uris;
    }
}
