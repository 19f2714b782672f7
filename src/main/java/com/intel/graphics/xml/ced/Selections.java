/*
 * Root object for a Selections document: an ordered Vector of SelectionsItem objects, each holding
 * a list of Selection elements. Castor marshals, unmarshals and validates it through
 * SelectionsDescriptor, which appends one parsed item per call to addSelectionsItem and reads the
 * items back through the array getter. The list may be empty, because the descriptor sets no lower
 * bound.
 */
package com.intel.graphics.xml.ced;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;
import org.xml.sax.ContentHandler;

/**
 * Class Selections.
 */
public class Selections implements Serializable {

	/*
	 * Field _items
	 */
	private Vector<SelectionsItem> _items;

	/**
	 * Fixed serialization id; changing it stops previously serialized Selections objects from
	 * being read back.
	 */
	private static final long serialVersionUID = 3621419125722266324L;

	public Selections() {
		super();
		// Created eagerly so every list method can rely on it being non-null.
		this._items = new Vector<SelectionsItem>();
	}

	public void addSelectionsItem(SelectionsItem vSelectionsItem)
			throws IndexOutOfBoundsException {
		// Appends at the end; the descriptor's setValue calls this while parsing, so items keep
		// their XML order.
		this._items.addElement(vSelectionsItem);
	}

	public void addSelectionsItem(final int index, final SelectionsItem vSelectionsItem)
			throws IndexOutOfBoundsException {
		// Inserts and shifts later items up; Vector throws if index is negative or above the
		// current size.
		this._items.insertElementAt(vSelectionsItem, index);
	}

	public Enumeration enumerateSelectionsItem() {
		// The Enumeration reads the live Vector, so later changes show through it.
		return this._items.elements();
	}

	public SelectionsItem getSelectionsItem(final int index)
			throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index > this._items.size()) {
			throw new IndexOutOfBoundsException();
		}

		return _items.elementAt(index);
	}

	public SelectionsItem[] getSelectionsItem() {
		// Copies the items into a new array; replacing array slots leaves the list unchanged, but
		// the item objects are shared, and an empty list gives a zero-length array.
		int size = this._items.size();
		SelectionsItem[] mArray = new SelectionsItem[size];

		for (int index = 0; index < size; index++) {
			mArray[index] = _items.elementAt(index);
		}

		return mArray;
	}

	public int getSelectionsItemCount() {
		return this._items.size();
	}

	public boolean isValid() {
		try {
			// Only a ValidationException becomes false; unchecked exceptions propagate.
			this.validate();
		} catch (ValidationException vex) {
			return false;
		}

		return true;
	}

	public void marshal(final Writer out) throws MarshalException,
			ValidationException {

		// Castor writes the Selections root element and the selections held by its items, using
		// SelectionsDescriptor.
		Marshaller.marshal(this, out);
	}

	public void marshal(final ContentHandler handler) throws IOException,
			MarshalException, ValidationException {

		Marshaller.marshal(this, handler);
	}

	public void removeAllSelectionsItem() {
		this._items.removeAllElements();
	}

	public SelectionsItem removeSelectionsItem(final int index) {
		// The item is read before removal so it can be returned; an index outside 0 to size-1
		// throws.
		SelectionsItem removed = this._items.elementAt(index);
		this._items.removeElementAt(index);
		return removed;
	}

	public void setSelectionsItem(final int index, final SelectionsItem vSelectionsItem)
			throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index > this._items.size()) {
			throw new IndexOutOfBoundsException();
		}
		// Replaces an item in place; the count does not change.
		this._items.setElementAt(vSelectionsItem, index);
	}

	public void setSelectionsItem(final SelectionsItem[] itemsArray) {
		// -- copy array
		_items.removeAllElements();
		// The list is emptied first, so the array replaces it rather than extending it; a null
		// array leaves the list empty and throws NullPointerException.
		for (int i = 0; i < itemsArray.length; i++) {
			_items.addElement(itemsArray[i]);
		}
	}

	/**
	 * @param reader
	 * @return Object
	 * @throws MarshalException
	 * @throws ValidationException
	 */
	public static Object unmarshal(final Reader reader)
			throws MarshalException, ValidationException {
		// Reads a whole Selections document from reader; the caller must cast the returned Object.
		return Unmarshaller.unmarshal(
				Selections.class, reader);
	}

	public void validate() throws ValidationException {
		// Runs Castor's Validator against SelectionsDescriptor's rules and throws
		// ValidationException when one fails.
		Validator validator = new Validator();
		validator.validate(this);
	}
}
