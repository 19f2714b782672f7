package com.intel.graphics.xml.attribute;

import java.io.Serializable;
import java.util.Vector;

/**
 * Root of the device attributes file (deviceAttribute.xml): the devices and their attributes.
 */
public class Devices implements Serializable {

	private static final long serialVersionUID = 5187245409939462817L;

	private Vector<Device> _deviceList = new Vector<Device>();

	/**
	 * Creates an empty Devices.
	 */
	public Devices() {
		super();
	}

	/**
	 * Appends one Device.
	 * 
	 * @param vDevice The Device to add
	 */
	public void addDevice(Device vDevice) {
		// Appends at the end, so the list keeps document order and may hold duplicate names.
		_deviceList.addElement(vDevice);
	}

	/**
	 * @param index The position
	 * @return The Device at the position
	 */
	public Device getDevice(int index) {
		// Throws ArrayIndexOutOfBoundsException for an index outside 0 to size-1.
		return _deviceList.elementAt(index);
	}

	/**
	 * @return A new array of all Device objects, in order
	 */
	public Device[] getDevice() {
		// Returns a copy: changing the array leaves the list unchanged.
		return _deviceList.toArray(new Device[_deviceList.size()]);
	}

	/**
	 * Returns the device with the given name.
	 * 
	 * @param deviceName The device name
	 * @return The device, <code>null</code> if there is none
	 */
	public Device getDevice(String deviceName) {
		for (Device device : _deviceList) {
			// deviceName must not be null, or this throws NullPointerException. A device with a
			// null name never matches, and if names repeat, the first match wins.
			if (deviceName.equals(device.getDevice_name())) {
				return device;
			}
		}
		return null;
	}

	/**
	 * Returns the id number of the named attribute of the named device.
	 * 
	 * @param deviceName The device name
	 * @param attributeName The attribute name
	 * @return The id number, <code>null</code> if there is no such attribute
	 */
	public String getId_number(String deviceName, String attributeName) {
		Device device = getDevice(deviceName);
		if (device != null) {
			// Walks in document order and returns the first attribute with the name. A DeviceItem
			// without a DeviceAttribute throws NullPointerException, and so does a null
			// attributeName once a device matches.
			for (DeviceItem deviceItem : device.getDeviceItem()) {
				for (DeviceAttributeItem item : deviceItem.getDeviceAttribute().getDeviceAttributeItem()) {
					if (attributeName.equals(item.getDevice_attribute_name())) {
						return item.getId_number();
					}
				}
			}
		}
		return null;
	}
}
