/*
 * Holds the names and paths shared across the editor. The path constants are computed once, when
 * the interface is first initialized, from the plugin location and the platform install location,
 * so the platform must be running at first use. User data lives in folders under the install
 * location's workspace directory, and bundled data lives in folders under the plugin.
 */
package com.intel.graphics.ced;

import com.intel.graphics.GraphicsPlugin;

import java.io.File;

import org.eclipse.core.runtime.Platform;

/**
 * This interface is used to hard code information that is used throughout the CED.
 */
public interface ICedDataIds {

	
	/**
	 * Mode enabled in configuration editor
	 */
	public static final String INSTALLATION="installation";
	public static final String PACKAGE="package";
	public static final String CONFIGURATION="configuration";
	public static final String DTD="dtd";
	public static final String DOC="documentation";
	
	public static final String FOLDER_SCHEMA="schema";
	public static final String FOLDER_DRIVER_FILES="driverFiles";
	public static final String FOLDER_DATA_FILES="dataFiles";
	public static final String PROPERTY_FILES="properties";
	public static final String FOLDER_TEMP="temp";
	public static final String FOLDER_GUIDE="Guide";
	public static final String XML_EXT=".xml";
	public static final String DEVICE_ATTRIBUTE_XML="deviceAttribute.xml";
	public static final String PLUGIN_PATH= GraphicsPlugin.getPluginURL().getPath();
	/**
	 * Ends in a separator so folder names can be appended directly: ROOT_PATH + 'package' +
	 * separator gives the package folder.
	 */
	public static final String ROOT_PATH = Platform.getInstallLocation().getURL().getPath()+"workspace"+File.separator;
	public static final String DATA_FILE_PATH = PLUGIN_PATH+FOLDER_DATA_FILES+File.separator;
	public static final String SCHEMA_PATH = PLUGIN_PATH+FOLDER_SCHEMA+File.separator;

	public static final String INSTALL_PATH = ROOT_PATH+INSTALLATION+File.separator;
	public static final String PACKAGE_PATH = ROOT_PATH+PACKAGE+File.separator;
	public static final String CONFIG_PATH = ROOT_PATH+CONFIGURATION+File.separator;
	public static final String DTD_PATH = ROOT_PATH+DTD+File.separator;
	public static final String DOC_PATH = ROOT_PATH+DOC+File.separator;

	public static final String TEMP_PATH = PLUGIN_PATH+FOLDER_TEMP+File.separator;
	public static final String GUIDE_PATH = PLUGIN_PATH+FOLDER_GUIDE+File.separator;

	public static final String CONTROLS_XML=DATA_FILE_PATH+"controls.xml";
	public static final String ATTRIBUTES_XML_PATH=DATA_FILE_PATH+ DEVICE_ATTRIBUTE_XML;
	
	/**
	 * Passed as the starting file to the New Configuration and New Package wizard actions.
	 */
	public static final String DEFAULT_CONFIG_PATH=DATA_FILE_PATH+ "defaultConfig.xml";
	public static final String DEFAULT_PKG_PATH=DATA_FILE_PATH+ "defaultPkg.xml";
	public static final String PROPS_PROPERTIES= "propertiesprops.properties";
	//util path
	public static final String bannerPath="icons/IconBanner.jpg";
	
	
}
