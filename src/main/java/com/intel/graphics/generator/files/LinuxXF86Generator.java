/*
 * Fills line-based Linux X server configuration templates by replacing keys with selections from
 * the loaded CedSnapshot, writing a line only when isKeyInLine reports no key left in it.
 * processMainTemplate caches the Linux option values in fields before the inherited template pass.
 * isOSSpecificKey and doOsSpecificTask handle those keys, and doOsSpecificBlock expands marker
 * lines such as the dual-head screen and info blocks. Handling display_config_mode sets the dih
 * and vext flags that later keys and blocks test, so the template must reach that key before them.
 * processPorts emits each port and calls processDTD per timing descriptor, numbering descriptors
 * through the shared dtdArray and dtdMap.
 */
package com.intel.graphics.generator.files;

import com.intel.graphics.ced.CmdLineArgs;
import com.intel.graphics.xml.ced.CedSnapshot;
import com.intel.graphics.xml.ced.PortDevices;
import com.intel.graphics.xml.ced.Selection_entry;
import com.intel.wizards.generator.KeyNPage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;

/**
 * Supplies the Linux template files and the Linux-only key and block handling for the abstract
 * generator.
 */
public class LinuxXF86Generator extends AbstractConfigGenerator
{
	private String DIH_LINE = "    Screen 1       \"Screen1\" RightOf \"Screen0\"";
	/**
	 * Appended to a DTD page's dtd_name so it can be compared with the file names held in
	 * dtdArray.
	 */
	private String DTD_SUFFIX = ".dtd";	
	/**
	 * Set to true only when display_config_mode equals DIH_VALUE; nothing in this class sets it
	 * back to false, so it stays on for later templates and configs.
	 */
	protected boolean dih = false;
    /**
     * Set when display_config_mode equals VEXT_VALUE; together with dih it lets the color-correct,
     * clone and seamless keys be written.
     */
    protected boolean vext = false;
	/**
	 * This field and the option fields below are filled by processMainTemplate from the main
	 * package; null means no selection, which usually makes doOsSpecificTask drop the line.
	 */
	private String xVideo;
	private String xVideoBlend;
	private String xVideoColorKey;
	private String swcursor;
	private String accel;
	private String shadowfb;
	private String dri;
	private String fbOverlay;
	private String overLayNoClip;
	Selection_entry[] nativeDTDs;
	private String xRefresh; 	
	/**
	 * i2c_speed value used when a port has an STM IOH ConneXt device but no speed is selected.
	 */
	private static final String DEFAULT_STM_VALUE = "400";	
	private String videoColorCorrect;
	private String dihCloneEnable;
	private String drmtoxSeamless;    
	/**
	 * Maps a 1-based position string to a DTD file name, rebuilt from dtdArray on every processDTD
	 * call to resolve DTD_ID.
	 */
	HashMap<String, String> dtdMap = new HashMap<String, String>();
	/**
	 * Distinct DTD file names in the order they were first met, across all ports and configs, so a
	 * DTD keeps the same number everywhere.
	 */
	ArrayList<String> dtdArray = new ArrayList<String>();
	
	
	public LinuxXF86Generator(File outputDir, CedSnapshot xmlPackage)
	{
		super(outputDir, xmlPackage);
	}
	
	/**
	 * Reads every cached option before delegating, because doOsSpecificTask reads only the fields,
	 * never the package, for these keys.
	 */
	public void processMainTemplate() throws MarshalException, ValidationException, FileNotFoundException, IOException
	{
		xVideo = pkg.getSingleSelectionValueByITK("lin_x_video");
		xVideoBlend = pkg.getSingleSelectionValueByITK("lin_x_video_blend");
		xVideoColorKey = pkg.getSingleSelectionValueByITK("x_video_color_key");
		swcursor = pkg.getSingleSelectionValueByITK("lin_sw_cursor");
		accel = pkg.getSingleSelectionValueByITK("lin_no_accel");
		shadowfb = pkg.getSingleSelectionValueByITK("lin_shadow_fb");
		dri = pkg.getSingleSelectionValueByITK("dri");
		fbOverlay = pkg.getSingleSelectionValueByITK("lin_framebuffer_overlay");
		xRefresh = pkg.getSingleSelectionValueByITK("lin_display_refresh");
		overLayNoClip = pkg.getSingleSelectionValueByITK("lin_overlay_noclip");		
		videoColorCorrect = pkg.getSingleSelectionValueByITK("lin_video_color_correct");
		dihCloneEnable = pkg.getSingleSelectionValueByITK("lin_dih_clone_enable");
		drmtoxSeamless = pkg.getSingleSelectionValueByITK("lin_drmtox_seamless");
		super.processMainTemplate();		
	}

	public File getMainTemplate() {
		return new File(ITemplateFilePaths.LINUX_TEMPLATE_PATH, "main_template_linux");
	}

	public File getConfigTemplate() {
		return new File(ITemplateFilePaths.LINUX_TEMPLATE_PATH, "config_template_linux");
	}

	public File getPortTemplate() {
		return new File(ITemplateFilePaths.LINUX_TEMPLATE_PATH, "port_template_linux");
	}
	
	public File getDTDTemplate() {
		return new File(ITemplateFilePaths.LINUX_TEMPLATE_PATH, "dtd_template_linux");
	}

	public File getAttributesTemplate() {
		return new File(ITemplateFilePaths.LINUX_TEMPLATE_PATH, "attr_template_linux");
	}
	
	private File getDIHTemplate() {
		return new File(ITemplateFilePaths.LINUX_TEMPLATE_PATH, "dih_template_linux");
	}
	
	private File getXinTemplate() {
		return new File(ITemplateFilePaths.LINUX_TEMPLATE_PATH, "xinerama_template_linux");
	}
	
	@Override
	public File getOutputFile() {
		// The output is named after the gen_package_name selection with a ".x" extension, e.g.
		// "board1" gives "board1.x" in outputDir.
		return new File(outputDir, pkg.getSingleSelectionValueByITK("gen_package_name") + ".x");
	}
	
	@Override
	public File getSplashScreenTemplate() {
		return new File(ITemplateFilePaths.LINUX_TEMPLATE_PATH, "splash_screen_template_linux");
	}
	
	/**
	 * Every key listed here has a branch in doOsSpecificTask; a key added here without one falls
	 * to its final else and its line is silently dropped.
	 */
	protected boolean isOSSpecificKey(String key)
	{
		if (key.equals("lin_no_accel"))
			return true;
		else if (key.equals("lin_shadow_fb"))
			return true;
		else if (key.equals("lin_sw_cursor"))
			return true;
		else if (key.equals("lin_x_video"))
			return true;
		else if (key.equals("lin_x_video_blend"))
			return true;
		else if (key.equals("x_video_color_key"))
			return true;	
		else if (key.equals("dri"))
			return true;
		else if (key.equals("lin_framebuffer_overlay"))
			return true;
		else if (key.equals("lin_display_refresh"))
			return true;	
		else if (key.equals("display_config_mode"))
			return true;
		else if (key.equals("lin_overlay_noclip"))
			return true;
		else if (key.equals("lin_video_color_correct"))
			return true;
		else if (key.equals("lin_dih_clone_enable"))
			return true;
		else if (key.equals("lin_drmtox_seamless"))
			return true;
		return false;
	}
	
	/**
	 * Resolves one Linux-only key on a template line and writes the substituted line, or writes
	 * nothing when the option is unset. The line is local, so the caller's copy is not updated.
	 */
	protected void doOsSpecificTask(String key, Selection_entry[] entry, String line)
	{
		String value="";
		if (key.equals("lin_x_video"))
		{
			// An unset option skips the whole template line rather than writing it with an empty
			// value; the same holds for the simple keys below.
			if (xVideo == null)
				return;
			value = xVideo;
		} else if (key.equals("lin_x_video_blend"))
		{
			if (xVideoBlend == null)
				return;
			value = xVideoBlend;
		} else if (key.equals("x_video_color_key"))
		{
			if (xVideoColorKey == null)
				return;
			value = xVideoColorKey;
			
		} else if (key.equals("lin_sw_cursor"))
		{
			if (swcursor == null)
				return;
			value = swcursor;
		}else if (key.equals("lin_no_accel"))
		{
			if (accel == null)
				return;
			value = accel;
		}else if (key.equals("lin_shadow_fb"))
		{
			if (shadowfb == null)
				return;
			value = shadowfb;
		}else if (key.equals("lin_framebuffer_overlay"))
		{
			if(fbOverlay == null)
				return;
			value = fbOverlay;
		}else if(key.equals("dri"))
		{
			if(dri == null)
				return;
			value = dri;
		}else if(key.equals("lin_display_refresh"))
		{
			if(xRefresh == null)
				return;
			value = xRefresh;
		} else if(key.equals("lin_overlay_noclip")) {
			// Unlike the simple options, overlay no-clip is always written, defaulting to "0".
			if(overLayNoClip == null)
			{
				value = "0";
			}
			else
			{
				value = overLayNoClip;
			}
		}else if(key.equals("lin_video_color_correct")){
			// Written only in extended or dual-head mode, defaulting to "0"; otherwise the line is
			// dropped.
			if(vext || dih){
				if(videoColorCorrect == null){
					value = "0";
				}
				else{
					value = videoColorCorrect;
				}
			}
			else return;
		}else if(key.equals("lin_dih_clone_enable")){
			if(vext || dih){
				if(dihCloneEnable == null){
					value = "0";
				}
				else{
					value = dihCloneEnable;
				}
			}
			else return;
		}else if (key.equals("display_config_mode")) {
			// entry must be non-null with at least one element. Besides substituting the value,
			// this is where the dih and vext flags get set.
			value = entry[0].getEntry_value();
			// Extended mode is written out as clone, e.g. a VEXT_VALUE selection puts CLONE_VALUE
			// in the line and sets vext.
			if (value.equals(VEXT_VALUE)){
				value = CLONE_VALUE;
				vext = true;
			}
			if (value.equals(DIH_VALUE))
				dih = true;
		} else if(key.equals("lin_drmtox_seamless"))
		{
				// The stored option value is not substituted; either vext or any non-null
				// selection writes "1", and otherwise the line is dropped.
				if(vext || drmtoxSeamless != null){
					value = "1";
				}
				else{
					return;
				}
		}
		else
		{
			return;
		}
		String newLine = replaceKeyInLine(key, value, line);	
		// The line is written only if isKeyInLine finds no other key still left in it.
		if(isKeyInLine(newLine) == false)
			writeLine(newLine);
		
		return;
	}
	
	protected void doOsSpecificBlock(String newLine) throws MarshalException, ValidationException, IOException, FileNotFoundException
	{
		String line = null;
		Selection_entry[] values = null;
		if (newLine.equals("@DIH_SCREEN"))
		{
			if (dih)
			{
				writeLine(DIH_LINE);
			}
			return;
		} else if (newLine.equals("@DIH_INFO"))
		{
			if (dih)
			{
				// The dual-head template is processed line by line: PackagePage keys come from the
				// main package, and other markers are handled inline below.
				BufferedReader input = new BufferedReader(new FileReader(this.getDIHTemplate()));
				String key = null;			    
				while ((line = input.readLine()) != null)
				{
					KeyNPage[] keyPages = getKeyFromLine(line, "PackagePage");
					if (keyPages != null && keyPages.length>0)
					{
						for (int i=0; i<keyPages.length;i++)
						{
							key = keyPages[i].getKey();
							values = pkg.getSelectionEntryByUniqueID(key, keyPages[i].getPage());
							if (isOSSpecificKey(key))
							{
								doOsSpecificTask(key, values, line);
							}
							else if (values != null)
							{
								// default_configuration is passed to writeDefaultConfig instead of
								// plain substitution.
								if (!key.equals("default_configuration"))
								{
									for (int j=0;j<values.length;j++)
									{
										line = replaceKeyInLine(key, values[j].getEntry_value(), line);
										if(isKeyInLine(line) == false)
											writeLine(line);
									}
								} else
								{

									writeDefaultConfig(line, key, values);
								}
							}
						}
					} else
					{
						
						// For each configuration label, loads that configuration's snapshot and
						// emits its config block only if it is itself in dual-head mode.
						// configuration_labels must be present, since its length is read directly.
						if (line.contains("@START_CONFIG"))
						{
							Selection_entry[] configEntry = pkg.getSelectionEntryByITK("configuration_labels");
							multiconfig = multiplatform(configEntry);
							File configFile = null;
							String value_id = null;
							CedSnapshot configPackage = null;
							Reader reader = null;
							for(int i=0;i<configEntry.length;i++){								
								configFile = new File(configPath, configEntry[i].getEntry_name());
								// A label whose file is missing under configPath is skipped
								// without output.
								if (configFile.exists())
								{
									reader = new FileReader(configFile);
									configPackage = (CedSnapshot) Unmarshaller.unmarshal(CedSnapshot.class, reader);
									reader.close();
									// configChipset must be set before processDIHConfig, which
									// substitutes it for CHIPSET_ALL. In a multi-config package it
									// comes from getChipset on the entry value; otherwise it is
									// "ALL".
									if(multiconfig){
										value_id = configEntry[i].getEntry_value();
										configChipset = getChipset(value_id);
									}
									else
									{
										configChipset = "ALL";
									}
									String displayConfigMode = configPackage.getSingleSelectionValueByITK("display_config_mode");
									if(DIH_VALUE.equals(displayConfigMode))
										processDIHConfig(configEntry[i].getEntry_id(), configPackage);
								}
							}
						} else if(line.contains("@XINERAMA"))
						{
							// The Xinerama template is copied verbatim only when no xinerama
							// selection exists; no keys are replaced in it.
							if(pkg.getSingleSelectionValueByITK("xinerama") == null)
							{
								BufferedReader xineramaReader = new BufferedReader(new FileReader(this.getXinTemplate()));
								String in;
								while((in = xineramaReader.readLine()) != null)
								{
									writeLine(in);
								}								
							}
						}
						else if (line.contains("@"))
						{
							// Any other marker line is handled again as a block, so nested custom
							// markers expand recursively.
							//this is for custom blocks
							this.doOsSpecificBlock(line.trim());
						}	
						else if(isKeyInLine(line) == false)
							writeLine(line);
					}
				}
				input.close();
				return;
			}
		}
	}
	
	/**
	 * Writes one configuration block of the config template for a dual-head configuration, taking
	 * values from configPkg and the configChipset set by the caller. Port and splash-screen
	 * sections are left out.
	 */
	private void processDIHConfig(String configID, CedSnapshot configPkg) throws FileNotFoundException, IOException
	{
		BufferedReader configTemplateReader = new BufferedReader(new FileReader(this.getConfigTemplate()));
		KeyNPage[] keyPages = null;
		String line, key, newLine;
		Selection_entry[] values = null;
		while ((line = configTemplateReader.readLine()) != null)
		{
			keyPages = getKeyFromLine(line, "ChipsetSelectionPage");
			if (keyPages != null && keyPages.length>0)
			{
				for (int i=0; i<keyPages.length;i++)
				{
					key = keyPages[i].getKey();
					values = configPkg.getSelectionEntryByUniqueID(key, keyPages[i].getPage());
					// CONFIG_ID and CHIPSET_ALL are replaced on every key pass, so they are
					// resolved whichever key the line also carries.
					if (isKeyInLine("CONFIG_ID", line, "ChipsetSelectionPage"))
					{
						newLine = replaceKeyInLine("CONFIG_ID", configID, line);
						line = newLine;
					}
					if(isKeyInLine("CHIPSET_ALL", line, "ChipsetSelectionPage")){						
						newLine = replaceKeyInLine("CHIPSET_ALL", this.configChipset, line);
						line = newLine;
					}					
					if (key.equals("port_display"))
					{
						if (values != null && values.length>0)
						{
							//create port order
							newLine = replaceKeyInLine(key, createPortOrder(values), line);
							line = newLine;
							if(isKeyInLine(newLine) == false)
								writeLine(newLine);
						}
					} 
					else if(key.equals("ref_frequency"))
					{
						String value = configPkg.getSingleSelectionValueByITK("ref_frequency");
						if(value != null)
						{
							// ref_frequency and tune_app_wa are substituted only when
							// CmdLineArgs.isTCB0() is true; otherwise the key stays and the
							// isKeyInLine check drops the line.
							if(CmdLineArgs.isTCB0())
								line = replaceKeyInLine(key, value, line);
						}
						if(isKeyInLine(line) == false)
							writeLine(line);
					}			
					else if(key.equals("tune_app_wa"))
					{
						String value = configPkg.getSingleSelectionValueByITK("tune_app_wa");
						if(value != null)
						{
							if(CmdLineArgs.isTCB0())
								line = replaceKeyInLine(key, value, line);
						}
						if(isKeyInLine(line) == false)
							writeLine(line);
					}
					else if (key.startsWith("overlay_gamma_correction")) {
						if (values != null) {
							// Any key starting with overlay_gamma_correction uses only the first
							// entry, converted by processOverlayGamma.
							String correction = processOverlayGamma(values[0].getEntry_value());
							newLine = replaceKeyInLine(key, correction, line);
							line = newLine;
							if(isKeyInLine(newLine) == false)
								writeLine(newLine);
						}
					}
					else if (key.equals("overlay_brightness_correction")) {
						if (values != null) {
							String correction = processBrightContrast(values[0].getEntry_value(), false);
							newLine = replaceKeyInLine(key, correction, line);
							line = newLine;
							if(isKeyInLine(newLine) == false)
								writeLine(newLine);
						}
					}										
					else if (key.equals("overlay_contrast_correction")) {
						if (values != null) {
							String correction = processBrightContrast(values[0].getEntry_value(), false);
							newLine = replaceKeyInLine(key, correction, line);
							line = newLine;
							if(isKeyInLine(newLine) == false)
								writeLine(newLine);
						}
					}
					else if (key.equals("overlay_saturation_correction")) {
						if (values != null) {
							String correction = processBrightContrast(values[0].getEntry_value(), false);
							newLine = replaceKeyInLine(key, correction, line);
							line = newLine;
							if(isKeyInLine(newLine) == false)
								writeLine(newLine);
						}
					}
					else if (key.equals("overlay_hue_correction")) {
						// Hue is written only for the Atom_E6xx chipset. configPkg must have a
						// platform_chipset selection, or equals is called on null.
						if(configPkg.getSingleSelectionValueByITK("platform_chipset").equals("Atom_E6xx")){
							if (values != null) {
								String correction = processBrightContrast(values[0].getEntry_value(), false);
								newLine = replaceKeyInLine(key, correction, line);
								line = newLine;
								if(isKeyInLine(newLine) == false)
									writeLine(newLine);
							}
						}
					}
					else if (this.isOSSpecificKey(key))
					{
						// doOsSpecificTask uses the option fields cached from the main package,
						// not configPkg, so those keys get the main package's values here.
						this.doOsSpecificTask(key, values, line);
					}
					else
					{
						if (values != null)
						{
							for (int j=0;j<values.length;j++)
							{
								line = replaceKeyInLine(key, values[j].getEntry_value(), line);
								if(isKeyInLine(line) == false)
									writeLine(line);
							}
						} else
						{
							if(isKeyInLine(line) == false)
							{
								writeLine(line);
								// Pushing i past the end stops the key loop, so a line already
								// written is not written again for its remaining keys.
								i = keyPages.length + 1;
							}
						}
					}
				}
			} else
			{
				// Dual-head configurations emit no port or splash-screen sections, so these
				// markers produce no output.
				if (line.contains("@START_PORT"))
				{
					//no port for this configuration for dih
				} else if (line.contains("@START_SPLASH_SCREEN"))
				{
					//no splash screen for this configuration for dih
				}
				else
				{
					if(isKeyInLine(line) == false)
					{
						writeLine(line);
					}
				}
			}
		}

		configTemplateReader.close();		
		return;
	}
	
	/**
	 * Writes the DTD template once for one descriptor file, loaded by unmarshalling path +
	 * dtdFile. The ID keys come from the arguments, and the other keys come from the DTD page.
	 */
	protected void processDTD(String dtdAttrID, String path, String dtdFile, String configID, String portID, String dtdValue) throws MarshalException, ValidationException, IOException, FileNotFoundException
	{
		BufferedReader inputFile = new BufferedReader(new FileReader(this.getDTDTemplate()));
		Reader reader = new FileReader(path + dtdFile);
		CedSnapshot dtdPage = (CedSnapshot) Unmarshaller.unmarshal(CedSnapshot.class, reader);
		reader.close();
		String line=null, keyValue;
		KeyNPage[] keyPages;
		String key=null;		
		// e.g. dtdArray ["a.dtd", "b.dtd"] gives {"1"->"a.dtd", "2"->"b.dtd"}; because dtdArray
		// only grows, earlier entries are rewritten with the same values.
		for(int i=0;i<dtdArray.size();i++)
		{
			dtdMap.put(Integer.toString(i+1), dtdArray.get(i));
		}

		while ((line = inputFile.readLine()) != null)
		{
			keyPages = getKeyFromLine(line, "DTDPage");
			if (keyPages != null && keyPages.length>0)
			{ 	
				for (int i=0; i<keyPages.length; i++)
				{
					key = keyPages[i].getKey();
					keyValue = null;
					if (key.equals("CHIPSET_ALL"))
					{
						keyValue = this.configChipset;					
					} else if (key.equals("CONFIG_ID"))
					{						
						keyValue = configID;
					} else if (key.equals("PORT_ID"))
					{						
						keyValue = portID;
					} else if (key.equals("DTD_ID"))
					{
						// The DTD is matched by its dtd_name plus ".dtd", not by the file name
						// passed in. If nothing matches, keyValue stays null.
						for (String tmpKey : dtdMap.keySet()) {
							if(dtdMap.get(tmpKey).equals(dtdPage.getSingleSelectionValueByITK("dtd_name") + this.DTD_SUFFIX))
									keyValue = tmpKey;
						}
					}else if (key.equals("DTD_FLAGS"))
					{		
						// The native-DTD selection counts only for the descriptor it names; for
						// any other file it is cleared, so only that DTD's flags are built with
						// it.
						if(dtdValue != null)
						{
							if(!dtdValue.equals(dtdFile))
								dtdValue = null;
						}
						keyValue = computeDTDFlags(dtdValue, dtdPage.getSingleSelectionValueByITK("interlaced_display"), dtdPage.getSingleSelectionValueByITK("vsync_polarity"), dtdPage.getSingleSelectionValueByITK("hsync_polarity"), dtdPage.getSingleSelectionValueByITK("bsync_polarity"));
					}
					else
					{
						// Any other key is read directly from the DTD page by its own name and may
						// be null.
						keyValue = dtdPage.getSingleSelectionValueByITK(key);
					}
					line = replaceKeyInLine(keyPages[i].getKey(), keyValue, line);
				}
			}
			// Unlike the config and port loops, the line is written once after all its keys are
			// replaced, and lines without keys pass through this same check.
			if(isKeyInLine(line) == false)
				writeLine(line);			
		}
		inputFile.close();
		return;
	}
	
	protected void processPorts(String configID, CedSnapshot configPkg, Selection_entry portPage, String multiDVODetect) throws FileNotFoundException, IOException, MarshalException, ValidationException
	{
		// extraAttributes is per port, so it is cleared before this port's attributes are
		// collected at @START_ATTR.
		extraAttributes.removeAllElements();		
		String[] attrs = {"dual_single", "bit_depth", "upscaling", "fixed_resolution"};
		BufferedReader portTemplateReader = new BufferedReader(new FileReader(this.getPortTemplate()));
		String pageID = portPage.getEntry_name();
		Selection_entry[] ports = configPkg.getSelectionEntryByUniqueID("port_device_list", pageID);
		boolean stmExist = false;		
		if (ports != null)
		{
			String driverName = null;
			String deviceName = null;
			for (int i=0; i< ports.length; i++ )
			{
				driverName = ports[i].getEntry_value();
				deviceName = ports[i].getEntry_name();
				if (driverName != null)
				{
					// Driver names are collected once each into portDrivers, with "None" recorded
					// as "analog".
					if (!portDrivers.contains(driverName)  )
					{
						//this display driver is not null
						if (driverName.equals("None"))
						{
							driverName = "analog";
						}
						portDrivers.add(driverName);
					}
				}
				if(deviceName != null)
				{
					// The device name is compared ignoring case, including the literal asterisk.
					if(deviceName.equalsIgnoreCase("STM* IOH ConneXt")){
						stmExist = true;
					}
				}
			}
		}
		String line, newLine;
		KeyNPage[] keyPages;
		Selection_entry[] values;
		String key = null;
		String value = null;
		int count, j;
		while ((line = portTemplateReader.readLine()) != null)
		{
			keyPages = getKeyFromLine(line, pageID);
			if (keyPages != null && keyPages.length>0)
			{
				for (int i=0; i< keyPages.length; i++)
				{
					key = keyPages[i].getKey();
					if (key.equals("IF_EDID_AVAILABLE"))
					{
						// The EDID fallback keys are built from several per-page selections by
						// processEDIDAvailable and processEDIDNotAvailable.
						value = processEDIDAvailable(configPkg.getSingleSelectionValueByUniqueIdentifier("if_edid_std_timing", pageID), configPkg.getSingleSelectionValueByUniqueIdentifier("if_edid_edid_data", pageID), configPkg.getSingleSelectionValueByUniqueIdentifier("if_edid_user_dtd", pageID));
						newLine = replaceKeyInLine("IF_EDID_AVAILABLE", value, line);
						line = newLine;
						if(isKeyInLine(newLine) == false)
							writeLine(newLine);
					}
					else if (key.equals("IF_EDID_NOT_AVAILABLE"))
					{
						value = processEDIDNotAvailable(configPkg.getSingleSelectionValueByUniqueIdentifier("if_not_edid_std_timing", pageID), configPkg.getSingleSelectionValueByUniqueIdentifier("if_not_edid_user_dtd", pageID));
						
						newLine = replaceKeyInLine("IF_EDID_NOT_AVAILABLE", value, line);
						line = newLine;
						if(isKeyInLine(newLine) == false)
							writeLine(newLine);
					}
					else if (key.equals("i2c_speed"))
					{
						value = configPkg.getSingleSelectionValueByUniqueIdentifier(key, pageID); 
						// With an STM device and no selection the default "400" is written; with
						// neither the line is dropped. This branch writes without the isKeyInLine
						// check.
						if(stmExist && value == null){
							newLine = replaceKeyInLine(key, DEFAULT_STM_VALUE, line);
							writeLine(newLine);							
						}
						else if(value != null){
							newLine = replaceKeyInLine(key, value, line);
							writeLine(newLine);
						}
					}
					else if (key.equals("disable_reading_edid")){
						value = configPkg.getSingleSelectionValueByUniqueIdentifier("disable_reading_edid", pageID);
						// disable_reading_edid and win_centeroff are always written, defaulting to
						// "0".
						if (value == null)
						{
							value = "0";
						}
						
						newLine = replaceKeyInLine("disable_reading_edid", value, line);
						line = newLine;
						if(isKeyInLine(newLine) == false)
							writeLine(newLine);					}						
					else if (key.equals("multi_dvo_detect")){
						// multi_dvo_detect is written only when the caller passes a value.
						if (multiDVODetect != null)	{
							newLine = replaceKeyInLine("multi_dvo_detect", multiDVODetect, line);
							line = newLine;
							if(isKeyInLine(newLine) == false)
								writeLine(newLine);	
						} 
					}								
					else if (key.equals("win_centeroff")){
						value = configPkg.getSingleSelectionValueByUniqueIdentifier("win_centeroff", pageID);
						if (value == null)
						{
							value = "0";
						}
						
						newLine = replaceKeyInLine("win_centeroff", value, line);
						line = newLine;
						if(isKeyInLine(newLine) == false)
							writeLine(newLine);					
						
					}
					else					
					{			
						// The ID keys are replaced before the generic lookup, so a line mixing an
						// ID with another key is written fully resolved.
						if(isKeyInLine("CHIPSET_ALL", line, pageID))
						{							
							newLine = replaceKeyInLine("CHIPSET_ALL", this.configChipset, line);
							line = newLine;
						}						
						if(isKeyInLine("CONFIG_ID", line, pageID))
						{						
							
							newLine = replaceKeyInLine("CONFIG_ID", configID, line);
							line = newLine;
						}
						if(isKeyInLine("PORT_ID", line, pageID))
						{						
							newLine = replaceKeyInLine("PORT_ID", portPage.getEntry_value(), line);
							line = newLine;
						}						
						// The lookup uses the page recorded with the key rather than pageID.
						values = configPkg.getSelectionEntryByUniqueID(key, keyPages[i].getPage());
						if (this.isOSSpecificKey(key))
						{
							this.doOsSpecificTask(key, values, line);
						}
						else	
						{
							if (values != null)
							{
								for (j=0;j<values.length;j++)
								{
									newLine = replaceKeyInLine(keyPages[i].getKey(), values[j].getEntry_value(), line);
									line = newLine;
									if(isKeyInLine(newLine) == false)
										writeLine(newLine);
								}
							} else
							{
								if(isKeyInLine(line) == false)
								{
									writeLine(line);
									i = keyPages.length + 1;
								}
							}
						}
					}
				}
			} else
			{
				if (line.contains("@START_DTD"))
				{		
					// Each descriptor of the port gets its own DTD block, and the native_dtd_combo
					// selection is passed on for the DTD_FLAGS check.
					Selection_entry[] dtdEntries = configPkg.getSelectionEntryByUniqueID("display_timing_desc_group", pageID);
					String dtdValue = configPkg.getSingleSelectionValueByUniqueIdentifier("native_dtd_combo", pageID);					
					if (dtdEntries != null) 
					{						
						for (int loop=0; loop<dtdEntries.length; loop++)
						{
							String dtdName = dtdEntries[loop].getEntry_value();
							// Registering the name before processDTD runs ensures its DTD_ID
							// lookup finds an entry.
							if(!dtdArray.contains(dtdName))
								dtdArray.add(dtdEntries[loop].getEntry_value());
							processDTD(Integer.toString(loop+1), this.dtdPath, dtdEntries[loop].getEntry_value(), configID, portPage.getEntry_value(), dtdValue);
						}
					}
				}
				else if (line.contains("@START_ATTR"))
				{
					String portID = portPage.getEntry_value();
					count = attrs.length;
					//do attributes here
					for (j=0; j<count; j++)
					{
						values = configPkg.getSelectionEntryByUniqueID(attrs[j], pageID);
						String attributeValue = null;
						if (values != null)
						{
							// dual_single, upscaling and fixed_resolution use the first entry's
							// id; bit_depth uses its name.
							if(attrs[j].equals("dual_single") || attrs[j].equals("upscaling") || attrs[j].equals("fixed_resolution")){
								attributeValue = values[0].getEntry_id();
							}
							else
							{
								attributeValue = values[0].getEntry_name();
							}
							// The first entry is rewritten so its name holds the old value and its
							// value holds the chosen id or name, then queued for
							// processAttributes.
							values[0].setEntry_name(values[0].getEntry_value());
							values[0].setEntry_value(attributeValue);	
							extraAttributes.add(values[0]);
						}
					}
					// The gamma, brightness and contrast attributes each combine the r, g and b
					// selections, and are queued only when a non-null entry results.
					Selection_entry gammaAttr = processGammaAttr(configPkg.getSelection("gamma_correctionr", pageID), configPkg.getSelection("gamma_correctiong", pageID), configPkg.getSelection("gamma_correctionb", pageID));
					if(gammaAttr != null)
						extraAttributes.add(gammaAttr);
					Selection_entry brightCorr = processBrightContrastAttr(configPkg.getSelection("brightness_correctionr", pageID), configPkg.getSelection("brightness_correctiong", pageID), configPkg.getSelection("brightness_correctionb", pageID), true);
					if(brightCorr != null)
						extraAttributes.add(brightCorr);
					Selection_entry contrastCorr = processBrightContrastAttr(configPkg.getSelection("contrast_correctionr", pageID), configPkg.getSelection("contrast_correctiong", pageID), configPkg.getSelection("contrast_correctionb", pageID), false);
					if(contrastCorr != null)
						extraAttributes.add(contrastCorr);
					PortDevices portDevices = configPkg.getPortDevices();
					// The port device list is read again for processAttributes, which receives the
					// collected extraAttributes through the shared field.
					ports = configPkg.getSelectionEntryByUniqueID("port_device_list", pageID);
					processAttributes(portDevices, configID, portID, pageID, ports);
				}
				else
				{
					if(isKeyInLine(line) == false)
						writeLine(line);
				}
			}
		}
		portTemplateReader.close();
	}
	
}
