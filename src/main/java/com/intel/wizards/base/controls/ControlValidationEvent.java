package com.intel.wizards.base.controls;

import java.util.EventObject;

/**
 * Tells the page that a control's input changed and the page is to be validated again.
 */
public class ControlValidationEvent extends EventObject {

	/**
	 * EventObject is Serializable; the fixed id keeps serialized instances compatible as long as
	 * the class layout stays the same.
	 */
	private static final long serialVersionUID = 4310872618824157330L;

	/**
	 * @param source The SWT event that changed the input
	 */
	public ControlValidationEvent(Object source) {
		super(source);
	}
}
