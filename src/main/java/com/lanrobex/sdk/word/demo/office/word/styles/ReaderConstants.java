package com.lanrobex.sdk.word.demo.office.word.styles;

import com.lanrobex.sdk.word.demo.office.word.props.UnknownData;

public class ReaderConstants
{
  /**
   * Equal to UnknownData.MAX_VALUE; changing that constant moves this base too.
   */
  public static final int baseOffset = 0 + UnknownData.MAX_VALUE;
}
