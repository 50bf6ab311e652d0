/*
 * A doubly linked List that supports appending, iteration and in-place editing through its
 * iterator; most index-based and bulk operations throw UnsupportedOperationException. Elements sit
 * between two empty sentinel nodes, head and tail, which ensureSentinels creates lazily on the
 * first add or iterator request and which clear drops again. The iterator holds the node that its
 * next() will return, and split cuts the chain at that node to move the rest into a new list.
 */
package com.lanrobex.sdk.word.demo.util;

import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

public class DoubleLinkedList<E> implements List<E> {
	
	/**
	 * Empty sentinel before the first element, or null until ensureSentinels runs; its prev stays
	 * null.
	 */
	Node<E> head;
	
	/**
	 * Empty sentinel after the last element; its null next is how hasNext, next and recountSize
	 * find the end.
	 */
	Node<E> tail;
	
	/**
	 * Counts elements excluding sentinels and is kept in step by add, the iterator's add and
	 * remove, clear and recountSize.
	 */
	int count;
	
	private class ListItr implements ListIterator<E> {
		
		/**
		 * Node whose value next() returns; it is the tail sentinel when the iterator is at the
		 * end, so previous() reads next.prev.
		 */
		Node<E> next;
		/**
		 * Node last passed by next() or previous(), which is the target of remove and set; it is
		 * null after add or remove.
		 */
		Node<E> lastReturned;		
		
		public ListItr(Node<E> listElement) {
			this.next = listElement;
		}
		
		public void add(E object) {
			checkValid();
			
			final Node<E> element = new Node<E>();
			element.value = object;
			element.next = next;
			// The new node goes between next.prev and next, so a following next() returns the same
			// element it would have returned before.
			element.prev = next.prev;
			next.prev = element;
			element.prev.next = element;
			lastReturned = null;
			count++;
		}

		private void checkValid() {
			// Both links are null only on a node unlinked by remove or clear, so an iterator left
			// on such a node fails here.
			if (next.next == null && next.prev == null) {
				throw new ConcurrentModificationException();
			}
		}

		public boolean hasNext() {
			checkValid();
			return next.next != null;
		}

		public boolean hasPrevious() {
			checkValid();
			// True unless the node before next is the head sentinel, whose prev is null.
			return next.prev.prev != null;
		}

		public E next() {
			checkValid();
			if (next.next != null) {
				lastReturned = next;
				final E obj = next.value;
				next = next.next;
				return obj;
			}
			throw new NoSuchElementException();
		}

		public int nextIndex() {
			throw new UnsupportedOperationException();
		}

		public E previous() {
			checkValid();
			if (next.prev.prev != null) {
				next = next.prev;
				lastReturned = next;
				return next.value;
			}
			throw new NoSuchElementException();
		}

		public int previousIndex() {
			throw new UnsupportedOperationException();
		}

		public void remove() {
			if (lastReturned == null || lastReturned.value == null) {
				throw new IllegalStateException();
			}
			// After next(), lastReturned.next is already next, so the position is unchanged; after
			// previous(), lastReturned is next, and the cursor moves to its successor.
			next = lastReturned.next;
			lastReturned.next.prev = lastReturned.prev;
			lastReturned.prev.next = lastReturned.next;
			
			// Clearing the links makes checkValid reject other iterators still on this node, and
			// the null value makes a second remove or set throw.
			lastReturned.next = null;
			lastReturned.prev = null;
			lastReturned.value = null;
			lastReturned = null;
			count--;
		}

		public void set(E object) {
			checkValid();
			if (lastReturned == null || lastReturned.value == null) {
				throw new IllegalStateException();
			}
			lastReturned.value = object;			
		}
	}

	private static class Node<E> {
		Node<E> next, prev;
		E value;
	}

	public boolean add(E object) {
		ensureSentinels();
		if (object != null) {
			final Node<E> newElement = new Node<E>();
			newElement.value = object;
			Node<E> last = tail.prev;
			last.next = newElement;
			newElement.prev = last;
			newElement.next = tail;
			tail.prev = newElement;
			count++;
			return true;
		}
		// Null elements are rejected here.
		throw new IllegalArgumentException();
	}

	public void add(int location, E object) {
		throw new UnsupportedOperationException();		
	}

	public boolean addAll(Collection<? extends E> collection) {
		throw new UnsupportedOperationException();
	}

	public boolean addAll(int index, Collection<? extends E> collection) {
		throw new UnsupportedOperationException();
	}

	public void clear() {
		// Works whether or not the sentinels exist. Afterwards head is null, so the next add() or
		// listIterator() builds new sentinels.
		Node<E> next = head;
		while (next != null) {
			Node<E> location = next;
			next = location.next;

			// Break any links for garbage collection
			location.next = null;
			location.prev = null;
			location.value = null;
		}
		head = null;
		tail = null;
		count = 0;
	}

	public boolean contains(Object obj) {
		throw new UnsupportedOperationException();
	}

	public boolean containsAll(Collection<?> collection) {
		throw new UnsupportedOperationException();
	}

	private final void recountSize() {
		// Counts the nodes strictly between head and tail; split needs this because the chains it
		// moves have unknown length.
		if (head != null) {
			count = 0;
			Node<E> current = head.next;
			while (current.next != null) {
				count++;
				current = current.next;
			}
		} else {
			count = 0;
		}
	}

	public E get(int index) {
		throw new UnsupportedOperationException();
	}

	public int indexOf(Object obj) {
		throw new UnsupportedOperationException();
	}

	private final void ensureSentinels() {
		if (head == null) {
			head = new Node<E>();
			tail = new Node<E>();
			head.next = tail;
			tail.prev = head;
		}
	}
	
	public boolean isEmpty() {
		return count == 0;
	}

	public Iterator<E> iterator() {
		return listIterator();
	}

	public int lastIndexOf(Object obj) {
		throw new UnsupportedOperationException();
	}

	public ListIterator<E> listIterator() {
		ensureSentinels();
		return new ListItr(head.next);
	}

	public ListIterator<E> listIterator(int i) {
		if (i < 0 || i > count) {
			throw new IndexOutOfBoundsException();
		}
		ensureSentinels();

		// Walks from the nearer end: with count 10, i = 3 takes three next() calls from the front,
		// while i = 7 starts at tail and takes three previous() calls, leaving next on the element
		// at index 7.
		if (i < (count >> 1)) {
			// start looking from beginning toward the middle
			ListIterator<E> iterator = listIterator();

			while (i > 0) {
				iterator.next();
				i--;
			}
			return iterator;
		}
		// start looking from the end toward the middle
		ListItr iterator = new ListItr(tail);
		while (i < count) {
			iterator.previous();
			i++;
		}
		return iterator;
	}

	public E remove(int i) {
		throw new UnsupportedOperationException();
	}

	public boolean remove(Object obj) {
		throw new UnsupportedOperationException();
	}

	public boolean removeAll(Collection<?> collection) {
		throw new UnsupportedOperationException();
	}

	public boolean retainAll(Collection<?> collection) {
		throw new UnsupportedOperationException();
	}

	/**
	 * The iterator starts past the last element, so walk backward with hasPrevious and previous.
	 */
	public ListIterator<E> descendingIterator() {
		ensureSentinels();
		return new ListItr(tail);		
	}
	
	public E set(int index, Object obj) {
		throw new UnsupportedOperationException();
	}

	public int size() {
		return count;
	}		

	public DoubleLinkedList<E> split(ListIterator<E> iterator) {
		final DoubleLinkedList<E> newList = new DoubleLinkedList<E>();
		
		// The cast throws ClassCastException unless the iterator is a ListItr created by a
		// DoubleLinkedList.
		final ListItr thisIterator = (ListItr) iterator;
		
		Node<E> next = thisIterator.next;
		// With [a, b, c, d] and next on c, this list keeps [a, b] and the new list gets [c, d];
		// with next at tail nothing moves and the new list is empty.
		if (next != tail) {
			// The iterator is parked at this list's tail, so it reports no next element and cannot
			// remove a node that has moved.
			thisIterator.next = tail;
			thisIterator.lastReturned = null;

			newList.ensureSentinels();
			Node<E> previous = next.prev;
			newList.head.next = next;
			next.prev = newList.head;
			next = tail.prev;
			newList.tail.prev = next;
			next.next = newList.tail;
			tail.prev = previous;
			previous.next = tail;
			recountSize();
			newList.recountSize();
		}
		return newList;
	}

	public List<E> subList(int start, int end) {
		throw new UnsupportedOperationException();
	}

	public Object[] toArray() {
		throw new UnsupportedOperationException();
	}

	public <T> T[] toArray(T[] e) {
		throw new UnsupportedOperationException();
	}	
}
