package com.intel.graphics.ced.wizard;

import com.intel.graphics.ced.wizard.pages.GeneralWinCE60SettingsPage;
import com.intel.wizards.base.DependentProperties;
import com.intel.wizards.managers.IControlManager;
import com.intel.wizards.managers.ISnapshotManager;
import com.intel.wizards.xml.Item_dependency;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Subclass of ChildCEDSnapshotWizard.  Used to work with
 * General WinCE60 Settings Page.
 * 
 *
 */
public class GeneralWinCE60SettingsWizard extends ChildCEDSnapshotWizard {
	/**
	 * Constructor
	 * 
	 * @param manager
	 * @param cm
	 * @param depTab
	 * @param depVect
	 * @param launchPageName
	 */
	public GeneralWinCE60SettingsWizard(ISnapshotManager manager,
			IControlManager cm,
			Hashtable<String, Item_dependency> depTab,
			Hashtable<String, Vector<DependentProperties>> depVect,
			String launchPageName) {
		super(manager, cm, depTab, depVect, launchPageName);
		// The launching page's state is used when dependencies are resolved for this wizard.
		this.setLaunchPageUsedForDependancy(true);
	}

	/**
	 * Saves the page selections.
	 * 
	 * @return always true
	 */
	@Override
	public boolean performFinish() {
		// Finish always succeeds; any failure in saveSelections is not reported to the caller.
		saveSelections();
		return true;
	}
	
	/**
	 * Override of ChildCEDSnapshotWizard addPages()
	 */
	@Override
	public void addPages() {
		// The page name is "OverlayCCPage", shared with other wizards, so it must not be used to
		// tell them apart.
		GeneralWinCE60SettingsPage page = new GeneralWinCE60SettingsPage("OverlayCCPage", "General Windows CE Settings Page", null);
		page.setDescription("This page allows you to specify the general driver wide Windows CE Settings options.");
		addPage(page);
	}
}
