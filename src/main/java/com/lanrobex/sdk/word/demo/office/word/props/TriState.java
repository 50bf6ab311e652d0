package com.lanrobex.sdk.word.demo.office.word.props;

/**
 * Triple state.
 */
public class TriState {

	/**
	 * None.
	 */
	public static final int NONE = 0;

	/**
	 * Single. 
	 */
	public static final int SINGLE = 1;

	/**
	 * Double.
	 */
	public static final int DOUBLE = 2;

}
