package com.intel.wizards.xml;

import java.io.Serializable;
import java.util.Vector;

/**
 * Root of controls.xml (element &lt;controls&gt;): all control definitions.
 */
public class Controls implements Serializable {

	private static final long serialVersionUID = -8894136010250343902L;

	/**
	 * Never null: starts empty, so a file without control elements yields an empty array.
	 */
	private Vector<Control> _controlList = new Vector<Control>();

	/**
	 * Creates an empty Controls.
	 */
	public Controls() {
		super();
	}

	/**
	 * Appends one Control.
	 * 
	 * @param vControl The Control to add
	 */
	public void addControl(Control vControl) {
		_controlList.addElement(vControl);
	}

	/**
	 * @param index The position
	 * @return The Control at the position
	 */
	public Control getControl(int index) {
		// Valid indexes are 0 to size minus one; others throw ArrayIndexOutOfBoundsException.
		return _controlList.elementAt(index);
	}

	/**
	 * @return A new array of all Control objects, in order
	 */
	public Control[] getControl() {
		// Returns a copy, so changing the array does not change this list.
		return _controlList.toArray(new Control[_controlList.size()]);
	}
}
