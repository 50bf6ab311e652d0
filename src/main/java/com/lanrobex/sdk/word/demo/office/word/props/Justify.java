/*
 * Integer codes for four justification settings, numbered 0 to 3.
 */
package com.lanrobex.sdk.word.demo.office.word.props;

public class Justify {
  public static final int NORMAL = 0;
  public static final int TYPE_ONE = 1;
  public static final int TYPE_TWO = 2;
  public static final int TYPE_THREE = 3;
  
}
