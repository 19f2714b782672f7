/*
 * Tells Castor how a SelectionsItem maps to XML: a repeated selection child element in a fixed
 * namespace, with no attributes. The single field's handler returns the selections as an array for
 * writing and appends one new Selection per selection element when reading, leaving that element's
 * attributes and entries to SelectionDescriptor. minOccurs 0 lets an item hold no selections.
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
 * Class SelectionsItemDescriptor.
 */
public class SelectionsItemDescriptor extends XMLClassDescriptorImpl {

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

	public SelectionsItemDescriptor() {
		super();
		this._nsURI = "http://intel.com/graphics";
		// Reports the same XML name, Selections, as the root descriptor.
		this._xmlName = "Selections";

		// -- set grouping compositor
		setCompositorAsSequence();
		XMLFieldDescriptorImpl desc = null;
		XMLFieldHandler handler = null;
		FieldValidator fieldValidator = null;

		// -- initialize element descriptors

		// -- _selectionList
		desc = new XMLFieldDescriptorImpl(
				com.intel.graphics.xml.ced.Selection.class, "_selectionList",
				"selection", NodeType.Element);
		// getValue hands Castor the array copy of all selections; setValue appends one Selection
		// per call in parse order.
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object)
					throws IllegalStateException {
				SelectionsItem target = (SelectionsItem) object;
				return target.getSelection();
			}

			public void setValue(final Object object, final Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					SelectionsItem target = (SelectionsItem) object;
					target.addSelection((Selection) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				// Castor fills this fresh Selection from the selection element and then passes it
				// to setValue.
				return new Selection();
			}
		};
		desc.setHandler(handler);
		// The selection elements use the same namespace as SelectionDescriptor gives them.
		desc.setNameSpaceURI("http://intel.com/graphics");
		// Multivalued: all selections are written, and setValue runs once per selection element
		// read.
		desc.setMultivalued(true);
		this.addFieldDescriptor(desc);

		// -- validation code for: _selectionList
		fieldValidator = new FieldValidator();
		// minOccurs 0 lets an item with no selections pass validation.
		fieldValidator.setMinOccurs(0);
		desc.setValidator(fieldValidator);
	}

	public AccessMode getAccessMode() {
		return null;
	}

	@SuppressWarnings("unchecked")
	public Class getJavaClass() {
		return com.intel.graphics.xml.ced.SelectionsItem.class;
	}

	public String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public String getNameSpaceURI() {
		return _nsURI;
	}

	public TypeValidator getValidator() {
		// Returns itself so validation applies the selection list's field validator.
		return this;
	}

	public String getXMLName() {
		return _xmlName;
	}

	public FieldDescriptor getIdentity() {
		return _identity;
	}

	public ClassDescriptor getExtends() {
		// SelectionsItem extends no other mapped class, so there is no parent descriptor.
		return null;
	}

}
