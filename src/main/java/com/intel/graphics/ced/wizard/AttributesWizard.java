/*
 * Collects device attribute selections for one port and turns them into port-device records.
 * addPages must run first, since it creates the page whose control map saveSelections reads. On
 * finish, saveSelections drops the port's earlier records from the attribute manager, rebuilds
 * them from each control's selected items, and writes the manager's port-device list to the CED
 * snapshot manager. The wizard's snapshot manager must be an AttributeManager and the second
 * manager a CEDSnapshotManager, or the casts fail. Nothing is loaded back, because loadSnapshot
 * returns false.
 */
package com.intel.graphics.ced.wizard;

import com.intel.graphics.ced.wizard.pages.AttributesPage;
import com.intel.graphics.managers.AttributeManager;
import com.intel.graphics.managers.CEDSnapshotManager;
import com.intel.graphics.xml.ced.DeviceAttribute;
import com.intel.graphics.xml.ced.PortDevice;
import com.intel.graphics.xml.ced.PortDevices;
import com.intel.wizards.base.AbstractViewWizard;
import com.intel.wizards.dom.KeyNotFoundException;
import com.intel.wizards.logger.WizardLogger;
import com.intel.wizards.managers.IControlManager;
import com.intel.wizards.managers.ISnapshotManager;
import com.intel.wizards.xml.Items;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;

/**
 * Wizard for configuring the attributes of the devices on a port. The selected attributes are stored as port devices
 * in the attribute manager and saved to the CED snapshot manager.
 */

public class AttributesWizard extends AbstractViewWizard {

	private AttributesPage attributesPage;

	/**
	 * Key used both to find this port's old records and to name the port on new ones.
	 */
	private String portName;

	/**
	 * devices, chipset and osList are only handed to the attributes page.
	 */
	private String[] devices;

	private String chipset;

	private ISnapshotManager cedSnapshotManager;

	private ArrayList<String> osList;

	/**
	 * AttributesWizard constructor.
	 */
	public AttributesWizard(ISnapshotManager snapshotManager, ISnapshotManager cedSnapshotManager,
			IControlManager controlManager, String portName, String[] devices, String chipset, ArrayList<String> osList) {
		super(snapshotManager, controlManager);

		this.cedSnapshotManager = cedSnapshotManager;
		this.portName = portName;
		this.devices = devices;
		this.chipset = chipset;

		this.osList = osList;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.wizard.IWizard#performFinish()
	 */
	@Override
	public boolean performFinish() {
		saveSelections();
		return true;
	}

	@Override
	protected boolean loadSnapshot() {
		return false;
	}

	@Override
	public void saveSelections() {
		HashMap controlMap = attributesPage.getControlMap();

		PortDevices portDevices = getAttributeManager().getPortDevices();
		if (portDevices != null) {
			for (int j = 0; j < portDevices.getPortDeviceCount(); j++) {
				if (portDevices.getPortDevice(j).getPort_name().equals(portName)) {
					portDevices.removePortDevice(j);
					// Stepping j back re-checks the slot the removal shifted into; for [P1, P1,
					// P2] and port P1, both P1 entries go and P2 stays.
					j--;
				}
			}
		}

		// The full port-device list is written to the CED snapshot manager after each control
		// entry, whether or not that entry added anything.
		for (Iterator it = controlMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry pairs = (Map.Entry) it.next();
			String controlId = (String) pairs.getKey();
			try {
				Items attributeItems = attributesPage.getControlByItemType(controlId).getSelectionItems();

				if (attributeItems != null) {

					/*
					 * If the attribute selected is the custom attributes then add the attributes correctly as they
					 * should have a new name and value chosen by the user.
					 */
					if (controlId.equals("custom_attributes_control")) {
						// Custom attributes go into one port device named after the control, and
						// each item keeps its own name, value and id.
						PortDevice device = ((AttributeManager) snapshotManager).addPortDevice(portName,
								"custom_attributes_control");

						for (int j = 0; j < attributeItems.getItemCount(); j++) {
							DeviceAttribute deviceAttribute = new DeviceAttribute();
							deviceAttribute.setAttribute_name((attributeItems.getItem(j)).getItem_name());
							deviceAttribute.setAttribute_value((attributeItems.getItem(j)).getItem_value());
							deviceAttribute.setAttribute_id((attributeItems.getItem(j)).getItem_id());
							deviceAttribute.setAttribute_os_list("");
							device.addDeviceAttribute(deviceAttribute);
						}
					} else {

						// Other controls are grouped by item name in first-seen order; items named
						// A, B, A give device A with two attributes and device B with one.
						ArrayList<String> attributeNames = new ArrayList<String>();

						for (int j = 0; j < attributeItems.getItemCount(); j++) {
							String itemName = (attributeItems.getItem(j)).getItem_name();
							if (!attributeNames.contains(itemName)) {
								attributeNames.add(itemName);
							}
						}

						for (int j = 0; j < attributeNames.size(); j++) {
							String attributeName = attributeNames.get(j);
							PortDevice device = ((AttributeManager) snapshotManager).addPortDevice(portName,
									attributeName);
							for (int k = 0; k < attributeItems.getItemCount(); k++) {
								if (attributeName.equals(attributeItems.getItem(k).getItem_name())) {
									DeviceAttribute deviceAttribute = new DeviceAttribute();
									deviceAttribute.setAttribute_name(attributeName);
									deviceAttribute.setAttribute_value((attributeItems.getItem(k)).getItem_value());
									deviceAttribute.setAttribute_id((attributeItems.getItem(k)).getItem_id());
									deviceAttribute.setAttribute_os_list("");
									device.addDeviceAttribute(deviceAttribute);
								}
							}

						}
					}
				}
			} catch (KeyNotFoundException e) {
				// A control ID the page cannot resolve is logged and skipped, and the remaining
				// entries are still processed.
				WizardLogger.writeLogMessage(IStatus.INFO, e);
			}

			((CEDSnapshotManager) cedSnapshotManager).savePortDevices(getAttributeManager().getPortDevices());
		}
	}

	/**
	 * Returns a reference to the attribute manager
	 */
	public AttributeManager getAttributeManager() {
		// Casts the inherited snapshot manager, so it fails if that manager is not an
		// AttributeManager.
		return ((AttributeManager) snapshotManager);
	}

	@Override
	public void addPages() {
		attributesPage = new AttributesPage("AttributesPage", "Attributes Page", null, portName, devices, chipset,
				osList);
		attributesPage.setDescription("This page allows you to set the supported attributes.  All standard\n "
				+ "attributes are NOT supported by every device.");
		attributesPage.setHelpContext("com.intel.graphics.doc.user.attr_settings");
		addPage(attributesPage);
	}
}
