package com.intel.graphics.managers;

import com.intel.graphics.xml.ced.CedSnapshot;
import com.intel.graphics.xml.ced.DeviceAttribute;
import com.intel.graphics.xml.ced.PortDevice;
import com.intel.graphics.xml.ced.PortDevices;
import com.intel.graphics.xml.ced.Selection;
import com.intel.graphics.xml.ced.Selection_entry;
import com.intel.graphics.xml.ced.Selections;
import com.intel.graphics.xml.ced.SelectionsItem;
import com.intel.graphics.xml.ced.types.CedSnapshotTypeType;
import com.intel.wizards.logger.WizardLogger;
import com.intel.wizards.managers.ISnapshotManager;
import com.intel.wizards.xml.Items;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IStatus;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;

/**
 * This class is responsible for parsing any information into data or data into
 * the datafile.
 */
public class CEDSnapshotManager implements ISnapshotManager {

	/** The snapshot used for all information given to the user. */
	private CedSnapshot snapshot;

	/** The working xml file being saved */
	private File workingFile;

	/**
	 * Instantiate a new snapshot manager.
	 * 
	 * @param workingFile File to open up
	 */
	public CEDSnapshotManager(File workingFile) {

		
		this.workingFile = workingFile;
		this.snapshot = null;
		// A file named exactly deviceAttribute.xml is never loaded; the check compares the whole
		// path string, so the same name inside a directory is still loaded.
		if ((null != workingFile) && !(workingFile.toString().equals("deviceAttribute.xml"))) {
			loadXml();
			
		}

	}

	/**
	 * This constructor allows user to create a new instance of an existing file
	 * 
	 * @param workingFile
	 * @param type
	 *            If the type is 2 or the file is not empty, the file is
	 *            loaded; otherwise nothing is done.
	 */
	public CEDSnapshotManager(File workingFile, int type) {

			// Type 2 forces a load even of an empty file; otherwise an empty file leaves
			// workingFile and snapshot unset. A null file throws here before the null check below.
			if (type == 2 || workingFile.length() > 0){
				
				this.workingFile = workingFile;
				this.snapshot = null;
				if ((null != workingFile) && !(workingFile.toString().equals("deviceAttribute.xml"))) {
					loadXml();
				}
			}

	}

	/**
	 * Private method used to load the xml of the working file into the
	 * snapshot
	 */
	private boolean loadXml() {

		FileReader fr = null;
		CedSnapshot cedSnapshot;
		try {
			fr = new FileReader(workingFile);
			cedSnapshot = (CedSnapshot) Unmarshaller
					.unmarshal(
							CedSnapshot.class, fr);

			fr.close();

			// snapshot is set only after a successful parse, so on failure it keeps its earlier
			// value, which is null in the constructors.
			this.snapshot = cedSnapshot;
			return true;
		} catch (FileNotFoundException e) {

			WizardLogger.writeLogMessage(IStatus.INFO, e);
		} catch (ValidationException e) {
			// Validation errors are logged as warnings, the others as info.
			WizardLogger.writeLogMessage(IStatus.WARNING, e);
		} catch (MarshalException e) {

			WizardLogger.writeLogMessage(IStatus.INFO, e);
		} catch (IOException e) {

			WizardLogger.writeLogMessage(IStatus.INFO, e);
		} finally {
			try {
				if (fr != null)
					fr.close();
			} catch (IOException e) {
				WizardLogger.writeLogMessage(IStatus.INFO, e);
			}
		}
		return false;
	}

	/**
	 * create new cedSnapshot object and input the snapshot type
	 * 
	 * @param type
	 *            type must be CONFIGURATION, DTD or PACKAGE
	 */
	public void createSnapshot(CedSnapshotTypeType type) {
		Assert
				.isLegal((type == CedSnapshotTypeType.CONFIGURATION)
						|| (type == CedSnapshotTypeType.DTD)
						|| type == CedSnapshotTypeType.PACKAGE);

		// An existing snapshot is kept as it is, even when its type differs from the one
		// requested.
		if (this.snapshot == null) {
			this.snapshot = new CedSnapshot();
			this.snapshot.setType(type);
			Selections selections = new Selections();
			this.snapshot.setSelections(selections);
		}

	}

	/**
	 * Method used to check the object type
	 * 
	 * @param type
	 *            The expected snapshot type
	 * @return "true" if the snapshot has the given type, a message otherwise
	 */
	public String checkType(CedSnapshotTypeType type) {

		if (this.workingFile != null && snapshot != null) {

			if (type == snapshot.getType())
				return "true";
			if (snapshot.getType().getType() == CedSnapshotTypeType.CONFIGURATION_TYPE)
				return "This is a Configuration file";
			if (snapshot.getType().getType() == CedSnapshotTypeType.DTD_TYPE)
				return "This is a DTD file";
			if (snapshot.getType().getType() == CedSnapshotTypeType.PACKAGE_TYPE)
				return "This is a Package file";

			return "File is not a Configuration, DTD, or Package.";
		}

		// This message is also returned when no working file is set, even if a snapshot exists in
		// memory.
		return "Empty or wrong type of file";
	}

	/**
	 * get the selection from port_device page. whenever a device is selected,
	 * check with portDevice from port.
	 * 
	 * @param deviceName The name of the device
	 * @param portName THe port name
	 */
	public HashMap<String, ArrayList<String>> getPortDevice(String deviceName, String portName) {

		if (snapshot == null)
			return null;
		// null means the device is not selected on this port; a map means it is selected.
		HashMap<String, ArrayList<String>> deviceToAttributeMap = null;
		// first we have to check if device is currently on and
		// whether the port_name is already selected in the port page
		String[] currentDevice = getSelection("port_device_list",
				portName);
		// no device checked, so no attribute selected
		if (currentDevice == null)
			return deviceToAttributeMap;

		boolean found = false;
		// OK device got selected, but now we need to know if it is the currently
		// checked device
		for (String deviceValue : currentDevice) {
			if (deviceValue.equals(deviceName))
				found = true;
		}

		// no, not relevant device. so no attribute selected
		if (!found)
			return deviceToAttributeMap;

		 deviceToAttributeMap = new HashMap<String, ArrayList<String>>();
		PortDevices portDevices = snapshot.getPortDevices();

		if (portDevices == null ){
			// The device is selected but has no stored attributes; a null value marks this case.
			deviceToAttributeMap.put(deviceName, null);
			return deviceToAttributeMap;
		}

		ArrayList<String>  attributes;

		int arraySize = portDevices.getPortDeviceCount();
		// this means that portDevices only has a blank entry . so we cant
		// retrieve any data
		// we can only use the cached data.
		if (arraySize == 0) {
			// With no port devices the map still maps the device to null, as in the case above.
			deviceToAttributeMap.put(deviceName, null);
		}
		for (int i = 0; i < arraySize; i++) {
			PortDevice portDevice = portDevices.getPortDevice(i);
			String pname = portDevice.getPort_name();
			if (deviceName.equals(portDevice.getDevice_name())
					&& portName.equals(pname)) {
				attributes = getStringAttribute(portDevice
						.getDeviceAttribute());
				deviceToAttributeMap.put(deviceName, attributes);

				return deviceToAttributeMap;
			}
		}
		// A selected device with no matching port device returns an empty map, not a null entry.
		return deviceToAttributeMap;

	}

	/**
	 * Saves the items as the selection for the item type key and page,
	 * replacing the entries of an existing selection.
	 * 
	 * @param type_ItemKey
	 *            The item type key
	 * @param pageName
	 *            The page where the data was selected from
	 * @param items
	 *            The list of items that is check from the allItems list.
	 */
	public void saveSelection(String type_ItemKey, String pageName, Items items) {

		if (this.snapshot == null) {

			try {
				// The exception is only logged; with no snapshot, the next line still throws
				// NullPointerException.
				throw new NoSnapshotException("No snapshot name set");
			} catch (NoSnapshotException e) {

				WizardLogger.writeLogMessage(IStatus.INFO, e);
			}
		}
		Selections selections = snapshot.getSelections();
		int selectionsItemCount = selections.getSelectionsItemCount();

		// Look for an existing selection object with the same key and page
		for (int i = 0; i < selectionsItemCount; i++) {
			SelectionsItem selectionsItem = selections.getSelectionsItem(i);
			int selectionCount = selectionsItem.getSelectionCount();
			for (int j = 0; j < selectionCount; j++) {

				Selection sel = selectionsItem.getSelection(j);
				String item_type_key = sel.getItem_type_key();
				String page_name = sel.getPage_name();
				// Child wizard names are stripped from stored page names before comparing, so the
				// same selection is found from either wizard.
				String strippedPageName = snapshot.removeChildWizName(page_name);
				if (type_ItemKey.equals(item_type_key)
						&& strippedPageName.equals(pageName)) {
					sel.removeAllSelection_entry();

					// Only the first matching selection is replaced; any later duplicates stay as
					// they are.
					sel.setSelection_entry(convertControlsToSelections(items));
					return;
				}
			}
		}

		// There is no selection that matches the parameters, so generate the
		// new one
		Selection sel = new Selection();
		sel.setItem_type_key(type_ItemKey);
		sel.setPage_name(pageName);
		Selection_entry[] selArr = convertControlsToSelections(items);
		sel.setSelection_entry(selArr);
		SelectionsItem selItems = new SelectionsItem();
		selItems.addSelection(sel);
		snapshot.getSelections().addSelectionsItem(selItems);
	}

	/**
	 * Removes the selection of the given item type key on the given page
	 * 
	 * @param type_ItemKey
	 *            The item type key
	 * @param pageName
	 *            The page which holds the selection
	 */
	public void removeSelection(String type_ItemKey, String pageName) {
		snapshot.removeSelection(type_ItemKey, pageName);
	}

	/**
	 * Returns an array of SelectionEntry objects needed by the
	 * <selection_entry[]> tags
	 * 
	 * @param items Items containing the names, values and ids
	 * @return An array of Selection Entry objects
	 */
	private Selection_entry[] convertControlsToSelections(Items items) {

		ArrayList<Selection_entry> entries = new ArrayList<Selection_entry>();

		int iTotalNumElements = items.getItemCount();

		for (int i = 0; i < iTotalNumElements; i++) {
			Selection_entry entry = new Selection_entry();
			entry.setEntry_name(items.getItem(i).getItem_name());
			entry.setEntry_value(items.getItem(i).getItem_value());
			entry.setEntry_id(items.getItem(i).getItem_id());
			entries.add(entry);
		}
		// An empty items list gives an empty array, not null.
		return entries.toArray(new Selection_entry[entries.size()]);
	}

	/**
	 * Write the xml document out to the target file
	 */
	public void writeXml() {

		FileWriter fw = null;
		Marshaller marshaller = null;
		try {
			// FileWriter truncates the file at once, so a failed marshal leaves it empty or partly
			// written.
			fw = new FileWriter(this.workingFile);
			marshaller = new Marshaller(fw);
			marshaller.setSuppressNamespaces(true);
			marshaller.marshal(this.snapshot);
			fw.close();

		} catch (IOException e) {

			WizardLogger.writeLogMessage(IStatus.INFO, e);
		} catch (MarshalException e) {

			WizardLogger.writeLogMessage(IStatus.INFO, e);
		} catch (ValidationException e) {

			WizardLogger.writeLogMessage(IStatus.INFO, e);
		} finally {
			try {
				if (fw != null)
					fw.close();
			} catch (IOException e) {
				WizardLogger.writeLogMessage(IStatus.INFO, e);
			}
		}
	}

	/**
	 * Get the selection under the item type key and page name
	 * 
	 * @param item_type_key
	 *            The type of key
	 * @param pageName
	 *            The page name of where the key has come from
	 * @return An array of string representing the keys, <code>null</code> if
	 *         nothing
	 */
	public String[] getSelection(String item_type_key, String pageName) {

		if (snapshot == null)
			return null;

		Selections selections = snapshot.getSelections();

		int selectionsItemCount = selections.getSelectionsItemCount();

		// Opens up the selections object and retrieves from the item_type and
		// page name
		for (int i = 0; i < selectionsItemCount; i++) {
			SelectionsItem selectionsItem = selections.getSelectionsItem(i);
			int selectionCount = selectionsItem.getSelectionCount();

			for (int j = 0; j < selectionCount; j++) {
				Selection sel = selectionsItem.getSelection(j);
				String storedItemTypeKey = sel.getItem_type_key();
				String page_name = sel.getPage_name();
				String strippedPageName = snapshot.removeChildWizName(page_name);

				if (item_type_key.equals(storedItemTypeKey)
						&& strippedPageName.equals(pageName)) {
					Selection_entry[] entries = sel.getSelection_entry();
					// The first match wins; a selection without entries returns null.
					return getStringItem(entries);
				}
			}
		}

		return null;
	}

	/**
	 * Retrieves the attribute_id values as a string list
	 * 
	 * @param deviceAttrs
	 *            List of DeviceAttribute
	 * @return A list of Attribute ID extracted from the array
	 */
	public ArrayList<String> getStringAttribute(DeviceAttribute[] deviceAttrs) {
		if (deviceAttrs == null)
			return null;
		
		ArrayList<String> attributeIds = new ArrayList<String>();
		for (int i = 0; i < deviceAttrs.length; i++) {
			attributeIds.add(deviceAttrs[i].getAttribute_id());
		}
		return attributeIds;
	}

	/**
	 * Retrieves the entry_name as a string array from the selection entry list
	 * 
	 * @param selection_entries
	 *            List of Selection Entry object
	 * @return An array of Entry Name extracted from the list
	 */
	public String[] getStringItem(Selection_entry[] selection_entries) {
		if (selection_entries == null)
			return null;

		ArrayList<String> entryNames = new ArrayList<String>();
		for (int i = 0; i < selection_entries.length; i++) {
			entryNames.add(selection_entries[i].getEntry_name());
		}
		return entryNames.toArray(new String[entryNames.size()]);
	}

	/**
	 * Set the data file to save the xml information
	 * 
	 * @param dataFile
	 *            The file to save
	 */
	public void setDataFile(File dataFile) {
		this.workingFile = dataFile;

	}

	/**
	 * Retrieves the working file to be saved
	 * 
	 * @return The working XML file
	 */
	public File getDataFile() {
		return workingFile;
	}

	/**
	 * True whenever a snapshot is held, even when it has no selections.
	 */
	public boolean snapshotExists() {

		if (snapshot == null)
			return false;

		return true;
	}

	/**
	 * Returns the single selection value stored under the item type key
	 * 
	 * @param itemTypeKey
	 *            The item type key
	 * @return The selection value
	 */
	public String getSelectionValue(String itemTypeKey) {
		// No null check; calling this without a snapshot throws NullPointerException.
		return snapshot.getSingleSelectionValueByITK(itemTypeKey);
	}

	public Selection_entry[] getSelectionEntries(String itemTypeKey,
			String attributeId_Unique) {
		return snapshot.getSelectionEntryByUniqueID(itemTypeKey,
				attributeId_Unique);
	}

	public String[] getCommonToPortSelection(String itemTypeKey, String pageName) {
		if (snapshot == null)
			return null;

		Selections selections = snapshot.getSelections();

		SelectionsItem[] selectionsItem = selections.getSelectionsItem();
		for (int i = 0; i < selectionsItem.length; i++) {

			Selection[] selection = selectionsItem[i].getSelection();
			for (int j = 0; j < selection.length; j++) {

				String storedItemTypeKey = selection[j].getItem_type_key();
				String storedPageName = selection[j].getPage_name();
				// Unlike getSelection, the stored page name is compared as it is, without
				// stripping a child wizard name.
				if (storedItemTypeKey.equals(itemTypeKey) && storedPageName.equals(pageName)) {
					Selection_entry[] selection_entry = selection[j]
							.getSelection_entry();

					String[] values = new String[selection_entry.length];
					for (int k = 0; k < selection_entry.length; k++) {
						String entryName = selection_entry[k].getEntry_name();
						String entryValue = selection_entry[k].getEntry_value();

						// value#name
						values[k] = entryValue + "#" + entryName;
					}
					return values;
				}
			}
		}
		return null;
		

	}

	public ArrayList<String> getItem_type_keys(String pageName) {
		return snapshot.getItem_type_keys(pageName);
	}
	
	public void savePortDevices(PortDevices pds) {
		// Port devices are dropped without notice when there is no snapshot or pds is null.
		if(snapshotExists() && pds != null)
			snapshot.setPortDevices(pds);
	}

}
