package com.intel.graphics.managers;

/**
 *
 * The Interface IPageKeys.
 */
public interface IPageKeys {
	/** Page name of the Chipset page */
	public static final String pageNameChipset = "ChipsetSelectionPage";
	
	/** Page name of the SDVO page */
	public static final String pageNameSDVO = "sDVO";
	
	/** Page name of the LVDS page */
	public static final String pageNameLVDS = "LVDS";
	
	/** Page name of the VBios Config page */
	public static final String pageNameVbios = "vbiosConfigPage";
	
	/** Page name of the DTD page */
	public static final String pageNameDtd = "DTDPage";

	/** The DVO settings page. */
	public String dVOSettingsPage = "DVOSettingsPage";

	/** The mode config page. */
	public String modeConfigPage = "ModeConfigPage";

	/** The package page. */
	public String packagePage = "PackagePage";

	/** The v bios page. */
	public String vbiosPage = "VBiosPage";

	/** The panel settings page. */
	public String panelSettingsPage = "PanelSettingsPage";

	/** The attributes page. */
	public String attributesPage = "AttributesPage";

	/** The linux options page. */
	public String linuxOptionsPage = "LinuxOptionsPage";

	/** The Windows options page. */
	public String windowsOptionsPage = "WindowsOptionsPage";

	/** The wince options page. */
	public String winCEOptionsPage = "WinCEOptionsPage";

	/** The windows7 options page. */
	public String windows7OptionsPage = "Windows7OptionsPage";

	/** The attr color page. */
	public String attrColorPage = "AttributeCCPage";
	
	/** The overlay color page. */
	public String overlayColorPage = "OverlayCCPage";

	/** The EFI page. */
	public String efiPage = "EFIPage";

	/** The EPOG page. */
	public String epogPage = "EPOGPage";

	/** The Frame buffer page. */
	public String fbConfigPage = "FBConfigPage";

	/** The display settings page. */
	public String displaySettingsPage = "DisplaySettingsPage";

}
