package com.intel.graphics.xml.attribute;

/**
 * Castor descriptor of Items: the wizard descriptor bound to this package's class.
 */
public class ItemsDescriptor extends com.intel.wizards.xml.ItemsDescriptor {

	/**
	 * @return The described class
	 */
	public Class getJavaClass() {
		// Overridden so the inherited descriptor builds this package's Items.
		return Items.class;
	}
}
