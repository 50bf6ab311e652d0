package com.lanrobex.sdk.word.demo.office.word.binary;

import com.lanrobex.sdk.word.demo.office.word.styles.OleStream;
import com.lanrobex.sdk.word.demo.office.word.styles.RandomAccessStream.SeekOrigin;

import java.io.IOException;
import java.util.Arrays;

/**
 * Represents a data area from a stream in a 512 byte chunk which can then be
 * wrapped and allow data to be parsed out.
 */
public class SectorBuffer
{
	/**
	 * The size of the sector buffer in bytes. All seek and read operations take
	 * place as if you're reading sectors.
	 */
	public static final int SECTOR_SIZE = 512;

	/**
	 * Holds the data read for the current sector.
	 */
	public byte[] buffer;

	/**
	 * Keeps track of the total bytes read for each read operation.
	 */
	public int bytesRead;

	/**
	 * The current sector index.
	 */
	public int sectorIndex;

	/**
	 * The distance from the start of the data stream that this sector buffer
	 * represents.
	 */
	public int offset;

	/**
	 * Creates a new sector buffer
	 */
	protected SectorBuffer()
	{
		buffer = new byte[SECTOR_SIZE];
		sectorIndex = -1;
		offset = -1;

		bytesRead = SECTOR_SIZE;
		sectorIndex = 0;
		offset = 0;
	}

	/**
	 * Creates a new sector buffer for the specified sector index.
	 * <p>
	 * <b>NB.</b> Sector indexing starts at 0.
	 * </p>
	 * 
	 * @param index
	 */
	public SectorBuffer(int index)
	{
		buffer = new byte[SECTOR_SIZE];
		sectorIndex = -1;
		offset = -1;

		bytesRead = SECTOR_SIZE;
		sectorIndex = index;
		offset = index * SECTOR_SIZE;
	}

	/**
	 * Gets the distance from the start of the data stream in bytes.
	 * 
	 * @return the offset of this sector in bytes
	 */
	public int getOffset()
	{
		return offset;
	}

	/**
	 * Loads the data buffer with data from the specified stream from the
	 * described sector offset.
	 */
	protected void load(OleStream stream, int sectorIndex) throws IOException
	{
		offset = sectorIndex * SECTOR_SIZE;
		stream.seek(SeekOrigin.begin, offset);
		bytesRead = stream.read(buffer);
		this.sectorIndex = sectorIndex;
	}

	/**
	 * Fills the buffer with zeros. Useful for clearing buffers that may contain
	 * old data that you don't want to use. e.g. buffers that have been loaded
	 * sector by sector from a stream and may sometimes receive incomplete
	 * sectors and so some of the buffer will contain raw data but other parts
	 * will contain data from previous instances of the buffer.
	 */
	public void reset()
	{
		Arrays.fill(buffer, 0, SECTOR_SIZE, (byte) 0);
		bytesRead = SECTOR_SIZE;
	}
}
