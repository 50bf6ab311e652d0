/*
 * Wraps a ten-byte PANOSE classification as a Property. The length is checked on construction,
 * equalTo compares the bytes one by one, and toString prints them as an array.
 */
package com.lanrobex.sdk.word.demo.office.word.props;

/**
 * PANOSE font classification, ten bytes.
 */
public class PanoseProperty extends Property {

  private static final long serialVersionUID = -2754664861900786434L;

  private byte[] panose; /* length = 10 */

  /**
   * Keeps the caller's array itself, so later writes to it, or to the array returned by getValue,
   * change this property. Any other length throws AssertionError.
   */
  public PanoseProperty(byte[] panose) {
    if (panose.length == 10) {
      this.panose = panose;
    } else {
      throw new AssertionError();
    }
  }

  @Override
  public boolean equalTo(Property prop) {
    boolean equalTo = false;
    if (prop instanceof PanoseProperty) {
      equalTo = true;
      byte[] panose = ((PanoseProperty) prop).panose;
      // Both arrays are ten bytes long because the constructor is the only place panose is set, so
      // indexing the other array cannot overrun.
      for (int i = 0; i < this.panose.length; i++) {
        if (this.panose[i] != panose[i]) {
          equalTo = false;
          break;
        }
      }
    }

    return equalTo;

  }

  public byte[] getValue() {
    return this.panose;
  }

  @Override
  public String toString() {
    StringBuilder strb = new StringBuilder();
    strb.append("PANOSE");
    strb.append("(");
    strb.append(java.util.Arrays.toString(this.panose));
    strb.append(")");
    return strb.toString();
  }

}
