/*
 * Fills text templates with values from wizard snapshots and writes the result to one output file.
 * startGeneration opens the writer, and processMainTemplate walks the main template; at its
 * @START_CONFIG marker each listed configuration snapshot is loaded and expanded through
 * processConfig. That descends through processPorts, processDTD, processAttributes and
 * processSplashScreenVideo, each reading its own template supplied by a subclass. State is passed
 * between these steps through fields: configChipset is set before each configuration and read at
 * every lower level, portDrivers collects device names across all ports for a later PORT_DRIVERS
 * line, and extraAttributes holds per-port attribute entries.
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

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;

/**
 * Subclasses supply the six template files and may override the OS-specific hooks, setFilePaths
 * and any processing step.
 */
public abstract class AbstractConfigGenerator extends CedFileGenerator {

	/**
	 * Directory that configuration snapshot files named in configuration_labels are resolved
	 * against.
	 */
	protected String configPath;
	/**
	 * Prefix passed to processDTD, which concatenates it directly with a DTD file name, so it
	 * needs its own trailing separator.
	 */
	protected String dtdPath;
	protected File outputDir;
	protected Vector<Selection_entry> extraAttributes;
	/**
	 * Distinct device names from every port processed so far; it is never cleared, so it
	 * accumulates across all configurations.
	 */
	protected Vector<String> portDrivers;
	/**
	 * Chipset substituted for CHIPSET_ALL; set per configuration in processMainTemplate before
	 * processConfig runs.
	 */
	protected String configChipset;
	protected boolean multiconfig;
	/**
	 * Value given to configChipset when the snapshot is not multi-configuration.
	 */
	protected final static String ALL = "ALL";

	protected String DIH_VALUE = "8";
	protected String VEXT_VALUE = "5";
	protected String CLONE_VALUE = "2";

	/**
	 * Compared with each device attribute's OS list in processAttributes; an attribute whose list
	 * is set but differs is not written.
	 */
	protected String os_name = "";

	/**
	 * Stores the target directory and the package snapshot used for main-template lookups, then
	 * initialises the shared collections and paths.
	 */
	public AbstractConfigGenerator(File outputDir, CedSnapshot pkg) {
		this.outputDir = outputDir;
		this.pkg = pkg;
		portDrivers = new Vector();
		extraAttributes = new Vector();
		configChipset = new String();

		// Called from the constructor, so an override runs before the subclass's own field
		// initializers have executed.
		setFilePaths();

		multiconfig = false;

	}
	
	/* 
	 * set file paths
	 */
	protected void setFilePaths(){
		// Both paths come from shared constants unless a subclass overrides this method.
		dtdPath = ICedDataIds.DTD_PATH;
		configPath = ICedDataIds.CONFIG_PATH;
	}

	/**
	 * An IOException from opening or writing is logged at INFO level and not rethrown, while
	 * marshalling and validation errors propagate; the writer is closed in the finally block
	 * either way.
	 */
	public void startGeneration(IProgressMonitor monitor)
			throws MarshalException, ValidationException, IOException {
		try {
			writer = new BufferedWriter(new FileWriter(getOutputFile()));

			processMainTemplate();
		} catch (IOException e) {
			WizardLogger.writeLogMessage(IStatus.INFO, e);
		} finally {
			if (writer != null)
				writer.close();
		}
	}

	/**
	 * Returns the text after the first '#'; for "cfg#US15" indexOf gives 3 and the result is
	 * "US15", and with no '#' indexOf gives -1, so the whole string is returned.
	 */
	protected String getChipset(String str) {
		return str.substring(str.indexOf("#") + 1, str.length());
	}

	protected void processMainTemplate()
			throws MarshalException, ValidationException, IOException,
			FileNotFoundException {

		KeyNPage[] templateKeys;
		Reader reader;

		BufferedReader inConfig = new BufferedReader(new FileReader(
				getMainTemplate()));

		String curline = null;

		// A line is written only once isKeyInLine reports no key left in it, so a line whose keys
		// cannot all be filled is dropped.
		while ((curline = inConfig.readLine()) != null) {

			templateKeys = getKeyFromLine(curline, "PackagePage");

			if (templateKeys != null && templateKeys.length > 0) {
				String key;
				for (int i = 0; i < templateKeys.length; i++) {
					KeyNPage key_n_page = templateKeys[i];
					key = key_n_page.getKey();

					// PORT_DRIVERS is filled from portDrivers, which only processPorts fills, so
					// it yields text only on lines after the @START_CONFIG block; before it,
					// processPortDrivers returns null and the line is not written.
					if (key_n_page.getKey().equals("PORT_DRIVERS")) {
						String portDriver = processPortDrivers();
						if (portDriver != null) {
							curline = replaceKeyInLine(key, portDriver,
									curline);

							if (!isKeyInLine(curline)) {
								writeLine(curline);
							}
						}
					} else {
						// Every other key is looked up in the package snapshot by the key and its
						// page.
						Selection_entry[] e = pkg.getSelectionEntryByUniqueID(
								key, key_n_page.getPage());

						// OS-specific keys go to the hook with the raw entries, and the hook is
						// responsible for any output of that line.
						if (isOSSpecificKey(key)) {
							doOsSpecificTask(key, e, curline);
						} else if (e != null) {
							// For ordinary keys each entry is substituted in turn, writing
							// whenever no key remains; default_configuration is handed to
							// writeDefaultConfig instead.
							if (!key.equals("default_configuration")) {

								for (int j = 0; j < e.length; j++) {

									curline = replaceKeyInLine(key,
											e[j].getEntry_value(), curline);
									if (!isKeyInLine(curline)) {
										writeLine(curline);
									}
								}

							} else {
								writeDefaultConfig(curline, key, e);
							}
						}
					}

				}
			} else {

				// Expands every configuration named in configuration_labels, each entry name being
				// a snapshot file under configPath.
				if (curline.contains("@START_CONFIG")) {
					String platformChipset;
					Selection_entry[] chipsetEntries = pkg
							.getSelectionEntryByITK("configuration_labels");
					String configName;

					// Multi-configuration mode is chosen when two label entries share an entry id.
					multiconfig = multiplatform(chipsetEntries);

					// Reorders the entries so that US15 configurations come first, then Atom_E6xx,
					// then any others. The reordered list is copied back over chipsetEntries.
					if (multiconfig) {
						ArrayList<Selection_entry> list_entries = new ArrayList<Selection_entry>();
						Selection_entry[] tmp_chipsetEntries;

						// First pass collects entries whose value ends in "#US15".
						for (int i = 0; i < chipsetEntries.length; i++) {
							platformChipset = getChipset(chipsetEntries[i].getEntry_value());
							if(platformChipset.equals("US15"))
								list_entries.add(chipsetEntries[i]);
						}
					
						// Second pass collects entries whose chipset is "Atom_E6xx".
						for (int i = 0; i < chipsetEntries.length; i++) {
							platformChipset = getChipset(chipsetEntries[i].getEntry_value());
							if(platformChipset.equals("Atom_E6xx"))
								list_entries.add(chipsetEntries[i]);
						}

						// Last pass appends each entry not yet collected, keeping the original
						// relative order of the rest.
						for (int i = 0; i < chipsetEntries.length; i++) {
							if (!list_entries.contains(chipsetEntries[i]))
								list_entries.add(chipsetEntries[i]);
						}
											
						// The reordered list is written back element by element into
						// chipsetEntries so the loop below sees the new order; with ids 1 and 1,
						// values "a#Atom_E6xx" and "b#US15", the US15 entry becomes first.
						tmp_chipsetEntries = list_entries.toArray(new Selection_entry[chipsetEntries.length]);
						
						for (int i = 0; i < tmp_chipsetEntries.length; i++) {
							chipsetEntries[i] = tmp_chipsetEntries[i];
						}
						
					}

					for (int i = 0; i < chipsetEntries.length; i++) {

						Selection_entry chipsetEntry = chipsetEntries[i];
						configName = chipsetEntry.getEntry_name();

						File config = new File(configPath, configName);

						// Label entries whose snapshot file does not exist are skipped without
						// output.
						if (config.exists()) {
							reader = new FileReader(config);
							CedSnapshot configPkg;
							configPkg = (CedSnapshot) Unmarshaller
									.unmarshal(CedSnapshot.class, reader);
							reader.close();

							// configChipset must be set before processConfig, since every template
							// level below reads it for CHIPSET_ALL.
							if (multiconfig) {
								configChipset = getChipset(chipsetEntry.getEntry_value());
							} else {
								configChipset = ALL;
							}

							// The label entry id becomes the CONFIG_ID written throughout this
							// configuration's output.
							processConfig(chipsetEntry.getEntry_id(), configPkg);
						}
					}

				} else if (curline.contains("@")) {
					// The trimmed marker line is passed to the OS-specific hook, which does
					// nothing by default, so such lines are dropped unless a subclass handles
					// them.
					doOsSpecificBlock(curline.trim());
				} else {
					if (!isKeyInLine(curline)) {
						writeLine(curline);
					}
				}
			}

		}

		inConfig.close();

	}

	protected void processConfig(String config_id, CedSnapshot configPkg)
			throws FileNotFoundException, IOException, MarshalException,
			ValidationException {

		BufferedReader inPortList;
		KeyNPage[] templateKeys;
		Selection_entry[] port = null;

		inPortList = new BufferedReader(new FileReader(getConfigTemplate()));
		String curline = null;
		// Read once per configuration and passed unchanged to every processPorts call.
		String multi_dvo_detect = configPkg
				.getSingleSelectionValueByITK("multi_dvo_detect");
		String temp;
		while ((curline = inPortList.readLine()) != null) {

			// CONFIG_ID and CHIPSET_ALL are replaced on each key pass before the key itself is
			// handled.
			templateKeys = getKeyFromLine(curline, "ChipsetSelectionPage");
			if (templateKeys != null && templateKeys.length > 0) {
				String key;
				for (int i = 0; i < templateKeys.length; i++) {
					KeyNPage key_n_page = templateKeys[i];
					key = key_n_page.getKey();

					Selection_entry[] e = configPkg.getSelectionEntryByUniqueID(key, 
							key_n_page.getPage());

					if (isKeyInLine("CONFIG_ID", curline,
							"ChipsetSelectionPage")) {
						curline = replaceKeyInLine("CONFIG_ID", config_id,
								curline);
					}

					if (isKeyInLine("CHIPSET_ALL", curline,
							"ChipsetSelectionPage")) {
						curline = replaceKeyInLine("CHIPSET_ALL",
								configChipset, curline);
					}

					// port_display is turned into a five-character order string, and the entries
					// are remembered for the later @START_PORT marker.
					if (key.equals("port_display")) {
						port = e;

						if (port != null && port.length > 0) {
							curline = replaceKeyInLine(key,
									createPortOrder(port), curline);
							if (!isKeyInLine(curline)) {
								writeLine(curline);
							}
						}
					} else if (key.startsWith("overlay_gamma_correction")) {
						// Any key beginning with overlay_gamma_correction takes only the first
						// entry's value, run through processOverlayGamma.
						if (e != null) {
							curline = replaceKeyInLine(key,
									processOverlayGamma(e[0].getEntry_value()),
									curline);
							if (!isKeyInLine(curline)) {
								writeLine(curline);
							}
						}
					} else if (key.equals("ref_frequency")) {

						// ref_frequency and tune_app_wa come from a lookup by key name rather than
						// from e; if absent the key stays and the line is dropped.
						temp = configPkg
								.getSingleSelectionValueByITK("ref_frequency");
						String trim_value = "";
						if (temp != null) {
							trim_value = temp;
							curline = replaceKeyInLine(key, trim_value, curline);
						}

						if (!isKeyInLine(curline)) {
							writeLine(curline);
						}
					} else if (key.equals("tune_app_wa")) {
						String trim_value = "";
						temp = configPkg
								.getSingleSelectionValueByITK("tune_app_wa");
						if (temp != null) {
							trim_value = temp;
							curline = replaceKeyInLine(key, trim_value, curline);
						}

						if (!isKeyInLine(curline)) {
							writeLine(curline);
						}
					} else if (key.equals("overlay_brightness_correction")
							|| key.equals("overlay_contrast_correction")
							|| key.equals("overlay_saturation_correction")) {

						if (e != null) {
							curline = replaceKeyInLine(
									key,
									processBrightContrast(
											e[0].getEntry_value(), false),
									curline);
							if (!isKeyInLine(curline)) {
								writeLine(curline);
							}
						}

					} else if (key.equals("overlay_hue_correction")) {
						
						// Hue correction is written only when the configuration's platform_chipset
						// is exactly "Atom_E6xx"; for any other chipset the line produces no
						// output.
						String platformChipset = configPkg.getSingleSelectionValueByITK("platform_chipset");
						
						if (platformChipset.equals("Atom_E6xx") && e != null) {
							curline = replaceKeyInLine(
									key,
									processBrightContrast(
											e[0].getEntry_value(), false),
									curline);
							if (!isKeyInLine(curline)) {
								writeLine(curline);
							}
						} 
					} else if (isOSSpecificKey(key)) {
						doOsSpecificTask(key, e, curline);
					} else {
						// Each entry is substituted in turn and the line written whenever no key
						// remains.
						if (e != null) {
							for (int j = 0; j < e.length; j++) {
								curline = replaceKeyInLine(key, e[j].getEntry_value(), curline);
								if (!isKeyInLine(curline)) {
									writeLine(curline);
								}
							}
						} else {
							if (!isKeyInLine(curline)) {
								writeLine(curline);
								// Setting i past the end ends the key loop, so after a line with
								// no matching entries is written, its remaining keys are not
								// handled.
								i = templateKeys.length + 1;
							}
						}
					}
				}
			} else {
				// Expands the port template once per port_display entry, in array order.
				if (curline.contains("@START_PORT")) {
					// If no port_display line preceded this marker, the entries are fetched here
					// so the ports are still expanded.
					if (port == null) {
						port = configPkg.getSelectionEntryByUniqueID(
								"port_display", "ChipsetSelectionPage");
					}

					for (int i = 0; port != null && i < port.length; i++) {
						processPorts(config_id, configPkg, port[i],
								multi_dvo_detect);
					}

				} else if (curline.contains("@START_SPLASH_SCREEN")) {
					// The splash-screen block is expanded once per configuration, wherever its
					// marker stands in the configuration template.
					processSplashScreenVideo(config_id, configPkg);
				} else {
					if (!isKeyInLine(curline)) {
						writeLine(curline);
					}
				}
			}
		}
		inPortList.close();
	}

	/**
	 * Hook for OS-specific keys; empty by default, so the current line is not written for such
	 * keys.
	 */
	protected void doOsSpecificTask(String name, Selection_entry[] e,
			String curline) throws FileNotFoundException, MarshalException,
			IOException, ValidationException {
	}

	/**
	 * Returns false by default, so doOsSpecificTask is reached only when a subclass overrides
	 * this.
	 */
	protected boolean isOSSpecificKey(String key) {
		return false;
	}

	protected void doOsSpecificBlock(String line)
			throws FileNotFoundException, MarshalException, ValidationException,
			IOException {
	}

	/**
	 * Expands the port template for one port; the port entry's name is the page context for its
	 * lookups and its value is the PORT_ID.
	 */
	protected void processPorts(String config_id, CedSnapshot configPkg,
			Selection_entry port, String multi_dvo_detect)
			throws FileNotFoundException, IOException, MarshalException,
			ValidationException {

		Selection_entry[] e;
		// Clearing here keeps attributes of an earlier port out of this port's attribute block.
		extraAttributes.removeAllElements();

		BufferedReader structure;
		KeyNPage[] templateKeys = null;
		final String[] attributes = { "dual_single", "bit_depth", "upscaling",
				"fixed_resolution" };

		structure = new BufferedReader(new FileReader(getPortTemplate()));

		String curline = null;

		// The port entry's name is the page under which all of this port's selections are stored.
		String context = port.getEntry_name();

		e = configPkg
				.getSelectionEntryByUniqueID("port_device_list", context);

		if (e != null) {
			for (int i = 0; i < e.length; i++) {
				String devicename = e[i].getEntry_value();
				if (devicename != null) {
					// A device named "None" is recorded as "analog"; duplicates are skipped, so
					// portDrivers keeps first-seen order with each name once.
					if (devicename.equals("None")) {
						devicename = "analog";
					}
					if (!portDrivers.contains(devicename)) {
						portDrivers.add(devicename);
					}
				}
			}

		}

		while ((curline = structure.readLine()) != null) {

			// Template keys are resolved against this port's own page rather than a fixed page.
			templateKeys = getKeyFromLine(curline, context);

			if (templateKeys != null && templateKeys.length > 0) {
				for (int i = 0; i < templateKeys.length; i++) {
					KeyNPage key_n_page = templateKeys[i];
					String key = key_n_page.getKey();

					// The three EDID-available values are combined by processEDIDAvailable into
					// the text for this key.
					if (key.equals("IF_EDID_AVAILABLE")) {
						String[] tempArray = {
								configPkg
										.getSingleSelectionValueByUniqueIdentifier(
												"if_edid_std_timing", context),
								configPkg
										.getSingleSelectionValueByUniqueIdentifier(
												"if_edid_edid_data", context),
								configPkg
										.getSingleSelectionValueByUniqueIdentifier(
												"if_edid_user_dtd", context) };

						// If the helper's text still leaves a key, the line is dropped like any
						// unresolved line.
						curline = replaceKeyInLine("IF_EDID_AVAILABLE",
								processEDIDAvailable(tempArray[0],
										tempArray[1], tempArray[2]), curline);
						if (!isKeyInLine(curline)) {
							writeLine(curline);
						}

					} else if (key.equals("IF_EDID_NOT_AVAILABLE")) {
						String[] tempArray2 = {
								configPkg
										.getSingleSelectionValueByUniqueIdentifier(
												"if_not_edid_std_timing",
												context),
								configPkg
										.getSingleSelectionValueByUniqueIdentifier(
												"if_not_edid_user_dtd",
												context) };

						curline = replaceKeyInLine("IF_EDID_NOT_AVAILABLE",
								processEDIDNotAvailable(tempArray2[0],
										tempArray2[1]), curline);
						if (!isKeyInLine(curline)) {
							writeLine(curline);
						}

					} else if (key.equals("disable_reading_edid")) {
						String new_parameterValue = null;

						new_parameterValue = configPkg
								.getSingleSelectionValueByUniqueIdentifier(
										"disable_reading_edid", context);
						// A missing selection defaults to "0", so this line is always filled.
						if (new_parameterValue == null) {
							new_parameterValue = "0";
						}

						curline = replaceKeyInLine("disable_reading_edid",
								new_parameterValue, curline);
						if (!isKeyInLine(curline)) {
							writeLine(curline);
						}
					} else if (key.equals("multi_dvo_detect")) {
						// When multi_dvo_detect is absent from the configuration, this line is not
						// written.
						if (multi_dvo_detect != null) {
							curline = replaceKeyInLine("multi_dvo_detect",
									multi_dvo_detect, curline);
							if (!isKeyInLine(curline)) {
								writeLine(curline);
							}
						}
					} else if (key.equals("win_centeroff")) {
						String new_parameterStr = null;

						new_parameterStr = configPkg
								.getSingleSelectionValueByUniqueIdentifier(
										"win_centeroff", context);
						if (new_parameterStr == null) {
							new_parameterStr = "0";
						}

						curline = replaceKeyInLine("win_centeroff",
								new_parameterStr, curline);
						if (!isKeyInLine(curline)) {
							writeLine(curline);
						}
					} else {

						// Fixed placeholders are replaced before the key's own lookup, so a line
						// mixing them with a selection key can be fully resolved.
						if (isKeyInLine("CHIPSET_ALL", curline, context)) {
							curline = replaceKeyInLine("CHIPSET_ALL",
									configChipset, curline);
						}

						if (isKeyInLine("CONFIG_ID", curline, context)) {
							curline = replaceKeyInLine("CONFIG_ID", config_id,
									curline);
						}

						if (isKeyInLine("PORT_ID", curline, context)) {
							curline = replaceKeyInLine("PORT_ID",
									port.getEntry_value(), curline);
						}

						// This lookup reuses e, replacing the port_device_list entries read above.
						e = configPkg.getSelectionEntryByUniqueID(key,
								key_n_page.getPage());

						if (isOSSpecificKey(key)) {
							doOsSpecificTask(key, e, curline);
						} else {
							if (e != null) {
								for (int j = 0; j < e.length; j++) {
									curline = replaceKeyInLine(key,
											e[j].getEntry_value(), curline);
									if (!isKeyInLine(curline)) {
										writeLine(curline);
									}
								}
							} else {
								if (!isKeyInLine(curline)) {
									writeLine(curline);
									// Same early exit as in processConfig: the rest of this line's
									// keys are skipped after it is written.
									i = templateKeys.length + 1;
								}
							}
						}
					}
				}
			} else {
				// Each entry of display_timing_desc_group names a DTD file, expanded with a
				// 1-based DTD_ID: the third entry gets "3".
				if (curline.contains("@START_DTD")) {
					e = configPkg.getSelectionEntryByUniqueID(
							"display_timing_desc_group", context);
					
					String nat_dtd_text = configPkg
					.getSingleSelectionValueByUniqueIdentifier("native_dtd_combo", context);

					if (e != null) {
						// The native DTD selection is passed to every call, and processDTD
						// compares it with each file name itself.
						for (int i = 0; i < e.length; i++) {
							processDTD(Integer.toString(i + 1), dtdPath,
									e[i].getEntry_value(), config_id,
									port.getEntry_value(),
									nat_dtd_text);
						}
					}
					
				} else if (curline.contains("@START_ATTR")) {
					Selection_entry attributeEntry = null;
					PortDevices portDevices = configPkg.getPortDevices();
					String entry_name;
					String entry_value = port.getEntry_value();

					Selection_entry[] entries;
					// For each of the four attributes found, only the first entry is used;
					// bit_depth takes its entry name, the other three their entry id.
					for (int i = 0; i < attributes.length; i++) {
						entries = configPkg.getSelectionEntryByUniqueID(
								attributes[i], context);

						if (entries != null) {
							if (attributes[i].equals("dual_single")
									|| attributes[i].equals("upscaling")
									|| attributes[i].equals("fixed_resolution")) {
								entry_name = entries[0].getEntry_id();
							} else {
								entry_name = entries[0].getEntry_name();
							}

							
							// Name and value are swapped on the looked-up entry, so
							// processAttributes reads the old value as the attribute id and the id
							// or name as the attribute value; the setters change the entry object
							// returned by the lookup.
							entries[0].setEntry_name(entries[0].getEntry_value());
							entries[0].setEntry_value(entry_name);
							
							extraAttributes.add(entries[0]);
						}
					}

					// Gamma, brightness and contrast each add one combined entry when their helper
					// returns non-null.
					attributeEntry = processGammaAttr(configPkg.getSelection(
							"gamma_correctionr", context), configPkg
							.getSelection("gamma_correctiong", context),
							configPkg.getSelection("gamma_correctionb",
									context));

					if (attributeEntry != null) {
						extraAttributes.add(attributeEntry);
					}

					attributeEntry = processBrightContrastAttr(configPkg.getSelection(
							"brightness_correctionr", context), configPkg
							.getSelection("brightness_correctiong", context),
							configPkg.getSelection("brightness_correctionb",
									context), true);
					if (attributeEntry != null) {
						extraAttributes.add(attributeEntry);
					}

					attributeEntry = processBrightContrastAttr(configPkg.getSelection(
							"contrast_correctionr", context), configPkg
							.getSelection("contrast_correctiong", context),
							configPkg.getSelection("contrast_correctionb",
									context), false);

					if (attributeEntry != null) {
						extraAttributes.add(attributeEntry);
					}

					e = configPkg.getSelectionEntryByUniqueID(
							"port_device_list", context);

					// The port's device list is fetched again, since e was overwritten by the key
					// lookups above.
					processAttributes(portDevices, config_id, entry_value,
							context, e);

				} else {
					if (!isKeyInLine(curline)) {
						writeLine(curline);
					}
				}
			}
		}

		structure.close();
	}
	
	 /**
	  * Reads the DTD file at configPath + fileName and fills the DTD template with its values; the
	  * configPath parameter hides the field of the same name and receives dtdPath from
	  * processPorts.
	  */
	 protected void processDTD(String dtd_id, String configPath, String fileName, String config_id, String port_id,
	            String nat_dtd_text) throws MarshalException, ValidationException, IOException, FileNotFoundException
	    { 
	       	BufferedReader structure = new BufferedReader(new FileReader(getDTDTemplate()));
	        // The prefix and file name are joined as plain strings, so the prefix must end with a
	        // separator.
	        Reader reader = new FileReader(configPath + fileName);
	        CedSnapshot tempPkg = (CedSnapshot) Unmarshaller.unmarshal(CedSnapshot.class, reader);
	        reader.close();

	        KeyNPage[] templateKeys;
	        String curline = null;
	        String trim_value = null;

	        while ((curline = structure.readLine()) != null)
	        {
	        	// Every key on the line is replaced, falling back to a lookup in the DTD snapshot
	        	// for keys that are not placeholders.
	        	templateKeys = getKeyFromLine(curline, "DTDPage");
	        	if (templateKeys != null && templateKeys.length > 0)
	        	{
	        		for (int i = 0; i < templateKeys.length; i++)
	        		{
	        			trim_value = null;	        			
	        			KeyNPage key_n_page = templateKeys[i];
	        			String key = key_n_page.getKey();

	        			if (key.equals("CHIPSET_ALL")) { 
	        				trim_value = configChipset;
	        			}
	        			else if (key.equals("CONFIG_ID")) { 
	        				trim_value = config_id;
	        			}
	        			else if (key.equals("PORT_ID")) { 
	        				trim_value = port_id;
	        			}
	        			else if (key.equals("DTD_ID")) { 
	        				trim_value = dtd_id;
	        			}
	                	else if (key.equals("DTD_FLAGS")) 
	                	{              	             
	        				// The native DTD name is kept only when it equals this file's name, so
	        				// computeDTDFlags sees it for the native DTD and null otherwise; once
	        				// cleared it stays null for the rest of this call.
	        				if (nat_dtd_text != null && !nat_dtd_text.equals(fileName)) { 
	        					nat_dtd_text = null;
	        				}
	        				
	        				trim_value = computeDTDFlags(nat_dtd_text, 
	        						 						tempPkg.getSingleSelectionValueByITK("interlaced_display"), 
	        						 						tempPkg.getSingleSelectionValueByITK("vsync_polarity"), 
	        						 						tempPkg.getSingleSelectionValueByITK("hsync_polarity"),
	        						 						tempPkg.getSingleSelectionValueByITK("bsync_polarity"));
	        			}
	        			else {
	        				// Keys not handled above are read from the DTD snapshot by name.
	        				trim_value = tempPkg.getSingleSelectionValueByITK(key);
						}
			            
			                curline = replaceKeyInLine(key_n_page.getKey(), trim_value, curline);	       						
					}				
				}
	        	
			        // Keyed and plain lines alike are written only once no key remains.
			        if (!isKeyInLine(curline)) { 
			        	writeLine(curline); 
			        }
			    }

	        structure.close();
	    }


	/**
	 * Builds the attribute list for one port and writes the attributes template: header lines
	 * once, then the ATTR_VALUE line once per attribute.
	 */
	protected void processAttributes(PortDevices portDevices, String config_id,
			String port_id, String portName, Selection_entry[] devices)
			throws IOException, FileNotFoundException {

		BufferedReader structure = new BufferedReader(new FileReader(
				getAttributesTemplate()));
		PortDevice pDevice = null;
		Selection_entry port_device = null;
		String trim_value = null;
		PortDevice attrList = new PortDevice();

		// Device attributes come from each device listed on this port, looked up by port name and
		// device entry name, followed by custom_attributes_control; all of this happens only when
		// the port has a device list.
		if (devices != null) {
			for (int i = 0; i < devices.length; i++) {
				if (portDevices != null) {
					port_device = devices[i];
					pDevice = portDevices.getPortDevice(portName,
							port_device.getEntry_name());

					if (pDevice != null) {
						for (int j = 0; j < pDevice.getDeviceAttributeCount(); j++) {
							attrList.addDeviceAttribute(pDevice
									.getDeviceAttribute(j));
						}
					}
				}
			}

			if (portDevices != null) {
				pDevice = portDevices.getPortDevice(portName,
						"custom_attributes_control");
				if (pDevice != null) {
					for (int i = 0; i < pDevice.getDeviceAttributeCount(); i++) {
						attrList.addDeviceAttribute(pDevice
								.getDeviceAttribute(i));
					}
				}
			}
		}

		// Extra attributes from @START_ATTR are always appended last, each name becoming the
		// attribute id and each value the attribute value.
		for (Selection_entry se : extraAttributes) {
			DeviceAttribute da = new DeviceAttribute();
			da.setAttribute_id(se.getEntry_name());
			da.setAttribute_value(se.getEntry_value());
			attrList.addDeviceAttribute(da);
		}

		KeyNPage[] templateKeys;

		String curline = null;

		while ((curline = structure.readLine()) != null) {
			// Lines before the first one containing ATTR_VALUE are header lines; that line stays
			// in curline as the per-attribute pattern, and lines after it are never read.
			if (curline.contains("ATTR_VALUE")) {
				break;
			}
			templateKeys = getKeyFromLine(curline, "DTDPage");

			if (templateKeys != null && templateKeys.length > 0) {
				for (int i = 0; i < templateKeys.length; i++) {
					trim_value = null;
					KeyNPage key_n_page = templateKeys[i];
					String key = key_n_page.getKey();

					if (key.equals("CHIPSET_ALL")) {
						trim_value = configChipset;
						curline = replaceKeyInLine(key_n_page.getKey(),
								trim_value, curline);
					} else if (key.equals("CONFIG_ID")) {
						trim_value = config_id;
						curline = replaceKeyInLine(key_n_page.getKey(),
								trim_value, curline);
					} else if (key.equals("PORT_ID")) {
						trim_value = port_id;
						curline = replaceKeyInLine(key_n_page.getKey(),
								trim_value, curline);
					}
				}
			}

			// Header lines are written whether or not keys remain in them.
			writeLine(curline);
		}

		// With no attributes nothing is stamped from the pattern line.
		if (attrList == null || attrList.getDeviceAttributeCount() == 0) {
			structure.close();
			return;
		}

		// A fresh copy of the pattern is filled for each attribute, so placeholders are replaced
		// anew each time.
		for (int z = 0; z < attrList.getDeviceAttributeCount(); z++) {
			String tempLine = curline;

			templateKeys = getKeyFromLine(tempLine, "DTDPage");

			if (templateKeys != null && templateKeys.length > 0) {
				for (int i = 0; i < templateKeys.length; i++) {
					trim_value = null;
					KeyNPage key_n_page = templateKeys[i];
					String key = key_n_page.getKey();

					if (key.equals("CHIPSET_ALL")) {
						trim_value = configChipset;
						tempLine = replaceKeyInLine(key_n_page.getKey(),
								trim_value, tempLine);
					} else if (key.equals("CONFIG_ID")) {
						trim_value = config_id;
						tempLine = replaceKeyInLine(key_n_page.getKey(),
								trim_value, tempLine);
					} else if (key.equals("PORT_ID")) {
						trim_value = port_id;
						tempLine = replaceKeyInLine(key_n_page.getKey(),
								trim_value, tempLine);
					} else if (key.equals("ATTR_ID")) {
						DeviceAttribute dListItem = attrList
								.getDeviceAttribute(z);

						trim_value = dListItem.getAttribute_value();

						// An attribute is written when its OS list equals os_name or when it has
						// no OS list; one with a different list produces no line.
						if (dListItem.getAttribute_os_list()!= null && dListItem.getAttribute_os_list().equals(os_name)) {
							tempLine = replaceKeyInLine(key_n_page.getKey(),
									dListItem.getAttribute_id(), tempLine);
							tempLine = replaceKeyInLine("ATTR_VALUE",
									trim_value, tempLine);
							if (!isKeyInLine(tempLine)) {
								writeLine(tempLine);
							}
							// Incrementing i skips the key that follows ATTR_ID on the pattern
							// line.
							i++;
						}
				
						if (dListItem.getAttribute_os_list() == null ) {
							tempLine = replaceKeyInLine(key_n_page.getKey(),
									dListItem.getAttribute_id(), tempLine);
							tempLine = replaceKeyInLine("ATTR_VALUE",
									trim_value, tempLine);
							if (!isKeyInLine(tempLine)) {
								writeLine(tempLine);
							}
							i++;
						}
					}
				}
			}
		}
		structure.close();
	}

	/**
	 * Fills the splash-screen template from FBConfigPage keys; a key pass that replaces
	 * CHIPSET_ALL does not handle its own key, since the branches are chained.
	 */
	protected void processSplashScreenVideo(String config_id,
			CedSnapshot configPkg) throws IOException, MarshalException,
			ValidationException {

		BufferedReader structure = new BufferedReader(new FileReader(
				getSplashScreenTemplate()));
		KeyNPage[] templateKeys;
		String curline = null;

		while ((curline = structure.readLine()) != null) {

			templateKeys = getKeyFromLine(curline, "FBConfigPage");

			if (templateKeys != null && templateKeys.length > 0) {
				String key;
				for (int i = 0; i < templateKeys.length; i++) {
					KeyNPage key_n_page = templateKeys[i];
					key = key_n_page.getKey();
					Selection_entry[] e = configPkg.getSelectionEntryByUniqueID(
							key, key_n_page.getPage());

					if (isKeyInLine("CONFIG_ID", curline,
							"ChipsetSelectionPage")) {
						curline = replaceKeyInLine("CONFIG_ID", config_id,
								curline);
					}

					// When CHIPSET_ALL is present, this pass only substitutes it and leaves the
					// pass's key for later passes.
					if (isKeyInLine("CHIPSET_ALL", curline,
							"ChipsetSelectionPage")) {
						curline = replaceKeyInLine("CHIPSET_ALL",
								configChipset, curline);
					} else if (isOSSpecificKey(key)) {
						doOsSpecificTask(key, e, curline);
					} else {
						if (e != null) {
							for (int j = 0; j < e.length; j++) {
								curline = replaceKeyInLine(key,
										e[j].getEntry_value(), curline);
								if (!isKeyInLine(curline)) {
									writeLine(curline);
								}
							}
						} else {
							if (!isKeyInLine(curline)) {
								writeLine(curline);
								i = templateKeys.length + 1;
							}
						}
					}
				}
			} else if (!isKeyInLine(curline)) {
				writeLine(curline);
			}
		}
		structure.close();
	}

	/**
	 * Concatenates the port entry values and pads with '0' to five characters: values "1" and "3"
	 * give "13000".
	 */
	protected String createPortOrder(Selection_entry[] port) {
		String port_order = "";
		for (int i = 0; i < port.length; i++) {
			port_order += port[i].getEntry_value();
		}
		while (port_order.length() != 5) {
			port_order += 0;
		}
		return port_order;
	}

	/**
	 * Joins the collected driver names with single spaces, e.g. "analog x"; returns null when none
	 * were collected.
	 */
	protected String processPortDrivers() {
		String portDriverString = "";
		if (portDrivers.size() > 0) {
			for (int i = 0; i < portDrivers.size(); i++) {
				portDriverString += portDrivers.get(i) + " ";
			}
			return portDriverString.trim();
		}

		return null;
	}

	/**
	 * Returns true as soon as an entry id repeats: ids 1, 2, 1 return true at the third entry, and
	 * an empty array returns false.
	 */
	protected boolean multiplatform(Selection_entry[] se) {
		ArrayList<String> al = new ArrayList<String>();

		for (int i = 0; i < se.length; i++) {
			String entry = se[i].getEntry_id();
			if (al.contains(entry)) {
				return true;
			} else {
				al.add(entry);
			}
		}
		return false;
	}

	/**
	 * List form of the same duplicate-id check.
	 */
	protected boolean multiplatform(ArrayList<Selection_entry> se) {
		ArrayList<String> al = new ArrayList<String>();

		for (int i = 0; i < se.size(); i++) {
			String entry = se.get(i).getEntry_id();
			if (al.contains(entry)) {
				return true;
			} else {
				al.add(entry);
			}
		}
		return false;
	}	

	/**
	 * Variant of processSplashScreenVideo that also fills ss_bg_color from the three ss_color
	 * values.
	 */
	protected void processEmbeddedSplashScreenVideo(String config_id,
			CedSnapshot configPkg) throws IOException, MarshalException,
			ValidationException {

		BufferedReader structure = new BufferedReader(new FileReader(
				getSplashScreenTemplate()));
		KeyNPage[] templateKeys;
		String curline = null;
		String value = null;
		String red = null;
		String green = null;
		String blue = null;

		while ((curline = structure.readLine()) != null) {

			templateKeys = getKeyFromLine(curline, "FBConfigPage");

			if (templateKeys != null && templateKeys.length > 0) {
				String key;
				for (int i = 0; i < templateKeys.length; i++) {
					KeyNPage key_n_page = templateKeys[i];
					key = key_n_page.getKey();
					Selection_entry[] e = configPkg.getSelectionEntryByUniqueID(
							key, key_n_page.getPage());

					// The colour values are re-read on every key pass; a colour stays null, and
					// the background value unset, while its selection is missing.
					if (configPkg.getSingleSelectionValueByITK("ss_color_red") != null) {
						red = configPkg.getSingleSelectionValueByITK("ss_color_red");
					}
					if (configPkg.getSingleSelectionValueByITK("ss_color_green") != null) {
						green = configPkg.getSingleSelectionValueByITK("ss_color_green");
					}
					if (configPkg.getSingleSelectionValueByITK("ss_color_blue") != null) {
						blue = configPkg.getSingleSelectionValueByITK("ss_color_blue");
					}

					// Each component is parsed as decimal and written as two hex digits: red 255,
					// green 0, blue 16 give "0xff0010".
					if (red != null && green != null && blue != null) {
						int redInt = Integer.parseInt(red);
						int greenInt = Integer.parseInt(green);
						int blueInt = Integer.parseInt(blue);

						String redInt_hex = Integer.toHexString(redInt);

						if (redInt_hex.length() == 1) {
							redInt_hex = "0" + redInt_hex;
						}

						String greenInt_hex = Integer.toHexString(greenInt);

						if (greenInt_hex.length() == 1) {
							greenInt_hex = "0" + greenInt_hex;
						}

						String blueInt_hex = Integer.toHexString(blueInt);

						if (blueInt_hex.length() == 1) {
							blueInt_hex = "0" + blueInt_hex;
						}

						value = "0x" + redInt_hex + greenInt_hex + blueInt_hex;
					}

					// ss_bg_color is replaced only once a value has been built, and then goes
					// through the same write logic as any other key.
					if (key.equals("ss_bg_color")) {
						if (value != null) {
							curline = replaceKeyInLine("ss_bg_color", value,
									curline);
						}
					}

					if (isKeyInLine("CONFIG_ID", curline,
							"ChipsetSelectionPage")) {
						curline = replaceKeyInLine("CONFIG_ID", config_id,
								curline);
					}

					if (isKeyInLine("CHIPSET_ALL", curline,
							"ChipsetSelectionPage")) {
						curline = replaceKeyInLine("CHIPSET_ALL",
								configChipset, curline);
					} else if (isOSSpecificKey(key)) {
						doOsSpecificTask(key, e, curline);
					} else {
						if (e != null) {
							for (int j = 0; j < e.length; j++) {
								curline = replaceKeyInLine(key,
										e[j].getEntry_value(), curline);
								if (!isKeyInLine(curline)) {
									writeLine(curline);
								}
							}
						} else {
							if (!isKeyInLine(curline)) {
								writeLine(curline);
								i = templateKeys.length + 1;
							}
						}
					}
				}
			} else if (!isKeyInLine(curline)) {
				writeLine(curline);
			}
		}
		structure.close();
	}

	/**
	 * Subclasses supply the template for each level: main, configuration, splash screen, port, DTD
	 * and attributes.
	 */
	public abstract File getMainTemplate();

	public abstract File getConfigTemplate();

	public abstract File getSplashScreenTemplate();

	public abstract File getPortTemplate();

	public abstract File getDTDTemplate();

	public abstract File getAttributesTemplate();	
}
