/*
 * Base for the CED wizards that moves control selections between the wizard's pages and a
 * CEDSnapshotManager, one entry per control ID and page name. saveSelections and loadSnapshot both
 * walk every AbstractWizardPage and each entry of its control map, and both stop at once when no
 * snapshot exists. A few controls get special treatment: the secondary-display default, the
 * splash-video fields, the platform chipset, the common-to-port selection and the DTD page. Both
 * methods cast the snapshot manager to CEDSnapshotManager, so subclasses must supply one.
 */
package com.intel.graphics.ced.wizard;

import com.intel.graphics.ced.wizard.pages.DtdPage;
import com.intel.graphics.managers.CEDSnapshotManager;
import com.intel.graphics.navigator.ControlNavUpdate;
import com.intel.wizards.base.AbstractViewWizard;
import com.intel.wizards.base.AbstractWizardPage;
import com.intel.wizards.dom.KeyNotFoundException;
import com.intel.wizards.dom.KeyParsingException;
import com.intel.wizards.logger.WizardLogger;
import com.intel.wizards.managers.IControlManager;
import com.intel.wizards.managers.ISnapshotManager;
import com.intel.wizards.xml.Item;
import com.intel.wizards.xml.Items;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Control;

/**
 * CEDSnapshotWizard provides behavior for saving and loading the current wizard settings to and from the
 * {@link ISnapshotManager}.
 */
public abstract class CEDSnapshotWizard extends AbstractViewWizard {

	/**
	 * Passed to DtdPage.dtdTranslation after a DTD page is loaded.
	 */
	protected static final String EMGD_PARAMETERS = "EMGD Parameters";

	private ControlNavUpdate controlNavUpdate = new ControlNavUpdate();

	public CEDSnapshotWizard(ISnapshotManager snapshotManager, IControlManager controlManagers) {
		super(snapshotManager, controlManagers);
	}

	/**
	 * Save the current wizard selections that are stored in the wizard's pages in to the snapshotManager.
	 */
	public void saveSelections() {
		if (!getSnapshotManager().snapshotExists()) {
			return;
		}
		IWizardPage[] pages = getPages();
		for (int i = 0; i < pages.length; i++) {
			if (pages[i] instanceof AbstractWizardPage) {
				AbstractWizardPage wizardPage = (AbstractWizardPage) pages[i];
				// Selections are keyed by each page's own name here, unlike the child wizard,
				// which uses its launch page name.
				String launchPageName = ((AbstractWizardPage) pages[i]).getName();
				HashMap controlMap = ((AbstractWizardPage) pages[i]).getControlMap();
				Items selectionItems = null;
				for (Iterator it = controlMap.entrySet().iterator(); it.hasNext();) {
					Map.Entry pairs = (Map.Entry) it.next();
					String controlID = (String) pairs.getKey();
					// The branches are checked in order, so the secondary default and splash-video
					// rules win over the plain save-or-remove case.
					try {
						// need special handling for Secondary Display dialog
						if (controlID.equals("secondary_use_default")
								&& (wizardPage.getControlByItemType(controlID).getSelectionItems() == null)
								&& !((Control) wizardPage
										.getControlByItemType("secondary_use_default")).isEnabled()
								&& (wizardPage.getControlByItemType("secondary_custom").getSelectionItems() == null)) {
							// With nothing chosen, the default control disabled and no custom
							// choice, a fixed item (id and name "true", value "1") is saved so the
							// default is still recorded.
							Items itemSelection = saveUseDefault();
							((CEDSnapshotManager) snapshotManager).saveSelection(controlID, launchPageName,
									itemSelection);
						} else // splash video offset and pixel format are removed when no splash video is selected
						if (launchPageName.equals("FBConfigPage")
								&& (controlID.equals("sv_offset") || controlID
										.equals("sv_pixel_format"))
								&& ((wizardPage.getControlByItemType("splash_video")).getSelectionItems() == null)) {
							((CEDSnapshotManager) snapshotManager).removeSelection(controlID, launchPageName);
						} else // default case
						if ((wizardPage.getControlByItemType(controlID)).getSelectionItems() == null) {
							((CEDSnapshotManager) snapshotManager).removeSelection(controlID, launchPageName);
						} else {
							selectionItems = (wizardPage.getControlByItemType(controlID)).getSelectionItems();
							((CEDSnapshotManager) snapshotManager).saveSelection(controlID, launchPageName,
									selectionItems);
						}
					} catch (KeyNotFoundException e) {
						// An unresolvable control ID is logged at INFO level and the loop moves to
						// the next control.
						WizardLogger.writeLogMessage(IStatus.INFO, e);
					}
				}
			}
		}
	}

	public void refreshView(String viewId, String targetParent, boolean isRemoveOperation) {
		controlNavUpdate.refreshView(viewId, targetParent, isRemoveOperation);
	}

	/**
	 * Load the current wizard settings from the snapshot and set them on the controls of the wizard's pages.
	 * 
	 * @return false if no snapshot exists, true otherwise
	 */
	protected boolean loadSnapshot() {
		if (!snapshotManager.snapshotExists()) {
			return false;
		}
		IWizardPage[] pages = getPages();
		for (int i = 0; i < pages.length; i++) {
			if (pages[i] instanceof AbstractWizardPage) {

				AbstractWizardPage wizardPage = (AbstractWizardPage) pages[i];
				HashMap controlMap = wizardPage.getControlMap();
				String[] objects = null;
				String[] savedObject = null;

				for (Iterator it = controlMap.entrySet().iterator(); it.hasNext();) {
					Map.Entry pairs = (Map.Entry) it.next();
					String controlID = (String) pairs.getKey();
					try {

						// objects holds the stored values for this control on this page, or null
						// when nothing was saved, in which case the control is left as it is.
						objects = ((CEDSnapshotManager) snapshotManager).getSelection(controlID, wizardPage.getName());

						if (objects != null) {

							if (controlID.equals("platform_chipset")) {
								// The snapshot stores the chipset value while the control lists
								// item names, so the first element is swapped for the name of the
								// item whose value matches; if several match, the last one wins.
								String lspChipset = ((CEDSnapshotManager) snapshotManager)
										.getSelectionValue("platform_chipset");
								Items pageItems = wizardPage.getControlManager()
										.getControlObject(controlID).getItems();
								if (pageItems != null) {
									for (int itemIndex = 0; itemIndex < pageItems.getItemCount(); itemIndex++) {
										Item item = pageItems.getItem(itemIndex);
										if (lspChipset.equals(item.getItem_value())) {
											objects[0] = item.getItem_name();
										}
									}
								}
							}

							if ((controlID.equals("cmmn_to_port")) && (wizardPage.getName().equals("vbiosConfigPage"))) {

								// On the VBIOS page, cmmn_to_port is filled from the
								// common-to-port selection rather than the ordinary per-page
								// entry.
								savedObject = getSelectionObject("cmmn_to_port", "vbiosConfigPage");

								(wizardPage.getControlByItemType(controlID)).setSelection(savedObject);

							} else {
								(wizardPage.getControlByItemType(controlID)).setSelection(objects);
							}

						}
					} catch (KeyNotFoundException e) {
						// Unlike the other failures here, a missing key is printed to standard
						// error, not logged.
						e.printStackTrace();
					} catch (KeyParsingException e) {
						WizardLogger.writeLogMessage(IStatus.INFO, e);
					}
				}
				// if this is a DTD page, do the same translation in order to
				// populate all fields, based on the user's selection of the "DTD Type".

				if (wizardPage.getName().equals("DTDPage")) {
					try {
						// The cast assumes the page named DTDPage is a DtdPage; the translation
						// fills the rest of its fields from the loaded DTD type.
						DtdPage dtdPage = (DtdPage) wizardPage;
						String dtdType = (String) ((wizardPage.getControlByItemType("dtd_type")).getSelection());
						dtdPage.dtdTranslation(dtdType, EMGD_PARAMETERS);
					} catch (KeyNotFoundException e) {
						WizardLogger.writeLogMessage(IStatus.INFO, e);
					}
				}
			}
		}
		return true;
	}

	/**
	 * @param common_to_port
	 * @param pageName
	 * @return String[]
	 */
	private String[] getSelectionObject(String common_to_port, String pageName) {

		return ((CEDSnapshotManager) getSnapshotManager()).getCommonToPortSelection(common_to_port, pageName);

	}

	private Items saveUseDefault() {
		Items items = new Items();
		Item item = new Item();
		item.setItem_id("true");
		item.setItem_name("true");
		item.setItem_value("1");

		items.addItem(item);

		return items;
	}

	protected boolean isValidFileName(String fileName) {
		// Returns false if the name contains any of these nine characters, so "a:b" is rejected
		// and "a_b" accepted.
		char[] invalidCharacters = { '\\', '/', ':', '*', '?', '"', '<', '>', '|' };
		for (int i = 0; i < invalidCharacters.length; i++) {
			if (fileName.indexOf(invalidCharacters[i]) > -1) {
				return false;
			}

		}
		return true;
	}
}
