package com.intel.graphics.xml.attribute;

/**
 * The items of a device attribute (element &lt;items&gt;), read as the wizard items.
 */
public class Items extends com.intel.wizards.xml.Items {

	/**
	 * Adds no fields. The subclass lets Castor pair it with ItemsDescriptor in this package.
	 */
	private static final long serialVersionUID = -4119716893026351957L;
}
