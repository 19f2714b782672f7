package com.intel.wizards.managers;

import com.intel.wizards.dom.KeyParsingException;
import com.intel.wizards.xml.Control;

/**
 * Gives the wizard pages the control definitions they are built from.
 */
public interface IControlManager {

	/**
	 * Returns the control definition stored under an item type key. Repeated calls return the
	 * same object.
	 * 
	 * @param itemTypeKey The item type key of the control
	 * @return The control definition
	 * @throws KeyParsingException if the definitions cannot be read or hold no such key
	 */
	Control getControlObject(String itemTypeKey) throws KeyParsingException;
}
