/*
 * Presents a check table of configurations gated by a "Generate VBIOS" checkbox and turns the
 * checked rows into selection items. setSelectedConfigs or setConfigIds fill the rows and enable
 * the control. The checkbox listener then keeps the table enabled only while generation is
 * checked. getSelection returns checked configuration names only in that state, and
 * getSelectionItems, isTVSelected and validateControl all build on it. configHash is keyed by
 * configuration name and supplies each checked row's chipset name and port list.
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
import java.util.Arrays;
import java.util.HashMap;

import org.eclipse.core.runtime.IStatus;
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

public class VBiosControl extends CheckTableControl {

    private Group highlightGroup;
    private Label chipsetLabel;
    private Button checkBox;
    private TableColumn configNameColumn;
    private TableColumn configIDColumn;
    private TableColumn chipsetColumn;
    /**
     * Every name checked in the table needs an entry here, since getSelectionItems and
     * isTVSelected use the looked-up value directly.
     */
    private HashMap<String, ConfigSelections> configHash;

    public VBiosControl(Control controlView, Composite parent, 
	    HashMap<String, ConfigSelections> configTable) {	
	super(controlView, parent);
	configHash = configTable;
    }

    // create the control
    public void createControls(Composite parent) {
	
	GridData gridData;
	this.setParent(parent);
	this.setLayout(new GridLayout());

	controlGroup = new Group(this, SWT.NONE);
	FillLayout controlGroupLayout = new FillLayout(SWT.VERTICAL);
	controlGroup.setLayout(controlGroupLayout);

	highlightGroup = new Group(controlGroup, SWT.NONE);
	GridLayout layout = new GridLayout();
	highlightGroup.setLayout(layout);

	chipsetLabel = new Label(highlightGroup, SWT.NONE);
	chipsetLabel.setText(controlView.getControl_title());

	gridData = new GridData(SWT.END,
		SWT.CENTER, false, false);
	checkBox = new Button(highlightGroup, SWT.CHECK);
	checkBox.setLayoutData(gridData);
	checkBox.setText("Generate VBIOS");

	gridData = new GridData(225, 75);
	gridData.horizontalSpan = 2;
	table = new Table(highlightGroup, SWT.CHECK | SWT.BORDER | SWT.V_SCROLL);
	table.setLayoutData(gridData);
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
	// The control starts disabled until setSelectedConfigs or setConfigIds enables it.
	setVBControlEnabled(false);
    }

    /**
     * override the built in method to just get the names of the checked configs
     */
    public Object getSelection() {
	ArrayList returnList = new ArrayList();

	
	TableItem[] items = table.getItems();
	if ( items == null )
	{
	    return null;
	}
	
	// When generation is off the result is an empty array, not null; e.g. two of three rows
	// checked with the box cleared gives length 0.
	if (checkBox.isEnabled() && checkBox
		.getSelection()) {
	    for (int i = 0; i < items.length; i++) {
		if (items[i].getChecked()) {
		    returnList.add(items[i].getText(0));
		}
	    }
	}
	// A typed String[] so callers can cast the Object result, as getSelectionItems and
	// isTVSelected do.
	return returnList.toArray(new String[returnList.size()]);
    }

    public Items getSelectionItems()
    {
	if ( getEnabled() )
	{
	    Items retItems = new Items();
	    String[] items = (String[]) getSelection();
	    // An empty selection returns null, the same as a disabled control.
	    if ( items.length > 0 )
	    {
		for ( int index = 0; index < items.length; index += 1 )
		{
		    Item retItem = new Item();
		    retItem.setItem_name(items[index]);
		    // The chipset comes from configHash rather than the table's Chipset column, while the
		    // id comes from column 1 of the row found by name.
		    retItem.setItem_value(configHash.get(items[index]).getChipsetName());
		    retItem.setItem_id(configItem(items[index]).getText(1));
		    retItems.addItem(retItem);
		}
		return retItems;
	    }
	    return null;
	}
	return null;
    }

    /**
     * Return the config table item with the given name
     * 
     * @param configName the config name to look for
     * @return the matching table item, or null if there is none
     */
    public TableItem configItem(String configName) {
	for (int i = 0; i < table.getItemCount(); i++) {
	    // getText() with no index reads column 0, the configuration name; the first matching row
	    // wins when names repeat.
	    if (table.getItem(i).getText().equals(configName)) {
		return table.getItem(i);
	    }
	}
	return null;
    }

    public void setVBControlEnabled(boolean enabled) {

	if (enabled) {
	    // Enabling highlights the outer group in the list-selection colour and gives the inner
	    // group the normal background; disabling resets only the outer group.
	    controlGroup.setBackground(getDisplay().getSystemColor(
		    SWT.COLOR_LIST_SELECTION));
	    highlightGroup.setBackground(getDisplay().getSystemColor(
		    SWT.COLOR_WIDGET_BACKGROUND));
	} else {
	    controlGroup.setBackground(getDisplay().getSystemColor(
		    SWT.COLOR_WIDGET_BACKGROUND));
	}

	checkBox.setEnabled(enabled);
	// Must follow checkBox.setEnabled, because setTableEnabled reads the checkbox's enabled state.
	setTableEnabled();
	chipsetLabel.setEnabled(enabled);
    }

    public void setTableEnabled() {
	// The table is usable only while the checkbox is both enabled and selected.
	if (checkBox.isEnabled())
	    table.setEnabled(checkBox.getSelection());
	else
	    table.setEnabled(false);
    }

    private void addListeners() {
	checkBox.addSelectionListener(new SelectionAdapter() {
	    public void widgetSelected(SelectionEvent evt) {
		// Toggling the checkbox re-gates the table and raises a validation event so the new state
		// gets validated.
		setTableEnabled();

		addControlValidationEvent(new ControlValidationEvent(evt));
	    }
	});
    }

    /**
     * Check if the config names in snapshotEntries are available in the table and check them
     * 
     * @param snapshotEntries
     */
    public void snapshotEntriesExist(Selection_entry[] snapshotEntries) {
	// Only sets checks, never clears them; entries whose names are not in the table are skipped.
	// The array must not be null.
	for (int i = 0; i < snapshotEntries.length; i++) {
	    TableItem configTableItem = configItem(snapshotEntries[i].getEntry_name());
	    if (configTableItem != null) {
		configTableItem.setChecked(true);
	    }
	}
    }
    
    private Status vBIOSWarning()
    {
	// if integrated tv is selected report it
	if ( isTVSelected() )
	{
	    // The message names the chipset through the item type key.
	    return new Status(IStatus.ERROR, "Integrated TV is not supported by the Video BIOS.  The chipset " + this.getItemTypeKey() + " Integrated TV " + "is selected.",null );
	}
	return Status.STATUS_OK;
    }

    public Status validateControl() {

	// Validation runs only while VBIOS generation is checked; the TV warning replaces an OK result
	// with IStatus.ERROR.
	if ( checkBox.isEnabled() && checkBox.getSelection())
	{
	    Status tmpStatus = super.validateControl();
	    // The TV check runs only when the inherited validation passed, so an earlier error is
	    // reported instead.
	    if ( tmpStatus.getSeverity() == IStatus.OK)
	    {
		return vBIOSWarning();
	    }
	    return tmpStatus;
	}
	return Status.STATUS_OK;
    }
    public void setConfigIds(Selection_entry[] ids)
    {
	// The checkbox is checked and the control enabled even when ids is null or empty; rows are
	// appended without clearing the table.
	checkBox.setSelection(true);
	setVBControlEnabled(true);
	    if (ids != null)
	    {
		if ( ids.length < 1 )
		{
		    return;
		}
		for ( int i = 0; i < ids.length; i += 1 )
		{
		    TableItem item = new TableItem(table,SWT.NULL);
		    item.setText(0, ids[i].getEntry_name());
		    item.setText(1, ids[i].getEntry_id());
		    item.setText(2, ids[i].getEntry_value());
		}
	    }
    }

    public void setSelectedConfigs(Items itemList)
    {
	if ( itemList == null )
	    return;

	// Taken before removeAll so rebuilt rows with the same name get their check mark back; with
	// generation off this array is empty and no check survives.
	String[] checkedSelections = (String[])getSelection();

	table.removeAll();
	setVBControlEnabled(true);
	for ( int i = 0; i < itemList.getItemCount(); i += 1 )
	{
	    // get the item 
	    Item tItem = itemList.getItem(i);

	    // only list items whose type matches the key of this control
	    if ( getItemTypeKey().equals(tItem.getItem_value()))
	    {
		TableItem tableItem = new TableItem(table,SWT.NULL);
		tableItem.setText(0,tItem.getItem_name());
		tableItem.setText(1, tItem.getItem_id());
		tableItem.setText(2, tItem.getItem_value());
		if ( checkedSelections != null )
		{
		    for (int checkCounter = 0; checkCounter < checkedSelections.length; checkCounter++) {
			if (tItem.getItem_name().equals(checkedSelections[checkCounter])) {
			    tableItem.setChecked(true);
			}
		    }
		}
	    }
	}
    }
  
	public boolean isTVSelected()
	{
		String[] checkedSelections = (String [])getSelection();
		ArrayList consolidatedList = new ArrayList();
		// With generation off getSelection returns an empty array and the result is false.
		for ( int index = 0; index < checkedSelections.length; index += 1 )
		{
			ArrayList portList =  new ArrayList(Arrays.asList(configHash.get(checkedSelections[index]).getPortList()));
			// Returns true at the first checked configuration whose port list contains "TV Out".
			if ( portList.contains("TV Out") )
			{
				if ( !consolidatedList.contains("TV") )
				{
					return true;
				}
			}
		}
		return false;
	}
	
	public boolean checked()
	{
		// The same condition that gates getSelection and validateControl.
		if (checkBox.isEnabled() && checkBox
				.getSelection()) {
			return true;
		}
		return false;
	}
}
