package com.intel.graphics.ced.wizard.pages;

import com.intel.wizards.base.AbstractWizardPage;
import com.intel.wizards.controls.CheckControl;
import com.intel.wizards.controls.ComboControl;
import com.intel.wizards.controls.EditControl;
import com.intel.wizards.controls.GroupControl;
import com.intel.wizards.dom.KeyParsingException;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;

/*
 * This page implements the controls for DVO page
 */
public class DvoPage extends AbstractWizardPage {

	// group controls
	GroupControl i2cGroupControl;
	GroupControl i2cPinGroupControl;
	// checkboxes
	CheckControl i2cUseDefault;
	// combo box controls
	ComboControl i2cPinControl;
	// Edit box controls
	EditControl i2cDataAddBusControl;
	EditControl i2cSpeed;

	// group controls
	GroupControl ddcGroupControl;
	GroupControl ddcPinGroupControl;
	// checkboxes
	CheckControl ddcUseDefault;
	// combo box controls
	ComboControl ddcPinControl;
	// Edit box controls
	EditControl ddcDataAddBusControl;
	EditControl ddcSpeed;
	private String[] selectedPortDevices;
	private final String STM_I2C_SPEED_VALUE = "400";

	/**
	 * Creates the DVO page and keeps the selected port devices.
	 * 
	 * @param pageName
	 * @param title
	 * @param titleImage
	 * @param selectedPortDevices
	 */
	public DvoPage(String pageName, String title, ImageDescriptor titleImage,
			String[] selectedPortDevices) {
		super(pageName, title, titleImage);
		this.selectedPortDevices = selectedPortDevices;
	}
	
	public Composite createControls(Composite parent) throws KeyParsingException {
	
		Composite outerWrapper = new Composite(parent, SWT.NONE);
		FormLayout formLayout = new FormLayout();
		outerWrapper.setLayout(formLayout);

		// Dvo Page ddc and i2c
		// --------------------------------
		i2cGroupControl = new GroupControl(this.getControlManager().getControlObject("i2c_bus_config_group"), outerWrapper);

		// Speed
		i2cSpeed = new EditControl(this.getControlManager().getControlObject("i2c_speed"), i2cGroupControl.getControlGroup());
		// if "STM* IOH ConneXt" is selected, set the value to
		// 400 and disable the UI.
		setSTMi2cSpeedValue(this.selectedPortDevices);
		// Data Address bus
		i2cDataAddBusControl = new EditControl(this.getControlManager().getControlObject("i2c_dab"), i2cGroupControl.getControlGroup());
		
		ddcGroupControl = new GroupControl(this.getControlManager().getControlObject("ddc_bus_config_group"), outerWrapper);
		// Speed 
		ddcSpeed = new EditControl(this.getControlManager().getControlObject("ddc_speed"), ddcGroupControl.getControlGroup());
		// Data Address bus 
		ddcDataAddBusControl = new EditControl(this.getControlManager().getControlObject("ddc_dab"), ddcGroupControl.getControlGroup());

		// Setup the location of the ddc group (right of the i2c group)
		FormData fdata = new FormData();
		// Tops aligned, with the ddc group 20 pixels right of the i2c group.
		fdata.top = new FormAttachment(i2cGroupControl, 0, SWT.TOP);
		fdata.left = new FormAttachment(i2cGroupControl, 20, SWT.RIGHT);
		ddcGroupControl.setLayoutData(fdata);
		// ------------------------------------------
		// End of top java Builder control.
		return outerWrapper;
	}
	// If "STM* IOH ConneXt" is selected, lock the i2c speed to 400.
	private void setSTMi2cSpeedValue(String[] selectedDevices) {
		// With no selected devices the i2c speed stays editable with its default.
		if (selectedDevices != null) {
			for (int i = 0; i < selectedDevices.length; i++) {
				String currentDisplay = selectedDevices[i];
				// Matching ignores case; a null entry in the array throws here.
				if (currentDisplay.equalsIgnoreCase("STM* IOH ConneXt")) {
					// The speed is forced to 400 and locked, so the user cannot change it for this
					// device.
					i2cSpeed.setSelection(this.STM_I2C_SPEED_VALUE);
					i2cSpeed.setEditable(false);
				}
			}
		}
	}
}
