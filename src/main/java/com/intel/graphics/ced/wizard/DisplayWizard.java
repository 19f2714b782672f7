/*
 * Builds a child wizard with one DisplaySettingsPage, which gets the port display names given to
 * the constructor; finishing saves the selections and returns true.
 */
package com.intel.graphics.ced.wizard;

import com.intel.graphics.ced.wizard.pages.DisplaySettingsPage;
import com.intel.wizards.base.DependentProperties;
import com.intel.wizards.managers.IControlManager;
import com.intel.wizards.managers.ISnapshotManager;
import com.intel.wizards.xml.Item_dependency;

import java.util.Hashtable;
import java.util.Vector;

public class DisplayWizard extends ChildCEDSnapshotWizard {

	String[] pdSelected;
	
	public DisplayWizard(ISnapshotManager snapshotManager,
			IControlManager controlManager, 
			Hashtable<String,Item_dependency> dependencies, 
			Hashtable<String,Vector<DependentProperties>>  dependees, 
			String launchPageName,
			String[] portDisplays) {
		super(snapshotManager, controlManager, dependencies, dependees, launchPageName);
		// Stored for addPages, which runs after construction and passes the array to the page.
		pdSelected = portDisplays;

	}

	public void addPages()
	{
		DisplaySettingsPage displaySettings = 
			new DisplaySettingsPage("DisplaySettingsPage", "Display Settings Page",  null, this.pdSelected );
		
		displaySettings.setDescription("This page allows you to" +
		" specify the default display mode.");
		addPage(displaySettings);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#performFinish()
	 */
	public boolean performFinish() {
		// Finishing only saves the selections, and this method does no checks of its own before
		// returning true.
		this.saveSelections();
		return true;
	}
}
