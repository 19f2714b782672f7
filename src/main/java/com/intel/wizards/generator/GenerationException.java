package com.intel.wizards.generator;

/**
 * Thrown when a generator or builder cannot produce its output.
 */
public class GenerationException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message What went wrong.
	 */
	public GenerationException(String message) {
		// LineGenerator logs this instead of throwing it when a value is null.
		super(message);
	}
}
