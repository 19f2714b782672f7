/*
 * Holds an ordered collection of PortDevice entries and moves it to and from XML through Castor
 * with PortDevicesDescriptor. Besides the index-based accessors, it offers lookups keyed on the
 * pair of port name and device name. checkPortDevice combines pruning the other devices on a port
 * with find-or-create, so that port ends up bound to the given device.
 */
package com.intel.graphics.xml.ced;

import java.io.Serializable;
import java.io.Writer;
import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

public class PortDevices implements Serializable {
	private static final long serialVersionUID = 8730876314002739335L;

	private Vector _portDeviceList;

	public PortDevices() {
		super();
		_portDeviceList = new Vector();
	}

	/**
	 * Appends with no duplicate check, unlike PortDevice.addDeviceAttribute.
	 */
	public void addPortDevice(PortDevice vPortDevice)
			throws IndexOutOfBoundsException {
		_portDeviceList.addElement(vPortDevice);
	}

	public void addPortDevice(int index, PortDevice vPortDevice)
			throws IndexOutOfBoundsException {
		_portDeviceList.insertElementAt(vPortDevice, index);
	}

	/**
	 * If (p1, d1) exists, it is returned with its attributes cleared, and setDevice_name writes
	 * back the same name. If it does not exist, a new empty (p1, d1) is appended and returned.
	 */
	public PortDevice addPortDevice(String port_name, String device_name) {
		PortDevice portDevice = getPortDevice(port_name, device_name);
		if (portDevice == null) {
			portDevice = new PortDevice();
			portDevice.setPort_name(port_name);
			portDevice.setDevice_name(device_name);
			addPortDevice(portDevice);
		} else {
			portDevice.setDevice_name(device_name);
			portDevice.removeAllDeviceAttribute();
		}
		return portDevice;
	}

	/**
	 * Given [(p1, d2), (p2, d1)], checkPortDevice(p1, d1) leaves [(p2, d1), (p1, d1)]. An existing
	 * (p1, d1) keeps its attributes, because addPortDevice(String, String) runs only when no match
	 * is left.
	 */
	public void checkPortDevice(String port_name, String device_name) {
		this.removePortDevice(port_name, device_name);
		if (getPortDevice(port_name, device_name) == null) {
			addPortDevice(port_name, device_name);
		}
	}

	public java.util.Enumeration enumeratePortDevice() {
		return _portDeviceList.elements();
	}

	public PortDevice getPortDevice(int index)
			throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index > _portDeviceList.size()) {
			throw new IndexOutOfBoundsException();
		}

		return (PortDevice) _portDeviceList.elementAt(index);
	}

	/**
	 * Returns the first entry that matches both names, or null. A null port_name throws
	 * NullPointerException once the list is non-empty, while entries with null names never match.
	 */
	public PortDevice getPortDevice(String port_name, String device_name) {
		if (_portDeviceList == null)
			return null;
		PortDevice portDevice = new PortDevice();
		for (int i = 0; i < getPortDeviceCount(); i++) {
			portDevice = getPortDevice(i);
			if (port_name.equals(portDevice.getPort_name())
					&& device_name.equals(portDevice.getDevice_name())) {
				return portDevice;
			}
		}
		return null;
	}

	/**
	 * A new array of the same references in list order, which the descriptor uses for marshalling.
	 */
	public PortDevice[] getPortDevice() {
		int size = _portDeviceList.size();
		PortDevice[] mArray = new PortDevice[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (PortDevice) _portDeviceList.elementAt(index);
		}
		return mArray;
	}

	public int getPortDeviceCount() {
		return _portDeviceList.size();
	}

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

	public void removeAllPortDevice() {
		_portDeviceList.removeAllElements();
	}

	public PortDevice removePortDevice(int index) {
		java.lang.Object obj = _portDeviceList.elementAt(index);
		_portDeviceList.removeElementAt(index);
		return (PortDevice) obj;
	}

	/**
	 * Removes each entry on port_name whose device differs from device_name. Given [(p1, d1), (p1,
	 * d2), (p2, d3)] and (p1, d1), the list becomes [(p1, d1), (p2, d3)].
	 */
	public void removePortDevice(String port_name, String device_name) {
		if (_portDeviceList == null)
			return;
		int count = getPortDeviceCount();
		PortDevice portDevice = new PortDevice();
		for (int i = 0; i < count; i++) {
			portDevice = getPortDevice(i);
			if (port_name.equals(portDevice.getPort_name())) {
				if (!device_name.equals(portDevice.getDevice_name())) {
					removePortDevice(i);
					// After the removal at i, the next entry has shifted into i. i and count step
					// back so that entry gets examined and the loop stays within the shorter list.
					i--;
					count--;
				}
			}
		}
	}

	public void setPortDevice(int index, PortDevice vPortDevice)
			throws IndexOutOfBoundsException {
		if (index < 0 || index > _portDeviceList.size()) {
			throw new IndexOutOfBoundsException();
		}
		_portDeviceList.setElementAt(vPortDevice, index);
	}

	public void setPortDevice(PortDevice[] portDeviceArray) {
		_portDeviceList.removeAllElements();
		for (int i = 0; i < portDeviceArray.length; i++) {
			_portDeviceList.addElement(portDeviceArray[i]);
		}
	}

	public static Object unmarshal(java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		return Unmarshaller.unmarshal(
				com.intel.graphics.xml.ced.PortDevices.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}
}
