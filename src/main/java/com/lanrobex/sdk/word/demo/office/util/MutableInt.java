/*
 * Holds an int in a public field that callers update in place.
 */
package com.lanrobex.sdk.word.demo.office.util;

public final class MutableInt
{
  public String toString()
  {
    return value + "";
  }

  public int value;
}
