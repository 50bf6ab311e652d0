/*
 * Four integer direction codes, 0 to 3, held as plain constants.
 */
package com.lanrobex.sdk.word.demo.office.word.props;

public class TextDirection
{
	  public static final int DIRECTION_2 = 2;
	  public static final int DIRECTION_3 = 3;
	  public static final int DIRECTION_1 = 1;
	  public static final int DIRECTION_0 = 0;
}
