/*
 * Generates a C source file for the Linux kernel mode driver by copying a main template line by
 * line into the output and replacing placeholder keys with values from the package snapshot and
 * from per-configuration XML snapshots that are unmarshalled on demand. Marker lines in the main
 * template hand control to section writers: DTD and attribute arrays, HAL parameters with their
 * per-port blocks, splash screen and video data, and one EMGD configuration block. Each section
 * writer reads its own template and writes through the shared writer that createC opens and
 * closes. The sections share state: processAttributes records written attribute arrays in
 * attrList, which the port blocks later check; createPortOrder resets portList, which the
 * @START_PORT expansion reads; and processHalPorts gathers driver names for getPortDrivers.
 * Because of this, the order of markers in the main template and of keys within a section template
 * changes the output, and I/O and XML errors are logged rather than thrown.
 */
package com.intel.graphics.generator.files;

import com.intel.graphics.ced.ICedDataIds;
import com.intel.graphics.utility.BitMap;
import com.intel.graphics.utility.Image;
import com.intel.graphics.xml.ced.CedSnapshot;
import com.intel.graphics.xml.ced.DeviceAttribute;
import com.intel.graphics.xml.ced.PortDevice;
import com.intel.graphics.xml.ced.PortDevices;
import com.intel.graphics.xml.ced.Selection;
import com.intel.graphics.xml.ced.Selection_entry;
import com.intel.wizards.generator.KeyNPage;
import com.intel.wizards.logger.WizardLogger;
import com.intel.wizards.utilities.HexIntegerUtility;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;

/**
 * Class to generate the user_config.c file for the Linux kernel mode driver.
 */
public class LinuxKernelModeDriverGenerator extends CedFileGenerator {
	
	/**
	 * Name of the generated file, placed in outputDir by the constructor and opened for writing by
	 * createC; FileWriter truncates any earlier copy.
	 */
	private static final String USER_CONFIG_C = "user_config.c"; //$NON-NLS-1$
	
	/**
	 * Main template that createC reads line by line; its marker lines decide which section methods
	 * run and in what order, and that order matters because later sections read state built by
	 * earlier ones.
	 */
	private static final String C_MAIN = "kernel_mode_driver_template_linux"; //$NON-NLS-1$
	
	/**
	 * Per-DTD template; processDTD reads it afresh for every DTD entry, so each DTD gets its own
	 * full block.
	 */
	private static final String C_DTD = "kernel_mode_dtd_template_linux"; //$NON-NLS-1$
	/**
	 * DTD_START, the configuration id, PORT, the port value and DTD_END form a DTD array header;
	 * for configuration "1" and port value "2" this gives static igd_display_info_t
	 * dtd_config1_port2_dtdlist[] = {.
	 */
	private static final String DTD_START = "static igd_display_info_t dtd_config"; //$NON-NLS-1$
	/**
	 * Attribute template; processAttributes uses only its first line, as the pattern for every
	 * attribute entry.
	 */
	private static final String C_ATTR ="kernel_mode_attr_template_linux"; //$NON-NLS-1$
	private static final String ATTR_END = "[] = {"; //$NON-NLS-1$
	/**
	 * ATTR_START, the configuration id, PORT, the port value and ATTR_END form the attribute array
	 * header, such as attrs_config1_port2[] = { for configuration "1" and port "2"; DTD_ATTR_END
	 * closes both kinds of array.
	 */
	private static final String ATTR_START = "static igd_param_attr_t attrs_config"; //$NON-NLS-1$
	private static final String DTD_ATTR_END = "};"; //$NON-NLS-1$
	private static final String DTD_END = "_dtdlist[] = {"; //$NON-NLS-1$
	private static final String PORT = "_port"; //$NON-NLS-1$
	/**
	 * Templates for the splash screen and splash video blocks, read once per call of
	 * createSplashConfig and createSplashVideo.
	 */
	private static final String SPLASH_CONFIG = "kernel_mode_splash_screen_template_linux";
    private static final String SPLASH_VIDEO = "kernel_mode_splash_video_template_linux";
    private static final String C_CONFIG="kernel_mode_hal_params_config_template_linux";
    /**
     * Template for the single EMGD configuration block, written for the configuration with the
     * lowest numeric id.
     */
    private static final String EMGD_CONFIG= "kernel_mode_emgd_config_template_linux";
    /**
     * Per-port template, read again for every port that processHalPorts handles; its keys are
     * looked up on the page named after the port.
     */
    private static final String C_PORT = "kernel_mode_hal_params_port_template_linux";
    /**
     * Extra attribute entry written when the sDVO port lists an STM* IOH ConneXt device and has no
     * bit_depth selection; BIT_COUNT keeps it to one per array.
     */
    private static final String BIT_DEPTH_ENTRY = "      {0x1a, 18},";
    /**
     * Counts the BIT_DEPTH_ENTRY lines of the attribute array being written; processAttributes
     * resets it for each array and writes the entry only while it is 0.
     */
    private static  int BIT_COUNT = 0;
    /**
     * Fallbacks used by createEMGDConfig when the package has no value and no native DTD is
     * chosen: this width is used for platform US15 and TNC_DEFAULT_WIDTH for Atom_E6xx, while the
     * height and refresh apply to any platform.
     */
    private static  String PLB_DEFAULT_WIDTH = "1024";
    private static  String DEFAULT_HEIGHT = "768";
    private static  String DEFAULT_REFRESH = "60";
    private static  String TNC_DEFAULT_WIDTH = "1366";
    /**
     * Value written for i2c_speed when a port has an STM* IOH ConneXt device but no speed of its
     * own.
     */
    private static final String DEFAULT_STM_VALUE = "400";

	protected Vector<Selection_entry> portList;
	/**
	 * Count of attribute entries per port, keyed by configuration id followed by port value
	 * (config "1", port "2" gives "12"). processAttributes fills it and processHalPorts checks it,
	 * so the DTD and attribute pass must run before the HAL parameter pass.
	 */
	protected HashMap<String, Integer> attrList;
	/**
	 * Driver values gathered from every port that processHalPorts handles, with "None" stored as
	 * "analog"; getPortDrivers hands out this same vector.
	 */
	protected Vector<String> portDrivers;
	/**
	 * User-chosen attributes of the port being processed; createDTDandAttrStructs clears and
	 * refills it for each port, and processAttributes adds each entry as a device attribute.
	 */
	protected Vector<Selection_entry> extraAttributes;
	
    /**
     * Folders of the configuration and DTD XML files, set by setFilePaths; dtdPath is joined to
     * file names by plain string concatenation, so it must end with a separator.
     */
    protected String configPath;
    protected String dtdPath;
    protected File outputDir;
    /**
     * Folder of all template files, set by setTemplatePath.
     */
    protected String templatePath;
    /**
     * Value of the first configuration_labels entry, taken before the default configuration is
     * moved to the front.
     */
    protected String chipset;
    
    /**
     * setTemplatePath and setFilePaths are overridable and run here, before a subclass's own field
     * initialisers, so an override must not rely on fields of its own class.
     */
    public LinuxKernelModeDriverGenerator(File outputDir, CedSnapshot pkg) {
        this.outputDir = outputDir;
        this.pkg = pkg;
        portList = new Vector<Selection_entry>();
        attrList = new HashMap<String, Integer>();
        portDrivers = new Vector<String>();
        extraAttributes = new Vector<Selection_entry>();
        setTemplatePath();
        setFilePaths();
        setOutputFile(new File(outputDir, USER_CONFIG_C));
    }
    
    protected void setFilePaths() {
        dtdPath = ICedDataIds.DTD_PATH;
        configPath = ICedDataIds.CONFIG_PATH;
    }
    
    /**
     * The monitor is not used. createC logs its own I/O and XML errors instead of throwing them,
     * so a failed run ends with a partial or empty output file rather than with an exception.
     */
    public void startGeneration(IProgressMonitor monitor) throws IOException,
    FileNotFoundException, MarshalException, ValidationException {   
    	createC();
    }

    protected void setTemplatePath() {
        templatePath = ITemplateFilePaths.LINUX_TEMPLATE_PATH;
    }
    
    /**
     * Opens the writer first, then reads the configuration list from PackagePage and reorders it
     * so the default comes first. After that, every main template line is copied, substituted, or
     * expanded into a section.
     */
    protected void createC()  {
    	
    	 Selection_entry[] configurations = null;
    	 BufferedReader reader = null;
    	 try {        	
        	// The inherited writer stays open for the whole run; every section method called below
        	// writes while it is open, and the finally block closes it.
        	writer = new BufferedWriter(new FileWriter(getOutputFile()));
        	
        	reader = new BufferedReader(new FileReader(new File(templatePath, C_MAIN)));
 
     		// Returning here leaves the output file created but empty, since FileWriter has
     		// already truncated it and finally closes it.
     		Selection[] packageSelections = pkg.getSelectionEntryByPage("PackagePage");
     		
     		if(packageSelections == null)
     			return;

            for(int i = 0; i < packageSelections.length; i++)
            {
                String itemkey = packageSelections[i].getItem_type_key();
                
                // configurations stays null unless a "configuration_labels" item is present on
                // PackagePage, and every loop below indexes it.
                if(itemkey.equalsIgnoreCase("configuration_labels")) {
                	// Only the first configuration_labels item found is used; the loop stops at
                	// it.
                	configurations = pkg.getSelectionEntryByITK(itemkey);
                	chipset = configurations[0].getEntry_value();
                	break;
                }
            }
            
            // Move the default configuration to the front of the list.
            String defconfig = pkg.getSingleSelectionValueByITK("default_configuration");
 
            // The loop swaps the default configuration into slot 0. Every section expanded later
            // walks configurations in this order, so the default configuration is generated first. If
            // several entries match, each match is swapped into slot 0 in turn.
            for (int i = 0; i < configurations.length; i++) {
            	if (configurations[i].getEntry_name().equals(defconfig)) {
            		// Swap the default entry with the first one.
            		Selection_entry temp = configurations[i];
            		configurations[i] = configurations[0];
            		configurations[0] = temp;
            	}
            }
            
        	String input = null;
        	while ((input = reader.readLine()) != null) {        		
        	
        		// Keys found on PackagePage decide the branch: a line without them is either a
        		// section marker or plain text.
        		KeyNPage[] currentPage = getKeyFromLine(input, "PackagePage");
        		if(currentPage == null || currentPage.length <=0){
        			// For each configuration whose XML file exists under configPath, taken in the
        			// reordered order, the file is unmarshalled and its DTD and attribute arrays
        			// are written; configurations without a file are skipped without a log entry.
        			if(input.contains("@DTD_AND_ATTR_STRUCT")){
        				for(int i =0; i < configurations.length; i++){
        					Selection_entry item = configurations[i];
        			        File configFile = new File(configPath, item.getEntry_name());
        			          
        			        if(configFile.exists()) {
        			            Reader configReader = new FileReader(configFile);		     		
        			            // An unmarshal failure jumps to the outer catch, which logs it and
        			            // stops reading the main template.
        			            CedSnapshot resultPackage = (CedSnapshot) Unmarshaller.unmarshal(CedSnapshot.class,configReader);
        			            configReader.close();
        			             
        			            createDTDandAttrStructs(item.getEntry_id(), resultPackage);
        			        }
        				}
        			}
        			else if(input.contains("@START_HAL_PARAMS")){
        				for(int i =0; i < configurations.length; i++){
        					Selection_entry item = configurations[i];
        			        File configFile = new File(configPath, item.getEntry_name());
        			          
        			        if(configFile.exists()) {
        			            Reader configReader = new FileReader(configFile);		     		
        			            CedSnapshot resultPackage = (CedSnapshot) Unmarshaller.unmarshal(CedSnapshot.class,configReader);
        			            configReader.close();
        			             
        			            createHalParams(item.getEntry_id(), resultPackage);
        			        }
        				}
        			}
        			else if(input.contains("@START_SPLASH_SCREEN")){
        				Selection_entry item = null;
            			String splashValue = null;
            			String ssBrowseValue = null;
            			CedSnapshot selectionPackage = null;
        				for(int i =0; i < configurations.length; i++){
        					item = configurations[i];
        			        File configFile = new File(configPath, item.getEntry_name());
        			          
        			        if(configFile.exists()) {
        			            Reader configReader = new FileReader(configFile);		     		
        			            selectionPackage = (CedSnapshot) Unmarshaller.unmarshal(CedSnapshot.class,configReader);
        			            splashValue = selectionPackage.getSingleSelectionValueByUniqueIdentifier("splash_screen", "FBConfigPage");
                    			// ss_browse comes from the package snapshot pkg, so it is the same
                    			// for every configuration.
                    			ssBrowseValue = pkg.getSingleSelectionValueByUniqueIdentifier("ss_browse", "PackagePage");
        			            configReader.close();
        			            //If ss_browse and splash_screen is not null. Create the splash screen config.
        			            if(splashValue != null && ssBrowseValue != null) {
        			            	createSplashConfig(item.getEntry_id(), selectionPackage);
        			            }
        			        }
        				}
        				// If the last configuration checked has neither value, one splash config
        				// is still written for it, so the template always gets a splash section.
        				// item is the last entry of configurations, and selectionPackage is the last
        				// package that loaded, or null.
        				if(splashValue == null && ssBrowseValue == null){
        					createSplashConfig(item.getEntry_id(), selectionPackage);
        				}
        			}
        			else if(input.contains("@START_SPLASH_VIDEO")){
        				// splashValue keeps the value of the last configuration whose file
        				// existed, and the check after the loop tests only that one. With
        				// configurations A (splash_video set) and B (file present, no value), A is
        				// written in the loop and B by the fallback.
        				Selection_entry item = null;
            			String splashValue = null;
            			CedSnapshot selectionPackage = null;
        				for(int i =0; i < configurations.length; i++){
        					item = configurations[i];
        			        File configFile = new File(configPath, item.getEntry_name());
        			          
        			        if(configFile.exists()) {
        			            Reader configReader = new FileReader(configFile);		     		
        			            selectionPackage = (CedSnapshot) Unmarshaller.unmarshal(CedSnapshot.class,configReader);
        			            splashValue = selectionPackage.getSingleSelectionValueByUniqueIdentifier("splash_video", "FBConfigPage");
        			            configReader.close();
        			            //If splash_video is not null. Create the splash video.
        			            if(splashValue != null) {
        			            	createSplashVideo(item.getEntry_id(), selectionPackage);
        			            }
        			        }
        				}
        				if(splashValue == null){
        					createSplashVideo(item.getEntry_id(), selectionPackage);
        				}
        			}
        			else if (input.contains("@START_EMGD_CONFIG")) {
        				// Only one EMGD block is written, for the configuration with the lowest
        				// numeric entry id; for ids "3", "1" and "2", startIndex becomes 1. Ties
        				// keep the earliest entry, and every id must parse as an integer or
        				// Integer.valueOf throws.
        				int startIndex =0;
						if(configurations.length >1){
							int lowestValue = Integer.valueOf(configurations[0].getEntry_id());
							for(int j =0; j< configurations.length; j++){
								int currValue = Integer.valueOf(configurations[j].getEntry_id());
								if(currValue < lowestValue){
									lowestValue = currValue;
									startIndex = j;
								}
							}
						}
        				// If the chosen configuration's file is missing, the marker line produces
        				// no output.
        				Selection_entry item = configurations[startIndex];
				        File configFile = new File(configPath, item.getEntry_name());
				          
				        if(configFile.exists()) {
				            Reader configReader = new FileReader(configFile);		     		
				            CedSnapshot resultPackage = (CedSnapshot) Unmarshaller.unmarshal(CedSnapshot.class,configReader);
				            configReader.close();
				            createEMGDConfig(item.getEntry_id(), resultPackage);
				        }
        			} 
        			else if(!isKeyInLine(input)){
            			linWriteLine(input);
            		}
        		} else {
        			// Only CONFIG_DEFAULT_CONFIG_ID is handled on PackagePage lines, and it is
        			// replaced with the key's own name; a line carrying only other PackagePage
        			// keys is not written at all.
        			for(int i =0; i<currentPage.length;i++) {
        				String key = currentPage[i].getKey();
        				if(key.equals("CONFIG_DEFAULT_CONFIG_ID")) {
        					linWriteLine(replaceKeyInLine(key, key, input));
        				}        				
        			}
	
        		}
        	}
        	
        } catch (IOException e) {
			// Each failure is logged at INFO and ends the loop; everything already written stays
			// in the file once finally closes the writer.
			WizardLogger.writeLogMessage(IStatus.INFO, e);
		} catch (MarshalException e) {
			WizardLogger.writeLogMessage(IStatus.INFO, e);
		} catch (ValidationException e) {
			WizardLogger.writeLogMessage(IStatus.INFO, e);
		} finally {
			// Closing the BufferedWriter flushes it; without this close, the buffered tail of the
			// output would never reach the file.
			try {
				if (reader != null)
					reader.close();
				if (writer != null)
					writer.close();
			} catch (IOException e) {
				WizardLogger.writeLogMessage(IStatus.INFO, e);
			}
		}
    }

	/**
	 * Writes one splash video block from the FBConfigPage items of the given configuration package
	 * and fills each missing item with "0".
	 */
	private void createSplashVideo(String configId, CedSnapshot resultPackage) {
		try {
			BufferedReader reader = new BufferedReader(new FileReader(new File(templatePath, SPLASH_VIDEO)));
			String input = null;
			String key = null;
			while ((input = reader.readLine()) != null) {
				// Keys on a line are replaced one after another into input, and the line is
				// written once isKeyInLine finds no key left in it.
				KeyNPage[] ssPage = getKeyFromLine(input, "FBConfigPage");
				if(ssPage == null || ssPage.length <=0){
					if(!isKeyInLine(input)){
						linWriteLine(input);
					}
				}
				else{
					for(int i=0; i< ssPage.length;i++){
						KeyNPage pair = ssPage[i];
						key = pair.getKey();
						Selection_entry[] entries = resultPackage.getSelectionEntryByUniqueID(key, pair.getPage());
			        	if(entries != null){
			        		for(int j=0; j < entries.length; j++){
			        			input = replaceKeyInLine(key, entries[j].getEntry_value(), input);
			        			if(!isKeyInLine(input)){
			        				linWriteLine(input);
			        			}
			        		}
			        	}
			        	else{
			        		input = replaceKeyInLine(key, "0", input);
			            	if(!isKeyInLine(input)){
			            		linWriteLine(input);
			            	}
			        	}
					}					
				}
			}
			
			reader.close();
		} catch (FileNotFoundException e) {
			WizardLogger.writeLogMessage(IStatus.INFO, e);
		} catch (IOException e) {
			WizardLogger.writeLogMessage(IStatus.INFO, e);
		}
		
	}

    protected void createHalParams(String configId, CedSnapshot resourcePackage) {
		try {
			BufferedReader reader = new BufferedReader(new FileReader(new File(templatePath, C_CONFIG)));			
			String readInputLine = null;
			String key = null;							
			String portTemplate = null; 
			
			while ((readInputLine = reader.readLine()) != null) {
				KeyNPage[] params = getKeyFromLine(readInputLine, "ChipsetSelectionPage");
				if(params == null || params.length <= 0){
					if (readInputLine.contains("@START_PORT")) {
						// The lines up to and including @END_PORT are consumed here, so none of
						// them is copied; only the output of processHalPorts is written for the
						// ports.
						portTemplate = "";
						while((readInputLine = reader.readLine()) != null && !readInputLine.contains("@END_PORT")){
							portTemplate += readInputLine + LIN_LINE_RETURN;
						}	
						portTemplate = portTemplate.substring(0, (portTemplate.length() - 1));
						
						// Ports beyond the fifth are ignored, and fewer ports just mean fewer
						// calls. portList comes from the port_display key of this same template if
						// that key was met earlier; otherwise it still holds the previous
						// configuration's ports.
						for(int k = 0; k < 5; k++){
							if(portList.size() > k){
								processHalPorts(configId, resourcePackage, portList.get(k));
							}
						}
					}
					else if(!isKeyInLine(readInputLine)){
						linWriteLine(readInputLine);
					}
				}
				else{
					for(int i = 0; i < params.length; i++) {
						KeyNPage pair = params[i];
						key = pair.getKey();
						 Selection_entry[] entries = resourcePackage.getSelectionEntryByUniqueID(key, pair.getPage());
						 
						 // CONFIG_ID is tested before the key itself, so on a line containing
						 // CONFIG_ID every key of that line takes this branch and only CONFIG_ID
						 // gets a value.
						 if(isKeyInLine("CONFIG_ID", readInputLine, "ChipsetSelectionPage")) { 
							 readInputLine = replaceKeyInLine("CONFIG_ID", configId, readInputLine);
							 if(!isKeyInLine(readInputLine)){
								 linWriteLine(readInputLine);			 
							 }
						 }
						 else if(key.equals("DISPLAY_FLAGS")){
				         	// computeDisplayFlags combines the multi_dvo_detect and
				         	// display_detection settings, both passed as read, which can be null.
				         	String multiDetect = resourcePackage.getSingleSelectionValueByITK("multi_dvo_detect");
				         	String display_detect = resourcePackage.getSingleSelectionValueByITK("display_detection");
				         	String flags = computeDisplayFlags(multiDetect, display_detect);
				         	readInputLine = replaceKeyInLine(key, flags, readInputLine);
				         	if(!isKeyInLine(readInputLine)){
				         		linWriteLine(readInputLine);
				         	}
				        }
				        else if (key.equals("port_display")){
				        	// The port order is written only when at least one port is selected.
				        	if(entries != null && entries.length > 0){
				        		// createPortOrder also resets portList to these entries, which the
				        		// @START_PORT block depends on.
				        		readInputLine = replaceKeyInLine(key, createPortOrder(entries), readInputLine);
				        		if(!isKeyInLine(readInputLine)){
				        			linWriteLine(readInputLine);
				        		}
				        	}
				        }
						else if (key.equals("QUICK_BOOT")) {							
				        	String quickBoot = resourcePackage.getSingleSelectionValueByITK("quick_boot");		        	
				        	if(quickBoot == null){
				        		quickBoot = "0";
				        	}
				
				        	readInputLine = replaceKeyInLine(key, quickBoot, readInputLine);
				        	if(!isKeyInLine(readInputLine)){
				        		linWriteLine(readInputLine);
				        	}
						}
				        else if(key.equals("SEAMLESS")){
				        	String seamless = resourcePackage.getSingleSelectionValueByITK("seamless");		        	
				        	if(seamless == null){
				        		seamless = "0";
				        	}
				
				        	readInputLine = replaceKeyInLine(key, seamless, readInputLine);
				        	if(!isKeyInLine(readInputLine)){
				        		linWriteLine(readInputLine);
				        	}
				        }
						else if(key.equals("SPLASH_VIDEO")){
				        	String splashVideo = resourcePackage.getSingleSelectionValueByITK("splash_video");		        	
				        	if(splashVideo == null){
				        		splashVideo = "0";
				        	}
				
				        	readInputLine = replaceKeyInLine(key, splashVideo, readInputLine);
				        	if(!isKeyInLine(readInputLine)){
				        		linWriteLine(readInputLine);
				        	}
				        }
						else if(key.equals("SPLASH_SCREEN")){
				        	String splashScreen = resourcePackage.getSingleSelectionValueByITK("splash_screen");		        	
				        	if(splashScreen == null){
				        		splashScreen = "0";
				        	}
				
				        	readInputLine = replaceKeyInLine(key, splashScreen, readInputLine);
				        	if(!isKeyInLine(readInputLine)){
				        		linWriteLine(readInputLine);
				        	}
				        }
						else if(entries != null){
				        	for(int j=0; j < entries.length; j++){
				        		readInputLine = replaceKeyInLine(key, entries[j].getEntry_value(), readInputLine);
				        		if(!isKeyInLine(readInputLine)){
				        			linWriteLine(readInputLine);
				        		}
				        	}
				        }
					}
				}
			}
			reader.close();
		} catch (FileNotFoundException e) {
			WizardLogger.writeLogMessage(IStatus.INFO, e);
		} catch (IOException e) {
			WizardLogger.writeLogMessage(IStatus.INFO, e);
		}
	}

	/**
     * Creating the SplashScreenConfig File
     */
    protected void createSplashConfig(String configId, CedSnapshot resourcePackage) {
    	String readInputLine = null;
    	String key = null;
    	try {
    		BufferedReader reader = new BufferedReader(new FileReader(new File(templatePath, SPLASH_CONFIG)));
    		// ss_browse is read from the package snapshot pkg and holds the path of the splash
    		// image.
    		String ssFBUrl = pkg.getSingleSelectionValueByITK("ss_browse");
    		while ((readInputLine = reader.readLine()) != null) {
    			KeyNPage[] ssPage = getKeyFromLine(readInputLine, "FBConfigPage");
    			if(ssPage == null || ssPage.length <=0){
    				if(!isKeyInLine(readInputLine)){
    					linWriteLine(readInputLine);
    				}
    			}
    			else{
    				for(int i=0; i< ssPage.length;i++){
    	        		// The colour parts are reset for each key, so values from an earlier key
    	        		// never carry over to this one.
    	        		String color = null;
    	        		String red = null;
            			String blue = null;
            			String green = null;
            			KeyNPage pair = ssPage[i];
            			key = pair.getKey();
            			Selection_entry[] entries = resourcePackage.getSelectionEntryByUniqueID(key, pair.getPage());
            			if(key.equals("ss_bg_color")){
            				if(resourcePackage.getSingleSelectionValueByITK("ss_color_red") != null){
            					red = resourcePackage.getSingleSelectionValueByITK("ss_color_red");
            				}
            				if(resourcePackage.getSingleSelectionValueByITK("ss_color_green") != null){
            					green = resourcePackage.getSingleSelectionValueByITK("ss_color_green");
            				}
            				if(resourcePackage.getSingleSelectionValueByITK("ss_color_blue") != null){
            					blue = resourcePackage.getSingleSelectionValueByITK("ss_color_blue");
            				}
            				// The colour is built as "0x" followed by red, green and blue, each as
            				// two lowercase hex digits. For 255, 0, 16 this gives "0xff0010". The
            				// colour is built only when all three values are present.
            				if(red != null && green != null && blue != null){
            					// Integer.parseInt throws NumberFormatException for a non-numeric
            					// channel, and nothing here catches it. Only one-digit hex results
            					// are padded, so a channel of 256 or more gives three digits.
            					int redInt = Integer.parseInt(red);
            					int greenInt = Integer.parseInt(green);
            					int blueInt = Integer.parseInt(blue);
            					
            					String redHex = Integer.toHexString(redInt);
            					if(redHex.length() == 1){
            						redHex = "0" + redHex;
            					}
            					String greenHex = Integer.toHexString(greenInt);
            					if(greenHex.length() == 1){
            						greenHex = "0" + greenHex;
            					}
            					String blueHex = Integer.toHexString(blueInt);
            					if(blueHex.length() == 1){
            						blueHex = "0" + blueHex;
            					}
    	            			color = "0x" + redHex +  greenHex + blueHex ;
            				}
    	            		if(color != null){
    	            			readInputLine = replaceKeyInLine(key, color, readInputLine);
    	            		}
    	            		else{
    	            			// If any channel is missing, the colour is written as "0".
    	            			readInputLine = replaceKeyInLine(key, "0" , readInputLine);
    	            		}
    	            		if(!isKeyInLine(readInputLine)){
    	            			linWriteLine(readInputLine);
    	            		}
    	            	}
        	            else if(key.equals("ss_w") || key.equals("ss_h")){            	            	
        	            	int widthInt = 0;
        	        		int heightInt = 0;
        	        		String resolution = "";
        	        		// Without an image path the key is replaced by "0". Only names ending
        	        		// in .bmp or .png, all lower or all upper case, are measured; any
        	        		// other name gives 0.
        	        		if(ssFBUrl == null){
        	        			readInputLine = replaceKeyInLine(key, "0", readInputLine);
        	        		}
        	        		else{
        	        			// The image file is read separately for ss_w and for ss_h.
        	        			File image = new File(ssFBUrl);
        	        			if(key.equals("ss_w")){
        	        				if(image.getName().endsWith(".BMP") || image.getName().endsWith(".bmp")){
               					 	// readBitMap stores the size in the static BitMap.Width and
               					 	// BitMap.Height fields, which are read right after the call;
               					 	// Image works the same way with imgWidth and imgHeight.
               					 	BitMap.readBitMap(image.getAbsolutePath());
               					 	widthInt = BitMap.Width;
                	        		}
                	        		else if(image.getName().endsWith(".png") || image.getName().endsWith(".PNG")){
                	        			Image.readImageWidthHeight(image.getAbsolutePath());
                	        			widthInt = Image.imgWidth;
                	        		}
        	        				resolution = Integer.toString(widthInt);
        	        			}
        	        			if(key.equals("ss_h")){
        	        				if(image.getName().endsWith(".BMP") || image.getName().endsWith(".bmp")){
               					 	BitMap.readBitMap(image.getAbsolutePath());
               					 	heightInt = BitMap.Height;
                	        		}
                	        		else if(image.getName().endsWith(".png") || image.getName().endsWith(".PNG")){
                	        			Image.readImageWidthHeight(image.getAbsolutePath());
                	        			heightInt = Image.imgHeight;
                	        		}
        	        				resolution = Integer.toString(heightInt);
        	        			}
        	        		}
        	        		readInputLine = replaceKeyInLine(key, resolution, readInputLine);
        	        		if(!isKeyInLine(readInputLine)){
        	            		writeLine(readInputLine);
        	            	}
        	            }
        	            else{
        	            	// Other keys take each entry value, or "0" when the configuration has
        	            	// no such item.
        	            	if(entries != null){
        	                	for(int k=0; k < entries.length; k++){
        	                		readInputLine = replaceKeyInLine(key, entries[k].getEntry_value(), readInputLine);
        	                		if(!isKeyInLine(readInputLine)){
        	                			linWriteLine(readInputLine);
        	                		}
        	                	}
        	                }
        	                else{
        	                	readInputLine = replaceKeyInLine(key, "0", readInputLine);
        	                	if(!isKeyInLine(readInputLine)){
        	                		linWriteLine(readInputLine);
        	                	}
        	            	
        	                }
        	            }
    				}
    			}
    		}
    		
    		reader.close();
		} catch (FileNotFoundException e) {
			WizardLogger.writeLogMessage(IStatus.INFO, e);
		} catch (IOException e) {
			WizardLogger.writeLogMessage(IStatus.INFO, e);
		}
    	
    }

    /**
     * Writes the EMGD configuration block for one configuration. Framebuffer width, height and
     * refresh come from the package snapshot when set; otherwise they fall back to the native DTD
     * of the display port or to built-in defaults.
     */
    protected void createEMGDConfig(String configId, CedSnapshot resourcePackage) {
    	String readInputLine = null;
    	String key = null;
		try {
			BufferedReader reader = new BufferedReader(new FileReader(new File(templatePath, EMGD_CONFIG)));
			
			 String fbWidth = pkg.getSingleSelectionValueByITK("lin_framebuffer_width");
		     String fbHeight = pkg.getSingleSelectionValueByITK("lin_framebuffer_height");
		     String refresh = pkg.getSingleSelectionValueByITK("lin_display_refresh");
		     Selection_entry[] dtdNumber = null;
		     String selectedPlatform = resourcePackage.getSingleSelectionValueByITK("platform_chipset");
		     String displayConfigMode = resourcePackage.getSingleSelectionValueByITK("display_config_mode");
		     Selection_entry[] selectedPorts = resourcePackage.getSelectionEntryByITK("port_display");
		     
		     // dtdNumber is the native_dtd_combo selection on the sDVO page when the single
		     // selected port is sDVO. It comes from the LVDS page for any other single port or for
		     // exactly two ports, and is null for none or three or more. Every pass of the loop
		     // makes the same choice, so the result is as if it ran once.
		     if(selectedPorts != null){
		    	 int portsLength = selectedPorts.length;
		    	 for(int i=0; i < selectedPorts.length; i++){
		    		
		    		 if(portsLength == 1){
		    			 if(selectedPorts[0].getEntry_name().equals("sDVO")){
		    				 dtdNumber = resourcePackage.getSelectionEntryByUniqueID("native_dtd_combo", "sDVO");
		    			 }
		    			 else{
		    				 dtdNumber = resourcePackage.getSelectionEntryByUniqueID("native_dtd_combo", "LVDS");
		    			 }
		    		 }
		    		 if (portsLength == 2) {
		    			 dtdNumber = resourcePackage.getSelectionEntryByUniqueID("native_dtd_combo", "LVDS");
		    		 }
		    	 }
		     }
			
			while ((readInputLine = reader.readLine()) != null) {
				KeyNPage[] params = getKeyFromLine(readInputLine, "ChipsetSelectionPage");
				if(params == null || params.length <= 0){
					// Unlike createHalParams, this writes all five port slots: slots with a port
					// go through processHalPorts and empty slots get the raw block. The last empty
					// slot, at k equal to 4, loses one more trailing character. With two ports,
					// slots 2 and 3 get the block and slot 4 gets the shortened block.
					if (readInputLine.contains("@START_PORT")) {
						String portTemplate = "";
						while((readInputLine = reader.readLine()) != null && !readInputLine.contains("@END_PORT")){
							portTemplate += readInputLine + LIN_LINE_RETURN;
						}	
						portTemplate = portTemplate.substring(0, (portTemplate.length() - 1));
						
						for(int k =0; k< 5; k++){
							if(portList.size() > k){
								processHalPorts(configId, resourcePackage, portList.get(k));
							}
							else{
								if(k == 4){
									portTemplate = portTemplate.substring(0, portTemplate.length() -1);
								}
								linWriteLine(portTemplate);
							}
						}
					}
					else if(!isKeyInLine(readInputLine)){
						linWriteLine(readInputLine);
					}
				}
				else{
					for(int i = 0; i < params.length; i++) {
				         KeyNPage pair = params[i];
				         key = pair.getKey();
				         Selection_entry[] entries = resourcePackage.getSelectionEntryByUniqueID(key, pair.getPage());
				         // As in createHalParams, a line containing CONFIG_ID takes this branch
				         // for every key on it.
				         if(isKeyInLine("CONFIG_ID", readInputLine, "ChipsetSelectionPage")) { 
							 readInputLine = replaceKeyInLine("CONFIG_ID", configId, readInputLine);
							 if(!isKeyInLine(readInputLine)){
								 linWriteLine(readInputLine);			 
							 }
						 }
				         else if(key.equals("DISPLAY_FLAGS")){
				         	String multiDetect = resourcePackage.getSingleSelectionValueByITK("multi_dvo_detect");
				         	String display_detect = resourcePackage.getSingleSelectionValueByITK("display_detection");
				         	String flags = computeDisplayFlags(multiDetect, display_detect);
				         	readInputLine = replaceKeyInLine(key, flags, readInputLine);
				         	if(!isKeyInLine(readInputLine)){
				         		linWriteLine(readInputLine);
				         	}
				         }
				         else if (key.equals("port_display")){
				        	if(entries != null && entries.length > 0){
				        		readInputLine = replaceKeyInLine(key, createPortOrder(entries), readInputLine);
				        		if(!isKeyInLine(readInputLine)){
				        			linWriteLine(readInputLine);
				        		}
				        	}
				         }
				        else if(key.equals("SS_CONFIG_INIT")){
				        	// display_config_mode must be present, because equals is called on it.
				        	// The "1" replacement is tried first, then "0" whenever ss_browse is
				        	// missing, so with mode "5" and no ss_browse both replacements run, in
				        	// that order.
				        	String ssBrowseValue = pkg.getSingleSelectionValueByUniqueIdentifier("ss_browse", "PackagePage");
				        	boolean mode5 = displayConfigMode.equals("5");
				    		if(ssBrowseValue != null || mode5){
				    			readInputLine = replaceKeyInLine(key, "1", readInputLine);
				    		}
				    		if(ssBrowseValue == null){
				    				readInputLine = replaceKeyInLine(key, "0", readInputLine);
				    		}
				    		if(!isKeyInLine(readInputLine)){
			        			linWriteLine(readInputLine);
			        		}
				        }
				        else if (key.equals("lin_framebuffer_width")) {
				             // Width order: the package value first. Without a native DTD, a
				             // platform default follows (1024 for US15, 1366 for Atom_E6xx);
				             // otherwise the hztl_active item of the DTD file is used. Any other
				             // platform with no DTD and no value leaves the key unreplaced.
				             if(fbWidth != null){
				            	 readInputLine = replaceKeyInLine(key, fbWidth, readInputLine);
				             }
				             
				             else if(fbWidth == null && dtdNumber == null && selectedPlatform.equals("US15")){
				            	 readInputLine = replaceKeyInLine(key, PLB_DEFAULT_WIDTH, readInputLine);
				            }
				             
				             else if(fbWidth == null && dtdNumber == null && selectedPlatform.equals("Atom_E6xx")){
				            	 readInputLine = replaceKeyInLine(key, TNC_DEFAULT_WIDTH, readInputLine);
				            }
				             
				             else if(fbWidth == null && dtdNumber != null){
				            	 for(int j=0; j < dtdNumber.length; j++){
				            		 // Only dtdNumber[0] is read, on every pass, so the loop
				            		 // yields the first DTD's value; dtdPath and the file name are
				            		 // concatenated directly.
				            		 String fileName = dtdNumber[0].getEntry_name();
				            		 Reader dtdReader = new FileReader(dtdPath + fileName);	     		
						    		 CedSnapshot resultPackage = null;
						    		 try {
										resultPackage = (CedSnapshot) Unmarshaller.unmarshal(CedSnapshot.class,dtdReader);
									} catch (MarshalException e) {
										e.printStackTrace();
									} catch (ValidationException e) {
										e.printStackTrace();
									}
									dtdReader.close();
					    		 fbWidth = resultPackage.getSingleSelectionValueByITK("hztl_active");
				            	 }
				            	 readInputLine = replaceKeyInLine(key, fbWidth, readInputLine);
				             }
				             if(!isKeyInLine(readInputLine)){
				            	 linWriteLine(readInputLine);
				             }
				         }
				         else if(key.equals("lin_framebuffer_height")) {
				             // Height follows the width order, but DEFAULT_HEIGHT applies to every
				             // platform when there is no DTD, and the DTD value comes from
				             // vertical_active.
				             if(fbHeight != null){
				            	 readInputLine = replaceKeyInLine(key, fbHeight, readInputLine);				            	 
				             }
				             
				             else if(fbHeight == null && dtdNumber == null){
				            	 readInputLine = replaceKeyInLine(key, DEFAULT_HEIGHT, readInputLine);
				             }
				             
				             else if(fbHeight == null && dtdNumber != null){
				            	 for(int j=0; j < dtdNumber.length; j++){
				            		 String fileName = dtdNumber[0].getEntry_name();
				            		 Reader dtdReader = new FileReader(dtdPath + fileName);	     		
						    		 CedSnapshot resultPackage = null;
						    		 try {
										resultPackage = (CedSnapshot) Unmarshaller.unmarshal(CedSnapshot.class,dtdReader);
									} catch (MarshalException e) {
										e.printStackTrace();
									} catch (ValidationException e) {
										e.printStackTrace();
									}
									dtdReader.close();
					    		 fbHeight = resultPackage.getSingleSelectionValueByITK("vertical_active");
				            	 }
				            	 readInputLine = replaceKeyInLine(key, fbHeight, readInputLine);
				             }
				            
				             if(!isKeyInLine(readInputLine)){
				            	 linWriteLine(readInputLine);
				             }
				         }
				         else if(key.equals("lin_v2g_camera")) {
				        	 String v2gCamera = pkg.getSingleSelectionValueByITK("lin_v2g_camera");
				        	 if(v2gCamera == null){
				        		 v2gCamera = "0";
				        	 }
				        	 readInputLine = replaceKeyInLine(key, v2gCamera, readInputLine);
				        	 if(!isKeyInLine(readInputLine)){
			            		 linWriteLine(readInputLine);
			            	 }
				         }
				         else if (key.equals("lin_display_refresh")){
				        	 // Refresh is the package value; otherwise it is 60 without a native
				        	 // DTD, or "0" when a DTD is chosen.
				        	 if(refresh != null){
				        		 readInputLine = replaceKeyInLine(key, refresh, readInputLine);
				        	 }
				        	 else if(refresh == null && dtdNumber == null){
				        		 readInputLine = replaceKeyInLine(key, DEFAULT_REFRESH, readInputLine);
				        	 }
				        	 else if(refresh == null && dtdNumber != null){
				        		 readInputLine = replaceKeyInLine(key, "0", readInputLine);
				        	 }
				        	 if(!isKeyInLine(readInputLine)){
					        	 linWriteLine(readInputLine);			        	 
					         }
				        	 
				         }
				         else if (key.startsWith("overlay_gamma_correction")){
				        	    // Every key starting with overlay_gamma_correction is converted by
				        	    // processOverlayGamma from its first entry, and a missing item
				        	    // gives "0". These overlay lines are written with writeLine rather
				        	    // than linWriteLine.
				        	    String gammaSet = "0";
				            	if (entries != null) {
				            		gammaSet = processOverlayGamma(entries[0].getEntry_value());
				            	}				            	 
				            	readInputLine = replaceKeyInLine(key, gammaSet, readInputLine);				            	
				            	if(!isKeyInLine(readInputLine)){
				            		writeLine(readInputLine);
				            	}				        	 
				         }
				         else if (key.equals("overlay_brightness_correction") || key.equals("overlay_contrast_correction")
				        		 || key.equals("overlay_saturation_correction")){
				        	 	String overlaySet = "0";
				        	 	if (entries != null) {
				        	 		// Brightness, contrast and saturation pass their first entry
				        	 		// value to processBrightContrast with false.
				        	 		overlaySet = processBrightContrast(entries[0].getEntry_value(), false);
				        	 	}
				        	 	readInputLine = replaceKeyInLine(key, overlaySet, readInputLine);				            	
				            	if(!isKeyInLine(readInputLine)){
				            		writeLine(readInputLine);
				            	}
				         }
				         else if (key.equals("overlay_hue_correction")){
				        	 	String overlaySet = "0";
				        	 	// Hue is taken only when platform_chipset is Atom_E6xx; other
				        	 	// platforms get "0".
				        	 	if(resourcePackage.getSingleSelectionValueByITK("platform_chipset").equals("Atom_E6xx")){
				        	 		if (entries != null) {
				        	 			overlaySet = processBrightContrast(entries[0].getEntry_value(), false);
				        	 		}
				        	 	}       	 			 
				        	 	readInputLine = replaceKeyInLine(key, overlaySet, readInputLine);				            	
				            	if(!isKeyInLine(readInputLine)){
				            		writeLine(readInputLine);
				            	}
				         }
				         else if(entries != null){
				        	for(int j=0; j < entries.length; j++){
				        		readInputLine = replaceKeyInLine(key, entries[j].getEntry_value(), readInputLine);
				        		if(!isKeyInLine(readInputLine)){
				        			linWriteLine(readInputLine);
				        		}
				        	}
				         }
				         else{				        	 
				         	readInputLine = replaceKeyInLine(key, "0" , readInputLine);
				         	if(!isKeyInLine(readInputLine)){
				         		linWriteLine(readInputLine);
				         	}
				         } 
				}
			}
			}
			reader.close();
		} catch (FileNotFoundException e) {
			WizardLogger.writeLogMessage(IStatus.INFO, e);
		} catch (IOException e) {
			WizardLogger.writeLogMessage(IStatus.INFO, e);
		}
	}
    

    /**
     * Writes one port block from C_PORT for the given port entry; the entry's name selects the
     * page the keys are looked up on, and its value is the port id. It first records the port's
     * drivers in portDrivers and notes whether an STM* IOH ConneXt device is among them, which
     * changes the i2c_speed default and the PARAM_PRESENT value.
     */
    private void processHalPorts(String configId, CedSnapshot resource, Selection_entry item) {
    	String readInputLine = null;
    	String key = null;
    	 try {
			BufferedReader reader = new BufferedReader(new FileReader(new File(templatePath, C_PORT)));
			String name = item.getEntry_name();
			boolean stmHalSupported = false;
			Selection_entry[] driverEntry = resource.getSelectionEntryByUniqueID("port_device_list", name);
			if(driverEntry != null){
				for(int i =0; i < driverEntry.length; i++){
					String driver = driverEntry[i].getEntry_value();
					String deviceName = driverEntry[i].getEntry_name();
					// The contains check uses the raw value, before "None" is changed to "analog".
					if(driver != null && !portDrivers.contains(driver)){
						if(driver.equals("None")){
							driver = "analog";
						}
						portDrivers.add(driver);
					}
					if(deviceName != null){
						if(deviceName.equalsIgnoreCase("STM* IOH ConneXt")){
							stmHalSupported =true;
						}
					}
				}
			}
							
			while((readInputLine = reader.readLine()) != null ) {
				KeyNPage[] params = getKeyFromLine(readInputLine, name);
				if(params == null || params.length <=0){
					if(!isKeyInLine(readInputLine)){
						linWriteLine(readInputLine);
					}
				}
				else{
					for(int i = 0; i < params.length; i++) {
						KeyNPage pair = params[i];
				 		key = pair.getKey();
				 		if(key.equals("IF_EDID_AVAILABLE")){
				 			// processEDIDAvailable combines the three if_edid flags of the port,
				 			// and a null result is written as "0"; IF_EDID_NOT_AVAILABLE below
				 			// works the same way with two flags.
				 			String std_timing = resource.getSingleSelectionValueByUniqueIdentifier("if_edid_std_timing", name);
				 			String edid_data = resource.getSingleSelectionValueByUniqueIdentifier("if_edid_edid_data", name);
				 			String user_dtd = resource.getSingleSelectionValueByUniqueIdentifier("if_edid_user_dtd", name);
				 			String if_edid_available = processEDIDAvailable(std_timing, edid_data, user_dtd);
				 			if(if_edid_available == null){
				 				if_edid_available = "0";
				 			}
				 			readInputLine = replaceKeyInLine("IF_EDID_AVAILABLE", if_edid_available, readInputLine);
							if(!isKeyInLine(readInputLine)){
								linWriteLine(readInputLine);
							}
				 		}
				 		else if(key.equals("IF_EDID_NOT_AVAILABLE")){
				 			String std_timing = resource.getSingleSelectionValueByUniqueIdentifier("if_not_edid_std_timing", name);
				 			String user_dtd = resource.getSingleSelectionValueByUniqueIdentifier("if_not_edid_user_dtd", name);
				 			String if_edid_not_available = processEDIDNotAvailable(std_timing, user_dtd);
				 			if(if_edid_not_available == null){
				 				if_edid_not_available = "0";
				 			}
				 			readInputLine = replaceKeyInLine("IF_EDID_NOT_AVAILABLE", if_edid_not_available, readInputLine);
							if(!isKeyInLine(readInputLine)){
								linWriteLine(readInputLine);
							}
				 		}
				 		else if(key.equals("disable_reading_edid")){
				 			String disable_reading_edid = resource.getSingleSelectionValueByUniqueIdentifier("disable_reading_edid", name);
				 			if(disable_reading_edid == null){
				 				disable_reading_edid = "0";
				 			}
				 			readInputLine = replaceKeyInLine("disable_reading_edid", disable_reading_edid, readInputLine);
				 			if(!isKeyInLine(readInputLine)){
								linWriteLine(readInputLine);
							}
				 		}
				 		else if(key.startsWith("dvo_flat_panel")){
				 			String flat_panel = resource.getSingleSelectionValueByUniqueIdentifier(key, name);
				 			if(flat_panel == null){
				 				flat_panel = "0";
				 			}
				 			readInputLine = replaceKeyInLine(key, flat_panel, readInputLine);
				 			if(!isKeyInLine(readInputLine)){
								linWriteLine(readInputLine);
							}
				 		}
				 		else if(key.equals("i2c_speed")){
				 			// A user i2c_speed wins; without one, an STM port gets
				 			// DEFAULT_STM_VALUE and any other port gets "0". These lines are
				 			// written with writeLine, without the isKeyInLine check.
				 			String speed = resource.getSingleSelectionValueByUniqueIdentifier(key, name);
				 			if(stmHalSupported && speed == null){
				 				writeLine(replaceKeyInLine(key, DEFAULT_STM_VALUE, readInputLine));
				 			}
				 			else if(speed != null){
				 				writeLine(replaceKeyInLine(key, speed, readInputLine));
				 			}
				 			else if(!stmHalSupported && speed == null){
				 				writeLine(replaceKeyInLine(key, "0", readInputLine));
				 			}
				 		}
				 		else if(key.equals("PORT_ID")){
				 			readInputLine = replaceKeyInLine("PORT_ID", item.getEntry_value(), readInputLine);
							if(!isKeyInLine(readInputLine)){
								linWriteLine(readInputLine);
							}
				 		}
				 		else if(key.equals("DTD_NUMBER")){
				 			// With no DTD selections, the count is written as "0, NULL" and the
				 			// next two template lines are read and discarded. With DTDs, this line
				 			// itself is not written and the following lines are processed
				 			// normally.
				 			Selection_entry[] entries = resource.getSelectionEntryByUniqueID("display_timing_desc_group", name);
				 			if(entries == null){
				 				linWriteLine(replaceKeyInLine(key, "0, NULL", readInputLine));
				 				reader.readLine();
				 				reader.readLine();
				 			}
				 		}
				 		else if(key.equals("ATTR_NUMBER")){
				 			// attrList holds an entry only if processAttributes wrote an attribute
				 			// array for this configuration and port. Without one, the count
				 			// becomes "0, NULL" and two template lines are skipped, as for
				 			// DTD_NUMBER.
				 			if(!attrList.containsKey(configId + item.getEntry_value())){
				 				linWriteLine(replaceKeyInLine(key, "0, NULL", readInputLine));
				 				reader.readLine();
				 				reader.readLine();
				 			}
				 		}
				 		else if(key.equals("PARAM_PRESENT")){				
				 			// computeParamsPresent receives the port's DDC and I2C settings,
				 			// whether checkForFPInfo finds backlight information, the DTD
				 			// selections, whether an attribute array exists, and the STM flag.
				 			String val = computeParamsPresent(resource.getSingleSelectionValueByUniqueIdentifier("ddc_pins", name),
				 					resource.getSingleSelectionValueByUniqueIdentifier("ddc_speed", name),
				 					resource.getSingleSelectionValueByUniqueIdentifier("ddc_dab", name),
				 					resource.getSingleSelectionValueByUniqueIdentifier("i2c_speed", name),
				 					resource.getSingleSelectionValueByUniqueIdentifier("i2c_dab", name),
				 					checkForFPInfo(resource.getSingleSelectionValueByUniqueIdentifier("backlight_ctrl_method", name)),																	
				 					resource.getSelectionEntryByUniqueID("display_timing_desc_group", name),																	
				 					attrList.containsKey(configId + item.getEntry_value()),stmHalSupported);
				 			readInputLine = replaceKeyInLine(key, val, readInputLine);
							if(!isKeyInLine(readInputLine)){
								linWriteLine(readInputLine);
							}
				 		}
				 		else{
				 			// CONFIG_ID and PORT_ID are filled on the line first; after CONFIG_ID
				 			// the index is advanced, so the next entry of params is skipped.
				 			if(isKeyInLine("CONFIG_ID", readInputLine, name)){
				 				readInputLine = replaceKeyInLine("CONFIG_ID", configId, readInputLine);
				 				i++;
				 			}
				 			if(isKeyInLine("PORT_ID", readInputLine, name)){
				 				readInputLine = replaceKeyInLine("PORT_ID", item.getEntry_value(), readInputLine);
				 			}
				 			// The key's entries are looked up on the page where the key was found,
				 			// and each value replaces the key in turn; a missing item gives "0".
				 			Selection_entry[] entries = resource.getSelectionEntryByUniqueID(key, pair.getPage());
				 			if(entries != null){
				        		for(int j=0; j < entries.length; j++){
				        			readInputLine = replaceKeyInLine(key, entries[j].getEntry_value(), readInputLine);
				        			if(!isKeyInLine(readInputLine)){
				        				linWriteLine(readInputLine);
				        			}
				        		}
				        	}
				        	else{
				        		readInputLine = replaceKeyInLine(key, "0", readInputLine);
				            	if(!isKeyInLine(readInputLine)){
				            		linWriteLine(readInputLine);
				            	}
				        	}
				 		}	 		 			
					}	
				}				
			}
			reader.close();
		} catch (FileNotFoundException e) {
			WizardLogger.writeLogMessage(IStatus.INFO, e);
		} catch (IOException e) {
			WizardLogger.writeLogMessage(IStatus.INFO, e);
		}		
	}

	/**
     * Creating the DTD and Attribute Structs.
     */
    protected void createDTDandAttrStructs(String configid, CedSnapshot resourcePackage) {
    	// For each port of port_display, a DTD array with one block per selected DTD is written,
    	// followed by the attribute array built by processAttributes.
    	Selection_entry[] portSelections = resourcePackage.getSelectionEntryByITK("port_display");
         
    	// A configuration without port_display writes no structs.
    	for(int i = 0; portSelections != null && i < portSelections.length; i++){
    		 String portName = portSelections[i].getEntry_name();
             String portValue = portSelections[i].getEntry_value();
             
             Selection_entry[] dtdSelectionEntries = resourcePackage.getSelectionEntryByUniqueID("display_timing_desc_group", portName);
             // nativeDTD holds the port's native DTD choice and is passed to every processDTD call
             // for this port.
             String nativeDTD = resourcePackage.getSingleSelectionValueByUniqueIdentifier("native_dtd_combo", portName);
             if(dtdSelectionEntries != null){
            	 // Without DTD selections, no DTD array is written for the port, and
            	 // processHalPorts later writes "0, NULL" for its DTD_NUMBER.
            	 linWriteLine(DTD_START + configid + PORT + portValue + DTD_END);
            	 for(int length = 0; length < dtdSelectionEntries.length; length++){
            		 processDTD(dtdPath, dtdSelectionEntries[length].getEntry_value(), nativeDTD); 
            	 }
            	 linWriteLine(DTD_ATTR_END);
             }
             //Removing attributes in case of multiple ports being used.
             extraAttributes.removeAllElements();
             // This local array shadows the attrList field inside the loop.
             String[] attrList = {"dual_single", "bit_depth", "upscaling", "fixed_resolution"};
             for(int j =0; j < attrList.length; j++){
            	 Selection_entry[] customAttributes = resourcePackage.getSelectionEntryByUniqueID(attrList[j], portName);
            	 if(customAttributes != null){
            		// Get attribute id
	        			String attribute_name;
	        			// For bit_depth the attribute comes from the entry name; for the other
	        			// three it comes from the entry id. The name and value of the first entry
	        			// are then swapped in place, so processAttributes reads the selected value
	        			// as the attribute id and that name or id as the attribute value.
	        			if(!attrList[j].equals("dual_single") && !attrList[j].equals("upscaling") && !attrList[j].equals("fixed_resolution")){
	        				attribute_name = customAttributes[0].getEntry_name();
	        			}
	        			else{
	        				attribute_name = customAttributes[0].getEntry_id();
	        			}
	        			customAttributes[0].setEntry_name(customAttributes[0].getEntry_value());
	        			customAttributes[0].setEntry_value(attribute_name);
	        			extraAttributes.add(customAttributes[0]);
            	 }
             }  
             
             // The port's device list entries choose which device attributes are combined; a port
             // without port_device_list gets only extraAttributes and the possible bit depth
             // entry.
             processAttributes(resourcePackage.getPortDevices(), configid, portValue, portName, 
            		 resourcePackage.getSelectionEntryByUniqueID("port_device_list", portName), resourcePackage);         
    	}
    }
    
    /**
     * Builds the five-slot port order for the template and, as a side effect, replaces portList
     * with the given entries. Values are joined by ", " and padded with "0" until the string is
     * exactly 13 characters, so values "2" and "4" give "2, 4, 0, 0, 0". The loop stops only at
     * exactly 13, which five one-character values produce.
     */
    private String createPortOrder(Selection_entry[] entries) {
    	portList.removeAllElements();
    	String ret = "";
    	for(int i=0; i < entries.length; i++){
    		ret += entries[i].getEntry_value();
    		portList.add(entries[i]);
    		if(ret.length() != 13){
    			ret +=", ";
    		}
    	}
    	while(ret.length() != 13){
    		ret += "0";
    		if(ret.length() != 13){
    			ret +=", ";
    		}
    	}
    	return ret;
	}

	/**
	 * Writes one DTD block: the DTD template is read afresh, the file at dtdPath plus entry_name
	 * is unmarshalled, and each DTDPage key is filled by calculateDTDEntry, which also receives
	 * the native DTD name.
	 */
	protected void processDTD(String dtdPath, String entry_name, String nativeDTD) {
    	try {
			BufferedReader reader = new BufferedReader(new FileReader(new File(templatePath, C_DTD)));
			Reader dtdReader = new FileReader(dtdPath + entry_name);	     		
    		CedSnapshot resultPackage = (CedSnapshot) Unmarshaller.unmarshal(CedSnapshot.class,dtdReader);
    		dtdReader.close();
    		String line = null;
			String key = null;
			
			while ((line = reader.readLine()) != null) {
	        	KeyNPage[] params = getKeyFromLine(line, "DTDPage");
	         	
		        if(params != null && params.length > 0) {
		        	
		            for(int i = 0; i < params.length; i++) {
		            	String value = null;
		                KeyNPage pair = params[i];
		                key = pair.getKey();
		               
		                value = calculateDTDEntry(key, resultPackage, nativeDTD, entry_name);
		                
		                if(value.equals("")){
		                	// An empty result from calculateDTDEntry falls back to the DTD file's
		                	// item whose type key equals the key name.
		                	value = resultPackage.getSingleSelectionValueByITK(key);
		                }
		                
		                line = replaceKeyInLine(pair.getKey(), value, line);
		             }
		        }
		        
		        // Lines without keys are written as read; a line that still holds a key after
		        // replacement is dropped.
		        if(!isKeyInLine(line)){
		        	linWriteLine(line);
		        }
			}
	         
	        reader.close();	    					
		} catch (FileNotFoundException e) {
			WizardLogger.writeLogMessage(IStatus.INFO, e);
		} catch (MarshalException e) {
			WizardLogger.writeLogMessage(IStatus.INFO, e);
		} catch (ValidationException e) {
			WizardLogger.writeLogMessage(IStatus.INFO, e);
		} catch (IOException e) {
			WizardLogger.writeLogMessage(IStatus.INFO, e);
		}
    }
    
    
    /**
     * Builds the attribute array for one port by merging three sources into one PortDevice, in
     * this order: the attributes of the port's selected devices, then custom_attributes_control,
     * then extraAttributes. Each attribute is written through the single template line, and the
     * number of entries written is stored in attrList under configuration id plus port value.
     */
    protected void processAttributes(PortDevices deviceList, String configid, String portValue, String portName, Selection_entry[] entryList, CedSnapshot resourcePackage) {
    	String readInputLine = null;
    	boolean first = true;
    	boolean stmHalCheckSupported = false;
    	int count = 0;
    	BIT_COUNT = 0;
    	// The STM check looks at the sDVO port's device list, whichever port is being written.
    	Selection_entry[] driverEntry = resourcePackage.getSelectionEntryByUniqueID("port_device_list", "sDVO");
		if(driverEntry != null){
			for(int i =0; i < driverEntry.length; i++){
				String deviceName = driverEntry[i].getEntry_name();
				if(deviceName.equals("STM* IOH ConneXt")){
					stmHalCheckSupported =true;
				}
			}
		}
    	
    	try {
			BufferedReader reader = new BufferedReader(new FileReader(new File(templatePath, C_ATTR)));
			PortDevice combinePortDevice = new PortDevice();
			PortDevice portDev = null;
			DeviceAttribute attribute = null;
			
			// Device and custom_attributes_control attributes are merged only when the port has a
			// device list; extraAttributes are added in every case.
			if(entryList != null){
	        	for(int i=0; i < entryList.length; i++){
	        		if(deviceList != null){
	        			portDev = deviceList.getPortDevice(portName, entryList[i].getEntry_name());
	        			if(portDev != null){
	        				for (int j = 0; j < portDev.getDeviceAttributeCount(); j++){
	                       	 	attribute = portDev.getDeviceAttribute(j);
	                       	 	combinePortDevice.addDeviceAttribute(attribute);
	                        }
	        			}
	        		}        		
	        	}
	        	
	        	if(deviceList != null){
	        		portDev = deviceList.getPortDevice(portName, "custom_attributes_control");
        			if(portDev != null){
        				for (int k = 0; k < portDev.getDeviceAttributeCount(); k++){
        					attribute = portDev.getDeviceAttribute(k);
                       	 	combinePortDevice.addDeviceAttribute(attribute);
        				}
        			}
	        	}
		     } 
			
			//Assigning user configured options to attributes
	 		for(Selection_entry entry:extraAttributes){
	 			DeviceAttribute userAttribute = new DeviceAttribute();
	 			String attribute_id = entry.getEntry_name();
	 			String attribute_value = entry.getEntry_value();
	 			userAttribute.setAttribute_id(attribute_id);
	 			userAttribute.setAttribute_value(attribute_value);
	 			combinePortDevice.addDeviceAttribute(userAttribute);
	 		}

			// The attribute template is a single line reused for every attribute.
			String templateLine = reader.readLine();
			
			// bit_depth is also read from the sDVO page, for every port.
			String bit_depth = resourcePackage.getSingleSelectionValueByUniqueIdentifier("bit_depth", "sDVO");
			
			// With no attributes at all, but with an STM device and no bit_depth, an array holding
			// only the bit depth entry is written and its count of 1 is recorded. first stays
			// true, so the closing step below is skipped.
			if(bit_depth == null && stmHalCheckSupported && combinePortDevice.getDeviceAttributeCount() == 0){
    			//Write first line of attr structs
    			linWriteLine(ATTR_START + configid + PORT + portValue + ATTR_END);
    			
    			linWriteLine(BIT_DEPTH_ENTRY);
    			linWriteLine(DTD_ATTR_END);
				count++;
	            attrList.put(configid+portValue, count);
    		}
			
			// Each attribute starts from a fresh copy of the template line.
			for(int k = 0; k < combinePortDevice.getDeviceAttributeCount(); k++){
				readInputLine = templateLine;
				KeyNPage[] params = getKeyFromLine(readInputLine, "DTDPage");
				if(params != null && params.length > 0) {
					for(int i = 0; i < params.length; i++) {
						KeyNPage pair = params[i];
			            if(pair.getKey().equals("ATTR_ID")){
			            	attribute = combinePortDevice.getDeviceAttribute(k);
			            	String attribute_value_str = attribute.getAttribute_value();
			            	
			            	if(first){
			            		//Write first line of attr structs
			            		linWriteLine(ATTR_START + configid + PORT + portValue + ATTR_END);
			            		first = false;
			            	}
			            	// The bit depth entry is written once per array, before its first
			            	// attribute.
			            	if(bit_depth == null && stmHalCheckSupported && BIT_COUNT == 0){
		            			linWriteLine(BIT_DEPTH_ENTRY);
			            		count++;
			            		BIT_COUNT = BIT_COUNT + 1;
			            	}
			            	// An attribute with id "26" and name STM* IOH ConneXt is neither
			            	// substituted nor counted, and its line is written only if isKeyInLine
			            	// finds no key in it. Other ids are parsed as decimal integers before
			            	// HexIntegerUtility converts them.
			            	if(attribute.getAttribute_id() == null || !attribute.getAttribute_id().equals("26") 
			            			|| !"STM* IOH ConneXt".equals(attribute.getAttribute_name())){
			            		count++;
			                	//Replace DTDPage key.
			            		readInputLine = replaceKeyInLine("ATTR_VALUE", attribute_value_str, replaceKeyInLine(pair.getKey(), HexIntegerUtility.convertIntToHexString(Integer.valueOf(attribute.getAttribute_id())), readInputLine));
			            	}
			            		
			            	if(!isKeyInLine(readInputLine)){
			            		linWriteLine(readInputLine);
			            	}	
			            	// The increment skips the entry of params that follows ATTR_ID.
			            	i++;
			            }
				
			        }
				}
			}
			
			// The array is closed and counted only if a header was written; the count includes the
			// bit depth entry, so three attributes plus that entry give 4.
			if(!first ){
				linWriteLine(DTD_ATTR_END);
                attrList.put(configid+portValue, count);                 
			}
			
			reader.close();
			
		} catch (FileNotFoundException e) {
			WizardLogger.writeLogMessage(IStatus.INFO, e);
		} catch (IOException e) {
			WizardLogger.writeLogMessage(IStatus.INFO, e);
		}		
    }
    
    /**
     * Returns the field itself, holding the drivers collected by processHalPorts, so it is filled
     * only after generation has run.
     */
    public Vector<String> getPortDrivers(){
		return portDrivers;
	}
		
	/**
	 * Returns the inherited outputFile, on which createC opens its FileWriter.
	 */
	@Override
	public File getOutputFile(){
		return outputFile;
	}
}
