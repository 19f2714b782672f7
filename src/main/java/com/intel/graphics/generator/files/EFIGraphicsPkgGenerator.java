package com.intel.graphics.generator.files;

import com.intel.graphics.generator.ICEDGenerator;
import com.intel.wizards.generator.GenerationException;
import com.intel.wizards.generator.KeyNPage;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

/**
 * This class is instantiated to generate the iegd.pkg file.
 */

public class EFIGraphicsPkgGenerator extends CedFileGenerator implements
		ICEDGenerator {
	private static final String TEMPLATE = "iegd_pkg_template_efi";
	private static final String FILE_NAME = "iegd.pkg";
	private static final String DPX = "\\iegd.dpx";
	private static final String PE32 = "\\iegd.pe32";
	protected File outputDir;
	protected String templatePath;
	protected Vector<String> portDrivers;

	/**
	 * Constructor for the EFIGraphicsPkgGenerator
	 * 
	 * @param outputDir
	 *            file object describing the directory we will output the pkg
	 *            file to
	 */
	public EFIGraphicsPkgGenerator(File outputDir) {
		this.outputDir = outputDir;
		setTemplatePath();
		setOutputFile(new File(outputDir, FILE_NAME));
	}

	/**
	 * getter for the outputFile variable
	 */
	@Override
	public File getOutputFile() throws IOException {
		return outputFile;
	}

	/**
	 * This will set up the writers, iterate through the template line by line
	 * and process the template.
	 * 
	 */

	public void startGeneration(IProgressMonitor monitor) throws IOException,
			FileNotFoundException, MarshalException, ValidationException,
			InterruptedException, GenerationException {
		writer = new BufferedWriter(new FileWriter(getOutputFile()));
		String line;
		BufferedReader reader = new BufferedReader(new FileReader(new File(
				templatePath, TEMPLATE)));
		KeyNPage[] keyNpages;
		while ((line = reader.readLine()) != null) {
			keyNpages = getKeyFromLine(line);
			if (keyNpages != null && keyNpages.length > 0) {
				for (int i = 0; i < keyNpages.length; i++) {

					KeyNPage knp = keyNpages[i];
					String key = knp.getKey();

					// Writes the output path with the DPX or PE32 file name appended in place of
					// the whole template line, not just the key.
					if (key.contains("DIR_LOC_DPX")) {
						System.out.println(outputDir.getPath());
						String returnName = outputDir.getPath() + DPX;
						System.out.println(returnName);
						if (!isKeyInLine(returnName))
							writeLine(returnName);
					} else if (key.contains("DIR_LOC_PE32")) {
						System.out.println(outputDir.getPath());
						String returnName = outputDir.getPath() + PE32;
						System.out.println(returnName);
						if (!isKeyInLine(returnName))
							writeLine(returnName);
					}

				}

			} else {
				if (!isKeyInLine(line)) {
					writeLine(line);
				}

			}

		}
		reader.close();
		writer.close();
	}

	/**
	 * Sets the templatePath variable
	 */

	protected void setTemplatePath() {
		templatePath = ITemplateFilePaths.EFI_TEMPLATE_PATH;

	}

}
