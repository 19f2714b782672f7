/*
 * Holds one device attribute as four strings: an id, a value, a name and an OS list. It moves to
 * and from XML through Castor's static Marshaller and Unmarshaller, which use the field mapping in
 * DeviceAttributeDescriptor. validate and isValid run Castor's Validator over that same mapping.
 */
package com.intel.graphics.xml.ced;

import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

public class DeviceAttribute implements Serializable {
	private static final long serialVersionUID = 1433308523562490778L;

	private String _attribute_id;
	
	private String _attribute_value;
	
	private String _attribute_name;
	
	/**
	 * The descriptor writes this field as the XML attribute os_name, not os_list. PortDevice uses
	 * it together with the id as the key when it replaces entries.
	 */
	private String _os_list;
	
	public String getAttribute_id() {
		return _attribute_id;
	}

	public String getAttribute_name() {
		return _attribute_name;
	}
	
	public String getAttribute_value() {
		return _attribute_value;
	}

	/**
	 * A ValidationException from validate becomes false, but any other exception still propagates.
	 */
	public boolean isValid() {
		try {
			validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	public void marshal(Writer out) throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		Marshaller.marshal(this, out);
	}

	public void marshal(org.xml.sax.ContentHandler handler)
			throws java.io.IOException,org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		Marshaller.marshal(this, handler);
	}

	public void setAttribute_id(String attribute_id) {
		_attribute_id = attribute_id;
	}
	
	public void setAttribute_name(String attribute_name) {
		_attribute_name = attribute_name;
	}
	
	public void setAttribute_value(String attribute_value) {
		_attribute_value = attribute_value;
	}

	/**
	 * Returns Object, so callers must cast the result to DeviceAttribute.
	 */
	public static Object unmarshal(Reader reader)
			throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		return Unmarshaller.unmarshal(
				com.intel.graphics.xml.ced.DeviceAttribute.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

	public String getAttribute_os_list() {
		return _os_list;
	}

	public void setAttribute_os_list(String os_list) {
		_os_list = os_list;
	}
}
