/*
 * Builds the registry file for this driver package and puts it into the driver archive. The driver
 * directory is created first, so a save has somewhere to write. The generator fills the file from
 * the package data in pkg. The output then replaces the matching entry in the archive from
 * getDriverArchiveFile.
 */
package com.intel.graphics.generator;

import com.intel.graphics.generator.files.WinCe70RegGenerator;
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

public class WinCe70Builder extends CedInstallBuilder {

	public WinCe70Builder(final File outputDir, final CedSnapshot ss) {
		super(outputDir, ss, IDriverIDs.WEC7_DRIVERS_PATH);
	}

	public void startGeneration(final IProgressMonitor monitor) 
		throws MarshalException, ValidationException, IOException, 
		FileNotFoundException, InterruptedException, GenerationException, 
		GenerationCancelledException {
		
		// Create a driver directory in case this is a save.
		File driverDir = createDriverDir();
		WinCe70RegGenerator gen = new WinCe70RegGenerator(driverDir, pkg);
		// The replace step below depends on this having written gen.getOutputFile(), so the order
		// cannot change.
		gen.startGeneration();
		
		//replace the generated registry file in the zip file
		FileUtility.replaceFileInZip(driverDir, getDriverArchiveFile(), gen.getOutputFile(), monitor);
	}
}
