/*
 * Produces epog_config.txt by giving AbstractConfigGenerator the template files under
 * EPOG_TEMPLATE_PATH and overriding the main template pass. The splash screen width and height
 * keys are filled from the bitmap chosen in ss_browse, and splash video goes through the embedded
 * handling. In the main pass, key lines are filled from the package snapshot, and the
 * @START_CONFIG marker becomes one processConfig call per configuration file. The configuration
 * list is picked by the name of the output directory.
 */
package com.intel.graphics.generator.files;

import com.intel.graphics.utility.BitMap;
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

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;

/**
 * This class is instantiated to generate the epog_config.txt file.
 */
public class EPOGConfigGenerator extends AbstractConfigGenerator {

	/**
	 * Constructor for the EPOGConfigGenerator
	 * 
	 * @param outputDir
	 *            file object describing the directory we will output the
	 *            config file to
	 * @param pkg
	 *            CedSnapshot object that contains all of our user selections
	 */
	public EPOGConfigGenerator(File outputDir, CedSnapshot pkg) {
		super(outputDir, pkg);
	}

	@Override
	public File getMainTemplate() {
		return new File(ITemplateFilePaths.EPOG_TEMPLATE_PATH,
				"main_template_epog");
	}

	@Override
	public File getConfigTemplate() {
		return new File(ITemplateFilePaths.EPOG_TEMPLATE_PATH, "config_template_epog");
	}

	@Override
	public File getPortTemplate() {
		return new File(ITemplateFilePaths.EPOG_TEMPLATE_PATH, "port_template_epog");
	}

	@Override
	public File getDTDTemplate() {
		return new File(ITemplateFilePaths.EPOG_TEMPLATE_PATH, "dtd_template_epog");
	}

	@Override
	public File getAttributesTemplate() {
		return new File(ITemplateFilePaths.EPOG_TEMPLATE_PATH, "attr_template_epog");
	}

	@Override
	public File getOutputFile() {
		return new File(outputDir, "epog_config.txt");
	}

	@Override
	public File getSplashScreenTemplate() {
		return new File(ITemplateFilePaths.EPOG_TEMPLATE_PATH,
				"splash_screen_template_epog");
	}

	/**
	 * Only ss_w and ss_h are routed to doOsSpecificTask.
	 */
	@Override
	protected boolean isOSSpecificKey(String key) {
		if (key.equals("ss_w"))
			return true;
		else if (key.equals("ss_h"))
			return true;
		return false;
	}

	/**
	 * Reads the bitmap at the ss_browse path and substitutes its width or height. BitMap keeps the
	 * dimensions in static fields, so the read is done right before each use. With no splash path
	 * the method returns early and the line is not written at all.
	 */
	@Override
	protected void doOsSpecificTask(String key, Selection_entry[] ses,
	        String line) throws IOException {

		String ss_Path = pkg.getSingleSelectionValueByITK("ss_browse");

		String temp = "";
		if (key.equals("ss_w")) {
			if (ss_Path == null)
				return;
			BitMap.readBitMap(new File(ss_Path).getAbsolutePath());
			temp = Integer.toString(BitMap.Width);
			line = replaceKeyInLine(key, temp, line);
			if (!isKeyInLine(line))
				writeLine(line);

		}
		if (key.equals("ss_h")) {
			if (ss_Path == null)
				return;
			BitMap.readBitMap(new File(ss_Path).getAbsolutePath());
			temp = Integer.toString(BitMap.Height);
			line = replaceKeyInLine(key, temp, line);
			if (!isKeyInLine(line))
				writeLine(line);
		}
	}

	@Override
	protected void processSplashScreenVideo(String configID, CedSnapshot configPkg)
	        throws IOException, MarshalException, ValidationException {
		processEmbeddedSplashScreenVideo(configID, configPkg);
	}

	@Override
	protected void processMainTemplate() throws MarshalException,
	        ValidationException, IOException, FileNotFoundException {

		String line;
		BufferedReader reader = new BufferedReader(new FileReader(
				getMainTemplate()));
		KeyNPage[] keyNpages;
		Selection_entry[] ses;
		while ((line = reader.readLine()) != null) {
			keyNpages = getKeyFromLine(line, "PackagePage");
			if (keyNpages != null && keyNpages.length > 0) {
				for (int i = 0; i < keyNpages.length; i++) {

					KeyNPage knp = keyNpages[i];
					String key = knp.getKey();

					if (knp.getKey().equals("PORT_DRIVERS")) {
						String entry;
						entry = processPortDrivers();
						if (entry != null) {
							line = replaceKeyInLine(key, entry, line);
							if (!isKeyInLine(line))
								writeLine(line);

						}
					} else {

						ses = pkg.getSelectionEntryByUniqueID(key, knp
								.getPage());

						// This check comes before the null test on ses, so ss_w and ss_h are
						// handled even when the package has no entries for them.
						if (isOSSpecificKey(key)) {
							doOsSpecificTask(key, ses, line);
						} else if (ses != null) {
							if (key.equals("default_configuration"))
								writeDefaultConfig(line, key, ses);

							else {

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
				// Key lines never reach the generic write below; a line whose keys find no entries
				// is dropped.
				continue;
			} else if (line.contains("@START_CONFIG")) {
				ArrayList<Selection_entry> arrayList = new ArrayList<Selection_entry>();		
				// Among the EPOGPage item type keys, epog_tnc or epog_plb is used only when the
				// output directory has that same name; otherwise ses stays null and the marker
				// expands to nothing.
				ArrayList ItkList = pkg.getItem_type_keys("EPOGPage");
				String Itk = "";
				ses = null;

				for (int i = 0; i < ItkList.size(); i++) {

					if (ItkList.get(i).equals("epog_tnc")
							&& outputDir.getName().equals("epog_tnc")) {
						Itk = "epog_tnc";
						ses = pkg.getSelectionEntryByITK(Itk);
					} else if (ItkList.get(i).equals("epog_plb")
							&& outputDir.getName().equals("epog_plb")) {
						Itk = "epog_plb";
						ses = pkg.getSelectionEntryByITK(Itk);
					}

				}

				// The multiplatform result drives both the reordering below and the configChipset
				// value passed on for each configuration.
				if (ses != null)
					this.multiconfig = multiplatform(ses);

				// For multi-platform output, configs are grouped as US15 first, then Atom_E6xx, then
				// those of any other chipset in their old order.
				if (ses != null && multiconfig != false) {
					// order the entries: US15 configs first, then Atom_E6xx
					for (int i = 0; i < ses.length; i++) {
						if (getChipset(ses[i].getEntry_value()).equals("US15")) {
							arrayList.add(ses[i]);
						}
					}
					for (int i = 0; i < ses.length; i++) {
						if (getChipset(ses[i].getEntry_value())
						        .equals("Atom_E6xx")) {
							arrayList.add(ses[i]);
						}
					}
					// This last pass adds every entry not yet placed, keeping the original order,
					// so T, U, A with U on US15 and A on Atom_E6xx becomes U, A, T.
					for (int i = 0; i < ses.length; i++) {
						if (!arrayList.contains(ses[i])) {
							arrayList.add(ses[i]);
						}
					}
					// The ordered list holds exactly ses.length entries and is copied back over
					// ses element by element.
					Selection_entry newSes[] = arrayList
					        .toArray(new Selection_entry[ses.length]);
					for (int i = 0; i < newSes.length; i++) {
						ses[i] = newSes[i];
					}

				}
				if (ses != null) {
					for (int i = 0; i < ses.length; i++) {

						Selection_entry configEntry = ses[i];
						File configFile = new File(configPath, configEntry
						        .getEntry_name());
						CedSnapshot configPkg;
						if (configFile.exists()) {
							// Each existing file is parsed with Castor into its own snapshot;
							// entry names without a file are skipped.
							Reader tempReader = new FileReader(configFile);
							configPkg = (CedSnapshot) Unmarshaller.unmarshal(
							        CedSnapshot.class, tempReader);
							tempReader.close();
							// configChipset holds the entry's chipset in multi-platform output and
							// ALL otherwise, and it is set before processConfig runs for that
							// entry.
							if (multiconfig != false) {
								configChipset = getChipset(configEntry
								        .getEntry_value());
							} else {
								configChipset = "ALL";
							}
							processConfig(configEntry.getEntry_id(), configPkg);
						}

					}
				}
				continue;
			}
			if (!isKeyInLine(line))
				writeLine(line);
		}
		reader.close();

	}

}
