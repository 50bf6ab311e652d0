/*
 * Reads a length-prefixed table of cp boundaries followed by one PieceDescriptor per piece, then
 * maps a cp to its piece by binary search over cps.
 */
package com.lanrobex.sdk.word.demo.office.word.binary;

import com.lanrobex.sdk.word.demo.util.IntArrayList;
import com.lanrobex.sdk.word.demo.office.word.styles.CorruptDocumentException;
import com.lanrobex.sdk.word.demo.office.word.styles.OleStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class PieceTable {

	public int[] cps;
	public PieceDescriptor[] pieces;

	public PieceTable(){}

	public PieceTable(OleStream documentStream)	throws IOException {
		int lcb = documentStream.getInt();

		// The count assumes 12 bytes per piece after one extra 4-byte cp, so lcb 28 gives 2 pieces
		// and 3 cps; lcb below 16 throws.
		int pieceCount = (lcb - 4) / 12;

		if (pieceCount <= 0) {
			throw new CorruptDocumentException();
		}

		IntArrayList cpList = new IntArrayList();
		for (int i = 0; i < pieceCount + 1; i++) {
			cpList.append2(documentStream.getInt());
		}
		ArrayList<PieceDescriptor> pieceList = new ArrayList<PieceDescriptor>();
		for (int i = 0; i < pieceCount; i++) {
			pieceList.add(new PieceDescriptor(documentStream));
		}

		cps = new int[cpList.size()];
		for (int i = 0; i < cps.length; i++) {
			cps[i] = cpList.get(i);
		}
		pieces = pieceList.toArray(new PieceDescriptor[pieceList.size()]);
	}

	public int findPieceIndex(int cp)
	{
		int c = Arrays.binarySearch(cps, cp);
		// A miss returns -(insertion point)-1, so -c-2 is the last cp below the target: cps
		// {0,10,25} with cp 12 gives c = -3 and piece 1; a cp below cps[0] gives -1, and an exact
		// hit on the final cp gives pieces.length.
		return c < 0 ? -c - 2 : c;
	}
}
