/*
 * Builds an edit control as a title label above a bordered text box, using the inherited label and
 * editBox fields; only the widget layout is overridden, so validation and data handling stay with
 * EditControl.
 */
package com.intel.graphics.ced.wizard.controls;

import com.intel.wizards.controls.EditControl;
import com.intel.wizards.xml.Control;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class SmallEditControl extends EditControl {

	public SmallEditControl(Control controlView, Composite parent) {
		
		super(controlView, parent);
		
	}

	public void createControls(Composite parent) {
		
		this.setParent(parent);
		this.setLayout(new GridLayout());

		// create label
		label = new Label(this, SWT.NULL);
		label.setText(controlView.getControl_title());

		// create edit box
		GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		// A 65-pixel width hint keeps the box narrow.
		gridData.widthHint = 65;
		editBox = new Text(this, SWT.BORDER);
		editBox.setLayoutData(gridData);
	}

}
