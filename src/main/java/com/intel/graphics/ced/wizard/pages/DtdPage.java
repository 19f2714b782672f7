package com.intel.graphics.ced.wizard.pages;

import com.intel.graphics.ced.wizard.controls.DisabledEdidEditControl;
import com.intel.graphics.ced.wizard.controls.EdidEditControl;
import com.intel.graphics.ced.wizard.controls.SmallEditControl;
import com.intel.wizards.base.AbstractWizardPage;
import com.intel.wizards.base.Status;
import com.intel.wizards.controls.CheckControl;
import com.intel.wizards.controls.ComboControl;
import com.intel.wizards.controls.EditControl;
import com.intel.wizards.controls.GroupControl;
import com.intel.wizards.controls.LabelControl;
import com.intel.wizards.controls.RadioControl;
import com.intel.wizards.dom.KeyParsingException;
import com.intel.wizards.utilities.HexIntegerUtility;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * The DtdPage class is used to create a control on the wizard page
 * for the DTD settings.
 */
public class DtdPage extends AbstractWizardPage {
	
	/**
	 * Controls declared that are always present
	 */
	RadioControl     dtdTypeControl;
	/**
	 * dtdTypeControl's selection is compared with the dialog strings below, so its values must
	 * match them exactly.
	 */
	EditControl      dtdNameControl;
	
	/**
	 * EMGD DTD Settings Controls
	 */
	EditControl      refreshControl;
	EditControl      pixelClockControl;
	EditControl      hSyncOffsetControl;
	EditControl      hSyncPulseOffsetControl;
	EditControl      hBlankingControl;
	EditControl      hActiveControl;
	
	/**
	 * HARDWARE DTD Settings Controls
	 */
	EditControl      hSyncStartControl;
	EditControl      hSyncEndControl;
	EditControl      hBlankingEndControl;
	
	/**
	 * VESA DTD Settings Controls
	 */
	EditControl      hBlankingStartControl;
 
	/**
	 * EMGD, VESA, and HARDWARE DTD Settings Controls
	 */
	EditControl      vSyncOffsetControl;
	EditControl      vSyncPulseOffsetControl;
	EditControl      vBlankingControl;  
	EditControl      vActiveControl; 
	
	/**
	 * HARDWARE DTD Settings Controls
	 */
	EditControl      vSyncStartControl; 
	EditControl      vSyncEndControl; 
	EditControl      vBlankingEndControl;
 
	/**
	 * VESA DTD Settings Controls
	 */
	EditControl      vBlankingStartControl;
	
	/**
	 * EMGD, VESA, and HARDWARE DTD Settings Controls
	 */
	CheckControl     interlacedDisplay;
	ComboControl     vsyncPolarity;
	ComboControl     hsyncPolarity;
	ComboControl     bsyncPolarity;
	
	/**
	 * Controls present with all DTD modes.
	 */
	GroupControl  dtdSettingsFlags;
	
	/**
	 * Bytes 12 to 17 use the disabled control type and are never read or written by the
	 * translation code.
	 */
	GroupControl edidBlock;
	
	/**
	 * EDID Block Controls 
	 */
	
	EdidEditControl byte1;
	EdidEditControl byte2;
	EdidEditControl byte3;
	EdidEditControl byte4;
	EdidEditControl byte5;
	EdidEditControl byte6;
	EdidEditControl byte7;
	EdidEditControl byte8;
	EdidEditControl byte9;
	EdidEditControl byte10;
	EdidEditControl byte11;
	DisabledEdidEditControl byte12;
	DisabledEdidEditControl byte13;
	DisabledEdidEditControl byte14;
	DisabledEdidEditControl byte15;
	DisabledEdidEditControl byte16;
	DisabledEdidEditControl byte17;
	EdidEditControl byte18;
	LabelControl edidLabel;
	LabelControl edidLabel1;
	
	/**
	 * EDID Mode Line Controls 
	 */
	GroupControl modeLines;
	
	/*
	 * Mode line controls
	 * 
	 * A = hActive
	 * B = hActive + hSyncOffset
	 * C = hActive + hSyncWidth 
	 * D = hActive + hBlank 
	 * I = pixel clock (f) / 1000 
	 *  
	 * E = vActive 
	 * F = vActive + vSyncOffset
	 * G = vActive + vSyncWidth 
	 * H = vActive + vBlank
	 */
	SmallEditControl modeA;
	SmallEditControl modeB;
	SmallEditControl modeC;
	SmallEditControl modeD;
	SmallEditControl modeE;
	SmallEditControl modeF;
	SmallEditControl modeG;
	SmallEditControl modeH;
	SmallEditControl modeI;
	
	/**
	 * Variables for use with translations and previous selections 
	 * will be used for each page so that when switching back the values will 
	 * still be stored and can be calculated to their proper positions.
	 */
	public String previousSelection;
	
	//Translation field variables
	private String pixelClock; //f = pixel clock
	/**
	 * hActive is in Pixels
	 */
	private String hActive;
	/**
	 * hActive + hSyncOffset is in Pixels
	 */
	private String hSyncOffset;
	/**
	 * hActive + hSyncOffset + hSyncWidth is in pixels
	 */
	private String hSyncWidth;
	/**
	 * hActive + hBlank is in pixels
	 */
	private String hBlank;
	/**
	 * vActive is in counts of scan lines or number of lines
	 * that should be outputted in an image
	 */
	private String vActive;
	/**
	 * vActive + vSyncOffset is in lines
	 */
	private String vSyncOffset;
	/**
	 * vActive + vSyncOffset + vSyncWidth is in lines
	 */
	private String vSyncWidth;
	/**
	 * vActive + vBlank is in lines
	 */
	private String vBlank;
	
	private boolean interlace;
	private String vertSyncPolarity;
	private String horizSyncPolarity;
	
	//Dialogs
	public String EMGD = "EMGD Parameters";
	/**
	 * EMGD is an instance field while the other form names are static. Code outside the class must
	 * read it through an instance.
	 */
	public static String VESA = "VESA Parameters";
	public static String HARDWARE = "Hardware Parameters";
	public static String SIMPLE = "Simple Parameters";
	public static String MODE_LINES = "Mode Lines";
	public static String EDID_BLOCK = "EDID Block";
	
	//Polarity Values
	public String ACTIVE_LOW = "Active Low";
	public String ACTIVE_HIGH = "Active High";
	
	//Interlace Bit value
	public String ZERO = "0";
	
	//Polarity Bit values
	public String SET = "1";
	/**
	 * Used to clear EDID byte fields that have no value to show.
	 */
	public String EMPTY = "";
	
	/**
	 * Different aspect ratios
	 */
	
	public float ASPECT_RATIO_4_3 = 4.0f/3.0f;
	/**
	 * The aspect ratio checks compare floats with exact equality. Only a width/height quotient
	 * that rounds to the same float as these constants matches.
	 */
	public float ASPECT_RATIO_16_9 = 16.0f/9.0f;
	public float ASPECT_RATIO_16_10 = 16.0f/10.0f;
	public float ASPECT_RATIO_5_4 = 5.0f/4.0f;
	public float ASPECT_RATIO_15_9 = 15.0f/9.0f;
	
	//Different refresh rates
	private static final int _85_HZ = 85;
	private static final int _75_HZ = 75;
	private static final int _60_HZ = 60;
	private static final int _50_HZ = 50;
	
	
	/**
	 * The page starts in EMGD form, so the first translation reads the EMGD controls.
	 */
	public DtdPage(String title, String message, ImageDescriptor image) {
		super(title, message, image);
	
		/**
		 * Default previous selection is EMGD parameters.
		 */
		previousSelection = EMGD;
	}
	
	/* (non-Javadoc)
	 * @see com.intel.wizards.base.AbstractWizardPage#createControls(org.eclipse.swt.widgets.Composite)
	 */
	public Composite createControls(Composite parent) throws KeyParsingException {
		
		// Create a new control in the page and give the page a form layout.
		Composite pageComposite = new Composite(parent, SWT.NONE);
		pageComposite.setLayout(new FormLayout());
		
		
		//Top Portion of Page
		//Used to create dynamic layout
		
		/**
		 * DTD Name Field
		 */
		dtdNameControl = new EditControl(getControlManager().getControlObject("dtd_name"), pageComposite);
		/**
		 * DTD Type Selections
		 */
		dtdTypeControl = new RadioControl(getControlManager().getControlObject("dtd_type"), pageComposite);
		// The listener translates values on every change of form.
		dtdTypeControl.addSelectionListener(dtdTypeListener());
		
		/**
		 * DTD Settings Flags
		 */
		dtdSettingsFlags = new GroupControl(getControlManager().getControlObject("dtd_flags_group"), pageComposite);
		interlacedDisplay = new CheckControl( getControlManager().
				getControlObject("interlaced_display"),
				dtdSettingsFlags.getControlGroup() ); 
		vsyncPolarity = new ComboControl( getControlManager().
				getControlObject("vsync_polarity"),
				dtdSettingsFlags.getControlGroup() );
		hsyncPolarity = new ComboControl( getControlManager().
				getControlObject("hsync_polarity"),
				dtdSettingsFlags.getControlGroup() );
		bsyncPolarity = new ComboControl( getControlManager().
				getControlObject("bsync_polarity"),
				dtdSettingsFlags.getControlGroup() );
		
		/**
		 * EMGD/VESA Settings
		 */
		pixelClockControl = new EditControl(getControlManager().getControlObject("pixel_clock"), pageComposite);		
        refreshControl = new EditControl(getControlManager().getControlObject("refresh"), pageComposite);		
        hSyncOffsetControl = new EditControl(getControlManager().getControlObject("hztl_sync_offset"), pageComposite);		
        vSyncOffsetControl = new EditControl(getControlManager().getControlObject("vertical_sync_offset"), pageComposite);
        hSyncPulseOffsetControl = new EditControl(getControlManager().getControlObject("hztl_sync_pulse_offset"), pageComposite);
        vSyncPulseOffsetControl = new EditControl(getControlManager().getControlObject("vertical_sync_pulse_offset"), pageComposite);
        hBlankingControl = new EditControl(getControlManager().getControlObject("hztl_blanking"), pageComposite);
        vBlankingControl = new EditControl(getControlManager().getControlObject("vertical_blanking"), pageComposite);
        hActiveControl = new EditControl(getControlManager().getControlObject("hztl_active"), pageComposite);
        vActiveControl = new EditControl(getControlManager().getControlObject("vertical_active"), pageComposite);
        
        /**
         * Hardware Settings
         */
        hSyncStartControl = new EditControl(getControlManager().getControlObject("hztl_sync_start"), pageComposite);
        vSyncStartControl = new EditControl(getControlManager().getControlObject("vertical_sync_start"), pageComposite);
        hSyncEndControl = new EditControl(getControlManager().getControlObject("hztl_sync_end"), pageComposite);
        vSyncEndControl = new EditControl(getControlManager().getControlObject("vertical_sync_end"), pageComposite);
        hBlankingStartControl = new EditControl(getControlManager().getControlObject("hztl_blank_start"), pageComposite);
        vBlankingStartControl = new EditControl(getControlManager().getControlObject("vertical_blank_start"), pageComposite);
        hBlankingEndControl = new EditControl(getControlManager().getControlObject("hztl_blanking_end"), pageComposite);
        vBlankingEndControl = new EditControl(getControlManager().getControlObject("vertical_blanking_end"), pageComposite);
     
        /**
         * Mode Line Settings
         */
		modeLines = new GroupControl(getControlManager().getControlObject("mode_lines"), pageComposite);
		GridLayout gl = new GridLayout();
		// Five columns give two rows for the nine mode-line fields, which are added in the order
		// I, A to H.
		gl.numColumns = 5;
		modeLines.getControlGroup().setLayout(gl);
		
		modeI = new SmallEditControl(getControlManager().getControlObject("I"), modeLines.getControlGroup());
		modeA = new SmallEditControl(getControlManager().getControlObject("A"), modeLines.getControlGroup());
		modeB = new SmallEditControl(getControlManager().getControlObject("B"), modeLines.getControlGroup());
		modeC = new SmallEditControl(getControlManager().getControlObject("C"), modeLines.getControlGroup());
		modeD = new SmallEditControl(getControlManager().getControlObject("D"), modeLines.getControlGroup());
		modeE = new SmallEditControl(getControlManager().getControlObject("E"), modeLines.getControlGroup());
		modeF = new SmallEditControl(getControlManager().getControlObject("F"), modeLines.getControlGroup());
		modeG = new SmallEditControl(getControlManager().getControlObject("G"), modeLines.getControlGroup());
		modeH = new SmallEditControl(getControlManager().getControlObject("H"), modeLines.getControlGroup());
		
		/**
		 * EDID Settings
		 */
		edidBlock = new GroupControl(getControlManager().getControlObject("edid_block"), pageComposite);
		GridLayout gl2 = new GridLayout();
		// Nine columns put the 18 EDID bytes in two rows in the order they are created.
		gl2.numColumns = 9;
		edidBlock.getControlGroup().setLayout(gl2);
		
		byte1 = new EdidEditControl(getControlManager().getControlObject("byte1"), edidBlock.getControlGroup());
		byte2 = new EdidEditControl(getControlManager().getControlObject("byte2"), edidBlock.getControlGroup());
		byte3 = new EdidEditControl(getControlManager().getControlObject("byte3"), edidBlock.getControlGroup());
		byte4 = new EdidEditControl(getControlManager().getControlObject("byte4"), edidBlock.getControlGroup());
		byte5 = new EdidEditControl(getControlManager().getControlObject("byte5"), edidBlock.getControlGroup());
		byte6 = new EdidEditControl(getControlManager().getControlObject("byte6"), edidBlock.getControlGroup());
		byte7 = new EdidEditControl(getControlManager().getControlObject("byte7"), edidBlock.getControlGroup());
		byte8 = new EdidEditControl(getControlManager().getControlObject("byte8"), edidBlock.getControlGroup());
		byte9 = new EdidEditControl(getControlManager().getControlObject("byte9"), edidBlock.getControlGroup());
		byte10 = new EdidEditControl(getControlManager().getControlObject("byte10"), edidBlock.getControlGroup());
		byte11 = new EdidEditControl(getControlManager().getControlObject("byte11"), edidBlock.getControlGroup());
		byte12 = new DisabledEdidEditControl(getControlManager().getControlObject("byte12"), edidBlock.getControlGroup());
		byte13 = new DisabledEdidEditControl(getControlManager().getControlObject("byte13"), edidBlock.getControlGroup());
		byte14 = new DisabledEdidEditControl(getControlManager().getControlObject("byte14"), edidBlock.getControlGroup());
		byte15 = new DisabledEdidEditControl(getControlManager().getControlObject("byte15"), edidBlock.getControlGroup());
		byte16 = new DisabledEdidEditControl(getControlManager().getControlObject("byte16"), edidBlock.getControlGroup());
		byte17 = new DisabledEdidEditControl(getControlManager().getControlObject("byte17"), edidBlock.getControlGroup());
		byte18 = new EdidEditControl(getControlManager().getControlObject("byte18"), edidBlock.getControlGroup());
		
		edidLabel = new LabelControl(getControlManager().getControlObject("edid_label"), pageComposite);
		edidLabel1 = new LabelControl(getControlManager().getControlObject("edid_label1"), pageComposite);
        
        /**
         * Layout Creation - Based on above
         */

		//Should start right below dtd name
		FormData fd = new FormData();
		// The top of the type radio is placed 10 px below the bottom of the name field.
		fd.top = new FormAttachment(dtdNameControl, 10, SWT.BOTTOM);
		dtdTypeControl.setLayoutData(fd);
		
		FormData fd7 = new FormData();
		// The flags group sits 15 px to the right of the name field.
		fd7.left = new FormAttachment(dtdNameControl, 15, SWT.RIGHT);
		dtdSettingsFlags.setLayoutData(fd7);
		
		FormData fd1 = new FormData();
		fd1.top = new FormAttachment(dtdTypeControl,0,SWT.BOTTOM);
		pixelClockControl.setLayoutData(fd1);
		
		FormData fd2 = new FormData();
		fd2.top = new FormAttachment(dtdTypeControl,0,SWT.BOTTOM);
		fd2.left = new FormAttachment(pixelClockControl,20,SWT.RIGHT);
		refreshControl.setLayoutData(fd2);
	
		FormData fd3 = new FormData();
		fd3.top = new FormAttachment(pixelClockControl,0,SWT.BOTTOM);
		hSyncOffsetControl.setLayoutData(fd3);
		
		FormData fd4 = new FormData();
		fd4.top = new FormAttachment(refreshControl,0,SWT.BOTTOM);
		// Every right-column control is attached to the right edge of hSyncOffsetControl, so
		// moving that control moves the whole right column.
		fd4.left = new FormAttachment(hSyncOffsetControl,20, SWT.RIGHT);
		vSyncOffsetControl.setLayoutData(fd4);
		
		FormData fd5 = new FormData();
		fd5.top = new FormAttachment(hSyncOffsetControl,0,SWT.BOTTOM);
		hSyncPulseOffsetControl.setLayoutData(fd5);
		
		FormData fd6 = new FormData();
		fd6.top = new FormAttachment(vSyncOffsetControl,0,SWT.BOTTOM);
		fd6.left = new FormAttachment(hSyncOffsetControl,20, SWT.RIGHT);
		vSyncPulseOffsetControl.setLayoutData(fd6);
		
		FormData fd8 = new FormData();
		fd8.top = new FormAttachment(hSyncPulseOffsetControl,0,SWT.BOTTOM);
		hBlankingControl.setLayoutData(fd8);
		
		FormData fd9 = new FormData();
		fd9.top = new FormAttachment(vSyncPulseOffsetControl,0,SWT.BOTTOM);
		fd9.left = new FormAttachment(hSyncOffsetControl,20, SWT.RIGHT);
		vBlankingControl.setLayoutData(fd9);
		
		FormData fd10 = new FormData();
		fd10.top = new FormAttachment(hBlankingControl,0,SWT.BOTTOM);
		hActiveControl.setLayoutData(fd10);
		
		FormData fd11 = new FormData();
		fd11.top = new FormAttachment(vBlankingControl,0,SWT.BOTTOM);
		fd11.left = new FormAttachment(hSyncOffsetControl,20, SWT.RIGHT);
		vActiveControl.setLayoutData(fd11);
		
		FormData fd12 = new FormData();
		fd12.top = new FormAttachment(hActiveControl,0,SWT.BOTTOM);
		hSyncStartControl.setLayoutData(fd12);
		
		FormData fd13 = new FormData();
		fd13.top = new FormAttachment(vActiveControl,0,SWT.BOTTOM);
		fd13.left = new FormAttachment(hSyncOffsetControl,20, SWT.RIGHT);
		vSyncStartControl.setLayoutData(fd13);
		
		FormData fd14 = new FormData();
		fd14.top = new FormAttachment(hSyncStartControl,0,SWT.BOTTOM);
		hSyncEndControl.setLayoutData(fd14);
		
		FormData fd15 = new FormData();
		fd15.top = new FormAttachment(vSyncStartControl,0,SWT.BOTTOM);
		fd15.left = new FormAttachment(hSyncOffsetControl,20, SWT.RIGHT);
		vSyncEndControl.setLayoutData(fd15);
		
		FormData fd16 = new FormData();
		fd16.top = new FormAttachment(hSyncEndControl,0,SWT.BOTTOM);
		hBlankingStartControl.setLayoutData(fd16);
		
		FormData fd17 = new FormData();
		fd17.top = new FormAttachment(vSyncEndControl,0,SWT.BOTTOM);
		fd17.left = new FormAttachment(hSyncOffsetControl,20, SWT.RIGHT);
		vBlankingStartControl.setLayoutData(fd17);
		
		FormData fd18 = new FormData();
		fd18.top = new FormAttachment(vBlankingStartControl,0,SWT.BOTTOM);
		fd18.left = new FormAttachment(hSyncOffsetControl,20, SWT.RIGHT);
		vBlankingEndControl.setLayoutData(fd18);
		
		FormData fd19 = new FormData();
		fd19.top = new FormAttachment(hBlankingStartControl,0,SWT.BOTTOM);
		hBlankingEndControl.setLayoutData(fd19);
		
		FormData fd20 = new FormData();
		fd20.top = new FormAttachment(hBlankingEndControl, 0, SWT.BOTTOM);
		modeLines.setLayoutData(fd20);
		
		FormData fd21 = new FormData();
		fd21.top = new FormAttachment(modeLines, 0, SWT.BOTTOM);
		edidBlock.setLayoutData(fd21);
		
		FormData fd22 = new FormData();
		fd22.top = new FormAttachment(edidBlock, 0, SWT.BOTTOM);
		edidLabel.setLayoutData(fd22);
		
		FormData fd23 = new FormData();
		fd23.top = new FormAttachment(edidLabel, 0, SWT.BOTTOM);
		edidLabel1.setLayoutData(fd23);
		
		return pageComposite;
	}
	
	/**
	 * The method is responsible for validating the fields in 
	 * the simple parameters.
	 */
	@Override
	public Status validateControls() {
		// The CVT and Mode Lines checks run only when the base validation is clean, and each
		// returns IStatus.WARNING. They can only add a warning, never hide an error.
		Status status = super.validateControls();
		
		/**
		 * Warning Error to notify the user that it is against
		 * vesa standards.
		 */
		if (status.getSeverity() == IStatus.OK) {
			if (previousSelection != null && previousSelection.equals(DtdPage.SIMPLE)) {
				
				/**
				 * Check Aspect Ratio
				 */
				if (!hActiveControl.getSelection().equals("") && !vActiveControl.getSelection().equals("")) {
				
					// If a control holds text that is not numeric, parseFloat throws here.
					float hActive = Float.parseFloat((String) hActiveControl.getSelection());
					float vActive = Float.parseFloat((String) vActiveControl.getSelection());
					float aspectRatio = hActive/vActive;
					
					/**
					 * Check if aspect ratio passes one of CVT approved
					 * aspect ratio
					 */
					if (aspectRatio != ASPECT_RATIO_4_3 &&
						aspectRatio != ASPECT_RATIO_16_9 &&
						aspectRatio != ASPECT_RATIO_16_10 &&
						aspectRatio != ASPECT_RATIO_5_4 &&
						aspectRatio != ASPECT_RATIO_15_9) {
						
						// Only the first failing check is reported, because this returns before
						// the refresh rate is checked.
						return new Status (IStatus.WARNING, "The height and width are not CVT standard.  The standard aspect ratios are 4:3, 16:9, 16:10, 5:5, and 15:9.", null);
					}					
				}
					
				
				/**
				 * Check Refresh Rate
				 */
				
				if (!refreshControl.getSelection().equals("")) {
					
					// This throws NumberFormatException if the refresh text is not a plain
					// integer.
					int refreshRate = Integer.parseInt((String) refreshControl.getSelection());
					
					if (refreshRate != _50_HZ &&
						refreshRate != _60_HZ &&
						refreshRate != _75_HZ &&
						refreshRate != _85_HZ) {
						
						return new Status (IStatus.WARNING, "The refresh rate is not CVT standard.  " +
								"The standard set of timings are 50 Hz, 60 Hz, 75 Hz, and 85 Hz.", null);							
					}
				}
			}
			/**
			 * Warning to notify the user that computed values for mode lines
			 * are off by a small percentage
			 */
			else if (status.getSeverity() == IStatus.OK && previousSelection.equals(MODE_LINES)) {
				
				return new Status (IStatus.WARNING, "The computed I field for " +
						"Mode Lines may be off by a small percentage.  " +
						"This will not affect your configuration.", null);
			}
		}
		
		return status;
	}

	/**
	 * On a selection on any of the radio buttons, a translation of previous data is executed.
	 * @return SelectionListener - is the listener for the radio type controls
	 */
	private SelectionListener dtdTypeListener() {
		return new SelectionAdapter() { 
	        public void widgetSelected(SelectionEvent e) {
	        	
	        	// previousSelection holds the form the current field values belong to. The
	        	// translation reads from that form and writes to the new one.
	        	String newSelection = (String) dtdTypeControl.getSelection();        	    
	        	
	        	//If previous selection has not changed nothing is translated
	        		        	
	        	if (!(previousSelection.equals(newSelection))) {
	        		
	        		if (newSelection.equals(SIMPLE)) {
	        			// Entering Simple form discards detail, so the user must confirm it first.
	        			// If the user cancels, the radio is set back and nothing is translated.
	        			boolean isOkay = DtdPageSimplePopUp.simplePrompt(getShell(), previousSelection);
	        			
	        			if (!isOkay){
	        				//Reset to previous selection
	        				newSelection = previousSelection;
	        				dtdTypeControl.setSelection(new String[] {newSelection});
	        			}
	        		}
	        		
	        		
	        		// This is tested again because a cancelled prompt makes the two selections
	        		// equal.
	        		if (!(previousSelection.equals(newSelection))) {
	        			dtdTranslation(newSelection, previousSelection);
	        		}
	        		else {
	        			previousSelection = newSelection;
	        		}
	        	}
	        	
	        	
	        	// The page is always validated again, even when nothing was translated, so the
	        	// warnings follow the current form.
	        	validatePage();
	  	
	        }
		
		};
	}
	
	/**
	 * Function to calculate the values for the fields of the selected DTD and populate those values.
	 * Also, it stores all the values of the current page into the corresponding global variables
	 * for use to translate the values with the past DTD setting.
	 * @param newSelection
	 * @param previous
	 */
	public void dtdTranslation(String newSelection, String previous) {
		
		// The fields are cleared first, so any value the previous form cannot supply becomes empty
		// instead of keeping stale data.
		resetVariables();
		// The previous form's controls are marked required before they are read. They are released
		// again, and the new form's controls marked, after the translation.
		setControlsReq(true, previous);
    	
		/**
		 * Based on the previous selection (by using previous tag), 
		 * the DTD fields will be translated to the proper ones for
		 * the given DTD type.
		 */
		if (previous.equals(EMGD)) {
			
			/**
			 * pixelClock (f) - frequency of the dot clock
			 */
			if (validateIntString((String)pixelClockControl.getSelection())) {
				pixelClock = (String) pixelClockControl.getSelection();
			}
			
			/**
			 * hdisplay also known as the Horizontal Active Field
			 */
			if (validateIntString((String)hActiveControl.getSelection())) {
				hActive = (String) hActiveControl.getSelection();
			}
			
			/**
			 * hSyncOffset is the h sync offset from the beginning of the line 
			 * to the front of a horizontal sync pulse.
			 */
			if (validateIntString((String)hSyncOffsetControl.getSelection())) {
				hSyncOffset = (String) hSyncOffsetControl.getSelection();
			}
			
			/**
			 * hSyncWidth is the width of the horizontal sync pulse.
			 */
			if (validateIntString((String)hSyncPulseOffsetControl.getSelection())) {
				hSyncWidth = (String) hSyncPulseOffsetControl.getSelection();
			}
			
			/**
			 * hBlank is the hBlank Pulse.
			 */
			if (validateIntString((String)hBlankingControl.getSelection())) {
				hBlank = (String) hBlankingControl.getSelection();
			}
			
			/**
			 * vActive is in counts of scan lines or number of lines
			 * that should be outputted in an image
			 */
			if (validateIntString((String)vActiveControl.getSelection())) {
				vActive = (String) vActiveControl.getSelection();
			}
			
			/**
			 * vSyncOffset is the v sync offset from the beginning of the line 
			 * to the front of a vertical sync pulse.
			 */
			if (validateIntString((String)vSyncOffsetControl.getSelection())) {
				vSyncOffset = (String) vSyncOffsetControl.getSelection();
			}
			
			/**
			 * vSyncWidth is the width of the vertical sync pulse.
			 */
			if (validateIntString((String)vSyncPulseOffsetControl.getSelection())) {
				vSyncWidth = (String) vSyncPulseOffsetControl.getSelection();
			}
			
			/**
			 * vBlankingControl is the vBlank Pulse.
			 */
			if (validateIntString((String)vBlankingControl.getSelection())) {
				vBlank = (String) vBlankingControl.getSelection();
			}
			
			//Copy over flags
			interlace = Boolean.parseBoolean((String) interlacedDisplay.getSelection());
			vertSyncPolarity = (String) vsyncPolarity.getSelection();
			horizSyncPolarity = (String) hsyncPolarity.getSelection();
			
		}
		
		else if (previous.equals(VESA)) {
			
			/**
			 * pixelClock (f) - frequency of the dot clock
			 */
			if (validateIntString((String)pixelClockControl.getSelection())) {
				pixelClock = (String) pixelClockControl.getSelection();
			}
			
			/**
			 * hActive is the horizontal blank start plus 1.
			 */
			if (validateIntString((String)hBlankingStartControl.getSelection())) {
				// VESA blank start is hActive - 1. For example, a blank start of 1023 gives
				// hActive 1024.
				hActive = Integer.toString(
						Integer.parseInt((String)hBlankingStartControl.getSelection()) + 1);
			}
			
			/**
			 * h sync offset from before start of horizontal sync pulse 
			 * is the same as the hsyncstart subtracted by hActive
			 */
			if (validateIntString((String)hSyncStartControl.getSelection())) {
				if (validateIntString(hActive)) {
					// VESA sync start is hActive + offset - 1. For example, a sync start of 1071
					// with hActive 1024 gives offset 48. If hActive is unknown, the offset falls
					// back to the start + 1.
					hSyncOffset = Integer.toString(
							Integer.parseInt((String)hSyncStartControl.getSelection()) - 
							Integer.parseInt(hActive) + 1);
				}
				else {
					hSyncOffset = Integer.toString(Integer.parseInt(
							(String) hSyncStartControl.getSelection()) + 1);
				}
			}
			
			/**
			 * hSyncWidth is the width of the horizontal sync pulse.
			 */
			if (validateIntString((String)hSyncPulseOffsetControl.getSelection())) {
				hSyncWidth = (String) hSyncPulseOffsetControl.getSelection();
			}
			
			/**
			 * hBlank is the hBlank Pulse.
			 */
			if (validateIntString((String)hBlankingControl.getSelection())) {
				hBlank = (String) hBlankingControl.getSelection();
			}
			
			/**
			 * vActive is the vertical blank start plus 1.
			 */
			if (validateIntString((String)vBlankingStartControl.getSelection())) {
				// VESA vertical blank start is vActive - 1. For example, 767 gives 768.
				vActive = Integer.toString(
						Integer.parseInt((String)vBlankingStartControl.getSelection()) + 1);
			}
			
			/**
			 * v sync offset from before start of vertical sync pulse 
			 * is the same as the vsyncstart subtracted by vActive
			 */
			if (validateIntString((String)vSyncStartControl.getSelection())) {
				if (validateIntString(vActive)) {
					// The vertical sync start is vActive + vSyncOffset - 1, mirroring the
					// horizontal case.
					vSyncOffset = Integer.toString(
							Integer.parseInt((String)vSyncStartControl.getSelection()) - 
							Integer.parseInt(vActive) + 1);
				}
				else {
					vSyncOffset = Integer.toString(Integer.parseInt(
							(String) vSyncStartControl.getSelection()) + 1);
				}
			}
			
			/**
			 * vSyncWidth is the width of the vertical sync pulse.
			 */
			if (validateIntString((String)vSyncPulseOffsetControl.getSelection())) {
				vSyncWidth = (String) vSyncPulseOffsetControl.getSelection();
			}
			
			/**
			 * vBlank is equivalent to vBlankingControl
			 */
			if (validateIntString((String)vBlankingControl.getSelection())) {
				// The value is parsed and reformatted, which drops leading zeros or a plus sign.
				vBlank = Integer.toString(Integer.parseInt(
						(String)vBlankingControl.getSelection()));
			}
			
			//Copy over interlace, polarity
			interlace = Boolean.parseBoolean((String) interlacedDisplay.getSelection());
			vertSyncPolarity = (String) vsyncPolarity.getSelection();
			horizSyncPolarity = (String) hsyncPolarity.getSelection();
		}
		
		else if (previous.equals(HARDWARE)) {
	
			/**
			 * pixelClock (f) - frequency of the dot clock
			 */
			if (validateIntString((String)pixelClockControl.getSelection())) {
				pixelClock = (String) pixelClockControl.getSelection();
			}
			
			/**
			 * Horizontal Active Field
			 */
			if (validateIntString((String)hActiveControl.getSelection())) {
				hActive = (String) hActiveControl.getSelection();
			}
			
			/**
			 * hSyncOffset is the h sync offset from before start of horizontal sync pulse 
			 * is the same as the hsyncstart subtracted by hActive
			 */
			if (validateIntString((String)hSyncStartControl.getSelection())) {
				if (validateIntString(hActive)) {
					// Hardware positions are zero-based end points. The sync start is hActive +
					// hSyncOffset - 1.
					hSyncOffset = Integer.toString(
							Integer.parseInt((String)hSyncStartControl.getSelection()) - 
							Integer.parseInt(hActive) + 1);
				}
				else {
					hSyncOffset = Integer.toString(Integer.parseInt(
							(String) hSyncStartControl.getSelection()) + 1);
				}
			}
			
			/**
			 * hSyncWidth = hSyncEnd - hActive - hSyncOffset + 1
			 */
			if (validateIntString((String)hSyncEndControl.getSelection())) {
				if (validateIntString(hActive) && validateIntString(hSyncOffset)) {
					// The Hardware sync end is hActive + offset + width - 1. For example, 1175 -
					// 1024 - 48 + 1 = 104. If a term is missing, it is left out of the formula.
					hSyncWidth = Integer.toString(
							Integer.parseInt((String)hSyncEndControl.getSelection()) -
							Integer.parseInt(hActive) - Integer.parseInt(hSyncOffset) + 1);
				}
				else if (validateIntString(hActive)) {
					hSyncWidth = Integer.toString(
							Integer.parseInt((String)hSyncEndControl.getSelection()) -
							Integer.parseInt(hActive) + 1);
				}
				else if (validateIntString(hSyncOffset)) {
					hSyncWidth = Integer.toString(
							Integer.parseInt((String)hSyncEndControl.getSelection()) -
							Integer.parseInt(hSyncOffset) + 1);
				}
				else {
					hSyncWidth = Integer.toString(Integer.parseInt(
							(String) hSyncEndControl.getSelection()) + 1);
				}
			}
			
			/**
			 * hBlank is the horizontal blanking end minus hActive plus 1.
			 */
			if (validateIntString((String)hBlankingEndControl.getSelection())) {
				if (validateIntString(hActive)) {
					// The Hardware blanking end is hActive + hBlank - 1. For example, 1327 - 1024
					// + 1 = 304.
					hBlank = Integer.toString(
							Integer.parseInt((String)hBlankingEndControl.getSelection()) -
							Integer.parseInt(hActive) + 1);
				}
				else {
					hBlank = Integer.toString(Integer.parseInt(
							(String)hBlankingEndControl.getSelection()) + 1);
				}
			}
			
			/**
			 * vActive is the vertical active field
			 */
			if (validateIntString((String)vActiveControl.getSelection())) {
				vActive = (String) vActiveControl.getSelection();
			}
			
			/**
			 * v sync offset from before start of vertical sync pulse 
			 * is the same as the vsyncstart subtracted by vActive
			 */
			if (validateIntString((String)vSyncStartControl.getSelection())) {
				if (validateIntString(vActive)) {
					// The same zero-based rule is applied vertically: the start is vActive +
					// vSyncOffset - 1.
					vSyncOffset = Integer.toString(
							Integer.parseInt((String)vSyncStartControl.getSelection()) - 
							Integer.parseInt(vActive) + 1);
				}
				else {
					vSyncOffset = Integer.toString(Integer.parseInt(
							(String) vSyncStartControl.getSelection()) + 1);
				}
			}
			
			/**
			 * vSyncWidth = vSyncEnd - vActive - vSyncOffset + 1
			 */
			if (validateIntString((String)vSyncEndControl.getSelection())) {
				if (validateIntString(vActive) && validateIntString(vSyncOffset)) {
					// The vertical sync end is vActive + offset + width - 1, and missing terms are
					// left out as in the horizontal case.
					vSyncWidth = Integer.toString(
							Integer.parseInt((String)vSyncEndControl.getSelection()) -
							Integer.parseInt(vActive) - Integer.parseInt(vSyncOffset) + 1);
				}
				else if (validateIntString(vActive)) {
					vSyncWidth = Integer.toString(
							Integer.parseInt((String)vSyncEndControl.getSelection()) -
							Integer.parseInt(vActive) + 1);
				}
				else if (validateIntString(vSyncOffset)) {
					vSyncWidth = Integer.toString(
							Integer.parseInt((String)vSyncEndControl.getSelection()) -
							Integer.parseInt(vSyncOffset) + 1);
				}
				else {
					vSyncWidth = Integer.toString(Integer.parseInt(
							(String) vSyncEndControl.getSelection()) + 1);
				}
			}
			
			/**
			 * vBlank is the vertical blanking end minus vActive plus 1.
			 */
			if (validateIntString((String)vBlankingEndControl.getSelection())) {
				if (validateIntString(vActive)) {
					// The vertical blanking end is vActive + vBlank - 1.
					vBlank = Integer.toString(
							Integer.parseInt((String)vBlankingEndControl.getSelection()) -
							Integer.parseInt(vActive) + 1);
				}
				else {
					vBlank = Integer.toString(Integer.parseInt(
							(String)vBlankingEndControl.getSelection()) + 1);
				}
			}
			
			//Copy over interlace, polarity
			interlace = Boolean.parseBoolean((String) interlacedDisplay.getSelection());
			vertSyncPolarity = (String) vsyncPolarity.getSelection();
			horizSyncPolarity = (String) hsyncPolarity.getSelection();		
		}
		
		else if (previous.equals(MODE_LINES)) {
			
			/**
			 * hActive = modeA 
			 * hSyncOffset = modeB - modeA 
			 * hSyncWidth = modeC - modeB
			 * hBlank = modeD - modeA 
			 * pixelClock (f) = modeI * 1000 
			 * vActive = modeE 
			 * vSyncOffset = modeF - modeE 
			 * vSyncWidth = modeG - modeF 
			 * vBlank = modeH - modeE
			 */
			
			/*
			 * HACTIVE 
			 */
			if (validateIntString((String)modeA.getSelection())) {
				hActive = (String) (modeA.getSelection());
			}
			
			/*
			 * h syncoffset
			 */
			if (validateIntString((String)modeB.getSelection())) {
				if (validateIntString(hActive)) {
					// Mode-line B, C and D are absolute positions measured from the start of the
					// line (B = hActive + offset, C = B + width, D = hActive + blank). Subtracting
					// A, or B for C, turns them back into lengths. For example, B = 1072 with A =
					// 1024 gives hSyncOffset 48.
					hSyncOffset = Integer.toString((Integer.parseInt(
							(String) modeB.getSelection()) - 
							Integer.parseInt(hActive)));
				}
				else {
					hSyncOffset = (String) (modeB.getSelection());
				}
			}
			
			/*
			 * h syncwidth
			 */
			if (validateIntString((String)modeC.getSelection())) {
				if (validateIntString(hActive)) {
					hSyncWidth = Integer.toString((Integer.parseInt(
							(String) modeC.getSelection()) - 
							Integer.parseInt(add(hActive, false, hSyncOffset, null))));
				}
				else {
					hSyncWidth = (String) (modeC.getSelection());
				}
			}
			
			/*
			 * h blanking
			 */
			if (validateIntString((String)modeD.getSelection())) {
				if (validateIntString(hActive)) {
					hBlank = Integer.toString((Integer.parseInt(
							(String) modeD.getSelection()) - 
							Integer.parseInt(hActive)));
				}
				else {
					hBlank = (String) (modeD.getSelection());
				}
			}
			
			/*
			 * PIXEL CLOCK
			 */
			if (validateFloatString((String)modeI.getSelection())) {
				pixelClock = Integer.toString((int) (Float.parseFloat((String) modeI.getSelection()) * 1000.0f));
			}
			
			/*
			 * VACTIVE
			 */
			if (validateIntString((String)modeE.getSelection())) {
				vActive = (String) (modeE.getSelection());
			}
			
			/*
			 * v syncoffset
			 */
			if (validateIntString((String)modeF.getSelection())) {
				if (validateIntString(vActive)) {
					// E to H mirror A to D for the vertical timing. For example, F = 771 with E =
					// 768 gives an offset of 3.
					vSyncOffset = Integer.toString((Integer.parseInt(
							(String) modeF.getSelection()) - 
							Integer.parseInt(vActive)));
				}
				else {
					vSyncOffset = (String) (modeF.getSelection());
				}
			}
			
			/*
			 * v syncwidth
			 */
			if (validateIntString((String)modeG.getSelection())) {
				if (validateIntString(vActive)) {
					vSyncWidth = Integer.toString((Integer.parseInt(
							(String) modeG.getSelection()) - 
							Integer.parseInt(add(vActive, false, vSyncOffset, null))));
				}
				else {
					vSyncWidth = (String) (modeG.getSelection());
				}
			}
			
			/*
			 * v blanking
			 */
			if (validateIntString((String)modeH.getSelection())) {
				if (validateIntString(vActive)) {
					vBlank = Integer.toString((Integer.parseInt(
							(String) modeH.getSelection()) - 
							Integer.parseInt(vActive)));
				}
				else {
					vBlank = (String) (modeH.getSelection());
				}
			}
			
			//Copy over interlace, polarity
			interlace = Boolean.parseBoolean((String) interlacedDisplay.getSelection());
			vertSyncPolarity = (String) vsyncPolarity.getSelection();
			horizSyncPolarity = (String) hsyncPolarity.getSelection();
		}
		
		else if (previous.equals(EDID_BLOCK)) {
			
			/**
			 * TIMINGS
			 */
			
			/**
			 * if pixel clock is valid 
			 */
			if (byte1.validateControl().getSeverity() == IStatus.OK && 
					byte2.validateControl().getSeverity() == IStatus.OK) {
				
				/**
				 * pixelClock = (byte1 + (byte2 * 256)) * 10
				 */
				String byte2Add = (String) byte2.getSelection();	
				String byte1Value = (String) byte1.getSelection();				
				// A one-digit low byte must be padded, or the concatenation would shift byte2 by
				// only four bits.
				if (byte1Value.length() == 1) {
					byte1Value = ZERO.concat(byte1Value);
				}
				String byte2Combined = byte2Add.concat(byte1Value);
				pixelClock = Integer.toString(Integer.parseInt(byte2Combined, 16) * 10);
				
			}
			
			/**
			 * hActive = Bytes 3, 5: byte5.substring(0,1) + byte3 
			 * hBlank = Bytes 4, 5: byte5.substring(1) + byte4
			 */
			
			/**
			 * If all fields are valid (H Active and H Blanking)
			 */
			if (byte3.validateControl().getSeverity() == IStatus.OK && 
					byte4.validateControl().getSeverity() == IStatus.OK &&
					byte5.validateControl().getSeverity() == IStatus.OK ) {
				
				/**
				 * hActive
				 */
				String byte3Add = (String) byte3.getSelection();	
				if (byte3Add.length() == 1) {
					byte3Add = ZERO.concat(byte3Add);
				}
				
				/**
				 * hBlank
				 */
				String byte4Add = (String) byte4.getSelection();	
				if (byte4Add.length() == 1) {
					byte4Add = ZERO.concat(byte4Add);
				}
				
				
				String byte5Add = (String) byte5.getSelection();
				// byte5 is padded to two hex digits so that its first digit is always the high
				// nibble, which belongs to hActive, and its second digit is the low nibble, which
				// belongs to hBlank.
				if (byte5Add.length() == 1) {
					byte5Add = ZERO.concat(byte5Add);
				}
				
				// hBlank is the low nibble of byte5 followed by byte4. For example, byte5 "41" and
				// byte4 "40" give 0x140 = 320.
				String byte4Combined = byte5Add.substring(1).concat(byte4Add);
				hBlank = Integer.toString(Integer.parseInt(byte4Combined, 16));
				
				
				// hActive is the high nibble of byte5 followed by byte3. For example, "4" + "00"
				// gives 0x400 = 1024.
				String byte3Combined = byte5Add.substring(0,1).concat(byte3Add);
				hActive = Integer.toString(Integer.parseInt(byte3Combined, 16));
				

			}
			
			/***
			 * If H Active is valid, but H Blanking is not valid.
			 */
			else if (byte3.validateControl().getSeverity() == IStatus.OK && 
					byte5.validateControl().getSeverity() == IStatus.OK) {
				
				String byte3Add = (String) byte3.getSelection();	
				if (byte3Add.length() == 1) {
					byte3Add = ZERO.concat(byte3Add);
				}
				
				String byte5Add = (String) byte5.getSelection();
				if (byte5Add.length() == 1) {
					byte5Add = ZERO.concat(byte5Add);
				}
				
				/**
				 * H Active
				 */
				String byte3Combined = byte5Add.substring(0,1).concat(byte3Add);
				hActive = Integer.toString(Integer.parseInt(byte3Combined, 16));
			}
			

			/***
			 * If H Active is not valid, but H Blanking valid.
			 */
			else if (byte4.validateControl().getSeverity() == IStatus.OK && 
					byte5.validateControl().getSeverity() == IStatus.OK) {
				
				/**
				 * hBlank
				 */
				String byte4Add = (String) byte4.getSelection();	
				if (byte4Add.length() == 1) {
					byte4Add = ZERO.concat(byte4Add);
				}
				String byte5Add = (String) byte5.getSelection();
				if (byte5Add.length() == 1) {
					byte5Add = ZERO.concat(byte5Add);
				}
				
				String byte4Combined = byte5Add.substring(1).concat(byte4Add);
				hBlank = Integer.toString(Integer.parseInt(byte4Combined, 16));
				
			}
			
			/**
			 * hSyncOffset
			 */
			if (byte9.validateControl().getSeverity() == IStatus.OK ) {
								
				String byte9Value = (String) byte9.getSelection();
				// Byte 9 holds hSyncOffset as a single hex byte, with no extra high bits, so the
				// value is limited to 0 to 255 here.
				hSyncOffset = Integer.toString(Integer.parseInt(byte9Value,16));
				
			}
			
			/**
			 * hSyncWidth
			 */
			if (byte10.validateControl().getSeverity() == IStatus.OK ) {
				
				String byte10Value = (String) byte10.getSelection();
				hSyncWidth = Integer.toString(Integer.parseInt(byte10Value,16));
				
			}
			
			/**
			 * vActive = Bytes 6, 8: byte8.substring(0,1) + byte6 
			 * vBlank = Bytes 7, 8: byte8.substring(1) + byte7
			 */
			
			/**
			 * V Active and V Blanking is Valid
			 */
			if (byte6.validateControl().getSeverity() == IStatus.OK && 
					byte7.validateControl().getSeverity() == IStatus.OK &&
					byte8.validateControl().getSeverity() == IStatus.OK) {
				
				/**
				 * vActive
				 */
				String byte6Add = (String) byte6.getSelection();	
				if (byte6Add.length() == 1) {
					byte6Add = ZERO.concat(byte6Add);
				}
				
				/**
				 * vBlank
				 */
				String byte7Add = (String) byte7.getSelection();
				if (byte7Add.length() == 1) {
					byte7Add = ZERO.concat(byte7Add);
				}
				
				String byte8Add = (String) byte8.getSelection();
				if (byte8Add.length() == 1) {
					// byte8 is split the same way as byte5: the high nibble goes to vActive and
					// the low nibble to vBlank.
					byte8Add = ZERO.concat(byte8Add);
				}
				
				//vBlank = low digit of byte 8, then byte 7
				String byte7Combined = byte8Add.substring(1).concat(byte7Add);
				vBlank = Integer.toString(Integer.parseInt(byte7Combined, 16));
				
				//vActive = high digit of byte 8, then byte 6
				String byte6Combined = byte8Add.substring(0,1).concat(byte6Add);
				vActive = Integer.toString(Integer.parseInt(byte6Combined, 16));

			}
			/***
			 * Only V Active is valid
			 */
			else if (byte6.validateControl().getSeverity() == IStatus.OK && 
					byte8.validateControl().getSeverity() == IStatus.OK) {
				
				String byte6Add = (String) byte6.getSelection();	
				if (byte6Add.length() == 1) {
					byte6Add = ZERO.concat(byte6Add);
				}
				
				String byte8Add = (String) byte8.getSelection();
				if (byte8Add.length() == 1) {
					byte8Add = ZERO.concat(byte8Add);
				}
				
				/**
				 * vActive
				 */
				String byte6Combined = byte8Add.substring(0,1).concat(byte6Add);
				vActive = Integer.toString(Integer.parseInt(byte6Combined,16));
				
			}
			
			/***
			 * Only vBlanking is valid
			 */
			else if (byte7.validateControl().getSeverity() == IStatus.OK && 
					byte8.validateControl().getSeverity() == IStatus.OK) {
				
				/**
				 * vBlank
				 */
				String byte7Add = (String) byte7.getSelection();
				if (byte7Add.length() == 1) {
					byte7Add = ZERO.concat(byte7Add);
				}
				
				String byte8Add = (String) byte8.getSelection();
				if (byte8Add.length() == 1) {
					byte8Add = ZERO.concat(byte8Add);
				}
				
				String byte7Combined = byte8Add.substring(1).concat(byte7Add);
				vBlank = Integer.toString(Integer.parseInt(byte7Combined, 16));
				
			}
			
			/**
			 * vSyncOffset and vSyncWidth
			 */
			if (byte11.validateControl().getSeverity() == IStatus.OK) {
				
				String byte11Value = (String) byte11.getSelection();
				
				if (byte11Value.length() == 1) {
					// Byte 11 packs the vertical sync offset in its high nibble and the width in
					// its low nibble, so each value is 0 to 15. For example, "34" gives offset 3
					// and width 4.
					byte11Value = ZERO.concat(byte11Value);
				}
								
				String byte11Offset = byte11Value.substring(0,1);
				String byte11Width = byte11Value.substring(1);
				
				vSyncOffset = Integer.toString(Integer.parseInt(byte11Offset,16));
				vSyncWidth = Integer.toString(Integer.parseInt(byte11Width, 16));
				
			}
			
			/**
			 * FLAGS
			 */
			if (byte18.validateControl().getSeverity() == IStatus.OK) {
				
				String byte18Value = (String) byte18.getSelection();
				// The flags byte is expanded to 8 binary digits, so index 0 is bit 7 and index 7
				// is bit 0.
				String  byte18ValueBinary = Integer.toBinaryString(Integer.parseInt(byte18Value, 16));
			
				while (byte18ValueBinary.length() < 8) {
					byte18ValueBinary = ZERO.concat(byte18ValueBinary);
				}
							
							
				//Interlace Check
				if (byte18ValueBinary.substring(0, 1).equals(SET)) {
					interlace = true;
				}
				
				//Polarity Checks
				if (byte18ValueBinary.substring(3, 4).equals(SET) && 
						byte18ValueBinary.substring(4, 5).equals(SET)) {
					
					//Vert
					if (byte18ValueBinary.substring(5, 6).equals(SET)) {
						vertSyncPolarity = ACTIVE_HIGH;
					}
					
					if (byte18ValueBinary.substring(6, 7).equals(SET)) {
						horizSyncPolarity = ACTIVE_HIGH;
					}
				}
			}
		}
		
		else if (previous.equals(SIMPLE)) {
		
			/**
			 * hActive is taken from the horizontal active field
			 */
			if (HexIntegerUtility.validateIntString((String)hActiveControl.getSelection())) {
				// Parsing and reformatting normalises the text. For example, "0800" becomes "800".
				hActive = Integer.toString(Integer.parseInt((String)hActiveControl.getSelection()));
			}
			
			/**
			 * vActive is taken from the vertical active field
			 */
			if (HexIntegerUtility.validateIntString((String)vActiveControl.getSelection())) {
				vActive = Integer.toString(Integer.parseInt((String)vActiveControl.getSelection()));
			}
			
			
			/**
			 * The following values are calculated based on CVT.
			 */
			if (HexIntegerUtility.validateIntString(hActive) && 
					HexIntegerUtility.validateIntString(vActive)) {
				
				// This uses a CVT-style estimate. Worked example for 1024x768 at 60 Hz, not
				// interlaced: the period is about 20.90 us, numLines is 27, vBlank is 30, hBlank
				// is 304, hSyncWidth is 104, hSyncOffset is 48 and pixelClock is 63500.
				int numLines = 0;
				
				//Vertical Sync Offset
				vSyncOffset = Integer.toString(3);
				
				/**
				 * Vertical sync width based on aspect ratio
				 */
			
				float hActiveValue = Float.parseFloat((String)hActiveControl.getSelection());
				float vActiveValue = Float.parseFloat((String)vActiveControl.getSelection());
				float aspectRatio = hActiveValue/vActiveValue;
				
				/**
				 * Check if 4:3, 16:9, or 16:10 otherwise
				 */
				if (aspectRatio == ASPECT_RATIO_4_3) {
					//4:3
					vSyncWidth = Integer.toString(4);
				}
				else if (aspectRatio == ASPECT_RATIO_16_9) {
					//16:9
					vSyncWidth = Integer.toString(5);
				}
				else if (aspectRatio == ASPECT_RATIO_16_10) {
					//16:10
					vSyncWidth = Integer.toString(6);
				}
				else if (aspectRatio == ASPECT_RATIO_5_4 ||
						aspectRatio == ASPECT_RATIO_15_9) {
					//5:4  OR 15:9
					vSyncWidth = Integer.toString(7);		
				}
				else {
					//10
					vSyncWidth = Integer.toString(10);
				}
				
				/**
				 * Constants from CVT 
				 */
				int cellGranularity = 8;
				float minV_BlankTime = 550f;
				float C2 = 3f;
				int minVBackPorch = 6;
		
				int interlaceRatio = 0;
				float interlaceFactor = 0;
				
				// In interlaced mode, the field rate is twice the refresh rate and the per-field
				// line count is vActive / 2. interlaceFactor adds half a line to the period
				// estimate.
				if (Boolean.valueOf(((String) interlacedDisplay.getSelection())).booleanValue() == true) {
					interlaceRatio = 1;
					interlaceFactor = 1/2f;
				}
				
				// Without a valid refresh rate, only hActive, vActive and the sync offset and
				// width are set. The other timings stay empty.
				if (HexIntegerUtility.validateIntString((String) refreshControl.getSelection())) {
					
					float refreshRate = Integer.parseInt((String) refreshControl.getSelection());  //Hz
					if (interlaceRatio != 0) {
						refreshRate *= 2;
					}
					
					int vActive2Parse = Integer.parseInt(vActive);
					if (interlaceRatio != 0) {
						vActive2Parse = vActive2Parse/2;
					}
					
					// The horizontal period estimate is in microseconds: (frame time - 550 us
					// minimum vertical blank) / (lines + 3 + interlace factor). For example,
					// (16666.7 - 550) / 771 = 20.90.
					float hPeriodEst = ((1/refreshRate) - (minV_BlankTime/1000000f))/(vActive2Parse + C2 + interlaceFactor) * 1000000f;
									
					// This is the number of lines needed to cover 550 us, plus one. For example,
					// int(550 / 20.90) + 1 = 27. It is raised to at least the sync width + 6
					// back-porch lines.
					numLines = ((int) (minV_BlankTime / hPeriodEst)) + 1;
				
					if (numLines < Integer.parseInt(vSyncWidth) + minVBackPorch) {
						numLines = Integer.parseInt(vSyncWidth) + minVBackPorch;
					}
					
					// C2 adds 3 lines. For example, 27 + 3 = 30.
					vBlank = Integer.toString((int) (numLines + C2));
					
					float P1 = 30;
					float P2 = 20;
					float minHBlankPercent = 300f;
					
					// The blank percentage is 30 - 300 * period / 1000, with a floor of 20. For
					// example, 30 - 6.27 = 23.73.
					float hBlankPercent = P1 - ((minHBlankPercent * hPeriodEst)/1000f);
					
					if (hBlankPercent < P2) {
						// The blank is hActive * pct / (100 - pct), rounded down to a multiple of
						// 16 (2 * cell). For example, 1024 * 23.73 / 76.27 = 318.6, which becomes
						// 304.
						hBlank = String.valueOf(((int) (((Float.valueOf(hActive).floatValue() * P2)/(100f - P2))/(2*cellGranularity))) * (2*cellGranularity));
					}
					else {
						hBlank = String.valueOf(((int) (((Float.valueOf(hActive).floatValue() * hBlankPercent)/(100f - hBlankPercent))/(2*cellGranularity))) * (2*cellGranularity));
					}
					
					float V_Sync = 8f;
					
					float totalHorizPixels = Float.parseFloat(hActive) + Float.parseFloat(hBlank);
					
					// The sync width is 8% of the total pixels, rounded down to a multiple of 8.
					// For example, 0.08 * 1328 = 106.2, which becomes 104.
					hSyncWidth = String.valueOf(((int) ((V_Sync/100f * totalHorizPixels)/cellGranularity)) * cellGranularity);
					// The sync sits at the centre of the blank. For example, 304 / 2 - 104 = 48.
					hSyncOffset = String.valueOf((int) (Float.parseFloat(hBlank)/2f - Float.parseFloat(hSyncWidth)));
					// The clock is total pixels / period, rounded to 0.1 and scaled by 100. For
					// example, round(1328 / 20.90 * 10) = 635, which gives 63500, in the same
					// units as the clock field.
					pixelClock = Integer.toString(Math.round(Float.valueOf(totalHorizPixels).floatValue()/hPeriodEst * 10f) * 100);
					
					//Copy over to interlace polarity polarity
					interlace = Boolean.parseBoolean((String) interlacedDisplay.getSelection());
					// Simple form always uses vertical Active High and horizontal Active Low,
					// which populateDTD also forces for Simple.
					vertSyncPolarity = ACTIVE_HIGH;
					horizSyncPolarity = ACTIVE_LOW;
				}

			}
			
		}
	
		/**
		 * Set previous controls to false and new controls to true to ensure both
		 * sets of controls are never required at the same time.
		 */
		setControlsReq(false, previous);
		// The old form is released before the new one is marked, so the two sets are never
		// required together. Shared controls such as the polarity combos end up required.
		setControlsReq(true, newSelection);
		
		/**
		 * After translations and calculations the new DTD fields are populated
		 */
		populateDTD(newSelection);
		
		/**
		 * When the previousSelection is set to the newSelection the calculations are finished.
		 */
		setPreviousSelection(newSelection);
		
	}

	/**
	 * Based on the selection type the fields are computed so that they can be interpreted.
	 * For example, if MODE LINES is selected then values for fields A-I are determined
	 * from the ones that were converted from the DTD.
	 * @param mode
	 */
	public void populateDTD(String mode) {
		// populateDTD writes the shared fields into the controls of the given form. An empty field
		// writes an empty control.
		if (mode.equals(EMGD)) {
			
			pixelClockControl.setSelection(pixelClock);
	        hActiveControl.setSelection(hActive);
	        hSyncOffsetControl.setSelection(hSyncOffset);
	        hSyncPulseOffsetControl.setSelection(hSyncWidth);
	        hBlankingControl.setSelection(hBlank);
	        vActiveControl.setSelection(vActive);
	        vSyncOffsetControl.setSelection(vSyncOffset);
	        vSyncPulseOffsetControl.setSelection(vSyncWidth);
	        vBlankingControl.setSelection(vBlank);
	        interlacedDisplay.setSelection(interlace);
	        vsyncPolarity.setSelection(vertSyncPolarity);
	        hsyncPolarity.setSelection(horizSyncPolarity);
		}
		else if (mode.equals(VESA)) {
			pixelClockControl.setSelection(pixelClock);
	        // This is the inverse of the VESA reading: blank start = hActive - 1 and sync start =
	        // hActive + offset - 1.
	        hBlankingStartControl.setSelection(subtract1(hActive));
	        hSyncStartControl.setSelection(add(hActive, true, hSyncOffset, null));
	        hSyncPulseOffsetControl.setSelection(hSyncWidth);
	        hBlankingControl.setSelection(hBlank);
	        vBlankingStartControl.setSelection(subtract1(vActive));
	        vSyncStartControl.setSelection(add(vActive, true, vSyncOffset, null));
	        vSyncPulseOffsetControl.setSelection(vSyncWidth);
	        vBlankingControl.setSelection(vBlank);
	        interlacedDisplay.setSelection(interlace);
	        vsyncPolarity.setSelection(vertSyncPolarity);
	        hsyncPolarity.setSelection(horizSyncPolarity);
		}
		else if (mode.equals(HARDWARE)) {
			pixelClockControl.setSelection(pixelClock);
	        hActiveControl.setSelection(hActive);
	        // The Hardware end points are hActive + length - 1. For example, 1024 + 304 - 1 =
	        // 1327.
	        hBlankingEndControl.setSelection(add(hActive, true, hBlank, null));
	        hSyncStartControl.setSelection(add(hActive, true, hSyncOffset, null));
	        hSyncEndControl.setSelection(add(hActive, true, hSyncOffset, hSyncWidth));
	        vActiveControl.setSelection(vActive);
	        vBlankingEndControl.setSelection(add(vActive, true, vBlank, null));
	        vSyncStartControl.setSelection(add(vActive, true, vSyncOffset, null));
	        vSyncEndControl.setSelection(add(vActive, true, vSyncOffset, vSyncWidth));
	        interlacedDisplay.setSelection(interlace);
	        vsyncPolarity.setSelection(vertSyncPolarity);
	        hsyncPolarity.setSelection(horizSyncPolarity);
		}
		else if (mode.equals(MODE_LINES)) {
		
			// The clock is shown in thousands. For example, 63500 is shown as "63.5".
			if (!pixelClock.equals("")) {
				modeI.setSelection(Float.toString(
						Integer.parseInt(pixelClock)/1000f));
			}
			else
				modeI.setSelection(pixelClock);
			
			modeA.setSelection(hActive);
			// Mode-line positions use add without the -1, so B = hActive + offset. For example,
			// 1024 + 48 = 1072. C, the sync end, also adds the width.
			modeB.setSelection(add(hActive, false, hSyncOffset, null));
			modeC.setSelection(add(hActive, false, hSyncOffset, hSyncWidth));
			modeD.setSelection(add(hActive, false, hBlank, null));
			modeE.setSelection(vActive);
			modeF.setSelection(add(vActive, false, vSyncOffset, null));
			modeG.setSelection(add(vActive, false, vSyncOffset, vSyncWidth));
			modeH.setSelection(add(vActive, false, vBlank, null));
			interlacedDisplay.setSelection(interlace);
	        vsyncPolarity.setSelection(vertSyncPolarity);
	        hsyncPolarity.setSelection(horizSyncPolarity);
		}
		
		else if (mode.equals(EDID_BLOCK)) {
			edidBlockComputations();
		}
		
		else if (mode.equals(SIMPLE)) {
		
			/**
			 * The refresh rate is derived from the current DTD:
			 * refreshRate = pixelClock * 1000 / ((hActive - 1 + hBlank) * (vActive - 1 + vBlank))
			 */
			if (!pixelClock.equals("") && !hActive.equals("") && !hBlank.equals("")
					&& !vActive.equals("") && !vBlank.equals("")) {
				// In Simple form the refresh rate is computed from the clock field and stored back
				// into pixelClock before being shown. For example, 63500 * 1000 / (1327 * 797) =
				// 60.04, which gives 60. Without all five fields the refresh rate stays empty.
				pixelClock = String.valueOf((int)
						(
								(
										(Integer.valueOf(pixelClock).intValue() * 1000f)/
										(
												(Integer.valueOf(hActive).intValue() - 1f + 
														Integer.valueOf(hBlank).intValue())*
												(Integer.valueOf(vActive).intValue() - 1f + 
														Integer.valueOf(vBlank).intValue())
										
										)
								)

						)
				);
			}
			else
				pixelClock = EMPTY;
			
			
			
			refreshControl.setSelection(pixelClock);
			hActiveControl.setSelection(hActive);
			vActiveControl.setSelection(vActive);
			interlacedDisplay.setSelection(interlace);
			vsyncPolarity.setSelection(ACTIVE_HIGH);
			hsyncPolarity.setSelection(ACTIVE_LOW);
		}
	}
	
	
	/**
	 * Determines if a passed in string is valid. 
	 * @param value (string to validate) 
	 * @return boolean (if string is valid)
	 */
	private boolean validateIntString(String value) {
						
		// One leading '-' is stripped, so negative integers count as valid. Null and empty strings
		// are invalid.
		if (value == null || value.length() == 0)
			return false;
		
		if (value.charAt(0) == '-')
			value = value.substring(1);
		
        return HexIntegerUtility.validateIntString(value);
	
	}
	
	/**
	 * Determines if a passed in string is valid. 
	 * @param value (string to validate) 
	 * @return boolean (if string is valid)
	 */
	private boolean validateFloatString(String value) {
						
		// As in validateIntString, one leading minus sign is accepted.
		if (value == null || value.length() == 0)
			return false;
		
		if (value.charAt(0) == '-')
			value = value.substring(1);
		
        return HexIntegerUtility.validateFloatString(value);
	
	}
	
	/**
	 * Subtract 1 the given string
	 * @param convert
	 * @return convert
	 */
	private String subtract1(String convert) {
		
		// Null and empty strings are returned unchanged, so a missing field stays missing.
		if (convert == null || convert.equals("")) {
			return convert;
		}
		else {
			convert = Integer.toString(Integer.parseInt(convert) - 1);
		}
		
		return convert;
		
	}
	
	/**
	 * Function for adding two or more numbers that are formated in strings
	 * @param convert1
	 * @param sub1
	 * @param convert2
	 * @param convert3
	 * @return
	 */
	private String add(String convert1, boolean sub1, String convert2, String convert3) {
		
		// add sums the non-empty terms in order, skipping empty ones, and subtracts 1 at the end
		// when sub1 is set. It returns "" when every term is empty. convert1 and convert2 must not
		// be null, while convert3 may be.
		String result = "";
		
		if (convert1.length() != 0) {
			result = convert1;
		}
		
		if (convert2.length() != 0 && result.length() != 0) {
			result = Integer.toString(Integer.parseInt(result) + 
					Integer.parseInt(convert2));
		}
		else if (convert2.length() != 0) {
			result = convert2;
		}
		
		if (convert3 != null && convert3.length() != 0 && result.length() != 0) {
			result = Integer.toString(Integer.parseInt(result) + 
					Integer.parseInt(convert3));
		}
		else if(convert3 != null && convert3.length() != 0) {
			result = convert3;
		}
		
		if (sub1)
			result = subtract1(result);
		
		return result;
		
	}
	
	/**
	 * Method for resetting the variables
	 */
	private void resetVariables() {
		pixelClock = "";
		hActive = "";
		hSyncOffset = "";
		hSyncWidth = "";
		hBlank = "";
		vActive = "";
		vSyncOffset = "";
		vSyncWidth = "";
		vBlank = "";
		interlace = false;
		vertSyncPolarity = ACTIVE_LOW;
		horizSyncPolarity = ACTIVE_LOW;
	}
	
	/**
	 * This method is used to populate the fields of an edid block
	 */
	private void edidBlockComputations() {
		
		/**
		 * pixelClock = (byte1 + (byte2 * 256)) * 10
		 */
		if (pixelClock.length() > 0) {
			
			//Get Hex value
			String pixelClockHex = Integer.toHexString(
					Integer.parseInt(pixelClock)/10);
				
			//Add zero if necessary
			while (pixelClockHex.length() < 4) {
				pixelClockHex = ZERO.concat(pixelClockHex);
			}
				
			//byte1
			byte1.setSelection(pixelClockHex.substring(2));
				
			//byte2
			byte2.setSelection(pixelClockHex.substring(0, 2));
		}
		else {
			byte1.setSelection(pixelClock);
			byte2.setSelection(pixelClock);
		}
		
		/**
		 * hActive = Bytes 3, 5: byte5.substring(0,1) + byte3 
		 * Output of byte5 should always be two digits (with zero's in front if nec.)
		 * hBlank = Bytes 4, 5: byte5.substring(1) + byte4
		 * 
		 * Condition One:  "Both Blanking and Active have Values" 
		 * Condition Two: "Active only has a value"  
		 * Condition Three: "Blanking only has a value" 
		 *  
		 */
		
		/**
		 * Condition One: "Both Blanking and Active have Values"
		 */
		
		if (hActive.length() > 0 && hBlank.length() > 0) {
		
			
			//Get Hex value and zero out
			String hActiveHex = Integer.toHexString(
					Integer.parseInt(hActive));
				
			//Add zero if necessary
			while (hActiveHex.length() < 3) {
				// The value is padded to 3 hex digits: the top digit goes to byte5's high nibble
				// and the lower two to byte3. Values of 4096 or more do not fit in 3 digits.
				hActiveHex = ZERO.concat(hActiveHex);
			}
			
			//Get Hex value and zero out
			String hBlankingHex = Integer.toHexString(
					Integer.parseInt(hBlank));
				
			//Add zero if necessary
			while (hBlankingHex.length() < 3) {
				hBlankingHex = ZERO.concat(hBlankingHex);
			}
		
			//Byte3
			byte3.setSelection(hActiveHex.substring(1));
				
			//Byte4
			byte4.setSelection(hBlankingHex.substring(1));
				
			//Byte5
			byte5.setSelection(
					hActiveHex.substring(0, 1).concat(
							hBlankingHex.substring(0, 1)
					)
			);
		
			
		}
		
		/**
		 * Condition Two: "Active only has a value" 
		 */
		else if (hActive.length() > 0) {
			
			//Get Hex value and zero out
			String hActiveHex = Integer.toHexString(
					Integer.parseInt(hActive));
				
			//Add zero if necessary
			while (hActiveHex.length() < 3) {
				hActiveHex = ZERO.concat(hActiveHex);
			}
			
			//Byte3
			byte3.setSelection(hActiveHex.substring(1));
				
			//Byte4
			byte4.setSelection(EMPTY);
				
			//Byte5
			byte5.setSelection(
					hActiveHex.substring(0, 1).concat(
							ZERO
					)
			);
			
		
		}
		
		/**
		 * Condition Three: "Blanking only has a value" 
		 */
		else if (hBlank.length() > 0) {
			
			//Get Hex value and zero out
			String hBlankingHex = Integer.toHexString(
					Integer.parseInt(hBlank));
				
			//Add zero if necessary
			while (hBlankingHex.length() < 3) {
				hBlankingHex = ZERO.concat(hBlankingHex);
			}
			
			//Byte3
			byte3.setSelection(EMPTY);
				
			//Byte4
			byte4.setSelection(hBlankingHex.substring(1));
				
			//Byte5
			byte5.setSelection(
					ZERO.concat( 
							hBlankingHex.substring(0, 1)
					)
			);
			

		}
		//No Values
		else {
			//Byte3
			byte3.setSelection(EMPTY);
				
			//Byte4
			byte4.setSelection(EMPTY);
				
			//Byte5
			byte5.setSelection(EMPTY);
		}
		
		/**
		 * vActive = Bytes 6, 8: byte8.substring(0,1) + byte6 
		 * vBlank = Bytes 7, 8: byte8.substring(1) + byte7
		 * Output of byte8 should always be two digits (with zero's in front if nec.)
		 */
		/**
		 * Condition One: "Both Blanking and Active have Values"
		 */
		
		if (vActive.length() > 0 && vBlank.length() > 0) {
				
				
			//Get Hex value and zero out
			String vActiveHex = Integer.toHexString(
					Integer.parseInt(vActive));
				
			//Add zero if necessary
			while (vActiveHex.length() < 3) {
				vActiveHex = ZERO.concat(vActiveHex);
			}
				
			//Get Hex value and zero out
			String vBlankingHex = Integer.toHexString(
					Integer.parseInt(vBlank));
				
			//Add zero if necessary
			while (vBlankingHex.length() < 3) {
				vBlankingHex = ZERO.concat(vBlankingHex);
			}
			
			//Byte6
			byte6.setSelection(vActiveHex.substring(1));
				
			//Byte7
			byte7.setSelection(vBlankingHex.substring(1));
				
			//Byte8
			byte8.setSelection(
					vActiveHex.substring(0, 1).concat(
							vBlankingHex.substring(0, 1)
					)
			);
				
		}
		
		/**
		 * Condition Two: "Active only has a value" 
		 */
		else if (vActive.length() > 0) {			
			
			//Get Hex value and zero out
			String vActiveHex = Integer.toHexString(
					Integer.parseInt(vActive));
				
			//Add zero if necessary
			while (vActiveHex.length() < 3) {
				vActiveHex = ZERO.concat(vActiveHex);
			}
			
			//Byte6
			byte6.setSelection(vActiveHex.substring(1));
				
			//Byte7
			byte7.setSelection(EMPTY);
				
			//Byte8
			byte8.setSelection(
					vActiveHex.substring(0, 1).concat(
							ZERO
					)
			);
			
		}
		
		/**
		 * Condition Three: "Blanking only has a value" 
		 */
		else if (vBlank.length() > 0) {
			
			//Get Hex value and zero out
			String vHex = Integer.toHexString(
					Integer.parseInt(vBlank));
				
			//Add zero if necessary
			while (vHex.length() < 3) {
				vHex = ZERO.concat(vHex);
			}
			
			//Byte6
			byte6.setSelection(EMPTY);
				
			//Byte7
			byte7.setSelection(vHex.substring(1));
				
			//Byte8
			byte8.setSelection(
					ZERO.concat( 
							vHex.substring(0, 1)
					)
			);
			

		}
		
		//No Values
		else {
			//Byte6
			byte6.setSelection(EMPTY);
				
			//Byte7
			byte7.setSelection(EMPTY);
				
			//Byte8
			byte8.setSelection(EMPTY);
		}
		
		/**
		 * hSyncOffset
		 */
		if (hSyncOffset.length() > 0) {
			
			//Get Hex value
			String hSyncHex = Integer.toHexString(
					Integer.parseInt(hSyncOffset));
				
			//Lower 2 hex digits
			if (hSyncHex.length() > 2) {
				// Byte 9 keeps only the lowest two hex digits, so offsets above 255 wrap.
				hSyncHex = hSyncHex.substring(hSyncHex.length()-2);
			}
			
			//byte 9
			byte9.setSelection(hSyncHex);
		}
		else {
			//byte9
			byte9.setSelection(EMPTY);
		}
		
		
		/**
		 * hSyncWidth
		 */
		if (hSyncWidth.length() > 0) {
			
			//Get Hex value
			String hWidthHex = Integer.toHexString(
					Integer.parseInt(hSyncWidth));
				
			//Lower 2 hex digits
			if (hWidthHex.length() > 2) {
				// Byte 10 keeps only the lowest two hex digits, so widths above 255 wrap.
				hWidthHex = hWidthHex.substring(hWidthHex.length()-2);
			}
			
			//byte 10
			byte10.setSelection(hWidthHex);
		}
		else {
			//byte10
			byte10.setSelection(EMPTY);
		}
		
		/**
		 * vSyncOffset and vSyncWidth
		 */
		if (vSyncOffset.length() > 0 && vSyncWidth.length() > 0) {
			
			//Get Hex value
			String vOffsetHex = Integer.toHexString(
					Integer.parseInt(vSyncOffset));
			
			//Get Hex value
			String vWidthHex = Integer.toHexString(
					Integer.parseInt(vSyncWidth));
			
			//combine
			String byte11Value = vOffsetHex.substring(vOffsetHex.length()-1).concat(vWidthHex.substring(vWidthHex.length()-1));
			
			//byte11
			byte11.setSelection(byte11Value);
		}
		else if (vSyncOffset.length() > 0) {
			
			//Get Hex value
			String vOffsetHex = Integer.toHexString(
					Integer.parseInt(vSyncOffset));
			
			//Get Hex value
			String vWidthHex = ZERO;
			
			//combine
			String byte11Value = vOffsetHex.substring(vOffsetHex.length()-1).concat(vWidthHex.substring(vWidthHex.length()-1));
			
			//byte11
			byte11.setSelection(byte11Value);
			
		}
		else if (vSyncWidth.length() > 0) {
			
			//Get Hex value
			String vOffsetHex = ZERO;
			
			//Get Hex value
			String vWidthHex = Integer.toHexString(
					Integer.parseInt(vSyncWidth));
			
			//combine
			String byte11Value = vOffsetHex.substring(vOffsetHex.length()-1).concat(vWidthHex.substring(vWidthHex.length()-1));
			
			//byte11
			byte11.setSelection(byte11Value);
			
		}
		else {
			//byte11
			byte11.setSelection(EMPTY);
		}
		
		/**
		 * FLAGS
		 * If any timing value is set, byte 18 is computed.
		 */
		if (pixelClock.length() > 0 || hActive.length() > 0 || hBlank.length() > 0 ||
				vActive.length() > 0 || vBlank.length() > 0  ||
				hSyncOffset.length() > 0 || hSyncWidth.length() > 0  ||
				vSyncOffset.length() > 0 || vSyncWidth.length() > 0 ) {
			
			// flagBits is built as a decimal number whose digits form a binary pattern: 10000000 is bit
			// 7 (interlace), 11000 is bits 4 and 3, 100 is bit 2 (vertical high) and 10 is bit 1
			// (horizontal high). For example, interlaced with vertical high gives 10011100, which
			// is 0x9c.
			int flagBits = 0;
			
			//Interlace Check
			if (interlace) {
				flagBits += 10000000;
			}
			
			//Polarity
			if (vertSyncPolarity.equals(ACTIVE_HIGH) ||
					horizSyncPolarity.equals(ACTIVE_HIGH)) {
				flagBits += 11000;
			}
			
			//vertical
			if (vertSyncPolarity.equals(ACTIVE_HIGH)) {
				flagBits += 100;
			}
			
			//horiz
			if (horizSyncPolarity.equals(ACTIVE_HIGH)) {
				flagBits += 10;
			}
			
			//Convert bit string to hex string
			String hex = String.valueOf(flagBits); 
			// The decimal digits are parsed as base 2 to give the byte, so flagBits must only ever
			// contain the digits 0 and 1.
			hex = String.valueOf(Integer.toHexString(
					Integer.parseInt(hex,2)));
			
			//Set Byte 18
			byte18.setSelection(hex);
			
		}
		
	}
	
	/**
	 * The method is used to set the required flags of the controls
	 * of a certain type of mode.
	 */
	private void setControlsReq(boolean req, String mode) {
		
		// setControlsReq marks the given form's controls as required even when disabled. Controls
		// shared by several forms keep the flag from whichever call ran last.
		if (mode.equals(EMGD)) {
			pixelClockControl.setRequiredWhenDisabled(req);
	        hActiveControl.setRequiredWhenDisabled(req);
	        hSyncOffsetControl.setRequiredWhenDisabled(req);
	        hSyncPulseOffsetControl.setRequiredWhenDisabled(req);
	        hBlankingControl.setRequiredWhenDisabled(req);
	        vActiveControl.setRequiredWhenDisabled(req);
	        vSyncOffsetControl.setRequiredWhenDisabled(req);
	        vSyncPulseOffsetControl.setRequiredWhenDisabled(req);
	        vBlankingControl.setRequiredWhenDisabled(req);
	        interlacedDisplay.setRequiredWhenDisabled(req);
	        vsyncPolarity.setRequiredWhenDisabled(req);
	        hsyncPolarity.setRequiredWhenDisabled(req);
		}
		else if (mode.equals(VESA)) {
			pixelClockControl.setRequiredWhenDisabled(req);
	        hBlankingStartControl.setRequiredWhenDisabled(req);
	        hSyncStartControl.setRequiredWhenDisabled(req);
	        hSyncPulseOffsetControl.setRequiredWhenDisabled(req);
	        hBlankingControl.setRequiredWhenDisabled(req);
	        vBlankingStartControl.setRequiredWhenDisabled(req);
	        vSyncStartControl.setRequiredWhenDisabled(req);
	        vSyncPulseOffsetControl.setRequiredWhenDisabled(req);
	        vBlankingControl.setRequiredWhenDisabled(req);
	        interlacedDisplay.setRequiredWhenDisabled(req);
	        vsyncPolarity.setRequiredWhenDisabled(req);
	        hsyncPolarity.setRequiredWhenDisabled(req);
		}
		else if (mode.equals(HARDWARE)) {
			pixelClockControl.setRequiredWhenDisabled(req);
	        hActiveControl.setRequiredWhenDisabled(req);
	        hSyncStartControl.setRequiredWhenDisabled(req);
	        hSyncEndControl.setRequiredWhenDisabled(req);
	        hBlankingEndControl.setRequiredWhenDisabled(req);
	        vActiveControl.setRequiredWhenDisabled(req);
	        vSyncStartControl.setRequiredWhenDisabled(req);
	        vSyncEndControl.setRequiredWhenDisabled(req);
	        vBlankingEndControl.setRequiredWhenDisabled(req);
	        interlacedDisplay.setRequiredWhenDisabled(req);
	        vsyncPolarity.setRequiredWhenDisabled(req);
	        hsyncPolarity.setRequiredWhenDisabled(req);
		}
		else if (mode.equals(MODE_LINES)) {
			modeA.setRequiredWhenDisabled(req);
			modeB.setRequiredWhenDisabled(req);
			modeC.setRequiredWhenDisabled(req);
			modeD.setRequiredWhenDisabled(req);
			modeE.setRequiredWhenDisabled(req);
			modeF.setRequiredWhenDisabled(req);
			modeG.setRequiredWhenDisabled(req);
			modeH.setRequiredWhenDisabled(req);
			modeI.setRequiredWhenDisabled(req);
			interlacedDisplay.setRequiredWhenDisabled(req);
	        vsyncPolarity.setRequiredWhenDisabled(req);
	        hsyncPolarity.setRequiredWhenDisabled(req);
		}
		
		else if (mode.equals(EDID_BLOCK)) {	
			byte1.setRequiredWhenDisabled(req);
			byte2.setRequiredWhenDisabled(req);
			byte3.setRequiredWhenDisabled(req);
			byte4.setRequiredWhenDisabled(req);
			byte5.setRequiredWhenDisabled(req);
			byte6.setRequiredWhenDisabled(req);
			byte7.setRequiredWhenDisabled(req);
			byte8.setRequiredWhenDisabled(req);
			byte9.setRequiredWhenDisabled(req);
			byte10.setRequiredWhenDisabled(req);
			byte11.setRequiredWhenDisabled(req);
			// Bytes 12 to 17 are left out because translation neither reads nor writes them.
			byte18.setRequiredWhenDisabled(req);
			
		}
		
		else if (mode.equals(SIMPLE)) {
			hActiveControl.setRequiredWhenDisabled(req);
			vActiveControl.setRequiredWhenDisabled(req);
			refreshControl.setRequiredWhenDisabled(req);
			interlacedDisplay.setRequiredWhenDisabled(req);
	        vsyncPolarity.setRequiredWhenDisabled(req);
	        hsyncPolarity.setRequiredWhenDisabled(req);	
		}
		
	}

	/**
	 * Method gets the active horizontal field
	 * @return hActive
	 */
	public String getHActive() {
		return hActive;
	}

	/**
	 * Method sets the active horizontal field
	 * @param active
	 */
	public void setHActive(String active) {
		hActive = active;
	}

	/**
	 * Method gets the blank horizontal field
	 * @return hBlank
	 */
	public String getHBlank() {
		return hBlank;
	}

	/**
	 * Method sets the blank horizontal field
	 * @param blank
	 */
	public void setHBlank(String blank) {
		hBlank = blank;
	}

	/**
	 * Method gets the horizontal polarity
	 * @return horizSyncPolarity
	 */
	public String getHorizSyncPolarity() {
		return horizSyncPolarity;
	}

	/**
	 * Method sets the horizontal polarity
	 * @param horizSyncPolarity
	 */
	public void setHorizSyncPolarity(String horizSyncPolarity) {
		this.horizSyncPolarity = horizSyncPolarity;
	}

	/**
	 * Method gets the horizontal sync offset
	 * @return hSyncOffset
	 */
	public String getHSyncOffset() {
		return hSyncOffset;
	}

	/**
	 * Method sets the horizontal sync offset
	 * @param syncOffset
	 */
	public void setHSyncOffset(String syncOffset) {
		hSyncOffset = syncOffset;
	}

	/**
	 * Method gets the horizontal sync width
	 * @return hSyncWidth
	 */
	public String getHSyncWidth() {
		return hSyncWidth;
	}

	/**
	 * Method sets the horizontal sync width
	 * @param syncWidth
	 */
	public void setHSyncWidth(String syncWidth) {
		hSyncWidth = syncWidth;
	}

	/**
	 * Method gets the interlace flag
	 * @return interlace true/false
	 */
	public boolean isInterlace() {
		return interlace;
	}

	/**
	 * Method sets interlace flag
	 * @param interlace
	 */
	public void setInterlace(boolean interlace) {
		this.interlace = interlace;
	}

	/**
	 * Method gets the pixel clock
	 * @return pixelClock 
	 */
	public String getPixelClock() {
		return pixelClock;
	}

	/**
	 * Method sets the pixel clock
	 * @param pixelClock
	 */
	public void setPixelClock(String pixelClock) {
		this.pixelClock = pixelClock;
	}

	/**
	 * Method gets the vertical active field
	 * @return vActive
	 */
	public String getVActive() {
		return vActive;
	}

	/**
	 * Method sets the vertical active field
	 * @param active
	 */
	public void setVActive(String active) {
		vActive = active;
	}

	/**
	 * Method gets the vertical blanking
	 * @return vBlank
	 */
	public String getVBlank() {
		return vBlank;
	}

	/**
	 * Method sets the vertical blanking
	 * @param blank
	 */
	public void setVBlank(String blank) {
		vBlank = blank;
	}

	/**
	 * Method gets the vertical polarity
	 * @return vertSyncPolarity
	 */
	public String getVertSyncPolarity() {
		return vertSyncPolarity;
	}

	/**
	 * Method sets the vertical polarity
	 * @param vertSyncPolarity
	 */
	public void setVertSyncPolarity(String vertSyncPolarity) {
		this.vertSyncPolarity = vertSyncPolarity;
	}

	/**
	 * Method gets the vertical offset
	 * @return vSyncOffset
	 */
	public String getVSyncOffset() {
		return vSyncOffset;
	}

	/**
	 * Method sets the vertical offset
	 * @param syncOffset
	 */
	public void setVSyncOffset(String syncOffset) {
		vSyncOffset = syncOffset;
	}

	/**
	 * Method gets the vertical sync width
	 * @return vSyncWidth
	 */
	public String getVSyncWidth() {
		return vSyncWidth;
	}

	/**
	 * Method sets the vertical sync width
	 * @param syncWidth
	 */
	public void setVSyncWidth(String syncWidth) {
		vSyncWidth = syncWidth;
	}

	/**
	 * Method gets the previous selection
	 * @return previousSelection
	 */
	public String getPreviousSelection() {
		return previousSelection;
	}

	/**
	 * Method sets the previous selection
	 * @param previousSelection
	 */
	public void setPreviousSelection(String previousSelection) {
		this.previousSelection = previousSelection;
	}	
	
}
