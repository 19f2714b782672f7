/*
 * Fills a combo box with non-static items plus the inherited defaultItem: sortStaticItemFirst puts
 * the default first and tries to keep the previously shown text, while setNonStaticItemsAllowed
 * puts the default last.
 */
package com.intel.graphics.ced.wizard.controls;

import com.intel.wizards.controls.ComboControl;
import com.intel.wizards.xml.Control;

import org.eclipse.swt.widgets.Composite;

public class DefaultConfigControl extends ComboControl {

	private String[] controlItemStrings;
	/**
	 * Counts passes through the reselect branch; only the first pass restores the earlier text.
	 */
	private int count = 0;

	public DefaultConfigControl(Control controlXML, Composite parent) {
		super(controlXML, parent);
	}

	public void sortStaticItemFirst(String[] items) {
		this.setNonStaticItem(true);
		if (items == null || items.length == 0) {
			comboBox.clearSelection();
			return;
		}
		comboBox.deselect(0);
		// Read before removeAll so the earlier choice can be found in the new list.
		String stringItem = comboBox.getText();
		comboBox.removeAll();
		String[] stringArrCopy = new String[items.length + 1];
		stringArrCopy[0] = defaultItem;
		System.arraycopy(items, 0, stringArrCopy, 1, items.length);
		controlItemStrings = stringArrCopy;
		this.setItems(controlItemStrings);
		// With default "None" and items {"A","B"}, the list becomes None, A, B; a first call
		// reselects an earlier "B", and later calls select None.
		if (comboBox.getItemCount() > 2 && comboBox.indexOf("None") == 0) {
			if (comboBox.indexOf(stringItem) > -1 && count == 0) {
				comboBox.deselect(0);
				comboBox.select(comboBox.indexOf(stringItem));
			} else {
				comboBox.select(0);
			}
			count++;
		}
	}

	@Override
	public void setNonStaticItemsAllowed(String[] items) {
		this.setNonStaticItem(true);
		if (items == null || items.length == 0) {
			comboBox.clearSelection();
			return;
		}
		if (this.defaultItem != null) {
			String[] stringArrCopy = new String[items.length + 1];
			System.arraycopy(items, 0, stringArrCopy, 0, items.length);
			stringArrCopy[items.length] = defaultItem;
			items = stringArrCopy;
		}
		controlItemStrings = items;
		this.setItems(controlItemStrings);
		if (comboBox.getItemCount() == 2 && comboBox.indexOf("None") == 1) {
			String str = comboBox.getText();
			int indexOfStr = comboBox.indexOf(str);
			if (comboBox.indexOf(str) > -1)
				comboBox.select(indexOfStr);
			else
				comboBox.select(0);
		}
	}
}
