/*
 * Builds a labelled, read-only drop-down combo with a wide width hint, filled by the inherited
 * loadControl once the widgets exist.
 */
package com.intel.graphics.ced.wizard.controls;

import com.intel.wizards.controls.ComboControl;
import com.intel.wizards.xml.Control;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class LargeComboControl extends ComboControl {

    public LargeComboControl(Control controlView, Composite parent) {

	super(controlView, parent);

    }

    public void createControls(Composite parent) {
	this.setParent(parent);
	this.setLayout(new GridLayout());

	// create label
	label = new Label(this, SWT.NULL);
	label.setText(controlView.getControl_title());

	// create combo box
	GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
	// A 250-pixel width hint for the combo.
	gridData.widthHint = 250;
	// READ_ONLY limits input to the listed entries; loadControl below must run after this so the
	// combo exists when it is filled.
	comboBox = new Combo(this, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
	comboBox.setLayoutData(gridData);

	// load all the controls
	loadControl();
    }

}
