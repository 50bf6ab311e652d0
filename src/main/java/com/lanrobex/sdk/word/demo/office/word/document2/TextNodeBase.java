/*
 * Shared storage for nodes made of ReadableText pieces. It uses two parallel arrays, pieces and
 * cumulative pieceEnds, whose first pieceCount slots are in use; slot 0 is a null sentinel with
 * end 0, so getLength is the last used end. Subclasses supply the array type, the growth step
 * (getInitialSize) and the slot limit (getMaxSize). Array room (spareArraySlots) is kept apart
 * from that limit (remainingSlots). insertGap and removeRange move slots and shift ends but leave
 * pieceCount for the caller to update.
 */
package com.lanrobex.sdk.word.demo.office.word.document2;

import com.lanrobex.sdk.word.demo.util2.ArrayUtils;
import com.lanrobex.sdk.word.demo.office.word.document.ReadableText;

import java.io.Serializable;

public abstract class TextNodeBase implements ReadableText, Serializable {
    private static final long serialVersionUID = 2514352320551658240L;
    int[] pieceEnds;
    ReadableText[] pieces;
    int pieceCount;

    protected abstract ReadableText[] newObjectArray(int size);

    public TextNodeBase() {
        pieceEnds = new int[getInitialSize()];
        pieces = newObjectArray(getInitialSize());
        pieceEnds[0] = 0;
        pieces[0] = null;
        pieceCount = 1;
    }

    /*********************************************************************************************
     * Misc Node Modification methods
     *********************************************************************************************/

    protected void appendWithCheck(ReadableText itextobject) {
        ensureCapacity();
        appendUnchecked(itextobject);
    }

    /**
     * Needs a free array slot; appendWithCheck grows the arrays first.
     */
    protected void appendUnchecked(ReadableText itextobject) {
        pieceEnds[pieceCount] = pieceEnds[pieceCount - 1] + itextobject.getLength();
        pieces[pieceCount] = itextobject;
        pieceCount = 1 + pieceCount;
    }

    protected int appendAll(ReadableText[] aitextobject) {
        return appendRange(aitextobject, 0, aitextobject.length);
    }

    protected int appendAllFrom(ReadableText[] aitextobject, int i) {
        return appendRange(aitextobject, i, aitextobject.length - i);
    }

    /**
     * Appends at most remainingSlots() items and returns how many it took, so the caller handles
     * the rest, for example in another node.
     */
    protected int appendRange(ReadableText[] textObjs, int i, int j) {
        int k = Math.min(remainingSlots(), j);
        while (k > spareArraySlots()) {
            growArrays();
        }
        for (int l = i; l < i + k; l++) {
            ReadableText itextobject = textObjs[l];
            pieceEnds[pieceCount] = pieceEnds[pieceCount - 1] + itextobject.getLength();
            pieces[pieceCount] = itextobject;
            pieceCount = 1 + pieceCount;
        }
        return k;
    }

    /**
     * Failures print a message instead of throwing. It checks the sentinel, that used ends
     * strictly increase with non-null pieces, and that unused slots hold 0 and null.
     */
    public void checkInvariants() {
        if (pieces[0] != null || pieceEnds[0] != 0) {
            System.out.println("Invalid TextNodeBase");
            return;
        }
        int i;
        for (i = 1; i < pieceCount && pieceEnds[i] > pieceEnds[i - 1] && pieces[i] != null; i++) {
        }
        if (i != pieceCount) {
            if (i != pieces.length) {
                System.out.println("Invalid TextNodeBase");
            }
        } else {
            for (i = pieceCount; i < pieces.length && pieceEnds[i] == 0 && pieces[i] == null; i++) {
            }
            if (i != pieces.length) {
                System.out.println("Invalid TextNodeBase");
            }
        }
    }

    /**
     * Copies only the used slots, so i must be at least pieceCount.
     */
    private void resizeArrays(int i) {
        int[] ai = new int[i];
        ReadableText[] aitextobject = newObjectArray(i);
        System.arraycopy(pieceEnds, 0, ai, 0, pieceCount);
        System.arraycopy(pieces, 0, aitextobject, 0, pieceCount);
        pieceEnds = ai;
        pieces = aitextobject;
    }

    protected ReadableText getObjectAt(int i) {
        return pieces[findPieceIndex(i)];
    }

    /**
     * Returns -1 for an offset outside 0 to getLength(). An offset equal to an end moves to the
     * next slot, the piece that starts there; callers treat any other result as the piece holding
     * the offset.
     */
    protected int findPieceIndex(int i) {
        int j = -1;
        if (i >= 0 && i <= pieceEnds[pieceCount - 1]) {
            j = ArrayUtils.binarySearch(pieceEnds, i, 0, pieceCount);
            if (pieceEnds[j] == i) {
                j++;
            }
        }
        return j;
    }

    protected int spareArraySlots() {
        return pieceEnds.length - pieceCount;
    }

    protected abstract int getInitialSize();

    public int remainingSlots() {
        return getMaxSize() - pieceCount;
    }

    protected abstract int getMaxSize();

    protected ReadableText getObjectRaw(int i) {
        return pieces[i];
    }

    public int getLength() {
        return pieceEnds[pieceCount - 1];
    }

    protected void growArrays() {
        // Grows by one step of getInitialSize, 64 for TextNode.
        resizeArrays(getInitialSize() + pieceEnds.length);
    }

    protected void ensureCapacity() {
        if (pieceCount == pieceEnds.length) {
            growArrays();
        }
    }

    // Resizes the arrays to a multiple of the initial size that holds i entries.
    protected void ensureSize(int i) {
        // Rounds i up to a multiple of the step: with step 64, i=70 gives (70+63)/64 = 2, so 128
        // slots. The arrays are resized whenever pieceCount is below i, even if they are larger,
        // and nothing happens when i is above getMaxSize().
        if (i <= getMaxSize()) {
            if (pieceCount < i) {
                int j = getInitialSize();
                resizeArrays(j * ((i + j - 1) / j));
            }
            return;
        }
    }

    protected void shiftEnds(int i, int j) {
        for (int k = i; k < pieceCount; k++) {
            int[] ai = pieceEnds;
            ai[k] = j + ai[k];
        }
    }

    public boolean isFull() {
        boolean flag;
        if (pieceCount != getMaxSize()) {
            flag = false;
        } else {
            flag = true;
        }
        return flag;
    }

    protected void removeLast() {
        // The sentinel in slot 0 is never removed.
        if (pieceCount > 1) {
            pieceCount--;
            pieceEnds[pieceCount] = 0;
            pieces[pieceCount] = null;
        }
    }

    /**
     * Moves slots from i onward down by i2, subtracts i3 from their ends, and clears the i2 slots
     * freed at the top. pieceCount stays as it was.
     */
    protected void removeRange(int i, int i2, int i3) {
        if (i >= 0 && i - i2 >= 0) {
            int j = i;
            while (j < pieceCount) {
                pieces[j - i2] = pieces[j];
                if (pieceEnds[j] - i3 >= 0) {
                    pieceEnds[j - i2] = pieceEnds[j] - i3;
                    j++;
                }
            }
            int l = pieceCount - i2;
            while (l < pieceCount) {
                pieces[l] = null;
                pieceEnds[l] = 0;
                l++;
            }
        }
    }

    /**
     * Opens j slots at index i by moving the used slots from i upward by j and adding k to their
     * ends, working top-down so nothing is overwritten. The old entries stay in the gap until the
     * caller overwrites them and raises pieceCount. Without enough spare slots, nothing happens.
     */
    protected void insertGap(int i, int j, int k) {
        if (spareArraySlots() >= j) {
            int i1 = pieceCount - 1;
            int l1 = i1 + j;
            for (; i1 >= i; i1--) {
                pieceEnds[l1] = k + pieceEnds[i1];
                pieces[l1] = pieces[i1];
                l1--;
            }

        }
    }

}
