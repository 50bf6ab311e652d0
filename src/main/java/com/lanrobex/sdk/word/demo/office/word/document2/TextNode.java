/*
 * Stores one node of text as a piece table: slot 0 holds a null sentinel with end 0, and
 * pieceEnds[k] is the text offset where piece k ends, so piece k covers pieceEnds[k-1] up to
 * pieceEnds[k]. Edits cut a piece at a text offset into new TextPiece copies, then use the
 * TextNodeBase helpers insertGap and removeRange to move later slots and shift their ends. A node
 * holds at most MAX_SIZE slots, counting the sentinel, and its arrays grow in INITIAL_SIZE steps.
 * A full node can be split into two halves, and prefixUpTo and suffixFrom build new nodes cut at
 * an offset.
 */
package com.lanrobex.sdk.word.demo.office.word.document2;

import com.lanrobex.sdk.word.demo.office.word.document.ReadableText;

import java.io.DataOutputStream;

public class TextNode extends TextNodeBase {
    
    /**
     * Slot counts include the sentinel. remainingCapacity, isHalfCapacity and split use the
     * literals 256 and 512 instead of these names.
     */
    public static final int HALF_SIZE = 256;
    public static final int MAX_SIZE = HALF_SIZE * 2;
    public static final int INITIAL_SIZE = 64;
    private static final long serialVersionUID = -3297025517406294565L;

    public TextNode() {
    }

    /**
     * Copies source slots i to j-1 into slots 1 onward and rebases their ends to start at 0. For
     * example, source ends [0,5,9,14] with i=2 and j=4 give ends [0,4,9]. The implicit super call
     * runs first, so out-of-range arguments leave an empty node. The arrays are sized exactly,
     * leaving no spare slots.
     */
    private TextNode(TextNode textnode, int i, int j) {
        if (i >= 1 && j <= textnode.pieceCount) {
            pieceCount = 1 + (j - i);
            pieceEnds = new int[pieceCount];
            pieces = new TextPiece[pieceCount];
            pieceEnds[0] = 0;
            ((TextPiece[])pieces)[0] = null;
            System.arraycopy(textnode.pieceEnds, i, pieceEnds, 1, j - i);
            int k = textnode.pieceEnds[i - 1];
            if (k > 0) {
                for (int l = 1; l < pieceCount; l++) {
                    int[] ai = pieceEnds;
                    ai[l] -= k;
                }

            }
            System.arraycopy(textnode.pieces, i, pieces, 1, j - i);
            return;
        } else {
            return;
        }
    }

    /**
     * Backs the base arrays with TextPiece[], which makes the (TextPiece[]) casts in this class
     * valid.
     */
    protected TextPiece[] newPieceArray(int i) {
        return new TextPiece[i];
    }

    @Override
    public void checkInvariants() {
        super.checkInvariants();
        for (int i = 1; i < pieceCount; i++) {
            ((TextPiece[])pieces)[i].checkInvariants();
        }
    }


    /**
     * Removes j characters starting at offset i; a range that is empty or out of bounds is
     * ignored. For example, one piece with ends [0,8], deleted with i=2 and j=3, becomes a head
     * piece ending at 2 and a tail piece ending at 5.
     */
    public void deleteRange(int i, int j) {
        if (i >= 0 && j > 0 && i < getLength() && i + j <= getLength()) {
            int i1 = findPieceIndex(i);
            int k = pieceEnds[i1 - 1];
            TextPiece textpiece1;
            if (i <= k) {
                textpiece1 = null;
            } else {
                textpiece1 = new TextPiece(((TextPiece[])pieces)[i1], 0, i - k);
            }
            int j1 = i + j;
            TextPiece textpiece = null;
            int l;
            // A deletion reaching the end of the text takes the last piece whole, so no tail is
            // kept.
            if (j1 >= pieceEnds[pieceCount - 1]) {
                l = pieceCount - 1;
            } else {
                l = findPieceIndex(j1 - 1);
                if (j1 < pieceEnds[l]) {
                    textpiece = new TextPiece(((TextPiece[])pieces)[l], j1 - pieceEnds[l - 1]);
                }
            }
            // When the deletion lies inside one piece with text left on both sides, that piece
            // becomes two. insertGap moves the piece and everything after it up one slot and
            // subtracts j from their ends before the head and tail are written.
            if (i1 == l && textpiece1 != null && textpiece != null) {
                if (1 > spareArraySlots()) {
                    growArrays();
                }
                insertGap(i1, 1, -j);
                ((TextPiece[])pieces)[i1] = textpiece1;
                pieceEnds[i1] = i;
                ((TextPiece[])pieces)[i1 + 1] = textpiece;
                pieceCount = 1 + pieceCount;
            } else {
                // From here on i1 counts the slots from i1 to l to drop. Each kept head or tail
                // reuses one of those slots, so the count is reduced by one for each.
                int k1 = i1;
                i1 = 1 + (l - i1);
                if (textpiece1 != null) {
                    pieceEnds[k1] = i;
                    ((TextPiece[])pieces)[k1] = textpiece1;
                    k1++;
                    i1--;
                }
                if (textpiece != null) {
                    pieceEnds[k1] = i + textpiece.getLength();
                    ((TextPiece[])pieces)[k1] = textpiece;
                    int _tmp = k1 + 1;
                    i1--;
                }
                // Moves the slots after l down over the dropped ones and subtracts j from their
                // ends; pieceCount is then updated here.
                removeRange(l + 1, i1, j);
                pieceCount -= i1;
            }
            return;
        } else {
            return;
        }
    }


    /**
     * Writes with writeChars, so each character is written as two bytes. The sentinel slot prints
     * as "null", and piece dumps get one extra tab of indent.
     */
    public void dump(DataOutputStream dataoutputstream, String s) throws Exception {
        dataoutputstream.writeChars((new StringBuilder()).append(s).append("Length : ").append(pieceCount).append("\r\n").toString());
        dataoutputstream.writeChars((new StringBuilder()).append(s).append("Ends :").toString());
        int i = 0;
        while (true) {
            if (i >= pieceCount) {
                dataoutputstream.writeChars("\r\n");
                dataoutputstream.writeChars((new StringBuilder()).append(s).append("Pieces :\r\n").toString());
                for (int j = 0; j < pieceCount; j++) {
                    TextPiece textpiece = ((TextPiece[])pieces)[j];
                    dataoutputstream.writeChars((new StringBuilder()).append(s).append("Piece").append(j).append(" : \r\n").toString());
                    if (textpiece != null) {
                        textpiece.dump(dataoutputstream, (new StringBuilder()).append(s).append("\t").toString());
                    } else {
                        dataoutputstream.writeChars((new StringBuilder()).append(s).append("\t").append("null\r\n").toString());
                    }
                }

                break;
            }
            dataoutputstream.writeChars((new StringBuilder()).append(" ").append(pieceEnds[i]).toString());
            i++;
        }
    }

    /**
     * Counts slots left before 256, with a floor of 0.
     */
    public int remainingCapacity() {
        int i;
        if (pieceCount < 256) {
            i = 256 - pieceCount;
        } else {
            i = 0;
        }
        return i;
    }

    @Override
    protected int getInitialSize() {
        return INITIAL_SIZE;
    }

    /**
     * Builds a node holding the text before offsetInNode. Whole pieces are copied before the piece
     * holding offsetInNode - 1, and that piece is cut to its first offsetInNode - pieceEnds[j-1]
     * characters. An offset of 0 returns null.
     */
    public TextNode prefixUpTo(int offsetInNode) {
        TextNode textnode;
        if (offsetInNode != 0) {
            TextNode textnode1 = new TextNode();
            int j = findPieceIndex(offsetInNode - 1);
            textnode1.ensureSize(j + 1);
            int k = 1;
            while (true) {
                if (k >= j) {
                    textnode1.appendUnchecked(new TextPiece(((TextPiece[])pieces)[j], 0, offsetInNode - pieceEnds[j - 1]));
                    textnode = textnode1;
                    return textnode;
                }
                textnode1.appendUnchecked(((TextPiece[])pieces)[k]);
                k++;
            }
        } else {
            textnode = null;
            return textnode;
        }
    }

    @Override
    protected int getMaxSize() {
        return MAX_SIZE;
    }

    /**
     * Builds a node holding the text from offset i to the end. The piece holding i is cut to start
     * there, and the later pieces are copied whole. An offset equal to the length returns null.
     */
    public TextNode suffixFrom(int i) {
        TextNode textnode;
        if (i != getLength()) {
            textnode = new TextNode();
            int j = findPieceIndex(i);
            textnode.ensureSize(1 + (pieceCount - j));
            textnode.appendUnchecked(new TextPiece(((TextPiece[])pieces)[j], i - pieceEnds[j - 1], pieceEnds[j] - i));
            j++;
            while (j < pieceCount) {
                textnode.appendUnchecked(((TextPiece[])pieces)[j]);
                j++;
            }
        } else {
            textnode = null;
        }
        return textnode;
    }

    /**
     * Only the last end changes; the piece object in that slot is left as it is.
     */
    public void extendLast(int i) {
        int last = pieceCount - 1;
        pieceEnds[last] = i + pieceEnds[last];
    }

    public void insertPiece(TextPiece textpiece, int i) {
        // Ignored when the node is at MAX_SIZE or i is past pieceCount. Otherwise the later slots
        // move up one, and their ends grow by the piece's length.
        if (1 <= remainingSlots() && i <= pieceCount) {
            if (1 > spareArraySlots()) {
                growArrays();
            }
            int j = textpiece.getLength();
            insertGap(i, 1, j);
            pieceEnds[i] = j + pieceEnds[i - 1];
            ((TextPiece[])pieces)[i] = textpiece;
            pieceCount = 1 + pieceCount;
            return;
        } else {
            return;
        }
    }

    /**
     * Inserts the pieces at text position i, splitting the piece found there;
     * the ends of the pieces after them are shifted by j.
     */
    public void replaceRange(int i, int j, TextPiece[] atextpiece) {
        // The later ends are shifted by j, so j must equal the total length of the new pieces for
        // the ends to stay consistent. For example, ends [0,10] with one 3-character piece at i=4
        // and j=3 give ends [0,4,7,13].
        if (1 + atextpiece.length <= remainingSlots()) {
            int i1 = atextpiece.length;
            if (i == pieceEnds[pieceCount - 1]) {
                while (spareArraySlots() < i1) {
                    growArrays();
                }

                for (int l = 0; l < atextpiece.length; l++) {
                    appendUnchecked(atextpiece[l]);
                }

            } else {
                int k = findPieceIndex(i);
                int j1 = pieceEnds[k - 1];
                TextPiece textpiece;
                if (i <= j1) {
                    textpiece = null;
                } else {
                    textpiece = new TextPiece(((TextPiece[])pieces)[k], 0, i - j1);
                    i1++;
                }
                TextPiece textpiece1;
                if (i >= pieceEnds[k]) {
                    textpiece1 = null;
                } else {
                    textpiece1 = new TextPiece(((TextPiece[])pieces)[k], i - j1);
                    i1++;
                }
                // The piece at k is overwritten by the head or the first new piece, so only i1 - 1
                // extra slots are needed.
                while (spareArraySlots() < i1 - 1) {
                    growArrays();
                }
                insertGap(k + 1, i1 - 1, j);
                if (textpiece != null) {
                    pieceEnds[k] = i;
                    ((TextPiece[])pieces)[k] = textpiece;
                    k++;
                }
                for (int k1 = 0; k1 < atextpiece.length; k1++) {
                    TextPiece textpiece3 = atextpiece[k1];
                    pieceEnds[k] = pieceEnds[k - 1] + textpiece3.getLength();
                    ((TextPiece[])pieces)[k] = textpiece3;
                    k++;
                }

                if (textpiece1 != null) {
                    pieceEnds[k] = pieceEnds[k - 1] + textpiece1.getLength();
                    ((TextPiece[])pieces)[k] = textpiece1;
                }
                pieceCount += i1 - 1;
            }
        }
    }

    public boolean isHalfCapacity() {
        boolean flag;
        if (pieceCount != 256) {
            flag = false;
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Only a node at 512 slots splits. The first half takes pieces 1 to 255 and the second takes
     * 256 to 511, so each gets its own sentinel. Otherwise the result is null.
     */
    public TextNode[] split() {
        if (pieceCount == 512) {
            TextNode[] atextnode = new TextNode[2];
            int i = pieceCount / 2;
            atextnode[0] = new TextNode(this, 1, i);
            atextnode[1] = new TextNode(this, i, pieceCount);
            return atextnode;
        }
        return null;
    }

    @Override
    protected ReadableText[] newObjectArray(int size) {
        return newPieceArray(size);
    }
}
