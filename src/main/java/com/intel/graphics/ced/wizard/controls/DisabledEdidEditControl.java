/*
 * An EdidEditControl whose setControlEnabled ignores its argument, so the label and edit box stay
 * disabled whatever is passed.
 */
package com.intel.graphics.ced.wizard.controls;

import com.intel.wizards.xml.Control;

import org.eclipse.swt.widgets.Composite;

public class DisabledEdidEditControl extends EdidEditControl {

	public DisabledEdidEditControl(Control controlXML, Composite parent) {
		super(controlXML, parent);
	}

	public void setControlEnabled(boolean enabled) {
		this.label.setEnabled(false);
		this.editBox.setEnabled(false);
	}
}
