package com.intel.wizards.controls;

import com.intel.wizards.base.controls.AbstractControl;
import com.intel.wizards.base.controls.ControlValidationEvent;
import com.intel.wizards.xml.Control;
import com.intel.wizards.xml.Items;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;

/**
 * A titled group of radio buttons, one per item name; it starts with the first selected.
 */
public class RadioControl extends AbstractControl {

	private Group radioGroup;

	/**
	 * @param controlView The control definition
	 * @param parent The parent composite
	 */
	public RadioControl(Control controlView, Composite parent) {
		super(controlView, parent);
	}

	public void createControls(Composite parent) {
		setLayout(new FillLayout());
		radioGroup = new Group(this, SWT.NONE);
		radioGroup.setText(controlView.getControl_title());
		radioGroup.setLayout(new GridLayout());
		Items items = getControlItems();
		// With no items the group stays empty, and getSelection returns null.
		for (int i = 0; items != null && i < items.getItemCount(); i++) {
			Button button = new Button(radioGroup, SWT.RADIO);
			button.setText(items.getItem(i).getItem_name());
			// Only the first button starts selected, so the control has a value before the user
			// acts.
			button.setSelection(i == 0);
		}
	}

	/**
	 * SWT sends Selection both to the button turned off and to the one turned on. Only the newly
	 * selected one passes through, so each change gives one event. Buttons are read from the
	 * group, so this must run after createControls.
	 */
	private void addButtonListener(Listener listener) {
		for (org.eclipse.swt.widgets.Control button : radioGroup.getChildren()) {
			button.addListener(SWT.Selection, e -> {
				if (((Button) e.widget).getSelection()) {
					listener.handleEvent(e);
				}
			});
		}
	}

	public void addControlValidationEventListener() {
		addButtonListener(e -> addControlValidationEvent(new ControlValidationEvent(e)));
	}

	public void addControlDependencyEventListener() {
		addButtonListener(e -> addControlDependencyEvent());
	}

	/**
	 * @param listener Receives one selection event each time another button is chosen
	 */
	public void addSelectionListener(SelectionListener listener) {
		addButtonListener(e -> listener.widgetSelected(new SelectionEvent(e)));
	}

	/**
	 * @return The name of the chosen button, or null
	 */
	public Object getSelection() {
		// Every child is a radio button made in createControls, so the cast holds. At most one is
		// selected.
		for (org.eclipse.swt.widgets.Control button : radioGroup.getChildren()) {
			if (((Button) button).getSelection()) {
				return ((Button) button).getText();
			}
		}
		return null;
	}

	/**
	 * Chooses the button with the first name.
	 */
	public void setSelection(String[] itemNames) {
		// An empty array, or a first name matching no button, clears every button, so getSelection
		// then returns null. A null array throws.
		for (org.eclipse.swt.widgets.Control button : radioGroup.getChildren()) {
			((Button) button).setSelection(itemNames.length > 0 && ((Button) button).getText().equals(itemNames[0]));
		}
	}

	/**
	 * @return The chosen item; null if none or disabled
	 */
	public Items getSelectionItems() {
		String selected = (String) getSelection();
		return createSelectionItems(selected == null ? null : new String[] { selected });
	}

	protected void setControlEnabled(boolean enabled) {
		radioGroup.setEnabled(enabled);
		for (org.eclipse.swt.widgets.Control button : radioGroup.getChildren()) {
			button.setEnabled(enabled);
		}
	}
}
