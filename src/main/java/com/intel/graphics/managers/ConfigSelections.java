package com.intel.graphics.managers;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A small class being used to store the selections.
 * 
 */
public class ConfigSelections {
	/**
	 * A plain holder of the configuration choices; no field is checked or copied.
	 */
	private String chipsetName;
	private String[] portList;
	private String displayMode;
	private String splashScreen;
	private String splashVideo;
	private int dtd;
	// the list is stored by reference, not copied
	private ArrayList<String> deviceList;
	private HashMap<String,ArrayList<String>> deviceToAttributeMap;

	public ConfigSelections(String chipsetName, String[] portList,
			String displayMode, String splashScreen, String splashVideo, int dtd,
			ArrayList<String> deviceList, HashMap<String,ArrayList<String>> deviceToAttributeMap) {
		this.chipsetName = chipsetName;
		// The array is stored as given, so later changes by the caller show up here.
		this.portList = portList;
		this.displayMode = displayMode;
		this.splashScreen = splashScreen;
		this.splashVideo = splashVideo;
		// Changes to deviceList made through getDeviceList or by the caller are shared with this
		// object.
		this.deviceList = deviceList;
		this.dtd = dtd;
		// The map is shared with the caller; a device may map to null when no attributes are
		// stored.
		this.deviceToAttributeMap = deviceToAttributeMap;
	}

	/**
	 * @return the deviceToAttributeMap
	 */
	public HashMap<String, ArrayList<String>> getPortMap() {
		// Returns the device-to-attribute map itself, so changes to it are shared.
		return deviceToAttributeMap;
	}

	/**
	 * @param deviceToAttributeMap the deviceToAttributeMap to set
	 */
	public void setPortMap(HashMap<String, ArrayList<String>> deviceToAttributeMap) {
		this.deviceToAttributeMap = deviceToAttributeMap;
	}

	/**
	 * @return the chipsetName
	 */
	public String getChipsetName() {
		return chipsetName;
	}

	/**
	 * @param chipsetName
	 *            the chipsetName to set
	 */
	public void setChipsetName(String chipsetName) {
		this.chipsetName = chipsetName;
	}

	/**
	 * @return the displayMode
	 */
	public String getDisplayMode() {
		return displayMode;
	}

	/**
	 * @param displayMode
	 *            the displayMode to set
	 */
	public void setDisplayMode(String displayMode) {
		this.displayMode = displayMode;
	}

	/**
	 * @return the portList
	 */
	public String[] getPortList() {
		return portList;
	}

	/**
	 * Returns the device list. The stored list itself is returned, not a copy.
	 * 
	 * @return the deviceList
	 */
	public ArrayList<String> getDeviceList() {
		return deviceList;
	}

	/**
	 * @param portList
	 *            the portList to set
	 */
	public void setPortList(String[] portList) {
		this.portList = portList;
	}
	
	public String getSplashScreen() {
		return splashScreen;
	}

	public String getSplashVideo() {
		return splashVideo;
	}

	/**
	 * @return the selected DTD
	 */
	public int getDTD() {
		return dtd;
	}

	/**
	 * @param dtd
	 *            the DTD to set
	 */
	public void setDTD(int dtd) {
		this.dtd = dtd;
	}

}
