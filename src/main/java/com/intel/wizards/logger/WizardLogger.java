package com.intel.wizards.logger;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Writes messages to the platform log of the plug-in.
 */
public class WizardLogger {

	/**
	 * Logs an exception.
	 * @param level The severity, an IStatus code (1 info, 2 warning, 4 error).
	 * @param e The exception.
	 */
	public static void writeLogMessage(int level, Exception e) {
		Bundle bundle = FrameworkUtil.getBundle(WizardLogger.class);
		// The status message is e.toString(), the class name plus the message. The exception is
		// attached for its stack trace.
		Platform.getLog(bundle).log(new Status(level, bundle.getSymbolicName(), e.toString(), e));
	}
}
