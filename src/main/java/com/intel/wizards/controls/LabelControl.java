package com.intel.wizards.controls;

import com.intel.wizards.base.controls.AbstractControl;
import com.intel.wizards.xml.Control;
import com.intel.wizards.xml.Items;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * A label showing the control title; it has no value.
 */
public class LabelControl extends AbstractControl {

	private Label label;

	/**
	 * @param controlView The control definition
	 * @param parent The parent composite
	 */
	public LabelControl(Control controlView, Composite parent) {
		super(controlView, parent);
	}

	public void createControls(Composite parent) {
		setLayout(new FillLayout());
		// SWT.WRAP lets a long title break over several lines within the width FillLayout gives
		// it.
		label = new Label(this, SWT.WRAP);
		label.setText(controlView.getControl_title());
	}

	public void addControlValidationEventListener() {
	}

	public void addControlDependencyEventListener() {
	}

	/**
	 * @return null, a label has no value
	 */
	public Object getSelection() {
		return null;
	}

	/**
	 * @return null, a label saves nothing
	 */
	public Items getSelectionItems() {
		return null;
	}

	/**
	 * Does nothing; a label has no value.
	 */
	public void setSelection(String[] itemNames) {
	}

	protected void setControlEnabled(boolean enabled) {
		// This only greys the text. A label takes no input, so both listener hooks stay empty.
		label.setEnabled(enabled);
	}
}
