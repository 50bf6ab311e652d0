package com.lanrobex.sdk.word.demo.office.word.styles;

import java.io.IOException;

/**
 * A read went past the end of a document stream.
 */
public class EndOfStreamException extends IOException
{
  private static final long serialVersionUID = 1L;

  public EndOfStreamException()
  {
    super("Unexpected end of stream");
  }
}
