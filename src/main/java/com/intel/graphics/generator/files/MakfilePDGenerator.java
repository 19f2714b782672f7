/*
 * Generates makefile.pd by copying the vbios makefile template line by line into the output file
 * and replacing each port-driver key with a list of .lib entries built from the portDrivers
 * vector. The constructor fixes the template path and the output file before startGeneration runs
 * createMake. Before the list is built, createMake reads the configuration file behind each
 * vbiosConfigPage selection and scans its sDVO port device list for two named entries. The flags
 * these set choose among three builders, which differ only in the directory prefix given to the
 * sdvo entry.
 */
package com.intel.graphics.generator.files;

import com.intel.graphics.ced.ICedDataIds;
import com.intel.graphics.generator.ICEDGenerator;
import com.intel.graphics.xml.ced.CedSnapshot;
import com.intel.graphics.xml.ced.Selection;
import com.intel.graphics.xml.ced.Selection_entry;
import com.intel.wizards.generator.KeyNPage;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;

/**
 * The makefile.pd generator.  Generates the ICEDGenerator implementation
 * surrounding the use of the vbios makefile template.
 * Contains helper methods for the OKI (Lapis) and STM port driver libraries.
 */
public class MakfilePDGenerator extends CedFileGenerator implements
		ICEDGenerator {
	
	/**
	 * File name of the template, resolved against templatePath in createMake.
	 */
	private static final String MAKEFILE = "makefile_template_vbios";
	private static final String MAKE_PD = "makefile.pd";
	/**
	 * Each entry starts with a tab and lib, then a one-character string from code 0x5C, then the
	 * driver name. The OKI and STM prefixes place a subfolder after lib.
	 */
	private static final String MAKE_START = "\tlib\\";
	private static final String MAKE_OKI_START = "\tlib\\\\lapis\\";
	private static final String MAKE_STM_START = "\tlib\\\\st\\";
	private static final String MAKE_END = ".lib";
	/**
	 * Only the builders use these endings. END1 puts a comma before the continuation ampersand and
	 * END2 does not; the line return is an inherited constant.
	 */
	private static final String MAKE_END1 = MAKE_END+", &"+WIN_LINE_RETURN;
	private static final String MAKE_END2 = MAKE_END+" &"+WIN_LINE_RETURN;
	/**
	 * Lower-cased so they match portDrivers entries by equals. In the OKI and STM builders, names
	 * other than these two add nothing.
	 */
	private static final String SDVO_STRING = "sDVO".toLowerCase();					//$NON-NLS-1$
	private static final String LVDS_STRING = "LVDS".toLowerCase();					//$NON-NLS-1$
	/**
	 * Set once this generator sees a Lapis or STM entry in a vbios configuration.
	 */
	private boolean isOKIChecked = false;
	/**
	 * Neither flag is ever cleared, so once set it stays set for any later createMake call on this
	 * object.
	 */
	private boolean isSTMChecked = false;

	protected File outputDir;

	protected String templatePath;

	/**
	 * Driver names, listed in this order. If the vector is empty, createMake stops after the first
	 * line that does not start with #.
	 */
	protected Vector<String> portDrivers;


	public MakfilePDGenerator(File outputDir, Vector<String> portDrivers, CedSnapshot snapshot) {
		this.outputDir = outputDir;
		this.portDrivers = portDrivers;
		setTemplatePath();
		pkg = snapshot;
		setOutputFile(new File(outputDir, MAKE_PD));
	}

	/**
	 * This begins generation of the makefile.pd file
	 */
	@Override
	public void startGeneration(IProgressMonitor monitor) throws IOException,
			FileNotFoundException, MarshalException, ValidationException {
		
		createMake();
	}


	/**
	 * Sets the template path for this generator
	 */
	protected void setTemplatePath() {
		templatePath = ITemplateFilePaths.VBIOS_TEMPLATE_PATH;
	}

	/**
	 * Reads in the template and the CED and replaces keys with
	 * values obtained from the CED
	 *
	 * @throws IOException
	 * @throws FileNotFoundException
	 * @throws MarshalException
	 * @throws ValidationException
	 */
	protected void createMake() throws IOException, FileNotFoundException,
			MarshalException, ValidationException {
		// The output file is opened before the template is read.
		writer = new BufferedWriter(new FileWriter(getOutputFile()));
		// If the template is missing, this throws FileNotFoundException after the output file has
		// already been created.
		BufferedReader reader = new BufferedReader(new FileReader(new File(
				templatePath, MAKEFILE)));
		KeyNPage[] keyPage = null;
		String line = null;
		while ((line = reader.readLine()) != null) {
			// A null or empty result sends the line to the else branch, where it is written only
			// if isKeyInLine finds no key left in it.
			keyPage = getKeyFromLine(line, "PackagePage");
			if ((keyPage != null) && (keyPage.length > 0)) {
				for (int i = 0; i < keyPage.length; i++) {
					String key = keyPage[i].getKey();
					// Add any new keys to replace in the template right here:
					if (key.contains(ITemplateKeys.PORT_DRIVERS)) {
						Selection[] selection = pkg.getSelectionEntryByPage("vbiosConfigPage");
						// With no vbios configuration selected, both streams are closed and the
						// method returns, so the output keeps only the lines written so far.
						if ( selection == null ) {
							reader.close();
							writer.close();
							return;
						}
			    		String value = null;
						for (int j = 0; j < selection.length; j++) {
			    			// Each chipset is read in turn; of its configurations the first is
			    			// checked.
			    			String itk = selection[j].getItem_type_key();
			    			Selection_entry[] entry = pkg.getSelectionEntryByITK(itk);
							// Only the first entry for each item type key is read, and an empty
							// array would throw here. A configuration file that does not exist is
							// skipped without notice.
							File config = new File(ICedDataIds.CONFIG_PATH, entry[0].getEntry_name());
							if(config.exists()) {
								// Unmarshall the file into a CED XML tree
								Reader configReader = new FileReader(config);
								CedSnapshot ced = (CedSnapshot)Unmarshaller.unmarshal(CedSnapshot.class, configReader);
								configReader.close();
								// A configuration with no sDVO port device list returns null here
								// and sets no flag.
								Selection sel = ced.getSelection("port_device_list", "sDVO");					//$NON-NLS-1$ //$NON-NLS-2$
								if ( sel != null ) {
									Selection_entry[] selEntry = sel.getSelection_entry();
									for (int k = 0; k < selEntry.length; k++) {
										if(selEntry[k].getEntry_name().equals("Lapis Semiconductor* ML7213")) {
											isOKIChecked = true;
										}
										if(selEntry[k].getEntry_name().equals("STM* IOH ConneXt")) {
											isSTMChecked = true;
										}
									}

								}
							}
			    		}
						// Lapis takes precedence when both flags are set.
						if (isOKIChecked) {
							value = processOKIMakefilePD(key);
						}
						else if (isSTMChecked) {
							value = processSTMMakefilePD(key);
						}
						else {
							value = processMakefilePD(key);
						}
			    		// Lines carrying only keys that do not contain PORT_DRIVERS are never
			    		// written.
			    		if (value != null) {
							line = replaceKeyInLine(key, value, line);
							if (!isKeyInLine(line)) writeLine(line);
			    		}
					}
				}
			} else {
				if (!isKeyInLine(line)) writeLine(line);
			}
			// The test runs after the line has been handled, so with an empty portDrivers the
			// first non-comment line is still processed before the loop stops.
			if(!line.startsWith("#")) {
				if(portDrivers.size()==0)
					break; // only the leading comment lines are written when there are no port drivers
			}
		}
		reader.close();
		writer.close();
	}

	/**
	 * Each driver gets the plain prefix, and every entry except the last gets a separator. For
	 * example, [lvds, sdvo] with a key containing 1 gives the lvds entry ending in ".lib, &" and a
	 * line return, then the sdvo entry ending in plain .lib. An empty vector returns an empty
	 * string.
	 */
	private String processMakefilePD(String key) {
		String slashConverter = new String(new char[]{0x5C});
		String value = "";
	    for (int i=0; i<portDrivers.size(); i++) {
	    	if (i == (portDrivers.size() - 1)) {
	    		value += MAKE_START + slashConverter + portDrivers.get(i) + MAKE_END;
	    	}
	    	else {
	    	 if(key.contains("1")) {
	    		value += MAKE_START + slashConverter + portDrivers.get(i) + MAKE_END1;
	    	 }
	    	 else {
	    		value += MAKE_START + slashConverter + portDrivers.get(i) + MAKE_END2;
	    	 }
	    	}
	    }
		return value.toLowerCase();
	}

	/**
	 * Handles only vectors of one or two entries; any other size returns an empty string. sdvo
	 * goes under the lapis prefix and lvds under the plain one. With two entries the separator
	 * follows the same rule as processMakefilePD.
	 */
	private String processOKIMakefilePD(String key) {
		String slashConverter = new String(new char[]{0x5C});
		String value = "";

		for (int i=0; i<portDrivers.size(); i++) {
			if ( portDrivers.size() == 2 ) {
		    	if (portDrivers.get(i).equals(SDVO_STRING)) {
		    		if (i == (portDrivers.size() - 1))
		    			value += MAKE_OKI_START + slashConverter + portDrivers.get(i) + MAKE_END;
		    		else {
		    			if(key.contains("1")) {
		    	    		value += MAKE_OKI_START + slashConverter + portDrivers.get(i) + MAKE_END1;
		    	    	 }
		    	    	 else {
		    	    		value += MAKE_OKI_START + slashConverter + portDrivers.get(i) + MAKE_END2;
		    	    	 }
		    		}
		    	}
		    	if (portDrivers.get(i).equals(LVDS_STRING)) {
		    		if (i == (portDrivers.size() - 1))
		    			value += MAKE_START + slashConverter + portDrivers.get(i) + MAKE_END;
		    		else {
		    			if(key.contains("1")) {
		    	    		value += MAKE_START + slashConverter + portDrivers.get(i) + MAKE_END1;
		    	    	 }
		    	    	 else {
		    	    		value += MAKE_START + slashConverter + portDrivers.get(i) + MAKE_END2;
		    	    	 }
		    		}
		    	}
			}
			// With a single entry the plain .lib ending is used and key is not consulted.
			if ( portDrivers.size() == 1 ) {
				if (portDrivers.get(i).equals(SDVO_STRING)) {
					if (i == (portDrivers.size() - 1))
						value += MAKE_OKI_START + slashConverter + portDrivers.get(i) + MAKE_END;
				}
				if (portDrivers.get(i).equals(LVDS_STRING)) {
					if (i == (portDrivers.size() - 1))
						value += MAKE_START + slashConverter + portDrivers.get(i) + MAKE_END;
				}
			}
	    }
		return value.toLowerCase();
	}

	/**
	 * Built the same way as processOKIMakefilePD, except that sdvo goes under the st prefix.
	 */
	private String processSTMMakefilePD(String key) {
		String slashConverter = new String(new char[]{0x5C});
		String value = "";

		for (int i=0; i<portDrivers.size(); i++) {
			if ( portDrivers.size() == 2 ) {
		    	if (portDrivers.get(i).equals(SDVO_STRING)) {
		    		if (i == (portDrivers.size() - 1))
		    			value += MAKE_STM_START + slashConverter + portDrivers.get(i) + MAKE_END;
		    		else {
		    			if(key.contains("1")) {
		    	    		value += MAKE_STM_START + slashConverter + portDrivers.get(i) + MAKE_END1;
		    	    	 }
		    	    	 else {
		    	    		value += MAKE_STM_START + slashConverter + portDrivers.get(i) + MAKE_END2;
		    	    	 }
		    		}
		    	}
		    	if (portDrivers.get(i).equals(LVDS_STRING)) {
		    		if (i == (portDrivers.size() - 1))
		    			value += MAKE_START + slashConverter + portDrivers.get(i) + MAKE_END;
		    		else {
		    			if(key.contains("1")) {
		    	    		value += MAKE_START + slashConverter + portDrivers.get(i) + MAKE_END1;
		    	    	 }
		    	    	 else {
		    	    		value += MAKE_START + slashConverter + portDrivers.get(i) + MAKE_END2;
		    	    	 }
		    		}
		    	}
			}
			if ( portDrivers.size() == 1 ) {
				if (portDrivers.get(i).equals(SDVO_STRING)) {
					if (i == (portDrivers.size() - 1))
						value += MAKE_STM_START + slashConverter + portDrivers.get(i) + MAKE_END;
				}
				if (portDrivers.get(i).equals(LVDS_STRING)) {
					if (i == (portDrivers.size() - 1))
						value += MAKE_START + slashConverter + portDrivers.get(i) + MAKE_END;
				}
			}
	    }
		return value.toLowerCase();
	}

	@Override
	public File getOutputFile() {
		return outputFile;
	}
}
