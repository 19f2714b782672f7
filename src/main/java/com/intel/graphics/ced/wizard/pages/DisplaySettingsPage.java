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

/*
 * Functionality related to the framebuffer settings tab.
 */
public class DisplaySettingsPage extends AbstractWizardPage {

	// Group control to bundle framebuffer settings into one
	CheckControl useDefaultControl; // checkbox to use defaults for BIOS
	// default boolean should be true
	EditControl pfbWidthControl; // primary framebuffer width
	EditControl pfbHeightControl; // primary framebuffer height
	ComboControl pfbColorQualControl; // primary framebuffer color quality
	EditControl pdRefreshControl; // primary display refresh rate
	GroupControl primaryGroupControl; // for the bundled primary group
	// Hot Plug controls
	CheckControl enableHotPlug; // main checkbox
	GroupControl hotPlugEnableGroup;
	EditControl hotPlugDelay;
	// Stores the displays marked as selected in the Package Page
	String[] pdSelected;

	/**
	 * Passes the page name, title and image to the superclass and keeps the
	 * selected port devices.
	 */
	public DisplaySettingsPage(String pageName, String title,
			ImageDescriptor titleImage, String[] selectedPortDevices) {
		super(pageName, title, titleImage);
		pdSelected = selectedPortDevices;
	}

	/**
	 * Initializes the controls on the framebuffer settings tab with the
	 * controls of the same name in the resources file.
	 */

	public Composite createControls(Composite parent) throws KeyParsingException {
		Composite outerWrapper = new Composite(parent, SWT.NONE);
		FormLayout formLayout = new FormLayout();
		outerWrapper.setLayout(formLayout);
		// Every control below takes its key from the resources file; an unknown key is reported
		// through KeyParsingException.
		primaryGroupControl = new GroupControl(
				this.getControlManager().getControlObject("wes7_display"),
				outerWrapper);
		// Setup the primary display group (use defaults, resolution, color
		// quality)
		useDefaultControl = new CheckControl(
				this.getControlManager().getControlObject(
						"wes7_use_default_display"),
				primaryGroupControl.getControlGroup());
		// Check the checkbox by default
		useDefaultControl.setChecked(true);
		pfbWidthControl = new EditControl(
				this.getControlManager().getControlObject(
						"wes7_framebuffer_width"),
				primaryGroupControl.getControlGroup());
		pfbHeightControl = new EditControl(
				this.getControlManager().getControlObject(
						"wes7_framebuffer_height"),
				primaryGroupControl.getControlGroup());
		pfbColorQualControl = new ComboControl(
				this.getControlManager().getControlObject(
						"wes7_framebuffer_color_quality"),
				primaryGroupControl.getControlGroup());
		pdRefreshControl = new EditControl(
				this.getControlManager().getControlObject(
						"wes7_display_refresh"),
				primaryGroupControl.getControlGroup());

		// Create the hotplug group => This group will be shown/hidden based on
		// the displays selected.
		enableHotPlug = new CheckControl(
				this.getControlManager().getControlObject("wes7_hp_enable"),
				outerWrapper);
		hotPlugEnableGroup = new GroupControl(this.getControlManager()
				.getControlObject("wes7_hp_enable_group"), outerWrapper);
		hotPlugDelay = new EditControl(this.getControlManager()
				.getControlObject("wes7_hp_delay"),
				hotPlugEnableGroup.getControlGroup());
		// Must run after enableHotPlug and hotPlugEnableGroup are created, since it hides them.
		setHotplugDelay(pdSelected); // Invisible if displays selected do not
										// warrant
		// Setup the location of the primary display group (top of the tab)
		FormData fdata = new FormData();
		// An empty FormData leaves the primary group at the top-left of the wrapper.
		primaryGroupControl.setLayoutData(fdata);
		// Setup the placement of the Enable hot plug checkbox (right of display
		// settings group)
		fdata = new FormData();
		// Offsets 10 pixels down from the top and 10 pixels right of the primary group.
		fdata.top = new FormAttachment(primaryGroupControl, 10, SWT.TOP);
		fdata.left = new FormAttachment(primaryGroupControl, 10, SWT.RIGHT);
		enableHotPlug.setLayoutData(fdata);
		// Setup the location of the Enable hot plug group (below the checkbox)
		fdata = new FormData();
		// Zero offsets place the group flush under the checkbox and aligned to its left edge.
		fdata.top = new FormAttachment(enableHotPlug, 0, SWT.BOTTOM);
		fdata.left = new FormAttachment(enableHotPlug, 0, SWT.LEFT);
		hotPlugEnableGroup.setLayoutData(fdata);
		return outerWrapper;

	}// End of this top control

	// Hides the hot plug controls unless a display that needs them is selected
	private void setHotplugDelay(String[] displays){
		
		// A null array counts as no matching display, so the hot plug controls are hidden.
		if(displays!=null){
			for(int i=0; i < displays.length; i++){
				String currentDisplay = displays[i];
				// Matching is exact and case-sensitive; a null entry in the array throws here.
				if(currentDisplay.equals("Chrontel* CH7307 DVI")		|| 
						currentDisplay.equals("Chrontel* CH7315 HDMI") 	|| 
						currentDisplay.equals("Chrontel* CH7319/CH7320 Dual-port DVI")||
						currentDisplay.equals("Silicon Image* SII1364 DVI"))
					return; // Found a display 
			}
		}
		// Reached only when no listed display is selected; both the checkbox and its group must be
		// hidden together.
		this.enableHotPlug.setVisible(false);
		this.hotPlugEnableGroup.setVisible(false);
	
	}
	
	
}
