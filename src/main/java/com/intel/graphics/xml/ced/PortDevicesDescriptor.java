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

public class PortDevicesDescriptor extends XMLClassDescriptorImpl {
	private java.lang.String nsPrefix;
	private java.lang.String nsURI = "http://intel.com/graphics";
	private java.lang.String xmlName = "PortDevices";
	private XMLFieldDescriptor identity;

	public PortDevicesDescriptor() {
		super();
		setCompositorAsSequence();
		XMLFieldDescriptorImpl desc = null;
		XMLFieldHandler handler = null;
		FieldValidator fieldValidator = null;
		// -- initialize element for _portDeviceList
		XMLFieldDescriptorImpl portDeviceListDesc = null;

		portDeviceListDesc = new XMLFieldDescriptorImpl(
				PortDevice.class, "_portDeviceList", "PortDevice",
				NodeType.Element);
		handler = new XMLFieldHandler() {
			public Object getValue(Object object) throws IllegalStateException {
				PortDevices target = (PortDevices) object;
				return target.getPortDevice();
			}

			public void setValue(Object object, Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					PortDevices target = (PortDevices) object;
					// Any failure, including a value that is not a PortDevice, becomes an
					// IllegalStateException that holds only the original exception's text.
					target.addPortDevice((PortDevice) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			// Gives a fresh PortDevice for each PortDevice child element that is read.
			public Object newInstance(Object parent) {
				return new PortDevice();
			}
		};
		portDeviceListDesc.setHandler(handler);
		portDeviceListDesc.setNameSpaceURI("http://intel.com/graphics");
		// Together with minOccurs 0 below, the element may repeat or be absent, so an empty
		// PortDevices is valid.
		portDeviceListDesc.setMultivalued(true);
		addFieldDescriptor(portDeviceListDesc);

		fieldValidator = new FieldValidator();
		{ // -- local scope
			fieldValidator.setMinOccurs(0);
		}
		portDeviceListDesc.setValidator(fieldValidator);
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
		// identity is never assigned, so this returns null and no field is declared as the
		// object's identity.
		return identity;
	}

	@Override
	public Class getJavaClass() {
		// Binds this mapping to PortDevices instances.
		return com.intel.graphics.xml.ced.PortDevices.class;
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
