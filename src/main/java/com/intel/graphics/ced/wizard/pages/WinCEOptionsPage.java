/*
 * Builds the Windows CE options page: createControls creates edit and check controls and one
 * display group from control-manager keys, then stacks them in two columns with a FormLayout. The
 * left column runs from the reserved memory base down through the display group, and the right
 * column starts 40 pixels to the right of the first control. The constructor's plbDIHSelected flag
 * only decides whether the overlay check box is enabled. The inherited osArrayList drives the late
 * changes: wince60 places the mouse-restrict check box, and wec7 removes the 3D check box and
 * moves the controls below it up.
 */
package com.intel.graphics.ced.wizard.pages;

import com.intel.wizards.base.AbstractWizardPage;
import com.intel.wizards.controls.CheckControl;
import com.intel.wizards.controls.ComboControl;
import com.intel.wizards.controls.EditControl;
import com.intel.wizards.controls.GroupControl;
import com.intel.wizards.dom.KeyParsingException;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;

public class WinCEOptionsPage extends AbstractWizardPage 
{
	/**
	 * Whether the US15W chipset is selected in Dual Independent Head mode; decides, in
	 * createControls, whether the overlay check box is enabled.
	 */
	private boolean plbDIHSelected;
	
	EditControl resBaseControl, resSzControl, maxFbControl, pgReqControl;
	EditControl minVSXControl, minVSYControl;
	CheckControl sysVidControl, support3dControl;
	GroupControl primaryGroupControl;
	CheckControl useDefaultControl;
	EditControl pfbWidthControl, pfbHeightControl;
	ComboControl pfbColorQualControl;
	EditControl pdRefreshControl;
	CheckControl overlay, fboverlayTransControl;
	CheckControl mouseRestrictControl;

    public WinCEOptionsPage (String pageName, String title, ImageDescriptor titleImage, boolean plbDIHSelected)
    {
        super(pageName, title, titleImage);
        this.plbDIHSelected = plbDIHSelected;
    }

    /**
     * All controls are created before any FormData is set, because each attachment needs the
     * control it points at to exist already. Every vertical gap between stacked rows is 5 pixels.
     */
    public Composite createControls(Composite parent) throws KeyParsingException 
    {   	      	
    	Composite ceOptionsComposite = new Composite(parent, SWT.NONE);
		FormLayout ceOptionsLayout = new FormLayout();
		ceOptionsComposite.setLayout(ceOptionsLayout);
		    	
        // Gets no FormData, so it sits at the composite's top-left corner and anchors both
        // columns.
        this.resBaseControl = new EditControl(getControlManager().getControlObject("res_mem_base"), ceOptionsComposite); 
        this.maxFbControl = new EditControl(getControlManager().getControlObject("max_fb_size"), ceOptionsComposite);
        this.minVSXControl = new EditControl(getControlManager().getControlObject("min_vid_surfx"), ceOptionsComposite);
        // The group's five children go into the composite returned by getControlGroup, so
        // FormLayout positions only the group as a whole.
        this.primaryGroupControl = new GroupControl(getControlManager().getControlObject("ce_display"), ceOptionsComposite);
        this.useDefaultControl = new CheckControl(getControlManager().getControlObject("ce_use_default_display"), this.primaryGroupControl.getControlGroup());
    	this.pfbWidthControl = new EditControl(getControlManager().getControlObject("ce_framebuffer_width"), this.primaryGroupControl.getControlGroup());
    	this.pfbHeightControl = new EditControl(getControlManager().getControlObject("ce_framebuffer_height"), this.primaryGroupControl.getControlGroup());
    	this.pfbColorQualControl = new ComboControl(getControlManager().getControlObject("ce_framebuffer_color_quality"), this.primaryGroupControl.getControlGroup());
    	this.pdRefreshControl = new EditControl(getControlManager().getControlObject("ce_display_refresh"), this.primaryGroupControl.getControlGroup());
     
        this.resSzControl = new EditControl(getControlManager().getControlObject("res_mem_size"), ceOptionsComposite);
        this.pgReqControl = new EditControl(getControlManager().getControlObject("page_req_limit"), ceOptionsComposite);
        this.minVSYControl = new EditControl(getControlManager().getControlObject("min_vid_surfy"), ceOptionsComposite);
        // This is the check box that the wec7 branch below disposes.
        this.support3dControl = new CheckControl(getControlManager().getControlObject("ce_no_d3d"), ceOptionsComposite);
        
        this.sysVidControl = new CheckControl(getControlManager().getControlObject("sys_vid_stretch"), ceOptionsComposite);
        this.overlay = new CheckControl(getControlManager().getControlObject("overlay_dual_vext"), ceOptionsComposite);
        // The flag is read only once, when the page is created. The check box is enabled only when
        // the constructor received true.
        this.overlay.setEnabled(this.plbDIHSelected);
        this.fboverlayTransControl = new CheckControl(getControlManager().getControlObject("ce_framebuffer_overlay"), ceOptionsComposite);
        this.mouseRestrictControl = new CheckControl(getControlManager().getControlObject("ce_mouserestrict"), ceOptionsComposite);
        
    	FormData maxFBSizeData = new FormData();
    	maxFBSizeData.top = new FormAttachment(this.resBaseControl, 5, SWT.BOTTOM);
    	maxFBSizeData.left = new FormAttachment(this.resBaseControl, 0, SWT.LEFT);
    	this.maxFbControl.setLayoutData(maxFBSizeData);    
		
		FormData minVSXData = new FormData();
		minVSXData.top = new FormAttachment(this.maxFbControl, 5, SWT.BOTTOM);
		minVSXData.left = new FormAttachment(this.maxFbControl, 0, SWT.LEFT);
		this.minVSXControl.setLayoutData(minVSXData);  
	
		FormData primaryGroupData = new FormData();
		primaryGroupData.top = new FormAttachment(this.minVSXControl, 5, SWT.BOTTOM);
		primaryGroupData.left = new FormAttachment(this.minVSXControl, 0, SWT.LEFT);
		this.primaryGroupControl.setLayoutData(primaryGroupData); 		
        		         
    	FormData resSzData = new FormData();
    	// Shares resBaseControl's top edge and starts 40 pixels past its right edge, so the right
    	// column begins on the first row.
    	resSzData.top = new FormAttachment(this.resBaseControl, 0, SWT.TOP);
    	resSzData.left = new FormAttachment(this.resBaseControl, 40, SWT.RIGHT);
    	this.resSzControl.setLayoutData(resSzData);
  		
		FormData pgReqData = new FormData();
		pgReqData.top = new FormAttachment(this.resSzControl, 5, SWT.BOTTOM);
		pgReqData.left = new FormAttachment(this.resSzControl, 0, SWT.LEFT);
		this.pgReqControl.setLayoutData(pgReqData);  
		
		FormData minVSYData = new FormData();
		minVSYData.top = new FormAttachment(this.pgReqControl, 5, SWT.BOTTOM);
		minVSYData.left = new FormAttachment(this.pgReqControl, 0, SWT.LEFT);
		this.minVSYControl.setLayoutData(minVSYData);  
		
		FormData sysVidData = new FormData();
		sysVidData.top = new FormAttachment(this.minVSYControl, 5, SWT.BOTTOM);
		sysVidData.left = new FormAttachment(this.minVSYControl, 0, SWT.LEFT);
		this.sysVidControl.setLayoutData(sysVidData);  
		
		FormData support3dData = new FormData();
		support3dData.top = new FormAttachment(this.sysVidControl, 5, SWT.BOTTOM);
		support3dData.left = new FormAttachment(this.sysVidControl, 0, SWT.LEFT);
		this.support3dControl.setLayoutData(support3dData);  
		
		FormData overlayData = new FormData();
		overlayData.top = new FormAttachment(this.support3dControl, 5, SWT.BOTTOM);
		overlayData.left = new FormAttachment(this.support3dControl, 0, SWT.LEFT);
		this.overlay.setLayoutData(overlayData);  
				
		FormData fboverlayTrans = new FormData();
		fboverlayTrans.top = new FormAttachment(this.overlay, 5, SWT.BOTTOM);
		fboverlayTrans.left = new FormAttachment(this.overlay, 0, SWT.LEFT);
		this.fboverlayTransControl.setLayoutData(fboverlayTrans);  
		
		// osArrayList is inherited and the test is an exact string match. When the list holds
		// neither wince60 nor wec7, the mouse-restrict check box gets no FormData at all.
		if (osArrayList.contains("wince60")){
			FormData mouseRestrictData = new FormData();
			mouseRestrictData.top = new FormAttachment(this.fboverlayTransControl, 5, SWT.BOTTOM);
			mouseRestrictData.left = new FormAttachment(this.fboverlayTransControl, 0, SWT.LEFT);
			this.mouseRestrictControl.setLayoutData(mouseRestrictData);  
		}
		     
		// Runs after the wince60 block, so when both entries are present the FormData set here
		// replace the earlier ones. With both wince60 and wec7, the mouse-restrict check box is
		// first attached under the framebuffer overlay check box. Then overlay moves up under the
		// system video check box, the framebuffer overlay check box follows it, and mouse restrict
		// is attached under it again.
		if(osArrayList.contains("wec7"))
		{
			// WEC7 has no 3D option; the controls below move up into its place
			support3dControl.dispose();
			
			// overlay's earlier FormData pointed at the check box that was just disposed, so it is
			// replaced with one that attaches under sysVidControl.
			FormData overlayDataWEC = new FormData();
			overlayDataWEC.top = new FormAttachment(this.sysVidControl, 5, SWT.BOTTOM);
			overlayDataWEC.left = new FormAttachment(this.sysVidControl, 0, SWT.LEFT);
			this.overlay.setLayoutData(overlayDataWEC);  
			
			FormData fboverlayTransData = new FormData();
			fboverlayTransData.top = new FormAttachment(this.overlay, 5, SWT.BOTTOM);
			fboverlayTransData.left = new FormAttachment(this.overlay, 0, SWT.LEFT);
			this.fboverlayTransControl.setLayoutData(fboverlayTransData);  
			
			FormData mouseRestrictData = new FormData();
			mouseRestrictData.top = new FormAttachment(this.fboverlayTransControl, 5, SWT.BOTTOM);
			mouseRestrictData.left = new FormAttachment(this.fboverlayTransControl, 0, SWT.LEFT);
			this.mouseRestrictControl.setLayoutData(mouseRestrictData);  
			
		}
		
    	return ceOptionsComposite;           
    }   
}
