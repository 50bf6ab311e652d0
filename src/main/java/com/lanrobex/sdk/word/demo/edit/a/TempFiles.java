/*
 * Manages scratch files under the pics subdirectory of the app's cache directory. createTempFile
 * and writeTempFile make uniquely named files there and raise needsCleanup. cleanupTempDir later
 * removes the whole directory and clears the flag only when deletion succeeds. readBytes reads a
 * byte range from any file path.
 */
package com.lanrobex.sdk.word.demo.edit.a;

import android.content.Context;

import com.lanrobex.sdk.word.demo.edit.EditApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class TempFiles {
    /**
     * whether temp files were created and still need to be deleted
     */
	public static boolean needsCleanup = false;

	private static String TEMP_DIR_NAME = "tmp";
	/**
	 * deletes the app's private temp directory if temp files were created
	 */	
	public static void cleanupTempDir() {
		if (needsCleanup) {
			final EditApp app = EditApp.getInstance();
			final File tempDir = new File(app.getCacheDir() + "/pics");
			// The flag stays true if the directory exists but could not be fully deleted, so a
			// later call retries; a missing directory clears it.
			needsCleanup = tempDir.exists() && !deleteRecursively(tempDir);
		}		
	}	
	
	public static void deleteDirectory(final File directory) {
		if (directory.exists()) {
			deleteRecursively(directory);
		}
	}
	
	private TempFiles() {
	}
	
	public static String createTempFileFromName(final String name) throws IOException {
		// Splits on literal dots, so "photo.jpg" gives prefix "photo" and extension "jpg"; for
		// "a.b.c" only "a" and "b" are used, and a name without a dot throws
		// ArrayIndexOutOfBoundsException.
		final String[] fields = name.split("\\.");
		return createTempFile(fields[0], fields[1]);
	}
		
	/**
	 * creates a new temp file and returns its full path
	 */
	public static String createTempFile(final String prefix, final String ext) throws IOException {
		final EditApp app = EditApp.getInstance();
		final File tempDir = new File(app.getCacheDir() + "/pics");
		// The result is ignored because mkdir returns false when the directory already exists.
		tempDir.mkdir();
		needsCleanup = true;
		// File.createTempFile inserts random characters between prefix and suffix and throws
		// IllegalArgumentException for a prefix shorter than three characters.
		final File destFile = File.createTempFile(prefix, "." + ext, tempDir);
		return destFile.getAbsolutePath();
	}

	private static boolean deleteRecursively(final File dir) {
		// Children go first because File.delete fails on a non-empty directory; only the final
		// delete of dir decides the return value.
		for (final File child : dir.listFiles()) {
			if (child.isDirectory()) {
				deleteRecursively(child);
			} else {
				child.delete();
			}
		}
		return dir.delete();
	}
	
	public static byte[] readBytes(final int offset, final int howMany, final String name) throws IOException {
		final RandomAccessFile fe = new RandomAccessFile(new File(name), "r");
		final byte[] result = new byte[howMany];
		try {
			fe.seek(offset);
			// read may fill fewer than howMany bytes, for example near the end of the file, and
			// any unfilled slots stay zero.
			fe.read(result);
		} finally {
			fe.close();
		}
		return result;
	}
	
	public static String writeTempFile(final String filename, final String ext, final byte[] content) throws IOException {
		final String result = createTempFile(filename, ext);
		final FileOutputStream os = new FileOutputStream(new File(result));
		try {
			os.write(content);
			os.flush();
		} finally {
			os.close();
		}
		return result;
	}
}
