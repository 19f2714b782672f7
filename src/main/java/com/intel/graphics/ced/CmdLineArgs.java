/*
 * Parses launcher arguments into one shared, lazily created instance that the workbench and the
 * headless generation entry points both read. setCmdLineArgs must run before the getters return
 * anything but their defaults. Options only ever switch values on, so a second call adds to the
 * earlier state rather than replacing it. The VBIOS and B0 flags are static and are read without
 * the instance.
 */
package com.intel.graphics.ced;

import java.io.File;

/**
 * This class processes the command line input.
 */
public class CmdLineArgs {
	public static String PACKAGE_FILE = "-pkgFile";

	public static String OUTPUT_DIR = "-outputDir";
	
	public static String SHOW_FILES = "-showFiles";
	
	public static String DEBUG = "-cedDebug";
	
	public static String HELP_MSG = "--help";
	
	public static String TC_B0 = "-Atom_E6xx-B0";

	public static String VBIOS_64 = "-64VBIOS";
	
	private boolean showFiles;

	private static boolean VBIOS64;
	
	private boolean debug;

	private static boolean tcB0;
	
	private File outputDir;

	private File pkgFile;

	private String helpMessage;
	
	private static CmdLineArgs instance = null;

	/**
	 * Constructor for CmdLineArgs
	 */
	private CmdLineArgs() {
		super();
	}

	/**
	 * Creates the instance on the first call; every later call returns that same object.
	 */
	public static CmdLineArgs getInstance() {
		if (instance == null)
			instance = new CmdLineArgs();
		return instance;
	}
	
	public boolean isShowFiles()
	{
		return showFiles;
	}
	
	public static boolean isVBIOS64()
	{
		return VBIOS64;
	}
	
	public static boolean isTCB0()
	{
		return tcB0;
	}	
	
	public boolean isDebug()
	{
		return debug;
	}
	
	/**
	 * Sets the options given on the command line.
	 * 
	 * @param args the command line arguments
	 */
	public void setCmdLineArgs(String[] args) {
		// Each argument is tested against every option, and the value after -pkgFile or -outputDir
		// is not skipped. For example, '-outputDir -showFiles' sets the directory to '-showFiles'
		// and also turns showFiles on.
		for (int i = 0; i < args.length; i++) {
			String arg = args[i];
			if (arg.equals(PACKAGE_FILE) && (i + 1 < args.length)) {
				// The name is appended to PACKAGE_PATH by plain concatenation, so '-pkgFile a.xml'
				// gives PACKAGE_PATH + 'a.xml'. An option that is the last argument has no value
				// and is ignored.
				pkgFile = new File(ICedDataIds.PACKAGE_PATH+args[i + 1]);
			}

			if (arg.equals(OUTPUT_DIR) && (i + 1 < args.length)) {
				outputDir = new File(args[i + 1]);
			}

			if (arg.equals(SHOW_FILES)) {
				showFiles = true;
			}
			if (arg.equals(DEBUG)) {
				debug = true;
			}
			
			if (arg.equals(HELP_MSG)) {
				helpMessage = getErrorMessage();
			}
			if (arg.equals(TC_B0)) {
				tcB0 = true;
			}			
			if (arg.equals(VBIOS_64)) {
				VBIOS64 = true;
			}			
		}
	}

	public File getOutputDir() {
		return outputDir;
	}

	public File getPkgFile() {
		return pkgFile;
	}
	
	public String getHelpMessage() {
		return helpMessage;
	}
	/**
	 * This method tells the user what to enter for the input values
	 */
	public String getErrorMessage() {
		String errorMessage = "\nGenerationApplication\n\nusage: com.intel.graphics.generate [-showFiles] -pkgFile fileName -outputDir path\n\n"
				+ "showFiles:\tshow configuration files used by UBS (makefile.pd, config.h, user_config.c)\n"
				+ "pkgFile path:\tpackage file name\n"
				+ "outputDir path:\tpath to destination directory";
		return errorMessage;
	}

}
