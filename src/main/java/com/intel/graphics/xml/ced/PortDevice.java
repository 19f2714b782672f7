/*
 * Holds one port/device pairing, made of the port_name and device_name strings, together with an
 * ordered list of DeviceAttribute entries, and moves it to and from XML through Castor with
 * PortDeviceDescriptor. During unmarshalling the descriptor's handler feeds each deviceAttribute
 * element through addDeviceAttribute(DeviceAttribute). Entries that share an id and an OS list
 * therefore collapse into the last one read, while the indexed add and the array setter keep
 * duplicates. Marshalling reads the list through getDeviceAttribute().
 */
package com.intel.graphics.xml.ced;

import java.io.Serializable;
import java.io.Writer;
import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

public class PortDevice implements Serializable {
	private static final long serialVersionUID = 644500377736619367L;

	/**
	 * A raw Vector of DeviceAttribute that is created in the constructor and afterwards only
	 * cleared, never replaced, so the other methods rely on it being non-null.
	 */
	private java.util.Vector _deviceAttributeList;
	private java.lang.String _port_name;
	private java.lang.String _device_name;

	public PortDevice() {
		super();
		_deviceAttributeList = new Vector();
	}

	/**
	 * Acts as an upsert keyed on attribute_id plus os_list: a match is replaced in place, keeping
	 * its position, and anything else is appended. A null os_list matches only a null os_list.
	 * Throws NullPointerException if the new attribute has a null id.
	 */
	public void addDeviceAttribute(DeviceAttribute vDeviceAttribute)
			throws java.lang.IndexOutOfBoundsException {
		// The scan is linear, so adding n attributes one at a time costs on the order of n squared
		// comparisons.
		for (int i = 0; i < _deviceAttributeList.size(); i++) {
			DeviceAttribute cur = (DeviceAttribute) _deviceAttributeList.get(i);
			if (vDeviceAttribute.getAttribute_id().equals(
					cur.getAttribute_id())
					&& java.util.Objects.equals(vDeviceAttribute.getAttribute_os_list(),
							cur.getAttribute_os_list())) {
				_deviceAttributeList.setElementAt(vDeviceAttribute, i);
				return;
			}
		}
		_deviceAttributeList.addElement(vDeviceAttribute);
	}

	/**
	 * Inserts without the id/OS-list check, so this can create duplicates. The index must lie in
	 * 0..size, or Vector throws ArrayIndexOutOfBoundsException.
	 */
	public void addDeviceAttribute(int index, DeviceAttribute vDeviceAttribute)
			throws java.lang.IndexOutOfBoundsException {
		_deviceAttributeList.insertElementAt(vDeviceAttribute, index);
	}

	/**
	 * The Enumeration walks the live Vector, so changes made while enumerating show up in it.
	 */
	public java.util.Enumeration enumerateDeviceAttribute() {
		return _deviceAttributeList.elements();
	}

	public DeviceAttribute getDeviceAttribute(int index)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index > _deviceAttributeList.size()) {
			throw new IndexOutOfBoundsException();
		}
		return (DeviceAttribute) _deviceAttributeList.elementAt(index);
	}

	/**
	 * Copies references into a new array. Reordering the array leaves the list alone, but the
	 * DeviceAttribute objects themselves are shared.
	 */
	public DeviceAttribute[] getDeviceAttribute() {
		int size = _deviceAttributeList.size();
		DeviceAttribute[] mArray = new DeviceAttribute[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (DeviceAttribute) _deviceAttributeList
					.elementAt(index);
		}
		return mArray;
	}

	public int getDeviceAttributeCount() {
		return _deviceAttributeList.size();
	}

	public java.lang.String getDevice_name() {
		return _device_name;
	}

	public java.lang.String getPort_name() {
		return _port_name;
	}

	/**
	 * Only ValidationException becomes false, and other exceptions escape.
	 */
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

	public void removeAllDeviceAttribute() {
		_deviceAttributeList.removeAllElements();
	}

	/**
	 * An out-of-range index makes elementAt throw before anything is removed.
	 */
	public DeviceAttribute removeDeviceAttribute(int index) {
		java.lang.Object obj = _deviceAttributeList.elementAt(index);
		_deviceAttributeList.removeElementAt(index);
		return (DeviceAttribute) obj;
	}

	public void setDeviceAttribute(int index, DeviceAttribute vDeviceAttribute)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index > _deviceAttributeList.size()) {
			throw new IndexOutOfBoundsException();
		}
		_deviceAttributeList.setElementAt(vDeviceAttribute, index);
	}

	/**
	 * Replaces the whole list in array order without the duplicate check. A null array throws
	 * NullPointerException after the list has already been emptied.
	 */
	public void setDeviceAttribute(DeviceAttribute[] deviceAttributeArray) {
		_deviceAttributeList.removeAllElements();
		for (int i = 0; i < deviceAttributeArray.length; i++) {
			_deviceAttributeList.addElement(deviceAttributeArray[i]);
		}
	}

	public void setDevice_name(java.lang.String device_name) {
		_device_name = device_name;
	}

	public void setPort_name(java.lang.String port_name) {
		_port_name = port_name;
	}

	/**
	 * The result must be cast to PortDevice.
	 */
	public static java.lang.Object unmarshal(
			java.io.Reader reader) throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		return Unmarshaller.unmarshal(
				com.intel.graphics.xml.ced.PortDevice.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}
}
