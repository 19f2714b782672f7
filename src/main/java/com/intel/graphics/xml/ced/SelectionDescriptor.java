/*
 * Tells Castor how a Selection maps to XML: an element named selection in a fixed namespace, with
 * page_name and item_type_key as attributes and a repeated selection_entry child element. The
 * constructor registers one field descriptor per field, each with an anonymous handler that reads
 * and writes through Selection's public accessors and a FieldValidator that states how often the
 * field must appear. The getters then report the element name, the namespace and the descriptor
 * itself as the type validator, which Castor uses during marshal, unmarshal and validate.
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
 * Class SelectionDescriptor.
 */
@SuppressWarnings("rawtypes")
public class SelectionDescriptor extends XMLClassDescriptorImpl {

	/**
	 * Never assigned, so getNameSpacePrefix returns null and no prefix is fixed by this
	 * descriptor.
	 */
	private String nsPrefix;
	private String nsURI;
	private String xmlName;
	/**
	 * Left null; no field of Selection is declared as an identity.
	 */
	private XMLFieldDescriptor identity;

	public SelectionDescriptor() {
		super();
		nsURI = "http://intel.com/graphics";
		xmlName = "selection";

		// -- set grouping compositor
		setCompositorAsSequence();
		// The three locals are reused for each field in turn, so each descriptor gets its handler
		// and validator before the variables are reassigned for the next field.
		XMLFieldDescriptorImpl desc = null;
		XMLFieldHandler handler = null;
		FieldValidator fieldValidator = null;
		// -- initialize attribute descriptors

		// -- _page_name
		desc = new XMLFieldDescriptorImpl(java.lang.String.class,
				"_page_name", "page_name", NodeType.Attribute);
		desc.setImmutable(true);
		// getValue supplies the attribute when writing and setValue receives the parsed text when
		// reading; both cast the object Castor passes in to Selection.
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object)
					throws IllegalStateException {
				Selection target = (Selection) object;
				return target.getPage_name();
			}

			public void setValue(final Object object, final Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					Selection target = (Selection) object;
					target.setPage_name((String) value);
				} catch (Exception ex) {
					// Any failure, such as a value that is not a String, is rethrown as
					// IllegalStateException carrying only the caught exception's text.
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				// An attribute value needs no object created in advance, so null is returned.
				return null;
			}
		};
		desc.setHandler(handler);
		// Marked required, and given minOccurs 1 below, so a Selection whose page_name is null
		// fails validation.
		desc.setRequired(true);
		this.addFieldDescriptor(desc);

		// -- validation code for: _page_name
		fieldValidator = new FieldValidator();
		fieldValidator.setMinOccurs(1);
		{ // -- local scope
			StringValidator typeValidator;
			typeValidator = new StringValidator();
			// preserve keeps the attribute text exactly as written, with no whitespace collapsed
			// or trimmed.
			typeValidator.setWhiteSpace("preserve");
			fieldValidator.setValidator(typeValidator);
		}
		desc.setValidator(fieldValidator);
		// -- _item_type_key
		desc = new XMLFieldDescriptorImpl(java.lang.String.class,
				"_item_type_key", "item_type_key", NodeType.Attribute);
		desc.setImmutable(true);
		// Same handler pattern as page_name, bound to the item type key accessors.
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object)
					throws IllegalStateException {
				Selection target = (Selection) object;
				return target.getItem_type_key();
			}

			public void setValue(final Object object, final Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					Selection target = (Selection) object;
					target.setItem_type_key((String) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				return null;
			}
		};
		desc.setHandler(handler);
		// Also required, so a Selection without item_type_key fails validation.
		desc.setRequired(true);
		this.addFieldDescriptor(desc);

		// -- validation code for: _item_type_key
		fieldValidator = new FieldValidator();
		fieldValidator.setMinOccurs(1);
		{ // -- local scope
			StringValidator typeValidator;
			typeValidator = new StringValidator();
			typeValidator.setWhiteSpace("preserve");
			fieldValidator.setValidator(typeValidator);
		}
		desc.setValidator(fieldValidator);
		// -- initialize element descriptors

		// -- _selection_entryList
		desc = new XMLFieldDescriptorImpl(
				com.intel.graphics.xml.ced.Selection_entry.class,
				"_selection_entryList", "selection_entry", NodeType.Element);
		// For the repeated child, getValue returns the array copy of all entries and setValue
		// appends one entry per call, so reading three selection_entry elements calls it three
		// times in order.
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object)
					throws IllegalStateException {
				Selection target = (Selection) object;
				return target.getSelection_entry();
			}

			public void setValue(final Object object, final Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					Selection target = (Selection) object;
					target.addSelection_entry((Selection_entry) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				// Castor fills this fresh Selection_entry from the child element's attributes and
				// then passes it to setValue.
				return new Selection_entry();
			}
		};
		desc.setHandler(handler);
		// The child element lives in the same namespace as the selection element.
		desc.setNameSpaceURI("http://intel.com/graphics");
		desc.setRequired(true);
		// Multivalued lets Castor walk the returned array when writing and call setValue
		// repeatedly when reading.
		desc.setMultivalued(true);
		this.addFieldDescriptor(desc);

		// -- validation code for: _selection_entryList
		fieldValidator = new FieldValidator();
		// At least one selection_entry is required: zero entries fail validation, one or more
		// pass, and no upper bound is set.
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);
	}

	public AccessMode getAccessMode() {
		// Returns null, so no access mode is declared for this class.
		return null;
	}

	@SuppressWarnings("unchecked")
	public Class getJavaClass() {
		return com.intel.graphics.xml.ced.Selection.class;
	}

	public String getNameSpacePrefix() {
		return nsPrefix;
	}

	public String getNameSpaceURI() {
		return nsURI;
	}

	public TypeValidator getValidator() {
		// The descriptor is its own TypeValidator, so validating a Selection applies the field
		// validators registered in the constructor.
		return this;
	}

	public String getXMLName() {
		return xmlName;
	}

	public FieldDescriptor getIdentity() {
		return identity;
	}

	public ClassDescriptor getExtends() {
		// Selection extends no other mapped class, so there is no parent descriptor.
		return null;
	}

}
