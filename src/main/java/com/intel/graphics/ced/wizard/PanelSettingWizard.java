package com.intel.graphics.ced.wizard;

import com.intel.graphics.ced.wizard.pages.PanelSettingsPage;
import com.intel.wizards.base.DependentProperties;
import com.intel.wizards.managers.IControlManager;
import com.intel.wizards.managers.ISnapshotManager;
import com.intel.wizards.xml.Item_dependency;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Wizard for settings related to a flat panel 
 *
 */
public class PanelSettingWizard extends ChildCEDSnapshotWizard
{

	private String[] portDeviceList;
	private String chipset;

	/**
	 * Creates the wizard for the given port devices and chipset
	 */

	public PanelSettingWizard(ISnapshotManager snapManager, IControlManager controlManager, 
			Hashtable<String, Item_dependency> rev_dependancies , Hashtable<String, Vector<DependentProperties>> props, String pageName, String[] portDeviceList, String chipset) 
	{
		// Saves go through the parent wizard's snapshot manager rather than a file of its own.
		super(snapManager, controlManager, rev_dependancies, props, pageName);
		// Unlike the Windows wizards, this one lets its launching page take part in dependency
		// evaluation.
		setLaunchPageUsedForDependancy(true);
		this.portDeviceList = portDeviceList;
		this.chipset = chipset;
	}
    
	/**
	 * Wizard must override this method to perform the appropriate processing after the Finish button is clicked
	 */
	public boolean performFinish()
	{
		// Only saves the selections; writing them to disk is left to whatever owns the snapshot
		// manager.
		saveSelections();
		return true;
	}

	/**
	 * This method adds the pages to the wizard
	 */
	public void addPages()
	{
		// The port device list and chipset are passed unchanged to the page, which builds its
		// panel controls from them.
		PanelSettingsPage editPage = new PanelSettingsPage( "PanelSettingsPage" , "Panel Settings Page" , null, portDeviceList, chipset);
		editPage.setDescription("This page allows you to configure settings for a flat panel display.");
		editPage.setHelpContext("com.intel.graphics.doc.user.panel_settings");
		addPage(editPage);
	}

}
