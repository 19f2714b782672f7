/*
 * Command ID strings shared by the plug-in's actions. Each action passes one of them to both setId
 * and setActionDefinitionId, which ties it to the command and that command's key bindings. Among
 * the shown actions, CMD_LAUNCH_CONFIG, CMD_LAUNCH_DTD, CMD_LAUNCH_PACKAGE and
 * CMD_GENERATE_INSTALLATION are used this way.
 */
package com.intel.graphics.actions;

/**
 * Holds the IDs of all commands used by the CED Plug-In's
 * menu's, etc.
 *
 */
public interface ICedCommandIds {
	public static final String CMD_OPEN = "graphics.open";
	/**
	 * Used by InstallAction, which runs package generation on the navigator's selection.
	 */
	public static final String CMD_GENERATE_INSTALLATION = "graphics.generateInstallation";
	/**
	 * Changing a value here also changes the ID that every action using the constant registers
	 * under.
	 */
	public static final String CMD_LAUNCH_CONFIG = "graphics.configWizardLaunch";
	public static final String CMD_LAUNCH_PACKAGE = "graphics.packageWizardLaunch";
	public static final String CMD_LAUNCH_DTD = "graphics.dtdWizardLaunch";
	public static final String CMD_LAUNCH_PANEL_SETTING = "graphics.panelSettingWizardLaunch";
	public static final String CMD_LAUNCH_ATTRIBUTE_SETTING = "graphics.attributeWizardLaunch";
	public static final String CMD_LAUNCH_COLOR_OVERLAY_SETTING = "graphics.colorOverlayWizardLaunch";
	public static final String CMD_LAUNCH_COLOR_ATTRIBUTE_SETTING = "graphics.colorAttributeWizardLaunch";
	public static final String CMD_LAUNCH_DVO = "graphics.dvoSettingWizardLaunch";
	public static final String CMD_LAUNCH_OS_MODE = "graphics.osModeWizardLaunch";
	public static final String CMD_LAUNCH_LINUX = "graphics.linuxOptionsLaunch";
	public static final String CMD_LAUNCH_WINCE = "graphics.winCEOptionsLaunch";
	public static final String CMD_LAUNCH_WINDOWS = "graphics.winOptionsLaunch";
	public static final String CMD_LAUNCH_WES7DISP = "graphics.wes7DISPLaunch";
	public static final String CMD_LAUNCH_WINDOWS7 = "graphics.win7OptionsLaunch";
	public static final String CMD_LAUNCH_GENERAL_WEC7 = "graphics.generalWec7SettingLaunch";
	public static final String CMD_LAUNCH_GENERAL_WINCE60 = "graphics.generalWince60SettingLaunch";
}
