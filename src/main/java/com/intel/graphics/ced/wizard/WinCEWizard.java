package com.intel.graphics.ced.wizard;

import com.intel.graphics.ced.wizard.pages.WinCEOptionsPage;
import com.intel.wizards.base.DependentProperties;
import com.intel.wizards.managers.IControlManager;
import com.intel.wizards.managers.ISnapshotManager;
import com.intel.wizards.xml.Item_dependency;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Wizard for information about the Windows CE Options
 *
 */
public class WinCEWizard extends ChildCEDSnapshotWizard 
{
	private boolean plbDIHSelected;
	
	/**
	 * Creates the wizard; plbDIHSelected is passed on to the options page
	 */

	public WinCEWizard(ISnapshotManager snapManager, IControlManager controlManager, 
			Hashtable<String, Item_dependency> rev_dependancies , Hashtable<String, Vector<DependentProperties>> props, String pageName, boolean plbDIHSelected) 
	{
		// Saves go through the parent wizard's snapshot and control managers rather than files of
		// its own.
		super(snapManager, controlManager, rev_dependancies, props, pageName);
		// The launching page is not used to evaluate dependencies for this wizard's controls.
		setLaunchPageUsedForDependancy(false);
		this.plbDIHSelected = plbDIHSelected;
	}

	/**
	 * This method adds the page to the wizard
	 */
	public void addPages() 
	{
		// plbDIHSelected is only passed on to the options page; this wizard does not read it anywhere else.
		WinCEOptionsPage optionsPage = new WinCEOptionsPage( "WinCEOptionsPage" , "Microsoft Windows CE* Options Page" , null, plbDIHSelected);
		optionsPage.setDescription("This page allows you to specify the options specific to Microsoft Windows CE*." );
		optionsPage.setHelpContext("com.intel.graphics.doc.user.wince_opts");
	    addPage(optionsPage);
		
	}
	
	/**
	 * Wizard must override this method to perform the appropriate processing after the Finish button is clicked
	 */
	public boolean performFinish() 
    {
		// Only saves the selections; writing them to disk is left to whoever owns the snapshot
		// manager.
		saveSelections();
		return true;
    }

}
