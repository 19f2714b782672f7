package com.intel.graphics.tests;

import java.util.concurrent.Callable;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Helpers for tests that run on the worker thread and act on the user interface thread.
 */
public class UI {

	/**
	 * Waits until the workbench window is open.
	 */
	public static void waitForWindow() {
		// This waits at most 600 times 200 ms, 120 s in all.
		for (int i = 0; i < 600; i++) {
			// isWorkbenchRunning is checked first because PlatformUI.getWorkbench throws before
			// the workbench exists.
			if (PlatformUI.isWorkbenchRunning() && call(new Callable<IWorkbenchWindow>() {
				public IWorkbenchWindow call() {
					return PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				}
			}) != null)
				return;
			sleep(200);
		}
		throw new IllegalStateException("the workbench window did not open");
	}

	/**
	 * Runs the callable on the user interface thread and returns its result; its exception fails
	 * the calling test.
	 */
	public static <T> T call(final Callable<T> callable) {
		// out[0] holds the result and out[1] the throwable; an array lets the runnable write both.
		final Object[] out = new Object[2];
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				try {
					out[0] = callable.call();
				} catch (Throwable e) {
					out[1] = e;
				}
			}
		});
		// The original error stays reachable as the cause of the AssertionError.
		if (out[1] != null)
			throw new AssertionError(out[1]);
		@SuppressWarnings("unchecked")
		T t = (T) out[0];
		return t;
	}

	/**
	 * Lets the user interface thread work for the given time.
	 */
	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Answers the next dialog that a process opens (0: this one) as the user would, with a click
	 * on its button row at the given share of its width (in a No/Yes dialog 0.75 is Yes); call it
	 * before the action that opens the dialog.
	 */
	public static Thread answer(final long pid, final double x) {
		// 0 stands for this process.
		final long of = pid == 0 ? ProcessHandle.current().pid() : pid;
		// For this process, the windows already visible are recorded so that only a new one is
		// clicked. For another pid, every visible window counts as new.
		final String before = pid == 0 ? xdotool("search", "--onlyvisible", "--pid", "" + of) : "";
		Thread t = new Thread("answer") {
			public void run() {
				// This polls up to 200 times 100 ms, about 20 s, and ends without a click when no
				// new window appears.
				for (int i = 0; i < 200; i++, UI.sleep(100)) {
					for (String w : xdotool("search", "--onlyvisible", "--pid", "" + of).split("\\s+")) {
						// before is the raw id list, so this is a substring test.
						if (!w.isEmpty() && !before.contains(w)) {
							// The dialog gets a second to lay out before its size is read.
							UI.sleep(1000);
							String geometry = xdotool("getwindowgeometry", "--shell", w);
							// The --shell output has lines WIDTH=n and HEIGHT=n; (?s) lets the
							// pattern span the lines.
							int width = Integer.parseInt(geometry.replaceAll("(?s).*WIDTH=(\\d+).*", "$1"));
							int height = Integer.parseInt(geometry.replaceAll("(?s).*HEIGHT=(\\d+).*", "$1"));
							// The click lands 20 pixels above the bottom, in the button row: a 400
							// wide window with 0.75 is clicked at x 300.
							xdotool("mousemove", "--window", w, "" + (int) (width * x), "" + (height - 20), "click", "1");
							return;
						}
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
		return t;
	}

	static String xdotool(String... args) {
		try {
			String[] cmd = new String[args.length + 1];
			cmd[0] = "xdotool";
			System.arraycopy(args, 0, cmd, 1, args.length);
			Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
			// All the output is read before waitFor, so a full pipe cannot block xdotool.
			String out = new String(p.getInputStream().readAllBytes());
			p.waitFor();
			return out;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
