/*
 * Produces the Linux driver package by generating XF86 and kernel-mode files into a fresh driver
 * directory. It then unpacks the driver archive into a timestamped scratch folder and adds the
 * generated files back into the archive with FileUtility.addKMFileToTar. When the package page
 * names a splash image, gen_image_data.exe from the unpacked Utilities folder is run on it through
 * compile, and its image_data.h is added too. The scratch folder is deleted afterwards.
 */
package com.intel.graphics.generator;

import com.intel.graphics.generator.files.LinuxKernelModeDriverGenerator;
import com.intel.graphics.generator.files.LinuxXF86Generator;
import com.intel.graphics.xml.ced.CedSnapshot;
import com.intel.wizards.generator.GenerationCancelledException;
import com.intel.wizards.generator.GenerationException;
import com.intel.wizards.utilities.FileUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

public class LinuxBuilder extends CedInstallBuilder  {
	
	private Runtime rt;
	private final String GEN_IMAGE_DATA_EXE = "gen_image_data.exe";
	public LinuxBuilder(File outputDirectory, CedSnapshot snapshot) {
		super(outputDirectory, snapshot, IDriverIDs.LINUX_DRIVERS_PATH);
		rt = Runtime.getRuntime();
	}
	
	/**
	 * Generates Linux Driver
	 */


	public void startGeneration(IProgressMonitor monitor) throws MarshalException,
			ValidationException, IOException, FileNotFoundException,
			InterruptedException, GenerationException, GenerationCancelledException {
		
		// The generators write into the driver directory before the archive is unpacked, so their
		// output files exist when addKMFileToTar runs.
		File driverDir = createDriverDir();
		
		LinuxXF86Generator xf86Generator = new LinuxXF86Generator(driverDir, pkg);
		xf86Generator.startGeneration();
		LinuxKernelModeDriverGenerator linuxKMDriverGenerator = new LinuxKernelModeDriverGenerator(driverDir, pkg);
		linuxKMDriverGenerator.startGeneration();
		
		// A millisecond timestamp under SYSTEMROOT\TEMP\EMGD gives each run its own scratch
		// folder.
		File outputDir = new File(System.getenv("SYSTEMROOT") + File.separator + "TEMP" + File.separator + "EMGD" + File.separator + Long
				.toString(Calendar.getInstance().getTimeInMillis()));
		outputDir.mkdirs();
	
	
		if (!(outputDir.exists() && outputDir.isDirectory())) {

			throw new GenerationException(
					"Output directory " + outputDir.getPath() + " was not created");
		}
		
		// Takes one unit of the caller's monitor for the untar step.
		SubProgressMonitor subMonitor = new SubProgressMonitor(monitor, 1);
		subMonitor.beginTask("Untarring driver archive", 1);
		
		FileUtility.untarFile(this.getDriverArchiveFile(), outputDir, subMonitor);
		
		// The ss_browse selection on PackagePage; null means no splash image was chosen.
		String bmpFileString = pkg.getSingleSelectionValueByUniqueIdentifier(
				"ss_browse", "PackagePage" );
		
		if(bmpFileString != null){
			
			// The tool is looked up at IEMGD_HEAD_LINUX/Utilities inside the unpacked archive.
			File text2bmpExecutable = new File (outputDir.getAbsolutePath()
					+ File.separator 
					+ "IEMGD_HEAD_LINUX" 
					+ File.separator
					+ "Utilities"
					+ File.separator
					+ GEN_IMAGE_DATA_EXE);
			
			
			// Without the tool, the two generated files are still added to the archive before the
			// exception is thrown, so the package is updated without image data.
			if(!text2bmpExecutable.exists()){
				File [] fileArr ={xf86Generator.getOutputFile(),linuxKMDriverGenerator.getOutputFile()};
				FileUtility.addKMFileToTar(outputDir, driverDir, this.getDriverArchiveFile(), fileArr, monitor);
				throw new GenerationException("Image data tool does not exist and Image data file is not generated. ");
			}
			File bmpFile = createBMPFile(text2bmpExecutable, outputDir, driverDir, bmpFileString);
			
			// The tool was found above, so this branch adds image_data.h along with the two
			// generated files.
			if(text2bmpExecutable.exists()){
				File [] fileArr ={xf86Generator.getOutputFile(),linuxKMDriverGenerator.getOutputFile(),bmpFile};
				FileUtility.addKMFileToTar(outputDir, driverDir, this.getDriverArchiveFile(), fileArr, monitor);
			}
		} 
		// No image: only the XF86 and kernel-mode files are added.
		if(bmpFileString == null){
			File [] fileArr ={xf86Generator.getOutputFile(),linuxKMDriverGenerator.getOutputFile()};
			FileUtility.addKMFileToTar(outputDir, driverDir, this.getDriverArchiveFile(), fileArr, monitor);
		}
  

		// Removes the scratch folder once addKMFileToTar has used it.
		FileUtility.recursiveDelete(outputDir);
		
	}
	
/**
 * Runs the image tool in driverDir with the image path as its one argument and returns
 * driverDir/image_data.h, the file the tool is expected to write.
 */
private File createBMPFile(File text2bmpExecutable,File outputDir, File driverDir, String bmpFileString) throws IOException, InterruptedException, GenerationException {
	
	File workDir = new File(driverDir.getAbsolutePath()); 	
	String[] consoleToolCommand;
	// generate files 
	consoleToolCommand = new String[4];
	consoleToolCommand[0] = "cmd.exe";
	consoleToolCommand[1] = "/C";
	consoleToolCommand[2] = text2bmpExecutable.getAbsolutePath();
	consoleToolCommand[3] = bmpFileString;
	
	

	// Throws if the tool exits nonzero, so the returned file path is built only after a zero exit.
	compile(workDir, consoleToolCommand);
	
	File bmpFile = new File(workDir + File.separator + "image_data.h");	
	return bmpFile;

	
}
	/**
	 * Runs the command in workDir with CompileOutStream threads on stdout and stderr and waits for
	 * it to exit. On a nonzero code it throws with the last stdout line, or the last stderr line
	 * if stdout produced none. Unlike the EPOGBuilder version it takes no monitor and has no
	 * cancel check.
	 */
	private void compile(File workDir, String[] command) throws IOException, InterruptedException, GenerationException {
	

		CompileOutStream oerror = null;
		CompileOutStream oinput = null;
		int exitVal;

		Process process = rt.exec(command, null, workDir);
		oerror = new CompileOutStream(process.getErrorStream(), "ERROR");
		oinput = new CompileOutStream(process.getInputStream(), "OUTPUT");
		
		// Logs all four command elements, including the image path.
		System.out.println("EXECUTING: " + command[0] + " " + command[1] + " " + command[2] + " " + command[3]); 

		oerror.start();
		oinput.start();
		
		
		try {
		
		exitVal = process.waitFor();
		
		} catch (InterruptedException ie) {
			// The interrupt is rethrown with an image-data message; the caught exception is not
			// chained.
			throw new InterruptedException(
					"Image data file not generated...interrupted");
		}

		
		if (exitVal != 0) {
			if (oinput.getLastLine() == null) {
				throw new GenerationException("Image data file not generated...interrupted: "
						+ oerror.getLastLine());
			} else {

				throw new GenerationException("Image data file not generated...interrupted: : "
						+ oinput.getLastLine());
			}

		}
		System.out.println("Exit value: " + exitVal);

	}
}
