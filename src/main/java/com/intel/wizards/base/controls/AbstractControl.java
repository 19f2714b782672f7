package com.intel.wizards.base.controls;

import com.intel.wizards.base.AbstractWizardPage;
import com.intel.wizards.base.Status;
import com.intel.wizards.xml.Control;
import com.intel.wizards.xml.Item;
import com.intel.wizards.xml.Items;
import com.intel.wizards.xml.Validation;

import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

/**
 * A composite showing one control definition of controls.xml. The constructor builds the widgets
 * (createControls), attaches the listeners that send the page validation and dependency events and
 * registers the control with the page being created.
 */
public abstract class AbstractControl extends Composite {

	/** SWT event type sent to the page when the control is to be validated. */
	public static final int VALIDATION_EVENT = 9001;

	/** SWT event type sent to the page when the control's selection changed for its dependents. */
	public static final int DEPENDENCY_EVENT = 9002;

	/** The control definition. */
	protected Control controlView;

	private boolean requiredWhenDisabled;

	/**
	 * @param controlView The control definition
	 * @param parent The parent composite
	 */
	public AbstractControl(Control controlView, Composite parent) {
		super(parent, SWT.NONE);
		this.controlView = controlView;
		// Runs inside this constructor, before the subclass's field initializers and constructor
		// body. Subclass fields read here still hold their defaults, and a subclass field given an
		// initializer would overwrite what createControls set.
		createControls(parent);
		// The validation listeners are added before the dependency listeners. Where both listen to
		// the same SWT event, the page validates before it updates dependents.
		addControlValidationEventListener();
		addControlDependencyEventListener();
		// Registered last, so the page only ever sees a control whose widgets and listeners exist.
		AbstractWizardPage.controlCreated(this);
	}

	/**
	 * Creates the widgets of the control.
	 * 
	 * @param parent The parent composite
	 */
	public abstract void createControls(Composite parent);

	/**
	 * Attaches the listeners that call addControlValidationEvent.
	 */
	public abstract void addControlValidationEventListener();

	/**
	 * Attaches the listeners that call addControlDependencyEvent.
	 */
	public abstract void addControlDependencyEventListener();

	/**
	 * @return The current value: a String or a String[] of item names
	 */
	public abstract Object getSelection();

	/**
	 * @return The selected items to save, or null if the control is disabled or nothing is selected
	 */
	public abstract Items getSelectionItems();

	/**
	 * @param itemNames The item names (or text) to select, as saved in a snapshot
	 */
	public abstract void setSelection(String[] itemNames);

	/**
	 * Enables or disables the widgets of the control.
	 * 
	 * @param enabled true to enable
	 */
	protected abstract void setControlEnabled(boolean enabled);

	/**
	 * Enables or disables the control and its widgets.
	 */
	public void setEnabled(boolean enabled) {
		// getEnabled in createSelectionItems reads the composite's own flag, so a disabled control
		// saves nothing. setControlEnabled also greys out the child widgets.
		super.setEnabled(enabled);
		setControlEnabled(enabled);
	}

	/**
	 * Checks the "required" flag of the validation: a required control must have a selection.
	 * 
	 * @return The status
	 */
	public Status validateControl() {
		Validation valid = controlView.getValidation();
		Object selection = getSelection();
		// Empty means null (Browse, Button), "" (Combo, Edit) or an empty String[] (CheckTable). A
		// check box always yields "true" or "false", so it never counts as empty here.
		if (valid != null && getRequired() && (selection == null || "".equals(selection)
				|| (selection instanceof String[] && ((String[]) selection).length == 0))) {
			return new Status(valid.getSeverityStatus(), valid.getValidation_message(), null);
		}
		return Status.STATUS_OK;
	}

	/**
	 * @return The item type key of the control definition
	 */
	public String getItemTypeKey() {
		return controlView.getItem_type_key();
	}

	/**
	 * @return The static items of the control definition, or null
	 */
	public Items getControlItems() {
		return controlView.getItems();
	}

	/**
	 * @param requiredWhenDisabled true if the control is validated even while disabled
	 */
	public void setRequiredWhenDisabled(boolean requiredWhenDisabled) {
		this.requiredWhenDisabled = requiredWhenDisabled;
	}

	/**
	 * @return true if the control is validated even while disabled
	 */
	public boolean isRequiredWhenDisabled() {
		return requiredWhenDisabled;
	}

	/**
	 * @return true if the validation says an empty input is an error
	 */
	protected boolean getRequired() {
		// parseBoolean yields false for null or any text other than "true" in any case.
		return controlView.getValidation() != null && Boolean.parseBoolean(controlView.getValidation().getRequired());
	}

	/**
	 * Sends the validation event to the page.
	 * 
	 * @param event The event that changed the input
	 */
	protected void addControlValidationEvent(ControlValidationEvent event) {
		// The page receives a blank Event; the ControlValidationEvent passed in is not forwarded.
		notifyListeners(VALIDATION_EVENT, new Event());
	}

	/**
	 * Sends the dependency event to the page.
	 */
	protected void addControlDependencyEvent() {
		notifyListeners(DEPENDENCY_EVENT, new Event());
	}

	/**
	 * Builds the items to save for the given names: the static item of that name, else name and
	 * value equal to the name.
	 * 
	 * @param names The selected names, or null
	 * @return The items, or null if the control is disabled or no name is given
	 */
	protected Items createSelectionItems(String[] names) {
		// A disabled control, or one with nothing selected, saves nothing.
		if (!getEnabled() || names == null || names.length == 0) {
			return null;
		}
		Items items = new Items();
		for (String name : names) {
			Item item = new Item();
			item.setItem_name(name);
			item.setItem_value(name);
			// The name stays as given. A matching static item supplies the id and value: "Debug"
			// with static id "d" and value "3" saves id "d", name "Debug", value "3". An unknown
			// "foo" saves name and value "foo" with no id.
			Item staticItem = findItem(name);
			if (staticItem != null) {
				item.setItem_id(staticItem.getItem_id());
				item.setItem_value(staticItem.getItem_value());
			}
			items.addItem(item);
		}
		return items;
	}

	/**
	 * @param ids Item ids, or null for all
	 * @return The names of the static items with those ids
	 */
	protected String[] staticItemNames(String[] ids) {
		ArrayList<String> names = new ArrayList<String>();
		Items items = getControlItems();
		for (int i = 0; items != null && i < items.getItemCount(); i++) {
			// A null ids selects every static item. Names come back in definition order, not in
			// the order of ids.
			if (ids == null || Arrays.asList(ids).contains(items.getItem(i).getItem_id())) {
				names.add(items.getItem(i).getItem_name());
			}
		}
		return names.toArray(new String[names.size()]);
	}

	/**
	 * @param name An item name
	 * @return The static item of that name, or null
	 */
	protected Item findItem(String name) {
		Items items = getControlItems();
		for (int i = 0; items != null && i < items.getItemCount(); i++) {
			// name must not be null. With duplicate names, the first static item wins.
			if (name.equals(items.getItem(i).getItem_name())) {
				return items.getItem(i);
			}
		}
		return null;
	}

	/**
	 * Allows this subclass of Composite.
	 */
	protected void checkSubclass() {
	}
}
