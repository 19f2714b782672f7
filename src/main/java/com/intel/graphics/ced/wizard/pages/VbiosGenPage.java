/*
 * Builds one VBiosControl per distinct chipset found in the wizard's configuration hash. For
 * chipsets that appear among this page's item type keys, it seeds the control from snapshot
 * entries. updateControls and validateControls then walk the children of the shared composite, so
 * createControls must have run first. Validation fails unless at least one control reports
 * checked; otherwise it defers to the base class. The next page comes from the PackageWizard's own
 * ordering.
 */
package com.intel.graphics.ced.wizard.pages;

import com.intel.graphics.ced.wizard.PackageWizard;
import com.intel.graphics.ced.wizard.controls.VBiosControl;
import com.intel.graphics.managers.CEDSnapshotManager;
import com.intel.graphics.managers.ConfigSelections;
import com.intel.wizards.base.AbstractWizardPage;
import com.intel.wizards.base.Status;
import com.intel.wizards.base.controls.AbstractControl;
import com.intel.wizards.dom.KeyParsingException;
import com.intel.wizards.xml.Items;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Page that generates the VBIOS image.
 */
public class VbiosGenPage extends AbstractWizardPage
{
    /**
     * Holds only the most recently created control, because each pass of the chipset loop replaces
     * it.
     */
    private VBiosControl vbControl;

    /**
     * Shared with updateControls and validateControls, which read its children; it is null until
     * createControls runs.
     */
    private Composite composite;
    /**
     * Kept so the wizard's item type keys and the snapshot entries can be looked up under this
     * page's name.
     */
    private String pageName;
	
	/**
	 * Create the VBIOS Generation page.
	 * @param pageName The page name.
	 * @param title The title to display
	 * @param titleImage The title image to display
	 */
	public VbiosGenPage(String pageName, 
			String title, 
			ImageDescriptor titleImage)
	{
		super(pageName, title, titleImage);
		this.pageName = pageName;
	}

	/**
	 * Creates the controls for the page
	 * @param parent
	 * @return Composite
	 * @throws KeyParsingException
	 */
	public Composite createControls(Composite parent) throws KeyParsingException
	{
		composite = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		composite.setLayout(layout);
    
        HashMap pagesHash = ((PackageWizard) getWizard()).getConfigHash();
        ArrayList<String> chipsets = new ArrayList<String>();

        // Collects each chipset name once. For example, three configurations on chipsets A, A and
        // B give [A, B]. The order follows HashMap value iteration, which is unspecified.
        for (Iterator<ConfigSelections> pagesIterator = pagesHash.values().iterator(); 
            pagesIterator.hasNext();) {
            ConfigSelections selectionTemp = pagesIterator.next();
            String chipsetName = selectionTemp.getChipsetName();
            if(!chipsets.contains(chipsetName)){
                chipsets.add(chipsetName);
            }
        }

        ArrayList<String> checkItemTypeKeys = ((PackageWizard) getWizard()).getItemTypeKeys(pageName);

        for (int i = 0; i < chipsets.size(); i++) {
            vbControl = new VBiosControl(this.getControlManager().getControlObject(chipsets.get(i)),
                composite, pagesHash);
            // Only chipsets listed among the page's item type keys get configuration ids, snapshot
            // entries and an enabled table. The others keep whatever state the control constructor
            // gives them.
            if(checkItemTypeKeys != null && checkItemTypeKeys.contains(chipsets.get(i))) {
                vbControl.setConfigIds(((CEDSnapshotManager) getSnapshotManager())
                    .getSelectionEntries("configuration_labels", "PackagePage"));
                vbControl.snapshotEntriesExist(
                    ((CEDSnapshotManager) getSnapshotManager()).getSelectionEntries(chipsets.get(i),
                         pageName));
                vbControl.setTableEnabled();
            }
        }
		return composite;
	}

	/**
	 * Update the controls based on 
	 *  page selection, etc.
     * @param checkItemTypeKeys item type keys
     * @param parentItems items from the parent
	 */
	public void updateControls(
        ArrayList<String> checkItemTypeKeys, Items parentItems)
    {
        Control[] controls = composite.getChildren();
        for (int i = 0; i < controls.length; i++)
        {
            // Both casts assume every child of composite is a VBiosControl, as createControls
            // creates only those.
            AbstractControl ctrl = (AbstractControl)controls[i];
            // Controls whose item type key is in the list receive the parent items; every other
            // control is disabled.
            if(checkItemTypeKeys.contains(ctrl.getItemTypeKey())){
                ((VBiosControl)ctrl).setSelectedConfigs(parentItems);
            }else{
                ((VBiosControl)ctrl).setVBControlEnabled(false);
            }
    			
        }
	}
	
    /**
     * Validate the controls 
     * for each vbios page
     * and at least one chipset is checked.
     */
    public Status validateControls() {
        // Set if any control reports checked. With no children, or none checked, the error status
        // is returned.
        boolean vbiosChecked = false;

        Control[] controls = composite.getChildren();
        for (int i = 0; i < controls.length; i++) {
            AbstractControl ctrl = (AbstractControl) controls[i];
            if(((VBiosControl)ctrl).checked()){
                vbiosChecked = true;
            }
        }
        if(vbiosChecked){
            // The base validation runs only once at least one chipset is checked.
            return super.validateControls();
        }else{
            return new Status(IStatus.ERROR,"Select at least one Chipset to build VBIOS",
                null);
        }
    }

    /**
     * Gets the next page in the wizard.
     * @return Next page.
     */
	public IWizardPage getNextPage(){
		// The next page is chosen by the PackageWizard's own ordering rather than by the default
		// wizard page order.
		return (((PackageWizard)this.getWizard()).getNextPageInOrder(this));

	}
}
