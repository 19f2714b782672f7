package com.intel.graphics.ced.wizard.pages;

import com.intel.graphics.ced.wizard.AttributesWizard;
import com.intel.graphics.ced.wizard.controls.AttributesControl;
import com.intel.graphics.ced.wizard.controls.CustomAttributesControl;
import com.intel.graphics.xml.attribute.Device;
import com.intel.graphics.xml.attribute.DeviceAttributeItem;
import com.intel.graphics.xml.attribute.Validation;
import com.intel.graphics.xml.attribute.types.ControlControl_typeType;
import com.intel.graphics.xml.ced.PortDevice;
import com.intel.wizards.base.AbstractWizardPage;
import com.intel.wizards.base.Status;
import com.intel.wizards.dom.KeyParsingException;
import com.intel.wizards.xml.Item;
import com.intel.wizards.xml.Items;

import java.util.ArrayList;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class AttributesPage extends AbstractWizardPage{

	private String portPageName;
	private String[] devices;
	private String chipset;
	private AttributesControl attributesControl;
	private CustomAttributesControl customAttributesControl;
	private ArrayList<Device> deviceList;
	private ArrayList<String> osList;
	private static final String EMPTY = "";

	public AttributesPage(String pageName, String title, ImageDescriptor titleImage, String portPageName, String[] deviceControls, String chipset, ArrayList<String> osList) {
		super(pageName, title, titleImage);
		this.portPageName = portPageName;
		devices = deviceControls;
		this.chipset = chipset;
		this.osList = osList;
	}

	public Composite createControls(Composite parent) throws KeyParsingException {
		Composite mainPanel=new Composite(parent, SWT.NONE);
		GridLayout gl=new GridLayout();	
		gl.numColumns=1;
		mainPanel.setLayout(gl);

		// Get the selected devices from the device control page.
		deviceList = new ArrayList<Device>();
		// Get the portDevice objects for those devices selected in the portDisplay control.
		ArrayList<PortDevice> selectedPortDevices = new ArrayList<PortDevice>();
		// Sum of item counts over all devices found; handed to the attributes control alongside
		// the device list.
		int attributeCount = 0;
		Device device;
		PortDevice portDevice;
		// Names with no matching device are skipped, and a port device is looked up only for
		// devices that were found, so selectedPortDevices can be shorter than deviceList.
		for(int i = 0 ; i < devices.length ; ++i){
			device = ((AttributesWizard)getWizard()).getAttributeManager().getDevice(devices[i]);
			if(device != null){
				deviceList.add(device);
				attributeCount += device.getDeviceItemCount();
				portDevice = ((AttributesWizard)getWizard()).getAttributeManager().getPortDevice(portPageName, devices[i]);
				if(portDevice != null){
					selectedPortDevices.add(portDevice);
				}
			}
		}

		attributesControl = new AttributesControl(getControlManager().getControlObject("attributes_control"), mainPanel, osList);
		attributesControl.setNonStaticItemsAllowed(deviceList, attributeCount, selectedPortDevices, chipset);
		customAttributesControl = new CustomAttributesControl(getControlManager().getControlObject("custom_attributes_control"), mainPanel);
		// The custom attributes control is capped at 20 items and uses the port device registered
		// under the name "custom_attributes_control".
		customAttributesControl.setNonStaticItemsAllowed(20, ((AttributesWizard)getWizard()).getAttributeManager().getPortDevice(portPageName, "custom_attributes_control"));

		return mainPanel;
	}
	
	/*
	 * validateControlsTogether(): To check whether the selected item and textbox value are valid or not & return an appropriate
	 * message or warning status
	 */

	public Status validateControlsTogether() {
		Items items = attributesControl.getSelectionItems();
		Status status = null;
		if (items != null) {
			// Defaults 999 and -1 make the comparison pass when either intensity item is absent.
			int maxIntensityVal = 999;
			int minIntensityVal = -1;
			for (int i = 0; i < items.getItemCount(); i++) {
				Item item = items.getItem(i);
				String[] deviceTypeSelected = (String[]) attributesControl.getSelection();

				String item_name = item.getItem_name();

				if (deviceTypeSelected != null) {
					for (int j = 0; j < deviceTypeSelected.length; j++) {
						
					
					/*
					 * Display Message that TV-OUT isn't supported with EMGD VBIOS.
					 */
					if (deviceTypeSelected[j]
							.equals("9")
							&& (item_name
									.equals("Chrontel* CH7022 VGA / TV"))) {

						status = new Status(
								IStatus.WARNING,
								"TV-OUT isn\u2019t supported with EMGD VBIOS",
								null);
						return status;
					}

				} 
				}
				
				// Check for maximum intensity & minimum intensity
				String id = item.getItem_id();
				// Item ids must parse as integers here; a non-numeric intensity value throws
				// NumberFormatException out of validation.
				if (id.equals("103")) // minimum intensity
					minIntensityVal = Integer.parseInt(item.getItem_value());

				if (id.equals("70")) // maximum intensity
					maxIntensityVal = Integer.parseInt(item.getItem_value());
			}

			// Equal values pass; only max strictly below min is rejected, e.g. max 50 with min 60.
			if (maxIntensityVal < minIntensityVal) {

				status = new Status(
						IStatus.ERROR,
						"Maximum intensity value must be greater than Minimum intensity value", null);
				return status;
			}
		}

		// Check if any custom attribute item id has been used twice.
		// Also check if the values entered in custom attributes are within the valid range.
		Items customItems = customAttributesControl.getSelectionItems();
		int item_id;
		int deviceAttributeId;
		if(customItems != null){
			for(int i = 0 ; i < customItems.getItemCount() ; ++i){
				Item item = customItems.getItem(i);
				// Custom item ids and the attributes control's selections are both parsed as
				// integers, so a non-numeric entry in either throws instead of returning a status.
				item_id = Integer.parseInt(item.getItem_id());
				String[] deviceTypeSelected = (String[]) attributesControl.getSelection();
				if (deviceTypeSelected != null) {
					for (int j = 0; j < deviceTypeSelected.length; j++) {
						// Check if this item's attribute id seems to already be used somewhere else.
						if(item_id == Integer.parseInt(deviceTypeSelected[j])) {
							return new Status(IStatus.ERROR, "The same attribute IDs may only be selected once.", null);
						}
					}
				}
				/*
				 * Checks the custom attributes page attribute ID's and values against the ranges or values which are in
				 * the device selection page. This is to add a warning message to select the desired attributes into the 
				 * custom attribute page. But user can still continue.
				 * 
				 */

				for (int c = 0; c < deviceList.size(); c++) {
					Device dev = deviceList.get(c);
					// Do not check for any custom attributes from other custom attributes page both controls start with custom_attributes_control.
					if (!dev.getDevice_name().equals("custom_attributes_control")) {
						for (int d = 0; d < dev.getDeviceItemCount(); d++) {
							DeviceAttributeItem devAttrItem = dev.getDeviceItem(d)
									.getDeviceAttribute().getDeviceAttributeItem(0);
							// Only the first attribute item of each device item is compared.
							deviceAttributeId = Integer.parseInt(devAttrItem
									.getId_number());
							if (deviceAttributeId == item_id) {
								// checks whether the custom attribute value entered is one of the allowed item values.
								if (ControlControl_typeType.EDIT_TYPE != devAttrItem.getControl()
										.getControl_type().getType()) {
									String custom_attr_value = item
											.getItem_value();
									com.intel.graphics.xml.attribute.Items attrItems = devAttrItem
											.getItems();
									if (attrItems != null) {
										boolean enteredValue = false;
										for (int e = 0; e < attrItems
												.getItemCount(); e++) {
											String attName = attrItems
													.getItem(e).getItem_value();

											if (attName
													.equals(custom_attr_value)) {
												enteredValue = true;
											}
										}
										if ((custom_attr_value == null)
												|| EMPTY.equals(custom_attr_value)
												|| !enteredValue) {
											return returnWarning(devAttrItem
													.getDevice_attribute_name());
										}
									}

								} 
								/*
								 * checks whether the custom attribute value entered is within the validation range.
								 */
								else {
									Validation val = devAttrItem
											.getValidation();
									if (val != null) {
										String custom_attr_value = item
												.getItem_value();
										// A value that is not a valid number gets the warning too.
										try {
											if ((custom_attr_value == null)
													|| EMPTY.equals(custom_attr_value)
													|| !checkRange(
															val,
															Float.valueOf(custom_attr_value))) {
												return returnWarning(devAttrItem
														.getDevice_attribute_name());
											}
										} catch (NumberFormatException e) {
											return returnWarning(devAttrItem
													.getDevice_attribute_name());
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return Status.STATUS_OK;
	}

	/**
	 * Checks whether val lies within the minimum and maximum values of the given validation.
	 */
	private boolean checkRange(Validation rangeAttr, float val) {
		// Each bound is checked only if present, and both bounds are inclusive; with neither bound
		// any value passes.
		if (rangeAttr.hasMaximum_value() && rangeAttr.hasMinimum_value()) {
			if ((val < rangeAttr.getMinimum_value())
					|| (val > rangeAttr.getMaximum_value())) {
				return false;
			}
		} else if (rangeAttr.hasMaximum_value()) {
			if (val > rangeAttr.getMaximum_value()) {
				return false;
			}
		} else if (rangeAttr.hasMinimum_value()) {
			if (val < rangeAttr.getMinimum_value()) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Returns the warning status that the overlap can occur.
	 */
	private Status returnWarning(String devAttrItemName) {
		StringBuilder msg = new StringBuilder(
				"It may not be advisable to use the custom attributes option for your configuration due to overlaps of some attributes "
						+ "(").append(devAttrItemName).append(
						").  It is recommended you ").append(
						"create separate configurations for each.");
		return new Status(IStatus.WARNING, msg.toString(), null);
	}
	
	@Override
	public Status validateControls() {
		Status status = super.validateControls();
		// The cross-control checks run only when the base checks return the STATUS_OK instance
		// itself, compared by reference.
		if (status == Status.STATUS_OK){
			status = validateControlsTogether();
		}
		return status;
	}
	

}
