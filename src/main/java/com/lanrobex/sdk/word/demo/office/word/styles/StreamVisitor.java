package com.lanrobex.sdk.word.demo.office.word.styles;

import java.io.IOException;

/**
 * Visitor over int values; finish is the only callback that can throw IOException.
 */
public abstract interface StreamVisitor
{
  public abstract boolean accept(int value);

  public abstract void enter(int value);

  public abstract void finish()
    throws IOException;

  public abstract void leave(int value);
}
