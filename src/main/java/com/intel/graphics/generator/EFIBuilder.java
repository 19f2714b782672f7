/*
 * Builds EFI graphics driver files for each driver chosen on the EFIPage of a CED snapshot, then
 * copies them into the driver directory and zips the work area. startGeneration makes a
 * timestamped work directory under the system TEMP folder. setUpTemp then unzips only the files
 * named in zipFileList and returns the entries of the package's Driver folder. Each selected
 * driver folder goes through createFilesandExecutable, which runs external tools through compile
 * and collects results under Compiled_EFI. The file-name fields are static and change during a
 * run: cfgConverterFile sets size-specific names, and createFilesandExecutable resets them to
 * plain names after renaming the files on disk, so every step depends on running in this order.
 */
package com.intel.graphics.generator;

import com.intel.graphics.generator.files.EFIGraphicsPkgGenerator;
import com.intel.graphics.generator.files.EfiConfigGenerator;
import com.intel.graphics.generator.files.ITemplateFilePaths;
import com.intel.graphics.utility.BitMap;
import com.intel.graphics.utility.Image;
import com.intel.graphics.xml.ced.CedSnapshot;
import com.intel.graphics.xml.ced.Selection;
import com.intel.wizards.generator.GenerationCancelledException;
import com.intel.wizards.generator.GenerationException;
import com.intel.wizards.utilities.FileUtility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

public class EFIBuilder extends CedInstallBuilder {
	
	/**
	 * Static and not final, so a value written by cfgConverterFile or by the reset in
	 * createFilesandExecutable stays in place for later calls and for other instances; the same
	 * holds for the other non-final name fields.
	 */
	private static String LIBEFIPARSER_DLL = "libefiparser.dll";
	private static String IEGD_PE32		   = "iegd.pe32";
	private static String IEGD_EFI		   = "iegd.efi";
	/**
	 * Name of the output that GenFfsFile leaves in the working folder; it is copied out and
	 * renamed to IEGD_DXE.
	 */
	private static final String EXTENDED_IEGD_DXE	   = "2B13E5F0-E82E-4209-898A-8A53E8570DB9-iegd.DXE";
	private static String IEGD_DPX		   = "iegd.dpx";
	private static String IEGD_DXE		   = "iegd.dxe";
	private static String IEGD_UI		   = "iegd.ui";
	private static final String GEN_FFS_FILE_EXE = "GenFfsFile.exe";
	/**
	 * Names handed to unZipFile to pick which archive entries to extract; cfgConverterFile
	 * replaces the list on each call, and IEGD_UI is appended afterwards.
	 */
	private ArrayList<String> zipFileList;
	/**
	 * Compiled_EFI under the work directory; it receives one subfolder per built driver and is
	 * emptied into the driver directory at the end.
	 */
	private File compiledEfiDir;
	/**
	 * The Driver folder inside the unzipped package; finished files for each driver are copied
	 * back here so they end up in the zip.
	 */
	private File tempEfiDriverDir;

	private Runtime rt = Runtime.getRuntime();

	/**
	 * Passes the EFI drivers path to the parent builder, which supplies the archive and the driver
	 * directory used below.
	 */
	public EFIBuilder(File outputDirectory, CedSnapshot pkg) {
		super(outputDirectory, pkg, IDriverIDs.EFI_DRIVERS_PATH);
	}

	/**
	 * Runs the full build with a monitor that reports nowhere.
	 */
	public void startGeneration() throws MarshalException, ValidationException, IOException,
			GenerationException, InterruptedException,
			GenerationCancelledException {
		startGeneration(new NullProgressMonitor());
	}

	public void startGeneration(IProgressMonitor monitor)
			throws GenerationException, IOException, MarshalException,
			ValidationException, InterruptedException,
			GenerationCancelledException {

		// Wraps the caller's monitor so this build takes up 100 units of the caller's task.
		monitor = new SubProgressMonitor(monitor, 100);
		monitor.beginTask("Generating EFI", 100);

		
		// create temp directory for EFI work to take place in
		File tempDirectory = new File(System.getenv("SYSTEMROOT") + File.separator + "TEMP" + File.separator + "EMGD" + File.separator + Long.toString(Calendar.getInstance().getTimeInMillis()));
		
		// Returns every entry of the Driver folder; each one is built only if a selection names
		// it.
		ArrayList<File> efiDriverDirInTempDir = setUpTemp(tempDirectory, monitor);

		Selection[] driverFilter = pkg.getSelectionEntryByPage("EFIPage");
		// With no EFIPage selections, nothing is built and the work directory is removed right
		// away.
		if (driverFilter == null) {
			FileUtility.recursiveDelete(tempDirectory);
			monitor.done();
			return;
		}

		// Matches each selection key against folder names. A key with no matching folder is
		// skipped, and a key that appears twice builds that folder twice.
		for (int i = 0; i < driverFilter.length; i++) {
			
			for(File dir: efiDriverDirInTempDir){
				if (dir.getName().equals(driverFilter[i].getItem_type_key())) {
					createFilesandExecutable(dir,
							 dir.getName(), monitor);
				}
			}

		}
		
		//move completed efi files into the driver directory
		File destDir = createDriverDir();
		// Only iegd.dxe, iegd.efi and efi_config.txt are left in each driver's Compiled_EFI
		// subfolder by this point, so only those reach the driver directory.
		FileUtility.recursiveCopyToDir(compiledEfiDir, destDir, monitor, true);
		FileUtility.recursiveDelete(compiledEfiDir);
		
		//create zip file from temp path & delete temp path 
		zipFileFromTempDir(tempDirectory, destDir.toString());
		// The zip is built from the work directory, so it has to be written before this delete.
		FileUtility.recursiveDelete(tempDirectory);
		monitor.done();
	}


	/**
	 * Creates the work directory, unzips the size-matched file set into it, and prepares
	 * Compiled_EFI; callers must pass a fresh directory.
	 */
	protected ArrayList<File> setUpTemp(File tempDir, IProgressMonitor monitor) throws GenerationException, IOException,
			GenerationCancelledException {
		tempDir.mkdirs();
		if (!tempDir.exists() || !tempDir.isDirectory())
			throw new GenerationException("Output directory "
					+ tempDir.getPath() + " was not created");
		
		// Must run before the unzip, because it fills zipFileList with the file variants that
		// match the splash size.
		cfgConverterFile();
		
		// cfgConverterFile assigns the list in every branch, so the check passes here.
		if (zipFileList != null)
			zipFileList.add(IEGD_UI);

		//unzip efi driver package
		FileUtility.unZipFile(this.getDriverArchiveFile(), tempDir, monitor, zipFileList);
		
		// An empty directory after the unzip means the archive gave nothing, so the build stops
		// here.
		if (tempDir.list().length == 0)
			throw new GenerationException("EFI did not unzip in " + tempDir.getPath());
		
		// The first listed name is taken as the package root, so the archive is expected to unzip
		// to a single top-level folder.
		File efiDirInTempDir = new File(tempDir, tempDir.list()[0]);
		efiDirInTempDir.mkdirs();
		
		if (!efiDirInTempDir.exists() || !efiDirInTempDir.isDirectory())
			throw new GenerationException("EFI directory " + efiDirInTempDir.getPath()
					+ " was not created");
         
		tempEfiDriverDir = new File (efiDirInTempDir, "Driver");
		if (!tempEfiDriverDir.exists() || !tempEfiDriverDir.isDirectory())
			throw new GenerationException("Could not find Driver directory " + tempEfiDriverDir.getPath());
		
		// This can include plain files as well as folders; only names that match a selection are
		// used.
		ArrayList<File> efiDriverFileArray = new ArrayList<File>(Arrays.asList(tempEfiDriverDir.listFiles()));
		
		compiledEfiDir = new File(tempDir, "Compiled_EFI");
		compiledEfiDir.mkdirs();
		if (!compiledEfiDir.exists() || !compiledEfiDir.isDirectory())
			throw new GenerationException("Could not create temp EFI directory " + compiledEfiDir.getPath());
			
		return efiDriverFileArray;
	}

	
	/**
	 * Builds one driver inside its own unzipped folder and leaves the results under
	 * Compiled_EFI/filterTag. It deletes the working folder when it is done.
	 */
	protected void createFilesandExecutable(File efiDriverDirInTempDir,
										String filterTag, IProgressMonitor monitor)
			throws IOException, GenerationException, MarshalException,
			ValidationException, InterruptedException,
			GenerationCancelledException {

		monitor.beginTask("creating the binary", 10);
		monitor.worked(10);
		// Uses the driver folder as its output location; the converter runs below read
		// efi_config.txt from that folder.
		EfiConfigGenerator generator = new EfiConfigGenerator(
				efiDriverDirInTempDir, pkg);
		generator.startGeneration(monitor);

		// Called again because the previous driver's pass reset the static names to plain ones;
		// this restores the size-specific names needed to find this driver's files.
		String cfgConverterFileName = cfgConverterFile();
		if (zipFileList != null)
			zipFileList.add(IEGD_UI);

		System.out.println("cfgConverterFileName---" + cfgConverterFileName);

		// Runs the converter through cmd /C with the driver folder as working directory, once to
		// produce the PE32 target and once for the EFI target.
		String callPE32[] = new String[5];
		callPE32[0] = "cmd.exe";
		callPE32[1] = "/C";
		callPE32[2] = cfgConverterFileName;
		callPE32[3] = "efi_config.txt";
		callPE32[4] = IEGD_PE32;
		compile(efiDriverDirInTempDir, callPE32);

		String callEFI[] = new String[5];
		callEFI[0] = "cmd.exe";
		callEFI[1] = "/C";
		callEFI[2] = cfgConverterFileName;
		callEFI[3] = "efi_config.txt";
		callEFI[4] = IEGD_EFI;
		compile(efiDriverDirInTempDir, callEFI);

		// Second run of the configuration generator, this time without the monitor.
		generator.startGeneration();
		EFIGraphicsPkgGenerator epg = new EFIGraphicsPkgGenerator(efiDriverDirInTempDir);
		epg.startGeneration();
		// Copies the tool into the working folder so cmd can start it by its bare name.
		FileUtility.recursiveCopyToDir(new File(ITemplateFilePaths.EFI_TEMPLATE_PATH, GEN_FFS_FILE_EXE), efiDriverDirInTempDir, monitor, false);
		
		// Renames each size-specific file to its plain name. For example, a 120 KB splash selects
		// the 150 set, so iegd150.efi becomes iegd.efi. The boolean that renameTo returns is not
		// checked.
		File libefiparser_Name = new File(efiDriverDirInTempDir, LIBEFIPARSER_DLL  );
		File libefiparser_target_dll = new File(efiDriverDirInTempDir, "libefiparser.dll");
		libefiparser_Name.renameTo(libefiparser_target_dll);
		
		File iegd_efi_Name = new File(efiDriverDirInTempDir, IEGD_EFI);
		File iegd_efi_Name_rename = new File(efiDriverDirInTempDir, "iegd.efi");
		iegd_efi_Name.renameTo(iegd_efi_Name_rename);
		
		File iegd_pe32_Name = new File(efiDriverDirInTempDir, IEGD_PE32  );
		File iegd_pe32_Name_rename = new File(efiDriverDirInTempDir, "iegd.pe32");
		iegd_pe32_Name.renameTo(iegd_pe32_Name_rename);
		
		File iegd_dxe_Name = new File(efiDriverDirInTempDir, IEGD_DXE  );
		File iegd_dxe_Name_rename = new File(efiDriverDirInTempDir, "iegd.dxe"  );
		iegd_dxe_Name.renameTo(iegd_dxe_Name_rename);	//rename iegd_xxx.dxe -> iegd.dxe
		
		File cfgConverter_Name = new File(efiDriverDirInTempDir, cfgConverterFileName  );
		File cfgConverter_Name_rename = new File(efiDriverDirInTempDir, "cfg_converter.exe");
		cfgConverter_Name.renameTo(cfgConverter_Name_rename);
		// Resets the static names so the steps below address the renamed files; the next call to
		// cfgConverterFile sets the suffixed names again.
		LIBEFIPARSER_DLL = "libefiparser.dll";
		IEGD_EFI = "iegd.efi";
		IEGD_PE32 = "iegd.pe32";
		IEGD_DXE = "iegd.dxe";
		cfgConverterFileName = "cfg_converter.exe";
	

		// assemble the file
		monitor.beginTask("compiling efi", 10);
		monitor.worked(10);
		String callDXE[] = new String[8];
		callDXE[0] = "cmd.exe";
		callDXE[1] = "/C";
		callDXE[2] = GEN_FFS_FILE_EXE;
		callDXE[3] = "-B";
		callDXE[4] = "iegd";
		callDXE[5] = "-P1";
		callDXE[6] = "iegd.pkg";
		callDXE[7] = "-V";
		
		// IEGD_DXE now reads iegd.dxe, so this removes the file renamed above before GenFfsFile
		// runs.
		FileUtility.recursiveDelete (new File(efiDriverDirInTempDir, IEGD_DXE));
		
		// An empty iegd.dpx is created before the tool runs; createNewFile leaves an existing file
		// unchanged.
		File dpx = new File(efiDriverDirInTempDir, IEGD_DPX);
		dpx.createNewFile();
		this.compile(efiDriverDirInTempDir, callDXE);
		
		// Single-level mkdir is enough because setUpTemp already created Compiled_EFI.
		File finalCombinedFFSDir = new File(compiledEfiDir, filterTag);
		finalCombinedFFSDir.mkdir();
		
		// The GUID-named output is stored under the plain name IEGD_DXE in the per-driver folder.
		FileUtility.recursiveCopyToDir(new File (efiDriverDirInTempDir, EXTENDED_IEGD_DXE), finalCombinedFFSDir);
		File extendedName = new File (finalCombinedFFSDir, EXTENDED_IEGD_DXE); 
		extendedName.renameTo(new File (finalCombinedFFSDir, IEGD_DXE));
		FileUtility.recursiveDelete(extendedName);
		
		FileUtility.recursiveCopyToDir(new File (efiDriverDirInTempDir, IEGD_EFI), finalCombinedFFSDir);
		FileUtility.recursiveCopyToDir(new File (efiDriverDirInTempDir, IEGD_PE32), finalCombinedFFSDir);
		FileUtility.recursiveCopyToDir(new File (efiDriverDirInTempDir, LIBEFIPARSER_DLL), finalCombinedFFSDir);
		FileUtility.recursiveCopyToDir(new File (efiDriverDirInTempDir, IEGD_UI), finalCombinedFFSDir);
		FileUtility.recursiveCopyToDir(new File (efiDriverDirInTempDir, "efi_config.txt"), finalCombinedFFSDir);
		
		//clean up from finish
		FileUtility.recursiveDelete(efiDriverDirInTempDir);
		
	    // Puts the finished set back into the Driver folder so the final zip contains it.
	    FileUtility.recursiveCopyToDir (finalCombinedFFSDir, tempEfiDriverDir, monitor, true);
		
		// These three files are kept only in the Driver copy; removing them here keeps them out of
		// the driver directory.
		FileUtility.recursiveDelete (new File(finalCombinedFFSDir, LIBEFIPARSER_DLL));
		FileUtility.recursiveDelete (new File(finalCombinedFFSDir, IEGD_PE32));
		FileUtility.recursiveDelete (new File(finalCombinedFFSDir, IEGD_UI));
	}

	/**
	 * Runs the command with the inherited environment and outputDirectory as working directory. It
	 * returns only after the process exits with code 0.
	 */
	protected void compile(File outputDirectory, String[] callCompile)
			throws IOException, InterruptedException, GenerationException {
		final Process p = rt.exec(callCompile, null, outputDirectory);
        
        // Both output streams are drained on their own threads, so the child process cannot block
        // on a full pipe buffer.
        CompileOutStream errorStream =
            new CompileOutStream(p.getErrorStream(), "ERROR");

        CompileOutStream outStream =
            new CompileOutStream(p.getInputStream(), "OUTPUT");
        // Logs only the first three arguments.
        System.out.println("EXECUTING: "+callCompile[0] + " "+ callCompile[1] + " " + callCompile[2]);
        
        errorStream.start();
        outStream.start();

        int rc = -1;
		try {
			rc = p.waitFor();
		} catch (InterruptedException e) {
			// An interrupt while waiting is reported with an EFI-specific message.
			throw new InterruptedException("EFI not built...interrupted");
		}
        // Any nonzero exit code becomes a GenerationException.
        if (rc != 0) {
        	// The message carries the last stdout line, or the last stderr line when the tool
        	// wrote nothing to stdout.
        	if (outStream.getLastLine() != null) 
        		throw new GenerationException("EFI not built...interrupted: : " + outStream.getLastLine());
        	throw new GenerationException("EFI not built...interrupted: "+ errorStream.getLastLine());
        }
		System.out.println("Exit value: " + rc);

	}

	// picks the converter and driver file variants by splash screen size, in 50 KB steps
	protected String cfgConverterFile() {
		// Sets the five static file names and rebuilds zipFileList, then returns the converter
		// name.
		Integer splashScreenSize = splashScreenSize();
		String cfgConverterFileName = null;

		// Zero is handled separately because the calculation below would give k = 0, which would
		// fall to the default and select the 500 set.
		if (splashScreenSize.intValue() == 0) {
			cfgConverterFileName = "cfg_converter50.exe";
			LIBEFIPARSER_DLL = "libefiparser50.dll";
			IEGD_EFI = "iegd50.efi";
			IEGD_DXE = "iegd50.dxe";
			IEGD_PE32 = "iegd50.pe32";
			zipFileList = new ArrayList<String>();
			zipFileList.add(cfgConverterFileName);
			zipFileList.add(LIBEFIPARSER_DLL);
			zipFileList.add(IEGD_EFI);
			zipFileList.add(IEGD_DXE);
			zipFileList.add(IEGD_PE32);
		} else {
			int k = 0;
			// k is the size divided by 50, rounded up. For example, 120 KB gives 120 / 50 + 1 = 3,
			// and exactly 100 KB gives 2.
			if (splashScreenSize.intValue() % 50 > 0) {
				k = (splashScreenSize.intValue() / 50) + 1;
			} else if (splashScreenSize.intValue() % 50 == 0) {
				k = splashScreenSize.intValue() / 50;
			}
			switch (k) {
			case 1:
				cfgConverterFileName = "cfg_converter50.exe";
				LIBEFIPARSER_DLL = "libefiparser50.dll";
				IEGD_EFI = "iegd50.efi";
				IEGD_DXE = "iegd50.dxe";
				IEGD_PE32 = "iegd50.pe32";
				zipFileList = new ArrayList<String>();
				zipFileList.add(cfgConverterFileName);
				zipFileList.add(LIBEFIPARSER_DLL);
				zipFileList.add(IEGD_EFI);
				zipFileList.add(IEGD_DXE);
				zipFileList.add(IEGD_PE32);
				break;
			case 2:
				cfgConverterFileName = "cfg_converter100.exe";
				LIBEFIPARSER_DLL = "libefiparser100.dll";
				IEGD_EFI = "iegd100.efi";
				IEGD_DXE = "iegd100.dxe";
				IEGD_PE32 = "iegd100.pe32";
				zipFileList = new ArrayList<String>();
				zipFileList.add(cfgConverterFileName);
				zipFileList.add(LIBEFIPARSER_DLL);
				zipFileList.add(IEGD_EFI);
				zipFileList.add(IEGD_DXE);
				zipFileList.add(IEGD_PE32);
				break;
			case 3:
				cfgConverterFileName = "cfg_converter150.exe";
				LIBEFIPARSER_DLL = "libefiparser150.dll";
				IEGD_EFI = "iegd150.efi";
				IEGD_DXE = "iegd150.dxe";
				IEGD_PE32 = "iegd150.pe32";
				zipFileList = new ArrayList<String>();
				zipFileList.add(cfgConverterFileName);
				zipFileList.add(LIBEFIPARSER_DLL);
				zipFileList.add(IEGD_EFI);
				zipFileList.add(IEGD_DXE);
				zipFileList.add(IEGD_PE32);
				break;
			case 4:
				cfgConverterFileName = "cfg_converter200.exe";
				LIBEFIPARSER_DLL = "libefiparser200.dll";
				IEGD_EFI = "iegd200.efi";
				IEGD_DXE = "iegd200.dxe";
				IEGD_PE32 = "iegd200.pe32";
				zipFileList = new ArrayList<String>();
				zipFileList.add(cfgConverterFileName);
				zipFileList.add(LIBEFIPARSER_DLL);
				zipFileList.add(IEGD_EFI);
				zipFileList.add(IEGD_DXE);
				zipFileList.add(IEGD_PE32);
				break;
			case 5:
				cfgConverterFileName = "cfg_converter250.exe";
				LIBEFIPARSER_DLL = "libefiparser250.dll";
				IEGD_EFI = "iegd250.efi";
				IEGD_DXE = "iegd250.dxe";
				IEGD_PE32 = "iegd250.pe32";
				zipFileList = new ArrayList<String>();
				zipFileList.add(cfgConverterFileName);
				zipFileList.add(LIBEFIPARSER_DLL);
				zipFileList.add(IEGD_EFI);
				zipFileList.add(IEGD_DXE);
				zipFileList.add(IEGD_PE32);
				break;
			case 6:
				cfgConverterFileName = "cfg_converter300.exe";
				LIBEFIPARSER_DLL = "libefiparser300.dll";
				IEGD_EFI = "iegd300.efi";
				IEGD_DXE = "iegd300.dxe";
				IEGD_PE32 = "iegd300.pe32";
				zipFileList = new ArrayList<String>();
				zipFileList.add(cfgConverterFileName);
				zipFileList.add(LIBEFIPARSER_DLL);
				zipFileList.add(IEGD_EFI);
				zipFileList.add(IEGD_DXE);
				zipFileList.add(IEGD_PE32);
				break;
			// k of 7 or 8 (301 to 400 KB) both select the 400 set, because there is no 350 set.
			case 7:
			case 8:
				cfgConverterFileName = "cfg_converter400.exe";
				LIBEFIPARSER_DLL = "libefiparser400.dll";
				IEGD_EFI = "iegd400.efi";
				IEGD_DXE = "iegd400.dxe";
				IEGD_PE32 = "iegd400.pe32";
				zipFileList = new ArrayList<String>();
				zipFileList.add(cfgConverterFileName);
				zipFileList.add(LIBEFIPARSER_DLL);
				zipFileList.add(IEGD_EFI);
				zipFileList.add(IEGD_DXE);
				zipFileList.add(IEGD_PE32);
				break;
			// Any k of 9 or more (above 400 KB) selects the 500 set.
			default:
				cfgConverterFileName = "cfg_converter500.exe";
				LIBEFIPARSER_DLL = "libefiparser500.dll";
				IEGD_EFI = "iegd500.efi";
				IEGD_DXE = "iegd500.dxe";
				IEGD_PE32 = "iegd500.pe32";
				zipFileList = new ArrayList<String>();
				zipFileList.add(cfgConverterFileName);
				zipFileList.add(LIBEFIPARSER_DLL);
				zipFileList.add(IEGD_EFI);
				zipFileList.add(IEGD_DXE);
				zipFileList.add(IEGD_PE32);
				break;
			}
		}
		return cfgConverterFileName;

	}

	/**
	 * Returns the splash image size in KB, rounded up. For example, 1500 bytes gives 2. A missing
	 * selection or an extension other than bmp or png gives 0.
	 */
	protected int splashScreenSize() {
		int tempImageSize = 0;
		int splashSize = 0;

		// The ss_browse selection holds the path of the splash image file.
		String imagePath = pkg.getSingleSelectionValueByITK("ss_browse");
		if (imagePath == null)
			return 0;
		File imageFile = new File(imagePath);

		// Only all-lowercase or all-uppercase extensions match, so a name ending in .Bmp gives a
		// size of 0.
		if (imageFile.getName().endsWith(".bmp")
				|| imageFile.getName().endsWith(".BMP")) {
			// readBitMap fills the static BitMap.bitMapSize field, so it must run before the field
			// is read.
			BitMap.readBitMap(imageFile.getAbsolutePath());
			tempImageSize = BitMap.bitMapSize;

			splashSize = tempImageSize;
		}

		else if (imageFile.getName().endsWith(".png")
				|| imageFile.getName().endsWith(".PNG")) {
			Image.readImageWidthHeight(imageFile.getAbsolutePath());
			// file size is used as the estimate for png images
			tempImageSize = (int) imageFile.length();

			splashSize = tempImageSize;
		}

		// For example, 1024 bytes gives 1 and 1025 bytes gives 2.
		splashSize = (splashSize + 1023) / 1024; // convert to kbytes
		System.out.println("splashSize::" + splashSize);
		return splashSize;
	}
		
}
