/*
 * Static helpers that read and write primitive values in little-endian byte order, least
 * significant byte first, from byte arrays at an offset and from streams. Array readers and
 * writers do no bounds checks of their own, so an offset too close to the end fails with the
 * array's index exception. Stream readers read every byte of the value first and then throw
 * BufferUnderrunException if any read hit end of stream. Float and double values go through their
 * raw IEEE bit patterns as int and long.
 */
package com.lanrobex.sdk.word.demo.office.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ByteUtil implements BinaryCodec {
    /**
     * Thrown by the stream readers when the input ends before all bytes of a value are read.
     */
    public static final class BufferUnderrunException extends IOException {
        private static final long serialVersionUID = 8736973884877006145L;

        BufferUnderrunException() {
            super("buffer underrun");
        }
    }

    /**
     * Returns a new array of length bytes starting at offset; a range past the end of a throws
     * IndexOutOfBoundsException.
     */
    public static byte[] copyRange(byte[] a, int offset, int length) {
        byte[] b = new byte[length];
        System.arraycopy(a, offset, b, 0, length);
        return b;
    }

    public static double readDouble(byte[] b) {
        return Double.longBitsToDouble(readLong(b, 0));
    }

    public static double readDouble(byte[] b, int offset) {
        return Double.longBitsToDouble(readLong(b, offset));
    }

    public static float readFloat(byte[] b) {
        return readFloat(b, 0);
    }

    public static float readFloat(byte[] b, int offset) {
        return Float.intBitsToFloat(readInt(b, offset));
    }

    public static int readInt(byte[] b) {
        return readInt(b, 0);
    }

    /**
     * Bytes 01 02 03 04 at offset give 0x04030201: the fourth byte supplies the top eight bits, so
     * a high bit there makes the result negative.
     */
    public static int readInt(byte[] b, int offset) {
		int offset2 = offset;
		int ch1 = (b[offset2++] & 0xff);
		int ch2 = (b[offset2++] & 0xff);
		int ch3 = (b[offset2++] & 0xff);
		int ch4 = (b[offset2++] & 0xff);
		return ((ch4 << 24) + (ch3 << 16) + (ch2 << 8) + (ch1 << 0));
	}

	public static long readLong(byte[] b) {
		return readLong(b, 0);
	}

	public static long readLong(byte[] b, int offset) {
		// Byte offset+7 is loaded here and read again as the loop's first byte; the eight shifts
		// push this first copy out of the 64-bit value, leaving bytes offset+7 down to offset
		// assembled most significant first.
		long foo = b[offset + 7] & 0xff;
		for (int i = offset + 8 - 1; i >= offset; i--) {
			foo <<= 8;
			foo |= b[i] & 0xff;
		}
		return foo;
	}

	public static short readShort(byte[] b) {
		return readShort(b, 0);
	}

	public static short readShort(byte[] b, int offset) {
		int ch1 = (b[offset + 0] & 0xff);
		int ch2 = (b[offset + 1] & 0xff);
		// The cast to short keeps the sign: bytes FF FF give -1, while readUnsignedShort gives
		// 65535.
		return (short) ((ch2 << 8) + (ch1 << 0));
	}

	public static short[] readShortArray(byte[] b, int offset, int length) {
		// length counts bytes, so an odd length drops the last byte: length 5 yields two shorts.
		short[] s = new short[length / 2];
		for (int i = 0; i < s.length; i++)
			s[i] = readShort(b, offset + i * 2);
		return s;
	}

	public static short readUnsignedByte(byte[] b) {
		return (short) (b[0] & 0xFF);
	}

	public static short readUnsignedByte(byte[] b, int offset) {
		return (short) (b[offset] & 0xFF);
	}

	public static long readUnsignedInt(byte[] b) {
		return readUnsignedInt(b, 0);
	}

	public static long readUnsignedInt(byte[] b, int offset) {
		// BIG WARNING: big conversion ahead: Java "int" is 32-bits
		// signed!
		long retNum = readInt(b, offset);
		// Masking the sign-extended int keeps only the low 32 bits, so bytes FF FF FF FF give
		// 4294967295 instead of -1.
		return retNum & 0xffffffffL;
	}

	@Deprecated
	public static int readUnsignedByteAsInt(byte[] data, int offset) {
		return data[offset] & 0xFF;
	}

	public static int readUnsignedShort(byte[] b) {
		return readUnsignedShort(b, 0);
	}

	public static int readUnsignedShort(byte[] b, int offset) {
		int ch1 = (b[offset + 0] & 0xff);
		int ch2 = (b[offset + 1] & 0xff);
		return ((ch2 << 8) + (ch1 << 0));
	}

	public static void writeByte(byte[] b, int offset, int value) {
		b[offset] = (byte) value;
	}

	public static void writeDouble(byte[] data, int offset, double value) {
		writeLong(data, offset, Double.doubleToLongBits(value));
	}

	public static void writeDouble(double value, OutputStream out)
			throws IOException {
		writeLong(Double.doubleToLongBits(value), out);
	}

	public static void writeFloat(byte[] b, int offset, float value) {
		writeInt(b, offset, Float.floatToIntBits(value));
	}

	public static void writeFloat(float value, OutputStream out)
			throws IOException {
		writeInt(Float.floatToIntBits(value), out);
	}

	@Deprecated
	public static void writeInt(byte[] b, int value) {
		writeInt(b, 0, value);
	}

	public static void writeInt(byte[] b, int offset, int value) {
		int offset2 = offset;
		// Writes the lowest byte first, mirroring readInt: 0x04030201 becomes 01 02 03 04.
		b[offset2++] = (byte) ((value >>> 0) & 0xFF);
		b[offset2++] = (byte) ((value >>> 8) & 0xFF);
		b[offset2++] = (byte) ((value >>> 16) & 0xFF);
		b[offset2++] = (byte) ((value >>> 24) & 0xFF);
	}

	public static void writeInt(int value, OutputStream out) throws IOException {
		out.write((byte) ((value >>> 0) & 0xFF));
		out.write((byte) ((value >>> 8) & 0xFF));
		out.write((byte) ((value >>> 16) & 0xFF));
		out.write((byte) ((value >>> 24) & 0xFF));
	}

	public static void writeLong(byte[] b, int offset, long value) {
		b[offset + 0] = (byte) ((value >>> 0) & 0xFF);
		b[offset + 1] = (byte) ((value >>> 8) & 0xFF);
		b[offset + 2] = (byte) ((value >>> 16) & 0xFF);
		b[offset + 3] = (byte) ((value >>> 24) & 0xFF);
		b[offset + 4] = (byte) ((value >>> 32) & 0xFF);
		b[offset + 5] = (byte) ((value >>> 40) & 0xFF);
		b[offset + 6] = (byte) ((value >>> 48) & 0xFF);
		b[offset + 7] = (byte) ((value >>> 56) & 0xFF);
	}

	public static void writeLong(long value, OutputStream out)
			throws IOException {
		out.write((byte) ((value >>> 0) & 0xFF));
		out.write((byte) ((value >>> 8) & 0xFF));
		out.write((byte) ((value >>> 16) & 0xFF));
		out.write((byte) ((value >>> 24) & 0xFF));
		out.write((byte) ((value >>> 32) & 0xFF));
		out.write((byte) ((value >>> 40) & 0xFF));
		out.write((byte) ((value >>> 48) & 0xFF));
		out.write((byte) ((value >>> 56) & 0xFF));
	}

	public static void writeShort(byte[] b, int offset, short value) {
		int offset2 = offset;
		b[offset2++] = (byte) ((value >>> 0) & 0xFF);
		b[offset2++] = (byte) ((value >>> 8) & 0xFF);
	}

	@Deprecated
	public static void writeShort(byte[] b, short value) {
		writeShort(b, 0, value);
	}

	public static void writeShort(OutputStream out, short value)
			throws IOException {
		out.write((byte) ((value >>> 0) & 0xFF));
		out.write((byte) ((value >>> 8) & 0xFF));
	}

	public static void writeShortArray(byte[] b, int offset, short[] s) {
		int j = offset;
		for (short s2 : s) {
			writeShort(b, j, s2);
			j += 2;
		}
	}

	/**
	 * Stores only the low eight bits of value; the high byte is discarded.
	 */
	public static void writeLowByte(byte[] b, int offset, short value) {
		b[offset] = (byte) (value & 0xFF);
	}

	/**
	 * Only the low 32 bits of value are stored; higher bits are dropped without error.
	 */
	public static void writeUnsignedInt(byte[] b, int offset, long value) {
		int offset2 = offset;
		b[offset2++] = (byte) ((value >>> 0) & 0xFF);
		b[offset2++] = (byte) ((value >>> 8) & 0xFF);
		b[offset2++] = (byte) ((value >>> 16) & 0xFF);
		b[offset2++] = (byte) ((value >>> 24) & 0xFF);
	}

	@Deprecated
	public static void writeUnsignedInt(byte[] b, long value) {
		writeUnsignedInt(b, 0, value);
	}

	public static void writeUnsignedInt(long value, OutputStream out)
			throws IOException {
		out.write((byte) ((value >>> 0) & 0xFF));
		out.write((byte) ((value >>> 8) & 0xFF));
		out.write((byte) ((value >>> 16) & 0xFF));
		out.write((byte) ((value >>> 24) & 0xFF));
	}

	public static void writeUnsignedShort(byte[] b, int offset, int value) {
		int offset2 = offset;
		b[offset2++] = (byte) ((value >>> 0) & 0xFF);
		b[offset2++] = (byte) ((value >>> 8) & 0xFF);
	}

	public static void writeUnsignedShort(int value, OutputStream out)
			throws IOException {
		out.write((byte) ((value >>> 0) & 0xFF));
		out.write((byte) ((value >>> 8) & 0xFF));
	}

	public static int readInt(InputStream in) throws IOException,
			BufferUnderrunException {
		int ch1 = in.read();
		int ch2 = in.read();
		int ch3 = in.read();
		int ch4 = in.read();
		// InputStream.read returns -1 at end of stream, and OR-ing the four results is negative if
		// any one of them is -1.
		if ((ch1 | ch2 | ch3 | ch4) < 0)
			throw new BufferUnderrunException();
		return ((ch4 << 24) + (ch3 << 16) + (ch2 << 8) + (ch1 << 0));
	}

	public static long readLong(InputStream in) throws IOException,
			BufferUnderrunException {
		int ch1 = in.read();
		int ch2 = in.read();
		int ch3 = in.read();
		int ch4 = in.read();
		int ch5 = in.read();
		int ch6 = in.read();
		int ch7 = in.read();
		int ch8 = in.read();
		if ((ch1 | ch2 | ch3 | ch4 | ch5 | ch6 | ch7 | ch8) < 0)
			throw new BufferUnderrunException();
		// The top four bytes are widened to long before shifting, because ch4 shifted by 24 as an
		// int could overflow into the sign bit; the lower three fit in an int.
		return (((long) ch8 << 56) + ((long) ch7 << 48) + ((long) ch6 << 40)
				+ ((long) ch5 << 32) + ((long) ch4 << 24) + (ch3 << 16)
				+ (ch2 << 8) + (ch1 << 0));
	}

	public static short readShort(InputStream in) throws IOException,
			BufferUnderrunException {
		return (short) readUnsignedShort(in);
	}

	public static int readUnsignedShort(InputStream in) throws IOException,
			BufferUnderrunException {
		int ch1 = in.read();
		int ch2 = in.read();
		if ((ch1 | ch2) < 0)
			throw new BufferUnderrunException();
		return ((ch2 << 8) + (ch1 << 0));
	}

	/**
	 * Widens a byte without sign extension: (byte) -1 gives 255.
	 */
	public static int unsignedByte(byte value) {
		return value & 0xFF;
	}

	/**
	 * Private so the class is used only through its static methods.
	 */
	private ByteUtil() {
	}
}
