/*
 * Runs generation without a UI. It parses the arguments and prints usage when --help is given. It
 * prints an error and the usage text when the package file is unset or absent on disk, or when no
 * output directory is set. Otherwise it passes both to InvokeGeneration.
 */
package com.intel.graphics.ced;

import com.intel.graphics.actions.InvokeGeneration;
import com.intel.wizards.logger.WizardLogger;

import java.io.File;

import org.eclipse.core.runtime.IPlatformRunnable;
import org.eclipse.core.runtime.IStatus;

/**
 * This class controls all aspects of the application's execution
 */
public class GenerationApplication implements IPlatformRunnable {

    public Object run(Object args) throws Exception {

		CmdLineArgs.getInstance().setCmdLineArgs((String[]) args);

		String helpMsg = CmdLineArgs.getInstance().getHelpMessage();
		File pkgFile = CmdLineArgs.getInstance().getPkgFile();

		File outputDir = CmdLineArgs.getInstance().getOutputDir();

		if (helpMsg != null) {
			System.out.println(helpMsg);
		}
		else if ((pkgFile == null) || (!pkgFile.exists()) || (outputDir == null)) {
			System.out.println("Parameters entered are incorrect.");
			System.out.println(CmdLineArgs.getInstance().getErrorMessage());
		}
		else {

			InvokeGeneration invokeGeneration = new InvokeGeneration(pkgFile,
					outputDir);

			try {
				invokeGeneration.generate();
			} catch (Exception e) {
				WizardLogger.writeLogMessage(IStatus.INFO, e);
				throw e;
			}

		}

		return EXIT_OK;
	}
}
