/*
 * Builds the panel settings page: fixed resolution, upscaling, bit depth, dual/single channel, and
 * a backlight group holding five timing delays. Each is bound to a control object fetched by key
 * from the control manager. The selected port devices and chipset given to the constructor drive
 * the rest: private scans over the device array decide which controls are enabled, whether the PLB
 * timing defaults apply and which validation ranges the five timing control objects receive. Both
 * selection listeners read controls that createControls creates, so it must run before either can
 * fire. When osArrayList contains wes7, a branch reshapes the layout after the common layout has
 * been set.
 */
package com.intel.graphics.ced.wizard.pages;

import com.intel.wizards.base.AbstractWizardPage;
import com.intel.wizards.controls.CheckControl;
import com.intel.wizards.controls.ComboControl;
import com.intel.wizards.controls.EditControl;
import com.intel.wizards.controls.GroupControl;
import com.intel.wizards.controls.RadioControl;
import com.intel.wizards.dom.KeyParsingException;
import com.intel.wizards.xml.Control;
import com.intel.wizards.xml.Validation;
import com.intel.wizards.xml.types.ValidationSeverityType;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;

public class PanelSettingsPage extends AbstractWizardPage {

	GroupControl				flatPanelBacklightGroup;
	ComboControl				backlightControlMethodControl;

    GroupControl                timingDelaysControlGroup;
    EditControl		            vddActiveDvoActive;
    EditControl		            dvoActiveBacklightEnable;
    EditControl		            dvoInactiveBacklightDisable;
    EditControl		            dvoInactiveActive;
    EditControl		            minimumVddInactiveActive;

	CheckControl				fixedResolution;

    GroupControl				upscalingGroupControl;
	CheckControl				upscalingDefault;
	RadioControl				upscaling;

	ComboControl				bitDepth;
	RadioControl				dualSingle;

	/**
	 * Control objects behind the five timing edit controls. They are kept as fields so the
	 * backlightRange methods can attach validation rules to them after the edit controls exist.
	 */
	Control						t1;
	Control						t2;
	Control						t3;
	Control						t4;
	Control						t5;
    
    /**
     * Every device check scans this array for exact string matches. An empty array makes all of
     * those checks return false.
     */
    private String[] selectedPortDevices;
    private String chipset;
    /**
     * Compared with chipset to decide both the default timing values and the dual-channel warning.
     */
    private String PLB = "Intel(R) System Controller Hub US15W/WP/WPT";
    /**
     * Compared against the dual_single radio selection in channelListener.
     */
    private final static String DUAL = "Dual";

	/**
	 * Creates the page.
	 * @param pageName
	 * @param selectedPortDevices Selected port devices
     * @param chipset Selected chipset
	 */
	public PanelSettingsPage(
		String pageName,
		String title,
		ImageDescriptor titleImage,
        String[] selectedPortDevices,
        String chipset) {
		super(pageName, title, titleImage);
        this.selectedPortDevices = selectedPortDevices;
        this.chipset = chipset;
	}

	/**
	 * Creates the controls for the page
	 * @param parent
	 * @throws KeyParsingException
	 */
	public Composite createControls(Composite parent) throws KeyParsingException
	{
		Composite composite = new Composite(parent, SWT.NULL);
		// FormLayout positions each control through the FormData attachments set further down, not
		// by creation order.
		composite.setLayout(new FormLayout());

		fixedResolution = new CheckControl(
	        this.getControlManager().getControlObject("fixed_resolution"), composite);
        // Fixed resolution is enabled only when at least one selected port device is in the list
        // checked by isFixedTimingEnabled.
        fixedResolution.setEnabled(isFixedTimingEnabled());
		// The backlight method combo and the timing delay group are created inside this group's
		// control group, so enabling or disabling the group covers both of them.
		flatPanelBacklightGroup = new GroupControl(
	        this.getControlManager().getControlObject("flat_panel_backlight_options_group"),
	        composite);
		backlightControlMethodControl = new ComboControl(
	        this.getControlManager().getControlObject("backlight_ctrl_method"),
	        flatPanelBacklightGroup.getControlGroup());

		timingDelaysControlGroup = new GroupControl(
	        this.getControlManager().getControlObject("timing_delays_group"),
	        flatPanelBacklightGroup.getControlGroup());
        // The group is enabled when any of the five devices listed in isFPAttrEnabled is selected.
        flatPanelBacklightGroup.setEnabled(isFPAttrEnabled());

		// The keys bkltT1 to bkltT5 are each fetched once, and the same object is both handed to
		// the edit control and kept in a field for validation later.
		t1 = this.getControlManager().getControlObject("bkltT1");
        vddActiveDvoActive = new EditControl(
	        t1, timingDelaysControlGroup.getControlGroup());

		t2 = this.getControlManager().getControlObject("bkltT2");
        dvoActiveBacklightEnable = new EditControl(
	        t2, timingDelaysControlGroup.getControlGroup());

		t3 = this.getControlManager().getControlObject("bkltT3");
        dvoInactiveBacklightDisable = new EditControl(
	        t3, timingDelaysControlGroup.getControlGroup());

		t4 = this.getControlManager().getControlObject("bkltT4");
        dvoInactiveActive  = new EditControl(
	        t4, timingDelaysControlGroup.getControlGroup());

		t5 = this.getControlManager().getControlObject("bkltT5");
        minimumVddInactiveActive  = new EditControl(
	        t5, timingDelaysControlGroup.getControlGroup());
        
        //Setting the default values for PLB chipset
        if(lvdsSelected()){
            // The defaults need both Internal LVDS among the devices and a chipset equal to PLB.
            // The null check comes first because equals is called on chipset.
            if(chipset != null && chipset.equals(PLB)){
                // Defaults for the five delays in order are 60, 200, 200, 50 and 400. Each field
                // is also made editable.
                vddActiveDvoActive.setSelection("60");
                vddActiveDvoActive.setEditable(true);   //editable for PLB
                                
                dvoActiveBacklightEnable.setSelection("200");
                dvoActiveBacklightEnable.setEditable(true); //editable for PLB
                
                dvoInactiveBacklightDisable.setSelection("200");
                dvoInactiveBacklightDisable.setEditable(true); //editable for PLB
                
                dvoInactiveActive .setSelection("50");
                dvoInactiveActive.setEditable(true); //editable for PLB
                
                minimumVddInactiveActive.setSelection("400"); 
                minimumVddInactiveActive.setEditable(true); //editable for PLB
            }
        }
		bitDepth = new ComboControl(this.getControlManager().getControlObject("bit_depth"),
            composite);
        // Bit depth is enabled when any of the five devices in isBitDepthEnabled is selected. Its
        // listener then warns about fixed timing whenever the bit depth changes.
        bitDepth.setEnabled(isBitDepthEnabled());
        bitDepth.addSelectionListener(bitDepthListener());
		dualSingle = new RadioControl(
	        this.getControlManager().getControlObject("dual_single"), composite);
        // Dual/single is enabled only for the three devices in isDualSingleEnabled. Its listener
        // checks for an unsupported dual-channel choice.
        dualSingle.setEnabled(isDualSingleEnabled());
        dualSingle.addSelectionListener(channelListener());

        upscalingGroupControl = new GroupControl(
            this.getControlManager().getControlObject("upscaling_group"),composite);

		upscalingDefault = new CheckControl(this.getControlManager().getControlObject("upscaling_default"),
            upscalingGroupControl.getControlGroup());
		upscaling = new RadioControl(this.getControlManager().getControlObject("upscaling"),
            upscalingGroupControl.getControlGroup());
        // Enabling the group covers both the default checkbox and the upscaling radio created
        // inside it. It is enabled for the ten devices in isUpscalingEnabled.
        upscalingGroupControl.setEnabled(isUpscalingEnabled());

		//
		// Layout this page
		//  - this is specific to the page, not the control
		//

		FormData formData = new FormData();
		// Vertical chain: fixedResolution has no layout data set here, upscaling sits below it,
		// and bit depth sits below upscaling. The backlight group is attached to the right of bit
		// depth with a 5-pixel gap, and dualSingle sits under bit depth, left-aligned with it.
		formData.top = new FormAttachment(fixedResolution, 0, SWT.BOTTOM);
		upscalingGroupControl.setLayoutData(formData);

		formData = new FormData();
		formData.top = new FormAttachment(upscalingGroupControl, 0, SWT.BOTTOM);
		bitDepth.setLayoutData(formData);

		formData = new FormData();
		formData.left = new FormAttachment(bitDepth, 5, SWT.RIGHT);
		flatPanelBacklightGroup.setLayoutData(formData);

		formData = new FormData();
		formData.top = new FormAttachment(bitDepth, 0, SWT.BOTTOM);
		formData.left = new FormAttachment(bitDepth, 0, SWT.LEFT);
		dualSingle.setLayoutData(formData);

        // With wes7, all five timing fields become editable regardless of chipset. The backlight
        // method combo, fixed resolution and upscaling are hidden.
        if(osArrayList.contains("wes7")){
            vddActiveDvoActive.setEditable(true);
            dvoActiveBacklightEnable.setEditable(true);
            dvoInactiveBacklightDisable.setEditable(true);
            dvoInactiveActive .setEditable(true);
            minimumVddInactiveActive .setEditable(true);
           
            backlightControlMethodControl.setVisible(false);
            fixedResolution.setVisible(false);
            upscalingGroupControl.setVisible(false);

            // New layout data replaces the earlier data, so bit depth is no longer attached below
            // the now hidden upscaling group.
            formData = new FormData();
            formData.top = new FormAttachment(bitDepth, 0, SWT.TOP);
            bitDepth.setLayoutData(formData);

            formData = new FormData();
            formData.left = new FormAttachment(bitDepth, 5, SWT.RIGHT);
            flatPanelBacklightGroup.setLayoutData(formData);
            // The combo is disposed after being hidden, so no later code may touch
            // backlightControlMethodControl on this path.
            backlightControlMethodControl.dispose();

            formData = new FormData();
            formData.top = new FormAttachment(bitDepth, 0, SWT.BOTTOM);
            formData.left = new FormAttachment(bitDepth, 0, SWT.LEFT);
            dualSingle.setLayoutData(formData);
            // With Internal LVDS on wes7, dual/single is hidden even if isDualSingleEnabled
            // enabled it.
            if(lvdsSelected()){
                dualSingle.setVisible(false);
            }
            
        }
        // The validation ranges depend on Internal LVDS alone. With it, T1 to T4 allow 0 to 409
        // and T5 allows 1 to 1600. Without it, T1 to T4 allow 0 to 4095 and T5 has no practical
        // upper bound.
        if (lvdsSelected()){
            backlightRangeUpdateLVDS();
        }else{
            backlightRangeUpdateNonLVDS(); 
        }
        return composite;
	}

    /**
     * Checks if the required devices are selected.
     * @return True, if the devices are selected.
     *         False, otherwise.
     */
    private boolean isDualSingleEnabled(){
        // Returns true at the first match. For example, {"VGA", "Internal LVDS"} returns true on
        // the second element, and an empty array returns false.
        for(int i = 0; i < selectedPortDevices.length; i++){
            if(selectedPortDevices[i].equals("Internal LVDS") ||
                selectedPortDevices[i].equals("Chrontel* CH7308 LVDS") ||
                selectedPortDevices[i].equals("Chrontel* CH7036")){
                return true;
            }
        }
        return false;
    }
    
    /**
     * Checks if the required devices are selected.
     * @return True, if the devices are selected.
     *         False, otherwise.
     */
    private boolean isUpscalingEnabled(){
        // Same first-match scan over a list of ten device names. It covers every name in
        // isDualSingleEnabled, plus VGA, TV, DVI and HDMI devices.
        for(int i = 0; i < selectedPortDevices.length; i++){
            if(selectedPortDevices[i].equals("Internal LVDS") ||
                selectedPortDevices[i].equals("Chrontel* CH7308 LVDS") ||
                selectedPortDevices[i].equals("Chrontel* CH7022 VGA / TV") ||
                selectedPortDevices[i].equals("Chrontel* CH7307 DVI")||
                selectedPortDevices[i].equals("Chrontel* CH7315 HDMI")||
                selectedPortDevices[i].equals("Chrontel* CH7319/CH7320 Dual-port DVI")||
                selectedPortDevices[i].equals("Chrontel* CH7317 VGA")||
                selectedPortDevices[i].equals("Silicon Image* SII1362 DVI")||
                selectedPortDevices[i].equals("Silicon Image* SII1364 DVI")||
                selectedPortDevices[i].equals("Chrontel* CH7036")){
                return true;
            }
        }
        return false;
    }
    
    /**
     * Checks if the required devices are selected.
     * @return True, if the devices are selected.
     *         False, otherwise.
     */
    private boolean isBitDepthEnabled(){
        // Same first-match scan over five device names. These are exactly the five that
        // isFPAttrEnabled accepts, so bit depth and the backlight group are always enabled
        // together.
        for(int i = 0; i < selectedPortDevices.length; i++){
            if(selectedPortDevices[i].equals("Internal LVDS") ||
                selectedPortDevices[i].equals("Chrontel* CH7308 LVDS")||
                selectedPortDevices[i].equals("Lapis Semiconductor* ML7213")||
                selectedPortDevices[i].equals("STM* IOH ConneXt")||
                selectedPortDevices[i].equals("Chrontel* CH7036")){
                return true;
            }
        }
        return false;
    }
    
    /**
     * Checks if the required devices are selected.
     * @return True, if the devices are selected.
     *         False, otherwise.
     */
    private boolean isFPAttrEnabled(){
        // Same five names as isBitDepthEnabled, only listed in a different order.
        for(int i = 0; i < selectedPortDevices.length; i++){
            if(selectedPortDevices[i].equals("Internal LVDS") ||
                    selectedPortDevices[i].equals("Chrontel* CH7036") ||
                selectedPortDevices[i].equals("Chrontel* CH7308 LVDS") || selectedPortDevices[i].equals("Lapis Semiconductor* ML7213")
                || selectedPortDevices[i].equals("STM* IOH ConneXt")){
                return true;
            }
        }
        return false;
    }
    
    /**
     * SelectionAdapter that has dual single channel 
     * warning message.
     */
    private SelectionListener channelListener(){
        // The warning needs four things together: the chipset is PLB or the other listed chipset,
        // the radio value is exactly "Dual", and Internal LVDS is selected. For example, PLB plus
        // "Dual" plus Internal LVDS shows the warning, while PLB plus "Dual" without Internal LVDS
        // clears the message. Every other case also clears it.
        SelectionAdapter listener = new SelectionAdapter(){
            public void widgetSelected(SelectionEvent event){
                // getSelection returns an Object; the cast assumes the radio control reports its
                // value as a String.
                String selection = ((String)dualSingle.getSelection());
                if(chipset != null && selection != null && (chipset.equals(PLB) || chipset
                        .equals("Intel(R) Atom(TM) Processor E6xx")) && selection.equals(DUAL)){
                    if(lvdsSelected()){
                        setMessage("Dual channel is not supported by the selected hardware.",
                            IStatus.WARNING);
                    }else{
                        setMessage(null,IStatus.OK);    
                    }
                }else{
                    setMessage(null,IStatus.OK);
                }
            }
        };
        return listener;
    }
    
    private SelectionListener bitDepthListener(){
        // Fires on bit depth changes but reads the fixed resolution checkbox. Boolean.valueOf
        // gives true only for the text "true" in any letter case, so a null or other selection
        // clears the message.
        SelectionAdapter listener = new SelectionAdapter(){
            @Override
            public void widgetSelected(SelectionEvent e) {
                boolean selection = Boolean.valueOf(((String) fixedResolution.getSelection()));
      
                if(selection == true){
                    setMessage("When Fixed Timing is enabled, EMGD" +
                            " will output only a single native" +
                            " DTD to the display device.  Fixed Timing and native DTD will only be used " +
                            "if the display connected is DVI or LVDS (not TV).",IStatus.WARNING);
                }else{
                    setMessage(null,IStatus.OK);
                }
                
            }
        };
        return listener;
    }
    
    /**
     * Checks if the required devices are selected.
     * @return True, if the devices are selected.
     *         False, otherwise.
     */
    private boolean isFixedTimingEnabled(){
        // First-match scan over twelve device names. This is the widest list here, so fixed
        // resolution can be enabled for devices that leave bit depth disabled.
        for(int i = 0; i < selectedPortDevices.length; i++){
            if(selectedPortDevices[i].equals("Internal LVDS") || selectedPortDevices[i]
                .equals("Chrontel* CH7307 DVI") || selectedPortDevices[i]
                .equals("Chrontel* CH7308 LVDS") || selectedPortDevices[i]
                .equals("Silicon Image* SII1362 DVI") || selectedPortDevices[i]
                .equals("Silicon Image* SII1364 DVI") || selectedPortDevices[i]
                .equals("Chrontel* CH7022 VGA / TV")|| selectedPortDevices[i]
                .equals("Chrontel* CH7315 HDMI")|| selectedPortDevices[i]
                .equals("Chrontel* CH7319/CH7320 Dual-port DVI")|| selectedPortDevices[i]
                .equals("Chrontel* CH7317 VGA")|| 
                selectedPortDevices[i].equals("Lapis Semiconductor* ML7213")
                || selectedPortDevices[i].equals("STM* IOH ConneXt")
                || selectedPortDevices[i].equals("Chrontel* CH7036")){
                return true;
            }
        }
        return false;
    }
    
    /**
     * Checks if lvds is selected.
     * @return True, if lvds is selected.
     *         False, otherwise.
     */
    private boolean lvdsSelected(){
        // Only the exact name "Internal LVDS" counts; other LVDS device names in the lists above
        // do not.
        for(int i = 0; i < selectedPortDevices.length; i++){
            if(selectedPortDevices[i].equals("Internal LVDS")){
                return true;
            }
        }
        return false;
    }
    /**
     * If lvds is selected then add range and message based validation to backlight fields
     */
    private void backlightRangeUpdateLVDS(){
        // The repeated check makes this method do nothing if it is ever called without Internal
        // LVDS selected.
        if(lvdsSelected()){
            // The leading space separates the control title from the range text. Each message
            // appends an increment of 1 or 2 (50 for T5).
            String msg = " must be between 0 and 409.";
            Validation validation1 = new Validation();
            validation1.setMinimum_value(0f);
            validation1.setMaximum_value(409f);
            // String.valueOf(false) gives "false", so none of these timing fields is required; an
            // empty value is not rejected by this rule.
            validation1.setRequired(String.valueOf(false));
            validation1.setSeverity(ValidationSeverityType.ERROR);
            validation1.setValidation_message(t1.getControl_title() + msg
                + "Increment of 1.");
            t1.setValidation(validation1);
            Validation validation2 = new Validation();
            validation2.setMinimum_value(0f);
            validation2.setMaximum_value(409f);
            validation2.setRequired(String.valueOf(false));
            validation2.setSeverity(ValidationSeverityType.ERROR);
            validation2.setValidation_message(t2.getControl_title() + msg
                + "Increment of 2.");
            t2.setValidation(validation2);
            Validation validation3 = new Validation();
            validation3.setMinimum_value(0f);
            validation3.setMaximum_value(409f);
            validation3.setRequired(String.valueOf(false));
            validation3.setSeverity(ValidationSeverityType.ERROR);
            validation3.setValidation_message(t3.getControl_title() + msg
                + "Increment of 2.");
            t3.setValidation(validation3);
            Validation validation4 = new Validation();
            validation4.setMinimum_value(0f);
            validation4.setMaximum_value(409f);
            validation4.setRequired(String.valueOf(false));
            validation4.setSeverity(ValidationSeverityType.ERROR);
            validation4.setValidation_message(t4.getControl_title() + msg
                + "Increment of 1.");
            t4.setValidation(validation4);
            Validation validation5 = new Validation();
            // T5 gets its own range of 1 to 1600, so zero is rejected here, unlike for T1 to T4.
            validation5.setMinimum_value(1f);
            validation5.setMaximum_value(1600f);
            validation5.setRequired(String.valueOf(false));
            validation5.setSeverity(ValidationSeverityType.ERROR);
            validation5.setValidation_message(t5.getControl_title() +
                "must be between 1 and 1600." + "Increment of 50.");
            t5.setValidation(validation5);
        }
    }
    
    /**
     * Applies whenever Internal LVDS is absent. Each message also states a default: 255 for T1 and
     * T4, 127 for T2 and T3.
     */
    private void backlightRangeUpdateNonLVDS(){
        Validation validation1 = new Validation();
        validation1.setMinimum_value(0f);
        validation1.setMaximum_value(4095f);
        validation1.setRequired(String.valueOf(false));
        validation1.setSeverity(ValidationSeverityType.ERROR);
        validation1.setValidation_message(t1.getControl_title() +
            ". 0-4095. " + "Increment of 1. Default = 255.");
        t1.setValidation(validation1);
        Validation validation2 = new Validation();
        validation2.setMinimum_value(0f);
        validation2.setMaximum_value(4095f);
        validation2.setRequired(String.valueOf(false));
        validation2.setSeverity(ValidationSeverityType.ERROR);
        validation2.setValidation_message(t2.getControl_title() +
            ". 0-4095. " + "Increment of 2. Default = 127.");
        t2.setValidation(validation2);
        Validation validation3 = new Validation();
        validation3.setMinimum_value(0f);
        validation3.setMaximum_value(4095f);
        validation3.setRequired(String.valueOf(false));
        validation3.setSeverity(ValidationSeverityType.ERROR);
        validation3.setValidation_message(t3.getControl_title() +
            ". 0-4095. " + "Increment of 2. Default = 127.");
        t3.setValidation(validation3);
        Validation validation4 = new Validation();
        validation4.setMinimum_value(0f);
        validation4.setMaximum_value(4095f);
        validation4.setRequired(String.valueOf(false));
        validation4.setSeverity(ValidationSeverityType.ERROR);
        validation4.setValidation_message(t4.getControl_title() +
            ". 0-4095. " + "Increment of 1. Default = 255.");
        t4.setValidation(validation4);
        Validation validation5 = new Validation();
        validation5.setMinimum_value(0f);
        // Integer.MAX_VALUE cast to float rounds up to 2147483648.0, because a float cannot hold
        // 2147483647 exactly.
        validation5.setMaximum_value((float)Integer.MAX_VALUE);
        validation5.setRequired(String.valueOf(false));
        validation5.setSeverity(ValidationSeverityType.ERROR);
        validation5.setValidation_message("VDD Active to Inactive must be a valid integer.");
        t5.setValidation(validation5);
    }
}
