package com.intel.graphics.ced.wizard;

import com.intel.graphics.ced.wizard.pages.GeneralWec7SettingsPage;
import com.intel.wizards.base.DependentProperties;
import com.intel.wizards.managers.IControlManager;
import com.intel.wizards.managers.ISnapshotManager;
import com.intel.wizards.xml.Item_dependency;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Subclass of ChildCEDSnapshotWizard.  Used to work with General WEC7 Settings.
 * 
 *
 */
public class GeneralWec7SettingsWizard extends ChildCEDSnapshotWizard {
	/**
	 * Constructor
	 * 
	 * @param manager
	 * @param cm
	 * @param depTab
	 * @param depVect
	 * @param launchPageName
	 */
	public GeneralWec7SettingsWizard(ISnapshotManager manager,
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
		// Finish always succeeds; errors inside saveSelections are not reported to the caller.
		saveSelections();
		return true;
	}
	
	/**
	 * Override of ChildCEDSnapshotWizard addPages()
	 */
	@Override
	public void addPages() {
		// The page name is "OverlayCCPage", the same name OverlayColorWizard and the WinCE60
		// wizard give their pages.
		GeneralWec7SettingsPage page = new GeneralWec7SettingsPage("OverlayCCPage", "General Driver Windows Embedded Compact 7 Settings Page", null);
		page.setDescription("This page allows you to specify the general driver wide Windows Embedded Compact 7 Settings options.");
		addPage(page);
	}
}
