package com.intel.wizards.managers;

import java.io.File;

/**
 * The data a wizard loads and saves: a file and the snapshot read from or written to it.
 */
public interface ISnapshotManager {

	/**
	 * @return true if data is held in memory
	 */
	boolean snapshotExists();

	/**
	 * Sets the file the data is written to.
	 * 
	 * @param dataFile The file
	 */
	void setDataFile(File dataFile);

	/**
	 * @return The file the data is written to
	 */
	File getDataFile();

	/**
	 * Writes the data to the data file.
	 */
	void writeXml();
}
