package com.intel.wizards.dom;

/**
 * Thrown when no entry exists for a requested key.
 */
public class KeyNotFoundException extends Exception {

	/**
	 * A fixed value keeps serialized instances readable while the class is unchanged.
	 */
	private static final long serialVersionUID = -4710938371120387127L;

	/**
	 * Creates the exception without a message.
	 */
	public KeyNotFoundException() {
		super();
	}

	/**
	 * Creates the exception with a message.
	 * 
	 * @param message The detail message
	 */
	public KeyNotFoundException(String message) {
		super(message);
	}

	/**
	 * Creates the exception with a message and a cause.
	 * 
	 * @param message The detail message
	 * @param cause The cause
	 */
	public KeyNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}
}
