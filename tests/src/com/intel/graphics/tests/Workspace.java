package com.intel.graphics.tests;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import com.intel.graphics.ced.ICedDataIds;

/**
 * Files in the program's workspace for the tests.
 */
public class Workspace {

	/**
	 * Writes a file into a workspace folder.
	 */
	public static File file(String folder, String name, String content) {
		// Plain concatenation, so ROOT_PATH or folder must supply the separator between them.
		File f = new File(ICedDataIds.ROOT_PATH + folder, name);
		try {
			// Replaces any existing file; a missing folder fails here instead.
			Files.write(f.toPath(), content.getBytes());
		} catch (IOException e) {
			// Makes I/O errors fail the test.
			throw new AssertionError(e);
		}
		return f;
	}

	/**
	 * Reads a file as text.
	 */
	public static String read(File f) {
		try {
			return new String(Files.readAllBytes(f.toPath()));
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}
}
