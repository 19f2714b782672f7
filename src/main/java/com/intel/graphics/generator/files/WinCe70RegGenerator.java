package com.intel.graphics.generator.files;

import com.intel.graphics.xml.ced.CedSnapshot;
import com.intel.graphics.xml.ced.Selection_entry;
import com.intel.wizards.generator.GenerationException;
import com.intel.wizards.logger.WizardLogger;
import com.intel.wizards.utilities.HexIntegerUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.regex.Matcher;

import org.eclipse.core.runtime.IStatus;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

/**
 * Generates the Windows CE registry file emgd.reg from the WinCE templates, writing dword values
 * in the hex form the registry syntax expects.
 */
public class WinCe70RegGenerator extends AbstractConfigGenerator {
    protected static final String WINCE_HEX = "=dword:";

    /**
     * Create a new instance of the WinCe70RegGenerator class.
     *
     * @param outputDir the directory to which the file will be generated.
     * @param pkg the package that will be used as the data source.
     */
    public WinCe70RegGenerator(File outputDir, CedSnapshot pkg) {
        super(outputDir, pkg);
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
                ITemplateFilePaths.WIN_CE_TEMPLATE_PATH,
                "main_template_winCE");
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
                ITemplateFilePaths.WIN_CE_TEMPLATE_PATH,
                "config_template_winCE");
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
                ITemplateFilePaths.WIN_CE_TEMPLATE_PATH,
                "port_template_winCE");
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
                ITemplateFilePaths.WIN_CE_TEMPLATE_PATH,
                "dtd_template_winCE");
    }
    
    /**
     * Gets the file which contains the values that the DTD file will use.
     *
     * @return the file which contains the values that the DTD file will use.
     */
    @Override
    public File getAttributesTemplate() {
        return new File(
                ITemplateFilePaths.WIN_CE_TEMPLATE_PATH,
                "attr_template_winCE");
    }

    /**
     * Gets the file which is to be used as the template for the splash screen.
     *
     * @return the file which is to be used as the template for the splash screen.
     */
    @Override
    public File getSplashScreenTemplate() {
        return new File(
                ITemplateFilePaths.WIN_CE_TEMPLATE_PATH,
                "splash_screen_template_winCE");
    }
    
    /**
     * Gets the file to which the output of this generator is sent. 
     *
     * @return a file that will be the output of this generator.
     */
    @Override
    public File getOutputFile() {
        return new File(outputDir, "emgd.reg");
    }

    /**
     * Replaces a string in the provided line with the string provided as a value.  This is 
     * done once for every usage of the string in the line.
     *
     * @param key the String that will be replaced.
     * @param value the String that will be used to replace the value of the key.
     * @param line the line in which the key is replaced.
     * @return a String consisting of the line which was passed in with the key replaced
     * by its value.
     */
    @Override
    protected String replaceKeyInLine(final String key, final String value, final String line) {
        // Copied so the hex conversion below can rewrite the value without touching the parameter.
        String newValue = value;
        String regex;
        try {
            if (newValue == null) {
                throw new GenerationException(
                    "Cannot replace a value with null!  Key is " + key);
            }
            if (key == null) {
                throw new GenerationException(
                    "Cannot replace a null key!");
            }
            if (line == null) {
                throw new GenerationException(
                    "Cannot replace a null line!  Key is " + key);
            }
        } catch (GenerationException ge) {
            // A null argument is only logged, not rethrown, and the line is returned unchanged.
            WizardLogger.writeLogMessage(IStatus.INFO, ge);
            return line;
        }
        
        // dword values are written as hex without the 0x prefix
        if (line.contains(WINCE_HEX + "$" + key)) { 
            if (newValue.startsWith("0x")) {
                newValue = newValue.substring("0x".length());
            } else {
                if (HexIntegerUtility.validateIntString(newValue)) {
                    // A decimal string is parsed as a long and written in lower-case hex, so "255"
                    // becomes "ff" and "16" becomes "10". A value that fails validation is written
                    // as it stands.
                    long i = Long.parseLong(newValue);
                    newValue = Long.toHexString(i);
                }
            }
        }
        // The key is inserted into the regex without quoting, so regex metacharacters in a key
        // change the match. The value is quoted, so a "$" or "\" in it is written as it stands.
        regex = "\\$" + key + "\\$";
        return line.replaceAll(regex, Matcher.quoteReplacement(newValue));
    }
    
    /**
     * Returns true if the key is an OS specific key. 
     *
     * @param key the key to be checked.
     * @return true if the key is an OS specific key, 
     * false if not
     */
    @Override
    protected boolean isOSSpecificKey(String key) {
        // These four keys bypass generic substitution and are routed to doOsSpecificTask.
        if (key.equals("display_config_mode")) {
            return true;
        } else if (key.equals("ce_no_d3d")) {
            return true;
        } else if (key.equals("ce_framebuffer_height")) {
            return true;
        } else if (key.equals("overlay_dual_vext")) {
            return true;
        }
        return false;        
    }
    
    /**
     * Carries state between calls: set by display_config_mode and read by ce_framebuffer_height.
     * The mode key must be processed before the height key for the doubling to apply, and the flag
     * persists to later configurations until the mode key is seen again.
     */
    private boolean dih = false;
    /**
     * This fucntion retrieve and replace the values for OS specific keys.
     * because dih mode needs to double framebuffer height to get double resolutions
     * for example, if the frame buffer height is 648 and it needs dih mode, its double 
     * resolutions will be 1296
     * @param key the key to be replaced
     * @param entries the entries that are related to the key. 
     * @param line the input string. 
     * @throws IOException 
     * @throws MarshalException 
     * @throws ValidationException 
     * @throws FileNotFoundException 
     */
    @Override
    protected void doOsSpecificTask(String key, Selection_entry[] entries, String line)
        throws FileNotFoundException, MarshalException, IOException, ValidationException {

       // With no entries, ce_no_d3d defaults to "0" so the line is still written. Only the first
       // entry is used.
       if (key.equals("ce_no_d3d")) {
           String value;
           if (entries == null) {
               value = "0";
           } else {
               value = entries[0].getEntry_value();
           }
           line = replaceKeyInLine(key, value, line);
           // The line is written only once all its placeholders are filled.
           if (!isKeyInLine(line)) {
               writeLine(line);
           }
       }
       if (key.equals("display_config_mode") && entries != null) {
           // Selection by entry id rather than value: the dih choice is written as "5", and other
           // modes write their stored value.
           if (entries[0].getEntry_id().equals("dih") ) {
              writeLine(replaceKeyInLine(key, "5", line));
              dih = true;
           } else {
              writeLine(replaceKeyInLine(key, entries[0].getEntry_value(), line));
              dih = false;
           }
       }

       if (key.equals("ce_framebuffer_height") && entries != null) {
           String value = entries[0].getEntry_value();
           if (dih == true) { 
               /*it is for IG Dual Head, and IG Dual head needs resolution in other display
                * has the same resolution              */
               int resolution = Integer.valueOf(value) ;
               // In dih mode the height is doubled for the second head. For example 648 becomes
               // 1296. A non-numeric value throws NumberFormatException.
               value = Integer.toString(resolution + resolution);
           }
           writeLine(replaceKeyInLine(key, value, line)); 
       }

       if (key.equals("overlay_dual_vext")) {
           String value;
           // Like ce_no_d3d, overlay_dual_vext defaults to "0" when no entries exist.
           if (entries == null) {
               value = "0";
           } else {
               value = entries[0].getEntry_value();
           }
           line = replaceKeyInLine(key, value, line);
           if (!isKeyInLine(line)) {
               writeLine(line);
           }
       }
    }
}
