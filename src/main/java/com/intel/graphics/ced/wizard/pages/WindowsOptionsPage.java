/*
 * Builds the Windows options page. createControls creates a 3D check box, a display group with
 * default, size, color and refresh settings, and a column of further check boxes plus an alpha
 * edit field, all from control-manager keys. The chipset given to the constructor is stored and
 * read once in createControls to enable or disable the hardware-acceleration check box. The
 * display group sits at the top-left, and the other controls stack in one column to its right.
 */
package com.intel.graphics.ced.wizard.pages;

import com.intel.graphics.ced.wizard.controls.ConfigIDControl;
import com.intel.graphics.managers.ConfigSelections;
import com.intel.wizards.base.AbstractWizardPage;
import com.intel.wizards.controls.CheckControl;
import com.intel.wizards.controls.ComboControl;
import com.intel.wizards.controls.EditControl;
import com.intel.wizards.controls.GroupControl;
import com.intel.wizards.dom.KeyParsingException;

import java.util.HashMap;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;

/**
 *
 *         Configuration Wizard Windows Options Page
 */
public class WindowsOptionsPage extends AbstractWizardPage {
	
	ConfigIDControl configIdControl;
    
    CheckControl support3dControl;
    GroupControl primaryGroupControl;
    CheckControl useDefaultControl;
    EditControl pfbWidthControl, pfbHeightControl;
    ComboControl pfbColorQualControl;
    EditControl pdRefreshControl;
    CheckControl fboverlayTransControl;
    EditControl  fbalphaValue;
    CheckControl fb2DalphaOverride;
    CheckControl noDFBControl;
    CheckControl dxvaOptions;
    CheckControl supportWPFHWAControl;
    CheckControl displayAttributesControl;
    
    HashMap<String,ConfigSelections>configHash;
    private String chipset;
    
    /**
     * chipset may be null; createControls treats null the same as any chipset other than US15.
     */
    public WindowsOptionsPage (String pageName, String title, ImageDescriptor titleImage, String chipset)
    {
        super(pageName, title, titleImage);
        this.chipset = chipset;
    }

    public Composite createControls(Composite parent) throws KeyParsingException
    { 	
    	Composite combinedWindowsOptionsComposite = new Composite(parent, SWT.NONE); 
		FormLayout combinedWindowsOptionsLayout = new FormLayout();
		combinedWindowsOptionsComposite.setLayout(combinedWindowsOptionsLayout);
     
        this.support3dControl = new CheckControl(getControlManager().getControlObject("win_no_d3d"), combinedWindowsOptionsComposite);
        // Has no FormData, so it sits at the composite's top-left corner and anchors the whole
        // column to its right.
        this.primaryGroupControl = new GroupControl(getControlManager().getControlObject("win_display"), combinedWindowsOptionsComposite);
        this.useDefaultControl = new CheckControl(getControlManager().getControlObject("win_use_default_display"), this.primaryGroupControl.getControlGroup());
    	this.pfbWidthControl = new EditControl(getControlManager().getControlObject("win_framebuffer_width"), this.primaryGroupControl.getControlGroup());
    	this.pfbHeightControl = new EditControl(getControlManager().getControlObject("win_framebuffer_height"), this.primaryGroupControl.getControlGroup());
    	this.pfbColorQualControl = new ComboControl(getControlManager().getControlObject("win_framebuffer_color_quality"), this.primaryGroupControl.getControlGroup());
    	this.pdRefreshControl = new EditControl(getControlManager().getControlObject("win_display_refresh"), this.primaryGroupControl.getControlGroup());
     
        this.noDFBControl = new CheckControl(getControlManager().getControlObject("no_dfb"), combinedWindowsOptionsComposite);
        this.dxvaOptions = new CheckControl(getControlManager().getControlObject("win_dxvaoptions"), combinedWindowsOptionsComposite);
        this.supportWPFHWAControl = new CheckControl(getControlManager().getControlObject("win_us15hwa"), combinedWindowsOptionsComposite);
        this.displayAttributesControl = new CheckControl(getControlManager().getControlObject("win_display_attributes"), combinedWindowsOptionsComposite);
        this.fboverlayTransControl = new CheckControl(getControlManager().getControlObject("win_framebuffer_overlay"), combinedWindowsOptionsComposite);
        this.fb2DalphaOverride = new CheckControl(getControlManager().getControlObject("win_fb_2Dalpha_override"), combinedWindowsOptionsComposite);
        // Created in the outer composite, not inside a group, so FormLayout places it at the
        // bottom of the column.
        this.fbalphaValue = new EditControl(getControlManager().getControlObject("win_fb_alpha_value"),combinedWindowsOptionsComposite);
    	// Starts disabled; no code in this class enables it.
    	this.fbalphaValue.setEnabled(false);

    	 // Enables the check box only on an exact, case-sensitive match: "US15" gives compareTo 0
    	 // and enables it, while "US15W", "us15" or null leave it disabled. The null test must
    	 // come first, because calling compareTo on a null chipset would throw
    	 // NullPointerException.
    	 if(chipset != null)
         {
             if((chipset.compareTo("US15")) == 0)
             {
   	           	supportWPFHWAControl.setEnabled(true);
             }
             else
             {
             	supportWPFHWAControl.setEnabled(false);
             }
         }else{
        	 supportWPFHWAControl.setEnabled(false);
         }
    	 
		FormData support3dData = new FormData();
		// Top is 10 pixels below the group's top edge and left is 5 pixels past its right edge, so
		// the column starts beside the group rather than under it.
		support3dData.top = new FormAttachment(this.primaryGroupControl, 10, SWT.TOP);
		support3dData.left = new FormAttachment(this.primaryGroupControl, 5, SWT.RIGHT);
		this.support3dControl.setLayoutData(support3dData);         
        
		FormData noDFBData = new FormData();
		// Each following control hangs 5 pixels below the one before it and aligns to its left
		// edge, in this order: no DFB, DXVA, hardware acceleration, display attributes, overlay,
		// 2D alpha override, alpha value. Moving one of them means re-pointing the next one's
		// attachment.
		noDFBData.top = new FormAttachment(this.support3dControl, 5, SWT.BOTTOM);
		noDFBData.left = new FormAttachment(this.support3dControl, 0, SWT.LEFT);
		this.noDFBControl.setLayoutData(noDFBData);  

		FormData dxvaOptionsData = new FormData();
		dxvaOptionsData.top = new FormAttachment(this.noDFBControl, 5, SWT.BOTTOM);
		dxvaOptionsData.left = new FormAttachment(this.noDFBControl, 0, SWT.LEFT);
		this.dxvaOptions.setLayoutData(dxvaOptionsData);  
		
		FormData supportWPFHWAData = new FormData();
		supportWPFHWAData.top = new FormAttachment(this.dxvaOptions, 5, SWT.BOTTOM);
		supportWPFHWAData.left = new FormAttachment(this.dxvaOptions, 0, SWT.LEFT);
		this.supportWPFHWAControl.setLayoutData(supportWPFHWAData);  
		
		FormData displayAttributesData = new FormData();
		displayAttributesData.top = new FormAttachment(this.supportWPFHWAControl, 5, SWT.BOTTOM);
		displayAttributesData.left = new FormAttachment(this.supportWPFHWAControl, 0, SWT.LEFT);
		this.displayAttributesControl.setLayoutData(displayAttributesData);  
		
		FormData fboverlayTrans = new FormData();
		fboverlayTrans.top = new FormAttachment(this.displayAttributesControl, 5, SWT.BOTTOM);
		fboverlayTrans.left = new FormAttachment(this.displayAttributesControl, 0, SWT.LEFT);
		this.fboverlayTransControl.setLayoutData(fboverlayTrans);  

		FormData fb2DalphaOverrideData = new FormData();
		fb2DalphaOverrideData.top = new FormAttachment(this.fboverlayTransControl, 5, SWT.BOTTOM);
		fb2DalphaOverrideData.left = new FormAttachment(this.fboverlayTransControl, 0, SWT.LEFT);
		this.fb2DalphaOverride.setLayoutData(fb2DalphaOverrideData); 
		
		FormData fbalphavalueData = new FormData();
		fbalphavalueData.top = new FormAttachment(this.fb2DalphaOverride, 5, SWT.BOTTOM);
		fbalphavalueData.left = new FormAttachment(this.fb2DalphaOverride, 0, SWT.LEFT);
		this.fbalphaValue.setLayoutData(fbalphavalueData); 
    	  	
        return combinedWindowsOptionsComposite;
    }
}
