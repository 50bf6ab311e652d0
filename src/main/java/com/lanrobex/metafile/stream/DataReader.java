package com.lanrobex.metafile.stream;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;

public interface DataReader {

	/**
	 * See {@link InputStream#read()}
	 */
	int read() throws IOException;  
	    
	int read(byte b[]) throws IOException;
	
	/**
	 * Reads a single byte from the data as a boolean
	 * @throws IOException
	 */
	boolean readBoolean() throws IOException;
	
	/**
	 * Reads a single byte as a java byte data type
	 */
	byte readByte() throws IOException;

	/**
	 * 
	 * Reads the specified number of bytes, returning them as a java byte array.
	 * @param size number of bytes to read
	 */
	byte[] readBytes(int size) throws IOException;

	/**
	 * 
	 * Reads the specified number of bytes, into the specified byte buffer and offset
	 * @param size number of bytes to read
	 * @param buffer destination buffer
	 * @param offset into buffer where to put the data
	 * @throws IOException
	 */
	void readBytesInto(int size, byte[] buffer, int offset)	throws IOException;
	
	/**
	 * Reads the given number of bytes, returning them as an array of Java bytes
	 */
	byte[] readByteArray(int arrayLength) throws IOException;

	/**
	 * Reads a single ColorRef
	 */
	int readRgb() throws IOException;
	
	/**
	 * Reads a single ColorARef
	 */
	int readArgb() throws IOException;
	
	/**
	 * Reads a double (8 bytes)
	 */
	double readDouble() throws IOException;

	/**
	 * Reads 1 WMF LONG (4 bytes), returning it as a java integer
	 * 
	 * @return The long as a java integer
	 * @throws IOException
	 */
	int readIntAsLong() throws IOException;

	/**
	 * Reads an integer number of WMF longs (4 bytes), returning them as an
	 * array of java integers
	 * 
	 * @param length
	 *            Number of LONGs to read
	 * @return An array of java integers
	 * @throws IOException
	 */
	int[] readIntAsLongArray(int length) throws IOException;
	
	/**
	 * Reads a float (4 bytes)
	 */
	float readFloat() throws IOException;
	
	/**
	 * Reads an int value  (4 bytes)
	 * @throws IOException
	 */
	int readInt() throws IOException;

	/**
	 * Reads an 64 bit integer (8 bytes) value as a long
	 * @throws IOException
	 */
	long readLong() throws IOException;
		
	/**
	 * Reads an integer number of WMF int values  (4 bytes each), returning them as an
	 * array of java integers
	 * 
	 * @param length
	 *            Number of values to read
	 * @return An array of java integers
	 * @throws IOException
	 */
	int[] readIntArray(int length) throws IOException;


	/**
	 * Reads 1 WMF int value  (4 bytes), returning it as a java integer
	 * 
	 * @return The value as a java integer
	 * @throws IOException
	 */
	int readIntValue() throws IOException;

	Matrix readMatrix() throws IOException;

	/**
	 * Reads a point with signed integer coordinates
	 * @throws IOException
	 */
	public abstract Point readPoint() throws IOException;

	/**
	 * Reads a point with signed integer coordinates	
	 * @param updateBounds whether the point is added to the tracked bounds
	 * @throws IOException
	 */
	public abstract Point readPoint(boolean updateBounds)
			throws IOException;

	/**
	 * Reads an array of points with signed integer coordinates
	 * @throws IOException
	 */
	public abstract Point[] readPointArray(int arrayLength)	throws IOException;

	public abstract Point readShortPoint() throws IOException;
	
	/**
	 * Reads a point with signed short coordinates (16-bit)
	 * @throws IOException
	 */
	public abstract Point readShortPoint(boolean updateBounds) throws IOException;

	/**
	 * Reads a rectangle where points are unsigned short values
	 * @throws IOException
	 */
	public abstract Rect readUnsignedShortRect() throws IOException;

	/**
	 * Reads a rectangle where points are signed int values
	 * @throws IOException
	 */
	public abstract Rect readIntRect() throws IOException;
	
	/**
	 * Reads an array of points with signed short coordinates
	 * @throws IOException
	 */	
	public abstract Point[] readShortPointArray(int arrayLength) throws IOException;

	/**
	 * Reads a short value (2 bytes) into a java short
	 * @throws IOException
	 */
	public abstract short readShort() throws IOException;

	/**
	 * Reads a 32-bit integer as signed to support negative values
	 */
	public abstract int readSignedInt() throws IOException;

	/**
	 * Reads a signed short value (2 bytes) into a java int
	 * @throws IOException
	 */
	public abstract int readSignedShort() throws IOException;
	
	public Rect readSizeRect() throws IOException;

	/**
	 * Reads an unsigned LONG (4 bytes) as an int
	 * 
	 * @throws IOException
	 */
	public abstract int readUnsignedIntAsInt() throws IOException;


	/**
	 * Reads an unsigned WMF int (4 bytes) as an int
	 * 
	 * @throws IOException
	 */
	public abstract int readUnsignedIntValue() throws IOException;

	/**
	 * Reads and unsigned byte (ie, unsigned BYTE in Bitmap files) in to a java
	 * int
	 * 
	 * @throws IOException
	 */
	public abstract int readUnsignedByte() throws IOException;

	/**
	 * Reads the given number of unsigned bytes into Java int variable. 
	 */
	public int[] readUnsignedBytes(int length) throws IOException;

	/**
	 * Reads an unsigned LONG (4 bytes) as a long
	 * 
	 * @throws IOException
	 */
	public abstract long readUnsignedInt() throws IOException;

	public abstract int readUnsignedShort() throws IOException;
	
	public String readString(int length)  throws IOException;
	
	/**
	 * Reads an unsigned short value (2 bytes) as an int 
	 * @throws IOException
	 */
	public abstract int readUnsignedShortValue() throws IOException;

	InputStream getInputStream();

	Matrix getMatrix();
	
	void setMatrix(Matrix m);

	void skip(int n) throws IOException;

	/**
	 * Reads an unsigned 16-bit WORD into a java int
	 */
	int readWord() throws IOException;

	/**
	 * Reads a signed 16-bit value into a java int
	 */
	int readSignedWord() throws IOException;

	/**
	 * Reads an unsigned 32-bit DWORD (as a java int)
	 */
	int readDword() throws IOException;

	/**
	 * Reads a single byte as a boolean
	 */
	boolean readBool() throws IOException;

	/**
	 * Reads a rectangle of four ints: left, top, right, bottom
	 */
	Rect readRect() throws IOException;

	/**
	 * Reads the bounds rectangle that starts a record: left, top, right, bottom
	 */
	Rect readBounds() throws IOException;

	/**
	 * Reads an array of points with int coordinates
	 */
	Point[] readPoints(int count) throws IOException;

	/**
	 * Reads an array of points with 16-bit coordinates
	 */
	Point[] readAltPoints(int count) throws IOException;

	/**
	 * Skips to the next 32-bit boundary of the stream
	 */
	void alignToWord() throws IOException;
}
