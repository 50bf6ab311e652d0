package com.lanrobex.sdk.word.demo.office.word.styles;

import java.io.IOException;

/**
 * Visitor over int values; onRangeStart is the only callback that can throw IOException.
 */
public abstract interface StreamVisitor
{
  public abstract boolean accept(int value);

  public abstract void enter(int value);

  public abstract void onRangeStart()
    throws IOException;

  public abstract void leave(int value);
}
