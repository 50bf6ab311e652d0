/*
 * Holds document text as a two-level tree: this object's arrays hold TextNodes, and each node
 * holds TextPieces that point into the TextStorage's texts. pieceEnds keeps cumulative character
 * ends, so findPieceIndex maps an offset to a node and then to a piece inside it. append writes to
 * the store's original text and grows the last piece up to 512 chars before adding pieces, while
 * replaceWithPieces rebuilds the affected nodes through buildNodes and insertNodes. Slice exposes
 * a range as a CharSequence whose cursor walks pieces in order.
 */
package com.lanrobex.sdk.word.demo.office.word.document2;

import android.text.GetChars;

import com.lanrobex.sdk.word.demo.office.word.document.MutableText;
import com.lanrobex.sdk.word.demo.office.word.document.ReadOnlyText;
import com.lanrobex.sdk.word.demo.office.word.document.ReadableText;
import com.lanrobex.sdk.word.demo.tempfiles.TempFilesManager;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Vector;

public class TextTree extends TextNodeBase implements ReadOnlyText {
	private static final long serialVersionUID = 1207464191728016398L;
	/**
	 * Cap on characters per piece in append and makePieces; 1200 chars become pieces of 512, 512
	 * and 176.
	 */
	private static final int MAX_PIECE_LENGTH = 512;
	private static final int MAX_NODES = 64;
	protected TextStorage store;

	/**
	 * Opens the storage and seeds the tree with an empty node before any text arrives.
	 */
	public TextTree(TempFilesManager tmpPackage, String docID, boolean editable) throws IOException {
		store = new TextStorage(tmpPackage, docID, editable);
		TextNode node = newNode();
		appendWithCheck(node);
	}

	protected TextNode[] allocNodes(int count) {
		return new TextNode[count];
	}

	/**
	 * 给Text后面追加piece
	 * 
	 * @param piece
	 */
	protected void appendPiece(TextPiece piece) {
		// Once the last node reports half capacity, a fresh node is appended and takes the piece;
		// that node's end then grows by the piece length so pieceEnds stays cumulative.
		TextNode last = ((TextNode[]) pieces)[pieceCount - 1];
		if (last.isHalfCapacity()) {
			last = newNode();
			appendWithCheck(last);
		}
		last.appendWithCheck(piece);
		pieceEnds[pieceCount - 1] += piece.getLength();
	}

	/**
	 * Moves pieces[start, end) into the last node of nodes, at most maxNodePieces per call,
	 * opening new nodes until every piece is placed; appendRange returns how many it took.
	 */
	private void fillNodes(Vector nodes, TextPiece[] pieces, int start, int end, int maxNodePieces) {
		TextNode node = (TextNode) nodes.lastElement();
		while (true) {
			start += node.appendRange(pieces, start, Math.min(end - start, maxNodePieces));
			if (start < end) {
				node = new TextNode();
				nodes.add(node);
			} else
				break;
		}
	}

	public void append(CharSequence cs) {
		if (cs.length() == 0)
			return;
		// The old length is saved before appending, so new pieces start exactly at the new
		// characters in the backing text.
		MutableText textContent = store.getOriginalText();
		int treeTextLength = textContent.getLength();
		textContent.append(cs);
		int charsLength = cs.length();
		TextPiece lastTextPiece = lastPiece();
		// With no piece yet, a zero-length piece at the old end gives the extension step below
		// something to grow.
		if (lastTextPiece == null) {
			lastTextPiece = new TextPiece(textContent, treeTextLength, 0);
			appendPiece(lastTextPiece);
		}
		// The last piece is grown in place up to MAX_PIECE_LENGTH: a 500-char last piece and 30
		// new chars extend it by 12 and leave 18 for a new piece.
		int availLength = Math.min(MAX_PIECE_LENGTH - lastTextPiece.getLength(), charsLength);
		// Piece, node and tree ends all grow by the same amount so the three levels stay in step.
		lastTextPiece.extend(availLength);
		((TextNode[]) pieces)[pieceCount - 1].extendLast(availLength);
		pieceEnds[pieceCount - 1] += availLength;
		int appendedLen = availLength;
		treeTextLength += appendedLen;
		// The rest goes into new pieces of at most MAX_PIECE_LENGTH, each starting where the
		// previous one ended.
		while (appendedLen < charsLength) {
			int tempAvailLength = Math.min(MAX_PIECE_LENGTH, charsLength - appendedLen);
			TextPiece textpiece = new TextPiece(textContent, treeTextLength, tempAvailLength);
			treeTextLength += tempAvailLength;
			appendedLen += tempAvailLength;
			appendPiece(textpiece);
		}
	}

	/**
	 * Only a full node is split. Entries from index up move one slot higher and the two halves
	 * take index and index + 1; higher ends keep their values because the halves cover the same
	 * characters, so only pieceEnds[index] is recomputed from the first half.
	 */
	private void splitNode(int index) {
		TextNode first = ((TextNode[]) pieces)[index];
		if (!first.isFull())
			return;
		// Capacity is ensured before the shift, which writes one slot past the old last entry.
		ensureCapacity();

		TextNode[] split = first.split();
		int shiftIndex = pieceCount - 1;
		while (shiftIndex >= index) {
			pieceEnds[shiftIndex + 1] = pieceEnds[shiftIndex];
			((TextNode[]) pieces)[shiftIndex + 1] = ((TextNode[]) pieces)[shiftIndex];
			shiftIndex--;
		}
		((TextNode[]) pieces)[index] = split[0];
		((TextNode[]) pieces)[index + 1] = split[1];
		pieceEnds[index] = pieceEnds[index - 1] + split[0].getLength();
		pieceCount++;
	}

	@Override
	public void checkInvariants() {
		super.checkInvariants();
		// Loops here start at 1 and read pieceEnds[i - 1] as the start of node i.
		for (int i = 1; i < pieceCount; i++) {
			((TextNode[]) pieces)[i].checkInvariants();
		}
	}

	protected TextNode newNode() {
		return new TextNode();
	}

	/**
	 * Inserts textPieces at pos without removing text. The node is found from pos - 1 so an insert
	 * at a node's end lands in that node; pos 0 uses node 1.
	 */
	protected void replaceWithinNode(int pos, int length, TextPiece[] textPieces) {
		int index = pos != 0 ? findPieceIndex(pos - 1) : 1;
		TextNode node = ((TextNode[]) this.pieces)[index];
		int offsetInNode = pos - pieceEnds[index - 1];
		// If the node has no more free slots than the new pieces need, it is rebuilt from its
		// prefix, the new pieces and its suffix; otherwise it is edited in place and later ends
		// shift by length.
		if (node.remainingSlots() <= textPieces.length) {
			insertNodes(index, 1, buildNodes(node.prefixUpTo(offsetInNode), textPieces, node.suffixFrom(offsetInNode)), length);
		} else {
			node.replaceRange(offsetInNode, length, textPieces);
			shiftEnds(index, length);
		}
	}

	/**
	 * First and last nodes come from start and from the last removed char, start + removeLength -
	 * 1; every node between them is replaced by nodes built from the first node's prefix, the new
	 * pieces and the last node's suffix.
	 */
	protected void replacePieces(int start, int removeLength, int insertLength, TextPiece[] insertContents) {
		int firstNodeIndex = findPieceIndex(start);
		TextNode firstNode = ((TextNode[]) this.pieces)[firstNodeIndex];
		int startOffset = start - pieceEnds[firstNodeIndex - 1];
		int lastNodeIndex = findPieceIndex(start + removeLength - 1);
		TextNode lastNode = ((TextNode[]) this.pieces)[lastNodeIndex];
		int endOffset = start + removeLength - pieceEnds[lastNodeIndex - 1];
		Vector newNodes = buildNodes(firstNode.prefixUpTo(startOffset), insertContents, lastNode.suffixFrom(endOffset));
		insertNodes(firstNodeIndex, 1 + (lastNodeIndex - firstNodeIndex), newNodes, insertLength);
	}

	public void dump(DataOutputStream out, String offset) throws Exception {
		out.writeChars(offset + "TextTree:" + "\r\n");
		// Length here prints the node count, not the character count.
		out.writeChars(offset + "Length : " + pieceCount + "\r\n");
		out.writeChars(offset + "Ends :");
		for (int i = 0; i < pieceCount; i++) {
			out.writeChars(" " + pieceEnds[i]);
		}
		out.writeChars("\r\n");
		out.writeChars(offset + "\r\n");
		out.writeChars(offset + "Nodes :" + "\r\n");
		for (int i = 0; i < pieceCount; i++) {
			TextNode node = ((TextNode[]) pieces)[i];
			out.writeChars(offset + "Node" + i + " : " + "\r\n");
			if (node != null)
				node.dump(out, offset + "\t");
			else
				out.writeChars(offset + "\t" + "null" + "\r\n");
		}
	}

	/**
	 * Two-step lookup: the node by absolute offset, then the piece by the offset relative to that
	 * node's start.
	 */
	protected TextPiece pieceAt(int offset) {
		int i = findPieceIndex(offset);
		return (TextPiece) ((TextNode[]) pieces)[i].getObjectAt(offset - pieceEnds[i - 1]);
	}

	@Override
	protected int getInitialSize() {
		return MAX_NODES;
	}

	/**
	 * Null when there are no nodes or the last node holds no pieces, which makes append create its
	 * first piece.
	 */
	private TextPiece lastPiece() {
		if (pieceCount == 0)
			return null;
		TextNode last = ((TextNode[]) pieces)[pieceCount - 1];
		if (last.pieceCount == 0)
			return null;
		return ((TextPiece[]) last.pieces)[last.pieceCount - 1];
	}

	@Override
	protected int getMaxSize() {
		return Integer.MAX_VALUE;
	}

	/**
	 * Gives the absolute start of the piece holding offset inside node index, or -1 when offset
	 * lies outside that node or index is out of range; a node starting at 1000 whose piece starts
	 * at 300 within it gives 1300.
	 */
	private int findOffsetOf(int index, int offset) {
		if (offset < pieceEnds[index - 1] || offset >= pieceEnds[index] || index <= 0 || index >= pieceCount)
			return -1;
		TextNode node = ((TextNode[]) pieces)[index];
		int fragment = pieceEnds[index - 1];
		int piece = node.findPieceIndex(offset - fragment);
		return fragment + node.pieceEnds[piece - 1];
	}

	/**
	 * A lazy view; characters are copied only when read.
	 */
	public CharSequence slice(int offset, int length) {
		return new Slice(offset, length);
	}

	@Override
	public int getLength() {
		return pieceEnds[pieceCount - 1];
	}

	/**
	 * Counts middle plus the pieces of the first and last nodes minus one each, matching fillNodes
	 * starting those nodes at slot 1; returns null when the count is not positive.
	 */
	private Vector buildNodes(TextNode firstNode, TextPiece[] middle, TextNode lastNode) {
		Vector nodes = new Vector();
		TextNode node = new TextNode();
		nodes.add(node);
		int length = middle.length;
		if (firstNode != null)
			length += firstNode.pieceCount - 1;
		if (lastNode != null)
			length += lastNode.pieceCount - 1;
		if (length <= 0)
			return null;
		// spread the pieces evenly over the fewest nodes that can hold them
		int maxNodePieces = node.getMaxSize();
		// numNodes is length / (maxNodePieces - 1) rounded up, then the per-node limit is length /
		// numNodes rounded up: max 16 and 40 pieces give (16 + 38) / 15 = 3 nodes and a limit of
		// 42 / 3 = 14.
		int numNodes = (maxNodePieces + length - 2) / (maxNodePieces - 1);
		maxNodePieces = (length + numNodes - 1) / numNodes;
		// Prefix, new pieces, then suffix, so text order holds across node boundaries.
		if (firstNode != null)
			fillNodes(nodes, (TextPiece[]) firstNode.pieces, 1, firstNode.pieceCount, maxNodePieces);
		fillNodes(nodes, middle, 0, middle.length, maxNodePieces);
		if (lastNode != null)
			fillNodes(nodes, (TextPiece[]) lastNode.pieces, 1, lastNode.pieceCount, maxNodePieces);
		return nodes;
	}

	/**
	 * Appends contents to the store's edit text and cuts that range into pieces; the array size is
	 * the length over MAX_PIECE_LENGTH rounded up, so empty contents give an empty array.
	 */
	private TextPiece[] makePieces(CharSequence contents) {
		TextPiece textPieces[] = new TextPiece[(contents.length() + MAX_PIECE_LENGTH - 1) / MAX_PIECE_LENGTH];
		MutableText textContent = store.getEditText();
		int totalLength = textContent.getLength();
		textContent.append(contents);
		int charsLength = contents.length();
		for (int pieceIndex = 0; pieceIndex < textPieces.length; pieceIndex++) {
			int realLength = Math.min(MAX_PIECE_LENGTH, charsLength);
			textPieces[pieceIndex] = new TextPiece(textContent, totalLength, realLength);
			totalLength += realLength;
			charsLength -= realLength;
		}

		return textPieces;
	}

	/**
	 * Replaces head nodes starting at index with the given nodes; returns unchanged for
	 * non-positive length or head, or a range outside 1 to pieceCount - 1.
	 */
	private void insertNodes(int index, int head, Vector nodes, int length) {
		if (length <= 0 || index <= 0 || index >= pieceCount || head <= 0 || index + head > pieceCount)
			return;
		int nodesDelta = nodes.size() - head;
		if (nodesDelta < 0) {
			removeRange(index + head, -nodesDelta, -length);
		} else {
			// Grows until enough spare slots exist for the extra nodes.
			for (; spareArraySlots() < nodesDelta; growArrays());
			insertGap(index + head, nodesDelta, length);
		}
		for (int i = 0; i < nodes.size(); i++) {
			TextNode node = (TextNode) nodes.elementAt(i);
			// Each end is built from the one before it, so the loop must run forward from the
			// first new node.
			pieceEnds[index] = pieceEnds[index - 1] + node.getLength();
			((TextNode[]) pieces)[index] = node;
			index++;
		}

		pieceCount += nodesDelta;
	}

	/**
	 * An empty vector does nothing. With nothing removed the change stays in one node; otherwise
	 * replacePieces rebuilds the span of nodes covering the removed range.
	 */
	protected void replaceWithPieces(int start, int removeLength, int insertLength, Vector<TextPiece> nodes) {
		if (nodes.size() > 0) {
			TextPiece pieceArray[] = new TextPiece[nodes.size()];
			nodes.toArray(pieceArray);
			if (removeLength <= 0)
				replaceWithinNode(start, insertLength, pieceArray);
			else
				replacePieces(start, removeLength, insertLength, pieceArray);
		}
	}

	public void reattachFiles(TempFilesManager tmpPack, String docId, boolean newDoc) throws IOException {
		if (store != null)
			store.reattachFiles(tmpPack, docId, newDoc);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("-----TextTree------\n");
		for (int i = 1; i < pieceCount; i++) {
			TextNode node = (TextNode) pieces[i];
			sb.append("TextNode " + i + " " + pieceEnds[i] + "\n");
			for (int j = 1; j < node.pieceCount; j++) {
				TextPiece piece = (TextPiece) node.pieces[j];
				sb.append("TextPiece " + j + " " + node.pieceEnds[j] + " " + piece.getString(0, piece.length) + "\n");
			}
		}
		return sb.toString();
	}

	/**
	 * Storage is flushed first, then the tree's own fields go through default serialization.
	 */
	private void writeTree(ObjectOutputStream out) throws IOException {
		store.flush();
		out.defaultWriteObject();
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		writeTree(out);
	}

	/**
	 * Makes the base class allocate TextNode arrays, which the casts to TextNode[] across this
	 * class rely on.
	 */
	@Override
	protected ReadableText[] newObjectArray(int size) {
		return allocNodes(size);
	}

	/**
	 * Cursor over the tree: position is the slice-relative index and nodeIndex, pieceIndex,
	 * pieceOffset say where it points, so in-order reads step forward without a new lookup.
	 */
	private class Slice implements GetChars {

		int position;
		int pieceIndex;
		TextPiece piece;
		int pieceOffset;
		int nodeIndex;
		int start;
		int sliceLength;

		/**
		 * Bad ranges return early and leave the slice empty; seek(0) places the cursor on the
		 * first character.
		 */
		public Slice(int offset, int length) {
			if (offset >= getLength() || offset + length > getLength() || offset < 0 || length < 0)
				return;
			start = offset;
			sliceLength = Math.min(length, getLength() - offset);
			seek(0);
		}

		@Override
		public char charAt(int idx) {
			// Out-of-range idx gives char 0. A jump triggers seek; in-order calls just step the
			// cursor, moving on when the piece is used up.
			if (idx < sliceLength) {
				if (position != idx)
					seek(idx);
				TextPiece p = piece;
				char r = p.charAt(pieceOffset);
				pieceOffset++;
				position++;
				if (pieceOffset == p.getLength())
					advancePiece();
				return r;
			}
			return 0;
		}

		/**
		 * pieceOffset is the absolute offset minus node start and piece start: start 100, offset
		 * 20, node at 64, piece at 30 in it gives 20 + (100 - 64 - 30) = 26.
		 */
		private void seek(int offset) {
			position = offset;
			nodeIndex = findPieceIndex(offset + start);
			TextNode node = ((TextNode[]) pieces)[nodeIndex];
			pieceIndex = node.findPieceIndex(offset + start - pieceEnds[nodeIndex - 1]);
			piece = ((TextPiece[]) node.pieces)[pieceIndex];
			pieceOffset = offset + (start - pieceEnds[nodeIndex - 1] - node.pieceEnds[pieceIndex - 1]);
		}

		@Override
		public void getChars(int sstart, int send, char dest[], int dstart) {
			if (dest.length - dstart < send - sstart || sstart < 0 || sstart > send || send > sliceLength)
				return;
			if (position != sstart)
				seek(sstart);
			while (sstart < send) {
				TextPiece p = piece;
				// Each step takes what remains of the current piece or of the request, whichever
				// is smaller.
				int n = Math.min(send - sstart, p.getLength() - pieceOffset);
				p.getChars(pieceOffset, pieceOffset + n, dest, dstart);
				pieceOffset += n;
				position += n;
				sstart += n;
				dstart += n;
				if (pieceOffset == p.getLength())
					advancePiece();
			}
		}

		@Override
		public int length() {
			return sliceLength;
		}

		@Override
		public CharSequence subSequence(int sstart, int send) {
			if (sstart > send || sstart >= sliceLength || send > sliceLength)
				return null;
			return new Slice(sstart + start, send - sstart);
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder(sliceLength);
			// Restarts at 0 whenever the cursor has moved, then appends each piece's part in
			// order.
			if (position != 0)
				seek(0);
			while (position < sliceLength){
				TextPiece p = piece;
				int n = Math.min(p.getLength() - pieceOffset, sliceLength - position);
				sb.append(p.getString(pieceOffset, pieceOffset + n));
				pieceOffset += n;
				position += n;
				if (pieceOffset == p.getLength())
					advancePiece();
			}
			return sb.toString();
		}

		/**
		 * Moves to slot 1, the first piece slot read in a node; stays put at the last node.
		 */
		private void advanceNode() {
			if (nodeIndex + 1 >= pieceCount)
				return;
			nodeIndex++;
			pieceIndex = 1;
			pieceOffset = 0;
			piece = ((TextPiece[]) ((TextNode[]) pieces)[nodeIndex].pieces)[pieceIndex];
		}

		private void advancePiece() {
			// Stops once the slice is exhausted so the cursor never steps past the last piece it
			// needs.
			if (position >= sliceLength)
				return;
			pieceIndex++;
			pieceOffset = 0;
			if (pieceIndex == ((TextNode[]) pieces)[nodeIndex].pieceCount)
				advanceNode();
			else
				piece = ((TextPiece[]) ((TextNode[]) pieces)[nodeIndex].pieces)[pieceIndex];
		}
	}
}
