/*
 * Tells Castor how a Selection_entry maps to XML: an element named selection_entry in a fixed
 * namespace, carrying the string attributes entry_value, entry_name and entry_id and no child
 * elements. The constructor registers one field descriptor per attribute, each with an anonymous
 * handler that calls Selection_entry's accessors and a FieldValidator. entry_value and entry_name
 * are required with minOccurs 1, while entry_id has neither rule and may be absent. Unlike
 * SelectionDescriptor, no compositor is set, since there are no child elements to order.
 */
package com.intel.graphics.xml.ced;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.mapping.ClassDescriptor;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.xml.FieldValidator;
import org.exolab.castor.xml.NodeType;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.util.XMLClassDescriptorImpl;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;
import org.exolab.castor.xml.validators.StringValidator;

/**
 * Class Selection_entryDescriptor.
 */
@SuppressWarnings("rawtypes")
public class Selection_entryDescriptor extends XMLClassDescriptorImpl {

	/*
	 * Field _nsPrefix
	 */
	private java.lang.String _nsPrefix;

	/*
	 * Field _nsURI
	 */
	private java.lang.String _nsURI;

	/*
	 * Field _xmlName
	 */
	private java.lang.String _xmlName;

	/*
	 * Field _identity
	 */
	private XMLFieldDescriptor _identity;

	public Selection_entryDescriptor() {
		super();
		this._nsURI = "http://intel.com/graphics";
		this._xmlName = "selection_entry";

		// The locals are reused for each attribute; every descriptor is given its handler and
		// validator before the next one replaces it.
		XMLFieldDescriptorImpl desc = null;
		XMLFieldHandler handler = null;
		FieldValidator fieldValidator = null;
		// -- initialize attribute descriptors

		// -- _entry_value
		desc = new XMLFieldDescriptorImpl(java.lang.String.class,
				"_entry_value", "entry_value", NodeType.Attribute);
		desc.setImmutable(true);
		// Reads and writes entry_value on the Selection_entry that Castor passes in as object.
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object)
					throws IllegalStateException {
				Selection_entry target = (Selection_entry) object;
				return target.getEntry_value();
			}

			public void setValue(final Object object, final Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					Selection_entry target = (Selection_entry) object;
					target.setEntry_value((String) value);
				} catch (Exception ex) {
					// Wraps any failure, such as a value that is not a String, in
					// IllegalStateException that keeps only the caught exception's text.
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				// An attribute value needs no object created in advance, so null is returned.
				return null;
			}
		};
		desc.setHandler(handler);
		// Required, and given minOccurs 1 below, so validation rejects an entry whose value is
		// null.
		desc.setRequired(true);
		this.addFieldDescriptor(desc);

		// -- validation code for: _entry_value
		fieldValidator = new FieldValidator();
		fieldValidator.setMinOccurs(1);
		{ // -- local scope
			StringValidator typeValidator;
			typeValidator = new StringValidator();
			// preserve leaves whitespace in the attribute text unchanged.
			typeValidator.setWhiteSpace("preserve");
			fieldValidator.setValidator(typeValidator);
		}
		desc.setValidator(fieldValidator);
		// -- _entry_name
		desc = new XMLFieldDescriptorImpl(java.lang.String.class,
				"_entry_name", "entry_name", NodeType.Attribute);
		desc.setImmutable(true);
		// Same handler pattern, bound to the entry_name accessors.
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object)
					throws IllegalStateException {
				Selection_entry target = (Selection_entry) object;
				return target.getEntry_name();
			}

			public void setValue(final Object object, final Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					Selection_entry target = (Selection_entry) object;
					target.setEntry_name((String) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				return null;
			}
		};
		desc.setHandler(handler);
		// entry_name is required in the same way as entry_value.
		desc.setRequired(true);
		this.addFieldDescriptor(desc);

		// -- validation code for: _entry_name
		fieldValidator = new FieldValidator();
		fieldValidator.setMinOccurs(1);
		{ // -- local scope
			StringValidator typeValidator;
			typeValidator = new StringValidator();
			typeValidator.setWhiteSpace("preserve");
			fieldValidator.setValidator(typeValidator);
		}
		desc.setValidator(fieldValidator);
		// -- _entry_id
		desc = new XMLFieldDescriptorImpl(java.lang.String.class, "_entry_id",
				"entry_id", NodeType.Attribute);
		desc.setImmutable(true);
		// Same handler pattern, bound to the entry_id accessors.
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object)
					throws IllegalStateException {
				Selection_entry target = (Selection_entry) object;
				return target.getEntry_id();
			}

			public void setValue(final Object object, final Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					Selection_entry target = (Selection_entry) object;
					target.setEntry_id((String) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				return null;
			}
		};
		desc.setHandler(handler);
		// Unlike the other two attributes, entry_id is added without setRequired and, below,
		// without setMinOccurs, so a null id passes validation.
		this.addFieldDescriptor(desc);

		// -- validation code for: _entry_id
		fieldValidator = new FieldValidator();
		{ // -- local scope
			StringValidator typeValidator;
			typeValidator = new StringValidator();
			typeValidator.setWhiteSpace("preserve");
			// A present id is still checked as a string with whitespace preserved.
			fieldValidator.setValidator(typeValidator);
		}
		desc.setValidator(fieldValidator);
	} // -- com.intel.graphics.xml.ced.Selection_entryDescriptor()

	public AccessMode getAccessMode() {
		return null;
	} // -- org.exolab.castor.mapping.AccessMode getAccessMode()

	@SuppressWarnings("unchecked")
	public Class getJavaClass() {
		return com.intel.graphics.xml.ced.Selection_entry.class;
	} // -- java.lang.Class getJavaClass()

	public String getNameSpacePrefix() {
		// No prefix is ever set, so this returns null.
		return _nsPrefix;
	} // --
	// java.lang.String
	// getNameSpacePrefix()

	public String getNameSpaceURI() {
		return _nsURI;
	} // -- java.lang.String getNameSpaceURI()

	public TypeValidator getValidator() {
		// Returns itself so Castor checks a Selection_entry against the field validators
		// registered in the constructor.
		return this;
	} // -- org.exolab.castor.xml.TypeValidator getValidator()

	public String getXMLName() {
		return _xmlName;
	} // -- java.lang.String getXMLName()

	public FieldDescriptor getIdentity() {
		// No identity field is set, so this returns null.
		return _identity;
	}

	public ClassDescriptor getExtends() {
		// Selection_entry extends no other mapped class, so there is no parent descriptor.
		return null;
	}

}
