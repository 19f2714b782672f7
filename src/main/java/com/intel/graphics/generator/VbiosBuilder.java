package com.intel.graphics.generator;

import com.intel.graphics.ced.CmdLineArgs;
import com.intel.graphics.ced.ICedDataIds;
import com.intel.graphics.generator.files.ConfigHGenerator;
import com.intel.graphics.generator.files.MakfilePDGenerator;
import com.intel.graphics.generator.files.UsrConfigCGenerator;
import com.intel.graphics.xml.ced.CedSnapshot;
import com.intel.graphics.xml.ced.Selection;
import com.intel.graphics.xml.ced.Selection_entry;
import com.intel.wizards.generator.GenerationCancelledException;
import com.intel.wizards.generator.GenerationException;
import com.intel.wizards.utilities.FileUtility;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;

/**
 * 
 * This class generates all files required to build the VBIOS driver package, then will
 * call the file's compilation programs.
 *
 */
public class VbiosBuilder extends CedInstallBuilder {

	/**
	 * The runtime used by this builder.
	 */
	private Runtime rt = Runtime.getRuntime();
	
	/**
	 * The directory used by TC Atom to build the VBIOS
	 */
	private static final String TC_OROM127_DIR = "orom127";

	/**
	 * The directory used by TC Atom to build the VBIOS when a Lapis device is present
	 */
	private static final String TC_OKI_OROM127_DIR = "orom127lapis";
	
	/**
	 * The directory used by US15 to build the VBIOS
	 */
	private static final String OROM64_DIR = "orom";

	/**
	 * The final compiled VBIOS for Atom platforms.
	 */
	private static final String VGA_127_BIN = "VGA127.BIN";
	
	/**
	 * The final compiled VBIOS for US15 platforms.
	 */
	private static final String US15_VGA_BIN = "VGA.BIN";
	
	/**
	 * directory for all compiled VBIOS. 
	 */
	private File compiledVbiosDir;
	

	public VbiosBuilder(File outputDir, CedSnapshot snapshot) {
		super(outputDir, snapshot, IDriverIDs.VBIOS_DRIVERS_PATH);
	}

	@Override
	public void startGeneration() 
		throws MarshalException, ValidationException, IOException, 
		GenerationException, InterruptedException, GenerationCancelledException {
		
		this.startGeneration(new NullProgressMonitor());
	}

	public void startGeneration(IProgressMonitor monitor) 
	throws GenerationException, IOException, MarshalException, ValidationException, 
	InterruptedException, GenerationCancelledException {
		SubProgressMonitor subMonitor = new SubProgressMonitor(monitor, 100);
		subMonitor.beginTask("Generating VBIOS", 100);
		
		// The folder name is the current time in milliseconds, so each run extracts into a fresh
		// directory under SYSTEMROOT\TEMP\EMGD; it is deleted only after a run that completes
		// without an exception.
		File tempVbiosDir = new File(System.getenv("SYSTEMROOT") + File.separator + "TEMP" + File.separator + "EMGD" + File.separator + Long.toString(Calendar.getInstance().getTimeInMillis()));
		ArrayList<File> chipsets = setUpTemp(tempVbiosDir, subMonitor);
		
		boolean isLapisPresent = false;
		//check for lapis device type for tc atom
		Selection[] selections = pkg.getSelectionEntryByPage("vbiosConfigPage");
		if(selections == null) {
			return;
		}
		for(int x=0; x < selections.length; x++) {
			String chipsetForThisOne = selections[x].getItem_type_key();
			int numberOfInputs = 0;
			Selection_entry[] inputs = pkg.getSelectionEntryByITK(chipsetForThisOne);
			// Only the first selection entry for the chipset is read; its name is taken as a file
			// under the config path, and a missing file simply leaves the Lapis flag unchanged.
			Selection_entry input = inputs[numberOfInputs];
			File configFile = new File (ICedDataIds.CONFIG_PATH, input.getEntry_name());
			
			if (configFile.exists()) {
				Reader reader = new FileReader(configFile);
				CedSnapshot currentSnapshot;
				try {
					currentSnapshot = (CedSnapshot) Unmarshaller.unmarshal(CedSnapshot.class, reader);
				} finally {
					reader.close();
				}
				Selection sdvoConfigSelect = currentSnapshot.getSelection("port_device_list", "sDVO");
				if (sdvoConfigSelect != null) {
					Selection_entry[] sdvoPorts = sdvoConfigSelect.getSelection_entry();
					for (int y=0; y < sdvoPorts.length; y++) {
						// The match is exact and case sensitive against the sDVO port device
						// names.
						if (sdvoPorts[y].getEntry_name().equals("Lapis Semiconductor* ML7213")) {
							isLapisPresent = true;
						}
					}
					
				}
			}
		}
		
		
		// Each selection is matched against every extracted chipset folder, so a chipset with no
		// matching folder builds nothing and raises no error.
		for(int i = 0; i < selections.length; i++) {
			for(File chipset : chipsets) {
				//get the chipset phase name
				String chipsetForThisOne = selections[i].getItem_type_key();
				String chipsetDirName = chipsetForThisOne;
				// Selection keys differ from the folder names in the archive: US15 maps to plb and
				// Atom_E6xx to tnc, compared without regard to case.
				if(chipsetForThisOne.equalsIgnoreCase("US15")) {
					chipsetDirName = "plb";
				}
				
				if(chipsetForThisOne.equalsIgnoreCase("Atom_E6xx")) {
					chipsetDirName = "tnc";
				}
				
				if(chipset.getName().equalsIgnoreCase(chipsetDirName)) {
					// only setting up if the chipset name matches the top level directory from the zip file
					
					//determine the driver version
					String versionDirName = "";
					// Any other chipset keeps an empty version name, so versionDir becomes the
					// chipset folder itself.
					if(chipsetForThisOne.equalsIgnoreCase("Atom_E6xx")) {
						if(!isLapisPresent)
							versionDirName = TC_OROM127_DIR;
						else
							versionDirName = TC_OKI_OROM127_DIR;
					} else if(chipsetForThisOne.equalsIgnoreCase("US15")) {
						versionDirName = OROM64_DIR;
					}
					File versionDir = new File(chipset, versionDirName);
					if(!versionDir.exists()) {
						throw new GenerationException("Directory does not exist " + versionDir.getAbsolutePath());
					}
	
					//if US15, look for the tsr directory
					File tsrDir = null;
					// Only US15 has a separate tsr build, and its directory must exist before
					// generation starts.
					if(chipsetForThisOne.equalsIgnoreCase("US15")) {
						tsrDir = new File(chipset, "tsr");
						if(!tsrDir.exists()) {
							throw new GenerationException("Directory does not exist " + tsrDir.getAbsolutePath());
						}
					}
						
					//create the files and execute them
					createFilesandExecutable(chipsetForThisOne, versionDir, tsrDir, subMonitor, isLapisPresent);
				}
			}				
		}
		
		// Could be a save. Create a driver directory for the final generated VBIOS.
		File driverDir = createDriverDir();
		
		// Copy over the skeleton package for updating. 
		copyDriverFiles(driverDir, subMonitor, false);
		
		// Copy the final VBIOS updating the skeleton package.
		FileUtility.recursiveCopyToDir(compiledVbiosDir, driverDir, subMonitor, true);

		// Delete our temp dir.
		FileUtility.recursiveDelete(tempVbiosDir);
		subMonitor.done();

	}


	
	
	/**
	 * Generates the VBIOS configuration files for a chipset and compiles the VBIOS.
	 * @param chipsetForThisOne the chipset being built
	 * @param chipsetFolder  The directory where the VBIOS files are generated and compiled
	 * @param tsrDir The tsr directory, or null if the chipset has none
	 * @param monitor
	 * @param isLapisPresent whether a Lapis device is configured
	 * @throws GenerationCancelledException 
	 * @throws InterruptedException 
	 * @throws ValidationException 
	 * @throws MarshalException 
	 */
	protected void createFilesandExecutable(String chipsetForThisOne, File chipsetFolder, File tsrDir, IProgressMonitor monitor, boolean isLapisPresent) 
		throws IOException, GenerationException, MarshalException, ValidationException, InterruptedException, GenerationCancelledException {
		// The monitor restarts its task per chipset, so progress reflects the current step only.
		monitor.beginTask("creating files for chipset " + chipsetForThisOne, 10);
		int totalIncrements = 10;
	
				
		/* create the config.c and config.h files in the driversource dir		 */
		monitor.worked(totalIncrements);
	
	
		/* copy the new files and regen the executable			 */
		UsrConfigCGenerator usrConfigCFile = new UsrConfigCGenerator(chipsetFolder, pkg, chipsetForThisOne);
		usrConfigCFile.startGeneration();
	
		//generate the config h file.  It is not modified, just needed for the regeneration of the config.c
		ConfigHGenerator configH = new ConfigHGenerator(chipsetFolder, pkg, chipsetForThisOne,
				usrConfigCFile.getPortDrivers());
		configH.startGeneration();
	
		//generate the Make file.  It is not modified, just needed for the regeneration of the config.c
		MakfilePDGenerator makeFileGen = new MakfilePDGenerator(chipsetFolder, usrConfigCFile.getPortDrivers(), pkg);
		makeFileGen.startGeneration();
	
	
		// The TSR is built from its own directory, so it needs its own copies of the three
		// generated files.
		if(tsrDir != null) {
			FileUtility.recursiveCopyToDir(usrConfigCFile.getOutputFile(), tsrDir, monitor, true);
			FileUtility.recursiveCopyToDir(configH.getOutputFile(), tsrDir, monitor, true);
			FileUtility.recursiveCopyToDir(makeFileGen.getOutputFile(), tsrDir, monitor, true);
		}
	
		if(CmdLineArgs.getInstance().isShowFiles()) {
			showFiles(chipsetForThisOne, usrConfigCFile.getOutputFile(), configH.getOutputFile(), makeFileGen.getOutputFile());
		}
	
	
		
		/* compiles the VBIOS platform specific dir				 	 */
		monitor.beginTask("compiling VBIOS for chipset " + chipsetForThisOne, 10);
		monitor.worked(10);
		String buildType = "wmake";
		String executable = "cmd.exe";

		//create the make call
		String[] cmdArgs_wmake = new String[3];
		cmdArgs_wmake[0] = executable;
		cmdArgs_wmake[1] = "/C";
		cmdArgs_wmake[2] = buildType;
	
		//create watcom make call
		File rom_builderExeFile;
		// The path is relative to the chipset folder, three levels up into tools32.
		String rom_builderExefilePath = "..\\..\\..\\tools32\\rom_builder.exe";
		String[] cmdArgs_watcom;
	
		rom_builderExeFile = new File(chipsetFolder, rom_builderExefilePath);
	
	
		// Without rom_builder.exe the image is produced by running iegdorom.exe with no arguments.
		if (!rom_builderExeFile.exists()) {
			cmdArgs_watcom = new String[3];  //watcom identifies itself without rom_builder.exe
			cmdArgs_watcom[0] = executable;
			cmdArgs_watcom[1] = "/C";
			cmdArgs_watcom[2] = "iegdorom.exe";  //and does not use the command arguments
		}
		else {
			//has rombuilder, create cmdAges
			cmdArgs_watcom = new String[9];
			cmdArgs_watcom[0] = executable;
			cmdArgs_watcom[1] = "/C";
			cmdArgs_watcom[2] = rom_builderExefilePath;
			cmdArgs_watcom[3] = "iegdorom.exe";
			cmdArgs_watcom[4] = "iegdorom.map";
			
			if(chipsetForThisOne.equalsIgnoreCase("Atom_E6xx")) {
				cmdArgs_watcom[5] = "INIT_VGA.bin";
				// Atom_E6xx writes INIT_VGA.bin with size 65024 and usage 0x7F; the other chipsets
				// write VGA.BIN with size 65536 and usage 0x80.
				cmdArgs_watcom[6] = "65024";
				cmdArgs_watcom[7] = "0x7F"; // for USAGE_INIT_VGA which is set to 0x7F
			} else {
				cmdArgs_watcom[5] = US15_VGA_BIN;
				cmdArgs_watcom[6] = "65536";
				cmdArgs_watcom[7] = "0x80"; // for USAGE_OPRR_MODEL which is set to 0x80
			}

			if(chipsetForThisOne.equalsIgnoreCase("Atom_E6xx")) {
				cmdArgs_watcom[8] = "0x4108"; // for PCIR_DEV_ID
			} else {
				cmdArgs_watcom[8] = "0x8108"; // for PCIR_DEV_ID
			}
		}
	
	
		/* create the wmake for the tsr				 */
		File tsrExeFile = null;
		// The TSR must build and yield iegdtsr.exe before the option ROM, or the run stops.
		if(chipsetForThisOne.equalsIgnoreCase("US15")) {
			compile(tsrDir, cmdArgs_wmake, chipsetForThisOne, monitor);
	
			//make sure tsr exe was built
			tsrExeFile = new File(tsrDir, "iegdtsr.exe");
			if (!tsrExeFile.exists()) {
				System.out.println ("iegdtsr.exe failed " + tsrDir.getAbsolutePath());
				throw new InterruptedException("iegdtsr.exe failed " + tsrDir.getAbsolutePath());
			}
		}
	
	
		// create the iegdorom.exe
		compile(chipsetFolder, cmdArgs_wmake, chipsetForThisOne, monitor);
	
	
		//make sure *orom.exe was built
		File oromFile = new File(chipsetFolder, "iegdorom.exe");
		if (!oromFile.exists()) {
			System.out.println ("oromFile failed " + oromFile.getAbsolutePath());
			throw new InterruptedException("oromFile failed " + oromFile.getAbsolutePath());
		}
	
	
		//compile the IEGDOROM.EXE.  This builds the target VGA.BIN
		compile(chipsetFolder, cmdArgs_watcom, chipsetForThisOne, monitor);
	
		/* If Atom_E6xx then create a new VGA127.BIN by merging the
		 * BIOS blocks with RUN_VGA.BIN and placing the combined
		 * BIOS inside VGA127.BIN.
		 */
		if (chipsetForThisOne.equalsIgnoreCase("Atom_E6xx")) {
			String[] copyctrl = new String[3];
			copyctrl[0] = "cmd.exe";
			copyctrl[1] = "/C";
			// Binary concatenation: RUN_VGA.bin followed by INIT_VGA.bin forms VGA127.BIN for
			// Atom_E6xx.
			copyctrl[2] = "copy /b lib\\RUN_VGA.bin + INIT_VGA.bin /b " + VGA_127_BIN;
	
			compile(chipsetFolder, copyctrl, chipsetForThisOne, monitor);
		}
		
		/* Now find the compiled BIOS in the chipset folder and copy it
		 * to the target location.
		 */
		String filename = "";
		if(chipsetForThisOne.equalsIgnoreCase("Atom_E6xx")) {
			filename = VGA_127_BIN;
		} else {
			filename = US15_VGA_BIN;
		}
	
		File bios = new File(chipsetFolder, filename);
		if (!bios.exists()) {
			System.out.println ("binFile failed " + bios.getAbsolutePath());
			throw new InterruptedException("binFile failed " + bios.getAbsolutePath());
		}
	
	
	
		//make the dir for the compiled Driver
		File vbiosChipsetDir = new File(compiledVbiosDir, chipsetForThisOne);
		// One folder per chipset key under Compiled_VBIOS; it is later copied over the skeleton
		// driver package.
		vbiosChipsetDir.mkdir();
	
		//copy both into this output dir
		if(tsrExeFile != null && tsrExeFile.exists()) {
			FileUtility.recursiveCopyToDir(tsrExeFile, vbiosChipsetDir, monitor, true);
		}
	
		if(bios.exists()) {
			FileUtility.recursiveCopyToDir(bios, vbiosChipsetDir, monitor, true);
		}
	
	}

	/**
	 * Extract the zipped up build system to the project temp directory 
	 * for processing.
	 * @param tempDir  The temp directory to extract the build system into
	 * @param monitor
	 * @return The chipset directories found in the extracted Driver directory.	
	 * @throws GenerationException
	 * @throws IOException
	 * @throws GenerationCancelledException 
	 */
	protected ArrayList<File> setUpTemp(final File tempDir, IProgressMonitor monitor) 
			throws GenerationException, IOException, GenerationCancelledException {
		ArrayList<File> chipsets = new ArrayList<File>();
	
		// The directory must exist and be empty of prior content for the unzip check below to mean
		// anything.
		tempDir.mkdirs();
	
		if(!tempDir.exists() || !tempDir.isDirectory()) {
			throw new GenerationException("Output directory " + tempDir.getPath() + " was not created");
		}
		
		// Unzip the VBIOS zip file to our tempzip dir.
		FileUtility.unZipFile(getDriverArchiveFile(), tempDir, monitor);
		if(tempDir.list().length == 0) {
			throw new GenerationException("VBIOS did not unzip in " + tempDir.getPath());
		}
		
		// Get a reference to the zipped VBIOS directory
		File vbiosDir = new File(tempDir, tempDir.list()[0]);
		vbiosDir.mkdirs();
		if(!vbiosDir.exists() || !vbiosDir.isDirectory()) {
			throw new GenerationException("VBIOS directory " + vbiosDir.getPath() + " was not created");
		}
		
		File driverDir = new File(vbiosDir, "Driver");
		if(!driverDir.exists() || !driverDir.isDirectory()) {
			throw new GenerationException("Could not find Driver directory " + driverDir.getPath());
		}
		
		chipsets.addAll(Arrays.asList(driverDir.listFiles()));
		
		// compiledVbiosDir is set here, so setUpTemp must run before createFilesandExecutable or
		// showFiles.
		compiledVbiosDir = new File(tempDir, "Compiled_VBIOS");
		compiledVbiosDir.mkdirs();

		if(compiledVbiosDir.exists() && compiledVbiosDir.isDirectory()) {
			return chipsets;
		} else {
			throw new GenerationException("Could not create temp VBIOS directory " + compiledVbiosDir.getPath());
		}
	}


	/**
	 * Runs the command specified in cmdArgs on the command line.
	 * @param dir
	 * @param cmdArgs
	 * @param chipsetName
	 * @param monitor
	 * @throws IOException
	 * @throws InterruptedException
	 * @throws GenerationException 
	 * @throws GenerationCancelledException 
	 */
	protected void compile(final File dir, final String[] cmdArgs, final String chipsetName, IProgressMonitor monitor) 
			throws IOException, InterruptedException, GenerationException, GenerationCancelledException {
		// Cancellation is checked only before a command starts; a running build is not stopped.
		if(monitor.isCanceled()) {
			throw new GenerationCancelledException();
		} else {
			Process p = rt.exec(cmdArgs, null, dir);
			// Both output streams are drained on their own threads so a full pipe cannot stall
			// waitFor.
			CompileOutStream errorStream = new CompileOutStream(p.getErrorStream(), "ERROR");
			CompileOutStream outStream = new CompileOutStream(p.getInputStream(), "OUTPUT");
			System.out.println ("EXECUTING: " +  cmdArgs[0] + " " +  cmdArgs[1] + " " + cmdArgs[2]);
			errorStream.start();
			outStream.start();
			int exitVal = 0;
			try {
				exitVal = p.waitFor();
			} catch (InterruptedException e) {
				throw new InterruptedException("VBIOS not built.  " + chipsetName + ": interrupted");
			}
			// On a non-zero exit the error message uses the last line of standard output, or of the
			// error output when there is none.
			if (exitVal != 0) {
				if(outStream.getLastLine() == null) {
					throw new GenerationException("VBIOS not built.  " + chipsetName + ": " + errorStream.getLastLine());
				} else {
					throw new GenerationException("VBIOS not built.  " + chipsetName + ": " + outStream.getLastLine());
				}
			} 
			System.out.println ("Exit value: " + exitVal);

		}
	}
	
	
	/**
	 * copy the generated files into the compiled VBIOS directory of the platform
	 * @param platform
	 * @param usrConfigCFile
	 * @param configH
	 * @param makeFile_5RefDrv
	 * @throws IOException
	 * @throws GenerationException
	 */
	private void showFiles(final String platform, final File usrConfigCFile, final File configH, final File makeFile_5RefDrv)
			throws GenerationException, IOException {
		
		// With show files on, the generated sources land beside the compiled VBIOS for the same
		// chipset.
		File outputDir = new File(compiledVbiosDir, platform);
		outputDir.mkdir();
		if(!outputDir.exists() || !outputDir.isDirectory()) {
			throw new GenerationException("Output directory was not created: " + outputDir.getPath());
		}
		
		FileUtility.recursiveCopyToDir(usrConfigCFile, outputDir);
		FileUtility.recursiveCopyToDir(configH, outputDir);
		FileUtility.recursiveCopyToDir(makeFile_5RefDrv, outputDir);
	}
}
