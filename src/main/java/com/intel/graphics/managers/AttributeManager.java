package com.intel.graphics.managers;

import com.intel.graphics.ced.ICedDataIds;
import com.intel.graphics.ced.wizard.pages.PortPage;
import com.intel.graphics.xml.attribute.Device;
import com.intel.graphics.xml.attribute.Devices;
import com.intel.graphics.xml.ced.CedSnapshot;
import com.intel.graphics.xml.ced.DeviceAttribute;
import com.intel.graphics.xml.ced.PortDevice;
import com.intel.graphics.xml.ced.PortDevices;
import com.intel.graphics.xml.ced.Selections;
import com.intel.graphics.xml.ced.types.CedSnapshotTypeType;
import com.intel.wizards.dom.KeyNotFoundException;
import com.intel.wizards.logger.WizardLogger;
import com.intel.wizards.managers.ISnapshotManager;
import com.intel.wizards.xml.Items;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.eclipse.core.runtime.IStatus;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;

/**
 * This class is responsible for parsing the device attributes information. It
 * acts as a bridge between the page and the contents of the device attributes
 */
public class AttributeManager implements ISnapshotManager {

	/** The Port Device snapshot object */
	@SuppressWarnings("static-access")
	private static PortDevices portDevices;

	/** The working xml file being saved */
	private File workingFile;

	/** The snapshot read from the working file, which writeXml saves the port devices into */
	private CedSnapshot snapshot;

	/**
	 * The Device attributes from the Castor unmarshaller for the attributes
	 * file
	 */
	private Devices devices;

	/**
	 * Instantiates a new Attribute manager
	 * 
	 */
	@SuppressWarnings("static-access")
	public AttributeManager() {
		this(null);
	}

	/**
	 * Instantiates a new Attribute manager
	 * 
	 * @param workingFile
	 *            The working Xml file being saved
	 */
	@SuppressWarnings("static-access")
	public AttributeManager(File workingFile) {
		this.workingFile = workingFile;
		// portDevices is static, so every new instance replaces the port devices seen through all
		// existing instances.
		portDevices = new PortDevices();
		File dataFile = new File(ICedDataIds.ATTRIBUTES_XML_PATH);
		// The attributes file is read before the working file, so devices is filled even when the
		// working file is absent or fails to parse.
		loadDevices(dataFile);

		// The working file is only read when it exists; otherwise the empty PortDevices set above
		// stays in place.
		if (workingFile != null && workingFile.exists())
			loadXml();
	}

	/**
	 * Load the standard information from the attributes file using the
	 * Castor API.
	 */

	private void loadDevices(File dataFile) {
		FileReader fileReader = null;
		try {
			fileReader = new FileReader(dataFile);
			// If the file is missing or fails to parse, the error is only logged and devices stays
			// null, so getDevice and getId_number would then throw NullPointerException.
			devices = (Devices) Unmarshaller.unmarshal(Devices.class,
					fileReader);
		} catch (FileNotFoundException e) {
			WizardLogger.writeLogMessage(IStatus.INFO, e);
		}

		catch (MarshalException e) {
			WizardLogger.writeLogMessage(IStatus.INFO, e);
		} catch (ValidationException e) {
			WizardLogger.writeLogMessage(IStatus.INFO, e);
		} finally {
			try {
				if (fileReader != null)
					fileReader.close();
			} catch (IOException e) {
				WizardLogger.writeLogMessage(IStatus.INFO, e);
			}
		}
	}

	/**
	 * Loads the snapshot information by using the Castor API
	 */

	private boolean loadXml() {
		FileReader reader = null;
		CedSnapshot cedSnapshot = null;
		try {
			reader = new FileReader(workingFile);
			cedSnapshot = (CedSnapshot) Unmarshaller.unmarshal(
					CedSnapshot.class, reader);
			reader.close();
			// A snapshot without a port devices element yields null here, which is replaced by an
			// empty set so later calls need no null check.
			portDevices = cedSnapshot.getPortDevices();
			snapshot = cedSnapshot;

			if (portDevices == null) {
				portDevices = new PortDevices();
			}

			return true;

		} catch (FileNotFoundException fe) {
			WizardLogger.writeLogMessage(IStatus.INFO, fe);
		} catch (MarshalException e) {
			WizardLogger.writeLogMessage(IStatus.INFO, e);
		} catch (ValidationException e) {
			WizardLogger.writeLogMessage(IStatus.INFO, e);
		} catch (IOException e) {
			WizardLogger.writeLogMessage(IStatus.INFO, e);
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (IOException e) {
				WizardLogger.writeLogMessage(IStatus.INFO, e);
			}
		}

		// On any failure the previous port devices are kept and the error is only logged.
		return false;
	}

	/**
	 * Sets the working data file where the port device information is saved to
	 * or loaded from
	 * 
	 * @param dataFile
	 *            The file object
	 */
	public void setDataFile(File dataFile) {
		workingFile = dataFile;
	}

	/**
	 * Returns the working data file being saved where the port device
	 * information is saved to or loaded from
	 * 
	 * @return The file object
	 */
	public File getDataFile() {
		return workingFile;
	}

	/**
	 * Returns true if the snapshot already exists in memory
	 * 
	 * @return <code>true</code> if snapshot exists, <code>false</code>
	 *         otherwise
	 */
	public boolean snapshotExists() {
		// An empty port device list counts as no snapshot, unlike CEDSnapshotManager, which only
		// checks for null.
		if ((portDevices != null) && (portDevices.getPortDeviceCount() != 0))
			return true;
		return false;
	}

	/**
	 * Writes out the snapshot information to the working xml file
	 */
	@SuppressWarnings("static-access")
	public void writeXml() {
		FileWriter fw = null;
		Marshaller marshaller = null;
		try {
			// FileWriter truncates the working file at once, so a failed marshal leaves it empty
			// or partly written.
			fw = new FileWriter(workingFile);
			marshaller = new Marshaller(fw);
			marshaller.setSuppressNamespaces(true);
			// The port devices are saved in the snapshot read from the working file, or in a new
			// configuration snapshot, so the file has the root that loadXml reads.
			if (snapshot == null) {
				snapshot = new CedSnapshot();
				snapshot.setType(CedSnapshotTypeType.CONFIGURATION);
				snapshot.setSelections(new Selections());
			}
			snapshot.setPortDevices(portDevices);
			marshaller.marshal(snapshot);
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
	 * Returns a Snapshot attribute object built from the first of the given
	 * list items
	 * 
	 * @param items
	 *            List of items added to the page
	 * @return The Attributes object to be saved
	 */
	public DeviceAttribute getSelectionAttributes(Items items) {
		DeviceAttribute deviceAttribute = new DeviceAttribute();
		// Only the first item is used; an empty items list makes getItem(0) fail.
		deviceAttribute.setAttribute_name(items.getItem(0).getItem_name());
		deviceAttribute.setAttribute_value(items.getItem(0).getItem_value());
		return deviceAttribute;
	}

	/**
	 * Returns the Castor Device object. The Object contains information from
	 * the attributes file
	 * 
	 * @param device_name
	 *            The device name to be searched for.
	 * @return The Device object
	 */
	public Device getDevice(String device_name) {
		return devices.getDevice(device_name);
	}

	/**
	 * Returns the id number of an attribute of a device from the attributes
	 * file
	 * 
	 * @param deviceName
	 *            The device name to be searched for.
	 * @param attributeName
	 *            The attribute name
	 * @return The id number
	 */

	public String getId_number(String deviceName, String attributeName) {
		return devices.getId_number(deviceName, attributeName);
	}

	// ////////////////////// PORT DEVICE OPERATIONS ///////////////////////

	/**
	 * Returns the CED Port Device object. The Object contains information about
	 * an attribute for a particular device being selected
	 * 
	 * @return PortDevices PortDevices object
	 */
	public PortDevices getPortDevices() {
		return portDevices;
	}

	/**
	 * Returns the CED Port Device object. The Object contains information about
	 * an attribute for a particular device being selected
	 * 
	 * @param device_name
	 *            The device name
	 * @param port_name
	 *            The port name	
	 * @return PortDevice object
	 */
	public PortDevice getPortDevice(String device_name, String port_name) {
		return portDevices.getPortDevice(device_name, port_name);
	}

	/**
	 * Add a new Port Device object. The Object contains information about an
	 * attribute for a particular device being selected
	 * 
	 * @param device_name
	 *            The device name
	 * @param port_name
	 *            The port name	
	 * @return PortDevice object
	 */
	public PortDevice addPortDevice(String device_name, String port_name) {
		return portDevices.addPortDevice(device_name, port_name);
	}

	/**
	 * Checks the devices selected on the given port page against the port
	 * devices
	 * 
	 * @param portPage
	 *            The port page
	 */
	public void updatePortDevice(PortPage portPage) {
		try {
			String[] deviceNames = (String[]) portPage.getControlByItemType(
					"port_device_list").getSelection();
			// A device name is checked once for each time it appears in the selection, using the
			// page name as the port.
			for (int i = 0; i < deviceNames.length; i++)
				portDevices.checkPortDevice(portPage.getName(),
						deviceNames[i]);
		} catch (KeyNotFoundException e) {
			WizardLogger.writeLogMessage(IStatus.INFO, e);
		}
	}

}
