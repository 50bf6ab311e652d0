/*
 * Reads a sequence of typed records from a table stream until it reaches the piece table. Records
 * tagged 1 are skipped using their 16-bit size, and the first record tagged 2 is handed to
 * PieceTable, which reads on from the stream's current position. The no-argument constructor
 * builds an empty PieceTable instead.
 */
package com.lanrobex.sdk.word.demo.office.word.binary;

import com.lanrobex.sdk.word.demo.office.word.styles.CorruptDocumentException;
import com.lanrobex.sdk.word.demo.office.word.styles.OleStream;
import com.lanrobex.sdk.word.demo.office.word.styles.RandomAccessStream.SeekOrigin;
import java.io.IOException;

public class ClxTable {
    private static final byte PRC_TYPE = 0x0001;
    private static final byte PCDT_TYPE = 0x0002;
    protected PieceTable pieceTable;

    public ClxTable() {
        pieceTable = new PieceTable();
    }

    public ClxTable(OleStream tableStream)
            throws CorruptDocumentException, IOException {
        // Each tag byte decides the next step. Any tag other than 1 or 2, including the byte that
        // follows a skipped record, ends parsing with CorruptDocumentException.
        int clxt = tableStream.readByte();
        while (true) {
            if (clxt == PRC_TYPE) {
                int size = tableStream.getShort();
                tableStream.seek(SeekOrigin.current, size);
                clxt = tableStream.readByte();
                continue;
            } else if (clxt == PCDT_TYPE) {
                pieceTable = new PieceTable(tableStream);
                break;
            } else
                throw new CorruptDocumentException(
                        "The text piece table is corrupted");
        }
    }

    public PieceTable getPieceTable() {
        return pieceTable;
    }

    public void writeTo(OleStream source, OleStream target) throws IOException {
        target.writeByte(PCDT_TYPE);
    }
}
