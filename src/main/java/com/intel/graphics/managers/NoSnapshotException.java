/*
 * A checked exception that carries a message and an optional cause, so every caller must catch or
 * declare it.
 */
package com.intel.graphics.managers;

public class NoSnapshotException extends Exception {

	private static final long serialVersionUID = 3688504411387148336L;

	public NoSnapshotException(String message) {
		super(message);
	}

	public NoSnapshotException(String message, Throwable cause) {
		super(message, cause);
	}
	
}
