/*
 * Builds the Linux display and X server options page. It holds a display group with framebuffer
 * size, color quality and refresh fields, plus a single column of checkboxes and a color key field
 * to the group's right. The constructor stores chipset and the vextSelected and dihCloneAllowed
 * flags, and createControls reads them to set enabled and checked states. The framebuffer overlay
 * checkbox is enabled only when a chipset is given, drmtoxSeamless is checked and locked when
 * vextSelected is true, and dihCloneEnable is enabled when either flag is true. Each control is
 * bound to its setting by key through the control manager.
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

/**
 * Wizard page for the Linux display and X server options.
 */
public class LinuxOptionsPage extends AbstractWizardPage
{
	// other settings
	CheckControl	noAccel;		
	CheckControl	swCursor;	
	CheckControl	shadowFb;	
	CheckControl    xinerama;
	CheckControl    xVideo;	
	CheckControl    xVideoBlend;	
	EditControl     xvideoColerKeyControl;
	CheckControl	v2gCamera;
	CheckControl	openGL;
	
	GroupControl	primaryGroupControl;
	// display
	CheckControl	useDefaultControl;
	EditControl     pfbWidthControl;
	EditControl     pfbHeightControl;
	ComboControl    pfbColorQualControl;	
	EditControl     pdRefreshControl;
	
	//priv ext
	CheckControl	fboverlayTransControl;
	CheckControl	overlayNoClipControl;
	CheckControl	videoColorCorrect;
	// dih clone
	CheckControl	dihCloneEnable;
	/**
	 * Computed once in the constructor as vextSelected OR dihCloneAllowed, and applied to
	 * dihCloneEnable at the end of createControls.
	 */
	boolean 		enableDIHCloneEnable;
	
	/**
	 * When true, drmtoxSeamless is forced checked and disabled.
	 */
	boolean isVEXTSelected = false;
	/**
	 * Only tested for null; a non-null value enables the framebuffer overlay checkbox.
	 */
	private String chipset;
	private CheckControl drmtoxSeamless;
	
	/**
     * Creates a new wizard page.
     * 
     * @param pageName the name of the page.
     * @param title the title for this wizard page.
     * @param titleImage the image descriptor for the wizard.
     */
    public LinuxOptionsPage(String pageName, String title,ImageDescriptor titleImage, String chipset, boolean vextSelected, boolean dihCloneAllowed) 
    {
        super(pageName, title, titleImage);
        this.chipset = chipset;
        enableDIHCloneEnable=vextSelected||dihCloneAllowed;
        isVEXTSelected =vextSelected;
    }

    /** {@inheritDoc} */
    public Composite createControls(Composite parent) throws KeyParsingException 
    {
    	
        Composite container = new Composite(parent, SWT.NONE);
        
        // setup layout 
		FormLayout fl_cntrl   = new FormLayout();		
		container.setLayout(fl_cntrl);
		
		// set display controls and group
		primaryGroupControl = new GroupControl(getControlManager().getControlObject("lin_display"),container);
		useDefaultControl = new CheckControl(getControlManager().getControlObject("lin_use_default_display"),primaryGroupControl.getControlGroup());
		pfbWidthControl  = new EditControl(getControlManager().getControlObject("lin_framebuffer_width"),primaryGroupControl.getControlGroup());
		pfbHeightControl  = new EditControl(getControlManager().getControlObject("lin_framebuffer_height"),primaryGroupControl.getControlGroup());
		pfbColorQualControl = new ComboControl(getControlManager().getControlObject("lin_framebuffer_color_quality"),primaryGroupControl.getControlGroup());
		pdRefreshControl  = new EditControl(getControlManager().getControlObject("lin_display_refresh"),primaryGroupControl.getControlGroup());
		
		// add other controls
		noAccel = new CheckControl(getControlManager().getControlObject("lin_no_accel"),container);	
		swCursor = new CheckControl(getControlManager().getControlObject("lin_sw_cursor"),container);
		shadowFb = new CheckControl(getControlManager().getControlObject("lin_shadow_fb"),container);
		xinerama = new CheckControl(getControlManager().getControlObject("xinerama"),container);
		openGL = new CheckControl(getControlManager().getControlObject("dri"),container);
		xVideo = new CheckControl(getControlManager().getControlObject("lin_x_video"),container);
		xVideoBlend = new CheckControl(getControlManager().getControlObject("lin_x_video_blend"),container);
		fboverlayTransControl = new CheckControl(getControlManager().getControlObject("lin_framebuffer_overlay"),container);
		overlayNoClipControl = new CheckControl(getControlManager().getControlObject("lin_overlay_noclip"),container);
		xvideoColerKeyControl = new EditControl(getControlManager().getControlObject("x_video_color_key"),container);
		v2gCamera = new CheckControl(getControlManager().getControlObject("lin_v2g_camera"),container);
		videoColorCorrect = new CheckControl(getControlManager().getControlObject("lin_video_color_correct"),container);
		dihCloneEnable = new CheckControl(getControlManager().getControlObject("lin_dih_clone_enable"),container);
		drmtoxSeamless = new CheckControl(getControlManager().getControlObject("lin_drmtox_seamless"), container);
		// With vextSelected set, the option is shown as always on and cannot be unchecked.
		if (isVEXTSelected){
			drmtoxSeamless.setEnabled(false);
			drmtoxSeamless.setChecked(true);
		}

		// place display controls and group
		FormData fdSSCntlGrp = new FormData();
		// Top of the column: 10 pixels below the group's top and 5 to its right. Each following
		// control attaches 5 pixels under the previous one with the same left edge, so removing or
		// reordering one means reattaching its successor.
		fdSSCntlGrp.top = new FormAttachment(primaryGroupControl, 10, SWT.TOP);
		fdSSCntlGrp.left = new FormAttachment(primaryGroupControl, 5, SWT.RIGHT);
		noAccel.setLayoutData(fdSSCntlGrp);
		
		FormData fdAdvanedCntlGrp = new FormData();
		fdAdvanedCntlGrp.top = new FormAttachment(noAccel, 5, SWT.BOTTOM);
		fdAdvanedCntlGrp.left = new FormAttachment(noAccel,0, SWT.LEFT);
		swCursor.setLayoutData(fdAdvanedCntlGrp);
		
		FormData fdOtherCntlGrp = new FormData();
		fdOtherCntlGrp.top = new FormAttachment(swCursor, 5, SWT.BOTTOM);
		fdOtherCntlGrp.left = new FormAttachment(swCursor, 0, SWT.LEFT);
		shadowFb.setLayoutData(fdOtherCntlGrp);
		
		FormData fdxineramaGrp = new FormData();
		fdxineramaGrp.top = new FormAttachment(shadowFb, 5, SWT.BOTTOM);
		fdxineramaGrp.left = new FormAttachment(shadowFb, 0, SWT.LEFT);
		xinerama.setLayoutData(fdxineramaGrp);
		
		FormData fdGLGrp = new FormData();
		fdGLGrp.top = new FormAttachment(xinerama, 5, SWT.BOTTOM);
		fdGLGrp.left = new FormAttachment(xinerama, 0, SWT.LEFT);
		openGL.setLayoutData(fdGLGrp);
	
		FormData fdxVideoGrp = new FormData();
		fdxVideoGrp.top = new FormAttachment(openGL, 5, SWT.BOTTOM);
		fdxVideoGrp.left = new FormAttachment(openGL, 0, SWT.LEFT);
		xVideo.setLayoutData(fdxVideoGrp);
		
		FormData fdxVideoBlendGrp = new FormData();
		fdxVideoBlendGrp.top = new FormAttachment(xVideo, 5, SWT.BOTTOM);
		fdxVideoBlendGrp.left = new FormAttachment(xVideo, 0, SWT.LEFT);
		xVideoBlend.setLayoutData(fdxVideoBlendGrp);
		
		FormData fddframebufferoverlay = new FormData();
		fddframebufferoverlay.top = new FormAttachment(xVideoBlend, 5, SWT.BOTTOM);
		fddframebufferoverlay.left = new FormAttachment(xVideoBlend, 0, SWT.LEFT);
		fboverlayTransControl.setLayoutData(fddframebufferoverlay);
		// framebuffer overlay is only available when a chipset is set
		if (chipset != null)
			fboverlayTransControl.setEnabled(true);
		else
			fboverlayTransControl.setEnabled(false);
		
		FormData fdOverlayNoClip = new FormData();
		fdOverlayNoClip.top = new FormAttachment(fboverlayTransControl, 5, SWT.BOTTOM);
		fdOverlayNoClip.left = new FormAttachment(fboverlayTransControl, 0, SWT.LEFT);
		overlayNoClipControl.setLayoutData(fdOverlayNoClip);
		
		FormData fdVideoColorCorrect = new FormData();
		fdVideoColorCorrect.top = new FormAttachment(overlayNoClipControl, 5, SWT.BOTTOM);
		fdVideoColorCorrect.left = new FormAttachment(overlayNoClipControl, 0, SWT.LEFT);
		videoColorCorrect.setLayoutData(fdVideoColorCorrect);
		
		FormData fddihCloneEnable = new FormData();
		fddihCloneEnable.top = new FormAttachment(videoColorCorrect, 5, SWT.BOTTOM);
		fddihCloneEnable.left = new FormAttachment(videoColorCorrect, 0, SWT.LEFT);
		dihCloneEnable.setLayoutData(fddihCloneEnable);

		// drmtoxSeamless is placed between dihCloneEnable and v2gCamera, although it was created
		// last.
		FormData fddrmtoxSeamless = new FormData();
		fddrmtoxSeamless.top = new FormAttachment(dihCloneEnable, 5, SWT.BOTTOM);
		fddrmtoxSeamless.left = new FormAttachment(dihCloneEnable, 0, SWT.LEFT);
		drmtoxSeamless.setLayoutData(fddrmtoxSeamless);
		
		FormData fdv2gCameraGrp = new FormData();
		fdv2gCameraGrp.top = new FormAttachment(drmtoxSeamless, 5, SWT.BOTTOM);
		fdv2gCameraGrp.left = new FormAttachment(drmtoxSeamless, 0, SWT.LEFT);
		v2gCamera.setLayoutData(fdv2gCameraGrp);
		
		// The color key edit field ends the column.
		FormData fdxvideoColorKeyGrp = new FormData();
		fdxvideoColorKeyGrp.top = new FormAttachment(v2gCamera, 5, SWT.BOTTOM);
		fdxvideoColorKeyGrp.left = new FormAttachment(v2gCamera,0, SWT.LEFT);
		xvideoColerKeyControl.setLayoutData(fdxvideoColorKeyGrp);
		
		
		// Applied after all controls exist; with both constructor flags false, the checkbox is
		// shown but disabled.
		dihCloneEnable.setEnabled(enableDIHCloneEnable);

        return container;
    }
}
