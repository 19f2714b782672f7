package com.intel.wizards.generator;

/**
 * Thrown when the user cancels a generation through its progress monitor.
 */
public class GenerationCancelledException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates the exception.
	 */
	public GenerationCancelledException() {
		// Every cancel carries the same message. FileUtility throws this when the monitor reports
		// a cancel.
		super("Generation cancelled");
	}
}
