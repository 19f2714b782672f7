package com.intel.wizards.base;

/**
 * The result of validating a control or a page: a severity (0 OK, 1 INFO, 2 WARNING, 4 ERROR, as in
 * org.eclipse.core.runtime.IStatus) and a message.
 */
public class Status {

	/** The shared OK status; validateControls returns this instance when every control passes. */
	public static final Status STATUS_OK = new Status(0, null, null);

	private int severity;
	private String message;

	/**
	 * @param severity The severity code
	 * @param message The message shown to the user, or null
	 * @param exception The cause; the project always passes null
	 */
	public Status(int severity, String message, Throwable exception) {
		// Only severity and message are stored; the exception argument is dropped and no getter
		// returns it.
		this.severity = severity;
		this.message = message;
	}

	/**
	 * @return The severity code
	 */
	public int getSeverity() {
		return severity;
	}

	/**
	 * @param severity The severity code
	 */
	public void setSeverity(int severity) {
		// Calling this on STATUS_OK changes the one shared instance that every passing validation
		// returns.
		this.severity = severity;
	}

	/**
	 * @return The message, or null
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param message The message, or null
	 */
	public void setMessage(String message) {
		this.message = message;
	}
}
