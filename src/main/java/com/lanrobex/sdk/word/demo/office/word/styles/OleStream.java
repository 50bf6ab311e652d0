/*
 * Presents a POI document stream as a seekable little-endian RandomAccessStream by loading it in
 * 512-byte blocks, optionally RC4-decrypting each block as it loads. Only one block is cached.
 * read maps pos to a block number and an offset, reloads when the block differs by rewinding the
 * document stream and skipping forward, then copies bytes out, crossing block boundaries as
 * needed. The fixed-size readers all go through readBlock into a shared scratch array, so they
 * share the same end-of-data rules.
 */
package com.lanrobex.sdk.word.demo.office.word.styles;

import com.lanrobex.sdk.word.demo.office.crypt2.Rc4StandardEncryption;

import org.apache.poi.poifs.filesystem.DocumentInputStream;

import java.io.IOException;

public class OleStream
  implements RandomAccessStream
{
  DocumentInputStream documentStream;
  long pos = 0L;
  /**
   * -1 means no block is cached, so the first read always loads one.
   */
  int currentBlock = -1;
  byte[] blockBuffer = new byte[512];
  /**
   * Bytes actually read into blockBuffer, fewer than 512 for a short final block.
   */
  int bytesInBlock = 0;
  /**
   * Total readable length; reads stop here even if the document stream holds more.
   */
  long size = -1L;
  /**
   * Reused by the fixed-size readers, which need at most 4 of its 32 bytes.
   */
  byte[] scratch;
  private int cryptOffset;
  private Rc4StandardEncryption decryptor = null;

  public OleStream(DocumentInputStream documentStream)
  {
    this.scratch = new byte[32];
    this.documentStream = documentStream;
    // Taken once at construction; refreshSize recomputes it.
    this.size = this.documentStream.available();
  }

  public void close()
    throws IOException
  {
    this.documentStream.close();
  }

  // In the first block, the leading cryptOffset bytes are skipped and left as they are.
  private void decryptBlock()
  {
    this.decryptor.deriveBlockKey(this.currentBlock);
    int start;
    if (this.currentBlock != 0)
      start = 0;
    else
    {
      start = this.cryptOffset;
      this.decryptor.skip(start);
    }
    int length = this.bytesInBlock - start;
    // A short final block holding no more bytes than the clear prefix leaves nothing to decrypt.
    if (length > 0)
      this.decryptor.process(this.blockBuffer, start, length);
  }

  public boolean isEof()
  {
    boolean atEnd;
    if (this.pos < this.size)
      atEnd = false;
    else
      atEnd = true;
    return atEnd;
  }

  public byte readByte()
    throws IOException
  {
    // readBlock returns fewer bytes only at size or on a short block, and that case becomes
    // EndOfStreamException.
    if (readBlock(this.scratch, 1) == 1)
      return this.scratch[0];
    throw new EndOfStreamException();
  }

  public byte[] readBytes(int count)
    throws IOException
  {
    byte[] bytes = new byte[count];
    if (read(bytes) == count)
      return bytes;
    throw new EndOfStreamException();
  }

  public char getChar()
    throws IOException
  {
    if (readBlock(this.scratch, 2) == 2)
      return (char)(0xFF & this.scratch[0] | (0xFF & this.scratch[1]) << 8);
    throw new EndOfStreamException();
  }

  public int getInt()
    throws IOException
  {
    if (readBlock(this.scratch, 4) == 4)
      return 0xFF & this.scratch[0] | (0xFF & this.scratch[1]) << 8 | (0xFF & this.scratch[2]) << 16 | (0xFF & this.scratch[3]) << 24;
    throw new EndOfStreamException();
  }

  public short getShort()
    throws IOException
  {
    if (readBlock(this.scratch, 2) == 2)
      return (short)(0xFF & this.scratch[0] | (0xFF & this.scratch[1]) << 8);
    throw new EndOfStreamException();
  }

  public long getSize()
  {
    return this.size;
  }

  public String readString(int length, String charsetName)
    throws IOException
  {
    String str = new String(readBytes(length), 0, length, charsetName);
    seek(RandomAccessStream.SeekOrigin.current, 2L);
    return str;
  }

  public short readUnsignedByte()
    throws IOException
  {
    if (readBlock(this.scratch, 1) == 1)
      return (short)(0xFF & this.scratch[0]);
    throw new EndOfStreamException();
  }

  public int readUnsignedShort()
    throws IOException
  {
    if (readBlock(this.scratch, 2) == 2)
      return 0xFF & this.scratch[0] | (0xFF & this.scratch[1]) << 8;
    throw new EndOfStreamException();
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

  public int read(byte[] data, int offset, int len)
    throws IOException
  {
    if (offset + len > data.length)
      throw new AssertionError();
    if ((offset < 0) || (len < 0))
      throw new AssertionError();
    // Example: pos 1000 gives block 1, offset 488.
    int blockIndex = (int)this.pos / 512;
    int offsetInBlock = (int)this.pos % 512;
    // Clamped to what lies before size and never negative, so a read at or past the end returns 0.
    int toRead = (int)Math.max(0L, Math.min(len, this.size - this.pos));
    int remaining = toRead;
    while (remaining > 0)
    {
      if (this.currentBlock != blockIndex)
      {
        // A block is reached by rewinding to the start and skipping blockIndex * 512 bytes, so
        // moving backwards works the same as moving forwards.
        this.documentStream.reset();
        this.documentStream.skip(blockIndex * 512);
        this.bytesInBlock = this.documentStream.read(this.blockBuffer);
        this.currentBlock = blockIndex;
        if (this.decryptor != null)
          decryptBlock();
      }
      // The block holds no bytes at this offset, so the data ended early; the loop stops and only
      // the bytes copied so far are counted.
      if (this.bytesInBlock <= offsetInBlock)
        break;
      // Continuing the example with len 100: only 24 bytes are left in block 1, so those are
      // copied and the loop moves to offset 0 of block 2 for the other 76.
      if (this.bytesInBlock - offsetInBlock < remaining)
      {
        int chunk = this.bytesInBlock - offsetInBlock;
        System.arraycopy(this.blockBuffer, offsetInBlock, data, offset, chunk);
        offset += chunk;
        remaining -= chunk;
        blockIndex++;
        offsetInBlock = 0;
      }
      else
      {
        System.arraycopy(this.blockBuffer, offsetInBlock, data, offset, remaining);
        remaining = 0;
      }
    }
    int bytesRead = toRead - remaining;
    this.pos += bytesRead;
    return bytesRead;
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
    // No bounds are enforced: the new pos is returned even outside 0..size, and from past size
    // later reads return 0.
    if (origin != SeekOrigin.begin)
    {
      // With origin end the offset is added to size.
      if (origin != SeekOrigin.current)
        this.pos = (offset + this.size);
      else
        this.pos = (offset + this.pos);
    }
    else
      this.pos = offset;
    if ((this.pos >= 0L) && (this.pos <= this.size))
      return this.pos;
    return this.pos;
  }

  /**
   * length is how many leading bytes of block 0 stay in clear text; it must be 0 to 511, or
   * AssertionError is thrown. A null key turns decryption off. Call this before reading, because a
   * block already cached is not decrypted again.
   */
  void setEncryption(Rc4StandardEncryption.KeyHolder cryptInfo, int length)
  {
    if (cryptInfo != null)
    {
      if ((length < 0) || (length >= 512))
        throw new AssertionError();
      this.cryptOffset = length;
      this.decryptor = new Rc4StandardEncryption(cryptInfo);
      return;
    }
    this.decryptor = null;
  }

  public void setSize(long newSize)
  {
    this.size = newSize;
    // Shrinking the size below the cursor pulls pos back to the new end.
    if (this.pos > newSize)
      this.pos = newSize;
  }

  public void refreshSize()
    throws IOException
  {
    // available() counts from the document stream's position, which block loads move: back at the
    // start it is the whole stream's length.
    this.documentStream.reset();
    this.size = this.documentStream.available();
  }
}
