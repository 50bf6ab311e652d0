/*
 * Two int codes, RESTART as 0 and CONTINUE as 1.
 */
package com.lanrobex.sdk.word.demo.office.word.props;

public class NumberRestart {
	public static final int RESTART = 0;
	public static final int CONTINUE = 1;
}
