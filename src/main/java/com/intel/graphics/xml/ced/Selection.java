/*
 * Holds one XML selection element as a Java object: two string attributes, page name and item type
 * key, plus an ordered Vector of Selection_entry children. Castor's Marshaller and Unmarshaller
 * convert it to and from XML through SelectionDescriptor, whose handlers call these getters,
 * setters and addSelection_entry. Parsing appends one entry per selection_entry element in
 * document order. validate applies the descriptor's rules, which require both attributes and at
 * least one entry.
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
 * Class Selection.
 */
public class Selection implements Serializable
{

	/*
	 * Field _selection_entryList
	 */
	private Vector<Selection_entry> _selection_entryList;

	/*
	 * Field _page_name
	 */
	private String _page_name;

	/*
	 * Field _item_type_key
	 */
	private String _item_type_key;

	/**
	 * Fixed serialization id; changing it stops previously serialized Selection objects from being
	 * read back.
	 */
	private static final long serialVersionUID = 8301895108218410276L;

	public Selection() {
		super();
		// The list is created eagerly so every add, get and count method can rely on it being
		// non-null; the two string attributes stay null until set.
		this._selection_entryList = new Vector<Selection_entry>();
	}

	/**
	 * @param vSelection_entry
	 * @throws IndexOutOfBoundsException
	 */
	public void addSelection_entry(Selection_entry vSelection_entry)
			throws IndexOutOfBoundsException {
		// Appends at the end; the descriptor's setValue calls this once per parsed
		// selection_entry, so the list keeps the element order of the XML.
		this._selection_entryList.addElement(vSelection_entry);
	}

	/**
	 * @param index
	 * @param vSelection_entry
	 * @throws IndexOutOfBoundsException
	 */
	public void addSelection_entry(final int index,
			final Selection_entry vSelection_entry)
			throws IndexOutOfBoundsException {
		// Inserts at index and shifts later entries up by one; Vector throws when index is
		// negative or greater than the current size.
		this._selection_entryList.insertElementAt(vSelection_entry, index);
	}

	/**
	 * @return Enumeration
	 */
	public Enumeration enumerateSelection_entry() {
		// The Enumeration reads the live Vector, so entries added or removed afterwards show
		// through it.
		return this._selection_entryList.elements();
	}

	/**
	 * @return String
	 */
	public String getItem_type_key() {
		return this._item_type_key;
	}

	/**
	 * @return String
	 */
	public String getPage_name() {
		return this._page_name;
	}

	/**
	 * @param index
	 * @return Selection_entry
	 * @throws IndexOutOfBoundsException
	 */
	public Selection_entry getSelection_entry(final int index)
			throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index > this._selection_entryList.size()) {
			throw new IndexOutOfBoundsException();
		}

		return _selection_entryList
				.elementAt(index);
	}

	/**
	 * @return Selection_entry[]
	 */
	public Selection_entry[] getSelection_entry() {
		// Copies the entries into a new array of the same size, which the descriptor's getValue
		// hands to Castor when writing; replacing array slots leaves the list unchanged, though
		// the entry objects are shared, and an empty list gives a zero-length array.
		int size = this._selection_entryList.size();
		Selection_entry[] mArray = new Selection_entry[size];

		for (int index = 0; index < size; index++) {
			mArray[index] = _selection_entryList
					.elementAt(index);
		}

		return mArray;
	}

	/**
	 * @return int
	 */
	public int getSelection_entryCount() {
		return this._selection_entryList.size();
	}

	/**
	 * @return boolean
	 */
	public boolean isValid() {
		try {
			// Only a ValidationException is turned into false; unchecked exceptions still
			// propagate to the caller.
			this.validate();
		} catch (ValidationException vex) {
			return false;
		}

		return true;
	}

	/**
	 * @param out
	 * @throws MarshalException
	 * @throws ValidationException
	 */
	public void marshal(final Writer out) throws MarshalException,
			ValidationException {
		// Castor looks up the mapping for this class and writes the selection element, its
		// attributes and all entries to out.
		Marshaller.marshal(this, out);
	}

	/**
	 * @param handler
	 * @throws IOException
	 * @throws MarshalException
	 * @throws ValidationException
	 */
	public void marshal(final ContentHandler handler) throws IOException,
			MarshalException, ValidationException {
		Marshaller.marshal(this, handler);
	}

	public void removeAllSelection_entry() {
		this._selection_entryList.removeAllElements();
	}

	/**
	 * @param index
	 * @return Selection_entry
	 */
	public Selection_entry removeSelection_entry(final int index) {
		// The entry is read before removal so it can be returned; both Vector calls throw for an
		// index outside 0 to size-1.
		Selection_entry removed = this._selection_entryList.elementAt(index);
		this._selection_entryList.removeElementAt(index);
		return removed;
	}

	/**
	 * @param item_type_key
	 */
	public void setItem_type_key(String item_type_key) {
		this._item_type_key = item_type_key;
	}

	/**
	 * @param vPage_name
	 */
	public void setPage_name(String vPage_name) {
		this._page_name = vPage_name;
	}

	/**
	 * @param index
	 * @param vSelection_entry
	 * @throws IndexOutOfBoundsException
	 */
	public void setSelection_entry(final int index,
			final Selection_entry vSelection_entry)
			throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index > this._selection_entryList.size()) {
			throw new IndexOutOfBoundsException();
		}
		// Replaces the entry in place; the count does not change.
		this._selection_entryList.setElementAt(vSelection_entry, index);
	}

	/**
	 * @param selection_entryArray
	 */
	public void setSelection_entry(final Selection_entry[] selection_entryArray) {
		// -- copy array
		_selection_entryList.removeAllElements();
		// The list is emptied before copying, so the array replaces the entries rather than adding
		// to them; a null array throws NullPointerException after the list has already been
		// cleared.
		for (int i = 0; i < selection_entryArray.length; i++) {
			_selection_entryList.addElement(selection_entryArray[i]);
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
		// Castor builds a new Selection from the XML in reader using SelectionDescriptor; the
		// caller must cast the returned Object.
		return Unmarshaller.unmarshal(
				Selection.class, reader);
	}

	public void validate() throws ValidationException {
		// A new Castor Validator checks this object against the descriptor's field validators and
		// throws ValidationException when a rule fails, for example when page_name is null or
		// there are no entries.
		Validator validator = new Validator();
		validator.validate(this);
	}

}
