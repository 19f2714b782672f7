/*
 * Generates an inf file for the driver package and swaps it into the driver archive. After the
 * driver directory is created, the generator writes the file there from the package data held in
 * pkg. That output then replaces the matching entry in the archive returned by
 * getDriverArchiveFile.
 */
package com.intel.graphics.generator;

import com.intel.graphics.generator.files.Windows7InfGenerator;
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

public class Windows7Builder extends CedInstallBuilder {

	public Windows7Builder(final File outputDir, final CedSnapshot ss) {
		super(outputDir, ss, IDriverIDs.WES7_DRIVERS_PATH);
	}

	public void startGeneration(final IProgressMonitor monitor) 
		throws MarshalException, ValidationException, IOException, 
		FileNotFoundException, InterruptedException, GenerationException, 
		GenerationCancelledException {
	
		// Create a driver directory in case this is a save.
		File driverDir = createDriverDir();
		Windows7InfGenerator gen = new Windows7InfGenerator(driverDir, pkg);
		// This must run first, because replaceFileInZip reads the file that gen.getOutputFile()
		// names.
		gen.startGeneration();
		
		//replace the generated inf file in the zip file
		FileUtility.replaceFileInZip(driverDir, getDriverArchiveFile(), gen.getOutputFile(), monitor);
	}
}
