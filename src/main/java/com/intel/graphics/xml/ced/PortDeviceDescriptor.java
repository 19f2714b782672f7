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

public class PortDeviceDescriptor extends XMLClassDescriptorImpl {
	private java.lang.String nsPrefix;
	private java.lang.String nsURI = "http://intel.com/graphics";
	private java.lang.String xmlName = "PortDevice";
	private XMLFieldDescriptor identity;

	public PortDeviceDescriptor() {
		super();
		// Child elements are handled as a sequence, and here the only child is the one repeated
		// deviceAttribute element.
		setCompositorAsSequence();
		XMLFieldDescriptorImpl desc = null;
		XMLFieldHandler handler = null;
		FieldValidator fieldValidator = null;
		// -- initialize attribute for port_name
		XMLFieldDescriptorImpl portNameField;

		portNameField = new XMLFieldDescriptorImpl(
				java.lang.String.class, "_port_name", "port_name",
				NodeType.Attribute);
		portNameField.setImmutable(true);
		portNameField.setHandler(new XMLFieldHandler() {
			public Object getValue(Object object) throws IllegalStateException {
				PortDevice target = (PortDevice) object;
				return target.getPort_name();
			}

			// Wraps any failure, such as a value that is not a String, in an IllegalStateException
			// that holds only the original exception's text.
			public void setValue(Object object, Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					PortDevice target = (PortDevice) object;
					target.setPort_name((java.lang.String) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			// No object is created for a string attribute.
			public Object newInstance(Object parent) {
				return null;
			}
		});
		// port_name is required with at least one occurrence, so a PortDevice without port_name
		// fails validation.
		portNameField.setRequired(true);

		addFieldDescriptor(portNameField);
		
		fieldValidator = new FieldValidator();
		fieldValidator.setMinOccurs(1);
		{ // -- local scope
			StringValidator portNameFieldValidator = new StringValidator();
			portNameFieldValidator.setWhiteSpace("preserve");
			fieldValidator.setValidator(portNameFieldValidator);
		}
		portNameField.setValidator(fieldValidator);

		// -- initialize attribute for device_name
		
		XMLFieldDescriptorImpl deviceNameField;

		deviceNameField = new XMLFieldDescriptorImpl(
				java.lang.String.class, "_device_name", "device_name",
				NodeType.Attribute);
		deviceNameField.setImmutable(true);
		deviceNameField.setHandler(new XMLFieldHandler() {
			public Object getValue(Object object) throws IllegalStateException {
				PortDevice target = (PortDevice) object;
				return target.getDevice_name();
			}

			public void setValue(Object object, Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					PortDevice target = (PortDevice) object;
					target.setDevice_name((java.lang.String) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(Object parent) {
				return null;
			}
		});
		// device_name is required in exactly the same way as port_name.
		deviceNameField.setRequired(true);

		addFieldDescriptor(deviceNameField);

		fieldValidator = new FieldValidator();
		fieldValidator.setMinOccurs(1);
		{ // -- local scope
			StringValidator deviceNameFieldValidator = new StringValidator();
			deviceNameFieldValidator.setWhiteSpace("preserve");
			fieldValidator.setValidator(deviceNameFieldValidator);
		}
		deviceNameField.setValidator(fieldValidator);
		
		// -- initialize element for _deviceAttributeList

		XMLFieldDescriptorImpl deviceAttributeListDesc;

		// An element-typed field, so each deviceAttribute child becomes one DeviceAttribute value
		// instead of a string.
		deviceAttributeListDesc = new XMLFieldDescriptorImpl(
				DeviceAttribute.class, "_deviceAttributeList",
				"deviceAttribute", NodeType.Element);
		handler = new XMLFieldHandler() {
			// For marshalling, this hands back an array copy of the list with one element per
			// entry, in list order.
			public Object getValue(Object object) throws IllegalStateException {
				PortDevice target = (PortDevice) object;
				return target.getDeviceAttribute();
			}

			// Goes through the upserting add. If two elements both have id a and os_name x, only
			// the second survives, and it sits at the first one's position. A null id at this
			// point surfaces as an IllegalStateException that carries the NullPointerException's
			// text.
			public void setValue(Object object, Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					PortDevice target = (PortDevice) object;
					target.addDeviceAttribute((DeviceAttribute) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			// Supplies a fresh DeviceAttribute for each deviceAttribute element that is read.
			public Object newInstance(Object parent) {
				return new DeviceAttribute();
			}
		};
		deviceAttributeListDesc.setHandler(handler);
		// The child element uses the same namespace URI as the PortDevice element itself.
		deviceAttributeListDesc.setNameSpaceURI("http://intel.com/graphics");
		// Lets deviceAttribute repeat, and minOccurs 0 below also allows it to be absent, so a
		// PortDevice with no attributes is valid.
		deviceAttributeListDesc.setMultivalued(true);
		addFieldDescriptor(deviceAttributeListDesc);

		fieldValidator = new FieldValidator();
		{ // -- local scope
			fieldValidator.setMinOccurs(0);
		}
		deviceAttributeListDesc.setValidator(fieldValidator);
	}

	@Override
	public AccessMode getAccessMode() {
		return null;
	}

	@Override
	public ClassDescriptor getExtends() {
		return null;
	}

	@Override
	public FieldDescriptor getIdentity() {
		return identity;
	}

	@Override
	public Class getJavaClass() {
		return com.intel.graphics.xml.ced.PortDevice.class;
	}

	@Override
	public String getNameSpacePrefix() {
		return nsPrefix;
	}

	@Override
	public String getNameSpaceURI() {
		return nsURI;
	}

	@Override
	public TypeValidator getValidator() {
		return this;
	}

	@Override
	public String getXMLName() {
		return xmlName;
	}
}
