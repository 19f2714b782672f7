/*
 * Shows a check table of configurations with a "Generate EPOG" checkbox, and inherits its fields,
 * listeners and enable logic from EFIControl. createControls builds the widgets and leaves the
 * control disabled. setSelectedConfigs later rebuilds the rows from an item list and enables the
 * control. Rows whose configuration name was checked before the rebuild stay checked. Which items
 * become rows depends on the item type key paired with the item value.
 */
package com.intel.graphics.ced.wizard.controls;

import com.intel.graphics.managers.ConfigSelections;
import com.intel.wizards.xml.Control;
import com.intel.wizards.xml.Item;
import com.intel.wizards.xml.Items;

import java.util.HashMap;

import org.eclipse.swt.SWT;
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

public class EPOGControl extends EFIControl {

    public EPOGControl(Control controlView,
	    Composite parent, HashMap<String, ConfigSelections> configTable) {
	super(controlView, parent, configTable);
    }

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
	checkBox.setText("Generate EPOG");

	// Width and height hints of 225 by 75 pixels; with SWT.V_SCROLL, rows beyond that height
	// scroll.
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

	// Packing after setText sizes each column to its header text.
	configNameColumn.pack();
	configIDColumn.pack();
	chipsetColumn.pack();

	addListeners();
	// Starts disabled; setSelectedConfigs is what enables it.
	setEFIControlEnabled(false);

    }

    public void setSelectedConfigs(Items itemList) {
	if (itemList == null)
	    return;

	// Read the checked names before removeAll below clears the rows, so they can be applied again
	// to rebuilt rows with the same name.
	String[] checkedSelections = (String[]) getSelection();

	table.removeAll();
	// The control is enabled even when no item matches and the table stays empty.
	setEFIControlEnabled(true);
	TableItem tableItem;
	
	for (int i = 0; i < itemList.getItemCount(); i++) {
	    Item item = itemList.getItem(i);
	    String itemType = item.getItem_value();
	    String typeKey = getItemTypeKey();
	    
	    // Only the pairs epog_plb with US15 and epog_tnc with Atom_E6xx produce rows. The two
	    // tests cannot both hold, so an item adds at most one row, with its value shown in the
	    // Chipset column.
	    if (typeKey.equals("epog_plb") && itemType.equals("US15"))
		{
		tableItem = new TableItem(table, SWT.NULL);
		tableItem.setText(0, item.getItem_name());
		tableItem.setText(1, item.getItem_id());
		tableItem.setText(2, item.getItem_value());
		if (checkedSelections != null) {
		    for (int checkCounter = 0; checkCounter < checkedSelections.length; checkCounter++) {
			if (item.getItem_name().equals(
				checkedSelections[checkCounter])) {
			    tableItem.setChecked(true);
			}
		    }
		}
	    }
	if (typeKey.equals("epog_tnc") && itemType.equals("Atom_E6xx"))
	{
	tableItem = new TableItem(table, SWT.NULL);
	tableItem.setText(0, item.getItem_name());
	tableItem.setText(1, item.getItem_id());
	tableItem.setText(2, item.getItem_value());
	if (checkedSelections != null) {
	    for (int checkCounter = 0; checkCounter < checkedSelections.length; checkCounter++) {
		if (item.getItem_name().equals(
			checkedSelections[checkCounter])) {
		    tableItem.setChecked(true);
		}
	    }
	}
    }
}

}

}
