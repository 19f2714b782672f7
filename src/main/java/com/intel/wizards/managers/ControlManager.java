package com.intel.wizards.managers;

import com.intel.wizards.dom.KeyParsingException;
import com.intel.wizards.xml.Control;
import com.intel.wizards.xml.Controls;

import java.io.File;
import java.io.FileReader;
import java.util.Hashtable;

import org.exolab.castor.xml.Unmarshaller;

/**
 * Reads the control definitions from the controls file (controls.xml) with Castor and hands them
 * out by item type key.
 */
public class ControlManager implements IControlManager {

	/** The controls file */
	private File controlsFile;

	/** The controls by item type key; null until the file has been read */
	private Hashtable<String, Control> controls;

	/**
	 * Creates a manager for a controls file. The file is read on the first look-up.
	 * 
	 * @param controlsFile The controls file
	 */
	public ControlManager(File controlsFile) {
		this.controlsFile = controlsFile;
	}

	/**
	 * Returns the control definition stored under an item type key. Repeated calls return the
	 * same object.
	 * 
	 * @param itemTypeKey The item type key of the control
	 * @return The control definition
	 * @throws KeyParsingException if the file cannot be read or holds no such key
	 */
	public Control getControlObject(String itemTypeKey) throws KeyParsingException {
		// The file is read once, on first use. A failed read leaves controls null, so the next
		// call tries again.
		if (controls == null) {
			loadControls();
		}
		Control control = controls.get(itemTypeKey);
		// An unknown key is an error; this never returns null.
		if (control == null) {
			throw new KeyParsingException("No control for key " + itemTypeKey + " in " + controlsFile);
		}
		return control;
	}

	/**
	 * Reads all controls of the file into the table.
	 */
	private void loadControls() throws KeyParsingException {
		// The table is filled locally and assigned only after a full read, so a failure never
		// leaves a partial table.
		Hashtable<String, Control> table = new Hashtable<String, Control>();
		try {
			FileReader reader = new FileReader(controlsFile);
			try {
				Controls root = (Controls) Unmarshaller.unmarshal(Controls.class, reader);
				for (Control control : root.getControl()) {
					// For a repeated key, the later control replaces the earlier one.
					table.put(control.getItem_type_key(), control);
				}
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			// Any failure, including a missing file or a Castor error, becomes a
			// KeyParsingException with the cause kept.
			throw new KeyParsingException("Cannot read " + controlsFile, e);
		}
		controls = table;
	}
}
