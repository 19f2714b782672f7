package com.intel.graphics.ced.wizard;

import com.intel.graphics.ced.wizard.pages.Windows7OptionsPage;
import com.intel.wizards.base.DependentProperties;
import com.intel.wizards.managers.IControlManager;
import com.intel.wizards.managers.ISnapshotManager;
import com.intel.wizards.xml.Item_dependency;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Wizard for information about the Windows7/WES7 Options
 *
 */
public class Windows7Wizard extends ChildCEDSnapshotWizard 
{
	private String chipset;
	
	/**
	 * Creates the wizard for the given chipset
	 */

	public Windows7Wizard(ISnapshotManager snapManager, IControlManager controlManager, 
			Hashtable<String, Item_dependency> rev_dependancies , Hashtable<String, Vector<DependentProperties>> props, String pageName, String chipset) 
	{
		// Shares the parent wizard's managers, so anything saved here shows up in the parent's
		// snapshot.
		super(snapManager, controlManager, rev_dependancies, props, pageName);
		// The launching page is not used to evaluate dependencies for this wizard's controls.
		setLaunchPageUsedForDependancy(false);
		this.chipset = chipset;
	}

	/**
	 * This method adds the page to the wizard
	 */
	public void addPages() 
	{
		// No help context is set, unlike the other option wizards.
		Windows7OptionsPage optionsPage = new Windows7OptionsPage( "Windows7OptionsPage" , "Windows7/WES7 Options Page" , null, chipset);
		optionsPage.setDescription("This page allows you to specify the options specific to Windows7/WES7.");
	    addPage(optionsPage);
		
	}
	
	/**
	 * Wizard must override this method to perform the appropriate processing after the Finish button is clicked
	 */
	public boolean performFinish() 
    {
		// Only saves the selections; the parent writes them to disk.
		saveSelections();
		return true;
    }

}
