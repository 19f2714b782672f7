/*
 * Tells Castor how the Selections root maps to XML: an element named Selections with no namespace
 * whose single field is the list of SelectionsItem objects. That field has no XML name and is
 * marked as a container with SelectionsItemDescriptor attached, so the items get no wrapper
 * element and their selection children are read and written directly inside Selections. Its
 * handler reads the items as an array and appends one item per setValue call.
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

/**
 * Class SelectionsDescriptor.
 */
public class SelectionsDescriptor extends XMLClassDescriptorImpl {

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

	public SelectionsDescriptor() {
		super();
		// Null leaves the root element without a namespace, unlike the nested selection and
		// selection_entry elements.
		this._nsURI = null;
		this._xmlName = "Selections";

		XMLFieldDescriptorImpl desc = null;
		XMLFieldHandler handler = null;
		FieldValidator fieldValidator = null;

		// A null XML name means the items field has no element of its own.
		desc = new XMLFieldDescriptorImpl(
				com.intel.graphics.xml.ced.SelectionsItem.class, "_items",
				null, NodeType.Element);
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object)
					throws IllegalStateException {
				Selections target = (Selections) object;
				return target.getSelectionsItem();
			}

			public void setValue(final Object object, final Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					Selections target = (Selections) object;
					target.addSelectionsItem((SelectionsItem) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				// Castor fills a new SelectionsItem while reading and then passes it to setValue.
				return new SelectionsItem();
			}
		};
		desc.setHandler(handler);
		// Container together with the attached item descriptor lets Castor look inside
		// SelectionsItem for the selection elements it maps.
		desc.setContainer(true);
		desc.setClassDescriptor(new SelectionsItemDescriptor());
		// Multivalued: every item is written on output, and setValue is called once per item on
		// input.
		desc.setMultivalued(true);
		this.addFieldDescriptor(desc);

		// -- validation code for: _items
		fieldValidator = new FieldValidator();
		// minOccurs 0 lets a Selections with no items pass validation.
		fieldValidator.setMinOccurs(0);
		desc.setValidator(fieldValidator);
	} // -- com.intel.graphics.xml.ced.SelectionsDescriptor()

	public AccessMode getAccessMode() {
		return null;
	} // -- org.exolab.castor.mapping.AccessMode getAccessMode()

	@SuppressWarnings("unchecked")
	public Class getJavaClass() {
		return com.intel.graphics.xml.ced.Selections.class;
	} // -- java.lang.Class getJavaClass()

	public String getNameSpacePrefix() {
		return _nsPrefix;
	} // --
	// java.lang.String
	// getNameSpacePrefix()

	public String getNameSpaceURI() {
		// Null, so the root element is written with no namespace.
		return _nsURI;
	} // -- java.lang.String getNameSpaceURI()

	public TypeValidator getValidator() {
		// Returns itself so validation applies the items field validator registered in the
		// constructor.
		return this;
	} // -- org.exolab.castor.xml.TypeValidator getValidator()

	public String getXMLName() {
		return _xmlName;
	} // -- java.lang.String getXMLName()

	public FieldDescriptor getIdentity() {
		return _identity;
	}

	public ClassDescriptor getExtends() {
		// Selections extends no other mapped class, so there is no parent descriptor.
		return null;
	}

}
