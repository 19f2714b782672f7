/*
 * Builds the wizard page for fast boot, splash screen and splash video settings, and checks the
 * splash video values against each other. createControls looks up each control by key from the
 * control manager and lays the controls out with FormLayout. On WEC7 or WinCE 6.0 it hides the BLT
 * splash checkbox and moves the splash groups up. validateControls runs the base checks first.
 * Only when splash video is checked does it add width and height matching, pitch bounds from the
 * pixel format's bytes per pixel, destination position bounds and a 4:3 fit estimate from the
 * chosen offset. Changing the offset or the pixel format re-runs that validation at once and shows
 * the result as the page message.
 */
package com.intel.graphics.ced.wizard.pages;

import com.intel.graphics.ced.wizard.ConfigWizard;
import com.intel.wizards.base.AbstractWizardPage;
import com.intel.wizards.base.Status;
import com.intel.wizards.controls.CheckControl;
import com.intel.wizards.controls.ComboControl;
import com.intel.wizards.controls.EditControl;
import com.intel.wizards.controls.GroupControl;
import com.intel.wizards.dom.KeyParsingException;
import com.intel.wizards.utilities.HexIntegerUtility;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Wizard page for the fast boot, splash screen and splash video settings.
 */
public class FastbootConfigPage extends AbstractWizardPage
{
	
	// Selection Settings
	GroupControl	fastbootGroup;
	CheckControl	seamlessControl;	
	CheckControl	splashScreenControl;	
	CheckControl	quickbootControl;
	CheckControl	splashVideoControl;	
	/**
	 * NoEdidGop and bltSplashGop are created directly on the page container, not inside
	 * fastbootGroup, and are placed below the group through FormData.
	 */
	CheckControl    NoEdidGop;
	CheckControl    bltSplashGop;
    /**
     * Its selection is a format name string, which validateControls matches against the IGD_PF_*
     * constant names below.
     */
    ComboControl	svPixelFormat;
	
	// splash screen basic section
	GroupControl 	ssGroup;
	EditControl     ssr;
	EditControl     ssg;
	EditControl     ssb;
	EditControl     ssX;
	EditControl     ssY;
		
	// splash video advanced section
	GroupControl 	svGroup;
    /**
     * Its selection is hex text; validateControls converts it to an int and uses it as the byte
     * budget for the fit estimate.
     */
    ComboControl	svOffset; 
    EditControl     svSrcWidth;
    EditControl     svSrcHeight;
    EditControl     svSrcPitch;
    EditControl     svDstX;
    EditControl     svDstY;
    EditControl     svDstWidth;
    EditControl     svDstHeight;    
    
    /**
     * Check controls report their selection as a string, so splash video counts as on only when
     * the selection equals this text.
     */
    private String  TRUE = "true"; 
    /**
     * Upper bound for the source pitch; the lower bound depends on the pixel format and the source
     * width.
     */
    private final int pitchMax = 8192;
    /**
     * Aspect ratio assumed when estimating which image size fits in the offset.
     */
    private final int ASPECT_RATIO_X = 4;
    private final int ASPECT_RATIO_Y = 3;
    /**
     * Used as the upper limit for both destination X and destination Y, after subtracting the
     * destination width or height respectively.
     */
    private final int maxdestX = 2048;
	private final int minDestX = -2048; //Minus equivalent of maxdestX
	/**
	 * Masks the low byte of a pixel format value, which holds its depth in bits.
	 */
	private final int IGD_PF_DEPTH_MASK = 0xFF;
	/**
	 * Each pixel format value combines a depth in bits in the low byte, a type field above it and
	 * an index shifted to bit 16; only the depth is read back, through calculateBypp.
	 */
	private final int PF_DEPTH_8      = 0x00000008;
	private final int PF_DEPTH_16     = 0x00000010;
	private final int PF_DEPTH_32     = 0x00000020;
	private final int PF_TYPE_ARGB    = 0x00000300;
	private final int PF_TYPE_RGB      = 0x00000200;	
	private final int PF_TYPE_YUV_PACKED = 0x00000400;
		
	// Pixel formats
	private final int IGD_PF_ARGB8_INDEXED =   ((PF_DEPTH_8) | ( PF_TYPE_ARGB) | (0x01 << 16));
	private final int IGD_PF_RGB16_565     =   ((PF_DEPTH_16) | ( PF_TYPE_RGB) | (0x05 << 16));
	/**
	 * For example IGD_PF_ARGB32 is 0x20 | 0x300 | 0x90000 = 0x90320, whose low byte 0x20 gives 32
	 * bits, so 4 bytes per pixel.
	 */
	private final int IGD_PF_ARGB32        =   ((PF_DEPTH_32) | ( PF_TYPE_ARGB) | (0x09 << 16));
	private final int IGD_PF_ABGR32         =   ((PF_DEPTH_32) | ( PF_TYPE_ARGB) | (0x0B << 16));
	private final int IGD_PF_ARGB32_2101010 =   ((PF_DEPTH_32) | ( PF_TYPE_ARGB) | (0x2A << 16)); 
	/**
	 * All four packed YUV 4:2:2 formats share a depth of 16, so each gives 2 bytes per pixel.
	 */
	private final int IGD_PF_YUV422_PACKED_YUY2 = ((PF_DEPTH_16) | ( PF_TYPE_YUV_PACKED) | (0x0C << 16));
	private final int IGD_PF_YUV422_PACKED_YVYU = ((PF_DEPTH_16) | ( PF_TYPE_YUV_PACKED) | (0X0D <<16));
	private final int IGD_PF_YUV422_PACKED_UYVY = ((PF_DEPTH_16) | ( PF_TYPE_YUV_PACKED) | (0X0E <<16));
	private final int IGD_PF_YUV422_PACKED_VYUY = ((PF_DEPTH_16) | ( PF_TYPE_YUV_PACKED) | (0X0F <<16)); 
	   
    /**
     * Creates a new wizard page.
     * 
     * @param pageName the name of the page.
     * @param title the title for this wizard page.
     * @param titleImage the image descriptor for the wizard.
     */
    public FastbootConfigPage(String pageName, String title,ImageDescriptor titleImage) 
    {
        super(pageName, title, titleImage);
    }

    /** {@inheritDoc} */
    public Composite createControls(Composite parent) throws KeyParsingException 
    {       
        Composite container = new Composite(parent, SWT.NONE);
      
        // setup layout 
		FormLayout fl_cntrl   = new FormLayout();		
		// Every position comes from the FormData attachments set below; fastbootGroup gets no
		// FormData, so it keeps the layout's default place and the other controls are positioned
		// from it.
		container.setLayout(fl_cntrl);
         							        
        // Create and add controls        
        fastbootGroup = new GroupControl(getControlManager().getControlObject("fastboot_group"),container);
        seamlessControl = new CheckControl(getControlManager().getControlObject("seamless"),fastbootGroup.getControlGroup());       
        splashScreenControl = new CheckControl(getControlManager().getControlObject("splash_screen"),fastbootGroup.getControlGroup());        
        quickbootControl = new CheckControl(getControlManager().getControlObject("quick_boot"),fastbootGroup.getControlGroup());
        NoEdidGop = new CheckControl(getControlManager().getControlObject("no_edid_gop"),container);
        bltSplashGop = new CheckControl(getControlManager().getControlObject("blt_splash_gop"),container);
        splashVideoControl = new CheckControl(getControlManager().getControlObject("splash_video"),fastbootGroup.getControlGroup());
        // Checking splash video shows a prompt; see splashVideoListener.
        splashVideoControl.addSelectionListener(splashVideoListener());
        
       
        // splash screen basic section
        
        ssGroup = new GroupControl(getControlManager().getControlObject("ss_group"),container);
        ssr = new EditControl(getControlManager().getControlObject("ss_color_red"),ssGroup.getControlGroup());
        ssg = new EditControl(getControlManager().getControlObject("ss_color_green"),ssGroup.getControlGroup());
        ssb = new EditControl(getControlManager().getControlObject("ss_color_blue"),ssGroup.getControlGroup());
        ssX = new EditControl(getControlManager().getControlObject("ss_x"),ssGroup.getControlGroup());
        ssY = new EditControl(getControlManager().getControlObject("ss_y"),ssGroup.getControlGroup());
        
        // videoslash
        svGroup = new GroupControl(getControlManager().getControlObject("sv_group"),container);   
        svOffset = new ComboControl(getControlManager().getControlObject("sv_offset"),svGroup.getControlGroup());
        // Offset changes re-run validateControls because the fit estimate depends on the offset.
        svOffset.addSelectionListener(offsetListener());
        svPixelFormat = new ComboControl(getControlManager().getControlObject("sv_pixel_format"),svGroup.getControlGroup());
        // Pixel format changes re-run validation because bytes per pixel drive both the pitch
        // minimum and the fit estimate.
        svPixelFormat.addSelectionListener(pixelFormatListener());
        svSrcWidth = new EditControl(getControlManager().getControlObject("sv_src_width"),svGroup.getControlGroup());
        svSrcHeight = new EditControl(getControlManager().getControlObject("sv_src_height"),svGroup.getControlGroup());
        svSrcPitch = new EditControl(getControlManager().getControlObject("sv_src_pitch"),svGroup.getControlGroup());
        svDstX = new EditControl(getControlManager().getControlObject("sv_dst_x"),svGroup.getControlGroup());
        svDstY = new EditControl(getControlManager().getControlObject("sv_dst_y"),svGroup.getControlGroup());
        svDstHeight  = new EditControl(getControlManager().getControlObject("sv_dst_height"),svGroup.getControlGroup());
        svDstWidth  = new EditControl(getControlManager().getControlObject("sv_dst_width"),svGroup.getControlGroup());                
		
		// place controls		
		// fastboot selection
		FormData fdSSCntlGrp = new FormData();
		// NoEdidGop sits 10 pixels under fastbootGroup and is indented 12 from its left edge; the
		// next controls chain off it.
		fdSSCntlGrp.top = new FormAttachment(fastbootGroup, 10, SWT.BOTTOM);
		fdSSCntlGrp.left = new FormAttachment(fastbootGroup, 12, SWT.LEFT);
        NoEdidGop.setLayoutData(fdSSCntlGrp);		
		
		FormData fdbltSplashCntlGrp = new FormData();
		// bltSplashGop sits 5 pixels under NoEdidGop, with the same left edge.
		fdbltSplashCntlGrp.top   = new FormAttachment(NoEdidGop, 5, SWT.BOTTOM);
		fdbltSplashCntlGrp.left  = new FormAttachment(NoEdidGop,0, SWT.LEFT);
		bltSplashGop.setLayoutData(fdbltSplashCntlGrp);
		
		// splash screen basic
		FormData fdssCntlGrp = new FormData();
		fdssCntlGrp.top = new FormAttachment(bltSplashGop, 3, SWT.BOTTOM);
		ssGroup.setLayoutData(fdssCntlGrp);
		
		// splash screen advanced
		FormData fdControlGroup2 = new FormData();
		// The splash video group is top-aligned with the splash screen group and sits 3 pixels to
		// its right, so it follows ssGroup wherever ssGroup is attached.
		fdControlGroup2.top = new FormAttachment(ssGroup, 3, SWT.TOP);
		fdControlGroup2.left = new FormAttachment(ssGroup, 3, SWT.RIGHT);
		svGroup.setLayoutData(fdControlGroup2);
		
		
		// Check WEC7 and tweak placement
		if (osArrayList.contains("wec7") || osArrayList.contains("wince60")) {
			bltSplashGop.setVisible(false);
			
			fdssCntlGrp = new FormData();
			fdssCntlGrp.top = new FormAttachment(NoEdidGop, 3, SWT.BOTTOM);
			ssGroup.setLayoutData(fdssCntlGrp);
			// splash screen advanced
			fdControlGroup2 = new FormData();
			fdControlGroup2.top = new FormAttachment(ssGroup, 3, SWT.TOP);
			fdControlGroup2.left = new FormAttachment(ssGroup, 3, SWT.RIGHT);
			svGroup.setLayoutData(fdControlGroup2);
		}
				
        return container;
    }
    
    /**
     * Re-validates the whole page and maps the resulting IStatus severity to the matching
     * IMessageProvider type; any severity other than ERROR, INFO or WARNING is shown with type
     * NONE.
     */
    private SelectionListener offsetListener()
    {
        return new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent event)
            {                
             // If offset is changed run more complex validation then is currently done by wizards
                Status status = new Status(IStatus.OK, null, null);               
                // The initial OK status is replaced here, so the message shown is whatever
                // validateControls returns.
                status = validateControls();
                if (status.getSeverity() == IStatus.ERROR)
                {

                    setMessage(status.getMessage(), IMessageProvider.ERROR);

                }
                else if (status.getSeverity() == IStatus.INFO)
                {

                    setMessage(status.getMessage(), IMessageProvider.INFORMATION);

                }
                else if (status.getSeverity() == IStatus.WARNING)
                {

                    setMessage(status.getMessage(), IMessageProvider.WARNING);

                }
                else
                {

                    setMessage(status.getMessage(), IMessageProvider.NONE);

                }  
                
            }
        };
    }
    
    /**
     * Fires on every toggle, but prompts only when the checkbox has just become selected;
     * unchecking shows nothing.
     */
    private SelectionListener splashVideoListener()
    {
        return new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent event)
            {
                // The cast relies on the check control returning its selection as a String.
                String splashVideoEnabled = (String) splashVideoControl.getSelection();
                if (splashVideoEnabled.equals(TRUE)) {
                	FastBootConfigPageSimplePopUp.displayPrompt(getShell(), splashVideoEnabled);
                }

                
            }
        };
    }
    
    /** {@inheritDoc} */
    @Override
    public IWizardPage getNextPage() 
    {
        // Page order is decided by ConfigWizard rather than by the default next page, so the cast
        // requires this page to be hosted in a ConfigWizard.
        return ((ConfigWizard) getWizard()).getNextPageInOrder(this);
    } 
    
    /**
     * Additional validation of the splash video settings.
     *
     * @return the status of the page controls; if splash video is enabled, an error or warning
     * describing a problem with the splash video settings.
     */

    @Override
    public Status validateControls() {
        // Base checks run first. The splash video rules are applied only when the base reports OK
        // or WARNING, so any other severity from the base is returned unchanged.
        Status status = new Status(IStatus.OK, null, null);
        status = super.validateControls();
        if (status.getSeverity() == IStatus.OK || status.getSeverity() == IStatus.WARNING) {
        	
        	//Check to see if splash video is enabled
        	Object splashVideo = splashVideoControl.getSelection();
        	// With splash video unchecked, all the checks below are skipped and the base status is
        	// returned.
        	if(splashVideo.equals(TRUE)) {
                String svPF = (String) svPixelFormat.getSelection();
                // Every numeric field is parsed as decimal; text that is not an int makes
                // Integer.parseInt throw NumberFormatException out of this method.
                int svSrcWidthInt = Integer.parseInt((String) svSrcWidth.getSelection());
                int svSrcHeightInt = Integer.parseInt((String) svSrcHeight.getSelection());
                int svSrcPitchInt = Integer.parseInt((String) svSrcPitch.getSelection());
                int svDstXInt = Integer.parseInt((String) svDstX.getSelection());
                int svDstYInt = Integer.parseInt((String) svDstY.getSelection());
                int svDstWidthInt = Integer.parseInt((String) svDstWidth.getSelection());
                int svDstHeightInt = Integer.parseInt((String) svDstHeight.getSelection());
                int validPitchMin = 0;
                int bypp = 0;

                // Source and destination sizes must match exactly; this is checked before the
                // pitch, so a size mismatch is reported first.
                if (svSrcWidthInt != svDstWidthInt) {
                	return new Status(IStatus.ERROR, "The source width and destination width must be the same.", null);
                }
                if (svSrcHeightInt != svDstHeightInt) {
                	return new Status(IStatus.ERROR, "The source height and destination height must be the same.", null);
                }

                // Add Pitch validation based on pixel format (BYPP)
                if(svPF.equals("IGD_PF_ARGB32")) {
                	bypp = calculateBypp(IGD_PF_ARGB32);
    				validPitchMin = bypp * svSrcWidthInt;

    			}
    			else if(svPF.equals("IGD_PF_YUV422_PACKED_UYVY")) {
                	bypp = calculateBypp(IGD_PF_YUV422_PACKED_UYVY);
    				validPitchMin = bypp * svSrcWidthInt;

    			}
    			else if(svPF.equals("IGD_PF_YUV422_PACKED_YUY2")) {
                	bypp = calculateBypp(IGD_PF_YUV422_PACKED_YUY2);
    				validPitchMin = bypp * svSrcWidthInt;

    			}
    			else if(svPF.equals("IGD_PF_YUV422_PACKED_VYUY")) {
                	bypp = calculateBypp(IGD_PF_YUV422_PACKED_VYUY);
    				validPitchMin = bypp * svSrcWidthInt;

    			}
    			else if(svPF.equals("IGD_PF_YUV422_PACKED_YVYU")) {
                	bypp = calculateBypp(IGD_PF_YUV422_PACKED_YVYU);
    				validPitchMin = bypp * svSrcWidthInt;

    			}
    			else if(svPF.equals("IGD_PF_ARGB8_INDEXED")) {
                	bypp = calculateBypp(IGD_PF_ARGB8_INDEXED);
    				validPitchMin = bypp * svSrcWidthInt;

    			}
                else if(svPF.equals("IGD_PF_ARGB32_2101010")) {
                	bypp = calculateBypp(IGD_PF_ARGB32_2101010);
    				validPitchMin = bypp * svSrcWidthInt;

    			}
                else if(svPF.equals("IGD_PF_RGB16_565")) {
                	bypp = calculateBypp(IGD_PF_RGB16_565);
    				validPitchMin = bypp * svSrcWidthInt;

    			}
                else if(svPF.equals("IGD_PF_ABGR32")) {
                	bypp = calculateBypp(IGD_PF_ABGR32);
    				validPitchMin = bypp * svSrcWidthInt;

    			}
                // Check for valid pitch
                String offset = (String) svOffset.getSelection();
                // The offset is converted from its hex text to an int for the fit estimate below.
                int offsetInt = HexIntegerUtility.convertHexStringToInt(offset, true);
                // The pitch must lie in [validPitchMin, 8192]; with the example above that is 2560
                // to 8192 bytes.
                if ((svSrcPitchInt < validPitchMin) || (svSrcPitchInt > pitchMax)) {
                	return new Status(IStatus.ERROR, "Splash Video Source Pitch must be " +validPitchMin+ " to " + pitchMax + " for the "+svPF, null);
                }
                // Add DST X,Y spec validation
                if ((svDstXInt < minDestX) || (svDstXInt > maxdestX - svDstWidthInt)) {
                	return new Status(IStatus.ERROR, "Splash Video Destination X value  must be between "+minDestX+" and " + (maxdestX - svDstWidthInt) + " for the Splash Video Destination width "+ svDstWidthInt +".", null);
                } else if ((svDstYInt < minDestX) || (svDstYInt > maxdestX - svDstHeightInt)) {
                	return new Status(IStatus.ERROR, "Splash Video Destination Y value  must be between "+minDestX+" and " + (maxdestX - svDstHeightInt) + " for the Splash Video Destination height "+ svDstHeightInt +".", null);
                }
                // See if image would fit based on offset
                else {
                	// Estimates the largest 4:3 image that fits in offset bytes: width =
                	// sqrt(offset * 4 / (bypp * 3)), with integer division before the root, and
                	// height = offset / (width * bypp). For offset 0x300000 (3145728) and 4 bytes
                	// per pixel, 12582912 / 12 = 1048576, whose root is 1024, and 3145728 / 4096 =
                	// 768.
                	int apWidth = (int) Math.sqrt(offsetInt*ASPECT_RATIO_X/(bypp * ASPECT_RATIO_Y));
                	int apHeight = offsetInt/(apWidth * bypp);
                	// Only an image strictly smaller than the estimate in both dimensions returns
                	// the base status; any other size, including one exactly equal to the
                	// estimate, returns a WARNING with the estimate. Since sizes were already
                	// forced equal, the inner destination test repeats the source test.
                	if ((svSrcWidthInt < apWidth) && (svSrcHeightInt < apHeight )) {
                		if ((svDstWidthInt < apWidth) && (svDstHeightInt < apHeight)) {
                			return status;
                		}
                		return new Status(IStatus.WARNING, "With a " + ASPECT_RATIO_X +":"+ ASPECT_RATIO_Y+ " aspect ratio,source width less than "+apWidth+" and source height less than "+apHeight+" would fit for offset " + offset, null);
                	}
                	return new Status(IStatus.WARNING, "With a " + ASPECT_RATIO_X +":"+ ASPECT_RATIO_Y+ " aspect ratio, source width less than "+apWidth+" and source height less than "+apHeight+" would fit for offset " + offset, null);
                }

        	}// end of check for Splash Video Enabled
        }
        return status;
    }
    
    /**
     * Converts the depth bits in the low byte to whole bytes, rounding up with (bits + 7) >> 3, so
     * 32 gives 4, 16 gives 2 and 8 gives 1.
     */
    public int calculateBypp(int pixelFormat)
    {
    	return ((pixelFormat & IGD_PF_DEPTH_MASK) +7) >> 3;
    }
    
    /**
     * Applies the same severity-to-message mapping as offsetListener, triggered when the pixel
     * format changes.
     */
    private SelectionListener pixelFormatListener()
    {
        return new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent event)
            {                
             // If pixel format is changed run more complex validation then is currently done by wizards
                Status status = new Status(IStatus.OK, null, null);               
                status = validateControls();
                if (status.getSeverity() == IStatus.ERROR)
                {

                    setMessage(status.getMessage(), IMessageProvider.ERROR);

                }
                else if (status.getSeverity() == IStatus.INFO)
                {

                    setMessage(status.getMessage(), IMessageProvider.INFORMATION);

                }
                else if (status.getSeverity() == IStatus.WARNING)
                {

                    setMessage(status.getMessage(), IMessageProvider.WARNING);

                }
                else
                {

                    setMessage(status.getMessage(), IMessageProvider.NONE);

                }  
                
            }
        };
    }


}
