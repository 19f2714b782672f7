/*
 * Holds one selection_entry element: three string attributes for id, name and value, and no child
 * elements. Castor maps it through Selection_entryDescriptor, whose handlers call these getters
 * and setters; it can also be marshalled, unmarshalled and validated on its own, with name and
 * value required and id optional.
 */
package com.intel.graphics.xml.ced;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;
import org.xml.sax.ContentHandler;

/**
 * Class Selection_entry.
 */
public class Selection_entry implements Serializable {

	/*
	 * Field _entry_id
	 */
	private String _entry_id;

	/*
	 * Field _entry_name
	 */
	private String _entry_name;

	/*
	 * Field _entry_value
	 */
	private String _entry_value;

	/**
	 * Fixed serialization id; changing it stops previously serialized entries from being read
	 * back.
	 */
	private static final long serialVersionUID = -9139457073455722092L;

	/**
	 * All three attributes start as null until set directly or filled by Castor while reading.
	 */
	public Selection_entry() {
		super();
	}

	/**
	 * @return String
	 */
	public String getEntry_id() {
		return this._entry_id;
	}

	/**
	 * @return String
	 */
	public String getEntry_name() {
		return this._entry_name;
	}

	public String getEntry_value() {
		return this._entry_value;
	}

	/**
	 * @return boolean
	 */
	public boolean isValid() {
		try {
			// Only ValidationException maps to false, thrown for example when entry_name or
			// entry_value is null.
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
		// Castor writes a standalone selection_entry element with its attributes, using
		// Selection_entryDescriptor.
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

	/**
	 * @param entry_id
	 */
	public void setEntry_id(String entry_id) {
		this._entry_id = entry_id;
	}

	/**
	 * @param entry_name
	 */
	public void setEntry_name(String entry_name) {
		this._entry_name = entry_name;
	}

	public void setEntry_value(String entry_value) {
		this._entry_value = entry_value;
	}

	/**
	 * @param reader
	 * @return Object
	 * @throws MarshalException
	 * @throws ValidationException
	 */
	public static Object unmarshal(final Reader reader)
			throws MarshalException, ValidationException {
		// Reads a single selection_entry element from reader into a new Selection_entry; the
		// caller must cast the result.
		return Unmarshaller.unmarshal(
				Selection_entry.class, reader);
	}

	public void validate() throws ValidationException {
		Validator validator = new Validator();
		// Applies the descriptor's rules: entry_value and entry_name must be present, while
		// entry_id may be null.
		validator.validate(this);
	}
}
