/*
 * Child-wizard counterpart of the snapshot save and load logic: every control on every
 * AbstractWizardPage is stored or read under the single launch page name passed to the
 * constructor, not under each page's name. saveSelections removes the entry of a control with no
 * selection and saves the rest, and loadSnapshot copies any stored values back onto the controls.
 * Both return early when no snapshot exists, and both cast the snapshot manager to
 * CEDSnapshotManager.
 */
package com.intel.graphics.ced.wizard;

import com.intel.graphics.managers.CEDSnapshotManager;
import com.intel.wizards.base.AbstractWizardPage;
import com.intel.wizards.base.ChildWizard;
import com.intel.wizards.base.DependentProperties;
import com.intel.wizards.dom.KeyNotFoundException;
import com.intel.wizards.logger.WizardLogger;
import com.intel.wizards.managers.IControlManager;
import com.intel.wizards.managers.ISnapshotManager;
import com.intel.wizards.xml.Item_dependency;
import com.intel.wizards.xml.Items;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.wizard.IWizardPage;

/**
 * ChildCEDSnapshotWizard is a {@link ChildWizard} which provides behavior for saving and loading the current
 * ChildCEDSnapshotWizard settings to and from the {@link ISnapshotManager}, under the launch page name.
 */
public abstract class ChildCEDSnapshotWizard extends ChildWizard {

	public ChildCEDSnapshotWizard(ISnapshotManager snapshotManager, IControlManager controlManagers,
			Hashtable<String, Item_dependency> createItemDependencies,
			Hashtable<String, Vector<DependentProperties>> dependentProperties, String launchPageName) {
		super(snapshotManager, controlManagers, createItemDependencies, dependentProperties, launchPageName);
	}

	/**
	 * Save the current ChildCEDSnapshotWizard selections that are stored in the wizard's pages in to the
	 * snapshotManager.
	 */
	public void saveSelections() {
		if (!getSnapshotManager().snapshotExists()) {
			return;
		}
		IWizardPage[] pages = getPages();
		for (int i = 0; i < pages.length; i++) {
			if (pages[i] instanceof AbstractWizardPage) {
				AbstractWizardPage wizardPage = (AbstractWizardPage) pages[i];
				// Because every page shares this key, a control ID present on two pages maps to
				// one stored entry.
				String launchPageName = getLaunchPageName();
				HashMap controlMap = ((AbstractWizardPage) pages[i]).getControlMap();
				Items selectionItems = null;
				for (Iterator it = controlMap.entrySet().iterator(); it.hasNext();) {
					Map.Entry pairs = (Map.Entry) it.next();
					String controlID = (String) pairs.getKey();
					try {
						// There are no per-control special cases here, unlike CEDSnapshotWizard.
						if ((wizardPage.getControlByItemType(controlID)).getSelectionItems() == null) {
							((CEDSnapshotManager) snapshotManager).removeSelection(controlID, launchPageName);
						} else {
							selectionItems = (wizardPage.getControlByItemType(controlID)).getSelectionItems();
							((CEDSnapshotManager) snapshotManager).saveSelection(controlID, launchPageName,
									selectionItems);
						}
					} catch (KeyNotFoundException e) {
						// A control ID the page cannot resolve is logged at INFO level and
						// skipped.
						WizardLogger.writeLogMessage(IStatus.INFO, e);
					}
				}
			}
		}
	}

	/**
	 * Load the ChildCEDSnapshotWizard settings from the snapshot and set them on the controls of the wizard's pages.
	 * 
	 * @return false if no snapshot exists, true otherwise
	 */
	protected boolean loadSnapshot() {
		// Returning false tells the caller nothing was loaded, and the controls keep their current
		// values.
		if (!snapshotManager.snapshotExists())
			return false;
		IWizardPage[] pages = getPages();
		for (int i = 0; i < pages.length; i++) {
			if (pages[i] instanceof AbstractWizardPage) {
				AbstractWizardPage wizardPage = (AbstractWizardPage) pages[i];
				String launchPageName = getLaunchPageName();
				HashMap controlMap = wizardPage.getControlMap();
				String[] objects = null;
				for (Iterator it = controlMap.entrySet().iterator(); it.hasNext();) {
					Map.Entry pairs = (Map.Entry) it.next();
					String controlID = (String) pairs.getKey();
					try {

						objects = ((CEDSnapshotManager) snapshotManager).getSelection(controlID, launchPageName);

						// Controls with no stored entry are left untouched.
						if (objects != null) {
							(wizardPage.getControlByItemType(controlID)).setSelection(objects);
						}

					} catch (KeyNotFoundException e) {
						// A missing key is printed to standard error and the loop continues with
						// the next control.
						e.printStackTrace();
					}
				}
			}
		}
		// Reached whenever a snapshot exists, even if no control received a value.
		return true;
	}

}
