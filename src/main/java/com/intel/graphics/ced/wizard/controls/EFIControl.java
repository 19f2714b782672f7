/*
 * Lets the user pick configurations for EFI generation from a check table with name, config ID and
 * chipset columns, gated by a "Generate EFI" checkbox. The table is enabled, and getSelection
 * reports checked rows, only while that checkbox is both enabled and selected; validateControl and
 * checked use the same test. setSelectedConfigs rebuilds the rows from an Items list filtered by
 * the control's item type key, while setConfigIds adds rows and snapshotEntriesExist ticks rows by
 * name. getSelectionItems turns checked names into Items, taking the chipset from configHash and
 * the ID from the matching row.
 */
package com.intel.graphics.ced.wizard.controls;

import com.intel.graphics.managers.ConfigSelections;
import com.intel.graphics.xml.ced.Selection_entry;
import com.intel.wizards.base.Status;
import com.intel.wizards.base.controls.ControlValidationEvent;
import com.intel.wizards.controls.CheckTableControl;
import com.intel.wizards.xml.Control;
import com.intel.wizards.xml.Item;
import com.intel.wizards.xml.Items;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class EFIControl extends CheckTableControl {

	protected Group highlightGroup;
	protected Label chipsetLabel;
	protected Button checkBox;
	protected TableColumn configNameColumn;
	protected TableColumn configIDColumn;
	protected TableColumn chipsetColumn;
	/**
	 * Keyed by configuration name; getSelectionItems looks up every checked name here, so each
	 * must be present.
	 */
	private HashMap<String, ConfigSelections> configHash;

	public EFIControl(Control controlXML, Composite parent,
			HashMap<String, ConfigSelections> configHash) {
		super(controlXML, parent);
		this.configHash = configHash;
	}

	public void createControls(Composite parent) {
		this.setParent(parent);
		this.setLayout(new GridLayout());

		controlGroup = new Group(this, SWT.NONE);
		controlGroup.setLayout(new FillLayout(SWT.VERTICAL));

		highlightGroup = new Group(controlGroup, SWT.NONE);
		GridLayout glayout = new GridLayout();
		highlightGroup.setLayout(glayout);

		chipsetLabel = new Label(highlightGroup, SWT.NONE);
		chipsetLabel.setText(controlView.getControl_title());

		GridData data = new GridData(SWT.END, SWT.CENTER, false, false);

		checkBox = new Button(highlightGroup, SWT.CHECK);
		checkBox.setLayoutData(data);
		checkBox.setText("Generate EFI");

		GridData tableData = new GridData(225, 75);
		tableData.horizontalSpan = 2;

		table = new Table(highlightGroup, SWT.CHECK | SWT.V_SCROLL
				| SWT.BORDER);
		table.setLayoutData(tableData);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		configNameColumn = new TableColumn(table, SWT.LEFT);
		configIDColumn = new TableColumn(table, SWT.CENTER);
		chipsetColumn = new TableColumn(table, SWT.CENTER);

		configNameColumn.setText("Configuration Name");
		configIDColumn.setText("Config ID");
		chipsetColumn.setText("Chipset");

		configNameColumn.pack();
		configIDColumn.pack();
		chipsetColumn.pack();
		addListeners();
		// The control starts disabled, with checkbox, label and table all off, until
		// setEFIControlEnabled(true) is called, as setConfigIds and setSelectedConfigs do.
		setEFIControlEnabled(false);
	}

	@Override
	public Object getSelection() {
		ArrayList<String> selectedNames = new ArrayList<String>();
		TableItem[] items = table.getItems();
		if (items == null) {
			return null;
		}
		if (checkBox.isEnabled() && checkBox.getSelection()) {
			for (int i = 0; i < items.length; i++) {
				if (items[i].getChecked()) {
					selectedNames.add(items[i].getText(0));
				}
			}

		}
		return selectedNames.toArray(new String[selectedNames.size()]);
	}

	@Override
	public Items getSelectionItems() {

		// Returns null when disabled or when getSelection reports nothing. Otherwise each name
		// gives an Item whose value is the chipset name from configHash and whose ID is column 1
		// of the first row with that name.
		if (getEnabled()) {

			Items items = new Items();

			String[] selections = (String[]) getSelection();
			if (selections.length > 0) {
				for (int i = 0; i < selections.length; i++) {
					Item selectedItem = new Item();
					selectedItem.setItem_name(selections[i]);
					selectedItem.setItem_value(configHash
							.get(selections[i]).getChipsetName());
					selectedItem.setItem_id(configItem(selections[i]).getText(1));
					items.addItem(selectedItem);
				}
			} else {
				return null;
			}
			return items;
		}
		return null;
	}

	/**
	 * Matches column 0 text exactly and returns the first such row, or null when no row has that
	 * name.
	 */
	public TableItem configItem(String configName) {
		for (int i = 0; i < table.getItemCount(); i++) {
			if (table.getItem(i).getText().equals(configName)) {
				return table.getItem(i);
			}
		}
		return null;
	}

	public void setEFIControlEnabled(boolean enabled) {
		// Enabling draws the outer group in the list-selection colour around the inner group,
		// which keeps the normal background; disabling resets only the outer group.
		if (enabled == true) {
			controlGroup.setBackground(this.getDisplay().getSystemColor(
					SWT.COLOR_LIST_SELECTION));
			highlightGroup.setBackground(this.getDisplay().getSystemColor(
					SWT.COLOR_WIDGET_BACKGROUND));
		} else {
			controlGroup.setBackground(this.getDisplay().getSystemColor(
					SWT.COLOR_WIDGET_BACKGROUND));
		}
		// The checkbox state must be set before setTableEnabled, which reads it.
		checkBox.setEnabled(enabled);
		setTableEnabled();
		chipsetLabel.setEnabled(enabled);

	}
	
	public void setTableEnabled() {
		// The table is enabled only when the checkbox is both enabled and selected; any other
		// combination disables it.
		if (checkBox.isEnabled()) {
			if (checkBox.getSelection() == true) {
				table.setEnabled(true);
			} else {
				table.setEnabled(false);
			}
		} else
			table.setEnabled(false);
	}
	
	protected void addListeners() {
		checkBox.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Toggling the checkbox turns the table on or off at once and asks for
				// revalidation, since getSelection and validateControl depend on it.
				setTableEnabled();
				addControlValidationEvent(new ControlValidationEvent(e));
			}
		});
	}
	
	public void snapshotEntriesExist(Selection_entry[] selection_entry) {
		// Names with no row are skipped; for duplicate names only the first row is checked,
		// because configItem stops at the first match.
		for (int i = 0; i < selection_entry.length; i++) {
			TableItem item = configItem(selection_entry[i].getEntry_name());
			if (item != null) {
				item.setChecked(true);
			}
		}
	}
	
	
	@Override
	public Status validateControl() {
		// With EFI generation off, the table is not checked and the control passes.
		if (checkBox.isEnabled() && checkBox.getSelection()) {
			return super.validateControl();
		} else {
			return Status.STATUS_OK;
		}
	}

	public void setConfigIds(Selection_entry[] selection_entries) {
		// Selecting the checkbox first makes the table come up enabled inside
		// setEFIControlEnabled.
		checkBox.setSelection(true);
		setEFIControlEnabled(true);
		if (selection_entries == null || selection_entries.length < 1) {
			return;
		}
		// Rows are appended to whatever the table already holds; nothing is cleared here.
		for (int i = 0; i < selection_entries.length; i++) {
			TableItem item = new TableItem(table, SWT.NONE);
			item.setText(0, selection_entries[i].getEntry_name());
			item.setText(1, selection_entries[i].getEntry_id());
			item.setText(2, selection_entries[i].getEntry_value());
		}
	}
	
	/**
	 * Rebuilds rows from itemList, keeping only chipset types that match this control's item type key.
	 * Checked state is carried over by name from the checks made before the table is cleared.
	 */
	public void setSelectedConfigs(Items itemList) {
		if (itemList == null) {
			return;
		}
		// Read before removeAll, because the checks live on the rows being removed; if the
		// checkbox is off this is empty and no checks carry over.
		String[] selected_boxes = (String[]) getSelection();

		table.removeAll();
		setEFIControlEnabled(true);

		for (int i = 0; i < itemList.getItemCount(); i++) {
			Item selection_item = itemList.getItem(i);
			String configType = selection_item.getItem_value();

			// Key to chipset filter: efi_fb_plb keeps US15, efi_fb_tnc and efi_fb_tnc_clone keep
			// Atom_E6xx, and efi keeps either. Under any other key no row is added, and a US15
			// item, for example, is dropped under efi_fb_tnc.
			if (getItemTypeKey().equals("efi_fb_plb")) {
				if (configType.equals("US15")) {
					TableItem tItem = new TableItem(table, SWT.NONE);
					tItem.setText(0, selection_item.getItem_name());
					tItem.setText(1, selection_item.getItem_id());
					tItem.setText(2, selection_item.getItem_value());
					if (selected_boxes != null) {
						for (int j = 0; j < selected_boxes.length; j++) {
							if (selection_item.getItem_name().equals(
									selected_boxes[j])) {
								tItem.setChecked(true);
							}
						}
					}
				}
			}

			if (getItemTypeKey().equals("efi_fb_tnc")) {
				if (configType.equals("Atom_E6xx")) {
					TableItem tItem = new TableItem(table, SWT.NONE);
					tItem.setText(0, selection_item.getItem_name());
					tItem.setText(1, selection_item.getItem_id());
					tItem.setText(2, selection_item.getItem_value());
					if (selected_boxes != null) {
						for (int j = 0; j < selected_boxes.length; j++) {
							if (selection_item.getItem_name().equals(
									selected_boxes[j])) {
								tItem.setChecked(true);
							}
						}
					}
				}
			}

			if (getItemTypeKey().equals("efi_fb_tnc_clone")) {
				if (configType.equals("Atom_E6xx")) {
					TableItem tItem = new TableItem(table, SWT.NONE);
					tItem.setText(0, selection_item.getItem_name());
					tItem.setText(1, selection_item.getItem_id());
					tItem.setText(2, selection_item.getItem_value());
					if (selected_boxes != null) {
						for (int j = 0; j < selected_boxes.length; j++) {
							if (selection_item.getItem_name().equals(
									selected_boxes[j])) {
								tItem.setChecked(true);
							}
						}
					}
				}
			}

			if (getItemTypeKey().equals("efi")) {
				if (configType.equals("Atom_E6xx") || configType.equals("US15")) {
					TableItem tItem = new TableItem(table, SWT.NONE);
					tItem.setText(0, selection_item.getItem_name());
					tItem.setText(1, selection_item.getItem_id());
					tItem.setText(2, selection_item.getItem_value());
					if (selected_boxes != null) {
						for (int j = 0; j < selected_boxes.length; j++) {
							if (selection_item.getItem_name().equals(
									selected_boxes[j])) {
								tItem.setChecked(true);
							}
						}
					}
				}
			}

		}
	}
	
	/**
	 * Same test as getSelection and validateControl: EFI generation is on.
	 */
	public boolean checked() {
        if (checkBox.isEnabled() && checkBox.getSelection())
                return true;
        else
                return false;
	}
}
