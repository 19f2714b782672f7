package com.intel.wizards.dom;

/**
 * Thrown when a key object cannot be set from a text string or its definition cannot be read.
 */
public class KeyParsingException extends Exception {

	private static final long serialVersionUID = 5602119383465170244L;

	/**
	 * Creates the exception without a message.
	 */
	public KeyParsingException() {
		super();
	}

	/**
	 * Creates the exception with a message.
	 * 
	 * @param message The detail message
	 */
	public KeyParsingException(String message) {
		super(message);
	}

	/**
	 * Creates the exception with a message and a cause.
	 * 
	 * @param message The detail message
	 * @param cause The cause
	 */
	public KeyParsingException(String message, Throwable cause) {
		// ControlManager wraps read and parse failures this way, keeping the original cause.
		super(message, cause);
	}
}
