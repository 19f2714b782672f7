/*
 * Builds config.h in the output directory by copying a main template line by line. Each key found
 * on a line is replaced with values from the CED snapshot, and the line is written only once no
 * key remains. When the template reaches a line containing @START_CONFIG, every configuration
 * listed for the chipset is loaded from its XML file under configPath. The constants template is
 * then expanded once per configuration, appending to the same writer. The constructor fixes the
 * template path, config path and output file that createH relies on, and startGeneration simply
 * delegates to createH.
 */
package com.intel.graphics.generator.files;

import com.intel.graphics.ced.ICedDataIds;
import com.intel.graphics.xml.ced.CedSnapshot;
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
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;

/**
 * This class is instantiated to generate the config.h file.
 */
public class ConfigHGenerator extends CedFileGenerator {
	private static final String INT_15 = "00000";
	private static final String H_MAIN = "h_main_template_vbios";
	private static final String H_CONSTANTS = "h_config_template_vbios";
	/**
	 * Prefix of each line built by processHfilePD; the upper-cased driver name is appended, so a
	 * driver "abc" gives "#define CONFIG_LINK_PD_ABC".
	 */
	private static final String H_PORTDRIVERS = "#define CONFIG_LINK_PD_";
	private static final String CONFIG_H = "config.h";
	private static final String DEFAULT_REFRESH = "60";
	private static final String DEFAULT_MODE = "3";
	/**
	 * Written ahead of a configuration's constants when its sDVO device list names the STM device;
	 * DEFAULT_OKI_CONFIG_STRING is written the same way for the Lapis device.
	 */
	private static final String DEFAULT_STM_CONFIG_STRING = "#define CONFIG_ST";
	private static final String DEFAULT_OKI_CONFIG_STRING = "#define ENABLE_OKI_WORKAROUND";

	protected String configPath;
	protected File outputDir;
	protected String templatePath;
	protected String chipset;
	/**
	 * Each name becomes one #define line; an empty vector makes processHfilePD return null, so the
	 * PORT_DRIVERS template line is dropped.
	 */
	protected Vector<String> portDrivers;

	/**
	 * Constructor for ConfigHGenerator
	 * 
	 * @param outputDir
	 *            file object describing the directory we will output the h file
	 * @param pkg
	 *            CedSnapshot object that contains all of our user selections
	 * @param chipset
	 *            The user's selected chipset
	 * @param portDrivers
	 *            names of the port drivers to link into the h file
	 */
	public ConfigHGenerator(File outputDir, CedSnapshot pkg, String chipset,
			Vector<String> portDrivers) {
		this.outputDir = outputDir;
		this.pkg = pkg;
		this.chipset = chipset;
		this.portDrivers = portDrivers;
		setTemplatePath();
		setFilePaths();
		setOutputFile(new File(outputDir, CONFIG_H));
	}

	/**
	 * Sets the configPath variable based off a constant declared in
	 * ICedDataIds
	 */
	protected void setFilePaths() {
		configPath = ICedDataIds.CONFIG_PATH;

	}

	/**
	 * Generates the h file.
	 */
	public void startGeneration(IProgressMonitor monitor) throws IOException,
			FileNotFoundException, MarshalException, ValidationException {

		createH();
	}

	/**
	 * Sets the location where the h file templates are located
	 */
	protected void setTemplatePath() {
		templatePath = ITemplateFilePaths.VBIOS_TEMPLATE_PATH;

	}

	/**
	 * Primary function for this class. Takes the template file and match the
	 * lines to the CED file. Then writes the lines back out into the h file.
	 * Also, calls the create constants method to create the bulk of the config
	 * file data.
	 * 
	 * @throws IOException
	 * @throws FileNotFoundException
	 * @throws MarshalException
	 * @throws ValidationException
	 */
	protected void createH() throws IOException, FileNotFoundException,
			MarshalException, ValidationException {
		// The writer is a field shared with writeLine and createConstants, so each configuration's
		// constants land in config.h at the position of the @START_CONFIG marker.
		writer = new BufferedWriter(new FileWriter(getOutputFile()));
		String line;
		BufferedReader reader = new BufferedReader(new FileReader(new File(
				templatePath, H_MAIN)));
		KeyNPage[] keyNpages;
		Selection_entry[] ses;
		while ((line = reader.readLine()) != null) {
			// A line carrying keys is handled entirely inside this branch and never falls through
			// to the generic write below; if no lookup yields a value, the line is left out of the
			// output.
			keyNpages = getKeyFromLine(line, "PackagePage");
			if (keyNpages != null && keyNpages.length > 0) {
				for (int i = 0; i < keyNpages.length; i++) {
					KeyNPage knp = keyNpages[i];
					String key = knp.getKey();
					if (knp.getKey().equals("PORT_DRIVERS")) {
						String entry;
						entry = processHfilePD();
						if (entry != null) {
							line = replaceKeyInLine(key, entry, line);
							if (!isKeyInLine(line))
								writeLine(line);
						}
					} else {

						ses = pkg.getSelectionEntryByUniqueID(key, knp
								.getPage());
						if (ses != null) {
							// The default_configuration value names a configuration, and the
							// chipset's entry with that name is swapped to index 0 so that its id
							// is written. With entries A, B, C and default B, the array becomes B,
							// A, C and B's id is used; if nothing matches, the first entry's id is
							// used.
							if (key.equals("default_configuration")) {
								ses = pkg.getSelectionEntryByITK(chipset);
								String defConfig = pkg
								        .getSingleSelectionValueByITK("default_configuration");
								for (int k = 0; k < ses.length; k++) {
									if (ses[k].getEntry_name().equals(defConfig)) {
										Selection_entry temp = ses[0];
										ses[0] = ses[k];
										ses[k] = temp;
									}
								}

								if (defConfig.equals("None"))
									line = replaceKeyInLine(key, "0", line);
								else
									line = replaceKeyInLine(key,
									        ses[0].getEntry_id(), line);
								if (!isKeyInLine(line))
									writeLine(line);
							} else {
								// Each entry's value is substituted in turn, and the line is
								// written whenever no key is left in it.
								for (int j = 0; j < ses.length; j++) {
									line = replaceKeyInLine(key, ses[j]
									        .getEntry_value(), line);
									if (!isKeyInLine(line))
										writeLine(line);
								}
							}
						}
					}// END else
				}
				continue;
			}
			// The marker line itself is never written; it is replaced by one constants expansion
			// per configuration whose XML file exists, and configurations without a file are
			// skipped silently.
			if (line.contains("@START_CONFIG")) {
				ses = pkg.getSelectionEntryByITK(chipset);
				for (int i = 0; i < ses.length; i++) {

					Selection_entry configEntry = ses[i];
					File configFile = new File(configPath, configEntry.getEntry_name());
					Selection sel;
					if (configFile.exists()) {
						Reader configReader = new FileReader(configFile);
						CedSnapshot configSnapshot;
						try {
							// Castor parses the configuration XML into a separate snapshot; the
							// finally block closes the file reader even when parsing fails.
							configSnapshot = (CedSnapshot) Unmarshaller
							        .unmarshal(CedSnapshot.class, configReader);
						} finally {
							configReader.close();
						}
						sel = configSnapshot.getSelection("port_device_list", "sDVO");
						createConstants(configEntry.getEntry_id(), configSnapshot, sel);
					}
				}
				continue;
			}
			if (!isKeyInLine(line))
				writeLine(line);
		}
		reader.close();
		writer.close();
	}// END createH

	/**
	 * Builds one #define per port driver, each followed by WIN_LINE_RETURN, so drivers ab and cd
	 * give two lines ending in _AB and _CD; returns null when the vector is empty.
	 */
	private String processHfilePD() {
		if (portDrivers.size() == 0)
			return null;
		String entry = "";
		for (int i = 0; i < portDrivers.size(); i++) {
			entry += H_PORTDRIVERS + portDrivers.get(i).toUpperCase()
			        + WIN_LINE_RETURN;
		}
		return entry;
	}

	/**
	 * This method creates all the major constants within the config.h
	 * 
	 * @param configId
	 *            ID of the config from the project with the config.xml
	 * @param configSnapshot
	 *            CedSnapshot locate at the same place of the config the
	 *            constant came from
	 * @param sel
	 *            The versioned tag that indicates the port devices that are
	 *            supported by this constant.
	 */
	protected void createConstants(String configId, CedSnapshot configSnapshot,
	        Selection sel) {
		String line;
		BufferedReader reader;
		try {
			// The constants template is reopened for each configuration, so every expansion starts
			// from its first line.
			reader = new BufferedReader(new FileReader(new File(templatePath,
					H_CONSTANTS)));
			KeyNPage[] keyNpages;
			Selection_entry[] ses;
			Selection_entry[] sdvoDevices;
			if (sel != null) {
				sdvoDevices = sel.getSelection_entry();
				for (int i = 0; i < sdvoDevices.length; i++) {
					if (sdvoDevices[i].getEntry_name().equals("STM* IOH ConneXt")) {
						writeLine(DEFAULT_STM_CONFIG_STRING);
					}
					if (sdvoDevices[i].getEntry_name().equals(
					        "Lapis Semiconductor* ML7213")) {
						writeLine(DEFAULT_OKI_CONFIG_STRING);
					}
				}
			}
			while ((line = reader.readLine()) != null) {
				keyNpages = getKeyFromLine(line, "vbiosConfigPage");
				if (keyNpages != null && keyNpages.length > 0) {
					for (int i = 0; i < keyNpages.length; i++) {

						KeyNPage knp = keyNpages[i];
						String key = knp.getKey();

						ses = configSnapshot.getSelectionEntryByUniqueID(key, knp
								.getPage());

						// CONFIG_ID is looked up on ChipsetSelectionPage rather than
						// vbiosConfigPage, and it takes the id of the configuration being
						// expanded.
						if (isKeyInLine("CONFIG_ID", line, "ChipsetSelectionPage")) {
							line = replaceKeyInLine("CONFIG_ID", configId, line);
							if (!isKeyInLine(line))
								writeLine(line);
						} else if (key.equals("cmmn_to_port")) {
							if (ses.length > 0) {
								line = replaceKeyInLine(key,
								        createCommonToPort(ses), line);
								if (!isKeyInLine(line))
									writeLine(line);
							}
						} else if (key.equals("MODE_0")) {
							// ses is cleared so that, when primary_use_default is present,
							// computeMode gets no display mode entries and falls back to the
							// custom mode number or DEFAULT_MODE.
							ses = null;
							if (configSnapshot.getSelectionEntryByITK("primary_use_default") == null) {
								ses = configSnapshot
								        .getSelectionEntryByITK("primary_display_modes");
							}
							// computeMode writes the line itself; the local line in this method is
							// not updated by it.
							computeMode(configSnapshot, line, knp.getPage(), key,
							        ses, "primary_custom_mode_number");
						} else if (key.equals("MODE_1")) {
							ses = null;
							if (configSnapshot
							        .getSelectionEntryByITK("secondary_use_default") == null) {
								ses = configSnapshot
								        .getSelectionEntryByITK("secondary_display_modes");
							}
							computeMode(configSnapshot, line, knp.getPage(), key,
							        ses, "secondary_custom_mode_number");

						} else if (key.equals("int15")) {
							// With no int15 entries the key gets INT_15; an empty array leaves the
							// key in place.
							if (ses == null) {
								line = replaceKeyInLine(key, INT_15, line);
							} else if (ses.length > 0)
								line = replaceKeyInLine(key, createInt15(ses),
								        line);
							if (!isKeyInLine(line))
								writeLine(line);
						} else if (key.equals("primary_display_modes")) {
							String setting = null;
							if (configSnapshot
							        .getSelectionEntryByITK("primary_use_default") == null) {
								setting = configSnapshot
								        .getSingleSelectionValueByUniqueIdentifier(
								                "primary_display_modes", knp
								                        .getPage());
							}
							if (setting == null) {
								setting = DEFAULT_REFRESH;
							}
							line = replaceKeyInLine(key, setting, line);
							if (!isKeyInLine(line))
								writeLine(line);
						} else if (key.equals("secondary_display_modes")) {
							String setting = null;
							if (configSnapshot
							        .getSelectionEntryByITK("secondary_use_default") == null) {
								setting = configSnapshot
								        .getSingleSelectionValueByUniqueIdentifier(
								                "secondary_display_modes", knp
								                        .getPage());
							}
							if (setting == null) {
								setting = DEFAULT_REFRESH;
							}
							line = replaceKeyInLine(key, setting, line);
							if (!isKeyInLine(line))
								writeLine(line);
						} else {

							if (ses != null) {
								for (int j = 0; j < ses.length; j++) {

									line = replaceKeyInLine(key, ses[j]
									        .getEntry_value(), line);
									if (!isKeyInLine(line))
										writeLine(line);
								}
							} else {
								// Keys with no entries are blanked to a single space, except
								// oem_post_time, which defaults to 1, so that the line can still
								// be written.
								String defaultValue = " ";
								if (key.equals("oem_post_time")) {
									defaultValue = "1";
								}
								line = replaceKeyInLine(key, defaultValue, line);
								if (!isKeyInLine(line))
									writeLine(line);
							}
						}
					}
					continue;
				}
				if (!isKeyInLine(line))
					writeLine(line);
			}

			reader.close();
		} catch (FileNotFoundException e) {
			WizardLogger.writeLogMessage(IStatus.INFO, e);
		} catch (IOException e) {
			WizardLogger.writeLogMessage(IStatus.INFO, e);
		}

	}

	/**
	 * Chooses the mode in this order: the configuration's custom mode number; then the text before
	 * the first space of the first display mode entry's name, converted by HexIntegerUtility and
	 * written in decimal; then DEFAULT_MODE. That entry name must contain a space, or substring
	 * throws.
	 */
	private void computeMode(CedSnapshot configSnapshot, String line, String page,
	        String key, Selection_entry[] ses, String customModeUniqueID) {
		String setting;
		setting = configSnapshot
		        .getSingleSelectionValueByUniqueIdentifier(customModeUniqueID,
		                page);

		if (setting == null && ses != null) {
			String entryName = ses[0].getEntry_name();
			String hexString = entryName.substring(0, entryName.indexOf(" "));
			int mode = HexIntegerUtility
			        .convertHexStringToInt(hexString, false);
			setting = Integer.toString(mode);
		}
		if (setting == null) {
			setting = DEFAULT_MODE;
		}
		line = replaceKeyInLine(key, setting, line);
		if (!isKeyInLine(line))
			writeLine(line);
	}

	/**
	 * Joins the port numbers with ", ", skipping the separator only when the text is exactly 16
	 * characters long, which happens after the sixth one-digit number. With fewer entries a
	 * trailing separator stays, so sDVO then LVDS gives "2, 4, ".
	 */
	private String createCommonToPort(Selection_entry[] ses) {
		String commonToPort = "";
		for (int i = 0; i < ses.length; i++) {
			commonToPort += portNameToNumber(ses[i].getEntry_value());
			if (commonToPort.length() != 16)
				commonToPort += ", ";
		}
		return commonToPort;
	}

	/**
	 * Tests the five masks in order against the entry at lastIndex, appending that entry's value
	 * and advancing on a match, or appending 0 otherwise, so entries must appear in mask order.
	 * The separator is skipped at 13 characters, which is after five one-character values. Entries
	 * named with 31 and 36, both valued 1, give "1, 0, 0, 1, 0".
	 */
	private String createInt15(Selection_entry[] ses) {
		String[] mask = { "31", "33", "35", "36", "38" };
		String int15 = "";
		int lastIndex = 0;
		for (int i = 0; i < mask.length; i++) {
			if (ses[lastIndex].getEntry_name().contains(mask[i])) {
				int15 += ses[lastIndex].getEntry_value();
				if (lastIndex < ses.length - 1)
					lastIndex++;
			} else {
				int15 += "0";
			}
			if (int15.length() != 13)
				int15 += ", ";
		}
		return int15;
	}

	/**
	 * Maps sDVO to 2, LVDS to 4 and any other port name to 0.
	 */
	private String portNameToNumber(String name) {
		if (name.equals("sDVO"))
			return "2";
		else if (name.equals("LVDS"))
			return "4";
		else
			return "0";
	}

	@Override
	public File getOutputFile() {
		return outputFile;
	}

}
