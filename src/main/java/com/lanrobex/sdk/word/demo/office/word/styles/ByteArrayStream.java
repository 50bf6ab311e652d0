/*
 * Reads little-endian values from a window of a caller's byte array through an in-memory cursor.
 * The window runs from start to end, exclusive, and pos is an absolute array index, so position()
 * and seek from begin use array indexes rather than offsets from start. Reads check against end
 * and throw EndOfStreamException instead of reading past it.
 */
package com.lanrobex.sdk.word.demo.office.word.styles;

import java.io.IOException;

public class ByteArrayStream
  implements RandomAccessStream
{
  /**
   * The caller's array, held without copying.
   */
  byte[] buffer;
  /**
   * One past the last readable index.
   */
  int end;
  int pos;
  int start;

  /**
   * Leaves buffer null, so setBuffer must run before any read.
   */
  public ByteArrayStream()
  {
  }

  public ByteArrayStream(byte[] data)
  {
    this(data, 0, data.length);
  }

  public ByteArrayStream(byte[] data, int start, int length)
  {
    // Example: 10-byte data with start 4 and length 6 gives end 10, while length 7 overruns and
    // throws AssertionError.
    if (data.length >= start + length)
    {
      this.start = start;
      this.buffer = data;
      this.end = (start + length);
      this.pos = start;
      return;
    }
    throw new AssertionError();
  }

  public int available()
  {
    return this.end - this.pos;
  }

  public boolean isEof()
  {
    boolean atEnd;
    if (this.pos == this.end)
      atEnd = true;
    else
      atEnd = false;
    return atEnd;
  }

  public byte readByte()
    throws IOException
  {
    if (this.pos == this.end)
      throw new EndOfStreamException();
    byte b = this.buffer[this.pos];
    this.pos = (1 + this.pos);
    return b;
  }

  public byte[] readBytes(int count)
    throws IOException
  {
    byte[] bytes = new byte[count];
    // A short read has already advanced pos over the bytes it copied before the exception is
    // thrown.
    if (read(bytes) == count)
      return bytes;
    throw new EndOfStreamException();
  }

  public char getChar()
    throws IOException
  {
    if (2 + this.pos > this.end)
      throw new EndOfStreamException();
    char c = (char)(0xFF & this.buffer[this.pos] | (0xFF & this.buffer[(1 + this.pos)]) << 8);
    this.pos = (2 + this.pos);
    return c;
  }

  public int getInt()
    throws IOException
  {
    if (4 + this.pos > this.end)
      throw new EndOfStreamException();
    // Bytes 01 02 03 04 give 0x04030201; masking each byte with 0xFF stops sign extension from
    // setting the high bits.
    int value = 0xFF & this.buffer[this.pos] | (0xFF & this.buffer[(1 + this.pos)]) << 8 | (0xFF & this.buffer[(2 + this.pos)]) << 16 | (0xFF & this.buffer[(3 + this.pos)]) << 24;
    this.pos = (4 + this.pos);
    return value;
  }

  public short getShort()
    throws IOException
  {
    if (2 + this.pos > this.end)
      throw new EndOfStreamException();
    // Bytes FF FF give -1 here, against 65535 from readUnsignedShort.
    short s = (short)(0xFF & this.buffer[this.pos] | (0xFF & this.buffer[(1 + this.pos)]) << 8);
    this.pos = (2 + this.pos);
    return s;
  }

  public long getSize()
  {
    // Length of the window, not of the whole array.
    return this.end - this.start;
  }

  public String readString(int length, String charsetName)
    throws IOException
  {
    String str = new String(readBytes(length), 0, length, charsetName);
    // Then moves two bytes further, ending length + 2 past where it began; seek throws
    // AssertionError if that passes end.
    seek(RandomAccessStream.SeekOrigin.current, 2L);
    return str;
  }

  public short readUnsignedByte()
    throws IOException
  {
    if (this.pos == this.end)
      throw new EndOfStreamException();
    short s = (short)(0xFF & this.buffer[this.pos]);
    this.pos = (1 + this.pos);
    return s;
  }

  public int readUnsignedShort()
    throws IOException
  {
    if (2 + this.pos > this.end)
      throw new EndOfStreamException();
    int value = 0xFF & this.buffer[this.pos] | (0xFF & this.buffer[(1 + this.pos)]) << 8;
    this.pos = (2 + this.pos);
    return value;
  }

  public long position()
  {
    return this.pos;
  }

  public void writeByte(byte value)
    throws IOException
  {
  }

  public void writeBytes(byte[] data)
  {
  }

  public void skipBytes(int count)
    throws IOException
  {
  }

  public void writeShort(short value)
    throws IOException
  {
  }

  public void writeUnsignedShort(short value)
    throws IOException
  {
  }

  public int read(byte[] data)
    throws IOException
  {
    return read(data, 0, data.length);
  }

  public int readBlock(byte[] data, int length)
    throws IOException
  {
    return read(data, 0, length);
  }

  public int read(byte[] data, int offset, int length)
    throws IOException
  {
    if (offset + length > data.length)
      throw new AssertionError();
    if ((offset < 0) || (length < 0))
      throw new AssertionError();
    // Copies only what is left before end, and returns 0, not -1, once nothing is left.
    int copied = Math.min(length, available());
    System.arraycopy(this.buffer, this.pos, data, offset, copied);
    this.pos += copied;
    return copied;
  }

  public void readCharArray(char[] chars)
    throws IOException
  {
    for (int i = 0; i < chars.length; i++)
      chars[i] = getChar();
  }

  public String readChars(int count)
    throws IOException
  {
    char[] chars = new char[count];
    for (int i = 0; i < count; i++)
      chars[i] = getChar();
    return new String(chars);
  }

  public long seek(SeekOrigin origin, long offset)
    throws IOException
  {
    // With end as origin the offset is added to end, so an offset of -4 leaves four bytes to read.
    if (origin != SeekOrigin.begin)
    {
      if (origin != SeekOrigin.current)
        this.pos = (this.end + (int)offset);
      else
        this.pos = (int)(offset + this.pos);
    }
    else
      this.pos = (int)offset;
    // Positions from 0 to end pass; anything else throws AssertionError with pos already moved.
    if ((this.pos >= 0) && (this.pos <= this.end))
    {
      if (this.pos < 0)
        this.pos = 0;
      if (this.pos > this.end)
        this.pos = this.end;
      return this.pos;
    }
    throw new AssertionError();
  }

  public void setBuffer(byte[] data, int start, int length)
  {
    // Rebinds to a new window and rewinds to its start, with the same overrun check as the
    // constructor.
    if (data.length >= start + length)
    {
      this.start = start;
      this.buffer = data;
      this.end = (start + length);
      this.pos = start;
      return;
    }
    throw new AssertionError();
  }
}
