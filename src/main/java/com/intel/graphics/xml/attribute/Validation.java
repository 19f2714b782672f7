package com.intel.graphics.xml.attribute;

/**
 * The value range and message of a device attribute (element &lt;validation&gt;), read as the wizard
 * validation.
 */
public class Validation extends com.intel.wizards.xml.Validation {

	/**
	 * Adds no fields. The subclass lets Castor pair it with ValidationDescriptor in this package.
	 */
	private static final long serialVersionUID = 1740385932203946811L;
}
