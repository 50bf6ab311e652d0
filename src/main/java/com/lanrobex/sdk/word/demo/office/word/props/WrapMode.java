/*
 * Integer codes for three wrap levels, numbered 0 to 2.
 */
package com.lanrobex.sdk.word.demo.office.word.props;

public class WrapMode {
    public static final int LEVEL_LOW = 0;
    public static final int LEVEL_MID = 1;
    public static final int LEVEL_HIGH = 2;

}
