package com.lanrobex.sdk.word.demo.office.util;

/**
 * A float that a method can set for its caller.
 */
public final class FloatRef
{
  public float value;
}
