/*
 * Builds the Windows 7 driver INF file, igdlh32.inf in the output directory, by expanding text
 * templates against a package CedSnapshot and per-configuration CED files. processMainTemplate
 * walks the main template and, at the chipset marker, runs processMainChipsetTemplate once for
 * US15 configurations and once for Atom_E6xx ones. That method loads each configuration file and
 * hands it to processConfig, which calls processPorts per port device; processPorts emits DTD
 * blocks through the inherited processDTD and the local processPanningDTD. Templates are read line
 * by line and markers expand nested templates in place, so output order follows template order.
 * State passed between these levels lives in inherited fields such as configChipset, portDrivers
 * and extraAttributes, plus dtdArray here.
 */
package com.intel.graphics.generator.files;

import com.intel.graphics.xml.ced.CedSnapshot;
import com.intel.graphics.xml.ced.Selection_entry;
import com.intel.wizards.generator.KeyNPage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;

public class Windows7InfGenerator extends AbstractConfigGenerator
{
	/**
	 * Fallback refresh, height and width, used by processMainChipsetTemplate only when a
	 * configuration is in DIH mode and the package has no entry for the framebuffer key.
	 */
	private static final String DEFAULT_REFRESH = "60";

	private static final String DEFAULT_HEIGHT = "480";

	private static final String DEFAULT_WIDTH = "640";

	private static final String ATTACH_TO_DESKTOP="1";
	
	/**
	 * Substituted for the win_dxvaoptions key in processConfig when the package has no
	 * win_dxvaoptions selection.
	 */
	private static final String DEFAULT_DXVAOPTIONS="1";

	
	/**
	 * Written as the DTD_FLAGS value by processPanningDTD when either the EDID or the non-EDID
	 * panning mode is set for the port.
	 */
	private static final String PANNING_MODE_VALUE = "0x100000";
	
	/**
	 * Ids handed out to DTD and panning entries; as an instance field it keeps growing across
	 * every port and configuration this generator processes.
	 */
	private ArrayList<Integer> dtdArray = new ArrayList<Integer>();

	/**
	 * Creates an instance.
	 * 
	 * @param outputDir
	 * @param pkg
	 */
	public Windows7InfGenerator(File outputDir, CedSnapshot pkg)
	{
		// Template walking happens later in processMainTemplate; the methods below read the values
		// passed here as outputDir and pkg.
		super(outputDir, pkg);
	}

	/**
	 * Configuration labels are grouped by chipset first, because the chipset section marker
	 * expands into one block per chipset that has at least one configuration; labels whose chipset
	 * is neither US15 nor Atom_E6xx produce no block.
	 */
	@Override
	protected void processMainTemplate() throws MarshalException,
			ValidationException, IOException, FileNotFoundException
	{
		ArrayList<Selection_entry>	plbConfigs = new ArrayList<Selection_entry>();
		ArrayList<Selection_entry>	tncConfigs = new ArrayList<Selection_entry>();
		
		Selection_entry[] configurations=pkg.getSelectionEntryByITK("configuration_labels");
		for (int i =0;i<configurations.length;i++)
		{
			if(getChipset(configurations[i].getEntry_value()).equals("US15"))
				plbConfigs.add(configurations[i]);
			if(getChipset(configurations[i].getEntry_value()).equals("Atom_E6xx"))
				tncConfigs.add(configurations[i]);
		}
			
		
		BufferedReader template = new BufferedReader(new FileReader(getMainTemplate()));
		String line;
		KeyNPage[] packagePageKeys;
		while ((line = template.readLine()) != null)
		{

			// A line with PackagePage keys is filled from package selections and written after an
			// entry substitution only once no key remains; nothing is written for a key with no
			// package entries.
			packagePageKeys = getKeyFromLine(line, "PackagePage");
			if (packagePageKeys != null
					&& packagePageKeys.length > 0)
			{
				for (int i = 0; i < packagePageKeys.length; i++)
				{
					KeyNPage keypage = packagePageKeys[i];
					Selection_entry[] entries = pkg
							.getSelectionEntryByUniqueID(keypage.getKey(), keypage.getPage());
					if (entries != null)
					{
						for (int j = 0; j < entries.length; j++)
						{
							line = replaceKeyInLine(keypage.getKey(), entries[j]
									.getEntry_value(), line);
							if (!isKeyInLine(line))
								writeLine(line);
						}
					}
				}

			}
			else if (line.contains("@START_CHIPSET_SECTION"))
			{
				// The US15 (plb) block is emitted before the Atom_E6xx (tnc) block, and the marker
				// line itself is not copied to the output.
				if (plbConfigs.size() > 0)
				{
					processMainChipsetTemplate("plb",plbConfigs);

				}
				if (tncConfigs.size() > 0)
				{
					processMainChipsetTemplate("tnc", tncConfigs);
				}
			}
			else
			{
				// Plain lines are copied; a line still carrying an unresolved key is dropped.
				if (!isKeyInLine(line))
					writeLine(line);
			}
		}
		template.close();
	}

	/**
	 * Expands the chipset template once for the given short chipset tag, plb or tnc, using only
	 * that chipset's configuration labels.
	 */
	private void processMainChipsetTemplate(String chipset,ArrayList<Selection_entry> chipsetConfigs) throws IOException, MarshalException, ValidationException
	{
		// Starts at 0 and becomes 1 only while the @START_CONFIG section is processed, so
		// EXTENDED_MODE and the DIH framebuffer defaults take effect only on template lines that
		// come after that marker.
		int isDIHMode = 0;
		if (chipsetConfigs.size() > 0)
		{
			BufferedReader template = new BufferedReader(new FileReader(getMainChipsetTemplate()));
			String line;
			KeyNPage[] packagePageKeys;
			while ((line = template.readLine()) != null)
			{

				packagePageKeys = getKeyFromLine(line, "PackagePage");
				if (packagePageKeys != null
						&& packagePageKeys.length > 0)
				{
					for (int i = 0; i < packagePageKeys.length; i++)
					{
						KeyNPage keypage = packagePageKeys[i];
						String key = keypage.getKey();

						Selection_entry[] entries;
						// CHIPSET becomes the short tag passed in, plb or tnc.
						if (keypage.getKey().equals("CHIPSET"))
						{

							line = replaceKeyInLine(keypage.getKey(),
									chipset, line);
							if (!isKeyInLine(line))
								writeLine(line);
						}
						if (keypage.getKey().equals("PORT_DRIVERS"))
						{
							// When processPortDrivers returns null the key stays in the line, so
							// it is not written here.
							String portDriverString = processPortDrivers();
							if(portDriverString!=null)
							{
								line = replaceKeyInLine(keypage.getKey(),
										portDriverString,
										line);
								if (!isKeyInLine(line))
									writeLine(line);
							}
						}	
						if (keypage.getKey().equals("EXTENDED_MODE"))
						{

							if(isDIHMode== 1)
							{
								line = replaceKeyInLine(keypage.getKey(),"1",line);
								if (!isKeyInLine(line))
									writeLine(line);
							}
						}
						
						// wes7_hwa falls back to 0 when the package has no value; every other key,
						// including CHIPSET, PORT_DRIVERS and EXTENDED_MODE handled above, also
						// goes through the package lookup in the else branch.
						if (keypage.getKey().equals("wes7_hwa"))
						{
							String	wes7_hwa = pkg.getSingleSelectionValueByUniqueIdentifier("wes7_hwa", "PackagePage");
							if(wes7_hwa!=null)
							{
								line = replaceKeyInLine(keypage.getKey(),wes7_hwa,line);
							}
							else
							{
								line = replaceKeyInLine(key, "0", line);
							}
							if (!isKeyInLine(line))
								writeLine(line);
						}
						else
						{
							
						entries = pkg
								.getSelectionEntryByUniqueID(key, keypage.getPage());

						if (entries != null)
						{
							// default_configuration is handed to writeDefaultConfig with all its
							// entries instead of one substitution per entry.
							if(!key.equals("default_configuration"))
							{
								for (int j = 0; j < entries.length; j++)
								{
									line = replaceKeyInLine(key, entries[j]
									                                 .getEntry_value(), line);

									if (!isKeyInLine(line))
										writeLine(line);
								}
							}
							else
							{
								writeDefaultConfig(line,key,entries);
							}
						}
						else if(isDIHMode==1)
						{
							// Without a package entry, a DIH configuration still gets a 640 by 480
							// framebuffer at refresh 60.
							if (keypage.getKey().equals("wes7_framebuffer_width"))
							{

								 line = replaceKeyInLine(keypage.getKey(),DEFAULT_WIDTH,	line);
								if (!isKeyInLine(line))
									writeLine(line);
							}
							if (keypage.getKey().equals("wes7_framebuffer_height"))
							{

								line = replaceKeyInLine(keypage.getKey(),DEFAULT_HEIGHT,line);
								if (!isKeyInLine(line))
									writeLine(line);
							}
							if (keypage.getKey().equals("wes7_display_refresh"))
							{

								line = replaceKeyInLine(keypage.getKey(),DEFAULT_REFRESH, line);
								if (!isKeyInLine(line))
									writeLine(line);
							}
						}

						}//if

					}//for

				}
				else if (line.contains("@START_CONFIG"))
				{
					// Reset per chipset block so that processPorts, reached below through
					// processConfig, collects only the drivers of this chipset's configurations.
					portDrivers = new Vector<String>();
					multiconfig = multiplatform(chipsetConfigs);//more than one CED

					
					Iterator<Selection_entry> configIterator = chipsetConfigs.iterator();
					Selection_entry cedFile;
					while(configIterator.hasNext())
					{
						cedFile=configIterator.next();
						
						// A label's entry name is the configuration file name under configPath;
						// labels whose file is absent are skipped without output.
						File configFile = new File(configPath,cedFile.getEntry_name());//config path
						if (!configFile.exists())
						{
							continue;
						}
						Reader configReader = new FileReader(configFile);
						CedSnapshot config;
						try
						{
							// Castor unmarshals the file into a CedSnapshot; the finally block
							// closes the reader whether or not unmarshalling throws.
							config = (CedSnapshot) Unmarshaller
									.unmarshal(CedSnapshot.class, configReader);
						}
						finally
						{
							configReader.close();
						}
						
						// One DIH configuration switches the whole chipset block into DIH mode;
						// nothing sets it back to 0.
						String	display_mode_config = config.getSingleSelectionValueByITK("display_config_mode");
						if(display_mode_config.equals(DIH_VALUE))
							isDIHMode = 1;
						
						config.getSingleSelectionValueByITK("no_dfb");
						
                        // With several configurations configChipset holds each one's chipset name,
                        // otherwise ALL; processConfig, processPorts and processPanningDTD read it
                        // for CHIPSET_ALL, so it is set before processConfig runs.
                        if(multiconfig)
                        {
     						configChipset = getChipset(cedFile.getEntry_value());
                        }
						else
							configChipset = "ALL";
						
						// The label's entry id becomes CONFIG_ID in the config, port and DTD
						// sections emitted for it.
						processConfig(cedFile.getEntry_id(), config,	chipset);
					}

				}
				else if (line.contains("@START_HWA"))
				{
					
					// The HWA section reads every remaining template line itself, so the outer
					// loop ends right after it; for plb those lines are emitted with win_us15hwa
					// filled, 0 if unset, and for tnc they are consumed without writing anything.
					String	win_us15hwa = pkg.getSingleSelectionValueByUniqueIdentifier("win_us15hwa", "PackagePage");

					String	hwaLine;
					while((hwaLine = template.readLine()) != null)
					{
						if(chipset.compareTo("plb")==0)
						{
							packagePageKeys = getKeyFromLine(hwaLine, "PackagePage");
							if (packagePageKeys != null
									&& packagePageKeys.length > 0)
							{
								for (int i = 0; i < packagePageKeys.length; i++)
								{
									KeyNPage keypage = packagePageKeys[i];
									String key = keypage.getKey();

									// Only win_us15hwa is handled; a hwa line with any other
									// PackagePage key is not written.
									if (keypage.getKey().equals("win_us15hwa"))
									{
										if(win_us15hwa!=null)
											hwaLine = replaceKeyInLine(key,win_us15hwa, hwaLine);	
										else
											hwaLine = replaceKeyInLine(key, "0", hwaLine);
										
										
										if (!isKeyInLine(hwaLine))
											writeLine(hwaLine);
									}	
										
								}
							}
							else
							{
								if (!isKeyInLine(hwaLine))
									writeLine(hwaLine);
							}

						}						
						
					}
				}
				else
				{
					// Plain lines are copied; lines with unresolved keys are dropped.
					if (!isKeyInLine(line))
						writeLine(line);
				}
			}
			
		}
				
	}

	private void processConfig(String config_id, CedSnapshot pkgConfig,
			String chipset) throws FileNotFoundException, IOException,
			MarshalException, ValidationException
	{
		Selection_entry[] entries;
		BufferedReader template = new BufferedReader(new FileReader(
				getConfigTemplate()));
		String line;
		KeyNPage[] config_page_keys;
		Selection_entry[] portDevices=null;		
		// Looked up once per configuration; CONFIG_ID and CHIPSET_ALL below are substituted on
		// every pass through the key loop.
		String	ref_frequency = pkgConfig.getSingleSelectionValueByITK("ref_frequency");

		while ((line = template.readLine()) != null)
		{

			config_page_keys = getKeyFromLine(line, "ChipsetSelectionPage");
			if (config_page_keys != null
					&& config_page_keys.length > 0)
			{
				for (int i = 0; i < config_page_keys.length; i++)
				{
					KeyNPage keypage = config_page_keys[i];
					String key = keypage.getKey();

					entries = pkgConfig
							.getSelectionEntryByUniqueID(key, keypage
									.getPage());

					if (isKeyInLine("CONFIG_ID", line,
							"ChipsetSelectionPage"))
						line = replaceKeyInLine("CONFIG_ID", config_id,
								line);

					if (isKeyInLine("CHIPSET_ALL", line,
					"ChipsetSelectionPage"))
						line = replaceKeyInLine("CHIPSET_ALL", configChipset,
								line);

					// Read from the package, not the configuration, and defaulted to 1; like
					// ref_frequency below it is only substituted here, and the line is written by
					// the generic branch at the end of the key loop.
					String	win_dxvaoptions = pkg.getSingleSelectionValueByITK("win_dxvaoptions");
					
					Selection_entry[] config_chipsets=pkg.getSelectionEntryByITK("configuration_labels");
					for(int j=0;j<config_chipsets.length;j++)
					{
						String	chipset_name = config_chipsets[j].getEntry_value();
						if(getChipset(config_chipsets[j].getEntry_value()).equals("US15"))
						{
							String	chipset_entry = getChipset(chipset_name);
							
						}
					}
					
					if(key.equals("win_dxvaoptions"))
					{
						if(win_dxvaoptions==null)
							win_dxvaoptions = DEFAULT_DXVAOPTIONS;
						line = replaceKeyInLine(key, win_dxvaoptions, line);						
						
					}	
					
					if(key.equals("ref_frequency"))
					{
						if(ref_frequency!=null)
							line = replaceKeyInLine(key, ref_frequency,	line);
					}
						
					// special cases
					if (key.equals("port_display"))
					{
						// Captured for the later @START_PORT marker; createPortOrder turns the
						// list into the port order value. A missing selection gives an empty
						// array, so that marker then emits no ports.
						portDevices = entries != null ? entries : new Selection_entry[0];

						if (portDevices.length > 0)
						{
							String ports = createPortOrder(portDevices);
							line = replaceKeyInLine(key, ports,	line);
							if (!isKeyInLine(line))
								writeLine(line);
						}
					}
					else if (key.startsWith("overlay_gamma_correction"))
					{
						if (entries != null)
						{
							// Only the first gamma entry is used, converted by
							// processOverlayGamma.
							String gammavalue = entries[0].getEntry_value();

							line = replaceKeyInLine(key,
									processOverlayGamma(gammavalue), line);
							if (!isKeyInLine(line))
								writeLine(line);
						}
					}
					else if (key
							.equals("overlay_brightness_correction")
							|| key.equals("overlay_contrast_correction")
							|| key
									.equals("overlay_saturation_correction"))
					{
						if (entries != null)
						{
							// Brightness, contrast and saturation share processBrightContrast,
							// called with false here.
							line = replaceKeyInLine(key, processBrightContrast(entries[0].getEntry_value(), false),
									line);
							if (!isKeyInLine(line))
								writeLine(line);
						}
					}
					else if (isOSSpecificKey(key))
						doOsSpecificTask(key, entries, line);
					else
					{
						if (entries != null)
						{
							// Each entry value is substituted in turn and the line written
							// whenever no key is left.
							for (int j = 0; j < entries.length; j++)
							{
								line = replaceKeyInLine(key, entries[j]
										.getEntry_value(), line);

								if (!isKeyInLine(line))
									writeLine(line);
							}
						}
						else
						{
							if (!isKeyInLine(line))
							{
								writeLine(line);
								// Pushing i past the end stops the key loop, so a line written
								// without entries is not processed or written again for later
								// keys.
								i = config_page_keys.length + 1;
							}
						}
					}

				}
			}
			else if (line.contains("@START_PORT"))
			{
				// Each captured port device gets a full expansion of the port template.
				for (int i = 0; i < portDevices.length; i++)
					processPorts(config_id, pkgConfig, portDevices[i]);
			}
			else if (line.contains("@START_SPLASH_SCREEN"))
			{
				processSplashScreenVideo(config_id,pkgConfig);
			}
			else
			{
				if (!isKeyInLine(line))
					writeLine(line);
			}
		}
		template.close();
	}

	/**
	 * All template files live under WINDOWS7_TEMPLATE_PATH except the splash screen template,
	 * which comes from the shared Windows path.
	 */
	protected File getMainChipsetTemplate()
	{
		return new File(ITemplateFilePaths.WINDOWS7_TEMPLATE_PATH, "main_chipset_template_win7");
	}

	@Override
	public File getMainTemplate()
	{
		return new File(ITemplateFilePaths.WINDOWS7_TEMPLATE_PATH, "main_template_win7");
	}

	@Override
	public File getConfigTemplate()
	{
		return new File(ITemplateFilePaths.WINDOWS7_TEMPLATE_PATH, "config_template_win7");
	}

	@Override
	public File getPortTemplate()
	{
		return new File(ITemplateFilePaths.WINDOWS7_TEMPLATE_PATH, "port_template_win7");
	}

	@Override
	public File getDTDTemplate()
	{
		return new File(ITemplateFilePaths.WINDOWS7_TEMPLATE_PATH, "dtd_template_win7");
	}

	@Override
	public File getAttributesTemplate()
	{
		return new File(ITemplateFilePaths.WINDOWS7_TEMPLATE_PATH, "attr_template_win7");
	}

	@Override
	public File getOutputFile()
	{
		// Name of the generated INF inside outputDir.
		return new File(outputDir, "igdlh32.inf");
	}

	@Override
	public File getSplashScreenTemplate()
	{
		return new File(ITemplateFilePaths.WINDOWS_TEMPLATE_PATH, "splash_screen_template_win");
	}

	protected void processPorts(String config_id, CedSnapshot pkgConfig,
			Selection_entry portdevice) throws FileNotFoundException,
			IOException, MarshalException, ValidationException
	{

		this.extraAttributes.removeAllElements();
		String[] multiplevalues ={"dual_single","bit_depth","upscaling","fixed_resolution"};
		BufferedReader template = new BufferedReader(new FileReader(getPortTemplate()));
		String line;
		KeyNPage[] config_page_keys;
		String portType = portdevice.getEntry_name();
		
		// Adds each driver listed for this port to the shared portDrivers list, mapping None to
		// analog and skipping names already present.
		Selection_entry[] portDeviceList = pkgConfig.getSelectionEntryByUniqueID("port_device_list", portType);
		if(portDeviceList!=null)
		{
			for(int i=0;i<portDeviceList.length;i++)	
			{
				String	portDevice = portDeviceList[i].getEntry_value();
				
				if (portDevice != null && !this.portDrivers.contains(portDevice))
				{
					if(portDevice.equals("None"))
						portDevice = "analog";
					
					this.portDrivers.add(portDevice);
				}
				
			}
		}
		
		
		
		while ((line = template.readLine()) != null)
		{

			config_page_keys = getKeyFromLine(line, portType);
			if (config_page_keys != null && config_page_keys.length > 0)
			{
				for (int i = 0; i < config_page_keys.length; i++)
				{
					KeyNPage keypage = config_page_keys[i];
					String key = keypage.getKey();
					// The EDID keys are replaced by text that processEDIDAvailable and
					// processEDIDNotAvailable build from the port's timing, DTD and panning
					// settings.
					if (key.equals("IF_EDID_AVAILABLE"))
					{	String	std_timing = pkgConfig.getSingleSelectionValueByUniqueIdentifier("if_edid_std_timing", portType);
						String	edid_data = pkgConfig.getSingleSelectionValueByUniqueIdentifier("if_edid_edid_data", portType);
						String	user_dtd = pkgConfig.getSingleSelectionValueByUniqueIdentifier("if_edid_user_dtd", portType);
						String	panning_mode = pkgConfig.getSingleSelectionValueByUniqueIdentifier("if_edid_panning_mode", portType);
						
						line = replaceKeyInLine("IF_EDID_AVAILABLE",processEDIDAvailable(std_timing,edid_data,user_dtd,panning_mode),line);						
						if (!isKeyInLine(line))
							writeLine(line);
						
					}
					else if(key.equals("IF_EDID_NOT_AVAILABLE"))
					{
						String	not_edid_std_timing = pkgConfig.getSingleSelectionValueByUniqueIdentifier("if_not_edid_std_timing", portType);					
						String	not_edid_user_dtd = pkgConfig.getSingleSelectionValueByUniqueIdentifier("if_not_edid_user_dtd", portType);						
						String	not_edid_panning_mode = pkgConfig.getSingleSelectionValueByUniqueIdentifier("if_not_edid_panning_mode", portType);	
						line = replaceKeyInLine("IF_EDID_NOT_AVAILABLE",processEDIDNotAvailable(not_edid_std_timing,not_edid_user_dtd,not_edid_panning_mode),line);		
						if (!isKeyInLine(line))
							writeLine(line);
					}	
					else if(key.equals("wes7_framebuffer_width"))
					{
						// Framebuffer, color quality, refresh and SDVO keys are written only when
						// the port has a value; otherwise the template line is dropped.
						String	framebuffer_width = pkgConfig.getSingleSelectionValueByUniqueIdentifier("wes7_framebuffer_width", portType);
						if(framebuffer_width!=null)
						{
							line = replaceKeyInLine("wes7_framebuffer_width", framebuffer_width, line);	
							if (!isKeyInLine(line))
								writeLine(line);
							
						}
					}
					
					else if(key.equals("wes7_framebuffer_height"))
					{
						String	framebuffer_height = pkgConfig.getSingleSelectionValueByUniqueIdentifier("wes7_framebuffer_height", portType);
						if(framebuffer_height!=null)
						{
							line = replaceKeyInLine("wes7_framebuffer_height", framebuffer_height, line);	
							if (!isKeyInLine(line))
								writeLine(line);
						}
					}
					else if(key.equals("wes7_framebuffer_color_quality"))
					{
						String	framebuffer_color_quality = pkgConfig.getSingleSelectionValueByUniqueIdentifier("wes7_framebuffer_color_quality", portType);
						if(framebuffer_color_quality!=null)
						{
							line = replaceKeyInLine("wes7_framebuffer_color_quality", framebuffer_color_quality, line);	
							if (!isKeyInLine(line))
								writeLine(line);
							
						}
					}	
					else if(key.equals("wes7_display_refresh"))
					{
						String	display_refresh = pkgConfig.getSingleSelectionValueByUniqueIdentifier("wes7_display_refresh", portType);
						if(display_refresh!=null)
						{
							line = replaceKeyInLine("wes7_display_refresh", display_refresh, line);	
							if (!isKeyInLine(line))
								writeLine(line);
						}
					}	
					else if(key.equals("disable_reading_edid"))
					{
						// disable_reading_edid and wes7_hp_enable default to 0, so their lines are
						// written once the key is filled.
						String	disable_reading_edid = pkgConfig.getSingleSelectionValueByUniqueIdentifier("disable_reading_edid", portType);					
						if(disable_reading_edid==null)		
							disable_reading_edid = "0";
												
							line = replaceKeyInLine("disable_reading_edid", disable_reading_edid, line);	
							if (!isKeyInLine(line))
								writeLine(line);
																	
					}
                    else if(key.equals("SDVO_Analog_enable"))
					{
						String	sdvo_analog_enable = pkgConfig.getSingleSelectionValueByUniqueIdentifier("SDVO_Analog_enable", portType);
						if(sdvo_analog_enable!=null)
						{
							line = replaceKeyInLine("SDVO_Analog_enable", sdvo_analog_enable, line);	
							if (!isKeyInLine(line))
								writeLine(line);
						}
					}						
					else if(key.equals("wes7_hp_enable"))
					{
						String	bDelay = pkgConfig.getSingleSelectionValueByUniqueIdentifier("wes7_hp_enable", portType);						
						// Prints the value to standard output as well.
						System.out.println("Delay Flag:"+bDelay);

						if(bDelay==null)
							bDelay = "0";
						
						line = replaceKeyInLine("wes7_hp_enable", bDelay, line);
						if (!isKeyInLine(line))
							writeLine(line);
					}
					else if(key.equals("wes7_hp_delay"))
					{						
						String	delay = pkgConfig.getSingleSelectionValueByUniqueIdentifier("wes7_hp_delay", portType);			

						System.out.println("Delay:"+delay);
						
						// An unset wes7_hp_delay leaves the key in place, so the isKeyInLine check
						// then drops the line.
						if(delay!=null)
							line = replaceKeyInLine("wes7_hp_delay", delay, line);
						if (!isKeyInLine(line))
							writeLine(line);
					}						
					else
					{					
						// Remaining keys get the chipset, config id and port id substitutions
						// first, then the same OS-specific or generic handling as in
						// processConfig.
						if (isKeyInLine("CHIPSET_ALL", line,
								portType))
							line = replaceKeyInLine("CHIPSET_ALL", configChipset, line);
	
						if (isKeyInLine("CONFIG_ID", line, portType))
							line = replaceKeyInLine("CONFIG_ID", config_id, line);
	
						if (isKeyInLine("PORT_ID", line, portType))
							line = replaceKeyInLine("PORT_ID", portdevice
									.getEntry_value(), line);
	
						Selection_entry[] entries = pkgConfig
								.getSelectionEntryByUniqueID(key, keypage
										.getPage());
	
						if (isOSSpecificKey(key))
							doOsSpecificTask(key, entries, line);
						else
						{
							if (entries != null)
							{
								for (int j = 0; j < entries.length; j++)
								{
	
									line = replaceKeyInLine(key, entries[j]
											.getEntry_value(), line);
	
									if (!isKeyInLine(line))
										writeLine(line);
								}
							}
							else
							{
								if (!isKeyInLine(line))
								{
									writeLine(line);
									// Same early exit as in processConfig: once a line without
									// entries is written, later keys on it are skipped.
									i = config_page_keys.length + 1;
								}
							}
						}
					}//if key's do not match
				}// keys loop end.
			}
			else if (line.contains("@START_DTD"))
			{
				// DTD and panning entries share one running id counter per port: with two DTD
				// values and one panning value, the DTDs get ids 1 and 2 and the panning entry
				// gets 3. Each non-null value takes the next id and is recorded in dtdArray.
				Selection_entry[] dtds = pkgConfig.getSelectionEntryByUniqueID("display_timing_desc_group", portType);
				Selection_entry[] panning = pkgConfig.getSelectionEntryByUniqueID("panning_mode", portType);
				
				String nativeDTD = pkgConfig.getSingleSelectionValueByUniqueIdentifier("native_dtd_combo",portType);
				String edid_panning_mode = pkgConfig.getSingleSelectionValueByUniqueIdentifier("if_edid_panning_mode", portType);					
				String not_edid_panning_mode = pkgConfig.getSingleSelectionValueByUniqueIdentifier("if_not_edid_panning_mode", portType);	
				
				int no_ids = 0;
				
				if (dtds != null)
				{
					for (int j = 0; j < dtds.length; j++)
					{
						String	dtdValue = dtds[j].getEntry_value();
						
						if(dtdValue!=null && !dtdArray.contains(dtdValue))//new dtd
						{
							no_ids++;
							dtdArray.add(no_ids);
						}
						
			
						// processDTD receives dtdPath as the directory, the DTD file name and the
						// port's native DTD selection.
						this.processDTD(Integer.toString(no_ids), dtdPath, dtds[j]
								.getEntry_value(), config_id, portdevice
								.getEntry_value(),nativeDTD );								
					}
				}
				if (panning != null)
				{
					for (int j = 0; j < panning.length; j++)
					{
						String	panningValue = panning[j].getEntry_value();
						
						if(panningValue!=null && !dtdArray.contains(panningValue))//new dtd
						{
							no_ids++;
							dtdArray.add(no_ids);
						}
						
						// Panning entries use the local processPanningDTD, which also needs both
						// panning modes to set DTD_FLAGS.
						this.processPanningDTD(Integer.toString(no_ids), dtdPath, panning[j]
								.getEntry_value(), config_id, portdevice
								.getEntry_value(),edid_panning_mode,not_edid_panning_mode);								
					}
				}
			}
			else if (line.contains("@START_ATTR"))
			{
				String portId = portdevice.getEntry_value();
				Selection_entry se;
				String attributevalue;
				for(int index=0;index<multiplevalues.length;index++)
				{	
					// For dual_single, upscaling and fixed_resolution the first entry's id becomes
					// the attribute value, for bit_depth its name; the entry is then rewritten so
					// its name holds its former value, and it is queued in extraAttributes.
					Selection_entry[] entry=pkgConfig.getSelectionEntryByUniqueID(multiplevalues[index], portType);
					if(entry!=null)
					{
						if(multiplevalues[index].equals("dual_single") || multiplevalues[index].equals("upscaling") ||multiplevalues[index].equals("fixed_resolution"))
							attributevalue=entry[0].getEntry_id();
						else
							attributevalue = entry[0].getEntry_name();
						
						entry[0].setEntry_name(entry[0].getEntry_value());
						entry[0].setEntry_value(attributevalue);
						this.extraAttributes.add(entry[0]);
					}
					
				}
			
				
				//gamma correction
				se = this.processGammaAttr(pkgConfig.getSelection("gamma_correctionr", portType),pkgConfig.getSelection("gamma_correctiong", portType),pkgConfig.getSelection("gamma_correctionb", portType));
				// Gamma, brightness and contrast are each built from the red, green and blue
				// selections and added only when the helper returns an entry; brightness passes
				// true and contrast false.
				if(se!=null)
					this.extraAttributes.add(se);
				//brightness correction
				se = this.processBrightContrastAttr(pkgConfig.getSelection("brightness_correctionr", portType),pkgConfig.getSelection("brightness_correctiong", portType),pkgConfig.getSelection("brightness_correctionb", portType), true);
				if(se!=null)
					this.extraAttributes.add(se);
				//contrast correction
				se = this.processBrightContrastAttr(pkgConfig.getSelection("contrast_correctionr", portType),pkgConfig.getSelection("contrast_correctiong", portType),pkgConfig.getSelection("contrast_correctionb", portType), false);
				if(se!=null)
					this.extraAttributes.add(se);
				// Writes the attribute block for this port from its devices, ids and the
				// extraAttributes gathered above.
				this.processAttributes(pkgConfig.getPortDevices(), config_id, portId ,portType, pkgConfig.getSelectionEntryByUniqueID("port_device_list", portType));
			}
			else
			{
				if (!isKeyInLine(line))
					writeLine(line);
			}
		}
		template.close();
	}



	
	/**
	 * Emits one DTD template block for a panning entry, filling keys from a DTD file unmarshalled
	 * into a CedSnapshot.
	 */
	private void processPanningDTD(String id, String basePath,
			String dtdFileString, String config_id, String port_id,String edid_panning_mode,String not_edid_panning_mode) throws MarshalException,
			ValidationException, IOException, FileNotFoundException
	{
		BufferedReader template = new BufferedReader(new FileReader(
				getDTDTemplate()));
		String line;
		KeyNPage[] dtd_page_keys;
		// The path is basePath concatenated with the file name, so basePath has to end with a
		// separator.
		Reader dtdReader = new FileReader(basePath + dtdFileString);
		CedSnapshot pkgDTD = (CedSnapshot) Unmarshaller.unmarshal(
				CedSnapshot.class, dtdReader);
		dtdReader.close();

		while ((line = template.readLine()) != null)
		{
			dtd_page_keys = getKeyFromLine(line, "DTDPage");
			if (dtd_page_keys != null && dtd_page_keys.length > 0)
			{
				for (int i = 0; i < dtd_page_keys.length; i++)
				{

					String key_value = null;

					KeyNPage keypage = dtd_page_keys[i];
					String key = keypage.getKey();
						
					// CHIPSET_ALL, CONFIG_ID, PORT_ID and DTD_ID come from configChipset and the
					// arguments; every other key is read by ITK from the DTD file.
					if (key.equals("CHIPSET_ALL"))
					{
						key_value = this.configChipset;
					}
					else if (key.equals("CONFIG_ID"))
						key_value = config_id;
					else if (key.equals("PORT_ID"))
						key_value = port_id;
					else if (key.equals("DTD_ID"))
						key_value = id;
					else if (key.equals("DTD_FLAGS"))
					{
						// DTD_FLAGS gets the panning value when either panning mode is set;
						// otherwise key_value stays null and is passed to replaceKeyInLine as
						// null.
						if(edid_panning_mode!=null || not_edid_panning_mode!=null)
						{
							key_value = PANNING_MODE_VALUE;
						}
					}
					else
						key_value = pkgDTD.getSingleSelectionValueByITK(key);

					line = replaceKeyInLine(keypage.getKey(), key_value, line);

				}
			}

			// Each template line is written once, after all its keys are replaced, and only if no
			// key remains.
			if (!isKeyInLine(line))
				writeLine(line);
		}
		template.close();
	}	
	
	
	
	
}
