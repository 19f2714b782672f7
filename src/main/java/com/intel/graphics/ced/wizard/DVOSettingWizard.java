/*
 * Builds a child wizard with one page, a DvoPage that gets the port device list passed to the
 * constructor; finishing saves the selections and then returns true.
 */
package com.intel.graphics.ced.wizard;

import com.intel.graphics.ced.wizard.pages.DvoPage;
import com.intel.wizards.base.DependentProperties;
import com.intel.wizards.managers.IControlManager;
import com.intel.wizards.managers.ISnapshotManager;
import com.intel.wizards.xml.Item_dependency;

import java.util.Hashtable;
import java.util.Vector;

public class DVOSettingWizard extends ChildCEDSnapshotWizard {

	private String[] portDeviceList;
	
	public DVOSettingWizard(ISnapshotManager snapshotManager,
			IControlManager ctrlManager, 
			Hashtable<String,Item_dependency> dependencies, 
			Hashtable<String,Vector<DependentProperties>>  dependees, 
			String launchPageName,
			String[] portDeviceList)
	{
		super(snapshotManager, ctrlManager, dependencies, dependees, launchPageName);
        setLaunchPageUsedForDependancy(false);
        // Kept so that addPages, which JFace calls after the wizard is built, can hand the list to
        // the page.
        this.portDeviceList = portDeviceList;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#performFinish()
	 */
	public boolean performFinish() {
		// Nothing is checked or written to a file here: the selections are saved and the wizard
		// reports that it finished.
		this.saveSelections();
		return true;
	}
	
	public void addPages()
	{
		DvoPage dvoSettings = new DvoPage("DVOSettingsPage", "I2C Settings Page",  null, this.portDeviceList );
		
		dvoSettings.setDescription("This page allows you to specify the" +
		" I/O interface connections to devices on a sDVO port.");
		dvoSettings.setHelpContext("com.intel.graphics.doc.user.i2c_settings");
		addPage(dvoSettings);
	}
}
