package com.lanrobex.sdk.word.demo.office.word.styles;

import com.lanrobex.sdk.word.demo.office.word.model.props.PropertyConstants;

public class ReaderConstants
{
  /**
   * Equal to PropertyConstants.MAX_VALUE; changing that constant moves this base too.
   */
  public static final int baseOffset = 0 + PropertyConstants.MAX_VALUE;
}
