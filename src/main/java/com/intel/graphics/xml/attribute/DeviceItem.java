package com.intel.graphics.xml.attribute;

import java.io.Serializable;

/**
 * One entry of a device's list: holds one DeviceAttribute element.
 */
public class DeviceItem implements Serializable {

	private static final long serialVersionUID = -7049437916208861923L;

	/**
	 * Null until set. Devices.getId_number dereferences it without a check, so every item it walks
	 * needs one.
	 */
	private DeviceAttribute _deviceAttribute;

	/**
	 * Creates an empty DeviceItem.
	 */
	public DeviceItem() {
		super();
	}

	/**
	 * @return The deviceAttribute
	 */
	public DeviceAttribute getDeviceAttribute() {
		return _deviceAttribute;
	}

	/**
	 * @param deviceAttribute The deviceAttribute to set
	 */
	public void setDeviceAttribute(DeviceAttribute deviceAttribute) {
		_deviceAttribute = deviceAttribute;
	}
}
