package com.intel.graphics.generator.files;

import com.intel.graphics.xml.ced.CedSnapshot;
import com.intel.graphics.xml.ced.Selection_entry;
import com.intel.wizards.generator.GenerationException;
import com.intel.wizards.generator.KeyNPage;
import com.intel.wizards.logger.WizardLogger;
import com.intel.wizards.utilities.HexIntegerUtility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.regex.Matcher;

import org.eclipse.core.runtime.IStatus;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;

/**
 * The Windows CE 6.0 .reg generator.  Generates the OS specific implementation
 * of the ICEDGenerator surrounding the use of the Windows CE templates.
 * Contains some processing methods that support os specific sections which are
 * interpreted and written to output based on CED selections
 *
 */
public class WinCe60RegGenerator extends AbstractConfigGenerator {
	
	/**
	 * Windows CE registry lines of the form "=dword:" take hex digits without the 0x prefix.
	 */
	protected static final String WINCE_HEX = "=dword:";					//$NON-NLS-1$
	/**
	 * This is set when display_config_mode is processed and read later for ce_framebuffer_height.
	 * It is only correct if the mode key comes before the height key in the template.
	 */
	private boolean dih = false;

	public WinCe60RegGenerator(File outputDir, CedSnapshot pkg) {
		super(outputDir, pkg);
	}

	@Override
	public File getMainTemplate() {
		return new File(ITemplateFilePaths.WIN_CE_TEMPLATE_PATH,
			"main_template_winCE");										//$NON-NLS-1$
	}

	@Override
	public File getConfigTemplate() {
		return new File(ITemplateFilePaths.WIN_CE_TEMPLATE_PATH,
			"config_template_winCE");									//$NON-NLS-1$
	}

	@Override
	public File getPortTemplate() {
		return new File(ITemplateFilePaths.WIN_CE_TEMPLATE_PATH,
			"port_template_winCE");	//$NON-NLS-1$
	}

	@Override
	public File getDTDTemplate() {
		return new File(ITemplateFilePaths.WIN_CE_TEMPLATE_PATH,
				"dtd_template_winCE");	//$NON-NLS-1$
	}
	public File getInterruptTemplate() {
		return new File(ITemplateFilePaths.WIN_CE_TEMPLATE_PATH,
				"interrupt_template_winCE60");	//$NON-NLS-1$
	}

	@Override
	public File getAttributesTemplate() {
		return new File(ITemplateFilePaths.WIN_CE_TEMPLATE_PATH,
			"attr_template_winCE");																//$NON-NLS-1$
	}

	@Override
	public File getSplashScreenTemplate() {
		return new File(ITemplateFilePaths.WIN_CE_TEMPLATE_PATH,
			"splash_screen_template_winCE");																//$NON-NLS-1$
	}

	@Override
	public File getOutputFile() {
		return new File(outputDir, "iegd.reg");						//$NON-NLS-1$
	}
	
	@Override
	protected String replaceKeyInLine(String key, String value, String line) {
		try {
			if (value == null) throw new GenerationException("Cannot replace a value with null!  Key is "+key); //$NON-NLS-1$
			if (key == null) throw new GenerationException("Cannot replace a null key!"); //$NON-NLS-1$
			if (line == null) throw new GenerationException("Cannot replace a null line!  Key is "+key); //$NON-NLS-1$
		} catch (GenerationException e) {
			WizardLogger.writeLogMessage(IStatus.INFO, e);
			return line;
		}
		// Converts only when the key follows "=dword:" directly. "0x1F" becomes "1F", and the
		// decimal "31" becomes "1f".
		if ( line.contains(WINCE_HEX+"$"+key) ){ //Must have single $ if applying dword	//$NON-NLS-1$
			if (value.startsWith("0x") ) { 								//$NON-NLS-1$
				value = value.substring("0x".length()); 				//$NON-NLS-1$
			} else if (HexIntegerUtility.validateIntString(value)) {
				value = Long.toHexString(Long.parseLong(value));
			}
		}
		// The key is used as a regular expression; the value is quoted, so a "$" or "\" in it is
		// written as it stands.
		line = line.replaceAll("\\$" + key + "\\$", Matcher.quoteReplacement(value)); 			//$NON-NLS-1$ //$NON-NLS-2$
		return line;
	}
	
	/**
	 * Keys listed here skip the generic replacement and go to doOsSpecificTask instead.
	 */
	@Override
	protected boolean isOSSpecificKey(String key) {
		if (key.equals("display_config_mode")) {
			return true;
		}
		if (key.equals("ce_no_d3d")) {
			return true;
		}
		if (key.equals("ce_framebuffer_height")) {
			return true;
		}
		if (key.equals("overlay_dual_vext")) {
			return true;
		}
		return false;
	}

	/**
	 * Helper method to support OS options being written when the data is read in
	 * as part of the generation process.  If no selection is available for
	 * the key being written, then the default value of '0' is sent in
	 * @param key
	 * @param selections
	 * @param line
	 * @throws FileNotFoundException
	 * @throws MarshalException
	 * @throws IOException
	 * @throws ValidationException
	 */
	@Override
	protected void doOsSpecificTask(String key, Selection_entry[] selections, 
		String line) throws FileNotFoundException, MarshalException, IOException, 
		ValidationException {
		if (key.equals("ce_no_d3d")) {
			String value = null;
			// ce_no_d3d and overlay_dual_vext fall back to "0" when there is no selection. The
			// mode and height keys write nothing in that case.
			if (selections == null) {
				value = "0"; //$NON-NLS-1$
			} else {
				value = selections[0].getEntry_value();
			}
			line = replaceKeyInLine(key, value, line);
			if (!isKeyInLine(line)) writeLine(line);
		}
		if (key.equals("display_config_mode")) {
			if(selections != null){
				if (selections[0].getEntry_id().equals("dih")) { //$NON-NLS-1$
					// A dih selection writes the mode value 5 in place of the entry's own value.
					writeLine(replaceKeyInLine(key, "5", line));
					dih = true;
				}
				else
				{
					writeLine(replaceKeyInLine(key, selections[0].getEntry_value(), line));
					dih = false;
				}
			}
		}
		
		if (key.equals("ce_framebuffer_height")) {
			if(selections != null){
				String val = selections[0].getEntry_value();
				// In DIH mode the frame buffer holds both displays, so the height is doubled
				if(dih){
					// This throws NumberFormatException if the stored height is not a decimal
					// number. For example, 600 becomes 1200, written in decimal; it is converted
					// to hex only if it sits after "=dword:".
					int intVal = Integer.valueOf(val);
					val = Integer.toString(intVal + intVal);
				}
				writeLine(replaceKeyInLine(key, val, line));
			}
		}
		if (key.equals("overlay_dual_vext")) {
			String value = null;
			if (selections == null) {
				value = "0"; //$NON-NLS-1$
			} else {
				value = selections[0].getEntry_value();
			}
			line = replaceKeyInLine(key, value, line);
			if (!isKeyInLine(line)) writeLine(line);
		}
	}
		
	

	/**
	 * Reads in the template and the CED and replaces keys with
	 * values obtained from the CED.  This includes the special handling of multiconfig
	 * @throws IOException
	 * @throws FileNotFoundException
	 * @throws MarshalException
	 * @throws ValidationException
	 */
	@Override
	protected void processMainTemplate() throws MarshalException, ValidationException, IOException, FileNotFoundException {
		BufferedReader reader = new BufferedReader(new FileReader(getMainTemplate()));
		KeyNPage[] keyPage = null;
		String line = null;
		while (((line = reader.readLine()) != null)) {
			keyPage = getKeyFromLine(line, "PackagePage");
			if ((keyPage != null) && (keyPage.length > 0)) {
				for (int i = 0; i < keyPage.length; i++) {
					KeyNPage kNP = keyPage[i];
					String key = kNP.getKey();
					// Add any new keys to replace in the template right here:
					if (kNP.getKey().equals(ITemplateKeys.PORT_DRIVERS)) {
						String value = processPortDrivers();
						if (value != null) {
							line = replaceKeyInLine(key, value, line);
							if (!isKeyInLine(line)) writeLine(line);
						}
					} else {
			    		Selection_entry[] selection = pkg.getSelectionEntryByUniqueID(key, kNP.getPage());
			    		if(isOSSpecificKey(key)) {
			    			doOsSpecificTask(key, selection, line);
			    		} else if (selection != null) {
							if (key.equals("default_configuration")) {
								writeDefaultConfig(line, key, selection);
							} else {
								for (int j = 0; j < selection.length; j++) {
									line = replaceKeyInLine(key, selection[j].getEntry_value(), line);
									if (!isKeyInLine(line)) writeLine(line);
								}
							}
						}
					}
				}
			} 
			else if(line.contains("@START_INTERRUPT") ) {
				BufferedReader interruptTemplateReader = null;
				ArrayList<String> selectionsList = new ArrayList<String>();
				String interruptLine = null;
				Selection_entry[] selections = pkg.getSelectionEntryByITK("configuration_labels");
				// This throws if there are no configuration_labels selections, because the result
				// is used without a null check.
				for (int i = 0; i < selections.length; i++) {
					if ( getChipset(selections[i].getEntry_value()).equals("US15") ) {
						selectionsList.add(selections[i].getEntry_value());
					}
				}
				// The interrupt section is written only when a configuration label is literally
				// "US15". Its reader is never closed.
				if ( selectionsList.contains("US15") ) {
					// Open a reader for the interrupt section
					interruptTemplateReader = new BufferedReader(new FileReader(getInterruptTemplate()));
					interruptLine = null;
					while ( (interruptLine = interruptTemplateReader.readLine()) != null ) {
							// Write out the line
							writeLine(interruptLine);
					}
					
				}
			}
			else if(line.contains("@START_CONFIG") ) {
				ArrayList<Selection_entry> selectionsList = new ArrayList<Selection_entry>();
				CedSnapshot configCed = null;
				Selection_entry configSelection = null;
				Selection_entry[] selections = pkg.getSelectionEntryByITK("configuration_labels");
				multiconfig = multiplatform(selections);
				if ( multiconfig ) {
					// US15 configurations first, then Atom E6xx ones
					for (int i = 0; i < selections.length; i++) {
						if ( getChipset(selections[i].getEntry_value()).equals("US15") ) {
							selectionsList.add(selections[i]);
						}
					}
					for (int i = 0; i < selections.length; i++) {
						if ( getChipset(selections[i].getEntry_value()).equals("Atom_E6xx") ) {
							selectionsList.add(selections[i]);
						}
					}
					// The sorted list keeps only US15 and Atom_E6xx entries, and the array is
					// sized to the original length. If an entry has another chipset, the trailing
					// slots are null and overwrite selections, which causes a NullPointerException
					// later.
					Selection_entry[] sortedSelections = selectionsList.toArray
						(new Selection_entry[selections.length]);
					for (int i = 0; i < sortedSelections.length; i++) {
						selections[i] = sortedSelections[i];
					}
				}
				for (int i = 0; i < selections.length; i++) {
					configSelection = selections[i];
					File configFile = new File(configPath, configSelection.getEntry_name());
					if(configFile.exists()) {
						// Generate the section for this config:
						// Unmarshall the file into a CED XML tree
						Reader configReader = new FileReader(configFile);
						try {
							configCed = (CedSnapshot)Unmarshaller.unmarshal(CedSnapshot.class, configReader);
						} finally {
							configReader.close();
						}
						if ( multiconfig ) {
							configChipset = getChipset(configSelection.getEntry_value());
						}
						else {
							// Single-platform output uses the chipset name ALL for every config.
							configChipset = "ALL";					//$NON-NLS-1$
						}
						processConfig(configSelection.getEntry_id(), configCed);
					}
				}
			} else if (line.contains("@")) { //$NON-NLS-1$
				doOsSpecificBlock(line.trim());
			} else {
				if (!isKeyInLine(line)) writeLine(line);
			}
		}
		reader.close();
	}

}
