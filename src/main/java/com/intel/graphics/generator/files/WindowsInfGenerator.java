package com.intel.graphics.generator.files;

import com.intel.graphics.ced.CmdLineArgs;
import com.intel.graphics.xml.ced.CedSnapshot;
import com.intel.graphics.xml.ced.Selection_entry;
import com.intel.wizards.generator.KeyNPage;
import com.intel.wizards.utilities.HexIntegerUtility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Vector;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;

/**
 * Generates the Windows iegd.inf file. It splits the selected configurations by chipset and writes
 * one chipset section per chipset present.
 */
public class WindowsInfGenerator extends AbstractConfigGenerator {
    /**
     * Fallback display values written only in DIH mode when the configuration supplies none.
     */
    private static final String DEFAULT_REFRESH = "60";
    private static final String DEFAULT_HEIGHT = "480";
    private static final String DEFAULT_WIDTH = "640";
    private static final String ATTACH_TO_DESKTOP = "1";
    private static final String DEFAULT_DXVAOPTIONS = "1";
    private static final String DEFAULT_DISPLAY_ATTRIBUTES = "0";
    /**
     * Creates a new instance of WindowsInfGenerator. 
     * 
     * @param outputDir The directory to which the file will be output.
     * @param pkg The package from which this file will be gathered.
     */
    public WindowsInfGenerator(File outputDir, CedSnapshot pkg) {
        super(outputDir, pkg);
    }
    
    /**
     * Override function to process the main template file. With this override, we add the
     * ability to support multi chipsets (US15 and Atom E6xx). 
     * <p>
     * A 'plb' section is written for the US15 configurations and a 'tnc' section for the
     * Atom E6xx configurations, each only if at least one configuration of that chipset
     * is selected.
     * </p>
     * 
     * @throws FileNotFoundException
     * @throws MarshalException
     * @throws ValidationException
     * @throws IOException
     */
    @Override
    protected void processMainTemplate()
            throws FileNotFoundException, MarshalException, ValidationException, IOException  {

        // collect the US15 and Atom E6xx configurations
        ArrayList<Selection_entry> us15Configs = new ArrayList<Selection_entry>();
        ArrayList<Selection_entry> tnc6xxConfigs = new ArrayList<Selection_entry>();
        Selection_entry[] configurations = pkg.getSelectionEntryByITK("configuration_labels");
        for (int i = 0; i < configurations.length; i++) {
            // A configuration matching neither "US15" nor "Atom_E6xx" lands in neither list and is
            // never written.
            if (getChipset(configurations[i].getEntry_value()).equals("US15")) {
                us15Configs.add(configurations[i]);
            } 
            if (getChipset(configurations[i].getEntry_value()).equals("Atom_E6xx")) {
                tnc6xxConfigs.add(configurations[i]);
            }
        }
       
        BufferedReader reader = new BufferedReader(new FileReader(getMainTemplate()));
        String line = null;
        while ((line = reader.readLine()) != null) {
            KeyNPage[] keyPages =
                    getKeyFromLine(line, "PackagePage");
            if (keyPages != null && keyPages.length > 0) {
                for (int j = 0; j < keyPages.length; j++) {
                    KeyNPage keyPage = keyPages[j];
                    Selection_entry[] entries =
                            pkg.getSelectionEntryByUniqueID(
                                    keyPage.getKey(), keyPage.getPage());
                    if (entries != null) {
                        for (int i = 0; i < entries.length; i++) {
                            // For multiple entries the first replacement consumes the placeholder,
                            // so later entries leave the line unchanged and may write it again.
                            line = replaceKeyInLine(keyPage.getKey(),
                                                    entries[i].getEntry_value(),
                                                    line);
                            if (!isKeyInLine(line)) {
                                writeLine(line);
                            }
                        }
                    }
                }
            } else if (line.contains("@START_CHIPSET_SECTION")) {
                // process chipset section if there is at least one configuration for that chipset
                if (us15Configs.size() > 0) {
                    processMainChipsetTemplate("plb", us15Configs);
                }
                if (tnc6xxConfigs.size() > 0) {
                    processMainChipsetTemplate("tnc", tnc6xxConfigs);
                }
            } else if (!isKeyInLine(line)) {
                writeLine(line);
            }
        }
        reader.close();
    }
    
    /**
     * Process main chipset template consists of 
     * 1 - port information
     * 2 - config
     * 3 - hwa enabling
     * @param chipset  chipset section label
     * @param chipsetConfigIDs the total configs sections for that chipset
     * @throws IOException
     * @throws MarshalException
     * @throws ValidationException
     */
    private void processMainChipsetTemplate(String chipset, ArrayList<Selection_entry> chipsetConfigIDs)
            throws IOException, MarshalException, ValidationException {
        // Callers already ensure the list is non-empty; an empty list writes nothing.
        if (chipsetConfigIDs.size() > 0) {
            BufferedReader chipsetTemplateReader = new BufferedReader(new FileReader(getMainChipsetTemplate()));
            // Set while reading configurations at @START_CONFIG, so EXTENDED_MODE and the DIH
            // defaults only take effect on template lines after that marker.
            boolean isDihEnabled = false;
            String configLine = null;
            while ((configLine = chipsetTemplateReader.readLine()) != null) {
                //each line
                KeyNPage[] keyPages =
                    getKeyFromLine(configLine, "PackagePage");
                if (keyPages != null && keyPages.length > 0) {
                    for (int j = 0; j < keyPages.length; j++) {
                        KeyNPage keyPage = keyPages[j];
                        String lineKey = keyPage.getKey();
                        // CHIPSET is replaced by the section label "plb" or "tnc".
                        if (keyPage.getKey().equals("CHIPSET")) {
                            configLine = replaceKeyInLine(lineKey, chipset,configLine);
                            if (!isKeyInLine(configLine)) {
                                writeLine(configLine);
                            }
                        } 
                        
                        if (keyPage.getKey().equals("PORT_DRIVERS")) {
                            // process ports
                            String portDrivers = processPortDrivers();
                            // A null port list leaves the placeholder, so the line is suppressed.
                            if (portDrivers != null) {
                                configLine = replaceKeyInLine(keyPage.getKey(), portDrivers, configLine);
                                if (!isKeyInLine(configLine)) {
                                    writeLine(configLine);
                                }
                            }
                        }
                        // Every key other than EXTENDED_MODE, including CHIPSET and PORT_DRIVERS,
                        // also falls through to the package lookup below.
                        if (keyPage.getKey().equals("EXTENDED_MODE")) {
                            // When DIH is off the EXTENDED_MODE line is dropped entirely.
                            if (isDihEnabled) {
                                configLine = replaceKeyInLine(keyPage.getKey(), "1", configLine);
                                if (!isKeyInLine(configLine)) {
                                    writeLine(configLine);
                                }
                            }
                        } else {
                            // not EXTENDED_MODE
                            // process keys
                            Selection_entry[] entries =
                                pkg.getSelectionEntryByUniqueID(
                                        lineKey, keyPage.getPage());
                            if (entries != null) {
                                // default_configuration is delegated so that only one entry is
                                // written instead of one line per entry.
                                if (lineKey.equals("default_configuration")) {
                                    //write only one entry
                                    writeDefaultConfig(configLine, lineKey, entries);
                                } else {
                                    for (int i = 0; i < entries.length; i++) {
                                        configLine = replaceKeyInLine(lineKey,
                                                                entries[i].getEntry_value(),
                                                                configLine);
                                        if (!isKeyInLine(configLine)) {
                                            writeLine(configLine);
                                        }
                                    }
                                }
                            } else {
                                // not EXTENDED_MODE, entries not available for these keys
                                // #win_display_attributes is always set to its default;
                                // if display_config_mode is set to DIH, also set
                                // #win_framebuffer_width
                                // #win_framebuffer_height
                                // #win_display_refresh
                                
                                if (keyPage.getKey().equals("win_display_attributes")) {
                                    String value = DEFAULT_DISPLAY_ATTRIBUTES;
                                    configLine = replaceKeyInLine(lineKey, value, configLine);
                                    if (!isKeyInLine(configLine)) {
                                        writeLine(configLine);
                                    }
                                }
                                // The DIH defaults apply only when the package has no entries for
                                // these keys.
                                if (isDihEnabled) {
                                    // 640
                                    if (keyPage.getKey().equals("win_framebuffer_width")) {
                                        String value = DEFAULT_WIDTH;
                                        configLine = replaceKeyInLine(keyPage.getKey(), value, configLine);
                                        if (!isKeyInLine(configLine)) {
                                            writeLine(configLine);
                                        }
                                    }
                                    // 480
                                    if (keyPage.getKey().equals("win_framebuffer_height")) {
                                        String value = DEFAULT_HEIGHT;
                                        configLine = replaceKeyInLine(keyPage.getKey(), value, configLine);
                                        if (!isKeyInLine(configLine)) {
                                            writeLine(configLine);
                                        }
                                    }
                                    // 60
                                    if (keyPage.getKey().equals("win_display_refresh")) {
                                        String value = DEFAULT_REFRESH;
                                        configLine = replaceKeyInLine(keyPage.getKey(), value, configLine);
                                        if (!isKeyInLine(configLine)) {
                                            writeLine(configLine);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (configLine.contains("@START_CONFIG")) {
                    //Process each config section with its ports
                    portDrivers = new Vector<String>();
                    // Reset for every chipset section so port drivers from one section do not leak
                    // into the next.
                    multiconfig = multiplatform(chipsetConfigIDs);
                    for (Selection_entry config : chipsetConfigIDs) {
                        File configFile = new File(this.configPath, config.getEntry_name());
                        // A configuration whose file does not exist is skipped silently.
                        if (configFile.exists()) {
                            Reader configReader = new FileReader(configFile);
                            CedSnapshot configSnapshot;
                            try {
                                configSnapshot = (CedSnapshot) Unmarshaller.unmarshal(
                                        CedSnapshot.class, configReader);
                            } finally {
                                configReader.close();
                            }
                            String configMode =
                                configSnapshot.getSingleSelectionValueByITK("display_config_mode");
                            // A single DIH configuration enables DIH for the rest of this chipset
                            // section. A null display_config_mode throws NullPointerException
                            // here.
                            if (configMode.equals(DIH_VALUE)) {
                                isDihEnabled = true;
                            }
                            //since each config consist of port information, hwa enabling
                            //it needs to get the chipset
                            if (multiconfig) {
                                configChipset = getChipset(config.getEntry_value());
                            } else {
                                configChipset = "ALL";
                            }
                            processConfig(config.getEntry_id(), configSnapshot,chipset);
                        }
                    }
                } else if (configLine.contains("@START_HWA")) {
                    // there only one selection per US15hwa, by default 0 is no us15hwa
                    // hwa is only supported in 'plb' section
                    // process HWA
                    String us15hwa = pkg.getSingleSelectionValueByUniqueIdentifier("win_us15hwa","PackagePage");
                    String hwaLine = null;
                    // Consumes the rest of the template, so nothing after @START_HWA reaches the
                    // outer loop. Outside plb these lines are read and discarded.
                    while ((hwaLine = chipsetTemplateReader.readLine()) != null) {
                        // process under plb
                        if (chipset.compareTo("plb") == 0) {
                            KeyNPage[] hwaKeyPages =
                                    getKeyFromLine(hwaLine, "PackagePage");
                            if (hwaKeyPages != null && hwaKeyPages.length > 0) {
                                for (int j = 0; j < hwaKeyPages.length; j++) {
                                    KeyNPage hwaKeyPage = hwaKeyPages[j];
                                    String hwaKey = hwaKeyPage.getKey();
                                    if (hwaKeyPage.getKey().equals("win_us15hwa")) {
                                        //replace it with us15hwa if not null
                                        if (us15hwa != null) {
                                            hwaLine = replaceKeyInLine(hwaKey, us15hwa,hwaLine);
                                        } else {
                                            // With no win_us15hwa selection the value defaults to
                                            // "0", meaning HWA is off.
                                            hwaLine = replaceKeyInLine(hwaKey, "0",hwaLine);
                                            
                                        }
                                        if (!isKeyInLine(hwaLine)) {
                                            writeLine(hwaLine);
                                        }
                                    }
                                }
                            } else if (!isKeyInLine(hwaLine)) {
                                writeLine(hwaLine);
                            }
                        }
                    }
                } else if (!isKeyInLine(configLine)) {
                    writeLine(configLine);
                }
            }
            chipsetTemplateReader.close();
        }
    }
   
   /**
     * Process configuration section on windows template (both current single configuration mode
     * and multiconfiguration support)
     * 
     * @param config_id the id of the configuration
     * @param pkg_config current package configuration
     * @param chipset the chipset section label
     * @throws FileNotFoundException
     * @throws IOException
     * @throws MarshalException
     * @throws ValidationException
     */
    private void processConfig(String config_id, CedSnapshot pkg_config, String chipset)
        throws FileNotFoundException, IOException, MarshalException,
               ValidationException {
        BufferedReader reader = null;
        String line;
        reader = new BufferedReader(new FileReader(getConfigTemplate()));
        //ports of the current configuration
        Selection_entry[] cedPorts = null;
       
        // Per-configuration values come from pkg_config, while the framebuffer and alpha settings
        // come from the package-wide pkg.
        String multiDvoDetect = pkg_config.getSingleSelectionValueByITK(
                "multi_dvo_detect");
        //framebuffer_overlay: package-wide setting
        String framebufferOverlay = pkg.getSingleSelectionValueByITK("win_framebuffer_overlay");
        String fb_2DAlphaOverride = pkg.getSingleSelectionValueByITK("win_fb_2Dalpha_override");
        String fbAlphaValue = pkg.getSingleSelectionValueByITK("win_fb_alpha_value");
        String refFrequency = pkg_config.getSingleSelectionValueByITK("ref_frequency");
        String tuneAppWa = pkg_config.getSingleSelectionValueByITK("tune_app_wa");

        Selection_entry[] entries = null;
        //read template file
        line = null;
        while ((line = reader.readLine()) != null) {
            KeyNPage[] keyPages = null;
            keyPages = getKeyFromLine(line, "ChipsetSelectionPage");

            if (keyPages != null && keyPages.length > 0) {
                for (int j = 0; j < keyPages.length; j++) {
                    KeyNPage keyPage = keyPages[j];
                    String key = keyPage.getKey();
                    entries =
                            pkg_config.getSelectionEntryByUniqueID(
                                    key, keyPage.getPage());
                    //multiconfig
                    if (isKeyInLine("CONFIG_ID", line, "ChipsetSelectionPage")) {
                        // CONFIG_ID and CHIPSET_ALL are filled before any key branch so that every
                        // write path sees them substituted.
                        line = replaceKeyInLine("CONFIG_ID", config_id, line);
                    }
                    if (isKeyInLine("CHIPSET_ALL", line, "ChipsetSelectionPage")) {
                        line = replaceKeyInLine("CHIPSET_ALL", configChipset, line);
                    }
                    //end

                    String dxvaOptions = pkg.getSingleSelectionValueByITK("win_dxvaoptions");
                    //chipset information
                    String currentChipSet = null;
                    //look up the US15 chipset among the configurations
                    Selection_entry[] configurations = pkg.getSelectionEntryByITK("configuration_labels");
                    // This lookup runs once per key and its result is not read anywhere.
                    for (int i = 0; i < configurations.length; i++) {
                        if (getChipset(configurations[i].getEntry_value()).equals("US15")) {
                            currentChipSet = getChipset(configurations[i].getEntry_value());
                        }
                    }
                
                    if (key.equals("win_dxvaoptions") ) {
                        String value = dxvaOptions; 
                        if (value == null) {
                            value = DEFAULT_DXVAOPTIONS;
                        } 
                        line = replaceKeyInLine(key, value, line);
                    } 
                    if (key.equals("win_framebuffer_overlay") && framebufferOverlay != null) {
                        line = replaceKeyInLine(key, framebufferOverlay, line);
                    }
                    if (key.equals("win_fb_2Dalpha_override")  && fb_2DAlphaOverride != null) {
                        line = replaceKeyInLine(key, fb_2DAlphaOverride, line);
                    }
                    if (key.equals("win_fb_alpha_value")  && fbAlphaValue != null) {
                        // The alpha value is parsed as decimal and written in hex. A non-numeric
                        // value throws NumberFormatException.
                        line = replaceKeyInLine(key,
                                HexIntegerUtility.convertIntToHexString(Integer.valueOf(fbAlphaValue)), line);
                    }
                    if (key.equals("ref_frequency") && refFrequency != null) {
                        line = replaceKeyInLine(key, refFrequency, line);
                    }

                    if (key.equals("tune_app_wa")) {
                        // tune_app_wa is only substituted under the TCB0 command-line option;
                        // otherwise the placeholder stays and the line is suppressed.
                        if (tuneAppWa != null && CmdLineArgs.isTCB0()) {
                            line = replaceKeyInLine(key, tuneAppWa, line);
                        }
                        /* without a tune_app_wa value,
                           set tune_app_wa to 0 */
                        if (tuneAppWa == null && CmdLineArgs.isTCB0()) {
                            line = replaceKeyInLine(key, "0", line);
                        }
                    }

                    
                    if (key.equals("port_display")) {
                        // process port order
                        cedPorts = entries != null ? entries : new Selection_entry[0];
                        if (cedPorts.length > 0) {
                            line = replaceKeyInLine(key, createPortOrder(cedPorts), line);
                            if (! isKeyInLine(line)) {
                                writeLine(line);
                            }
                        }
                    } else if (key.startsWith("overlay_gamma_correction")) {
                        if (entries != null) {
                            line = replaceKeyInLine(key,
                                    processOverlayGamma(entries[0].getEntry_value()), line);
                            if (! isKeyInLine(line)) {
                                writeLine(line);
                            }
                        }
                    } else if (key.equals("overlay_brightness_correction")
                            || key.equals("overlay_contrast_correction")
                            || key.equals("overlay_saturation_correction")) {
                        if (entries != null) {
                            line = replaceKeyInLine(key, 
                                    processBrightContrast(entries[0].getEntry_value(), false), line);
                            if (!isKeyInLine(line)) {
                                writeLine(line);
                            }
                        }
                    } else if (isOSSpecificKey(key)) {
                        doOsSpecificTask(key, entries, line);
                    } else {
                        // generic handling for other keys
                        if (entries != null) {
                            for (int i = 0; i < entries.length; i++) {
                                line = replaceKeyInLine(key,
                                                        entries[i].getEntry_value(),
                                                        line);
                                if (!isKeyInLine(line)) {
                                    writeLine(line);
                                }
                                
                            }
                        } else {
                            if (!isKeyInLine(line)) {
                                writeLine(line);
                                // line written, stop processing its keys
                                j = keyPages.length + 1;
                            }
                        }
                    }                    
                }
            } else if (line.contains("@START_PORT")) {   
                // cedPorts is null if port_display has not been processed yet, and then this loop
                // throws NullPointerException.
                for (int i = 0; i < cedPorts.length; i++) {
                    processPorts(config_id, pkg_config, cedPorts[i], multiDvoDetect);
                }
            } else if (line.contains("@START_SPLASH_SCREEN")) {
                processSplashScreenVideo(config_id, pkg_config);
            } else if (! isKeyInLine(line)) {
                writeLine(line);
            }
        }
        reader.close();
    }
    protected File getMainChipsetTemplate() {
        return new File(
                ITemplateFilePaths.WINDOWS_TEMPLATE_PATH,
                "main_chipset_template_win");
    }
    /**
     * Gets the file which is to be used as the template for the main configuration
     * part of the generated file.
     *
     * @return the file which is to be used as the template for the main configuration
     *         part of the generated file.
     */
    @Override
    public File getMainTemplate() {
        return new File(
                ITemplateFilePaths.WINDOWS_TEMPLATE_PATH, 
                "main_template_win");
    }
    
    /**
     * Gets the file which is to be used as the template for configurations
     * part of the generated file.
     *
     * @return the file which is to be used as the template for configurations
     *         part of the generated file.
     */
    @Override
    public File getConfigTemplate() {
        return new File(
                ITemplateFilePaths.WINDOWS_TEMPLATE_PATH, 
                "config_template_win");
    }
    
    /**
     * Gets the file which is to be used as the template for ports
     * part of the generated file.
     *
     * @return the file which is to be used as the template for ports
     *         part of the generated file.
     */
    @Override
    public File getPortTemplate() {
        return new File(
                ITemplateFilePaths.WINDOWS_TEMPLATE_PATH, 
                "port_template_win");
    }

    /**
     * Gets the file which is to be used as the template for the DTD file.
     * The DTD validates the configurations.
     *
     * @return the file which is to be used as the template for the main configuration
     *         part of the generated file.
     */
    @Override
    public File getDTDTemplate() {
        return new File(
                ITemplateFilePaths.WINDOWS_TEMPLATE_PATH,
                "dtd_template_win");
    }

    /**
     * Gets the file which contains the values that the DTD file will use.
     *
     * @return the file which contains the values that the DTD file will use.
     */
    @Override
    public File getAttributesTemplate() {
        return new File(
                ITemplateFilePaths.WINDOWS_TEMPLATE_PATH,
                "attr_template_win");
    }

    /**
     * Gets the file to which the output of this generator is sent. 
     *
     * @return a file that will be the output of this generator.
     */
    @Override
    public File getOutputFile() {
        return new File(outputDir, "iegd.inf");
    }

    /**
     * Gets the file associated with the splash screen.  This file is sent to a different 
     * place than other template files.
     *
     * @return the file that is to be used to generate the splash screen data for the 
     * overall package.
     */
    @Override
    public File getSplashScreenTemplate() {
        return new File(
                ITemplateFilePaths.WINDOWS_TEMPLATE_PATH,
                "splash_screen_template_win");
    }
}
