/*
 * Names the supported driver targets and builds each target's folder path under the
 * DriverFilesPlugin location, each ending in a separator so a file name can be appended directly.
 */
package com.intel.graphics.generator;

import Pre_Packaged.Drivers.DriverFilesPlugin;

import java.io.File;

public interface IDriverIDs {
	public static final String linux = "Linux";
	public static final String vbios= "VBIOS";
	public static final String winCE60 = "WINCE60";
	public static final String windows = "WINDOWS";
	public static final String efi = "EFI";
	public static final String epog = "EPOG";
	public static final String wes7 = "WES7";
	public static final String wec7 = "WEC7";
	/**
	 * Not a compile-time constant, so it is computed when the interface is first initialized, by
	 * calling DriverFilesPlugin.getPluginURL; the path fields below derive from it, while the
	 * plain names above are inlined.
	 */
	public static final String DRIVERS_PLUGIN_PATH = DriverFilesPlugin.getPluginURL().getPath();
	public static final String LINUX_DRIVERS_PATH = DRIVERS_PLUGIN_PATH + linux + File.separator; 
	public static final String WCE60_DRIVERS_PATH = DRIVERS_PLUGIN_PATH + "WCE60" + File.separator; 
	public static final String WIN_DRIVERS_PATH =DRIVERS_PLUGIN_PATH + "Windows"+ File.separator;
	public static final String WES7_DRIVERS_PATH =DRIVERS_PLUGIN_PATH + "WES7"+ File.separator;
	public static final String VBIOS_DRIVERS_PATH = DRIVERS_PLUGIN_PATH + "VBIOS"+ File.separator;
	public static final String EFI_DRIVERS_PATH = DRIVERS_PLUGIN_PATH + "EFI"+ File.separator;
	public static final String EPOG_DRIVERS_PATH = DRIVERS_PLUGIN_PATH + "EPOG"+ File.separator;
	public static final String WEC7_DRIVERS_PATH = DRIVERS_PLUGIN_PATH + "WEC7"+ File.separator;
}
