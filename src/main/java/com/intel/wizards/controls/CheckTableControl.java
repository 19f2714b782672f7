package com.intel.wizards.controls;

import com.intel.wizards.base.controls.AbstractControl;
import com.intel.wizards.base.controls.ControlValidationEvent;
import com.intel.wizards.base.controls.INonStaticItems;
import com.intel.wizards.xml.Control;
import com.intel.wizards.xml.Item;
import com.intel.wizards.xml.Items;

import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * A table of check box rows, one per item name, in a group titled with the control title. The rows
 * are the static items or a list set at run time.
 */
public class CheckTableControl extends AbstractControl implements INonStaticItems {

	/** The table of rows. */
	protected Table table;

	/** The titled group around the table. */
	protected Group controlGroup;

	private boolean nonStaticItem;
	private boolean exclusiveState;
	private String defaultItem;

	/**
	 * @param controlView The control definition
	 * @param parent The parent composite
	 */
	public CheckTableControl(Control controlView, Composite parent) {
		super(controlView, parent);
	}

	/**
	 * Creates the group and the table with one row per static item.
	 */
	public void createControls(Composite parent) {
		setLayout(new GridLayout());
		controlGroup = new Group(this, SWT.NONE);
		controlGroup.setText(controlView.getControl_title());
		controlGroup.setLayout(new GridLayout());
		// SWT.CHECK puts a check box in every row. Row clicks and check toggles both arrive as
		// SWT.Selection.
		table = new Table(controlGroup, SWT.CHECK | SWT.BORDER | SWT.V_SCROLL);
		// A fixed size of 225 by 75 pixels; further rows scroll vertically.
		table.setLayoutData(new GridData(225, 75));
		// Runs from the super constructor, so defaultItem is still null and no default row is
		// added here.
		addItems(getItemsAsStrings());
	}

	/**
	 * @return The names of the static items
	 */
	protected String[] getItemsAsStrings() {
		return staticItemNames(null);
	}

	/**
	 * Appends one unchecked row per name.
	 * 
	 * @param items The row names
	 */
	protected void addItems(String[] items) {
		for (String item : items) {
			// Duplicate names give duplicate rows, and setSelection then checks all of them
			// together.
			new TableItem(table, SWT.NONE).setText(item);
		}
	}

	private void replaceItems(String[] items) {
		// The checks are read before removeAll clears them. With {A, C} checked and new rows {B,
		// C}, only C ends up checked. No event is sent, so the page is not told about dropped
		// checks.
		String[] checked = (String[]) getSelection();
		table.removeAll();
		addItems(items);
		setSelection(checked);
	}

	public void addControlValidationEventListener() {
		// Fires on row selection as well as check toggles, so the page also validates on a plain
		// click.
		table.addListener(SWT.Selection, e -> addControlValidationEvent(new ControlValidationEvent(e)));
	}

	public void addControlDependencyEventListener() {
		table.addListener(SWT.Selection, e -> addControlDependencyEvent());
	}

	/**
	 * @return The group around the table
	 */
	public Group getControlGroup() {
		return controlGroup;
	}

	/**
	 * @return The names of the checked rows (String[], empty if none)
	 */
	public Object getSelection() {
		ArrayList<String> checked = new ArrayList<String>();
		for (TableItem row : table.getItems()) {
			if (row.getChecked()) {
				checked.add(row.getText());
			}
		}
		return checked.toArray(new String[checked.size()]);
	}

	/**
	 * @return The items of the checked rows; null if none or disabled
	 */
	public Items getSelectionItems() {
		return createSelectionItems((String[]) getSelection());
	}

	/**
	 * Checks exactly the rows with the given names.
	 */
	public void setSelection(String[] itemNames) {
		for (TableItem row : table.getItems()) {
			// Every row not named is unchecked, including rows sharing nothing with the list.
			row.setChecked(Arrays.asList(itemNames).contains(row.getText()));
		}
	}

	/**
	 * @param listener Receives the table's selection events (detail SWT.CHECK for check changes)
	 */
	public void addSelectionListener(SelectionListener listener) {
		table.addSelectionListener(listener);
	}

	/**
	 * Removes the static rows whose item id is a list of operating systems without os.
	 * 
	 * @param os The target operating system
	 */
	public void setCurrentOS(String os) {
		for (TableItem row : table.getItems()) {
			Item item = findItem(row.getText());
			if (item != null && item.getItem_id() != null
					&& !Arrays.asList(item.getItem_id().split("[,\\s]+")).contains(os)) {
				row.dispose();
			}
		}
	}

	/**
	 * Makes the devices given next to setDisabledDevices exclusive: only they may stay checked.
	 */
	public void stateSTMSelected() {
		exclusiveState = true;
	}

	/**
	 * Makes the devices given next to setDisabledDevices unavailable: they are unchecked.
	 */
	public void stateOthersSelected() {
		exclusiveState = false;
	}

	/**
	 * Unchecks every other row (after stateSTMSelected) or the given rows (after
	 * stateOthersSelected), then lets the page update dependents and validate.
	 * 
	 * @param devices The row names
	 */
	public void setDisabledDevices(ArrayList<String> devices) {
		for (TableItem row : table.getItems()) {
			// With exclusiveState true, rows not in devices are unchecked. With it false, rows in
			// devices are unchecked. Rows are never checked here.
			if (devices.contains(row.getText()) != exclusiveState) {
				row.setChecked(false);
			}
		}
		// setChecked sends no SWT event, so dependents must be told explicitly. The event is sent
		// even when nothing changed.
		addControlDependencyEvent();
	}

	/**
	 * Unchecks a row, then lets the page update dependents and validate.
	 * 
	 * @param name The name of the row to uncheck
	 */
	public void unCheckSelection(String name) {
		for (TableItem row : table.getItems()) {
			// Every row with that name is unchecked. The event below is sent even if none matched.
			if (row.getText().equals(name)) {
				row.setChecked(false);
			}
		}
		addControlDependencyEvent();
	}

	protected void setControlEnabled(boolean enabled) {
		// Disabling the group does not disable the table inside it, so both are set.
		controlGroup.setEnabled(enabled);
		table.setEnabled(enabled);
	}

	public boolean isNonStaticItem() {
		return nonStaticItem;
	}

	public void setNonStaticItem(boolean isNonStatic) {
		nonStaticItem = isNonStatic;
	}

	/**
	 * Lists the given names, followed by the static default item if one is set; checked names stay
	 * checked.
	 */
	public void setNonStaticItemsAllowed(String[] items) {
		// Stays non-static from here on, until setNonStaticItem(false) is called.
		setNonStaticItem(true);
		ArrayList<String> names = new ArrayList<String>(Arrays.asList(items));
		// The default row always comes last, and it is added again even if items already holds it.
		if (defaultItem != null) {
			names.add(defaultItem);
		}
		replaceItems(names.toArray(new String[names.size()]));
	}

	public void setItemsAllowed(String[] items) {
		replaceItems(staticItemNames(items));
	}

	public String[] getItemsAllowed() {
		// Includes the default row and any rows kept from earlier lists.
		String[] names = new String[table.getItemCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = table.getItem(i).getText();
		}
		return names;
	}

	public void setStaticDefaultItem(String item) {
		defaultItem = item;
	}
}
