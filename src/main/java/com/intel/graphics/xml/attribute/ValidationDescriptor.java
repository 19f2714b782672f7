package com.intel.graphics.xml.attribute;

/**
 * Castor descriptor of Validation: the wizard descriptor bound to this package's class.
 */
public class ValidationDescriptor extends com.intel.wizards.xml.ValidationDescriptor {

	/**
	 * @return The described class
	 */
	public Class getJavaClass() {
		// Overridden so the inherited descriptor builds this package's Validation.
		return Validation.class;
	}
}
