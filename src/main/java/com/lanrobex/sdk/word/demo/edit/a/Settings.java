/*
 * Holds shared constants for the edit app: a data directory and config file name, the package
 * names of three related apps, numeric string codes, paging limits and preference keys, plus one
 * mutable counter.
 */
package com.lanrobex.sdk.word.demo.edit.a;

public final class Settings {

	/**
	 * The path ends in a slash, so a file name such as CONFIG_FILE_NAME can be appended directly.
	 */
	public static final String DATA_DIR = "/data/data/com.lanrobex.sdk.word.demo.edit/";
	public static final String CONFIG_FILE_NAME = "config.ini";
	
	/**
	 * All fields are compile-time constants, read as Settings.PackageNames.EDIT_PACKAGE without
	 * any instance.
	 */
	public class PackageNames {
		public static final String EDIT_PACKAGE = "com.lanrobex.sdk.word.demo.edit"; 
		public static final String VIEW_PACKAGE = "com.lanrobex.sdk.word.demo.view"; 
		public static final String CREATE_PACKAGE = "com.lanrobex.sdk.word.demo.create"; 
	}

	/**
	 * This is the only non-final field here; nothing in this class changes it.
	 */
	public static int sequence = 0;

	public static final String CODE_1000 = "1000";
	public static final String CODE_1001 = "1001";
	public static final String CODE_1002 = "1002";
	public static final String CODE_1003 = "1003";
	public static final String CODE_1004 = "1004";
	public static final String CODE_1005 = "1005";
	public static final String CODE_1006 = "1006";
	public static final String CODE_1007 = "1007";
	public static final String CODE_1008 = "1008";
	public static final String CODE_1009 = "1009";
	public static final String CODE_1010 = "1010";

	public static final int DEFAULT_LIMIT = 50;
	public static final String API_KEY = "YOUR_API_KEY";
	public static final int MAX_LIMIT = 100;

	public static final String PREFS_NAME = "prefs";
	public static final String AUTH_TOKEN_KEY = "AUTH_TOKEN";

	public static final String BOX_ACTION = "com.box.android.ONE_CLOUD";

}
