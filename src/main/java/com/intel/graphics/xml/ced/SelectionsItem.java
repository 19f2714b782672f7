/*
 * Groups Selection objects in an ordered Vector and serves as the container content of the
 * Selections root. Unlike the other data classes it has no marshal, unmarshal or validate methods;
 * SelectionsDescriptor reaches it through SelectionsItemDescriptor, whose handler calls
 * addSelection once per parsed selection element and getSelection to write them out.
 */
package com.intel.graphics.xml.ced;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Class SelectionsItem.
 */
public class SelectionsItem implements Serializable {

	/*
	 * Field _selectionList
	 */
	private Vector<Selection> _selectionList;

	/**
	 * Fixed serialization id; changing it stops previously serialized items from being read back.
	 */
	private static final long serialVersionUID = 3118703216359749539L;

	public SelectionsItem() {
		super();
		// Created eagerly so every list method can rely on it being non-null.
		this._selectionList = new Vector<Selection>();
	}

	public void addSelection(Selection vSelection)
			throws IndexOutOfBoundsException {
		// Appends at the end, so selections keep the order in which Castor parses them.
		this._selectionList.addElement(vSelection);
	}

	public void addSelection(final int index, final Selection vSelection)
			throws IndexOutOfBoundsException {
		// Inserts and shifts later selections up; Vector throws if index is negative or above the
		// current size.
		this._selectionList.insertElementAt(vSelection, index);
	}

	public Enumeration enumerateSelection() {
		// The Enumeration reads the live Vector, so later changes show through it.
		return this._selectionList.elements();
	}

	public Selection getSelection(final int index)
			throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index > this._selectionList.size()) {
			throw new IndexOutOfBoundsException();
		}

		return _selectionList.elementAt(index);
	}

	public Selection[] getSelection() {
		// Copies the selections into a new array; the Selection objects themselves are shared, and
		// an empty list gives a zero-length array.
		int size = this._selectionList.size();
		Selection[] mArray = new Selection[size];

		for (int index = 0; index < size; index++) {
			mArray[index] = _selectionList.elementAt(index);
		}

		return mArray;
	}

	public int getSelectionCount() {
		return this._selectionList.size();
	}

	public void removeAllSelection() {
		this._selectionList.removeAllElements();
	}

	public Selection removeSelection(final int index) {
		// The selection is read before removal so it can be returned; an index outside 0 to size-1
		// throws.
		Selection removed = this._selectionList.elementAt(index);
		this._selectionList.removeElementAt(index);
		return removed;
	}

	public void setSelection(final int index, final Selection vSelection)
			throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index > this._selectionList.size()) {
			throw new IndexOutOfBoundsException();
		}
		// Replaces a selection in place; the count does not change.
		this._selectionList.setElementAt(vSelection, index);
	}

	public void setSelection(final Selection[] selectionArray) {
		// -- copy array
		_selectionList.removeAllElements();
		// The list is cleared first, so the array replaces it; a null array leaves the list empty
		// and throws NullPointerException.
		for (int i = 0; i < selectionArray.length; i++) {
			_selectionList.addElement(selectionArray[i]);
		}
	}
}
