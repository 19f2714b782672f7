package com.intel.graphics.navigator;

import com.intel.graphics.ced.wizard.CEDSnapshotWizard;
import com.intel.graphics.ced.wizard.pages.PortPage;
import com.intel.navigator.base.INavigationView;
import com.intel.wizards.controls.CheckTableControl;
import com.intel.wizards.dom.KeyNotFoundException;
import com.intel.wizards.dom.KeyParsingException;
import com.intel.wizards.logger.WizardLogger;

import java.util.ArrayList;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.ui.PlatformUI;

/**
 * When a Package or Configuration is changed, control table updates need to occur
 * in specific controls. For example: Adding or deleting a DTD requires that the
 * display timing descriptor group for all existing ports must be updated with 
 * the new information. This class updates that control.
 * 
 */
public class ControlNavUpdate {

	/** Navigation view **/
	private INavigationView navigationView = (INavigationView) 
			PlatformUI.getWorkbench().getActiveWorkbenchWindow()
			.getActivePage().findView("navigator.navigationView");

	/**
	 * Updates the display timing description group table on each port page in the
	 * display with the current chooser control entries. This control will
	 * contain all of the DTDs in the Navigator. 
	 * 
	 * @param rname A resources category such as DTD or Display.
	 * @param wizard The Configuration Snapshot Wizard. 
	 * @throws KeyParsingException If a Key object cannot be set from a text string.
	 */
	public void updateDTDControl(String rname, CEDSnapshotWizard wizard)
			throws KeyParsingException{
		String[] items = updateControlItems(rname);
		IWizardPage[] pages = wizard.getPages();
		// Pages are walked from last to first; only included PortPages are updated.
		for (int index = pages.length -1; index > -1; index--) {
			if(pages[index] instanceof PortPage &&
					(((PortPage)pages[index]).isPageIncluded())){
				PortPage portPage = (PortPage)pages[index];
				// Pages without a timing descriptor group are skipped, so the caller need not know
				// which ports carry that control.
				if (portPage.controlExists("display_timing_desc_group")) {	
					try {
						//grab this page control and update it accordingly
						((CheckTableControl)portPage.getControlByItemType(
								"display_timing_desc_group")).setNonStaticItemsAllowed(items);
					} catch (KeyNotFoundException e) {
						// A missing key is logged and the loop goes on, so one bad page does not
						// stop the other ports from updating.
						WizardLogger.writeLogMessage(IStatus.INFO, e);
					}
				}
			}
		}
	}

	/**
	 * Updates the display panning mode table on each port page in the
	 * display with the current chooser control entries.
	 * 
	 * @param rname A resources category such as DTD or Display.
	 * @param wizard The Configuration Snapshot Wizard. 
	 * @throws KeyParsingException If a Key object cannot be set from a text string.
	 */
	public void updatePanningModeControl(String rname, CEDSnapshotWizard wizard)
			throws KeyParsingException{
		String[] items = updateControlItems(rname);
		IWizardPage[] pages = wizard.getPages();
		// Same walk as the DTD update, applied to the "panning_mode" control.
		for (int index = pages.length -1; index > -1; index--) {
			if(pages[index] instanceof PortPage &&
					(((PortPage)pages[index]).isPageIncluded())){
				PortPage portPage = (PortPage)pages[index];
				if (portPage.controlExists("panning_mode")) {	
					try {
						//grab this page control and update it accordingly
						((CheckTableControl)portPage.getControlByItemType(
								"panning_mode")).setNonStaticItemsAllowed(items);
					} catch (KeyNotFoundException e) {
						// A missing key is logged and the remaining pages are still updated.
						WizardLogger.writeLogMessage(IStatus.INFO, e);
					}
				}
			}
		}
	}
	
	/**
	 * Inspects the current configuration for a particular resource type and
	 * retrieves the current resource names.
	 * 
	 * @param rname The name of a resource such as DTD or Display.
	 * @return An array containing the names of the current resource.
	 */
	public String[] updateControlItems(String rname) {
		// An empty resource list gives an empty array, which clears the allowed non-static items
		// in each control.
		ArrayList<String> resourceList =  navigationView.getResourceNames(rname);
		String[] all = new String[resourceList.size()];
		resourceList.toArray(all);
		return all;
	}

	/**
	 * Updates the information for the current view.
	 * @param parentNode The parent node in the current view.
	 * @param workingFile The current working file.
	 * @param updated If true, the working file is selected after the refresh.
	 */
	public void refreshView(String parentNode, String workingFile,
			boolean updated) {
		// import changes found...update navigationView
		navigationView.refreshFromFileSystem();
		// Selection is set only after the refresh, since the refreshed tree must already contain
		// the working file.
		if (updated)
			navigationView.setSelection(parentNode, workingFile);
	}
}
