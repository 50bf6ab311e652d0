package com.lanrobex.sdk.word.demo.office.util;

/**
 * A boolean that a method can set for its caller.
 */
public final class BoolRef
{
  public boolean value;
}
