/*
 * Declares a cursor-based reader over a byte source, with typed reads, bulk reads into arrays,
 * seeking relative to a SeekOrigin, and write methods. In ByteArrayStream and OleStream the
 * multi-byte values are little-endian, and a value that cannot be read in full throws
 * EndOfStreamException.
 */
package com.lanrobex.sdk.word.demo.office.word.styles;

import java.io.IOException;

public abstract interface RandomAccessStream
{
  public abstract char getChar()
    throws IOException;

  public abstract int getInt()
    throws IOException;

  public abstract short getShort()
    throws IOException;

  public abstract long getSize();

  public abstract boolean isEof();

  public abstract long position();

  public abstract int read(byte[] data)
    throws IOException;

  public abstract int read(byte[] data, int offset, int length)
    throws IOException;

  /**
   * Same as read(data, 0, length): fills the start of data and returns the count read.
   */
  public abstract int readBlock(byte[] data, int length)
    throws IOException;

  public abstract byte readByte()
    throws IOException;

  public abstract byte[] readBytes(int count)
    throws IOException;

  public abstract void readCharArray(char[] chars)
    throws IOException;

  public abstract String readChars(int count)
    throws IOException;

  public abstract String readString(int length, String charsetName)
    throws IOException;

  public abstract short readUnsignedByte()
    throws IOException;

  public abstract int readUnsignedShort()
    throws IOException;

  public abstract long seek(SeekOrigin origin, long offset)
    throws IOException;

  public abstract void skipBytes(int count)
    throws IOException;

  public abstract void writeByte(byte value)
    throws IOException;

  public abstract void writeBytes(byte[] data);

  public abstract void writeShort(short value)
    throws IOException;

  public abstract void writeUnsignedShort(short value)
    throws IOException;

  /**
   * begin counts from position 0, current from the cursor and end from the stream's end, which is
   * how ByteArrayStream and OleStream apply the offset.
   */
  public static enum SeekOrigin
  {
    begin,
    current,
    end
  }
}
