package com.intel.wizards.xml;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.mapping.ClassDescriptor;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.xml.NodeType;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.util.XMLClassDescriptorImpl;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;

/**
 * Castor descriptor of Controls: element &lt;controls&gt;.
 */
public class ControlsDescriptor extends XMLClassDescriptorImpl {

	private String nsPrefix;
	private String nsURI;
	private String xmlName;
	private XMLFieldDescriptor identity;

	/**
	 * Builds the field descriptors of Controls.
	 */
	public ControlsDescriptor() {
		super();
		// Same namespace URI as the other descriptors; nested control elements must match it.
		nsURI = "http://intel.com/graphics";
		xmlName = "controls";
		XMLFieldDescriptorImpl desc = null;
		XMLFieldHandler handler = null;

		// -- _control
		desc = new XMLFieldDescriptorImpl(Control.class, "_controlList", "control",
				NodeType.Element);
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				Controls target = (Controls) object;
				// Marshalling reads all controls at once from this array, in list order.
				return target.getControl();
			}

			public void setValue(final Object object, final Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					Controls target = (Controls) object;
					// Called once per element, appending in document order.
					target.addControl((Control) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				// A fresh Control is created for each control element and filled before setValue
				// appends it.
				return new Control();
			}
		};
		desc.setHandler(handler);
		desc.setNameSpaceURI("http://intel.com/graphics");
		// Multivalued makes each repeated control element reach setValue, instead of the last one
		// replacing the others.
		desc.setMultivalued(true);
		addFieldDescriptor(desc);
	}

	/**
	 * @return null, no access mode
	 */
	public AccessMode getAccessMode() {
		return null;
	}

	/**
	 * @return The described class
	 */
	public Class getJavaClass() {
		return Controls.class;
	}

	/**
	 * @return The namespace prefix (none)
	 */
	public String getNameSpacePrefix() {
		return nsPrefix;
	}

	/**
	 * @return The namespace URI
	 */
	public String getNameSpaceURI() {
		return nsURI;
	}

	/**
	 * @return This descriptor, which validates the type itself
	 */
	public TypeValidator getValidator() {
		return this;
	}

	/**
	 * @return The XML element name
	 */
	public String getXMLName() {
		return xmlName;
	}

	/**
	 * @return null, no identity field
	 */
	public FieldDescriptor getIdentity() {
		return identity;
	}

	/**
	 * @return null, extends no described class
	 */
	public ClassDescriptor getExtends() {
		return null;
	}
}
