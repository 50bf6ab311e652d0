package com.lanrobex.sdk.word.demo.office.word.styles;

import com.lanrobex.sdk.word.demo.office.word.props.CharacterDefaults;
import com.lanrobex.sdk.word.demo.office.word.model.style.ParagraphStyle;
import com.lanrobex.sdk.word.demo.office.word.binary.CharFcMap;
import com.lanrobex.sdk.word.demo.office.word.binary.PieceDescriptor;
import com.lanrobex.sdk.word.demo.office.word.binary.PieceTable;
import com.lanrobex.sdk.word.demo.office.word.binary.SpanProperties;
import com.lanrobex.sdk.word.demo.office.word.binary.SpanPropertyTable;

import java.io.IOException;

public class TextPieceCursor
{
	protected int currentFc;

	/**
	 * The last offset from the start of the text stream
	 */
	protected int pieceEnd;

	/**
	 * The first offset from the start of the text stream
	 */
	protected int pieceStart;

	/**
	 * Used to track the contained span runs and do binary searches on their
	 * limits with respect to the byte offsets in the main document stream
	 */
	protected CharFcMap papxTable;

	/**
	 * A cursor for fetching character span runs.
	 */
	protected SpanPropertyTable charRunReader;

	/**
	 * The index of the piece currently contained in <tt>pieceStart</tt> and
	 * <tt>pieceEnd</tt>. This is used so that we can detect cases where a
	 * piece crosscuts binTable runs.
	 */
	protected int pieceIndex;

	/**
	 * The text stream handle that we wrap.
	 */
	protected OleStream wordStream;

	/**
	 * This is set true to signal a range checking violation when performing a
	 * seek to a piece. This can occur when the binTable doesn't describe content
	 * that exists in the text stream.
	 */
	protected boolean atEnd;

	/**
	 * The index of the current binTable entry.
	 */
	protected int pieceBinIndex;

	protected PieceTable textPieceTable;
	CharacterDefaults streamHelper;

	public TextPieceCursor(OleStream wordDocument, PieceTable textPieceTable,
			CharFcMap papxTable, DocumentModel doc)
	{
		this.wordStream = wordDocument;
		this.textPieceTable = textPieceTable;
		this.papxTable = papxTable;
		charRunReader = new SpanPropertyTable(doc);
	}

	public SpanProperties readCharProps(ParagraphStyle overrideStyle)
			throws IOException
	{
		if (atEnd)
			throw new AssertionError();

		SpanProperties charPr = charRunReader
				.getSpanProperties(overrideStyle);
		return charPr;
	}

	private void locatePiece(int pieceStart) throws IOException
	{
		pieceBinIndex = papxTable.getIndex(pieceStart);
		if (pieceBinIndex == -1)
		{
			atEnd = true;
			return;
		}
		else
			atEnd = false;

		// Make sure the reader holds the page for this entry; if not, load
		// the new CHPX page.
		int fc = papxTable.fcs.get(pieceBinIndex);
		if (charRunReader.sectorIndex != fc)
		{
			charRunReader.load(wordStream, fc);
			if (pieceBinIndex >= papxTable.cps.size() - 1)
				throw new AssertionError();
		}

		charRunReader.seek(pieceStart);
	}

	/**
	 * Advances to the next piece whose start is described by the binTable.
	 * 
	 * @throws IOException
	 */
	private void advancePiece() throws IOException
	{
		while (pieceIndex + 1 < textPieceTable.pieces.length)
		{
			// Jump to the next piece
			pieceIndex++;

			PieceDescriptor piece = textPieceTable.pieces[pieceIndex];
			byte width;
			if (!piece.isCompressedFlag())
			{
				width = 1;
			}
			else
			{
				width = 2;
			}

			int size = textPieceTable.cps[pieceIndex + 1]
					- textPieceTable.cps[pieceIndex];
			pieceStart = piece.getFc();
			pieceEnd = pieceStart + width * size;

			locatePiece(this.pieceStart);
			this.currentFc = pieceStart;
			if (atEnd)
			{
				if (pieceIndex + 1 > textPieceTable.pieces.length)
					return;
			}
			else
				return;
		}

		throw new CorruptDocumentException();
	}

	/**
	 * Advances the <tt>pieceStart</tt> and <tt>pieceEnd</tt> to the next piece
	 * and positions the sub readers ready to read that position. When the
	 * {@link #readCharProps(ParagraphStyle)} method is called it will return the
	 * {@link SpanProperties} that completely contains (or exclusively equals)
	 * the piece.
	 * 
	 * @throws IOException
	 */
	public void advance() throws IOException
	{
		// The cursor reached the end of this piece so advance pieces.
		if (currentFc == pieceEnd)
			advancePiece();

		if (pieceIndex + 1 <= textPieceTable.pieces.length)
		{
			// reload the binTable page if need be.
			if (charRunReader.getLastPosition() <= currentFc)
			{
				pieceBinIndex++;
				if (pieceBinIndex >= papxTable.fcs.size())
					throw new AssertionError();

				charRunReader.load(wordStream,
						papxTable.fcs.get(pieceBinIndex));
				if (charRunReader.getFirstPosition() != currentFc)
					throw new AssertionError();
			}

			int nextFc = charRunReader.getCurrentPosition();

			// Move the character cursor to the next run; the current position
			// never goes past the end of the current piece.
			if (nextFc > pieceEnd)
			{
				charRunReader.seek(nextFc);
				currentFc = pieceEnd;
			}
			else
			{
				charRunReader.seek(nextFc);
				currentFc = nextFc;
			}
		}

	}

	public void seekTo(int cp) throws IOException
	{
		pieceIndex = textPieceTable.findPieceIndex(cp);

		if (pieceIndex >= 0 && pieceIndex < textPieceTable.pieces.length
				&& pieceIndex + 1 < textPieceTable.cps.length)
		{
			PieceDescriptor piece = textPieceTable.pieces[pieceIndex];
			byte charWidth;
			if (!piece.isCompressedFlag())
			{
				charWidth = 1;
			}
			else
			{
				charWidth = 2;
			}

			int size = textPieceTable.cps[pieceIndex + 1]
					- textPieceTable.cps[pieceIndex];
			int start = cp - textPieceTable.cps[pieceIndex];
			currentFc = piece.getFc() + start * charWidth;

			pieceStart = piece.getFc();
			pieceEnd = pieceStart + charWidth * size;

			locatePiece(this.currentFc);
			if (!atEnd)
				charRunReader.seek(currentFc);
		}
		else
			throw new CorruptDocumentException();
	}
}
