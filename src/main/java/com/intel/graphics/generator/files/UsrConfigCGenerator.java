/*
 * Generates the user_config.c C source by copying a main template line by line into the inherited
 * writer, replacing keys and expanding four marker lines into blocks for each configuration. At
 * each marker it walks the chipset's configurations, default first. It unmarshals every
 * configuration XML found in configPath with Castor and streams a smaller template for it: DTD and
 * attribute arrays, HAL parameter blocks with five port slots, variable declarations and a config
 * array entry. Fields carry state between these passes: processAttributes records attribute counts
 * in attrList that processHalPorts reads later, and createPortOrder fills portList for the port
 * slots, so the main template must place @DTD_AND_ATTR_STRUCT before @START_HAL_PARAMS. I/O and
 * unmarshalling errors are logged at INFO level rather than thrown.
 */
package com.intel.graphics.generator.files;

import com.intel.graphics.ced.ICedDataIds;
import com.intel.graphics.xml.ced.CedSnapshot;
import com.intel.graphics.xml.ced.DeviceAttribute;
import com.intel.graphics.xml.ced.PortDevice;
import com.intel.graphics.xml.ced.PortDevices;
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
 * Fields such as pkg, writer, outputFile and WIN_LINE_RETURN, and helpers such as writeLine,
 * getKeyFromLine, replaceKeyInLine and isKeyInLine, come from CedFileGenerator; every emitted line
 * goes through writeLine into the single writer opened by createC.
 */
public class UsrConfigCGenerator extends CedFileGenerator
{
	/**
	 * Name of the generated file, created in outputDir by the constructor.
	 */
	private final static String USER_CONFIG_C = "user_config.c";
	/**
	 * Main template read by createC; the other template names below are read by the
	 * per-configuration methods, all relative to templatePath.
	 */
	private final static String C_MAIN = "c_main_template_vbios";
	private final static String C_DTD = "c_dtd_template_vbios";
	
	/**
	 * Joined as DTD_START + configID + PORT + portID + DTD_END; with configID "1" and portID "2"
	 * this gives "static igd_display_info_t dtd_config1_port2_dtdlist[] = {".
	 */
	private final static String DTD_START = "static igd_display_info_t dtd_config";
	private final static String C_ATTR = "c_attr_template_vbios";
	private final static String ATTR_END = "[] = {";
	/**
	 * Joined as ATTR_START + configID + PORT + portID + ATTR_END; with configID "1" and portID "2"
	 * this gives "static igd_param_attr_t attrs_config1_port2[] = {".
	 */
	private final static String ATTR_START = "static igd_param_attr_t attrs_config";
    /**
     * Closes both the DTD list and the attribute array.
     */
    private final static String DTD_ATTR_END = "};";
    
    private final static String DTD_END = "_dtdlist[] = {";
    private final static String PORT = "_port";
    
	private final static String C_VAR = "c_variable_template_vbios";
	private final static String C_ARRAY = "c_config_array_template_vbios";
	private final static String C_CONFIG = "c_hal_params_config_template_vbios";
	private final static String C_PORT = "c_hal_params_port_template_vbios";
	/**
	 * Height used for DEFAULT_HEIGHT when no display mode string is available to parse.
	 */
	private final static String DEFAULT_HEIGHT = "400";
	/**
	 * i2c_speed written for a port with the STM device when the port has no i2c_speed value of its
	 * own.
	 */
	private final static String DEFAULT_STM_VALUE = "400";
	/**
	 * Written verbatim as the bit depth attribute line for STM ports whose sDVO port has no
	 * bit_depth selection.
	 */
	private final static String BIT_DEPTH_ENTRY = "      {0x1a, 18},";
	/**
	 * display_config_mode value that sets CLONE_DISPLAY to 1; any other value gives 0.
	 */
	private final static String CLONE_MODE = "2";
	
	/**
	 * Counts the bit depth entries of the attribute array being written; processAttributes resets
	 * it for each array and inserts the entry only while it is 0.
	 */
	private static int BIT_COUNT = 0;
	
	protected Vector<Selection_entry> portList;
	/**
	 * Maps configID + portID to the number of entries written to that port's attrs array; a port
	 * with no array has no key, which processHalPorts uses to pick ATTR_NUMBER and PARAM_PRESENT
	 * values.
	 */
	protected HashMap<String, Integer> attrList;
	/**
	 * Distinct driver names gathered from the device lists of every port processed, with "None"
	 * stored as "analog"; it is read through getPortDrivers.
	 */
	protected Vector<String> portDrivers;
	// these are attributes that we collect per dtd list, but that don't 
	// belong to the per dtd tag but to the individual attribute tag.
	protected Vector<Selection_entry> extraAttributes; 
	/**
	 * Directory holding one XML file per configuration, named by the configuration entry name.
	 */
	protected String configPath;
	/**
	 * Prefix for DTD XML files; processDTD concatenates it directly with the file name, so it must
	 * end with a separator.
	 */
	protected String dtdPath;
	protected File outputDir;
	protected String templatePath;
	protected String chipset;
	
    /**
     * setTemplatePath and setFilePaths are protected, so a subclass may redirect the template and
     * data directories; they run here so the paths exist before startGeneration.
     */
    public UsrConfigCGenerator(File outputDir,
                               CedSnapshot pkg,
                               String chipset)
    {
    	this.outputDir = outputDir;
    	this.pkg = pkg;
    	this.chipset = chipset;
    	portList = new Vector<>();
    	attrList = new HashMap<>();
        portDrivers = new Vector<>();
        extraAttributes = new Vector<>();
        setTemplatePath();
        setFilePaths();
        setOutputFile(new File(outputDir,USER_CONFIG_C));
    }

    /**
     * Takes both data directories from ICedDataIds.
     */
    protected void setFilePaths()
    {
    	this.dtdPath = ICedDataIds.DTD_PATH;
    	this.configPath = ICedDataIds.CONFIG_PATH;
    }

    /**
     * createC catches IOException, MarshalException and ValidationException itself and logs them,
     * so this method does not pass those exceptions on from it.
     */
    public void startGeneration(IProgressMonitor monitor)
            throws IOException, FileNotFoundException, MarshalException,
            ValidationException
    {
        createC();
    }
            
    /**
     * Points all template lookups at the VBIOS template directory.
     */
    protected void setTemplatePath()
    {
    	this.templatePath = ITemplateFilePaths.VBIOS_TEMPLATE_PATH;
    }
    
    /**
     * Create C source file
     */
    protected void createC()
    {
        // Kept null until opened so the finally block can tell which streams need closing.
        BufferedReader reader = null;
        try
        {
            // Assigns the inherited writer that writeLine uses; every sub-template method called
            // below appends to this same stream.
            writer = new BufferedWriter(new FileWriter(getOutputFile()));
            reader = new BufferedReader(new FileReader(new File(templatePath, C_MAIN)));
            String line = null;
            KeyNPage[] keys = null;
            String configID = null;
            String key = "";
            // configurations
            Selection_entry[] configurationList = pkg.getSelectionEntryByITK(chipset);
            // default configuration
            String defaultConfig =  pkg.getSingleSelectionValueByITK("default_configuration");
            // rearrange the config list so that the default config is placed at the beginning
            for(int i = 0; i < configurationList.length; i++)
            	if( configurationList[i].getEntry_name().equals(defaultConfig) )
            	{
            		Selection_entry temp = configurationList[0];
            		configurationList[0] = configurationList[i];
            		configurationList[i] = temp;
            	}             
            File xmlFile = null;
            CedSnapshot xmlPkg = null;
            Reader configReader = null;
            // Each main template line is handled by the first matching case: PackagePage keys, one
            // of the four markers, or a plain copy; marker lines themselves are never written.
            while ((line = reader.readLine()) != null)
            {
                // PackagePage keys are those of the global package rather than of a single
                // configuration.
                keys = getKeyFromLine(line, "PackagePage");
                if (keys != null && keys.length > 0)
                {
                	for(int i  = 0; i < keys.length; i++)
                	{                		
                		key = keys[i].getKey();
                		// Lines with PackagePage keys are written only for
                		// CONFIG_DEFAULT_CONFIG_ID, which is passed as its own replacement; lines
                		// holding other PackagePage keys are left out.
                		if(key.equals("CONFIG_DEFAULT_CONFIG_ID"))
                    	{
                    		writeLine(replaceKeyInLine(key, key, line));
                    	}
                	}
                }
                else if(line.contains("@DTD_AND_ATTR_STRUCT"))
                {
                	Selection_entry config;
                	for(int i = 0; i < configurationList.length; i++)
                	{
                		config = configurationList[i];
                		// A configuration without an XML file in configPath is skipped here and in
                		// each of the other three marker loops, so all sections cover the same
                		// configurations.
                		xmlFile = new File(configPath, config.getEntry_name());
                		if(xmlFile.exists())
                		{
                			configReader = new FileReader(xmlFile);
                			// Castor builds a CedSnapshot from the configuration XML; the reader
                			// is closed before generation starts.
                			xmlPkg = (CedSnapshot)Unmarshaller.unmarshal(CedSnapshot.class, configReader);
                			configReader.close();                			
                			configID = config.getEntry_id();
                        	// process dtd
                            createDTDandAttrStructs(configID, xmlPkg);
                		}
                	}
                }
                else if(line.contains("@START_HAL_PARAMS"))
                {
            		for(int i = 0; i < configurationList.length; i++)
                	{
                		Selection_entry config = configurationList[i];
                		xmlFile = new File(configPath, config.getEntry_name());
                		if(xmlFile.exists())
                		{
                			configReader = new FileReader(xmlFile);
                			xmlPkg = (CedSnapshot)Unmarshaller.unmarshal(CedSnapshot.class, configReader);
                			configReader.close();
                			configID = config.getEntry_id();
                            createHalParams(configID, xmlPkg);
                		}
                	}
                }
                else if(line.contains("@START_VARIABLE"))
                {
            		for(int i = 0; i < configurationList.length; i++)
                	{
                		Selection_entry config = configurationList[i];
                		if(new File(configPath, config.getEntry_name()).exists())
                			createVariable(config.getEntry_id());
                	}
                }
                else if(line.contains("@START_CONFIG_ARRAY"))
                {
                	for(int i = 0; i < configurationList.length; i++)
                	{
                		Selection_entry config = configurationList[i];
                		xmlFile = new File(configPath, config.getEntry_name());
                		if(xmlFile.exists())
                		{
                			configReader = new FileReader(xmlFile);
                			xmlPkg = (CedSnapshot)Unmarshaller.unmarshal(CedSnapshot.class, configReader);
                			configReader.close();
                			configID = config.getEntry_id();
                            createConfigArray(configID, xmlPkg);
                		}
                	}
                }
                else
                {
                    // Plain lines are copied unchanged; a line that still holds a key is dropped.
                    if (!isKeyInLine(line))
                        writeLine(line);
                }
            }
        }
        catch (IOException ioe)
        {
        	WizardLogger.writeLogMessage(IStatus.INFO,ioe);
        }
        catch (MarshalException e) 
        {
        	WizardLogger.writeLogMessage(IStatus.INFO,e);
		} 
        catch (ValidationException e) 
        {
        	WizardLogger.writeLogMessage(IStatus.INFO,e);
		} 
        finally
        {
        	try
        	{
        		if (reader != null)
        			reader.close();
        		// Closing the buffered writer flushes the pending output to disk.
        		if (writer != null)
        			writer.close();
        	}
        	catch (IOException ioe)
        	{
        		WizardLogger.writeLogMessage(IStatus.INFO,ioe);
        	}
        }
    }
    
	/**
	 * Streams the config array template once for the given configuration, filling
	 * ChipsetSelectionPage keys from the configuration snapshot; a line is written only once no
	 * key remains in it.
	 */
	protected void createConfigArray(String configID, CedSnapshot xmlPkg)
	{
		try
		{
			 BufferedReader reader = new BufferedReader(new FileReader(new File(templatePath, C_ARRAY)));
	            String line = null;
	            KeyNPage[] pages = null;
	            String key = "";
	            Selection_entry[] entries = null;
	            while ((line = reader.readLine()) != null)
	            {
	                pages = getKeyFromLine(line, "ChipsetSelectionPage");
	                if (pages != null && pages.length > 0)
	                {
                		for(int i  = 0; i < pages.length; i++)
                		{
                			KeyNPage page = pages[i];
                    		key = page.getKey();                    		
                    		// Entries are looked up by key and page name; they feed the generic
                    		// replacement in the final else.
                    		entries = xmlPkg.getSelectionEntryByUniqueID(key, page.getPage());
                    		// Tested for each key on the line; once CONFIG_ID has been replaced,
                    		// later passes no longer find it.
                    		if(isKeyInLine("CONFIG_ID", line, "ChipsetSelectionPage"))
                    		{
                    			line = replaceKeyInLine("CONFIG_ID", configID, line);
                            	if(!isKeyInLine(line))
                            		writeLine(line);
                    		}
                    		// CLONE_DISPLAY and TWIN_DISPLAY both come from display_config_mode:
                    		// "2" sets the clone flag and "4" the twin flag, and any other value
                    		// writes 0 for both.
                    		if (key.equals("CLONE_DISPLAY"))
    						{
    							String mode = xmlPkg.getSingleSelectionValueByITK("display_config_mode");
    							if (mode.equals(CLONE_MODE))
    								line = replaceKeyInLine(key, "1", line);
    							else
    								line = replaceKeyInLine(key, "0", line);
    							if (!isKeyInLine(line))
    								writeLine(line);
    						}
                    		if(key.equals("TWIN_DISPLAY"))
                    		{
                    			String type = xmlPkg.getSingleSelectionValueByITK("display_config_mode");
                    			if(type.equals("4"))
                    			{
                    				line = replaceKeyInLine(key, "1", line);
                    			}
                    			else
                    				line = replaceKeyInLine(key, "0", line);
                    			if(!isKeyInLine(line))
                            		writeLine(line);
                    		}
                    		// The height comes from the first primary display mode when
                    		// primary_use_default has no entries. Otherwise it comes from the
                    		// first secondary mode when secondary_use_default has no entries, and
                    		// in every other case it is DEFAULT_HEIGHT.
                    		if(key.equals("DEFAULT_HEIGHT"))
                    		{
                    			String height = DEFAULT_HEIGHT;
                    			Selection_entry[] defaultMode = xmlPkg.getSelectionEntryByITK("primary_use_default");
                    			if(defaultMode == null)
                    			{
                    				Selection_entry[] entry = xmlPkg.getSelectionEntryByITK("primary_display_modes");
                    				if(entry != null)
                    				{
                    					String mode = entry[0].getEntry_name();
                    					// The search for the first "x" starts at index 2. For
                    					// "640x480x60" start is 3 and end is 7, so substring(4, 7)
                    					// gives "480".
                    					int start = mode.indexOf("x", 2);
                    					int end = mode.lastIndexOf("x");
                    					height = mode.substring(start+1, end);
                    				}
                    			}
                    			else
                    			{
                    				defaultMode = xmlPkg.getSelectionEntryByITK("secondary_use_default");
                    				if(defaultMode == null)
                        			{
                        				Selection_entry[] entry = xmlPkg.getSelectionEntryByITK("secondary_display_modes");
                        				if(entry != null)
                        				{
                        					String mode = entry[0].getEntry_name();
                        					int start = mode.indexOf("x", 2);
                        					int end = mode.lastIndexOf("x");
                        					height = mode.substring(start+1, end);
                        				}
                        			}
                    			}                    			
                    			line = replaceKeyInLine(key, height, line);
                            	if(!isKeyInLine(line))
                            		writeLine(line);
                    		}
                    		else
                    		{
                        		if(entries != null)
	                    		{
	        	                    for(int l = 0; l < entries.length; l++)
	        	                    {
	        	                    	// Each entry is applied to the already-updated line, and
	        	                    	// the line is written each time no key remains.
	        	                    	line = replaceKeyInLine(key, entries[l].getEntry_value(), line);
	        	                    	if(!isKeyInLine(line))
	        	                    		writeLine(line);
	        	                    }
	                    		}
                    		}
                		}
                	}	                
	                else
	                {
	                    if (!isKeyInLine(line))
	                        writeLine(line);
	                }
	            }
	            reader.close();
		}
		catch (FileNotFoundException e) 
		{
			WizardLogger.writeLogMessage(IStatus.INFO,e);
		} 
		catch (IOException e) 
        {
			WizardLogger.writeLogMessage(IStatus.INFO,e);
		}
	}
	
	/**
	 * Streams the variable template once for the given configuration, where the only value
	 * replaced is CONFIG_ID.
	 */
	protected void createVariable(String configID)
	{
		try
		{
			 BufferedReader reader = new BufferedReader(new FileReader(new File(templatePath, C_VAR)));
	            String line = null;
	            KeyNPage[] pages = null;
	            while ((line = reader.readLine()) != null)
	            {
	                pages = getKeyFromLine(line, "ChipsetSelectionPage");
	                if (pages != null && pages.length > 0)
	                {
                		for(int i  = 0; i < pages.length; i++)
                		{
                    		// The same CONFIG_ID test is repeated for every key found on the line,
                    		// so a line whose other keys stay in place is not written.
                    		if(isKeyInLine("CONFIG_ID", line, "ChipsetSelectionPage"))
                    		{
                    			line = replaceKeyInLine("CONFIG_ID", configID, line);
                            	if(!isKeyInLine(line))
                            		writeLine(line);
                    		}
                		}
	                }
	                else
	                {
	                    if (!isKeyInLine(line))
	                        writeLine(line);
	                }
	            }
	            reader.close();
		}
		catch (FileNotFoundException e) 
		{
			WizardLogger.writeLogMessage(IStatus.INFO,e);
		} 
		catch (IOException e) 
        {
			WizardLogger.writeLogMessage(IStatus.INFO,e);
		}
	}
	
	protected void createHalParams(String configID, CedSnapshot xmlPkg)
	{
		try
		{
			 BufferedReader reader = new BufferedReader(new FileReader(new File(templatePath, C_CONFIG)));
	            String line = null;
	            KeyNPage[] pages = null;
	            String key = "";
	            Selection_entry[] entries = null;  		                
	            while ((line = reader.readLine()) != null)
	            {
	                pages = getKeyFromLine(line, "ChipsetSelectionPage");
	                if (pages != null && pages.length > 0)
	                {
                		for(int i  = 0; i < pages.length; i++)
                		{
                			KeyNPage page = pages[i];
                    		key = page.getKey();
                    		// The lookup is keyed by the template key and the page named in it,
                    		// and it also supplies the port_display list.
                    		entries = xmlPkg.getSelectionEntryByUniqueID(key, page.getPage());                    		
                    		if(isKeyInLine("CONFIG_ID", line, "ChipsetSelectionPage"))
                    		{
                    			line = replaceKeyInLine("CONFIG_ID", configID, line);
                            	if(!isKeyInLine(line))
                            		writeLine(line);
                    		}
                    		// DISPLAY_FLAGS is computed from the multi_dvo_detect and
                    		// display_detection selections instead of being copied.
                    		if(key.equals("DISPLAY_FLAGS"))
                    		{
                        		String multi_dvo_detect = xmlPkg.getSingleSelectionValueByITK("multi_dvo_detect");
                        		String display_detect = xmlPkg.getSingleSelectionValueByITK("display_detection");
                        		line = replaceKeyInLine(key, computeDisplayFlags(multi_dvo_detect, display_detect), line);
                            	if(!isKeyInLine(line))
                            		writeLine(line);
                    		}
                    		if(key.equals("port_display"))
                    		{                    			
                    			// The port order is written only when at least one port is selected.
                    			if(entries != null && entries.length > 0)
                    			{
                    				// createPortOrder refills portList as a side effect; when no
                    				// port is selected, portList keeps the ports left by the
                    				// previous configuration.
                    				line = replaceKeyInLine(key, createPortOrder(entries), line);
	                            	if(!isKeyInLine(line))
	                            		writeLine(line);
                    			}
                    		}
                    		else
                    		{                    			
                        		if(entries != null)
	                    		{
	        	                    for(int l = 0; l < entries.length; l++)
	        	                    {
	        	                    	line = replaceKeyInLine(key, entries[l].getEntry_value(), line);
	        	                    	if(!isKeyInLine(line))
	        	                    		writeLine(line);
	        	                    }
	                    		}
                    		}
                		}                			 	                     		
	                }
	                else if(line.contains("@START_PORT"))
                	{
                		String port = "";
                		while((line = reader.readLine()) != null)
                		{
                			if(line.contains("@END_PORT"))
                				break;
                			port = port + line + WIN_LINE_RETURN;
                		}
                		// Drops the final character of the gathered block; a block with no lines
                		// would make this substring throw StringIndexOutOfBoundsException.
                		port = port.substring(0, port.length()-1);
                		// Five port slots are always written. With two ports in portList, slots 0
                		// and 1 are generated by processHalPorts and slots 2 to 4 repeat the
                		// gathered block unchanged; ports after the fifth are ignored.
                		for(int i = 0; i < 5; i++)
                		{
                			if(portList.size() > i) // process an existing port, otherwise write the empty port template
                    			processHalPorts(configID, xmlPkg, portList.get(i));
                			else
                			{
                				if(i == 4) // the last slot drops one more trailing character
                					port = port.substring(0, port.length()-1); 
                				writeLine(port);
                			}
                		}
                	}
	                else
	                {
	                    if (!isKeyInLine(line))
	                        writeLine(line);
	                }
	            }
	            reader.close();
		}
		catch (FileNotFoundException e) 
		{
			WizardLogger.writeLogMessage(IStatus.INFO,e);
		} 
		catch (IOException e) 
        {
			WizardLogger.writeLogMessage(IStatus.INFO,e);
		}
	}
	
	//$$$ USED ONLY HERE, NOTHING ELSE
    private void processHalPorts(String configID, CedSnapshot xmlPkg, Selection_entry port)
    {
    	try
		{
    		BufferedReader reader = new BufferedReader(new FileReader(new File(templatePath, C_PORT)));
            String line = null;
            String portName = port.getEntry_name();
            String portID = port.getEntry_value();
            KeyNPage[] pages = null;
            String key = "";
            // The port's device list is read once up front, so STM is known before any template
            // line is processed.
            Selection_entry[] entries = xmlPkg.getSelectionEntryByUniqueID("port_device_list", portName); 
            boolean STM = false;
            if (entries != null)
            {
	            for(int i  = 0; i < entries.length; i++)
	            {	    
					String value = entries[i].getEntry_value();
					String selectionEntryName = entries[i].getEntry_name();
					// Values already present are skipped; "None" is stored as "analog".
					if (value != null && !portDrivers.contains(value))
					{
						if (value.equals("None"))
							value = "analog";
						portDrivers.add(value);
					}
					if (selectionEntryName != null)
					{
						// Matching ignores case, so any capitalisation of the device name marks
						// the port as STM.
						if (selectionEntryName.equalsIgnoreCase("STM* IOH ConneXt"))
							STM = true;
					}
	            }
            }
            while ((line = reader.readLine()) != null)
            {
                pages = getKeyFromLine(line, portName);
                if (pages != null && pages.length > 0)
                {
                	for(int i  = 0; i < pages.length; i++)
                	{
                		KeyNPage page = pages[i];
                		key = page.getKey();
                		
                		if(key.equals("IF_EDID_AVAILABLE"))
                		{
                			String std = xmlPkg.getSingleSelectionValueByUniqueIdentifier("if_edid_std_timing", portName);
                			String data = xmlPkg.getSingleSelectionValueByUniqueIdentifier("if_edid_edid_data", portName);
                			String dtd = xmlPkg.getSingleSelectionValueByUniqueIdentifier("if_edid_user_dtd", portName);
                			// processEDIDAvailable combines the standard timing, EDID data and
                			// user DTD selections; a null result is written as "0".
                			String available = processEDIDAvailable(std, data, dtd);
                			if(available == null)
                				available = "0";
                			line = replaceKeyInLine("IF_EDID_AVAILABLE", available, line);
                        	if(!isKeyInLine(line))
                        		writeLine(line);
                		}
                		else if(key.equals("IF_EDID_NOT_AVAILABLE"))
                		{
                			String std  = xmlPkg.getSingleSelectionValueByUniqueIdentifier("if_not_edid_std_timing", portName);
                			String dtd = xmlPkg.getSingleSelectionValueByUniqueIdentifier("if_not_edid_user_dtd", portName);
                			String notAvailable = processEDIDNotAvailable(std, dtd);
                			if(notAvailable == null)
                				notAvailable = "0";
                			line = replaceKeyInLine("IF_EDID_NOT_AVAILABLE", notAvailable, line);
                        	if(!isKeyInLine(line))
                        		writeLine(line);
                		}
                		else if(key.equals("disable_reading_edid"))
                		{
                			String disable = xmlPkg.getSingleSelectionValueByUniqueIdentifier("disable_reading_edid", portName);
                			if(disable == null)
                				disable = "0";
                			line = replaceKeyInLine("disable_reading_edid", disable, line);
                        	if(!isKeyInLine(line))
                        		writeLine(line);
                		}
                		else if (key.startsWith("dvo_flat_panel"))
                		{
                			String value;
                			value = xmlPkg.getSingleSelectionValueByUniqueIdentifier(key, portName);
                			if (value == null)
                				value = "0";
                			line = replaceKeyInLine(key, value, line);
                        	if(!isKeyInLine(line))
                        		writeLine(line);
                		}
                		else if(key.equals("i2c_speed"))
                		{
                			String i2c_speed = xmlPkg.getSingleSelectionValueByUniqueIdentifier(key, portName);
                			if(STM )
                			{
                				if(i2c_speed == null)
                					writeLine(replaceKeyInLine(key, DEFAULT_STM_VALUE, line));
                				else
                					writeLine(replaceKeyInLine(key, i2c_speed, line));
                			}
                			else if(!STM && i2c_speed != null)
	                			writeLine(replaceKeyInLine(key, i2c_speed, line));
                			else if(!STM && i2c_speed == null)
                				writeLine(replaceKeyInLine(key, "0", line));
                		}
                		else if(key.equals("PORT_ID"))
                		{
                			line = replaceKeyInLine("PORT_ID", portID, line);
                        	if(!isKeyInLine(line))
                        		writeLine(line);
                		}
                		else if(key.equals("DTD_NUMBER"))
                		{
                			Selection_entry[] dtd = xmlPkg.getSelectionEntryByUniqueID("display_timing_desc_group", portName);                    					
                			if(dtd != null)
                			{
                				String size = String.valueOf(dtd.length);
                				writeLine(replaceKeyInLine(key, size, line));
                			}
                			else
                			{
                				writeLine(replaceKeyInLine(key, "0, NULL", line));
                				// With no DTDs the template's next line is read and discarded, so
                				// it never reaches the output.
                				reader.readLine();
                			}
                		}
                		else if(key.equals("ATTR_NUMBER"))
                		{
        					String bitDepth = xmlPkg.getSingleSelectionValueByUniqueIdentifier("bit_depth", portName);
                			// Uses the configID + port value key that processAttributes stored, so
                			// the count equals the entries written to that port's attrs array.
                			if(attrList.containsKey(configID + port.getEntry_value()))
                			{
                				int value = attrList.get(configID+port.getEntry_value());
                				writeLine(replaceKeyInLine(key, String.valueOf(value), line));                				
                			}
                			else if((STM && attrList.isEmpty()) || (STM && (bitDepth == null)))
                			{
                				writeLine(replaceKeyInLine(key, "1", line));
                				reader.readLine();
                			}
                			else if(!STM) 
                			{
                				writeLine(replaceKeyInLine(key, "0, NULL", line));
                				reader.readLine();
                			}
                		}
                		else if(key.equals("PARAM_PRESENT"))
                		{
                			// PARAM_PRESENT is computed from the DDC and I2C selections, the flat
                			// panel check on the backlight method, the DTD list, whether an
                			// attribute count exists and the STM flag.
                			String ddc_present = xmlPkg.getSingleSelectionValueByUniqueIdentifier("ddc_pins", portName);
                			String ddc_speed = xmlPkg.getSingleSelectionValueByUniqueIdentifier("ddc_speed", portName);
                			String ddc_dab = xmlPkg.getSingleSelectionValueByUniqueIdentifier("ddc_dab", portName);
                			String i2c_speed = xmlPkg.getSingleSelectionValueByUniqueIdentifier("i2c_speed", portName);
                			String i2c_slave_addr = xmlPkg.getSingleSelectionValueByUniqueIdentifier("i2c_dab", portName);
                			String backlightCtrl = xmlPkg.getSingleSelectionValueByUniqueIdentifier("backlight_ctrl_method", portName);
                			line = replaceKeyInLine(key, computeParamsPresent(ddc_present, ddc_speed, ddc_dab, i2c_speed, i2c_slave_addr,
                					checkForFPInfo(backlightCtrl),
                					xmlPkg.getSelectionEntryByUniqueID("display_timing_desc_group", portName),
                					attrList.containsKey(configID + port.getEntry_value()), STM), line);
                        	if(!isKeyInLine(line))
                        		writeLine(line);
                		}
                		else
                		{
	                		if(isKeyInLine("CONFIG_ID", line, portName))
	                		{
	                			line = replaceKeyInLine("CONFIG_ID", configID, line);
	                			// Advances past the next key on this line so it is not processed
	                			// again.
	                			i++;
	                		}
	                		if(isKeyInLine("PORT_ID", line, portName))
	                		{
	                			line = replaceKeyInLine("PORT_ID", port.getEntry_value(), line);
	                		}
	                		// This overwrites the device list read at the start, which is no
	                		// longer needed at this point.
	                		entries = xmlPkg.getSelectionEntryByUniqueID(key, page.getPage());
	                		if(entries != null)
	                		{
		                    	 for(int l = 0; l < entries.length; l++)
		 	                    {
		 	                    	line = replaceKeyInLine(key, entries[l].getEntry_value(), line);
		 	                    	if(!isKeyInLine(line))
		 	                    		writeLine(line);
		 	                    }
	                		}
	                		else if(!key.equals("i2c_speed")) 
	    	                {
	                			line = replaceKeyInLine(key, "0", line);
	    	                	if(!isKeyInLine(line))
	    	                		writeLine(line);
	    	                }
	                		else
	                		{
	                			if(!isKeyInLine(line))
		                			writeLine(line);
	                		}
                		}
                	}	                		                     		
                }	                
                else
                {
                    if (!isKeyInLine(line))
                        writeLine(line);
                }
            }
            reader.close();
		}
		catch (FileNotFoundException e) 
		{
			WizardLogger.writeLogMessage(IStatus.INFO,e);
		} 
		catch (IOException e) 
        {
			WizardLogger.writeLogMessage(IStatus.INFO,e);
		}
    }
    
    
    /**
     * For each port in port_display this writes the port's DTD list, rebuilds extraAttributes from
     * four per-port selections and lets processAttributes write the attribute array. The port IDs
     * used in the array names match the attrList keys that processHalPorts reads later.
     */
    protected void createDTDandAttrStructs(String configID, CedSnapshot xmlPkg)
    {
    	Selection_entry[] portDisplay = xmlPkg.getSelectionEntryByITK("port_display"); 
    	for(int i = 0; portDisplay != null && i < portDisplay.length; i++)
    	{
    		String portName = portDisplay[i].getEntry_name();
    		String portID = portDisplay[i].getEntry_value();
    		// dtd section
    		Selection_entry[] dtdSelectionList = xmlPkg.getSelectionEntryByUniqueID("display_timing_desc_group", portName);
    		String configBase = configID;
    		String declaration = DTD_START+configBase+PORT+portID+DTD_END;
    		String native_dtd = null;
    		String dtdValue = null;
    		native_dtd = xmlPkg.getSingleSelectionValueByUniqueIdentifier("native_dtd_combo",portName);
    		// No declaration and no closing "};" are written for a port without timing entries.
    		if( dtdSelectionList != null)
    		{
    			writeLine(declaration);
	    		for(int dtds = 0; dtds < dtdSelectionList.length; dtds++ )
	    		{
	    			dtdValue = dtdSelectionList[dtds].getEntry_value();
	    			processDTD(dtdPath, dtdValue, native_dtd);
	    		}
	    		writeLine(DTD_ATTR_END);    		
    		}    		
    		// we need to clear this every time to avoid issues with aggregating attributes from multiple ports
    		extraAttributes.removeAllElements();
    		// Only the first entry of each selection is used.
    		String[] selectionNames = {"dual_single","bit_depth","upscaling","fixed_resolution"};
    		String originalName = "";
    		String originalValue = "";
    		Selection_entry[] selection = null;
    		for(int selections = 0; selections < selectionNames.length; selections++)
    		{
    			selection = xmlPkg.getSelectionEntryByUniqueID(selectionNames[selections], portName);
    			if(selection != null)
    			{
    				// we swap internal name and value to the value of the selection here
    				if(selectionNames[selections].equals("dual_single") || selectionNames[selections].equals("upscaling") || selectionNames[selections].equals("fixed_resolution"))
    					originalValue = selection[0].getEntry_id();
    				else
    					originalValue = selection[0].getEntry_name();
    				originalName = selection[0].getEntry_value();
    				// The entry object is modified in place before it is added, so
    				// processAttributes reads the swapped fields.
    				selection[0].setEntry_name(originalName);
    				selection[0].setEntry_value(originalValue);
    				extraAttributes.add(selection[0]);
    			}	
    		}
    		// The port's selected devices decide which port device attributes go into the array.
    		processAttributes(xmlPkg.getPortDevices(), configID, portID, portName, xmlPkg.getSelectionEntryByUniqueID("port_device_list", portName), xmlPkg);    		
    	}
    }
    
    /**
     * Fills portList with the entries in order and returns their values as a comma list padded
     * with "0"; for values "2" and "4" the result is "2, 4, 0, 0, 0".
     */
    private String createPortOrder(Selection_entry[] entries)
    {
    	String order = "";
    	portList.removeAllElements();
    	for(int i = 0; i < entries.length; i++)
    	{
    		order += entries[i].getEntry_value();
    		portList.add(entries[i]);
    		// 13 is the length of five single-character values joined by ", ". Both the separator
    		// test and the padding loop stop only at exactly that length, so the input must let
    		// the string reach 13 characters exactly.
    		if(order.length() != 13)
    			order += ", ";
    	}
    	while(order.length() != 13)
    	{
    		order += "0";
    		if(order.length() != 13)
    			order += ", ";
    	}
    	return order;
    }

    // writes one DTD from the template; entries that can't be calculated are taken from the DTD file
    protected void processDTD(String dtdPath, String xmlFile, String native_dtd)
    {
    	try
		{
			BufferedReader reader = new BufferedReader(new FileReader(new File(templatePath, C_DTD)));
			// The path is built by concatenating strings, not with File, so dtdPath must already
			// end with a separator.
			Reader dtdReader = new FileReader(dtdPath+xmlFile);         
			CedSnapshot xmlPkg = (CedSnapshot)Unmarshaller.unmarshal(CedSnapshot.class, dtdReader);
			dtdReader.close();
            String line = null;
            KeyNPage[] keys = null;
            while ((line = reader.readLine()) != null)
            {
                keys = getKeyFromLine(line, "DTDPage");
            	String value = "";
            	if(keys != null && keys.length > 0)
                {
                	for(int i = 0; i < keys.length; i++)
                	{
                		KeyNPage page = keys[i];
                		String key = page.getKey();
                		value = calculateDTDEntry(key, xmlPkg, native_dtd, xmlFile);
    					if(value.equals(""))
                    		value = xmlPkg.getSingleSelectionValueByITK(key);
    					// All keys on a line are replaced before the remaining-key check decides
    					// whether it is written.
    					line = replaceKeyInLine(page.getKey(), value, line);
                	}
                }
            	if(!isKeyInLine(line))
            		writeLine(line);
            }
            reader.close();
		}
		catch (FileNotFoundException e) 
		{
			WizardLogger.writeLogMessage(IStatus.INFO,e);
		} 
		catch (MarshalException e) 
        {
			WizardLogger.writeLogMessage(IStatus.INFO,e);
		}
		catch (ValidationException e) 
        {
			WizardLogger.writeLogMessage(IStatus.INFO,e);
		}
		catch (IOException e) 
        {
			WizardLogger.writeLogMessage(IStatus.INFO,e);
		}
    }

    /**
     * Writes one attrs_config array for a port from the attributes of its selected devices, its
     * custom_attributes_control device and extraAttributes. It records the number of entries
     * written in attrList under configBase + portID, and writes nothing when there is nothing to
     * list.
     */
    protected void processAttributes(PortDevices portDevices, String configBase, String portID, String portName, Selection_entry[] devices, CedSnapshot xmlPkg)
    {    
    	boolean STM = false;
    	boolean first = true;
    	int size = 0;
    	// Reset here so that each port's array can receive its own bit depth entry.
    	BIT_COUNT = 0;
    	// The STM flag and the bit_depth lookup below always read the sDVO port, whichever port is
    	// being processed.
    	Selection_entry[] DVOs = xmlPkg.getSelectionEntryByUniqueID("port_device_list", "sDVO");
        if (DVOs != null)
        {
	        for(int i  = 0; i < DVOs.length; i++)
	        {	    
				if (DVOs[i].getEntry_name().equals("STM* IOH ConneXt"))
					STM = true;
	        }
        }
        try 
        {
        	 BufferedReader reader = new BufferedReader(new FileReader(new File(templatePath, C_ATTR)));
        	 PortDevice combinePortDevice = new PortDevice();
        	 // Device and custom attributes are gathered only when the port has a device list;
        	 // extraAttributes are added in any case.
        	 if( devices != null)
        	 {   
        		 for(int i = 0; i < devices.length; i++)
        		 {
        			 if (portDevices != null)
        			 {
        				 PortDevice portDevice = portDevices.getPortDevice(portName, devices[i].getEntry_name());
    					 if (portDevice != null)
    					 {
	    					 for(int j = 0; j < portDevice.getDeviceAttributeCount(); j++)
	    					 {
	    						 combinePortDevice.addDeviceAttribute(portDevice.getDeviceAttribute(j));
	    					 }
    					 }
        			 }
        		 }
        		 if (portDevices != null)
    			 {
        			 PortDevice portDevice = portDevices.getPortDevice(portName, "custom_attributes_control");
        			 if (portDevice != null)
        			 {
        				 for (int i = 0; i < portDevice.getDeviceAttributeCount(); i++)
        				 {
        					 combinePortDevice.addDeviceAttribute(portDevice.getDeviceAttribute(i));	 
        				 }
        			 }
    			 }
        	 }
        	// add extra attributes to attribute list
        	for(Selection_entry entry : extraAttributes)
        	{
        		DeviceAttribute userAttribute = new DeviceAttribute();
        		userAttribute.setAttribute_id(entry.getEntry_name());
        		userAttribute.setAttribute_value(entry.getEntry_value());
        		combinePortDevice.addDeviceAttribute(userAttribute);
        	}
        	// Only the first template line is read; it is the attribute entry pattern, reused for
        	// every attribute.
        	String line = reader.readLine();
        	String bitDepth = xmlPkg.getSingleSelectionValueByUniqueIdentifier("bit_depth", "sDVO");
        	// The nested if has no braces, so the block below belongs to the STM test; the
        	// attribute loop after it runs whatever bitDepth holds.
        	if(bitDepth == null)
        		if(STM && combinePortDevice.getDeviceAttributeCount() == 0)
        		{
	        		writeLine(ATTR_START + configBase + PORT + portID + ATTR_END);
	        		writeLine(BIT_DEPTH_ENTRY);
	        		writeLine(DTD_ATTR_END);
	        		size++;
	        		// size is 1 here. When this branch runs, combinePortDevice is empty, so the loop below
	        		// writes nothing and this entry is not overwritten.
	        		attrList.put(configBase + portID, size);
        		}
    		// Example: an STM port, no sDVO bit_depth and two attributes give the header, the bit
    		// depth entry, two attribute lines and "};", and attrList stores 3.
    		for(int i = 0; i < combinePortDevice.getDeviceAttributeCount(); i++)
    		{
    			String attrLine = line;
        	    KeyNPage[] pages = getKeyFromLine(attrLine, "DTDPage");
                if (pages != null && pages.length > 0)
                {
                	for(int c = 0; c < pages.length; c++)
                	{
                		KeyNPage page = pages[c];
                		String key = page.getKey();
                		if(key.equals("ATTR_ID"))
                		{
                			DeviceAttribute attribute = combinePortDevice.getDeviceAttribute(i);                				
                    		String value = attribute.getAttribute_value();
                    		// The array header is written just before the first attribute, so a
                    		// port with no attributes gets no array.
                    		if(first)
                    		{
                    			writeLine(ATTR_START + configBase + PORT + portID + ATTR_END);
                    			first = false;
                    		}
                    		if(bitDepth == null && STM)
                    		{
                    			// The bit depth entry is written once per array, before its first
                    			// attribute.
                    			if(BIT_COUNT == 0)
                    			{
	        						writeLine(BIT_DEPTH_ENTRY);
	        						size++;
	        						BIT_COUNT++;
                    			}
                    		}
                    		String id = attribute.getAttribute_id();
                    		// we don't write this attribute, but the bit depth is inserted above
                    		if(id == null || !id.equals("26") || !"STM* IOH ConneXt".equals(attribute.getAttribute_name()))
                    		{
                    			size++;
                    			// The ID is parsed as a decimal integer and written in hex; the
                    			// swapped extra attribute IDs come from entry values, so they too
                    			// must be numeric or Integer.valueOf throws NumberFormatException.
                    			attrLine = replaceKeyInLine(page.getKey(), HexIntegerUtility.convertIntToHexString(Integer.valueOf(attribute.getAttribute_id())), attrLine);
                    			attrLine = replaceKeyInLine("ATTR_VALUE", value, attrLine);
                    		}
                    		if(!isKeyInLine(attrLine))
                    			writeLine(attrLine);
                    		// the following key is handled together with the id
                    		c++;
                		}
                	}
                }
    		}
    		// The closing line and the count are written only when a header was written, keeping
    		// attrList in step with the arrays that exist.
    		if(!first)
    		{
    			writeLine(DTD_ATTR_END);    		
    			attrList.put(configBase+portID, size);
    		}
            reader.close();
    	} 
        catch (FileNotFoundException e) 
        {
			WizardLogger.writeLogMessage(IStatus.INFO,e);
		} 
		catch (IOException e) 
        {
			WizardLogger.writeLogMessage(IStatus.INFO,e);
		}
    }
    
    /**
     * Returns the field itself, which is filled while HAL port blocks are generated, so it is
     * complete only after startGeneration has run.
     */
    public Vector<String> getPortDrivers()
	{
		return portDrivers;
	}
    
    /**
     * Returns the inherited outputFile field, the file that createC opens its writer on.
     */
    @Override
    public File getOutputFile()
    {
    	return outputFile;
    }
}
