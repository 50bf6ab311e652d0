/*
 * Holds static switches, a default mode and name, and placeholder strings. The boolean, int and
 * non-null String values are compile-time constants copied into the code that uses them, so those
 * callers must be recompiled after a change.
 */
package com.lanrobex.sdk.word.demo;

public class DemoFlags
{
	public static final String FREE_MESSAGE = "we R free";
	
	public static final boolean ENABLE_CACHE = true;
	
	public static final int DEFAULT_MODE = 0;
	public static final String DEFAULT_NAME = null;
	
	public static final boolean ENABLE_LOGGING = true;
	
	public static final boolean ENABLE_CHECKS = true;
	
	public static final boolean ENABLE_TRACE = true;
	
	public static final boolean ENABLE_VALIDATION = true;
	
	public static final String PLACEHOLDER_TEXT = "TODO";
	
	public static final String DEFAULT_TEXT = "TODO";
	
	public static final boolean DEBUG_DUMP = false;
}
