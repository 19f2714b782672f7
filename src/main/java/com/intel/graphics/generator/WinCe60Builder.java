/*
 * Generates a registry file for the driver package and writes it into the driver archive. The
 * driver directory is created first. The generator then writes the file there from the package
 * data in pkg. Finally the result replaces the matching entry in the archive returned by
 * getDriverArchiveFile.
 */
package com.intel.graphics.generator;

import com.intel.graphics.generator.files.WinCe60RegGenerator;
import com.intel.graphics.xml.ced.CedSnapshot;
import com.intel.wizards.generator.GenerationCancelledException;
import com.intel.wizards.generator.GenerationException;
import com.intel.wizards.utilities.FileUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

public class WinCe60Builder extends CedInstallBuilder {

	public WinCe60Builder(final File outputDir, final CedSnapshot ss) {
		super(outputDir, ss, IDriverIDs.WCE60_DRIVERS_PATH);
	}

	public void startGeneration(final IProgressMonitor monitor) 
			throws IOException, FileNotFoundException, MarshalException, ValidationException, InterruptedException, GenerationException, GenerationCancelledException {
		
		// Create a driver directory in case this is a save.
		File driverDir = createDriverDir();
		WinCe60RegGenerator gen = new WinCe60RegGenerator(driverDir, pkg);
		// This must finish before the replace call, which takes its file from gen.getOutputFile().
		gen.startGeneration();
		
		//replace the generated registry file in the zip file
		FileUtility.replaceFileInZip(driverDir, getDriverArchiveFile(), gen.getOutputFile(), monitor);
	}
}
