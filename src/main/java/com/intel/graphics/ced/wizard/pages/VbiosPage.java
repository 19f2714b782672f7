/*
 * Builds the video BIOS settings page of the configuration wizard. createControls creates each
 * wrapped control from a key looked up in the page's control manager, nests most of them inside
 * group controls, and positions the top-level ones with a FormLayout. The fields keep the controls
 * so later calls can reach them. setCommonToPortValues writes into the common-to-port control, so
 * it only works after createControls has assigned that field. getNextPage leaves the choice of the
 * following page to the owning ConfigWizard.
 */
package com.intel.graphics.ced.wizard.pages;

import com.intel.graphics.ced.wizard.ConfigWizard;
import com.intel.graphics.ced.wizard.controls.CommonToPortControl;
import com.intel.wizards.base.AbstractWizardPage;
import com.intel.wizards.controls.CheckControl;
import com.intel.wizards.controls.CheckTableControl;
import com.intel.wizards.controls.ComboControl;
import com.intel.wizards.controls.EditControl;
import com.intel.wizards.controls.GroupControl;
import com.intel.wizards.dom.KeyParsingException;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class VbiosPage extends AbstractWizardPage
{	
	CheckControl postDisplayMsg;
	GroupControl postGroup, postDisableGoup, postEnable;

	EditControl oemString, oemVendorName, oemProductName, oemProductRevision;
	EditControl oemPostTime;
	
	GroupControl primaryDisplayModeGroup;
	CheckControl primaryUseDefault;
	ComboControl primaryModesControl;
	GroupControl primaryCustomGroupControl;
	CheckControl primaryCustomControl;
	EditControl primaryModeNumberControl;
	
	GroupControl secondaryDisplayModeGroup;
	CheckControl secondaryUseDefault;
	ComboControl secondaryModesControl;
	GroupControl secondaryCustomGroupControl;
	CheckControl secondaryCustomControl;
	EditControl secondaryModeNumberControl;
	
	CommonToPortControl commonToPort;
	CheckTableControl    int15;
	
    public VbiosPage (String pageName, String title, ImageDescriptor titleImage)
    {
        super(pageName, title, titleImage);
    }

    /**
     * Five controls are direct children of vbiosPageComposite: the primary group, the secondary
     * group, the post group, commonToPort and int15. Every other control is parented to the
     * composite that its group returns from getControlGroup, so that group places it, not the
     * FormLayout set here.
     */
    public Composite createControls(Composite parent) throws KeyParsingException
    {  	   	
    	Composite vbiosPageComposite = new Composite(parent, SWT.NONE); 
		FormLayout vbiosPageLayout = new FormLayout();
		vbiosPageComposite.setLayout(vbiosPageLayout);
    	  	        
        // Has no FormData, so FormLayout leaves it at the composite's top-left corner. The other
        // top-level controls are placed relative to it, either directly or through postGroup.
        this.primaryDisplayModeGroup = new GroupControl(getControlManager().getControlObject("primary_display_mode_group"), vbiosPageComposite);               
        this.primaryUseDefault = new CheckControl(getControlManager().getControlObject("primary_use_default"), this.primaryDisplayModeGroup.getControlGroup());
        this.primaryModesControl = new ComboControl(getControlManager().getControlObject("primary_display_modes"), this.primaryDisplayModeGroup.getControlGroup());
        this.primaryCustomGroupControl = new GroupControl(getControlManager().getControlObject("primary_custom_group"), this.primaryDisplayModeGroup.getControlGroup());
        this.primaryCustomControl = new CheckControl(getControlManager().getControlObject("primary_custom"), this.primaryCustomGroupControl.getControlGroup());
        // Indents the custom check box 5 pixels within its group.
        GridData primaryCustomData = new GridData();
        primaryCustomData.horizontalIndent = 5;
        this.primaryCustomControl.setLayoutData(primaryCustomData);
        this.primaryModeNumberControl = new EditControl(getControlManager().getControlObject("primary_custom_mode_number"), this.primaryCustomGroupControl.getControlGroup());
        
        // Built the same way as the primary block, with secondary_ keys in place of primary_ ones,
        // including the 5-pixel indent on its custom check box.
        this.secondaryDisplayModeGroup= new GroupControl(getControlManager().getControlObject("secondary_display_mode_group"), vbiosPageComposite);        
        this.secondaryUseDefault = new CheckControl(getControlManager().getControlObject("secondary_use_default"), this.secondaryDisplayModeGroup.getControlGroup());
        this.secondaryModesControl = new ComboControl(getControlManager().getControlObject("secondary_display_modes"), this.secondaryDisplayModeGroup.getControlGroup());
        this.secondaryCustomGroupControl = new GroupControl(getControlManager().getControlObject("secondary_custom_group"), this.secondaryDisplayModeGroup.getControlGroup());
        this.secondaryCustomControl = new CheckControl(getControlManager().getControlObject("secondary_custom"), this.secondaryCustomGroupControl.getControlGroup());
        GridData secondaryCustomData = new GridData();
        secondaryCustomData.horizontalIndent = 5;
        this.secondaryCustomControl.setLayoutData(secondaryCustomData);
        this.secondaryModeNumberControl = new EditControl(getControlManager().getControlObject("secondary_custom_mode_number"), this.secondaryCustomGroupControl.getControlGroup());
        
        this.postGroup = new GroupControl(getControlManager().getControlObject("post_group"), vbiosPageComposite);          
        // The OEM string, vendor, product and revision edits go in this group. post_display_msg
        // and post_enable_group are created after it, and SWT keeps children in creation order, so
        // both follow it among postGroup's children.
        this.postDisableGoup = new GroupControl(getControlManager().getControlObject("post_disable_group"), this.postGroup.getControlGroup());               
        this.oemString = new EditControl(getControlManager().getControlObject("oem_string"), this.postDisableGoup.getControlGroup());
        this.oemVendorName = new EditControl(getControlManager().getControlObject("oem_vendor_name"), this.postDisableGoup.getControlGroup());
        this.oemProductName = new EditControl(getControlManager().getControlObject("oem_product_name"), this.postDisableGoup.getControlGroup());
        this.oemProductRevision = new EditControl(getControlManager().getControlObject("oem_product_revision"), this.postDisableGoup.getControlGroup());
        this.postDisplayMsg = new CheckControl(getControlManager().getControlObject("post_display_msg"), this.postGroup.getControlGroup());
        
        this.postEnable = new GroupControl(getControlManager().getControlObject("post_enable_group"), this.postGroup.getControlGroup());               
        this.oemPostTime = new EditControl(getControlManager().getControlObject("oem_post_time"), this.postEnable.getControlGroup());
         
        // The non-static items this control allows are filled in later by setCommonToPortValues,
        // not here.
        this.commonToPort = new CommonToPortControl(getControlManager().getControlObject("cmmn_to_port"), vbiosPageComposite);
        this.int15 = new CheckTableControl(getControlManager().getControlObject("int15"), vbiosPageComposite);        
        
        // The left column is the primary group with the post group under it. The secondary group,
        // the int15 table and commonToPort stack in a right column whose left edge is the post
        // group's right edge, so the right column moves when the post group's width changes.
        FormData postgroupData = new FormData();
        postgroupData.top = new FormAttachment(this.primaryDisplayModeGroup, 0, SWT.BOTTOM);
        postgroupData.left = new FormAttachment(this.primaryDisplayModeGroup, 0, SWT.LEFT);
        this.postGroup.setLayoutData(postgroupData);
        
		FormData int15Data = new FormData();
		int15Data.top = new FormAttachment(this.secondaryDisplayModeGroup, 0, SWT.BOTTOM);
		int15Data.left = new FormAttachment(this.postGroup, 0, SWT.RIGHT);
		this.int15.setLayoutData(int15Data);  
		
		FormData secondaryDisplayModeGroupData = new FormData();
		// Shares the primary group's top edge, which is the composite's top because the primary
		// group has no FormData.
		secondaryDisplayModeGroupData.top = new FormAttachment(this.primaryDisplayModeGroup, 0, SWT.TOP);
		secondaryDisplayModeGroupData.left = new FormAttachment(this.postGroup, 0, SWT.RIGHT);
		this.secondaryDisplayModeGroup.setLayoutData(secondaryDisplayModeGroupData);  
		
		FormData commonToPortData = new FormData();
		// Hangs directly under int15 with no gap, making it the lowest control in the right
		// column.
		commonToPortData.top = new FormAttachment(this.int15, 0, SWT.BOTTOM);
		commonToPortData.left = new FormAttachment(this.postGroup, 0, SWT.RIGHT);
		this.commonToPort.setLayoutData(commonToPortData);
        
		       
    	return vbiosPageComposite;
    }

    /**
     * Casts the owning wizard to ConfigWizard, so this page can only be used inside that wizard;
     * any other wizard class throws ClassCastException here.
     */
    public IWizardPage getNextPage() {
    	return ((ConfigWizard)getWizard()).getNextPageInOrder(this);
    }

    /**
     * Turns the vector into a String[] and hands it to commonToPort. For example, a vector holding
     * two names becomes a two-element array in the same order, and an empty vector becomes an
     * empty array. A null vector throws NullPointerException at toArray, and calling this before
     * createControls fails because commonToPort is still null.
     */
    public void setCommonToPortValues(Vector<String> nonStaticCommonItems) {
		Object[]nonStaticCommonObjectsArray = nonStaticCommonItems.toArray();
		String[]nonStaticCommonItemsArray = new String[nonStaticCommonObjectsArray.length];
		// The copy is needed because toArray() with no argument returns Object[], which cannot be
		// cast to String[]; arraycopy checks each element's type as it stores it.
		System.arraycopy(nonStaticCommonObjectsArray, 0, nonStaticCommonItemsArray, 0, nonStaticCommonObjectsArray.length);
	    this.commonToPort.setNonStaticItemsAllowed(nonStaticCommonItemsArray);    	
    }
}
