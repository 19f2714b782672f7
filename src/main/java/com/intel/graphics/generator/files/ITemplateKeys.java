/*
 * Holds the placeholder key names that the template generators look for, as string constants, so
 * every generator compares against one shared spelling. Fields of an interface are implicitly
 * public, static and final, so any implementing class can use them without a qualifier.
 */
package com.intel.graphics.generator.files;

public interface ITemplateKeys {
	String IF_EDID_AVAILABLE = "IF_EDID_AVAILABLE";
	String QUICK_BOOT = "QUICK_BOOT";
	String SS_CONFIG_INIT = "SS_CONFIG_INIT";
	String SEAMLESS = "SEAMLESS";
	String SPLASH_VIDEO = "SPLASH_VIDEO";
	String SPLASH_SCREEN = "SPLASH_SCREEN";
	String IF_EDID_NOT_AVAILABLE = "IF_EDID_NOT_AVAILABLE";
	String CHIPSET_ALL = "CHIPSET_ALL";
	String CONFIG_ID = "CONFIG_ID";
	String PORT_ID = "PORT_ID";
	String DTD_ID = "DTD_ID";
	String DTD_FLAGS = "DTD_FLAGS";
	String ATTR_ID = "ATTR_ID";
	String ATTR_VALUE = "ATTR_VALUE";
	/**
	 * The makefile generator matches this with contains rather than equals, so a template key that
	 * adds text to it, such as a trailing 1, is handled as the port driver list too.
	 */
	String PORT_DRIVERS = "PORT_DRIVERS";
	String START_INTERRUPT = "START_INTERRUPT";
	String START_CONFIG = "START_CONFIG";
	String START_PORT = "START_PORT";
	String START_SPLASH_SCREEN = "START_SPLASH_SCREEN";
	String START_SPLASH_VIDEO = "START_SPLASH_VIDEO";
	String END_PORT = "END_PORT";
	String START_DTD = "START_DTD";
	String START_TUNEAPP_DTD = "START_TUNEAPP_DTD";
	String START_ATTR = "START_ATTR";
	String START_CHIPSET_SECTION = "START_CHIPSET_SECTION";
	/**
	 * The constant name and its value differ, so templates must carry DTD_AND_ATTR_STRUCT, not
	 * START_DTD_ATTR.
	 */
	String START_DTD_ATTR = "DTD_AND_ATTR_STRUCT";
	String START_HAL_PARAMS = "START_HAL_PARAMS";
	String START_EMGD_CONFIG = "START_EMGD_CONFIG";
	String START_VARIABLE = "START_VARIABLE";
	String START_CONFIG_ARRAY = "START_CONFIG_ARRAY";
	String START_HWA = "START_HWA";
	/**
	 * Here the template text is DIH_SCREEN, not the constant's name.
	 */
	String EXTRA_SCREEN_SERVERLAYOUT = "DIH_SCREEN";
	String MORE_DIH_INFO = "DIH_INFO";
	String XINERAMA = "XINERAMA";
	String CHIPSET = "CHIPSET";
	String MODE_0 = "MODE_0";
	String MODE_1 = "MODE_1";
	String CLONE_DISPLAY = "CLONE_DISPLAY";
	String TWIN_DISPLAY = "TWIN_DISPLAY";
	String DEFAULT_HEIGHT = "DEFAULT_HEIGHT";
	String HZTL_SYNC_START = "HZTL_SYNC_START";
	String HZTL_BLNK_START = "HZTL_BLNK_START";
	String HZTL_SYNC_END = "HZTL_SYNC_END";
	String HZTL_BLNK_END = "HZTL_BLNK_END";
	String VERTICAL_SYNC_START = "VERTICAL_SYNC_START";
	String VERTICAL_BLNK_START = "VERTICAL_BLNK_START";
	String VERTICAL_SYNC_END = "VERTICAL_SYNC_END";
	String VERTICAL_BLNK_END = "VERTICAL_BLNK_END";
	String DTD_NUMBER = "DTD_NUMBER";
	String ATTR_NUMBER = "ATTR_NUMBER";
	String DISPLAY_FLAGS = "DISPLAY_FLAGS";
	String PARAM_PRESENT = "PARAM_PRESENT";
	/**
	 * The value has an extra DEFAULT in it, so templates must spell it CONFIG_DEFAULT_CONFIG_ID.
	 */
	String CONFIG_DEFAULT_ID = "CONFIG_DEFAULT_CONFIG_ID";
	String EXTENDED_MODE = "EXTENDED_MODE";
	String DIR_LOC_DPX = "DIR_LOC_DPX";
	String DIR_LOC_PE32 = "DIR_LOC_PE32";
	/**
	 * These three values are lower case, unlike the rest, and String comparison is case-sensitive.
	 */
	String SS_WIDTH = "ss_w";
	String SS_HEIGHT = "ss_h";
	String SS_BG_COLOR = "ss_bg_color";
	String REFRESH = "REFRESH";
}
