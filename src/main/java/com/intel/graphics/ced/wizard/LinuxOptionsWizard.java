/*
 * Runs a child wizard with one LinuxOptionsPage. The constructor keeps the chipset and the VEXT
 * and DIH flags, which addPages passes into the page. performFinish saves the selections and
 * returns true.
 */
package com.intel.graphics.ced.wizard;

import com.intel.graphics.ced.wizard.pages.LinuxOptionsPage;
import com.intel.wizards.base.DependentProperties;
import com.intel.wizards.managers.IControlManager;
import com.intel.wizards.managers.ISnapshotManager;
import com.intel.wizards.xml.Item_dependency;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Subclass of ChildCEDSnapshotWizard.  Used to work with General Linux Options.
 * 
 *
 */
public class LinuxOptionsWizard extends ChildCEDSnapshotWizard {
	
	/**
	 * Set only by the constructor and read only when addPages builds the page.
	 */
	private String chipset; 
	private boolean isVEXTSelected;
	private boolean isDIHSelected;

	/**
	 * Constructor
	 * 
	 * @param manager
	 * @param cm
	 * @param depTab
	 * @param depVect
	 * @param launchPageName
	 */
	public LinuxOptionsWizard(ISnapshotManager manager,
			IControlManager cm,
			Hashtable<String, Item_dependency> depTab,
			Hashtable<String, Vector<DependentProperties>> depVect,
			String launchPageName,  String chipset, boolean isVEXTSelected, boolean isDIHSelected) {
		super(manager, cm, depTab, depVect, launchPageName);
		// Turns off launch-page dependency use, which the parent wizard consults.
		this.setLaunchPageUsedForDependancy(false);
		this.chipset = chipset;
		this.isVEXTSelected = isVEXTSelected;
		this.isDIHSelected = isDIHSelected;
	}

	/**
	 * Saves the page selections.
	 * 
	 * @return always true
	 */
	@Override
	public boolean performFinish() {
		saveSelections();
		return true;
	}
	
	/**
	 * Override of ChildCEDSnapshotWizard addPages()
	 */
	@Override
	public void addPages() {
		// The page is registered under the name "LinuxOptionsPage", and the stored fields decide
		// its chipset and VEXT/DIH settings.
		LinuxOptionsPage page = new LinuxOptionsPage("LinuxOptionsPage", "Linux Options Page", null, chipset, isVEXTSelected, isDIHSelected);
		page.setDescription("This page allows you to specify the options specific to Linux.");
		page.setHelpContext("com.intel.graphics.doc.user.linux_opts");
		addPage(page);
	}
}
