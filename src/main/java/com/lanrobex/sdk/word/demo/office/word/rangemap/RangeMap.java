/*
 * Maps int positions to Serializable values on two levels: a root BlockIndex whose key for each
 * leaf block is that leaf's absolute last key, and leaf blocks whose keys are stored relative to
 * the root key of the leaf before. Adding an offset to the root keys from one leaf on therefore
 * moves every later entry without touching those leaves. A position reads the value of the first
 * key at or after it, found first among the root keys and then inside the chosen leaf. A full leaf
 * is split in half on insert, and removeRange, clearRange and inserts before the last key bump
 * modCount, which iterators check.
 */
package com.lanrobex.sdk.word.demo.office.word.rangemap;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.ConcurrentModificationException;
import java.util.NoSuchElementException;

public class RangeMap implements RangeStore, Externalizable {

	protected static final int LEAF_CAPACITY = 512;

	/**
	 * A leaf holding this many entries is split when a new key arrives; LEAF_CAPACITY and
	 * ROOT_CAPACITY are only the steps the arrays grow by, not limits.
	 */
	protected static final int BLOCK_CAPACITY = 512;

	protected static final int ROOT_CAPACITY = 64;

	private static final long serialVersionUID = 5109354346102899578L;

	protected BlockIndex root = new BlockIndex();
	
	/**
	 * updateLength and inserts at or past the last key leave this unchanged, so open iterators
	 * survive them.
	 */
	protected int modCount;
	
	protected static class LeafBlock extends SortedBlockList {
		
		private static final long serialVersionUID = -3406592172252283699L;

		public LeafBlock() {
		}

		protected LeafBlock(int minSize) {
			super(minSize);
		}

		@Override
		protected int capacity() {
			return LEAF_CAPACITY;
		}

		/**
		 * Moves the upper half of this block into newBlock and inserts the value
		 * into the half that covers cp. Keys moved to newBlock are made relative
		 * to the last key that stays in this block.
		 */
		public void splitInsert(int cp, Serializable value,
				LeafBlock newBlock) {
			if (this.size <= 1)
				return;
			int i = findIndex(cp);
			// With 512 entries, j is 256: entries 256 to 511 move, and l, the last key that stays,
			// becomes the base the moved keys are made relative to.
			int j = this.size >> 1;
			int k = this.size - j;
			int l = this.keys[(j - 1)];
			// Here cp sorts before l, so it goes into this half and l stays this block's last key.
			if (i < j) {
				newBlock.makeGap(0, k);
				for (int i1 = 0; i1 < k; ++i1)
					newBlock.keys[i1] = (this.keys[(j + i1)] - l);
				System.arraycopy(this.values, j, newBlock.values, 0, k);
				removeSpan(j, this.size);
				makeGap(i, 1);
				this.keys[i] = cp;
				this.values[i] = value;
			} else {
				// Otherwise cp lands in the new block at slot i - j, between the moved keys around
				// it; when cp is past every key, i equals size and it follows all k moved entries.
				int i1 = i - j;
				newBlock.makeGap(0, k + 1);
				for (int i2 = 0; i2 < i1; ++i2)
					newBlock.keys[i2] = (this.keys[(j + i2)] - l);
				System.arraycopy(this.values, j, newBlock.values, 0, i1);
				newBlock.keys[i1] = (cp - l);
				newBlock.values[i1] = value;
				for (int i2 = i1; i2 < k; ++i2)
					newBlock.keys[(i2 + 1)] = (this.keys[(j + i2)] - l);

				System.arraycopy(this.values, i, newBlock.values, i1 + 1,
						this.size - i);
				removeSpan(j, this.size);
			}
		}
	}

	/**
	 * Root level of the map: each key is the absolute last key of the leaf block
	 * at the same index, and the keys inside a leaf block are relative to the
	 * key of the block before it.
	 */
	protected static class BlockIndex extends SortedBlockList {

		private static final long serialVersionUID = -4198727218589353036L;

		/**
		 * An empty map still holds one empty leaf keyed Integer.MIN_VALUE, so insert finds it for
		 * any position and then raises the key to that position.
		 */
		public BlockIndex() {
			LeafBlock firstBlock = new LeafBlock();
			this.keys[0] = -2147483648;
			this.values[0] = firstBlock;
			this.size = 1;
		}

		protected BlockIndex(int minSize) {
			super(minSize);
		}

		/**
		 * Removes the entries that fall between start and end; when collapse is
		 * set, the keys behind the range are also moved back by its length.
		 */
		public void applyRange(int start, int end, boolean collapse) {
			if (start > end)
				return;
			int i = end - start;
			int j = findIndex(start);
			int k = findIndex(end);
			// Both ends fall in one leaf. With one leaf 5, 10, 20, 30, applyRange(8, 20, true)
			// removes 10, shrinks the later keys to 5, 8, 18 and the root key 30 to 18.
			if (j == k) {
				if (j >= this.size)
					return;
				LeafBlock block = (LeafBlock) valueAt(j);
				int i1 = block
						.findIndex(toRelative(j, start));
				int i2 = block.findIndex(toRelative(j, end));
				if (i2 >= block.getSize())
					return;
				if (i1 > i2)
					return;
				block.removeSpan(i1, i2);
				if (collapse) {
					block.shrinkAt(i1, i);
					shrinkAt(j, i);
				}
				return;
			}
			if (j >= k)
				return;

			if (j >= this.size)
				return;

			LeafBlock startBlock = (LeafBlock) valueAt(j);
			int i3 = startBlock.findIndex(toRelative(j, start));
			if (i3 >= startBlock.getSize())
				return;
			// The start leaf keeps its entries before start and its root key becomes its new last
			// key, so it is kept out of the leaves removed below.
			if (i3 > 0) {
				startBlock.removeSpan(i3, startBlock.getSize());
				this.keys[j] = toAbsolute(j, startBlock.lastKey());
				++j;
			}
			// End lies past every leaf, so all leaves from j on go; if that includes leaf 0, it is
			// emptied and kept with the MIN_VALUE key, since insert and isEmpty read leaf 0.
			if (k >= this.size) {
				if (j == 0) {
					startBlock.removeSpan(0, startBlock.getSize());
					this.keys[0] = -2147483648;
					++j;
				}
			} else {
				LeafBlock endBlock = (LeafBlock) valueAt(k);
				int i2 = endBlock.findIndex(toRelative(k, end));
				if (i2 >= endBlock.getSize())
					return;
				// i4 is the gap between the bases of leaves k and j, read after the start leaf's
				// root key was updated; after removeSpan(j, k) the end leaf sits at index j, so
				// i4, less the removed length when collapsing, is added to every key left in it.
				int i4 = toAbsolute(k, 0) - toAbsolute(j, 0);
				endBlock.removeSpan(0, i2);
				if (!collapse)
					endBlock.extendAt(0, i4);
				else
					endBlock.shiftKeys(0, i4 - i);

			}

			// With collapse, shrinkAt then moves the root keys from the former end leaf on back by
			// the removed length.
			removeSpan(j, k);
			if (collapse)
				shrinkAt(j, i);
			if ((j == this.size)
					|| (toAbsolute(j, ((LeafBlock)valueAt(j)).lastKey()) == this.keys[j]))
				return;
		}

		@Override
		protected int capacity() {
			return ROOT_CAPACITY;
		}

		/**
		 * With root keys 100 and 250, key 50 in leaf 1 is position 150; keys in leaf 0 are already
		 * absolute.
		 */
		public int toAbsolute(int blockIndex, int offset) {
			if (blockIndex > 0)
				offset += this.keys[(blockIndex - 1)];
			return offset;
		}

		public int toRelative(int blockIndex, int cp) {
			if (blockIndex > 0)
				cp -= this.keys[(blockIndex - 1)];
			return cp;
		}

		public void insert(Serializable value, int cp) {
			if (this.size <= 0)
				return;
			int i = findIndex(cp);
			// A position past every root key goes into the last leaf.
			if (i == this.size)
				--i;
			LeafBlock block = (LeafBlock) valueAt(i);
			int j = toRelative(i, cp);
			// An existing key has its value replaced even in a full leaf; the root key only grows
			// when the position was past every root key.
			if ((block.getSize() < BLOCK_CAPACITY)
					|| (block.hasKey(j))) {
				block.put(j, value);
				if (cp > this.keys[i])
					this.keys[i] = cp;
			} else {
				// the block is full: split it and put the new half behind it
				int k = i + 1;
				LeafBlock newBlock = new LeafBlock();
				// The root slot is opened before the split; if splitInsert throws, makeGap(k + 1,
				// -1) pulls the later leaves back over it.
				makeGap(k, 1);
				try {
					block.splitInsert(j, value,
							newBlock);
				} catch (RuntimeException e) {
					makeGap(k + 1, -1);
					throw e;
				}
				this.values[k] = newBlock;
				// keys[i] must be set first: toAbsolute(k, ...) adds keys[i], the old half's last
				// key, which is the base splitInsert made the moved keys relative to.
				this.keys[i] = toAbsolute(i, block.lastKey());
				this.keys[k] = toAbsolute(k, newBlock.lastKey());
			}
		}
	}

	/**
	 * Walks entries by leaf index and slot within the leaf; it throws
	 * ConcurrentModificationException once modCount moves, and add, set and remove all throw
	 * UnsupportedOperationException.
	 */
	protected class RangeIteratorImpl implements ElementIterator {

		private int expectedModCount;
		
		private int blockIndex, offsetIndex;
		
		public RangeIteratorImpl(int cp) {
			this.expectedModCount = RangeMap.this.modCount;
			// Starts at the first entry whose key is not below cp; past the last root key,
			// blockIndex equals the root size and hasNext is false.
			this.blockIndex = root.findIndex(cp);
			if (this.blockIndex < root.getSize()) {
				LeafBlock block = (LeafBlock) root.valueAt(this.blockIndex);
				this.offsetIndex = block.findIndex(root.toRelative(
						this.blockIndex, cp));
			}
		}

		@Override
		public void add(Object value) {
			addValue((Serializable) value);
		}

		@Override
		public void addValue(Serializable value) {
			throw new UnsupportedOperationException();
		}

		protected final void checkValidity() {
			if (this.expectedModCount == RangeMap.this.modCount)
				return;
			throw new ConcurrentModificationException();
		}

		@Override
		public int nextRunStart() {
			int i;
			checkValidity();
			if (this.blockIndex >= root.getSize()) {
				throw new NoSuchElementException();
			}
			
			i = ((LeafBlock) root.valueAt(this.blockIndex)).keyAt(this.offsetIndex);
				
			return root.toAbsolute(this.blockIndex, i);
		}

		@Override
		public boolean hasNext() {
			checkValidity();
			if (this.blockIndex >= root.getSize()) {
				return false;
			}
			return true;
		}

		@Override
		public boolean hasPrevious() {
			checkValidity();
			if ((this.offsetIndex > 0)
					|| ((this.blockIndex > 0) && (((LeafBlock) root.valueAt(0))
							.getSize() > 0)))
				return true;
			return false;
		}

		@Override
		public Serializable nextValue() {
			
			checkValidity();
			
			if (this.blockIndex >= root.getSize()) {
				throw new NoSuchElementException();
			}
			LeafBlock block = (LeafBlock) root.valueAt(this.blockIndex);
			Serializable value = block
					.valueAt(this.offsetIndex);
			++this.offsetIndex;
			// Leaving a leaf's last slot moves to slot 0 of the next leaf, so blockIndex reaching
			// the root size marks the end.
			if (this.offsetIndex == block.getSize()) {
				++this.blockIndex;
				this.offsetIndex = 0;
			}
			return value;
		}

		@Override
		public int nextIndex() {
			throw new UnsupportedOperationException();
		}

		@Override
		public Serializable previousValue() {
			LeafBlock block;
			checkValidity();
			Object result = null;
			if (this.offsetIndex <= 0) {
				if (this.blockIndex <= 0) {
					throw new NoSuchElementException();
				}
				--this.blockIndex;
				block = (LeafBlock) root.valueAt(this.blockIndex);
				// an empty previous block is itself returned
				result = block;
				if (((SortedBlockList) result).getSize() > 0) {
					this.offsetIndex = (((SortedBlockList) result)
							.getSize() - 1);
					result = ((SortedBlockList) result)
							.valueAt(this.offsetIndex);
				}
			} else {
				--this.offsetIndex;
				block = (LeafBlock) root.valueAt(this.blockIndex);
				result = block.valueAt(this.offsetIndex);
			}
			return (Serializable) result;
		}

		@Override
		public int previousIndex() {
			throw new UnsupportedOperationException();
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}

		@Override
		public void set(Object value) {
			setValue((Serializable) value);
		}

		@Override
		public void setValue(Serializable value) {
			throw new UnsupportedOperationException();
		}

		@Override
		public Object previous() {
			return previousValue();
		}

		@Override
		public Object next() {
			return nextValue();
		}
	}

	public synchronized void removeRange(int start, int end) {
		if ((start < 0)
				|| (end < start))
			return;
		this.modCount += 1;
		this.root.applyRange(start, end, true);
	}

	public synchronized Serializable getValue(int cp) {
		if (cp < 0)
			return null;
		// With entries keyed 10 and 20 in one leaf, positions 15 and 20 both give the value at 20,
		// while 25 is past the root key 20 and gives null.
		int i = this.root.findIndex(cp);
		if (i >= this.root.getSize())
			return null;
		return ((LeafBlock) this.root.valueAt(i))
				.lookup(this.root.toRelative(i, cp));
	}

	@Override
	public synchronized int getRunStart(int cp) {
		if (cp < 0)
			return -1;
		int i = this.root.findIndex(cp);
		if (i >= this.root.getSize())
			return -1;
		LeafBlock block = (LeafBlock) this.root.valueAt(i);
		if (block == null)
			return -1;
		int j = block.findIndex(this.root.toRelative(i, cp));
		if (j >= block.getSize())
			return -1;
		return this.root.toAbsolute(i, block.keyAt(j));
	}

	@Override
	public synchronized ElementIterator iteratorFrom(int cp) {
		if (cp < 0) {
			return null;
		}
		return new RangeIteratorImpl(cp);
	}

	@Override
	public synchronized int countBetween(int start, int end) {
		if (start < 0) {
			return -1;
		}
		if (end < start) {
			return -1;
		}
		int j = 0;
		int k = 0;
		int l = this.root.findIndex(start);
		if (l >= this.root.getSize()) {
			return 0;
		}
		LeafBlock block = (LeafBlock) this.root.valueAt(l);
		if (block == null) {
			return 0;
		}
		int i1 = this.root.findIndex(end);
		// When end lies in a later leaf, j counts the start leaf's entries from start on and the
		// leaves between add their sizes; in one leaf, j starts as minus the start slot. With one
		// leaf 5, 10, 20, 30, countBetween(8, 25) is -1 + 3 = 2, and countBetween(8, 100) is 4 - 1
		// = 3.
		if (i1 != l) {
			j = block.getSize()
					- block.findIndex(this.root.toRelative(l, start));
			++l;
		} else {
			j = -block.findIndex(this.root.toRelative(l, start));
		}
		for (int i2 = l; i2 < i1; ++i2) {
			block = (LeafBlock) this.root.valueAt(i2);
			k += block.getSize();
		}
		if (i1 < this.root.getSize()) {
			block = (LeafBlock) this.root.valueAt(i1);
			if (block == null) {
				return -1;
			}
			k += block.findIndex(this.root.toRelative(i1, end));
		}
		return j + k;
	}

	@Override
	public synchronized int getPreviousRunStart(int pos) {
		if (pos < 0)
			return -1;
		// Gives the key just before the first key not below pos, taking the previous leaf's root
		// key when that entry opens its leaf. With keys 5, 10, 20: pos 12 gives 10, pos 25 gives
		// 20, pos 3 gives -1.
		int i = this.root.findIndex(pos);
		if (i < this.root.getSize()) {
			LeafBlock block = (LeafBlock) this.root.valueAt(i);
			if (block == null)
				return -1;
			int j = block.findIndex(this.root.toRelative(i,
					pos));
			if (j >= block.getSize())
				return -1;
			if (j > 0) {
				j = block.keyAt(j - 1);
				return this.root.toAbsolute(i, j);
			}
		}
		if ((i > 0) && (((LeafBlock) this.root.valueAt(i - 1)).getSize() > 0))
			i = this.root.keyAt(i - 1);
		else
			i = -1;
		return i;
	}

	@Override
	public synchronized boolean isEmpty() {
		return ((LeafBlock) this.root.valueAt(0)).getSize() == 0;
	}

	@Override
	public void readExternal(ObjectInput in)
			throws IOException, ClassNotFoundException {
		// Reads what writeExternal writes: a leaf count, then for each leaf its absolute root key,
		// entry count and pairs of relative key and value; root is replaced only after every leaf
		// is read.
		int i = in.readInt();
		BlockIndex newRoot = new BlockIndex(i);

		for (int j = 0; j < i; ++j) {
			int k = in.readInt();
			int m = in.readInt();

			LeafBlock block = new LeafBlock(m);
			for (int n = 0; n < m; ++n)
				block.append(in.readInt(),
						(Serializable) in.readObject());
			newRoot.append(k, block);
		}
		this.root = newRoot;
	}

	@Override
	public synchronized void clearRange(int start, int end) {
		if ((start < 0)
				|| (end < start))
			return;
		this.modCount += 1;
		this.root.applyRange(start, end, false);
	}

	@Override
	public void insertObject(Object value, int cp) {
		insert((Serializable) value, cp);
	}

	public synchronized void insert(Serializable value, int cp) {
		if ((value == null)
				|| (cp < 0))
			return;
		// An empty map's last root key is Integer.MIN_VALUE, so its inserts never bump modCount.
		if (cp < this.root.lastKey())
			this.modCount += 1;
		this.root.insert(value, cp);
	}

	@Override
	public synchronized void updateLength(int cp, int textLength) {
		if ((cp < 0)
				|| (textLength < 0))
			return;
		// Adds textLength to the first key not below cp and to every later key in its leaf, then
		// to the root keys from that leaf on, which moves later leaves through their bases: keys
		// 5, 10, 20 with updateLength(7, 3) become 5, 13, 23.
		int i = this.root.findIndex(cp);
		if (i < this.root.getSize()) {
			LeafBlock block = (LeafBlock) this.root.valueAt(i);
			if (block == null)
				return;
			int j = block.findIndex(this.root.toRelative(i,
					cp));
			if (j >= block.getSize())
				return;
			block.extendAt(j, textLength);
			this.root.extendAt(i, textLength);
		}
	}

	@Override
	public void writeExternal(ObjectOutput out)
			throws IOException {
		int l;
		int i = this.root.getSize();
		out.writeInt(i);
		for (int j = 0; j < i; ++j) {
			out.writeInt(this.root.keyAt(j));
			LeafBlock block = (LeafBlock) this.root.valueAt(j);
			int k = block.getSize();
			out.writeInt(k);
			for (l = 0; l < k; ++l) {
				out.writeInt(block.keyAt(l));
				out.writeObject(block.valueAt(l));
			}
		}
	}

	@Override
	public Object getObject(int cp) {
		return getValue(cp);
	}
}
