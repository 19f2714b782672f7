package com.intel.graphics.tests;

import org.eclipse.core.runtime.IPlatformRunnable;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import com.intel.graphics.ced.Application;

/**
 * Runs the JUnit 4 tests inside the real program: it starts the main window through
 * {@link Application}, runs {@link AllTests} on a worker thread once the window is open, prints
 * "N passed, N failed", closes the workbench and ends with 1 when a test failed.
 */
public class TestApplication implements IPlatformRunnable {

	/**
	 * This is written by the tests thread and read by run after the join.
	 */
	private Result result;

	/**
	 * Starts the program with the given arguments and the tests beside it.
	 */
	public Object run(final Object args) throws Exception {
		Thread runner = new Thread("tests") {
			public void run() {
				try {
					UI.waitForWindow();
					result = new JUnitCore().run(AllTests.class);
				} finally {
					// result is null when waiting for the window or JUnit threw; that case counts
					// as one failure with nothing run.
					for (Failure f : result == null ? new java.util.ArrayList<Failure>() : result.getFailures())
						System.out.println("FAILED " + f.getTestHeader() + "\n" + f.getTrace());
					int run = result == null ? 0 : result.getRunCount();
					int failed = result == null ? 1 : result.getFailureCount();
					System.out.println((run - failed) + " passed, " + failed + " failed");
					// Closing the workbench on the user interface thread ends Application.run, so
					// run can go on to report the result.
					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							PlatformUI.getWorkbench().close();
						}
					});
				}
			}
		};
		// A daemon thread cannot keep the JVM alive when a test hangs after the workbench has
		// ended.
		runner.setDaemon(true);
		runner.start();
		new Application().run(args);
		// This waits at most 60 s for the summary to be printed.
		runner.join(60000);
		// EXIT_OK is returned only when every test passed; otherwise the exit code is 1, also when
		// there is no result.
		return result != null && result.wasSuccessful() ? EXIT_OK : Integer.valueOf(1);
	}
}
