package com.intel.graphics.managers;

/**
 * Signals an error concerning a device attribute.
 */
public class DeviceAttributeException extends Exception {
	/**
	 * Class Serial version UID.
	 */
	private static final long serialVersionUID = -2069361435950711202L;

	/**
	 * Instantiates a new device attribute exception.
	 * 
	 * @param description
	 *            The error description
	 */
	public DeviceAttributeException(String description) {
		// Used for errors about device attributes that carry only a message and no cause.
		super(description);
	}

	/**
	 * Instantiates a new device attribute exception.
	 * 
	 * @param description
	 *            The error description
	 * @param e
	 *            Inner exception
	 */
	public DeviceAttributeException(String description, Throwable e) {
		// Keeps the original exception as the cause, for errors raised from another failure.
		super(description, e);
	}

}
