/*
 * Lays out a page where the user names a configuration, picks a chipset and display mode, orders
 * display ports and sets clone and overlay options, then hides or trims controls according to the
 * entries in osArrayList. Each widget is bound by key to a control object from the control manager
 * and placed through a FormLayout attachment chain, so a control's position depends on the control
 * it is attached to. Two buttons open child wizards that receive this page's snapshot and control
 * managers and the parent wizard's item and dependency tables. validateControls adds an
 * LVDS-with-Twin check on top of the base validation, and the parent ConfigWizard decides which
 * page comes next.
 */
package com.intel.graphics.ced.wizard.pages;

import com.intel.graphics.GraphicsPlugin;
import com.intel.graphics.ced.wizard.ConfigWizard;
import com.intel.graphics.ced.wizard.OverlayColorWizard;
import com.intel.graphics.ced.wizard.WinCEWizard;
import com.intel.graphics.ced.wizard.controls.LargeComboControl;
import com.intel.wizards.base.AbstractViewWizard;
import com.intel.wizards.base.AbstractWizardPage;
import com.intel.wizards.base.Status;
import com.intel.wizards.base.WizardAction;
import com.intel.wizards.controls.ButtonControl;
import com.intel.wizards.controls.CheckControl;
import com.intel.wizards.controls.ComboControl;
import com.intel.wizards.controls.EditControl;
import com.intel.wizards.controls.GroupControl;
import com.intel.wizards.controls.ItemListSelectControl;
import com.intel.wizards.controls.RadioControl;
import com.intel.wizards.dom.KeyParsingException;

import java.util.Hashtable;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class ChipsetSelectionPage extends AbstractWizardPage
{
	EditControl configNameControl;
	LargeComboControl chipsetControl;
	ComboControl configModeControl;
	RadioControl displayDetectControl;
	ItemListSelectControl portDisplayControl;
	CheckControl multipleDVOControl;
	GroupControl cloneSettingsControl;
	EditControl cloneWidthControl;
	EditControl cloneHeightControl;
	EditControl cloneRefreshControl;
	CheckControl overlayOffControl;
	ButtonControl overlayColorCorrection;
	ButtonControl winCEButton;
	/**
	 * These display strings are compared with equals against combo selections, so they must match
	 * the item names exactly, including the (R) and (TM) marks; isPlbDIHSelected uses US15W and
	 * DIH, and modeToRemove is set from DIH or VE.
	 */
	private String US15W = "Intel(R) System Controller Hub US15W/WP/WPT";
	private String DIH = "Dual Independent Head";
	private String CLONE = "Clone";
	private String SINGLE = "Single";
	private String VE = "Vertical Extended";
	private String TNC = "Intel(R) Atom(TM) Processor E6xx";
	/**
	 * Only the wec7 and wes7 branches set this, and the focus listener reads it each time focus
	 * arrives, so if both OS entries are present the later value, VE, is what both registered
	 * listeners remove.
	 */
	private String modeToRemove;
	
	public ChipsetSelectionPage(String pageName, String title, ImageDescriptor titleImage) 
	{
		super(pageName, title, titleImage);
	}

	public Composite createControls(Composite parent) throws KeyParsingException 
	{
		Composite mainPanel=new Composite(parent, SWT.NONE);
		mainPanel.setLayout(new FormLayout());
		
		// Configuration name, Chipset, Configuration mode and port widgets
		configNameControl=new EditControl(getControlManager().getControlObject("config_name"), mainPanel);
		chipsetControl=new LargeComboControl(getControlManager().getControlObject("platform_chipset"), mainPanel);
		configModeControl=new ComboControl(getControlManager().getControlObject("display_config_mode"), mainPanel);
		portDisplayControl=new ItemListSelectControl(getControlManager().getControlObject("port_display"), mainPanel);
		portDisplayControl.setFromTitle("Available Ports");
		portDisplayControl.setToTitle("Port Order");
		multipleDVOControl=new CheckControl(getControlManager().getControlObject("multi_dvo_detect"), mainPanel);
		multipleDVOControl.setEnabled(false);
		displayDetectControl=new RadioControl(getControlManager().getControlObject("display_detection"), mainPanel);
		
		// Group Control for Clone Settings
		cloneSettingsControl=new GroupControl(getControlManager().getControlObject("clone_settings"), mainPanel);
		// The clone width, height and refresh fields take the group's inner composite as parent
		// rather than mainPanel, so hiding the group in the WES7 branch hides them with it.
		cloneWidthControl=new EditControl(getControlManager().getControlObject("clone_width"), cloneSettingsControl.getControlGroup());
		cloneHeightControl=new EditControl(getControlManager().getControlObject("clone_height"), cloneSettingsControl.getControlGroup());
		cloneRefreshControl=new EditControl(getControlManager().getControlObject("clone_refresh"), cloneSettingsControl.getControlGroup());
		
		// Overlay settings and Overlay button
		overlayOffControl=new CheckControl(getControlManager().getControlObject("overlayoff"), mainPanel);
		overlayColorCorrection=new ButtonControl(getControlManager().getControlObject("overlay_color_correction_group"), mainPanel);
		overlayColorCorrection.addSelectionListener(overlayColorButtonListener());
		winCEButton=new ButtonControl(getControlManager().getControlObject("win_ce_button"), mainPanel);
		winCEButton.setEnabled(false);
		winCEButton.addSelectionListener(winCEButtonListener());
		
		// The attachments form two columns. The left column runs name, mode, overlay button, WinCE
		// button, detection radio, overlay-off check, multiple DVO check and port list, each
		// attached to the bottom of the one above. The right column holds the chipset combo, 10
		// pixels right of the name field, with the clone group below it. Changing one attachment
		// moves every control chained below it.
		FormData fd1=new FormData();
		configNameControl.setLayoutData(fd1);
		FormData fd2=new FormData();
		fd2.top=new FormAttachment(configNameControl,0,SWT.BOTTOM);
		configModeControl.setLayoutData(fd2);
		
		FormData fd3=new FormData();
		fd3.top=new FormAttachment(configModeControl,0,SWT.BOTTOM);
		// Tying both the left and the right edge to the mode combo makes the overlay button
		// exactly as wide as that combo.
		fd3.right=new FormAttachment(configModeControl,0,SWT.RIGHT);
		fd3.left=new FormAttachment(configModeControl,0,SWT.LEFT);
		overlayColorCorrection.setLayoutData(fd3);
		
		FormData fd4=new FormData();
		fd4.top=new FormAttachment(overlayColorCorrection,0,SWT.BOTTOM);
		winCEButton.setLayoutData(fd4);
		
		FormData fd5=new FormData();
		fd5.left=new FormAttachment(configNameControl,10,SWT.RIGHT);
		chipsetControl.setLayoutData(fd5);
		
		FormData fd6=new FormData();
		fd6.top=new FormAttachment(winCEButton,0,SWT.BOTTOM);
		fd6.left=new FormAttachment(winCEButton,0,SWT.LEFT);
		displayDetectControl.setLayoutData(fd6);
		
		FormData fd7=new FormData();
		fd7.top=new FormAttachment(chipsetControl,0,SWT.BOTTOM);
		fd7.left=new FormAttachment(chipsetControl,0,SWT.LEFT);
		cloneSettingsControl.setLayoutData(fd7);
		
		FormData fd8=new FormData();
		fd8.top=new FormAttachment(displayDetectControl,5,SWT.BOTTOM);
		fd8.left=new FormAttachment(displayDetectControl,5,SWT.LEFT);
		overlayOffControl.setLayoutData(fd8);
		
		FormData fd9=new FormData();
		fd9.top=new FormAttachment(overlayOffControl,5,SWT.BOTTOM);
		fd9.left=new FormAttachment(overlayOffControl,0,SWT.LEFT);
		multipleDVOControl.setLayoutData(fd9);
			
		FormData fd10=new FormData();
		fd10.top=new FormAttachment(cloneSettingsControl,5,SWT.BOTTOM);
		fd10.left=new FormAttachment(cloneSettingsControl,5,SWT.LEFT);
		FormData fd11=new FormData();
		fd11.top=new FormAttachment(multipleDVOControl,5,SWT.BOTTOM);
		fd11.left=new FormAttachment(multipleDVOControl,5,SWT.LEFT);
		portDisplayControl.setLayoutData(fd11);			

		// WEC7 replaces the WinCE button with its own enabled one and drops the DIH mode
		if (osArrayList.contains("wec7")) {
			winCEButton.setVisible(false);
			// The original button is only hidden, and the detection radio stays attached to it
			// through fd6, so the replacement takes the same place under the overlay button
			// without moving the controls below. The replacement needs its own listener because
			// the earlier one belongs to the original button.
			winCEButton = new ButtonControl(getControlManager().getControlObject("win_ce_button_wec7"), mainPanel);
			winCEButton.setEnabled(true);
			winCEButton.addSelectionListener(winCEButtonListener());
			FormData fd14 = new FormData();
			fd14.top = new FormAttachment(overlayColorCorrection, 0, SWT.BOTTOM);
			winCEButton.setLayoutData(fd14);
			updateChipsetCombo();
			modeToRemove = DIH;
			configModeControl.addFocusListener(updateConfigMode());
		}
		
		// WES7 does not show overlay, displayDetect, clones, etc...
		if (osArrayList.contains("wes7")) {
			displayDetectControl.setVisible(false);
			cloneSettingsControl.setVisible(false);
			overlayColorCorrection.setVisible(false);
			overlayOffControl.setVisible(false);
			multipleDVOControl.setVisible(false);
			winCEButton.setVisible(false);
			FormData fd15 = new FormData();
			// The hidden controls keep their attachments, so the port list is reattached straight
			// to the mode combo, 45 pixels below its bottom, instead of following the chain
			// through them.
			fd15.top = new FormAttachment(configModeControl, 45, SWT.BOTTOM);
			fd15.left = new FormAttachment(configModeControl, 5, SWT.LEFT);
			portDisplayControl.setLayoutData(fd15);
			updateChipsetCombo();
			modeToRemove = VE;
			configModeControl.addFocusListener(updateConfigMode());
		} else if (osArrayList.contains("wince60")) {
			// This runs only when wes7 is absent. It enables the WinCE button that was created
			// disabled; if wec7 is also listed, winCEButton already refers to the enabled
			// replacement.
			winCEButton.setEnabled(true);
		}
		return mainPanel;
	}
	
	/**
	 * Removes from the chipset combo every entry whose item id is not in chipsetArrayList.
	 */
	public void updateChipsetCombo(){
		try {
			// The array is sized to the full item count because every item could be rejected; the
			// unused trailing slots stay null and are skipped in the removal pass.
			String[] chipsetLst = new String[chipsetControl.getControlItems().getItem().length];
			int i = 0;
			for (int j = 0; j < chipsetControl.getControlItems().getItem().length; j++) {
				Object itemId = chipsetControl.getControlItems().getItem()[j]
						.getItem_id();
				// An item is kept only if its id appears in chipsetArrayList. For example, with
				// items of ids A, B and C and a list holding only B, the names of A and C are
				// collected and then removed.
				if (!chipsetArrayList.contains(itemId)) {
					chipsetLst[i] = chipsetControl.getControlItems()
							.getItem()[j].getItem_name();
					i++;
				}
			}
			if (chipsetLst != null) {
				// Removal runs as a second pass, so the scan above reads the whole item list
				// before any entry is taken out of the combo.
				for (String s : chipsetLst) {
					if(s!= null){
					chipsetControl.removeSelection(s);
					}
				}
			}
		} catch (Exception e) {
			// An exception here is only printed, and the combo keeps whatever removals have
			// already run.
			e.printStackTrace();
		}
	
	}
	
	private FocusListener updateConfigMode(){
		FocusListener listener = new FocusAdapter() {
            public void focusGained(FocusEvent event) {
            	// The removal repeats on every focus gain, using the value of modeToRemove at that
            	// moment.
            	configModeControl.removeSelection(modeToRemove);
            }
            public void focusLost(FocusEvent event) {
            }
        };
        return listener;
	}

	public IWizardPage getNextPage() {
		// The parent wizard must be a ConfigWizard, or this cast fails.
		return ((ConfigWizard)getWizard()).getNextPageInOrder(this);
	}
	
	private SelectionAdapter overlayColorButtonListener()
	{
		SelectionAdapter adapter=new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e) 
			{
				String actionText="What is this?";
				IWorkbenchWindow activeWorkbenchWindow=PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				String actionType="graphics.colorOverlayWizardLaunch";
				WizardAction action=new WizardAction(actionText, activeWorkbenchWindow, actionType);
				// Both tables come from the parent wizard, which must be an AbstractViewWizard,
				// and are handed to the child wizard along with this page's snapshot and control
				// managers.
				Hashtable itemTableRef=((AbstractViewWizard)getWizard()).getItemTableRef();
				Hashtable mainDepControlTable=((AbstractViewWizard)getWizard()).getDepControlDetails();
				String pageName=getName();
				// The chipset selection is read when the button is clicked, so the child wizard
				// gets the current choice. The cast assumes the selection is a String.
				OverlayColorWizard wizard=new OverlayColorWizard(getSnapshotManager(), getControlManager(), itemTableRef ,mainDepControlTable, pageName, (String)chipsetControl.getSelection());
				wizard.setDefaultPageImageDescriptor(GraphicsPlugin.getImageDescriptor("icons/IconBanner.jpg"));
				wizard.setWindowTitle("Overlay Color Correction Page");
				action.run(wizard);
			}
			
		};
		
		return adapter;
	}
	
	private SelectionListener winCEButtonListener() {
		return new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				String actionText = "What is this?";
				IWorkbenchWindow activeWorkbenchWindow = PlatformUI
						.getWorkbench().getActiveWorkbenchWindow();
				String actionType = "graphics.winCEOptionsLaunch";
				WizardAction action = new WizardAction(actionText,
						activeWorkbenchWindow, actionType);
				Hashtable itemTableRef = ((AbstractViewWizard) getWizard())
						.getItemTableRef();
				Hashtable mainDepControlTable = ((AbstractViewWizard) getWizard())
						.getDepControlDetails();
				String pageName = getName();
				// isPlbDIHSelected is also evaluated at click time, so the WinCE wizard gets the
				// chipset and mode pairing that is current when the button is pressed.
				WinCEWizard wizard = new WinCEWizard(getSnapshotManager(),
						getControlManager(), itemTableRef, mainDepControlTable,
						pageName, isPlbDIHSelected());
				wizard.setDefaultPageImageDescriptor(GraphicsPlugin
						.getImageDescriptor("icons/IconBanner.jpg"));
				wizard.setWindowTitle("Windows CE Options Page");
				action.run(wizard);
				
			}
		};
	}
	
	/*
	 * Returns true when the US15W chipset is selected in Dual Independent Head mode.
	 */
	private boolean isPlbDIHSelected() {
		String chipSelected;
		String configSelected;
		if (this.chipsetControl.getSelection() != null)
			chipSelected = ((String) this.chipsetControl.getSelection());
		else
			chipSelected = null;

		if (this.configModeControl.getSelection() != null) {
			configSelected = ((String) this.configModeControl.getSelection());
		} else {
			configSelected = null;
		}
		// A null selection in either combo gives false. Otherwise both strings must equal US15W
		// and DIH exactly, so US15W with Clone mode, for example, also gives false.
		if (chipSelected != null) {
			if (configSelected != null) {
				if (((chipSelected.equals(this.US15W)) && (configSelected.equals(this.DIH)))) {
					
					return true;
				}
			}
		}
		return false;
	}

/*
 * Overriding method for validating the selected item is correct or not & then proceed to next wizard page.
 * @see com.intel.wizards.base.AbstractWizardPage#validateControls()
 */
	@Override
	public Status validateControls() {
		Status status = new Status(IStatus.OK, null, null);
		// The port order is read before base validation runs; a null selection skips the LVDS
		// check.
		String[] portDisplay = (String[])portDisplayControl.getSelection();
		status = super.validateControls();
		// OK and WARNING both go on to the port check; any other severity is returned unchanged.
		if (status.getSeverity() == IStatus.OK
				|| status.getSeverity() == IStatus.WARNING) {
			if (portDisplay != null)
				for (int j = 0; j < portDisplay.length; j++) { 

					// The check stops at the first LVDS entry while Twin mode is selected. For
					// example, ports LVDS and CRT in Twin mode return the warning at index 0, and
					// the warning overwrites the message and severity on the status that came back
					// from the base validation.
					if (portDisplay[j].equals("LVDS")
							&& configModeControl.getSelection().equals("Twin")) {
						status.setMessage("LVDS does not support Twin Display Configuration Mode.");
						status.setSeverity(IStatus.WARNING);
						return status;
					}
				}
			// After the port check passes, any warning message from the base validation is cleared
			// and severity reset to OK.
			status.setMessage(null);
			status.setSeverity(IStatus.OK);
			return status;
		}

		return status;
	}
}
