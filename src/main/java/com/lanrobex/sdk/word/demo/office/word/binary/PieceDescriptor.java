package com.lanrobex.sdk.word.demo.office.word.binary;

import com.lanrobex.sdk.word.demo.office.word.styles.OleStream;

import java.io.IOException;

/**
 * One piece descriptor (PCD) of the piece table: 2 bytes of flags, the 4-byte file offset of the
 * piece's text with its fCompressed bit (0x40000000), and the 2-byte property modifier.
 */
public class PieceDescriptor {

	private static final int COMPRESSED_BIT = 0x40000000;

	private final int fcCompressed;

	public PieceDescriptor(OleStream stream) throws IOException {
		stream.getShort();
		fcCompressed = stream.getInt();
		stream.getShort();
	}

	/**
	 * Byte offset of the piece's first character in the WordDocument stream. A compressed piece
	 * stores twice its offset.
	 */
	public int getFc() {
		if ((fcCompressed & COMPRESSED_BIT) != 0)
			return (fcCompressed & ~COMPRESSED_BIT) / 2;
		return fcCompressed;
	}

	/**
	 * True when the fCompressed bit is clear: the piece holds 2-byte Unicode characters, as the
	 * readers take it; otherwise it holds one cp1252 byte per character.
	 */
	public boolean isCompressedFlag() {
		return (fcCompressed & COMPRESSED_BIT) == 0;
	}
}
