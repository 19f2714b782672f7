package com.intel.graphics.xml.attribute;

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
 * Castor descriptor of Device: element &lt;Device&gt;.
 */
public class DeviceDescriptor extends XMLClassDescriptorImpl {

	/**
	 * nsPrefix and identity are never assigned, so their getters always return null.
	 */
	private String nsPrefix;
	private String nsURI;
	private String xmlName;
	private XMLFieldDescriptor identity;

	/**
	 * Builds the field descriptors of Device.
	 */
	public DeviceDescriptor() {
		super();
		// With no namespace, <Device> is matched unqualified.
		nsURI = null;
		xmlName = "Device";
		XMLFieldDescriptorImpl desc = null;
		XMLFieldHandler handler = null;
		FieldValidator fieldValidator = null;

		// -- _device_name
		desc = new XMLFieldDescriptorImpl(String.class, "_device_name", "device_name",
				NodeType.Attribute);
		desc.setImmutable(true);
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				Device target = (Device) object;
				return target.getDevice_name();
			}

			public void setValue(final Object object, final Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					Device target = (Device) object;
					target.setDevice_name((String) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				return null;
			}
		};
		desc.setHandler(handler);
		// Together with minOccurs 1 below, a <Device> without device_name fails validation.
		desc.setRequired(true);
		addFieldDescriptor(desc);
		fieldValidator = new FieldValidator();
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);

		// -- _deviceItem
		desc = new XMLFieldDescriptorImpl(DeviceItem.class, "_items", null,
				NodeType.Element);
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				Device target = (Device) object;
				return target.getDeviceItem();
			}

			public void setValue(final Object object, final Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					Device target = (Device) object;
					// Called once per element, appending in document order.
					target.addDeviceItem((DeviceItem) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			// Each call returns a new DeviceItem, which setValue then appends.
			public Object newInstance(final Object parent) {
				return new DeviceItem();
			}
		};
		desc.setHandler(handler);
		// No element of its own: the item's content sits directly in this element.
		desc.setContainer(true);
		// This descriptor reads each item's <DeviceAttribute> child directly under <Device>.
		desc.setClassDescriptor(new DeviceItemDescriptor());
		// Multivalued: every DeviceAttribute child yields its own DeviceItem, appended through
		// addDeviceItem.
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
		return Device.class;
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
