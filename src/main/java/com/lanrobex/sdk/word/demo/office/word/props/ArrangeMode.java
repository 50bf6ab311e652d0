/*
 * Three integer mode codes: DEFAULT is zero, SECOND is one and FIRST is two.
 */
package com.lanrobex.sdk.word.demo.office.word.props;

public class ArrangeMode {
    public static final int DEFAULT=0;

    public static final int SECOND=1;
    public static final int FIRST=2;
}
