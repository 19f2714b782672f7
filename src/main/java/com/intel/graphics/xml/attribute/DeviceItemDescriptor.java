package com.intel.graphics.xml.attribute;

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
 * Castor descriptor of DeviceItem: element &lt;Device&gt;.
 */
public class DeviceItemDescriptor extends XMLClassDescriptorImpl {

	/**
	 * nsPrefix and identity are never assigned, so their getters always return null.
	 */
	private String nsPrefix;
	private String nsURI;
	private String xmlName;
	private XMLFieldDescriptor identity;

	/**
	 * Builds the field descriptors of DeviceItem.
	 */
	public DeviceItemDescriptor() {
		super();
		nsURI = null;
		// This is the same element name as DeviceDescriptor, because DeviceDescriptor reads this
		// item as container content of <Device>.
		xmlName = "Device";
		XMLFieldDescriptorImpl desc = null;
		XMLFieldHandler handler = null;

		// -- _deviceAttribute
		desc = new XMLFieldDescriptorImpl(DeviceAttribute.class, "_deviceAttribute", "DeviceAttribute",
				NodeType.Element);
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				DeviceItem target = (DeviceItem) object;
				return target.getDeviceAttribute();
			}

			public void setValue(final Object object, final Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					DeviceItem target = (DeviceItem) object;
					target.setDeviceAttribute((DeviceAttribute) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				// A fresh DeviceAttribute is filled from the element before setValue stores it.
				return new DeviceAttribute();
			}
		};
		desc.setHandler(handler);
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
		return DeviceItem.class;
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
