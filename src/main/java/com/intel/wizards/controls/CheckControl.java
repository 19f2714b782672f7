package com.intel.wizards.controls;

import com.intel.wizards.base.controls.AbstractControl;
import com.intel.wizards.base.controls.ControlValidationEvent;
import com.intel.wizards.xml.Control;
import com.intel.wizards.xml.Item;
import com.intel.wizards.xml.Items;

import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * A check box with the control title as text; it starts unchecked.
 */
public class CheckControl extends AbstractControl {

	private Button checkBox;

	/**
	 * @param controlView The control definition
	 * @param parent The parent composite
	 */
	public CheckControl(Control controlView, Composite parent) {
		super(controlView, parent);
	}

	public void createControls(Composite parent) {
		// fillDefaults adds no margins, so the check box lines up with the other controls.
		setLayout(GridLayoutFactory.fillDefaults().create());
		checkBox = new Button(this, SWT.CHECK);
		checkBox.setText(controlView.getControl_title());
	}

	public void addControlValidationEventListener() {
		// Registered before the dependency listener, so a click validates the page before
		// dependents update.
		checkBox.addListener(SWT.Selection, e -> addControlValidationEvent(new ControlValidationEvent(e)));
	}

	public void addControlDependencyEventListener() {
		checkBox.addListener(SWT.Selection, e -> addControlDependencyEvent());
	}

	/**
	 * @return "true" or "false"
	 */
	public Object getSelection() {
		// Never null or "", so the base required check never fails for a check box.
		return String.valueOf(checkBox.getSelection());
	}

	/**
	 * @param checked true to check the box
	 */
	public void setSelection(boolean checked) {
		checkBox.setSelection(checked);
	}

	/**
	 * Checks the box if the first name is "true".
	 */
	public void setSelection(String[] itemNames) {
		// The match is case-sensitive: "TRUE" or an empty array leaves the box unchecked.
		setSelection(itemNames.length > 0 && itemNames[0].equals("true"));
	}

	/**
	 * @param checked true to check the box
	 */
	public void setChecked(boolean checked) {
		// Programmatic selection sends no SWT.Selection event, so the page neither validates nor
		// updates dependents.
		setSelection(checked);
	}

	/**
	 * @return true if the box is checked
	 */
	public boolean isChecked() {
		return checkBox.getSelection();
	}

	/**
	 * @return The definition's item named "true", else the item id "true", name "true", value
	 *         "1"; null if unchecked or disabled
	 */
	public Items getSelectionItems() {
		// Unchecked saves nothing at all; no "false" item is written.
		if (!getEnabled() || !isChecked()) {
			return null;
		}
		// A definition item named "true" is saved as is, with its own id and value.
		Item item = findItem("true");
		if (item == null) {
			item = new Item();
			item.setItem_id("true");
			item.setItem_name("true");
			item.setItem_value("1");
		}
		Items items = new Items();
		items.addItem(item);
		return items;
	}

	/**
	 * @param listener Receives the check box's selection events
	 */
	public void addSelectionListener(SelectionListener listener) {
		checkBox.addSelectionListener(listener);
	}

	protected void setControlEnabled(boolean enabled) {
		checkBox.setEnabled(enabled);
	}
}
