/*
 * Drives a one-page wizard that creates or edits a DTD (Detailed Timing Description) snapshot. It
 * is backed by a CEDSnapshotManager for the given file and by controls read from
 * ICedDataIds.CONTROLS_XML. The constructor records the operation mode, keeps the base file name
 * in mode 1, and checks that the loaded snapshot is of DTD type. When Finish is pressed,
 * performFinish validates the name and resolves the target file, then saveSelections, writeXml and
 * refreshView run. saveSelections translates the timings into EMGD form through the page. addPages
 * must run first, because it creates dtdPage, which the other methods read.
 */
package com.intel.graphics.ced.wizard;

import com.intel.graphics.ced.ICedDataIds;
import com.intel.graphics.ced.wizard.pages.DtdPage;
import com.intel.graphics.managers.CEDSnapshotManager;
import com.intel.graphics.xml.ced.types.CedSnapshotTypeType;
import com.intel.wizards.base.AbstractWizardPage;
import com.intel.wizards.dom.KeyNotFoundException;
import com.intel.wizards.logger.WizardLogger;
import com.intel.wizards.managers.ControlManager;
import com.intel.wizards.xml.Item;
import com.intel.wizards.xml.Items;

import java.io.File;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

/**
 * Subclass of CEDSnapshotWizard.  Used to work with DTD files.
 * 
 *
 */
public class DtdWizard extends CEDSnapshotWizard {

	/**
	 * Assigned only in addPages, so it is null until the wizard adds its pages.
	 */
	private DtdPage dtdPage;
	/**
	 * Mode code passed to the snapshot manager; the code tests 0 (removes the stored name
	 * selection), 1 (existing DTD file) and 2 (create a new snapshot on finish).
	 */
	private int operation;
	/**
	 * "true" when the loaded snapshot matches the DTD type, otherwise the value checkType
	 * returned; read back through isSnapshotTypeMatch.
	 */
	private String snapshotTypeMatch;
	/**
	 * Set only in mode 1: the opened file's name without ".dtd". It seeds the dtd_name control and
	 * lets performFinish skip the overwrite prompt when saving over the same file.
	 */
	private String savedDtdFileName;

	// EXTERNAL definition for setting Pixel Polarity
	private static final String INTERLACED = "2147483648"; 
	/**
	 * Item values stored for the sync polarity selections when the page reports ACTIVE_HIGH;
	 * ACTIVE_LOW ("0") is stored otherwise and also for a non-interlaced display.
	 */
	private static final String HSYNC_ACTIVE_HIGH = "67108864"; 
	private static final String ACTIVE_LOW = "0";
	private static final String VSYNC_ACTIVE_HIGH = "134217728"; 


	/**
	 * DtdWizard Constructor
	 * 
	 * @param xmlFile
	 * @param operation
	 */
	public DtdWizard(File xmlFile, int operation) {
        super(new CEDSnapshotManager(xmlFile, operation), new ControlManager(new File(ICedDataIds.CONTROLS_XML)));
		
		this.operation = operation;

		// The file name must contain ".dtd", or substring receives -1 and throws; for example
		// "panel.dtd" gives "panel".
		if (operation == 1) {
			savedDtdFileName = xmlFile.getName().substring(0,
					xmlFile.getName().indexOf(".dtd"));
		}


		// Defaults to "true"; only a different checkType result replaces it, while a match in mode
		// 0 drops the stored dtd_name entry of page "DTDPage" from the in-memory snapshot.
		setSnapshotTypeMatch("true");
		if(((CEDSnapshotManager) this.snapshotManager).checkType(CedSnapshotTypeType.DTD) != "true"){
			this.setSnapshotTypeMatch(((CEDSnapshotManager) this.snapshotManager).checkType(CedSnapshotTypeType.DTD));
		}else {
			// remove that node from the snapaShot saved in memory
			if(operation == 0){
				((CEDSnapshotManager) this.snapshotManager).removeSelection("dtd_name", "DTDPage");
			}
		}
	}



	/**
	 * Override of CEDSnapshotWizard performFinish().  Validates file location, then saves
	 * DTD wizard pages to disk.  After, adds the new snapshot to the xml Tree.
	 * 
	 * @return true if the DTD file is successfully saved
	 */
	@Override
	public boolean performFinish() {
		try {
			
			// A missing control raises KeyNotFoundException, which is caught below and makes the
			// method return false.
			String dtdType = (String) dtdPage.getControlByItemType(
					"dtd_type").getSelection();
			// For VESA, HARDWARE or MODE_LINES input, a warning is shown; Cancel returns false so
			// the wizard stays open, and OK carries on with the save.
			if (dtdType.equals(DtdPage.VESA)
					|| dtdType.equals(DtdPage.HARDWARE)
					|| dtdType.equals(DtdPage.MODE_LINES)) {
				MessageBox warningMessage = new MessageBox(
						getShell(),
						SWT.ICON_WARNING | SWT.OK | SWT.CANCEL | SWT.CENTER);
				warningMessage
						.setMessage("Possible calculation errors may occur when translating your data.  It is advisable\n"
								+ "to cancel and select the EMGD Parameters DTD Type to check the values you entered.");
				int btnClicked = warningMessage.open();

				// user chose "cancel": return and continue with data entry.
				if (btnClicked == SWT.CANCEL) {
					return false;
				}
			}
			// Runs before the file name is validated, so the new snapshot already exists if a
			// later check returns false.
			if (operation == 2) // When we wanna create a new Snapshot
			{
				((CEDSnapshotManager) snapshotManager)
						.createSnapshot(CedSnapshotTypeType.DTD);
			}

			String fileName = (String) dtdPage.getControlByItemType("dtd_name")
					.getSelection();

			//check for illegal file name characters
			if(!isValidFileName(fileName)) //create error message box and open
			{
				MessageBox errMsg = new MessageBox(getShell(), SWT.ICON_ERROR | SWT.OK);
				errMsg.setMessage("The file name " + fileName + " contains illegal characters.  " 
						+ "The characters \\ / : * ? \" < > | are not allowed");
				errMsg.open();
				return false;
			}
			
			// replace blanks with underscores in dtd file name.
			String editFileName = fileName.replace(" ", "_");
			

			// Examples: "My Mode" becomes "My_Mode.dtd", and "mode.dtd" is kept unchanged.
			if (!editFileName.endsWith(".dtd")) {
				editFileName = editFileName + ".dtd";
			} else {
				fileName.substring(0, ".dtd".length() - 1);
			}
			File file = new File(ICedDataIds.DTD_PATH + editFileName);

			// overwrite prompt if file already exists
			boolean proceed = false;
			// An existing file normally triggers the overwrite prompt. In mode 1, saving under the
			// name the wizard opened (savedDtdFileName + ".dtd") clears proceed, so no prompt
			// appears. Example: open "a.dtd", save as "a.dtd" gives no prompt; save as an existing
			// "b.dtd" gives a prompt.
			if (file.exists()) {
				proceed = true;
				// if the file we are trying to save as is not the current file
				// we are editing,
				// then we want to overwrite it.
				if (operation == 1) {
					File dir = new File(ICedDataIds.DTD_PATH);
					File[] files = dir.listFiles();
					String compareString = savedDtdFileName + ".dtd";
					// Walks the directory listing; every entry whose name equals the target resets
					// proceed, so the last match decides.
					for (int i = 0; i < files.length; i++) {
						if (files[i].getName().equals(file.getName())) {
							if (!compareString.equals(file.getName()))
								proceed = true;
							if (compareString.equals(file.getName()))
								proceed = false;
						}
					}
				}
				if (proceed) {
					MessageBox overwritePrompt = new MessageBox(
							getShell(),
							SWT.YES | SWT.NO
									| SWT.ICON_QUESTION);
					overwritePrompt.setMessage("The file '" + editFileName
							+ "' already exists. Do you want to overwrite?");
					// No aborts with false; Yes deletes the old file before the snapshot is
					// written to the same path.
					int btnClicked = overwritePrompt.open();
					if (btnClicked == SWT.NO) {
						return false;
					} else {
						file.delete();
						file = new File(ICedDataIds.DTD_PATH + editFileName);
					}
				}
			}
			// The order matters: the manager is pointed at the target file, the page values are
			// copied into the snapshot, the XML is written, and the view is refreshed with the new
			// name.
			snapshotManager.setDataFile(file);
			saveSelections();
			((CEDSnapshotManager) snapshotManager).writeXml();
			refreshView(editFileName, "dtd", true); 

			return true;
		} catch (KeyNotFoundException knfe) {
			WizardLogger.writeLogMessage(IStatus.INFO, knfe);
			return false;
		}
	}

	/**
	 * Override of CEDSnapshotWizard addPages()
	 */
	@Override
	public void addPages() {
		// The page name "DTDPage" is the key the constructor's removeSelection uses and the
		// pageName under which saveSelections stores values.
		dtdPage = new DtdPage("DTDPage","EMGD DTD Page",null);
		dtdPage.setDescription("This page allows you to create a Detailed Timing Description (DTD) for a customized display that is not EDID compliant.");
		dtdPage.setHelpContext("com.intel.graphics.doc.user.dtd_config");
		addPage(dtdPage);
	}

	/**
	 * Returns the String set in the constructor, not a boolean.
	 */
	public String isSnapshotTypeMatch() {
		return snapshotTypeMatch;
	}

	public String setSnapshotTypeMatch(String snapshotTypeMatch) {
		this.snapshotTypeMatch = snapshotTypeMatch;
		return snapshotTypeMatch;
	}

	/**
	 * Only in mode 1, where savedDtdFileName is set, does this fill the dtd_name control with the
	 * opened file's base name.
	 */
	protected void checkNonStaticControls() {
		if (savedDtdFileName != null) {
			try {
				dtdPage.getControlByItemType("dtd_name").setSelection(
						new String[] { savedDtdFileName });
			} catch (KeyNotFoundException e) {
				WizardLogger.writeLogMessage(IStatus.INFO,e);
			}
		}
	}

	/**
	 * Wraps one name/value pair; a null value reuses the name, so createItems("1024", null) stores
	 * "1024" as both name and value.
	 */
	private Items createItems(String item_name, String item_val) {
		Items items = new Items();
		Item item = new Item();

		item.setItem_name(item_name);
		if (item_val == null)
			item_val = item_name;
		item.setItem_value(item_val);

		items.addItem(item);

		return items;
	}

	@Override
	public void saveSelections() {
		// Without a snapshot there is nothing to write into, so nothing is saved.
		if (!getSnapshotManager().snapshotExists())
			return; // safety net
		IWizardPage[] wizPages = this.getPages();

		for (int i = 0; i < wizPages.length; i++) {
			if (wizPages[i] instanceof AbstractWizardPage) {
				AbstractWizardPage page = (AbstractWizardPage) wizPages[i];
				String pageName = page.getName();

				// Each key of the page's control map is used as an item type; only dtd_name,
				// dtd_type and bsync_polarity lead to saves, and other keys are skipped.
				for (Map.Entry entry : (Set<Map.Entry>) (Set) page.getControlMap().entrySet()) {

					String name = (String) entry.getKey();
					try {
						if (name.equals("dtd_name")) {
							((CEDSnapshotManager) snapshotManager)
							.saveSelection(name, pageName, page
									.getControlByItemType(name)
									.getSelectionItems());
						}

						if (name.equals("dtd_type")) {
							((CEDSnapshotManager) snapshotManager)
							.saveSelection(name, pageName, page
									.getControlByItemType(name)
									.getSelectionItems());
							// The entered values are translated from the selected type to EMGD
							// first, because the getters below read the translated results.
							dtdPage.dtdTranslation(
									dtdPage.EMGD,
									(String) page.getControlByItemType(name)
											.getSelection());
							((CEDSnapshotManager) snapshotManager)
									.saveSelection(
											"pixel_clock",
											pageName,
											createItems(
													checkForNegative(dtdPage
															.getPixelClock()),
													null));
							((CEDSnapshotManager) snapshotManager)
									.saveSelection(
											"hztl_active",
											pageName,
											createItems(
													checkForNegative(dtdPage
															.getHActive()),
													null));
							((CEDSnapshotManager) snapshotManager)
									.saveSelection(
											"hztl_sync_offset",
											pageName,
											createItems(
													checkForNegative(dtdPage
															.getHSyncOffset()),
													null));
							((CEDSnapshotManager) snapshotManager)
									.saveSelection(
											"hztl_sync_pulse_offset",
											pageName,
											createItems(
													checkForNegative(dtdPage
															.getHSyncWidth()),
													null));
							((CEDSnapshotManager) snapshotManager)
									.saveSelection(
											"hztl_blanking",
											pageName,
											createItems(
													checkForNegative(dtdPage
															.getHBlank()),
													null));
							((CEDSnapshotManager) snapshotManager)
									.saveSelection(
											"vertical_active",
											pageName,
											createItems(
													checkForNegative(dtdPage
															.getVActive()),
													null));
							((CEDSnapshotManager) snapshotManager)
									.saveSelection(
											"vertical_sync_offset",
											pageName,
											createItems(
													checkForNegative(dtdPage
															.getVSyncOffset()),
													null));
							((CEDSnapshotManager) snapshotManager)
									.saveSelection(
											"vertical_sync_pulse_offset",
											pageName,
											createItems(
													checkForNegative(dtdPage
															.getVSyncWidth()),
													null));
							((CEDSnapshotManager) snapshotManager)
									.saveSelection(
											"vertical_blanking",
											pageName,
											createItems(
													checkForNegative(dtdPage
															.getVBlank()),
													null));
							// Stores the page's polarity text as the item name and the numeric
							// constant as its value.
							if (dtdPage
									.getVertSyncPolarity()
									.equals(dtdPage.ACTIVE_HIGH)) {
								((CEDSnapshotManager) snapshotManager)
										.saveSelection(
												"vsync_polarity",
												pageName,
												createItems(
														dtdPage.getVertSyncPolarity(),
														VSYNC_ACTIVE_HIGH));
							} else {
								((CEDSnapshotManager) snapshotManager)
										.saveSelection("vsync_polarity",
												pageName,
												createItems(
														dtdPage.getVertSyncPolarity(),
														ACTIVE_LOW));
							}
							if (dtdPage
									.getHorizSyncPolarity()
									.equals(dtdPage.ACTIVE_HIGH)) {
								((CEDSnapshotManager) snapshotManager)
										.saveSelection(
												"hsync_polarity",
												pageName,
												createItems(
														dtdPage.getHorizSyncPolarity(),
														HSYNC_ACTIVE_HIGH));
							} else {
								((CEDSnapshotManager) snapshotManager)
										.saveSelection("hsync_polarity",
												pageName,
												createItems(
														dtdPage.getHorizSyncPolarity(),
														ACTIVE_LOW));
							}
							// Stores the interlaced_display selection text with INTERLACED or
							// ACTIVE_LOW as its value.
							if (dtdPage.isInterlace()) {
								((CEDSnapshotManager) snapshotManager)
								.saveSelection("interlaced_display",
										pageName,
										createItems((String)dtdPage.getControlByItemType("interlaced_display").getSelection(), INTERLACED));
							} else {
								((CEDSnapshotManager) snapshotManager)
								.saveSelection("interlaced_display",
										pageName,
										createItems((String)dtdPage.getControlByItemType("interlaced_display").getSelection(), ACTIVE_LOW));
							}
						}

						if (name.equals("bsync_polarity")) {
							((CEDSnapshotManager) snapshotManager)
									.saveSelection(name, pageName, page
											.getControlByItemType(name)
											.getSelectionItems());
						}
					} catch (KeyNotFoundException e) {
						// A missing control is only logged, and the loop moves on to the next key.
						WizardLogger.writeLogMessage(IStatus.INFO, e);
					}

				}
			}
		}

		return;
	}

	/**
	 * Clamps negative timings to zero, for example "-8" becomes "0" and "1024" stays "1024"; the
	 * value must parse as a decimal int.
	 */
	private String checkForNegative(String value) {
		int checkVal = Integer.parseInt(value);
		if (checkVal < 0)
			value = "0";
		return value;
	}
}
