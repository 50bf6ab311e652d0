package com.lanrobex.sdk.word.demo.office.word.styles;

import java.io.IOException;

/**
 * The binary Word document holds structures that cannot be read.
 */
public class CorruptDocumentException extends IOException
{
  private static final long serialVersionUID = 1L;

  public CorruptDocumentException()
  {
    super("The document is corrupted");
  }

  public CorruptDocumentException(String message)
  {
    super(message);
  }
}
