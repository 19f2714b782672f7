package com.intel.wizards.controls;

import com.intel.wizards.base.controls.AbstractControl;
import com.intel.wizards.base.controls.ControlValidationEvent;
import com.intel.wizards.base.controls.INonStaticItems;
import com.intel.wizards.xml.Control;
import com.intel.wizards.xml.Items;

import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * A read-only drop-down list of item names with the control title as label above it. It starts
 * with the first item selected.
 */
public class ComboControl extends AbstractControl implements INonStaticItems {

	/** The title label. */
	protected Label label;

	/** The drop-down list. */
	protected Combo comboBox;

	/** The static item listed after the non-static items, or null. */
	protected String defaultItem;

	private boolean nonStaticItem;

	/**
	 * @param controlView The control definition
	 * @param parent The parent composite
	 */
	public ComboControl(Control controlView, Composite parent) {
		super(controlView, parent);
	}

	/**
	 * Creates the label and the list, then loads the items.
	 */
	public void createControls(Composite parent) {
		setLayout(GridLayoutFactory.fillDefaults().create());
		label = new Label(this, SWT.NULL);
		label.setText(controlView.getControl_title());
		// READ_ONLY allows only listed names, so getSelection is always a list entry or "".
		comboBox = new Combo(this, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
		comboBox.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		// Runs from the super constructor, so nonStaticItem is still false and defaultItem still
		// null here.
		loadControl();
	}

	/**
	 * Fills the list with the static item names and selects the first.
	 */
	protected void loadControl() {
		setItems(staticItemNames(null));
	}

	/**
	 * Replaces the list items, keeping the selected name if it remains, else selecting the first.
	 * 
	 * @param items The item names
	 */
	protected void setItems(String[] items) {
		String selected = (String) getSelection();
		comboBox.setItems(items);
		// indexOf gives -1 for a name not in the list (or "" when nothing was selected), and max
		// turns that into 0. With "B" selected, new items {A, B} keep B and {A, C} select A. No
		// Selection event is sent.
		comboBox.select(Math.max(0, comboBox.indexOf(selected)));
	}

	public void addControlValidationEventListener() {
		comboBox.addListener(SWT.Selection, e -> addControlValidationEvent(new ControlValidationEvent(e)));
	}

	public void addControlDependencyEventListener() {
		comboBox.addListener(SWT.Selection, e -> addControlDependencyEvent());
	}

	/**
	 * Removes an entry from the list; if it was selected, the first entry is selected.
	 * 
	 * @param item The entry name
	 */
	public void removeSelection(String item) {
		int index = comboBox.indexOf(item);
		if (index >= 0) {
			comboBox.remove(index);
			// Removing the selected entry leaves no selection, so the first remaining entry is
			// selected instead.
			if (comboBox.getSelectionIndex() < 0 && comboBox.getItemCount() > 0) {
				comboBox.select(0);
			}
		}
	}

	/**
	 * Selects the entry with this name, if the list has it. A list whose items are set at run time
	 * takes a name it does not hold yet, so that a saved selection stays until its page sets the
	 * items.
	 * 
	 * @param item The entry name
	 */
	public void setSelection(String item) {
		// A static list ignores an unknown name and keeps its current selection.
		if (nonStaticItem && comboBox.indexOf(item) < 0) {
			comboBox.add(item);
		}
		int index = comboBox.indexOf(item);
		if (index >= 0) {
			comboBox.select(index);
		}
	}

	/**
	 * Selects the first name.
	 */
	public void setSelection(String[] itemNames) {
		if (itemNames.length > 0) {
			setSelection(itemNames[0]);
		}
	}

	/**
	 * @return The selected name, or "" if none
	 */
	public Object getSelection() {
		int index = comboBox.getSelectionIndex();
		// "" rather than null, so the base required check and getSelectionItems both see no
		// selection.
		return index < 0 ? "" : comboBox.getItem(index);
	}

	/**
	 * @return The selected item; null if none or disabled
	 */
	public Items getSelectionItems() {
		String selected = (String) getSelection();
		return createSelectionItems(selected.length() == 0 ? null : new String[] { selected });
	}

	/**
	 * @param listener Receives the list's selection events
	 */
	public void addSelectionListener(SelectionListener listener) {
		comboBox.addSelectionListener(listener);
	}

	protected void setControlEnabled(boolean enabled) {
		label.setEnabled(enabled);
		comboBox.setEnabled(enabled);
	}

	public boolean isNonStaticItem() {
		return nonStaticItem;
	}

	public void setNonStaticItem(boolean isNonStatic) {
		nonStaticItem = isNonStatic;
	}

	/**
	 * Lists the given names, followed by the static default item if one is set.
	 */
	public void setNonStaticItemsAllowed(String[] items) {
		setNonStaticItem(true);
		ArrayList<String> names = new ArrayList<String>(Arrays.asList(items));
		if (defaultItem != null) {
			names.add(defaultItem);
		}
		// setItems keeps the selected name if it is still listed, including a name that
		// setSelection appended earlier.
		setItems(names.toArray(new String[names.size()]));
	}

	public void setItemsAllowed(String[] items) {
		setItems(staticItemNames(items));
	}

	public String[] getItemsAllowed() {
		return comboBox.getItems();
	}

	public void setStaticDefaultItem(String item) {
		defaultItem = item;
	}
}
