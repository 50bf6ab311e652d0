/*
 * Creates temporary files in private app directories from the EditApp context, either the shared
 * tmp directory or a tmp_<path> directory for each path, and records each file's absolute path in
 * a static list. deleteCreatedFiles removes every recorded file and empties the list.
 * clearDirectory deletes the entries of one tmp_<path> directory, whether or not they were
 * recorded.
 */
package com.lanrobex.sdk.word.demo;

import android.content.Context;

import com.lanrobex.sdk.word.demo.edit.EditApp;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class TempFileManager
{
	static private String TEMP_DIR_NAME = "tmp";
	
	protected static Vector<String> createdFiles = new Vector<String>();
	
	public static void clearDirectory(String path)
	{
		File dir = EditApp.getContext().getDir(TEMP_DIR_NAME + "_" + path, Context.MODE_PRIVATE);
		String[] children = dir.list();
		int count = children.length;
		int i;
		for(i = 0; i < count; i++)
		{
			// File.delete does not remove a non-empty directory, so only plain files and empty
			// subdirectories go.
			new File(dir, children[i]).delete();
		}
	}
	
	public static void deleteCreatedFiles()
	{
		for(String filePath : createdFiles)
		{
			File file = new File(filePath);
			file.delete();
		}
		// The list is emptied even for files whose delete failed, so they are not tried again.
		createdFiles.clear();
	}
	
	public static File createTempFile(String prefix, String suffix) throws IOException
	{
		File tmpDir = EditApp.getContext().getDir(TEMP_DIR_NAME, Context.MODE_PRIVATE);
		File result = File.createTempFile(prefix, suffix, tmpDir);
		createdFiles.add(result.getAbsolutePath());
		return result;
	}
	
	public static File createTempFileInSubdir(String path, String prefix, String suffix) throws IOException
	{
		File tmpDir = EditApp.getContext().getDir(TEMP_DIR_NAME + "_" + path, Context.MODE_PRIVATE);

		File result = File.createTempFile(prefix, suffix, tmpDir);
		createdFiles.add(result.getAbsolutePath());
		return result;
	}
	
	public static void deleteTempFile(File file)
	{
	}
}
