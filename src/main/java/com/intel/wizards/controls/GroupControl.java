package com.intel.wizards.controls;

import com.intel.wizards.base.controls.AbstractControl;
import com.intel.wizards.xml.Control;
import com.intel.wizards.xml.Items;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * A titled group box that holds other controls (in a one-column grid unless the page sets another
 * layout); enabling or disabling it does the same to every control inside.
 */
public class GroupControl extends AbstractControl {

	private Group controlGroup;

	/**
	 * @param controlView The control definition
	 * @param parent The parent composite
	 */
	public GroupControl(Control controlView, Composite parent) {
		super(controlView, parent);
	}

	public void createControls(Composite parent) {
		// FillLayout makes the group fill this composite, so the page sizes the group by sizing
		// this control.
		setLayout(new FillLayout());
		controlGroup = new Group(this, SWT.NONE);
		controlGroup.setText(controlView.getControl_title());
		// Controls added to the group stack in one column unless the page replaces this layout.
		controlGroup.setLayout(new GridLayout());
	}

	/**
	 * @return The group, the parent of the controls inside
	 */
	public Group getControlGroup() {
		return controlGroup;
	}

	public void addControlValidationEventListener() {
	}

	public void addControlDependencyEventListener() {
	}

	/**
	 * @return null, a group has no value
	 */
	public Object getSelection() {
		return null;
	}

	/**
	 * @return null, a group saves nothing
	 */
	public Items getSelectionItems() {
		return null;
	}

	/**
	 * Does nothing; a group has no value.
	 */
	public void setSelection(String[] itemNames) {
	}

	protected void setControlEnabled(boolean enabled) {
		controlGroup.setEnabled(enabled);
		// SWT does not grey out the children of a disabled composite, so each direct child is set
		// as well; deeper descendants are left as they are.
		for (org.eclipse.swt.widgets.Control child : controlGroup.getChildren()) {
			child.setEnabled(enabled);
		}
	}
}
