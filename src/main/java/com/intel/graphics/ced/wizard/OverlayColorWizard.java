package com.intel.graphics.ced.wizard;

import com.intel.graphics.ced.wizard.pages.OverlayColorPage;
import com.intel.wizards.base.DependentProperties;
import com.intel.wizards.managers.IControlManager;
import com.intel.wizards.managers.ISnapshotManager;
import com.intel.wizards.xml.Item_dependency;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Subclass of ChildCEDSnapshotWizard.  Used to work with Overlay Color Correction.
 * 
 *
 */
public class OverlayColorWizard extends ChildCEDSnapshotWizard {
	
	/**
	 * Kept only so addPages can pass it to OverlayColorPage.
	 */
	private String chipset; 

	/**
	 * Constructor
	 * 
	 * @param manager
	 * @param cm
	 * @param depTab
	 * @param depVect
	 * @param launchPageName
	 */
	public OverlayColorWizard(ISnapshotManager manager,
			IControlManager cm,
			Hashtable<String, Item_dependency> depTab,
			Hashtable<String, Vector<DependentProperties>> depVect,
			String launchPageName,  String chipset) {
		super(manager, cm, depTab, depVect, launchPageName);
		this.chipset = chipset;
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
		// The chipset given at construction is passed to the page.
		OverlayColorPage page = new OverlayColorPage("OverlayCCPage", "Overlay Color Correction Page", null, chipset);
		page.setDescription("This page allows you to configure overlay color correction.");
		page.setHelpContext("com.intel.graphics.doc.user.overlay_color");
		addPage(page);
	}
}
