/*
 * Decodes primitive values, colors, points, rectangles, matrices and UTF-16 strings from an
 * InputStream, following the littleEndian flag for multi-byte integers. All byte access goes
 * through read() and read(byte[]), which subclasses supply, so a wrapper such as RecordReader can
 * count the bytes consumed. Most values are assembled from readUnsignedByte, which throws
 * EOFException at end of stream. Points read with bounds tracking pass through updateBounds, which
 * first maps them by the matrix given to setMatrix and then widens minX, maxX, minY and maxY.
 * resetBounds starts a new extent.
 */
package com.lanrobex.metafile.stream;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public abstract class BinaryReader implements DataReader {

	/**
	 * Chunk size used by readBytesInto: while at least this many bytes remain, they are read in
	 * pieces of this size, and then the remainder is read.
	 */
	private static final int BUFFER_SIZE = 2048;
	
	protected InputStream in;

	/**
	 * Defaults to false, so multi-byte values are read big-endian unless a subclass sets it, as
	 * RecordReader's two-argument constructor does.
	 */
	protected boolean littleEndian;

	/**
	 * Nine values in android.graphics.Matrix order; setMatrix fills them, and getMatrix and
	 * updateBounds read them.
	 */
	protected float[] matrixValues = new float[]{ 1, 0, 0, 0, 1, 0, 0, 0, 1, }; // Identity matrix
	/**
	 * updateBounds applies no transform until setMatrix has been called.
	 */
	protected boolean matrixSet = false;

	/**
	 * These start beyond any real coordinate, so the first tracked point sets all four; if no
	 * point is tracked, each minimum stays greater than its maximum.
	 */
	public float maxX = Long.MIN_VALUE;
	public float minX = Long.MAX_VALUE;
	public float maxY = Long.MIN_VALUE;
	public float minY = Long.MAX_VALUE;

	
	/**
	 * Shared by readPoint and readShortPoint when bounds tracking is on.
	 */
	private Point toPoint(int x, int y) {
		updateBounds(x, y);
		return new Point(x, y);
	}
	
	/* (non-Javadoc)
	 * @see com.lanrobex.metafile.stream.DataReader#getInputStream()
	 */
	@Override
	public InputStream getInputStream() {
		return in;
	}
	
	public boolean isLittleEndian() {
		return littleEndian;
	}
	
	/* (non-Javadoc)
	 * @see com.lanrobex.metafile.stream.DataReader#getMatrix()
	 */
	
	@Override
	public Matrix getMatrix() {
		// Builds a new Matrix from the stored values, so changing it does not change this reader.
		Matrix m = new Matrix();
		m.setValues(matrixValues);
		return m;
	}
		
	/* (non-Javadoc)
	 * @see com.lanrobex.metafile.stream.DataReader#readBoolean()
	 */
	
	@Override
	public boolean readBoolean() throws IOException {
		// Any non-zero byte counts as true.
		final byte b = readByte();
		if (b == 0) {
			return false;
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.metafile.stream.DataReader#readByte()
	 */
	
	@Override
	public byte readByte() throws IOException {
		// Unlike InputStream.read, end of stream raises EOFException instead of returning -1;
		// values 128 to 255 become negative after the cast.
		final int I = read();
		if (I < 0) {
			throw new EOFException();
		}
		return (byte) I;
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.metafile.stream.DataReader#readBytes(int)
	 */
	
	@Override
	public byte[] readBytes(int size) throws IOException {
		final byte[] B = new byte[size];
		readBytesInto(size, B, 0);
		return B;
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.metafile.stream.DataReader#readBytesInto(int, byte[], int)
	 */
	
	@Override
	public void readBytesInto(int size, byte[] buffer, int offset) throws IOException {
		byte[] bufferTwo = null;
		int residual = size - BUFFER_SIZE;
		if (residual > -1) {
			bufferTwo = new byte[BUFFER_SIZE];
		}
		int k;
		for (int I = 0; I < size; I += k) {
			if (I > residual) {
				bufferTwo = new byte[size - I];
			}
			k = read(bufferTwo);
			if (k < 0) {
				throw new EOFException();
			}
			System.arraycopy(bufferTwo, 0, buffer, I + offset, k);
		}
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.metafile.stream.DataReader#readByteArray(int)
	 */
	
	@Override
	public byte[] readByteArray(int arrayLength) throws IOException {
		// A byte-by-byte alternative to readBytes; each byte goes through readByte, so end of
		// stream raises EOFException.
		final byte[] RESULT = new byte[arrayLength];
		for (int I = 0; I < RESULT.length; I++) {
			RESULT[I] = readByte();
		}
		return RESULT;
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.metafile.stream.DataReader#readRgb()
	 */
	
	@Override
	public int readRgb() throws IOException {
		// Four bytes in red, green, blue order; the fourth is read only to keep the stream in step
		// and is discarded, and Color.rgb makes the result fully opaque.
		int r = readUnsignedByte();
		int g = readUnsignedByte();
		int b = readUnsignedByte(); 
		readByte();
		return Color.rgb(r, g, b);
	}
	
	/* (non-Javadoc)
	 * @see com.lanrobex.metafile.stream.DataReader#readArgb()
	 */
	
	@Override
	public int readArgb() throws IOException {
		// Each channel is a 16-bit value of which only the high byte is kept, so 0xFF80 becomes
		// 0xFF; the channels arrive in red, green, blue, alpha order.
		int r = readUnsignedShort() >> 8;
		int g = readUnsignedShort() >> 8;
		int b = readUnsignedShort() >> 8;
		int a = readUnsignedShort() >> 8; 
		return Color.argb(a, r, g, b);
		
	}
	
	/* (non-Javadoc)
	 * @see com.lanrobex.metafile.stream.DataReader#readDouble()
	 */
	
	@Override
	public double readDouble() throws IOException {
		// Reinterprets the 8 bytes from readLong as IEEE 754 bits, so their byte order follows
		// littleEndian.
		return Double.longBitsToDouble(readLong());
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.metafile.stream.DataReader#readIntAsLong()
	 */
	
	@Override
	public int readIntAsLong() throws IOException {
		// Gives the same 32 bits as readInt; a value above Integer.MAX_VALUE, such as 0xFFFFFFFF,
		// comes back negative, here -1.
		return (int) readUnsignedInt();
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.metafile.stream.DataReader#readIntAsLongArray(int)
	 */
	
	@Override
	public int[] readIntAsLongArray(int length) throws IOException {
		final int[] LONGS = new int[length];
		for (int I = 0; I < LONGS.length; I++) {
			LONGS[I] = (int) readIntAsLong();
		}
		return LONGS;
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.metafile.stream.DataReader#readFloat()
	 */
	
	@Override
	public float readFloat() throws IOException {
		// Reinterprets the 4 bytes from readInt as float bits, so their byte order follows
		// littleEndian.
		return Float.intBitsToFloat(readInt());
	}
	
	/* (non-Javadoc)
	 * @see com.lanrobex.metafile.stream.DataReader#readInt()
	 */
	
	@Override
	public int readInt() throws IOException {
		// Assembles four unsigned bytes: big-endian bytes 12 34 56 78 give 0x12345678, and
		// little-endian bytes give 0x78563412. A top byte of 0x80 or more shifts into the sign
		// bit, which is how negative values come out.
		final int I = readUnsignedByte();
		final int J = readUnsignedByte();
		final int K = readUnsignedByte();
		final int L = readUnsignedByte();
		int result;
		if (!littleEndian) {
			result = (I << 24) + (J << 16) + (K << 8) + L;
		} else {
			result = (L << 24) + (K << 16) + (J << 8) + I;
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.metafile.stream.DataReader#readLong()
	 */
	
	@Override
	public long readLong() throws IOException {
		// Each half is read with readInt in the same byte order, and in little-endian mode the
		// first half is the low word. The mask keeps the sign of the low half from spilling into
		// the high half; without it, a low half of 0x80000000 would subtract from the result.
		final long I = readInt();
		final long J = readInt();
		long result;
		if (!littleEndian) {
			result = (I << 32) + (J & 0xFFFFFFFFL);
		} else {
			result = (J << 32) + (I & 0xFFFFFFFFL);
		}
		return result;
	}
	
	/* (non-Javadoc)
	 * @see com.lanrobex.metafile.stream.DataReader#readIntArray(int)
	 */
	
	@Override
	public int[] readIntArray(int length) throws IOException {
		final int[] LONGS = new int[length];
		for (int I = 0; I < LONGS.length; I++) {
			LONGS[I] = readIntValue();
		}
		return LONGS;
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.metafile.stream.DataReader#readIntValue()
	 */
	
	@Override
	public int readIntValue() throws IOException {
		return readInt();
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.metafile.stream.DataReader#readMatrix()
	 */

	@Override
	public Matrix readMatrix() throws IOException {
		// Six floats are read and reordered into Android's layout: reading 1, 2, 3, 4, 5, 6 gives
		// values 1, 2, 5, 3, 4, 6, 0, 0, 1, so the fifth and sixth floats become the X and Y
		// translation.
		Matrix m = new Matrix();
		
		float[] values = new float[9];
		values[0] = readFloat();
		values[1] = readFloat();
		values[2] = readFloat();
		values[3] = readFloat();
		values[4] = readFloat();
		values[5] = readFloat();
		// The last row is fixed to 0, 0, 1: an affine transform with no perspective.
		values[6] = 0;
		values[7] = 0;
		values[8] = 1;

		float temp = values[2];
		values[2] = values[4];
		values[4] = values[3];
		values[3] = temp;
		
		m.setValues(values);
		return m;
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.metafile.stream.DataReader#readPoint()
	 */
	
	@Override
	public Point readPoint() throws IOException {
		return readPoint(true);
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.metafile.stream.DataReader#readPoint(boolean)
	 */
	
	@Override
	public Point readPoint(boolean updateBounds) throws IOException {
		// X and then Y as 32-bit values read through readIntValue; with updateBounds false, the
		// point leaves minX to maxY unchanged.
		final int X = readIntValue();
		final int Y = readIntValue();
		if(!updateBounds) {
			return new Point(X,Y);
		}
		return toPoint(X, Y);
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.metafile.stream.DataReader#readPointArray(int)
	 */
	
	@Override
	public Point[] readPointArray(int arrayLength) throws IOException {
		final Point[] RESULT = new Point[arrayLength];
		for (int I = 0; I < RESULT.length; I++) {
			RESULT[I] = readPoint();
		}
		return RESULT;
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.metafile.stream.DataReader#readShortPoint()
	 */
	
	@Override
	public Point readShortPoint() throws IOException {
		return readShortPoint(true);
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.metafile.stream.DataReader#readShortPoint(boolean)
	 */
	
	@Override
	public Point readShortPoint(boolean updateBounds) throws IOException {
		// Both coordinates are 16-bit values sign-extended by readShort, so 0xFFFF reads as -1.
		final short X = readShort();
		final int Y = readShort();
		if(!updateBounds) {
			return new Point(X,Y);
		}
		return toPoint(X, Y);
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.metafile.stream.DataReader#readShortPointArray(int)
	 */
	
	@Override
	public Point[] readShortPointArray(int arrayLength) throws IOException {
		final Point[] RESULT = new Point[arrayLength];
		for (int I = 0; I < RESULT.length; I++) {
			RESULT[I] = readShortPoint();
		}
		return RESULT;
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.metafile.stream.DataReader#readUnsignedShortRect()
	 */
	
	@Override
	public Rect readUnsignedShortRect() throws IOException {
		// Four unsigned 16-bit values taken as left, top, right and bottom, so no edge can be
		// negative.
		final int I = readUnsignedShort();
		final int J = readUnsignedShort();
		final int K = readUnsignedShort();
		final int L = readUnsignedShort();
		return new Rect(I, J, K, L);
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.metafile.stream.DataReader#readIntRect()
	 */
	
	@Override
	public Rect readIntRect() throws IOException {
		// Signed 32-bit left, top, right and bottom; Rect keeps them as given, so an inverted
		// rectangle stays inverted.
		final int I = readIntValue();
		final int J = readIntValue();
		final int K = readIntValue();
		final int L = readIntValue();
		return new Rect(I, J, K, L);
	}

	/**
	 * Each edge is a single unsigned byte from 0 to 255, and bounds tracking is not updated.
	 */
	public Rect readRectBytes() throws IOException {
		final int I = readUnsignedByte();
		final int J = readUnsignedByte();
		final int K = readUnsignedByte();
		final int L = readUnsignedByte();
		return new Rect(I, J, K, L);
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.metafile.stream.DataReader#readShort()
	 */
	
	@Override
	public short readShort() throws IOException {
		// The bytes are combined in int arithmetic and then narrowed, so a high byte of 0x80 or
		// more yields a negative short.
		short I = (short) readUnsignedByte();
		final short J = (short) readUnsignedByte();
		if (!littleEndian) {
			I = (short) ((I << 8) + J);
		} else {
			I = (short) (I + (J << 8));
		}
		return I;
	}
	
	/* (non-Javadoc)
	 * @see com.lanrobex.metafile.stream.DataReader#readSignedInt()
	 */
	
	@Override
	public int readSignedInt() throws IOException {
		// Only the most significant byte is read signed; it comes first in big-endian order and
		// last in little-endian order. Its sign carries through the shift: little-endian bytes FE
		// FF FF FF give -2.
		int I;
		int J;
		int K;
		int M;
		if (!littleEndian) {
			I = readByte();
			J = readUnsignedByte();
			K = readUnsignedByte();
			M = readUnsignedByte();
		} else {
			I = readUnsignedByte();
			J = readUnsignedByte();
			K = readUnsignedByte();
			M = readByte();
		}
		int result;
		if (!littleEndian) {
			result = (I << 24) + (J << 16) + (K << 8) + M;
		} else {
			result = (M << 24) + (K << 16) + (J << 8) + I;
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.metafile.stream.DataReader#readSignedShort()
	 */
	
	@Override
	public int readSignedShort() throws IOException {
		// The high byte is read signed, so the int result is sign-extended: big-endian bytes FF 38
		// give (-1 << 8) | 0x38 = -200.
		int I;
		int J;
		int result;
		if (!littleEndian) {
			I = readByte();
			J = readUnsignedByte();
		} else {
			I = readUnsignedByte();
			J = readByte();
		}
		if (!littleEndian) {
			result = (I << 8) | J;
		} else {
			result = (J << 8) | I;
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.metafile.stream.DataReader#readSizeRect()
	 */
	
	@Override
	public Rect readSizeRect() throws IOException {
		// Two signed 32-bit values, width and then height, become a Rect anchored at the origin.
		final int WIDTH = readIntValue();
		final int HEIGHT = readIntValue();
		return new Rect(0, 0, WIDTH, HEIGHT);
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.metafile.stream.DataReader#readUnsignedIntAsInt()
	 */
	
	@Override
	public int readUnsignedIntAsInt() throws IOException {
		// Gives the same result as readIntAsLong and readUnsignedIntValue.
		return (int) readUnsignedInt();
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.metafile.stream.DataReader#readUnsignedIntValue()
	 */
	
	@Override
	public int readUnsignedIntValue() throws IOException {
		return (int) readUnsignedInt();
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.metafile.stream.DataReader#readUnsignedByte()
	 */
	
	@Override
	public int readUnsignedByte() throws IOException {
		// Returns 0 to 255, and a -1 from read becomes EOFException.
		final int I = read();
		if (I < 0) {
			throw new EOFException();
		}
		return I;
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.metafile.stream.DataReader#readUnsignedBytes(int)
	 */
	
	@Override
	public int[] readUnsignedBytes(int length) throws IOException {
		int[] temp = new int[length];
		for(int i = 0; i < length; i++) {
			final int I = read();
			if (I < 0) {
				throw new EOFException();
			}
			temp[i] = I;
		}
		
		return temp;
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.metafile.stream.DataReader#readUnsignedInt()
	 */
	
	@Override
	public long readUnsignedInt() throws IOException {
		// The bytes are held in longs, so shifting the top byte never reaches a sign bit, and the
		// result ranges from 0 to 4294967295.
		final long I = readUnsignedByte();
		final long J = readUnsignedByte();
		final long K = readUnsignedByte();
		final long L = readUnsignedByte();
		long result;
		if (!littleEndian) {
			result = (I << 24) + (J << 16) + (K << 8) + L;
		} else {
			result = (L << 24) + (K << 16) + (J << 8) + I;
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.metafile.stream.DataReader#readUnsignedShort()
	 */
	
	@Override
	public int readUnsignedShort() throws IOException {
		// The range is 0 to 65535; little-endian bytes 34 12 give 0x1234.
		final int I = readUnsignedByte();
		final int J = readUnsignedByte();
		int result;
		if (!littleEndian) {
			result = (I << 8) + J;
		} else {
			result = I + (J << 8);
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.metafile.stream.DataReader#readString(int)
	 */
	
	@Override
	public String readString(int count) throws IOException {

		// count is in UTF-16 code units, so 2 * count bytes are always consumed, even when the
		// text ends early.
		byte[] bytes = readBytes(count * 2);

		int lengthDropEnd = count * 2;

		// Search for 16 bits of nothing. Starting on even byte numbers.
		for (int i = 0; i < count * 2; i += 2) {
			// Only the first even-aligned zero pair matters: for count 4 and bytes 41 00 42 00 00
			// 00 43 00, the result is "AB" and the rest is dropped.
			if (bytes[i] == 0 && bytes[i + 1] == 0) {
				lengthDropEnd = i;
				break;
			}
		}

		// Decoded as UTF-16LE whatever the littleEndian flag says.
		return new String(bytes, 0, lengthDropEnd, FormatConstants.UTF16_CHARSET);
	}

	/* (non-Javadoc)
	 * @see com.lanrobex.metafile.stream.DataReader#readUnsignedShortValue()
	 */
	
	@Override
	public int readUnsignedShortValue() throws IOException {
		return readUnsignedShort();
	}

	/**
	 * Restores the empty-extent start values so the next tracked point begins a new extent.
	 */
	public void resetBounds() {
		maxX = Long.MIN_VALUE;
		minX = Long.MAX_VALUE;
		maxY = Long.MIN_VALUE;
		minY = Long.MAX_VALUE;
	}

	/**
	 * Copies the nine values out of m, so later changes to m do not affect bounds tracking; once
	 * set, the transform applies to every later tracked point.
	 */
	public void setMatrix(Matrix m) {
		m.getValues(matrixValues);
		matrixSet = true;
	}

	/**
	 * Maps (x, y) through the affine part of the stored matrix: with scale 2 and X translation 10,
	 * the point (3, 4) becomes (16, 8) before the extremes are compared.
	 */
	public void updateBounds(float x, float y) {
		// Apply the matrix before calculating the bounds.
		if(matrixSet) {
			float xNew = x * matrixValues[0] + y * matrixValues[1] + matrixValues[2];
			float yNew = x * matrixValues[3] + y * matrixValues[4] + matrixValues[5];
			x = xNew;
			y = yNew;
		}

		// Each axis is compared on its own, so on the first call one point sets both a minimum and
		// a maximum.
		if (x > maxX) {
			maxX = x;
		}
		if (y > maxY) {
			maxY = y;
		}
		if (x < minX) {
			minX = x;
		}
		if (y < minY) {
			minY = y;
		}
	}

	/**
	 * The methods below map DataReader's word-size names onto the readers above: a WORD is
	 * unsigned 16-bit, a signed word uses readShort, and a DWORD uses readIntAsLong.
	 */
	@Override
	public int readWord() throws IOException {
		return readUnsignedShort();
	}

	@Override
	public int readSignedWord() throws IOException {
		return readShort();
	}

	@Override
	public int readDword() throws IOException {
		return readIntAsLong();
	}

	@Override
	public boolean readBool() throws IOException {
		return readBoolean();
	}

	/**
	 * readRect and readBounds read the same four signed ints.
	 */
	@Override
	public Rect readRect() throws IOException {
		return readIntRect();
	}

	@Override
	public Rect readBounds() throws IOException {
		return readIntRect();
	}

	/**
	 * readPoints reads 32-bit points and readAltPoints 16-bit points; both track bounds.
	 */
	@Override
	public Point[] readPoints(int count) throws IOException {
		return readPointArray(count);
	}

	@Override
	public Point[] readAltPoints(int count) throws IOException {
		return readShortPointArray(count);
	}
}
