package com.intel.wizards.controls;

import com.intel.wizards.base.controls.AbstractControl;
import com.intel.wizards.xml.Control;
import com.intel.wizards.xml.Items;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * A push button with the control title as text; it has no value.
 */
public class ButtonControl extends AbstractControl {

	private Button button;

	/**
	 * @param controlView The control definition
	 * @param parent The parent composite
	 */
	public ButtonControl(Control controlView, Composite parent) {
		super(controlView, parent);
	}

	public void createControls(Composite parent) {
		// FillLayout lets the button fill the whole composite.
		setLayout(new FillLayout());
		button = new Button(this, SWT.PUSH);
		button.setText(controlView.getControl_title());
	}

	/**
	 * A button has no input, so it never sends validation or dependency events.
	 */
	public void addControlValidationEventListener() {
	}

	public void addControlDependencyEventListener() {
	}

	/**
	 * @param listener Receives the button's selection events
	 */
	public void addSelectionListener(SelectionListener listener) {
		button.addSelectionListener(listener);
	}

	/**
	 * @return null, a button has no value
	 */
	public Object getSelection() {
		// The base validateControl counts null as empty. A button whose validation is marked
		// required therefore always reports its validation message.
		return null;
	}

	/**
	 * @return null, a button saves nothing
	 */
	public Items getSelectionItems() {
		return null;
	}

	/**
	 * Does nothing; a button has no value.
	 */
	public void setSelection(String[] itemNames) {
	}

	protected void setControlEnabled(boolean enabled) {
		button.setEnabled(enabled);
	}
}
