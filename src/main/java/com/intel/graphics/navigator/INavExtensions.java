package com.intel.graphics.navigator;

/**
 * Resource file extensions in the Navigator.
 * 
 */
public interface INavExtensions {

	/** Config extension **/
	public  String CONFIG_EXT = ".cnfg";
	
	/** DTD extension **/
	public  String DTD_EXT = ".dtd";
	
	/** Package extension **/
	public  String PKG_EXT = ".pkg";
		
	
}
