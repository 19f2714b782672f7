/*
 * Builds the EPOG driver output by unpacking a size-matched converter, library and header from the
 * driver archive into a timestamped scratch folder, then running the converter once per selected
 * configuration. startGeneration calls setUpTemp, which sets compiledEpogDir and
 * tempEpogDriverDir. It then calls createFilesandExecutable for each Driver subfolder whose name
 * matches an item type key on the EPOG page, and each call runs the converter through compile and
 * moves the config and library into Compiled_EPOG. The converter and library names live in static
 * fields that epogFileSelection sets from the splash image size and createFilesandExecutable
 * resets, so that selection must run before each command is built.
 */
package com.intel.graphics.generator;

import com.intel.graphics.generator.files.EPOGConfigGenerator;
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

public class EPOGBuilder extends CedInstallBuilder {

	private static final String CMD_EXE = "cmd.exe";
	private final static String EPOG_CONFIG_TXT = "epog_config.txt";
	/**
	 * LIBEPOG_A and EPOG_CONVERTER_EXE are static but not final, and both epogFileSelection and
	 * createFilesandExecutable reassign them, so the current names are shared by every EPOGBuilder
	 * instance and change between calls.
	 */
	private static String LIBEPOG_A = "libepog.a";
	private static String EPOG_CONVERTER_EXE = "epog_converter.exe";
	private static String EPOG_H = "epog.h";
	/**
	 * Set by setUpTemp to Compiled_EPOG inside the scratch folder; it gathers one subfolder of
	 * results per configuration until startGeneration copies it into the driver dir.
	 */
	private File compiledEpogDir;
	/**
	 * The Driver folder inside the unpacked archive; its children are the per-configuration work
	 * folders.
	 */
	private File tempEpogDriverDir;
	/**
	 * Names to extract from the archive, rebuilt by each epogFileSelection call; setUpTemp appends
	 * the header name.
	 */
	private ArrayList<String> tarFileList;
	private Runtime rt;


	public EPOGBuilder(File outputDirectory, CedSnapshot snapshot) {
		super(outputDirectory, snapshot, IDriverIDs.EPOG_DRIVERS_PATH);
		rt = Runtime.getRuntime();
	}

	/**
	 * Generates EPOG
	 */
	@Override
	public void startGeneration() throws MarshalException, ValidationException, IOException, GenerationException, InterruptedException, GenerationCancelledException {

		// Delegates with a NullProgressMonitor so the progress and cancel calls further down
		// always have a monitor.
		startGeneration(new NullProgressMonitor());

	}



	public void startGeneration(IProgressMonitor monitor) throws GenerationException, IOException, MarshalException, ValidationException, InterruptedException, GenerationCancelledException {
		SubProgressMonitor subMonitor = new SubProgressMonitor(monitor, 100);
		subMonitor.beginTask("Generating EPOG", 100);

		// A millisecond timestamp under SYSTEMROOT\TEMP\EMGD gives each run its own scratch
		// folder, which is deleted at the end.
		File outputDir = new File(System.getenv("SYSTEMROOT") + File.separator + "TEMP" + File.separator + "EMGD" + File.separator + Long
				.toString(Calendar.getInstance().getTimeInMillis()));

		ArrayList<File> tempFileList = setUpTemp(outputDir, subMonitor);

		// With no EPOG page selections the method returns here, so no driver directory is created
		// and nothing is copied or packed.
		Selection[] epogSelection = pkg.getSelectionEntryByPage("EPOGPage");
		if (epogSelection == null) {
			return;
		}

		
		
		// Each selection's item type key is compared with every Driver subfolder name, and only
		// exact, case-sensitive matches are built; a folder named by two selections is built
		// twice.
		for (int i = 0; i < epogSelection.length; i++) {
			for (File mainDir : tempFileList) {
				String itkConfigName = epogSelection[i].getItem_type_key();
				if (mainDir.getName().equals(itkConfigName)) {
					createFilesandExecutable(mainDir, mainDir.getName(), subMonitor);
				}
			}

		}
		
		// Results are copied into the driver dir before Compiled_EPOG is removed, and
		// tarFileFromTempDir runs before the scratch folder holding the unpacked archive is
		// deleted.
		File epogDir =this.createDriverDir();
		FileUtility.recursiveCopyToDir(compiledEpogDir, epogDir, subMonitor, true);
		FileUtility.recursiveDelete(compiledEpogDir);
		tarFileFromTempDir(outputDir, epogDir.toString());
		FileUtility.recursiveDelete(outputDir);

		subMonitor.done();
	}

	protected ArrayList<File> setUpTemp(File outputDir, IProgressMonitor monitor) throws GenerationException, IOException, GenerationCancelledException {
		// Generate temp directory to store the TGZ untar files
		outputDir.mkdirs();

		// mkdirs also returns false for a folder that already exists, so success is judged by
		// checking the folder itself.
		if (!(outputDir.exists() && outputDir.isDirectory())) {
			throw new GenerationException("Output directory " + outputDir.getPath() + " was not created");
		}

		// Chooses the converter and library for the current splash size and rebuilds tarFileList,
		// so the name list passed to untarFile holds those two names plus epog.h.
		epogFileSelection();
		
		if(tarFileList!=null)
		tarFileList.add(EPOG_H);

		FileUtility.untarFile(getDriverArchiveFile(), outputDir, monitor,tarFileList);
		// An empty scratch folder after untarring is treated as failure.
		if (outputDir.list().length == 0) {
			throw new GenerationException("EPOG did not unzip in " + outputDir.getPath());
		}

		// Takes the first name File.list returns; that order is unspecified, so this relies on the
		// archive unpacking into a single top-level folder.
		File epogDir = new File(outputDir, outputDir.list()[0]);
		epogDir.mkdirs();

		if (!(epogDir.exists() && epogDir.isDirectory())) {
			throw new GenerationException("EPOG directory " + epogDir.getPath() + " was not created");
		}

		tempEpogDriverDir = new File(epogDir, "Driver");
		
		if (!(tempEpogDriverDir.exists() && tempEpogDriverDir.isDirectory())){
			throw new GenerationException("Could not find Driver directory " + tempEpogDriverDir.getPath());
		}
		
		// Every entry of Driver is returned, plain files included; startGeneration acts only on
		// those whose name equals a selected item type key.
		ArrayList<File> tempEpogFileList = new ArrayList<File>(Arrays.asList(tempEpogDriverDir.listFiles()));

		compiledEpogDir = new File(outputDir, "Compiled_EPOG");
		compiledEpogDir.mkdirs();

		if (!(compiledEpogDir.exists() && compiledEpogDir.isDirectory())) {
			throw new GenerationException("Could not create temp EPOG directory " + compiledEpogDir.getPath());
		}
		return tempEpogFileList;
	}


	/**
	 * Builds one configuration in workDir: EPOGConfigGenerator is run against workDir, and the
	 * converter runs as cmd.exe /C converter config library. The config and the renamed library
	 * are then copied to Compiled_EPOG/mainDirName, and the config is deleted from workDir.
	 */
	protected void createFilesandExecutable(File workDir, String mainDirName, IProgressMonitor monitor) throws IOException, GenerationException, MarshalException, ValidationException, InterruptedException, GenerationCancelledException {

		// The task is begun and fully worked at once, so progress jumps rather than tracking the
		// converter run.
		monitor.beginTask("creating the binary", 10);
		monitor.worked(10);
		EPOGConfigGenerator configGen = new EPOGConfigGenerator(workDir,pkg);
		configGen.startGeneration(monitor);
		// Must run before the command is built, because an earlier call of this method reset the
		// static names to epog_converter.exe and libepog.a; this restores the size-specific names.
		epogFileSelection();
		String[] consoleToolCommand;


		consoleToolCommand = new String[5];
		consoleToolCommand[0] = CMD_EXE;
		consoleToolCommand[1] = "/C";
		consoleToolCommand[2] = EPOG_CONVERTER_EXE;
		consoleToolCommand[3] = EPOG_CONFIG_TXT;
		consoleToolCommand[4] = LIBEPOG_A;



		compile(workDir, consoleToolCommand, monitor);

		// The config generator runs a second time, now without the monitor, after the converter
		// has finished.
		configGen.startGeneration();



		monitor.beginTask("compiling EPOG", 10);
		monitor.worked(10);

		File outputDir = new File(compiledEpogDir,mainDirName);
		outputDir.mkdir();

		// rename the size-specific EPOG binaries to their default names
		File renamedEpogConvFile = new File(workDir, "epog".concat("_converter.exe"));
		// Renaming gives the results their default names, e.g. libepog150.a becomes libepog.a, so
		// the copied library has one name whatever size was chosen.
		File epogConverter = new File(workDir, EPOG_CONVERTER_EXE);
		epogConverter.renameTo(renamedEpogConvFile);
		File renamedEpogLib = new File(workDir, "libepog".concat(".a"));
		File epogLib = new File(workDir, LIBEPOG_A);
		epogLib.renameTo(renamedEpogLib);
		// The static names now point at the renamed files, which the copy below uses; they keep
		// these values until epogFileSelection runs again.
		EPOG_CONVERTER_EXE = "epog".concat("_converter.exe");
		LIBEPOG_A = "libepog".concat(".a");


		FileUtility.recursiveCopyToDir(new File(workDir, EPOG_CONFIG_TXT), outputDir);
		FileUtility.recursiveCopyToDir(new File(workDir, LIBEPOG_A), outputDir);

		// Only the config is removed; the renamed converter and library stay in workDir inside the
		// scratch folder.
		FileUtility.recursiveDelete(new File(workDir, EPOG_CONFIG_TXT));

	}

	/**
	 * Starts the command in workDir unless the monitor is cancelled and reads stdout and stderr on
	 * CompileOutStream threads while waiting. A nonzero exit becomes a GenerationException
	 * carrying the last output line, or the last error line when there was no output.
	 */
	protected void compile(File workDir, String[] command, IProgressMonitor monitor) throws IOException, InterruptedException, GenerationException, GenerationCancelledException {

		CompileOutStream oerror = null;
		CompileOutStream oinput = null;
		int exitVal = 0;
		Process process;


		// Cancellation is checked once, before the process starts; a cancel during the run is not
		// seen here.
		if (!monitor.isCanceled()) {

			process = rt.exec(command, null, workDir);
			oerror = new CompileOutStream(process.getErrorStream(), "ERROR");
			oinput = new CompileOutStream(process.getInputStream(), "OUTPUT");
			// Only the first three command elements are logged, so the config and library
			// arguments are not shown.
			System.out.println("EXECUTING: " + command[0] + " " + command[1] + " " + command[2]);
			oerror.start();
			oinput.start();

		} else{
			throw new GenerationCancelledException();
		}
		try {
			exitVal = process.waitFor();
		} catch (InterruptedException ie) {
			// The interrupt is rethrown with an EPOG message; the caught exception is not chained.
			throw new InterruptedException("EPOG not built...interrupted");
		}
		
		if (exitVal != 0) {
			if (oinput.getLastLine() == null) {
				throw new GenerationException("EPOG not built...interrupted: " + oerror.getLastLine());
			} else {

				throw new GenerationException("EPOG not built...interrupted: : " + oinput.getLastLine());
			}

		}
		System.out.println("Exit value: " + exitVal);

	}


	/**
	 * Returns the splash image size in whole KB, rounded up. It returns 0 when no image is selected
	 * or the extension is not bmp or png.
	 */
	protected int splashScreenSize() {

		final String ssITK ="ss_browse";
		
		String filePath = pkg.getSingleSelectionValueByITK(ssITK);
		if(filePath == null){
			return 0;
		}
		File ssImage = new File(filePath);
		int imageSize = 0;

		// find out the image size depending on file type.
		if (ssImage.getName().endsWith(".bmp") || ssImage.getName().endsWith(".BMP")) {
			// readBitMap is called for its effect; the size is then read from the static
			// BitMap.bitMapSize.
			BitMap.readBitMap(ssImage.getAbsolutePath());
			imageSize = BitMap.bitMapSize;
		} else if (ssImage.getName().endsWith(".png") || ssImage.getName().endsWith(".PNG")) {
			// For PNG the size is also taken from BitMap.bitMapSize, after
			// Image.readImageWidthHeight.
			Image.readImageWidthHeight(ssImage.getAbsolutePath());
			imageSize = BitMap.bitMapSize;
		}

		// the size in KB so we can find the epog exe bucket size
		int splashSize = (imageSize + 1023) / 1024;
		System.out.println("splashSize::" + splashSize);

		return splashSize;
	}

	// picks the converter and library variant matching the splash size, in 50 KB steps
	protected void epogFileSelection() {

		int size = 0;
		Integer splashSize = splashScreenSize();

		// The size is counted in 50 KB steps, rounded up: 120 KB gives 120/50 + 1 = 3 and picks
		// the 150 variants, while exactly 100 KB gives 2 and the 100 variants.
		if (splashSize != 0) {
			if(splashSize % 50 > 0){
				
				size = splashSize/50 + 1;
			}else if(splashSize % 50 ==0){
				size = splashSize/50;
			}
			


			switch (size) {

			case 1:
				EPOG_CONVERTER_EXE = "epog_converter50.exe";
				LIBEPOG_A = "libepog50.a";
				tarFileList = new ArrayList<String>();
				tarFileList.add(EPOG_CONVERTER_EXE);
				tarFileList.add(LIBEPOG_A);
				break;
			case 2:
				EPOG_CONVERTER_EXE = "epog_converter100.exe";
				LIBEPOG_A = "libepog100.a";
				tarFileList = new ArrayList<String>();
				tarFileList.add(EPOG_CONVERTER_EXE);
				tarFileList.add(LIBEPOG_A);
				break;
			case 3:
				EPOG_CONVERTER_EXE = "epog_converter150.exe";
				LIBEPOG_A = "libepog150.a";
				tarFileList = new ArrayList<String>();
				tarFileList.add(EPOG_CONVERTER_EXE);
				tarFileList.add(LIBEPOG_A);
				break;
			case 4:
				EPOG_CONVERTER_EXE = "epog_converter200.exe";
				LIBEPOG_A = "libepog200.a";
				tarFileList = new ArrayList<String>();
				tarFileList.add(EPOG_CONVERTER_EXE);
				tarFileList.add(LIBEPOG_A);
				break;
			case 5:
				EPOG_CONVERTER_EXE = "epog_converter250.exe";
				LIBEPOG_A = "libepog250.a";
				tarFileList = new ArrayList<String>();
				tarFileList.add(EPOG_CONVERTER_EXE);
				tarFileList.add(LIBEPOG_A);
				break;
			case 6:
				EPOG_CONVERTER_EXE = "epog_converter300.exe";
				LIBEPOG_A = "libepog300.a";
				tarFileList = new ArrayList<String>();
				tarFileList.add(EPOG_CONVERTER_EXE);
				tarFileList.add(LIBEPOG_A);
				break;

			// Steps 7 and 8, 301 to 400 KB, share the 400 variant; there is no 350 variant.
			case 7:
			case 8:
				EPOG_CONVERTER_EXE = "epog_converter400.exe";
				LIBEPOG_A = "libepog400.a";
				tarFileList = new ArrayList<String>();
				tarFileList.add(EPOG_CONVERTER_EXE);
				tarFileList.add(LIBEPOG_A);
				break;
			// Nine or more steps, above 400 KB, use the largest 500 variant.
			default:
				EPOG_CONVERTER_EXE = "epog_converter500.exe";
				LIBEPOG_A = "libepog500.a";
				tarFileList = new ArrayList<String>();
				tarFileList.add(EPOG_CONVERTER_EXE);
				tarFileList.add(LIBEPOG_A);
			}
		} else {
			// No splash image, size 0, uses the smallest 50 variant.
			EPOG_CONVERTER_EXE = "epog_converter50.exe";
			LIBEPOG_A = "libepog50.a";
			tarFileList = new ArrayList<String>();
			tarFileList.add(EPOG_CONVERTER_EXE);
			tarFileList.add(LIBEPOG_A);

		}

	}

}
