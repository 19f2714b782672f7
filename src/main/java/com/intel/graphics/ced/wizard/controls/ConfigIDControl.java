/*
 * Shows a checkable table of configurations with a chipset column and an editable numeric Config
 * ID column, and checks the chosen IDs. Rows are rebuilt from config names by reading each config
 * file's first chipset entry. Checking a row assigns it the lowest free ID from 1 to 15, and each
 * row gets its own text editor. getSelection() both returns the checked names and refills the
 * shared ID list and chipset-to-IDs map, which select, validation and item export read afterwards.
 */
package com.intel.graphics.ced.wizard.controls;

import com.intel.graphics.ced.ICedDataIds;
import com.intel.graphics.managers.CEDSnapshotManager;
import com.intel.graphics.managers.ConfigSelections;
import com.intel.graphics.xml.ced.Selection_entry;
import com.intel.wizards.base.Status;
import com.intel.wizards.base.controls.ControlValidationEvent;
import com.intel.wizards.controls.CheckTableControl;
import com.intel.wizards.xml.Control;
import com.intel.wizards.xml.Item;
import com.intel.wizards.xml.Items;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class ConfigIDControl extends CheckTableControl {

	/**
	 * Config IDs of the checked rows, in row order; refilled by each getSelection() call and
	 * paired by index with the names it returns.
	 */
	private ArrayList<String> selectedConfigIds;
	/**
	 * Chipset text mapped to the config IDs of the checked rows with that chipset; refilled by
	 * getSelection() and read by validateControl().
	 */
	private HashMap<String, ArrayList<String>> multiPlatform;
	private int CONFIG_NAME_COLUMN;
	private int CHIPSET_COLUMN;
	private int CONFIG_ID_COLUMN;
	/**
	 * One editor slot per table row, indexed by row number; rebuilt by setNonStaticItemsAllowed.
	 */
	private TableEditor editors[];
	/**
	 * Row of the last match found by configItem(), read right after that call by setConfigIds.
	 */
	private int rowIndex;
	/**
	 * Config name to its selections, used to fill each exported item's value with the chipset
	 * name.
	 */
	private HashMap<String, ConfigSelections> configHash;

	private TableColumn configNameColumn;
	private TableColumn configIDColumn;
	private TableColumn chipsetColumn;

	public ConfigIDControl(Control controlView, Composite parent, HashMap<String, ConfigSelections> configHash) {
		super(controlView, parent);
		this.configHash = configHash;
	}

	public void createControls(Composite parent) {
		setParent(parent);
		setLayout(new GridLayout());

		controlGroup = new Group(this, SWT.NONE);
		controlGroup.setText(controlView.getControl_title());
		GridLayout groupLayout = new GridLayout();
		groupLayout.numColumns = 1;
		controlGroup.setLayout(groupLayout);

		GridData tableData = new GridData(225, 75);
		int style = SWT.CHECK | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL;

		table = new Table(controlGroup, style);
		table.setLayoutData(tableData);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		configNameColumn = new TableColumn(table, SWT.LEFT);
		chipsetColumn = new TableColumn(table, SWT.CENTER);
		configIDColumn = new TableColumn(table, SWT.LEFT);

		configNameColumn.setText("Configuration Name");
		chipsetColumn.setText("Chipset");
		configIDColumn.setText("Config ID");

		configNameColumn.pack();
		chipsetColumn.pack();
		configIDColumn.pack();

		// Indexes follow the order the columns are created above.
		CONFIG_NAME_COLUMN = 0;
		CHIPSET_COLUMN = 1;
		CONFIG_ID_COLUMN = 2;

		addItems(getItemsAsStrings());
	}

	/**
	 * Builds the strings "1" to "15", the same range validateControl accepts.
	 */
	public ArrayList<String> initializeConfigIdList() {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 1; i <= 15; i++) {
			list.add(Integer.toString(i));
		}
		return list;
	}

	public void addControlValidationEventListener() {
		// Also do key events manually
		table.addKeyListener(new KeyListener() {

			// Validation fires on both press and release, so it runs even if one of the two events
			// is missed.
			public void keyReleased(KeyEvent ke) {
				addControlValidationEvent(new ControlValidationEvent(ke));
			}

			public void keyPressed(KeyEvent ke) {
				addControlValidationEvent(new ControlValidationEvent(ke));
			}
		});
	}

	public void addListeners(final int index) {
		// Copies the typed text into the row's Config ID cell on every key release, so
		// getSelection() reads the value from the table.
		editors[index].getEditor().addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent ke) {
				Text text = (Text) editors[index].getEditor();
				editors[index].getItem().setText(CONFIG_ID_COLUMN, text.getText());
				addControlValidationEvent(new ControlValidationEvent(ke));
			}
		});
	}

	public void setNonStaticItemsAllowed(String[] items) {
		// remember the current selection to restore it after rebuilding the table
		String[] oldItems = (String[]) this.getSelection();

		// The editor array is sized from the unfiltered item list and indexed by table row, so a
		// config without a chipset, which is skipped, leaves a slot at the end unused.
		for (int i = 0; editors != null && i < editors.length; i++) {
			if (editors[i] != null && editors[i].getEditor() != null)
				editors[i].getEditor().dispose();
			if (editors[i] != null)
				editors[i].dispose();
		}
		editors = new TableEditor[items.length];
		table.removeAll();

		// Rows are created in sorted order, so row numbers follow the sorted names and not the
		// given order.
		Arrays.sort(items);
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				String chipset = getChipsetNum(items[i]);
				if (chipset != null) {
					TableItem tableItem = new TableItem(table, SWT.NONE);
					int row = table.indexOf(tableItem);
					// Single-argument setText fills column 0, the configuration name.
					tableItem.setText(items[i]);
					tableItem.setText(CHIPSET_COLUMN, chipset);
					// TableEditor allows rendering of active cell
					editors[row] = new TableEditor(table);
					editors[row].horizontalAlignment = SWT.LEFT;
					editors[row].grabHorizontal = true;
				}
			}
		}

		// Passes the previously checked names back to setSelection once the rebuilt rows exist.
		if (oldItems != null) {
			this.setSelection(oldItems);
		}
		this.setNonStaticItem(true);
	}

	private String getChipsetNum(String config) {
		// The config name is joined straight onto CONFIG_PATH to form the file path.
		String path = ICedDataIds.CONFIG_PATH + config;
		File configFile = new File(path);
		CEDSnapshotManager manager = new CEDSnapshotManager(configFile);
		Selection_entry[] entries = manager.getSelectionEntries("platform_chipset", "ChipsetSelectionPage");
		// Only the first chipset entry of the config file is used; a file without one has no
		// chipset.
		if (entries == null || entries.length == 0)
			return null;
		String chipset = entries[0].getEntry_value();
		return chipset;
	}

	/**
	 * Returns the checked rows' names; other methods also call it just to refresh
	 * selectedConfigIds and multiPlatform.
	 */
	public Object getSelection() {
		ArrayList<String> list = new ArrayList<String>();
		selectedConfigIds = new ArrayList<String>();
		multiPlatform = new HashMap<String, ArrayList<String>>();
		TableItem tableItems[] = table.getItems();

		if (tableItems == null)
			return null;

		for (int i = 0; i < tableItems.length; i++) {
			if (tableItems[i].getChecked()) {
				String configName = tableItems[i].getText(CONFIG_NAME_COLUMN);
				list.add(configName);
				String configId = tableItems[i].getText(CONFIG_ID_COLUMN);
				String chipset = tableItems[i].getText(CHIPSET_COLUMN);
				selectedConfigIds.add(configId);
				// Appends to the chipset's existing ID list, or starts one; e.g. checked rows (A,
				// "1"), (B, "2"), (A, "3") give A -> [1, 3], B -> [2].
				ArrayList<String> configIds = multiPlatform.get(chipset);
				if (configIds == null) {
					configIds = new ArrayList<String>();
				} else {
					multiPlatform.remove(chipset);
				}
				configIds.add(configId);
				multiPlatform.put(chipset, configIds);
			}
		}
		String[] configNames = list.toArray(new String[list.size()]);
		return configNames;
	}

	/**
	 * Returns null when disabled or when no row is checked, never an empty Items.
	 */
	public Items getSelectionItems() {
		if (!this.getEnabled()) {
			return null;
		}

		Items items = new Items();

		String[] itemNames = (String[]) getSelection();
		if (itemNames.length > 0) {
			for (int i = 0; i < itemNames.length; i++) {
				Item item = new Item();
				item.setItem_name(itemNames[i]);
				item.setItem_value(this.configHash.get(itemNames[i]).getChipsetName());
				// Matches by position: name i from getSelection() belongs to selectedConfigIds
				// entry i.
				item.setItem_id(selectedConfigIds.get(i));
				items.addItem(item);
			}

			return items;
		} else {
			return null;
		}

	}

	/**
	 * Writes each saved entry's ID into the row with the same name and rebuilds that row's editor;
	 * entries with no matching row are ignored.
	 */
	public void setConfigIds(Selection_entry[] entries) {
		if (entries == null || entries.length < 1)
			return;
		for (int i = 0; i < entries.length; i++) {
			String configID = entries[i].getEntry_id();
			String configName = entries[i].getEntry_name();
			TableItem item = configItem(configName);
			if (item != null) {
				item.setText(CONFIG_ID_COLUMN, configID);
				resetEditor(rowIndex, item);
			}
		}
	}

	public void selectAll(boolean select, SelectionEvent event) {
		// Same upper bound as the ID range 1 to 15.
		int maxPlatformPerSku = 15;
		TableItem[] items = table.getItems();
		for (int i = 0; i < items.length; i++) {
			TableItem item = items[i];
			if (select) {
				// deselecting a box does not alter the number of nid sets -
				// only selecting a box will cause number of object sets to
				// increase.
				if (!item.getChecked() && selectedConfigIds.size() < maxPlatformPerSku) {
					item.setChecked(select);
					select(i, item, event);
				}
			} else {
				if (item.getChecked()) {
					item.setChecked(select);
					deselect(i, item, event);
				}
			}
		}
	}

	public void widgetSelected(SelectionEvent event) {
		if (event.detail == SWT.CHECK) {
			TableItem item = (TableItem) event.item;
			for (int i = 0; i < table.getItemCount(); i++) {
				// Looks up the row number by name so the matching editors slot is used; the first
				// row with that name wins.
				if (table.getItem(i).getText().equals(item.getText())) {
					if (item.getChecked()) {
						select(i, item, event);
					} else {
						deselect(i, item, event);
					}
					break;
				}
			}
		}
	}

	/**
	 * Picks the lowest ID not held by any checked row, across all chipsets: with other checked
	 * rows holding "1" and "3" and this row's cell empty, 1 to 15 minus "1" and "3" starts at "2".
	 * When all 15 are used the cell keeps its text.
	 */
	private void select(int i, TableItem item, SelectionEvent event) {
		getSelection();
		ArrayList<String> idList = initializeConfigIdList();

		for (int ii = 0; ii < selectedConfigIds.size(); ii++) {
			idList.remove(selectedConfigIds.get(ii));
		}
		if (idList.size() > 0) {
			item.setText(CONFIG_ID_COLUMN, idList.get(0));
		}
		resetEditor(i, item);
		addControlValidationEvent(new ControlValidationEvent(event));
	}

	private void deselect(int i, TableItem item, SelectionEvent event) {
		// Clearing the ID drops this row's value from the next getSelection() result.
		item.setText(CONFIG_ID_COLUMN, "");

		// destroy the previous text editor
		org.eclipse.swt.widgets.Control oldEditor = editors[i].getEditor();
		if (oldEditor != null)
			oldEditor.dispose();
		// Create an instance of a custom Text un-editor widget
		Text text = new Text(table, SWT.NONE);
		text.setText("");
		text.selectAll();
		text.setFocus();
		// The blank Text is placed and then disposed at once, so the unchecked row is left with no
		// live editing widget.
		editors[i].setEditor(text, item, CONFIG_ID_COLUMN);
		text.dispose();
		addControlValidationEvent(new ControlValidationEvent(event));
	}

	/**
	 * Compares only the name column and records the matched row in rowIndex as a side effect.
	 */
	private TableItem configItem(String configName) {
		for (int i = 0; i < table.getItemCount(); i++) {
			if (table.getItem(i).getText().equals(configName)) {
				rowIndex = i;
				return table.getItem(i);
			}
		}
		return null;
	}

	/**
	 * Distinct chipsets of the checked rows, in row order.
	 */
	public ArrayList<String> getSelectedChipsets() {
		ArrayList<String> list = new ArrayList<String>();
		for (int row = 0; row < table.getItemCount(); row++) {
			if (table.getItem(row).getChecked()) {
				String chipset = table.getItem(row).getText(CHIPSET_COLUMN);
				if (!list.contains(chipset)) {
					list.add(chipset);
				}
			}
		}
		return list;
	}

	/**
	 * Each chipset's IDs must be numbers from 1 to 15 with no repeat inside that chipset; the same
	 * ID under two chipsets passes. E.g. chipset A with "2" and "2": the second remove() finds "2"
	 * and returns true, so an error is returned.
	 */
	public Status validateControl() {
		if (!getEnabled())
			return Status.STATUS_OK;
		getSelection();
		Set<String> keyList = multiPlatform.keySet();
		for (String key : keyList) {
			ArrayList<String> eachPlatform = multiPlatform.get(key);
			// to keep track of selected configIDs
			ArrayList<String> selectedConfigID = new ArrayList<String>();
			for (int i = 0; i < eachPlatform.size(); i++) {
				if ((eachPlatform.get(i).length() == 0) || eachPlatform.get(i) == "")
					return new Status(IStatus.ERROR, controlView.getValidation().getValidation_message(), null);
				int id;
				try {
					id = Integer.parseInt(eachPlatform.get(i));
				} catch (NumberFormatException e) {
					return new Status(IStatus.ERROR, controlView.getValidation().getValidation_message(), null);
				}
				// Range matches initializeConfigIdList(); "0" or "16" parse but fail here.
				if (id >= 1 && id <= 15) {
					boolean duplicate = selectedConfigID.remove(Integer.toString(id));
					if (!duplicate) {
						selectedConfigID.add(Integer.toString(id));
					} else {
						return new Status(IStatus.ERROR, controlView.getValidation().getValidation_message(),
								null);
					}
				} else {
					return new Status(IStatus.ERROR, controlView.getValidation().getValidation_message(), null);
				}
			}
		}
		// Per-chipset checks passed, so the result comes from the inherited validation.
		return super.validateControl();
	}

	/**
	 * Swaps the row's editor for a new Text holding the cell's current ID, wired to copy
	 * keystrokes back into the cell.
	 */
	private void resetEditor(int i, TableItem item) {
		// destroy the previous text editor
		org.eclipse.swt.widgets.Control oldEditor = editors[i].getEditor();
		if (oldEditor != null)
			oldEditor.dispose();

		// Create an instance of a custom Text editing widget
		@SuppressWarnings("all")
		final Text text = new Text(table, SWT.NONE);
		text.setText(item.getText(CONFIG_ID_COLUMN));

		// use VerifyListener to constrain text box entries to numbers
		VerifyListener verifyListener = new VerifyListener() {
			public void verifyText(VerifyEvent event) {
				// indexOf finds the empty string at 0, so deletions pass; any inserted text passes
				// only if it is a substring of "0123456789", e.g. "5" or "12", while "21" or "a"
				// are rejected.
				boolean isNumber = (0 <= "0123456789".indexOf(event.text));
				event.doit = isNumber;
			}
		};
		text.addVerifyListener(verifyListener);
		text.selectAll();
		text.setFocus();
		// The editor is bound to the Config ID column of this row, so the widget sits over that
		// cell.
		editors[i].setEditor(text, item, CONFIG_ID_COLUMN);

		// Must follow setEditor, since the listener is attached to the editor's current control.
		addListeners(i);
	}
}
