/*
 * Builds one wizard page that configures a single display port: its name, rotation, EDID
 * fallbacks, encoder devices, display timing descriptors (DTDs), a native DTD and panning-mode
 * DTDs, plus buttons that open child wizards for panel, DVO, attribute, color and display
 * settings. createControls builds every control from the control manager by item key and seeds
 * button and EDID states from the snapshot manager's device-list entries for this page. It then
 * registers the listeners, so all listener code relies on those fields already being set.
 * Device-list changes fan out to several listeners, and DTD, native DTD and panning selections
 * feed setPanningModeDTDItems, which reads DTD files under dtdPath to filter panning choices by
 * size. The inherited osArrayList and the page name ("sDVO" or "LVDS") choose visibility and
 * layout, and validateControls adds device and chipset rules on top of the base validation.
 */
package com.intel.graphics.ced.wizard.pages;

import com.intel.graphics.GraphicsPlugin;
import com.intel.graphics.actions.DtdWizardLaunchAction;
import com.intel.graphics.ced.CmdLineArgs;
import com.intel.graphics.ced.ICedDataIds;
import com.intel.graphics.ced.wizard.AttributeColorWizard;
import com.intel.graphics.ced.wizard.AttributesWizard;
import com.intel.graphics.ced.wizard.CEDSnapshotWizard;
import com.intel.graphics.ced.wizard.ConfigWizard;
import com.intel.graphics.ced.wizard.DVOSettingWizard;
import com.intel.graphics.ced.wizard.DisplayWizard;
import com.intel.graphics.ced.wizard.PanelSettingWizard;
import com.intel.graphics.managers.CEDSnapshotManager;
import com.intel.graphics.navigator.ControlNavUpdate;
import com.intel.graphics.xml.ced.CedSnapshot;
import com.intel.wizards.base.AbstractViewWizard;
import com.intel.wizards.base.AbstractWizardPage;
import com.intel.wizards.base.Status;
import com.intel.wizards.base.WizardAction;
import com.intel.wizards.controls.ButtonControl;
import com.intel.wizards.controls.CheckControl;
import com.intel.wizards.controls.CheckTableControl;
import com.intel.wizards.controls.ComboControl;
import com.intel.wizards.controls.EditControl;
import com.intel.wizards.controls.GroupControl;
import com.intel.wizards.dom.KeyNotFoundException;
import com.intel.wizards.dom.KeyParsingException;
import com.intel.wizards.logger.WizardLogger;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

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
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;

/**
 * 
 * <b>Filename: </b>PortPage.java <br>
 * <b>Description: </b> Port Page <br>
 *
 */

public class PortPage extends AbstractWizardPage {

	EditControl portNameControl;
	ComboControl portRotationControl;
	CheckControl flipPortControl;
	/**
	 * Parent group for the disable-EDID check and the if-EDID and if-not-EDID sub-groups; where it
	 * is attached decides where displayIDOptions and, off wes7, the display settings button end
	 * up.
	 */
	GroupControl edidOptionsGroup;
	CheckControl disableReadingEDID;
	GroupControl ifEdidGroup;
	CheckControl ifEdidStdTimingControl;
	CheckControl ifEdidUseEdidBlockControl;
	CheckControl ifEdidUseDtdControl;
	CheckControl ifEdidPanningModeControl;
	GroupControl ifNotEdidGroup;
	CheckControl ifNotEdidStdTimingControl;
	CheckControl ifNotEdidUseDtdControl;
	CheckControl ifNotEdidTuningAppDtdControl;
	CheckControl ifNotEdidPanningModeControl;
	EditControl refFrequencyControl;
	CheckControl tuningAppWAControl;
	CheckControl centerOffControl;
	GroupControl encoderConfigGroup;
	/**
	 * Encoder device table; its checked rows, read as a String array, drive the attribute and
	 * panel buttons, the EDID controls and the analog check through the listeners added in
	 * createControls.
	 */
	CheckTableControl deviceListControl;
	ButtonControl dvoSettingsButton;
	ButtonControl panelSettingsButton;
	/**
	 * Checked custom DTDs for the port; the checked names become the native DTD choices and must
	 * not also be checked in panningModeControl.
	 */
	CheckTableControl dtdControl;
	GroupControl nativeControl;
	/**
	 * Its selection is the reference size that setPanningModeDTDItems filters panning-mode DTDs
	 * against.
	 */
	ComboControl nativeDTD;
	CheckTableControl panningModeControl;
	ButtonControl newDtdButton;
	ButtonControl attributeButton;
	ButtonControl colorAttrButton;
	ButtonControl displaySettingsButton;
	CheckControl portanalogControl;
	CheckControl disableHotPlug;
	GroupControl hotPlugEnableGroup;
	EditControl hotPlugDelay;
	/**
	 * Reloads the DTD and panning-mode item lists from the wizard; created once in the constructor
	 * and reused by updateDtdControl and updatePanningModeControl.
	 */
	ControlNavUpdate navUpdate;
	/**
	 * Name passed to the constructor; used as the key when reading device-list entries from the
	 * snapshot manager.
	 */
	private String pageName;
	/**
	 * Compared by exact string equality in setTuneAppCtrls; only a match on the sDVO page enables
	 * the tuning controls.
	 */
	private String TNC = "Intel(R) Atom(TM) Processor E6xx";
	/**
	 * Directory prefix that calcDTDWidth and calcDTDHeight join directly to a DTD item name, with
	 * no separator added, to open that DTD's file.
	 */
	private String dtdPath;
	/**
	 * Replaces the device-list group title on the LVDS page only.
	 */
	private String LVDS_PORT_DEVICE_LIST_TITLE = "Select Output Type";
	private CheckControl didRotationControl;

	/**
	 * Shown on wes7 and hidden on wec7 and wince60; attached below the EDID group.
	 */
	private GroupControl displayIDOptions;

	/**
	 * Only stores the page name, the DTD directory and a fresh navigation helper; no controls
	 * exist until createControls runs.
	 */
	public PortPage(String name, String title, ImageDescriptor titleImage) {
		super(name, title, titleImage);
		pageName = name;
		navUpdate = new ControlNavUpdate();
		dtdPath = ICedDataIds.DTD_PATH;
	}

  /**
   * Creates port page controls
   */
	public Composite createControls(Composite parent)
			throws KeyParsingException {
		// FormLayout: each child is positioned by the FormData attachments assigned after all
		// controls exist, and later attachments replace earlier ones on the same control.
		Composite parentComposite = new Composite(parent, SWT.NONE);
		parentComposite.setLayout(new FormLayout());

		// Each control is bound to the control-object definition stored under its item key in the
		// control manager.
		portNameControl = new EditControl(getControlManager().getControlObject(
				"port_name"), parentComposite);

		portRotationControl = new ComboControl(getControlManager()
				.getControlObject("port_rotation"), parentComposite);

		flipPortControl = new CheckControl(getControlManager()
				.getControlObject("flip_port"), parentComposite);
		colorAttrButton = new ButtonControl(getControlManager()
				.getControlObject("color_correction_group"), parentComposite);
		colorAttrButton.addSelectionListener(colorAttrButtonListener());

		edidOptionsGroup = new GroupControl(getControlManager()
				.getControlObject("edid_group"), parentComposite);

		disableReadingEDID = new CheckControl(getControlManager()
				.getControlObject("disable_reading_edid"), edidOptionsGroup
				.getControlGroup());
		// Disable-EDID has two listeners: one may post the upscaling hint, the other recomputes
		// whether the if-EDID group and analog check are enabled.
		disableReadingEDID.addSelectionListener(attr18CheckListener());
		disableReadingEDID.addSelectionListener(tvOutListener());

		// The if-EDID and if-not-EDID groups are created inside the EDID group's inner composite,
		// so they move with it.
		ifEdidGroup = new GroupControl(getControlManager().getControlObject(
				"if_edid_group"), edidOptionsGroup.getControlGroup());

		ifEdidStdTimingControl = new CheckControl(getControlManager()
				.getControlObject("if_edid_std_timing"), ifEdidGroup
				.getControlGroup());

		ifEdidUseEdidBlockControl = new CheckControl(getControlManager()
				.getControlObject("if_edid_edid_data"), ifEdidGroup
				.getControlGroup());

		ifEdidUseDtdControl = new CheckControl(getControlManager()
				.getControlObject("if_edid_user_dtd"), ifEdidGroup
				.getControlGroup());
		// Toggling use-DTD while EDID is read may post the upscaling hint and recomputes the
		// panning-mode item list.
		ifEdidUseDtdControl.addSelectionListener(attr18CheckListener());
		ifEdidUseDtdControl.addSelectionListener(edidUseDtdlistener());

		ifEdidPanningModeControl = new CheckControl(getControlManager()
				.getControlObject("if_edid_panning_mode"), ifEdidGroup
				.getControlGroup());

		ifNotEdidGroup = new GroupControl(getControlManager()
				.getControlObject("if_not_edid_group"), edidOptionsGroup
				.getControlGroup());

		ifNotEdidStdTimingControl = new CheckControl(getControlManager()
				.getControlObject("if_not_edid_std_timing"), ifNotEdidGroup
				.getControlGroup());

		ifNotEdidUseDtdControl = new CheckControl(getControlManager()
				.getControlObject("if_not_edid_user_dtd"), ifNotEdidGroup
				.getControlGroup());
		// The not-EDID use-DTD check does the same through setPanningModeControls.
		ifNotEdidUseDtdControl.addSelectionListener(attr18CheckListener());
		ifNotEdidUseDtdControl.addSelectionListener(edidNotlistener());

		ifNotEdidPanningModeControl = new CheckControl(getControlManager()
				.getControlObject("if_not_edid_panning_mode"), ifNotEdidGroup
				.getControlGroup());
		/* DisplayID Options */
		displayIDOptions = new GroupControl(getControlManager()
				.getControlObject("display_id_options"), parentComposite);
		didRotationControl = new CheckControl(getControlManager()
				.getControlObject("did_rotation"), displayIDOptions
				.getControlGroup());

		refFrequencyControl = new EditControl(getControlManager()
				.getControlObject("ref_frequency"), parentComposite);

		tuningAppWAControl = new CheckControl(getControlManager()
				.getControlObject("tune_app_wa"), parentComposite);

		centerOffControl = new CheckControl(getControlManager()
				.getControlObject("win_centeroff"), parentComposite);

		encoderConfigGroup = new GroupControl(getControlManager()
				.getControlObject("encoder_config_group"), parentComposite);

		// Three columns let the attribute, DVO and panel buttons sit in one row beneath the device
		// table, which spans all three.
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		encoderConfigGroup.getControlGroup().setLayout(gridLayout);

		deviceListControl = new CheckTableControl(getControlManager()
				.getControlObject("port_device_list"), encoderConfigGroup
				.getControlGroup());

		GridData gridData = new GridData();
		gridData.horizontalSpan = 3;
		deviceListControl.setLayoutData(gridData);

		// Six listeners react to a device-list change: native and panning DTD items, the upscaling
		// hint, the attribute button, the panel button, the EDID controls through dtdListener, and
		// the analog and if-EDID state through tvOutDisable.
		deviceListControl.addSelectionListener(dtdCheckListener());
		deviceListControl.addSelectionListener(attr18CheckListener());

		deviceListControl.addSelectionListener(attributeListener());
		deviceListControl.addSelectionListener(flatPanelListener());
		deviceListControl.addSelectionListener(dtdListener());
		deviceListControl.addSelectionListener(tvOutListener());

		// Only the first OS tag found is passed to the device list, checked in the order wec7,
		// win, wes7, wince60; if none is present the device list keeps its own default.
		if (osArrayList.contains("wec7")) {
			deviceListControl.setCurrentOS("wec7");

		} else if (osArrayList.contains("win")) {
			deviceListControl.setCurrentOS("win");
			 
		} else if (osArrayList.contains("wes7")) {
			deviceListControl.setCurrentOS("wes7");
			 
		} else if (osArrayList.contains("wince60")) {
			deviceListControl.setCurrentOS("wince60");

		}

		attributeButton = new ButtonControl(getControlManager()
				.getControlObject("attr_button"), encoderConfigGroup
				.getControlGroup());
		attributeButton.addSelectionListener(attributeButtonListener());

		// Initial button states come from the device-list entries the snapshot manager holds for
		// this page, not from the table widget.
		CEDSnapshotManager manager = (CEDSnapshotManager) getSnapshotManager();

		com.intel.graphics.xml.ced.Selection_entry[] selections = manager.getSelectionEntries("port_device_list",
				pageName);

		String[] items = manager.getStringItem(selections);
		setAttributes(items);

		dvoSettingsButton = new ButtonControl(getControlManager()
				.getControlObject("dvo_button"), encoderConfigGroup
				.getControlGroup());
		dvoSettingsButton.addSelectionListener(dvoButtonListener());
		// On wes7 the DVO button is disabled on the LVDS page and enabled on every other page; on
		// other OSes its state is left as the control set it.
		if (osArrayList.contains("wes7")){
			dvoSettingsButton.setEnabled(isNotLVDSPage());

		}
		
		panelSettingsButton = new ButtonControl(getControlManager()
				.getControlObject("panel_button"), encoderConfigGroup
				.getControlGroup());
		panelSettingsButton.addSelectionListener(panelButtonListener());

		// The same entries are fetched again for each setter that follows.
		items = manager.getStringItem(manager.getSelectionEntries(
				"port_device_list", pageName));
		setFlatPanel(items);

		// The analog check is created on every page but shown only on sDVO, and there it starts
		// disabled until tvOutDisable allows it.
		portanalogControl = new CheckControl(getControlManager()
				.getControlObject("SDVO_Analog_enable"), parentComposite);

		portanalogControl.setVisible(false);

		if (this.getName().equals("sDVO")) {
			portanalogControl.setVisible(true);
			portanalogControl.setEnabled(false);
			portanalogControl.addSelectionListener(tvOutListener());

			items = manager.getStringItem(manager.getSelectionEntries(
					"port_device_list", pageName));
			tvOutDisable(items);

		}

		// LVDS also runs tvOutDisable so the if-EDID group state reflects the saved devices.
		if (this.getName().equals("LVDS")) {
			items = manager.getStringItem(manager.getSelectionEntries(
					"port_device_list", pageName));
			tvOutDisable(items);

		}

		dtdControl = new CheckTableControl(getControlManager()
				.getControlObject("display_timing_desc_group"), parentComposite);
		dtdControl.addSelectionListener(dtdCheckListener());
		dtdControl.addSelectionListener(panningDTDListener());

		items = manager.getStringItem(manager.getSelectionEntries(
				"port_device_list", pageName));
		// Applies the EDID restrictions for the saved devices before the DTD list is loaded.
		setControls(items);

		// Fills the DTD table through navUpdate; nativeDTD is created further down and then filled
		// from the checked DTDs.
		updateDtdControl();

		displaySettingsButton = new ButtonControl(getControlManager()
				.getControlObject("disp_button"), parentComposite);
		displaySettingsButton.addSelectionListener(displayListener());

		newDtdButton = new ButtonControl(getControlManager()
				.getControlObject("dtd_button"), dtdControl.getControlGroup());
		newDtdButton.addSelectionListener(dtdButtonListener());

		panningModeControl = new CheckTableControl(getControlManager()
				.getControlObject("panning_mode"), parentComposite);
		// Registers the table with the base page's dependency list, then loads its items and
		// applies the size filter.
		addToControlDependancyList(panningModeControl);
		updatePanningModeControl();

		// The native combo and the new-DTD button are placed inside the DTD table's group.
		nativeDTD = new ComboControl(getControlManager().getControlObject(
				"native_dtd_combo"), dtdControl.getControlGroup());
		setNativeDTDItems();
		addToControlDependancyList(nativeDTD);
		nativeDTD.addSelectionListener(nativeDTDListener());

		// Added only here because these listeners read panningModeControl, which has just been
		// created.
		panningModeControl.addSelectionListener(panningModeListener());
		dtdControl.addSelectionListener(panningCheckListener());
		ifEdidPanningModeControl.addSelectionListener(edidPanningListener());
		ifNotEdidPanningModeControl.addSelectionListener(notEdidPanningListener());

		// Left column runs name, rotation, flip, center-off, then the EDID group, whose anchor
		// depends on OS and the TCB0 flag.
		FormData formData = new FormData();
		portNameControl.setLayoutData(formData);

		formData = new FormData();
		formData.top = new FormAttachment(portNameControl, 0, SWT.BOTTOM);
		portRotationControl.setLayoutData(formData);

		formData = new FormData();
		formData.top = new FormAttachment(portRotationControl, 5, SWT.BOTTOM);
		formData.left = new FormAttachment(portRotationControl, 5, SWT.LEFT);
		flipPortControl.setLayoutData(formData);

		formData = new FormData();
		formData.top = new FormAttachment(flipPortControl, 0, SWT.BOTTOM);
		formData.left = new FormAttachment(flipPortControl, 0, SWT.LEFT);
		centerOffControl.setLayoutData(formData);
		
		formData = new FormData();
		formData.top = new FormAttachment(dtdControl, 5, SWT.BOTTOM);
		formData.left = new FormAttachment(dtdControl, 5, SWT.LEFT);
		panningModeControl.setLayoutData(formData);
		
		formData = new FormData();
		// Default placement of the display button; wes7 reattaches it below displayIDOptions and
		// other OSes hide it.
		formData.top = new FormAttachment(edidOptionsGroup, 0, SWT.BOTTOM);
		formData.left = new FormAttachment(portRotationControl, 10, SWT.LEFT);
		displaySettingsButton.setLayoutData(formData);
		
		// The four branches cover each combination of wes7 and TCB0, choosing which of flip,
		// center-off, tuning and reference frequency are visible and which control the EDID group
		// hangs below.
		if (osArrayList.contains("wes7") && (CmdLineArgs.isTCB0())) {
			flipPortControl.setVisible(false);
			centerOffControl.setVisible(false);
			
			formData = new FormData();
			formData.top = new FormAttachment(portRotationControl, 0, SWT.BOTTOM);
			formData.left = new FormAttachment(portRotationControl, 0, SWT.LEFT);
			tuningAppWAControl.setLayoutData(formData);

			formData = new FormData();
			formData.top = new FormAttachment(refFrequencyControl, 5, SWT.BOTTOM);
			formData.left = new FormAttachment(refFrequencyControl, 5, SWT.LEFT);
			edidOptionsGroup.setLayoutData(formData);
		} else if (osArrayList.contains("wes7") && (!CmdLineArgs.isTCB0())) {
			// wes7 without TCB0 hides all four optional controls, so the EDID group attaches
			// straight under rotation.
			flipPortControl.setVisible(false);
			centerOffControl.setVisible(false);
			tuningAppWAControl.setVisible(false);
			refFrequencyControl.setVisible(false);

			formData = new FormData();
			formData.top = new FormAttachment(portRotationControl, 5, SWT.BOTTOM);
			formData.left = new FormAttachment(portRotationControl, 5, SWT.LEFT);
			edidOptionsGroup.setLayoutData(formData);
		} else if (!osArrayList.contains("wes7") && (!CmdLineArgs.isTCB0())) {
			
			// Without wes7 or TCB0 the tuning controls are hidden and the EDID group attaches
			// under center-off.
			tuningAppWAControl.setVisible(false);
			refFrequencyControl.setVisible(false);

			formData = new FormData();
			formData.top = new FormAttachment(centerOffControl, 5, SWT.BOTTOM);
			formData.left = new FormAttachment(centerOffControl, 5, SWT.LEFT);
			edidOptionsGroup.setLayoutData(formData);

		} else if (!osArrayList.contains("wes7") && (CmdLineArgs.isTCB0())) {
			
			// TCB0 without wes7 keeps every control visible: tuning under center-off, and the EDID
			// group under reference frequency.
			formData = new FormData();
			formData.top = new FormAttachment(centerOffControl, 0, SWT.BOTTOM);
			formData.left = new FormAttachment(centerOffControl, 0, SWT.LEFT);
			tuningAppWAControl.setLayoutData(formData);
			
			formData = new FormData();
			formData.top = new FormAttachment(refFrequencyControl, 5,
					SWT.BOTTOM);
			formData.left = new FormAttachment(refFrequencyControl, 5,
					SWT.LEFT);
			edidOptionsGroup.setLayoutData(formData);

		}
		
		formData = new FormData();
		formData.top = new FormAttachment(edidOptionsGroup, 5,
				SWT.BOTTOM);
		formData.left = new FormAttachment(edidOptionsGroup, 0,
				SWT.LEFT);
		displayIDOptions.setLayoutData(formData);
		// The encoder group's top lines up with the name field, and its left edge sits 5 px right
		// of the EDID group.
		formData = new FormData();
		formData.top = new FormAttachment(portNameControl, 0, SWT.TOP);
		formData.left = new FormAttachment(edidOptionsGroup, 5, SWT.RIGHT);
		encoderConfigGroup.setLayoutData(formData);

		// On sDVO this FormData goes to the analog check and a new one places the color button
		// below it; on other pages the same FormData puts the color button directly under the
		// encoder group.
		formData = new FormData();
		formData.top = new FormAttachment(encoderConfigGroup, 0, SWT.BOTTOM);
		formData.left = new FormAttachment(encoderConfigGroup, 5, SWT.LEFT);
		if (getName().equals("sDVO")) {
			portanalogControl.setLayoutData(formData);

			formData = new FormData();
			formData.top = new FormAttachment(portanalogControl, 0, SWT.BOTTOM);
			formData.left = new FormAttachment(portanalogControl, 10, SWT.LEFT);
}
		colorAttrButton.setLayoutData(formData);
			
		// The DTD table hangs below the color button, and the panning table was already attached
		// below the DTD table.
		formData = new FormData();
		formData.top = new FormAttachment(colorAttrButton, 0, SWT.BOTTOM);
		formData.left = new FormAttachment(colorAttrButton, 0, SWT.LEFT);
		dtdControl.setLayoutData(formData);
		
		// wes7 repeats the hiding of flip and center-off for both TCB0 cases and moves the display
		// button under displayIDOptions.
		if (osArrayList.contains("wes7")){
			flipPortControl.setVisible(false);
			centerOffControl.setVisible(false);
			displayIDOptions.setVisible(true);
			
			formData = new FormData();
			formData.top = new FormAttachment(displayIDOptions, 0, SWT.BOTTOM);
			formData.left = new FormAttachment(displayIDOptions, 10, SWT.LEFT);
			displaySettingsButton.setLayoutData(formData);
		}
		
		// On LVDS the DTD table is enabled only around reading its allowed items, which seed the
		// panning list on wes7, and it ends disabled.
		if (getName().equals("LVDS")) {
			deviceListControl.getControlGroup().setText(
					LVDS_PORT_DEVICE_LIST_TITLE);
			dtdControl.setEnabled(true);
			if (osArrayList.contains("wes7")) {
				panningModeControl.setNonStaticItemsAllowed(dtdControl.getItemsAllowed());
			}
			dtdControl.setEnabled(false);
		}
		
		// Off wes7 the two panning checks are disposed and recreated directly on the page
		// composite, so the fields point at the new controls; the listeners added to the old ones
		// go with them and the new ones get none.
		if (!osArrayList.contains("wes7")){
			this.ifEdidPanningModeControl.dispose();
			this.ifNotEdidPanningModeControl.dispose();
			
			this.ifEdidPanningModeControl = new CheckControl(getControlManager()
					.getControlObject("if_edid_panning_mode"), parentComposite);

			this.ifNotEdidPanningModeControl = new CheckControl(getControlManager()
					.getControlObject("if_not_edid_panning_mode"), parentComposite);
			
			displaySettingsButton.setVisible(false);
			panningModeControl.setVisible(false);
			portanalogControl.setVisible(false);
		}
		
		if (osArrayList.contains("wec7")) {
			
			displayIDOptions.setVisible(false);
		}
		// wince60 also hides DisplayID and unchecks center-off.
		if (osArrayList.contains("wince60")) {

			displayIDOptions.setVisible(false);
			centerOffControl.setChecked(false);

		}

		return parentComposite;

	}

	/**
	 * Reacts to a device row being checked: four named devices each put the table in its
	 * single-device state with that device on the disabled list, and any other device sets the
	 * other state and disables the devices of the first two branches. An unchecked row changes
	 * neither, and in every case setControls re-evaluates the EDID options from the current
	 * selection.
	 */
	private SelectionListener dtdListener() {

		return new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

				
				// The event item is cast to a table row, so this listener relies on being attached
				// to the device table.
				TableItem item = (TableItem) e.item;
				if (item.getChecked()) {
					ArrayList<String> disabledDevices = new ArrayList<String>();
					if (item.getText().equals("STM* IOH ConneXt") ) {
						deviceListControl.stateSTMSelected();
						disabledDevices.add("STM* IOH ConneXt");
						deviceListControl.setDisabledDevices(disabledDevices);
					}else if (item.getText().equals("Lapis Semiconductor* ML7213")) {
						deviceListControl.stateSTMSelected();
						disabledDevices.add("Lapis Semiconductor* ML7213");
						deviceListControl.setDisabledDevices(disabledDevices);
					}else if (item.getText().equals("Internal LVDS")) {
						deviceListControl.stateSTMSelected();
						disabledDevices.add("Internal LVDS");
						deviceListControl.setDisabledDevices(disabledDevices);
					}else if (item.getText().equals("Chrontel* CH7036")) {
						deviceListControl.stateSTMSelected();
						disabledDevices.add("Chrontel* CH7036");
						deviceListControl.setDisabledDevices(disabledDevices);
					}
					else {
						deviceListControl.stateOthersSelected();
						disabledDevices.add("Lapis Semiconductor* ML7213");
						disabledDevices.add("STM* IOH ConneXt");
						deviceListControl.setDisabledDevices(disabledDevices);
						
					}
				
				
				}
				setControls((String[]) deviceListControl.getSelection());
				
			}
		}

		;
	}

	/**
	 * Disables disable-EDID, the if-EDID group and the not-EDID standard timing check when the
	 * device list contains the device of dtdListener's first branch, and re-enables all three
	 * otherwise; a null array leaves them untouched.
	 */
	private void setControls( String[] devices) {
		if(devices!=null){
	ArrayList<String> deviceList = new ArrayList<String>(Arrays.asList(devices));
	if (deviceList!=null){
	if (deviceList.contains("STM* IOH ConneXt")) {
	disableReadingEDID.setEnabled(false);
	ifEdidGroup.setEnabled(false);
	ifNotEdidStdTimingControl.setEnabled(false);
}
else{
	disableReadingEDID.setEnabled(true);
	ifEdidGroup.setEnabled(true);
	ifNotEdidStdTimingControl.setEnabled(true);
}
}
		
		}
	}
	
	/**
	 * Opens the display settings wizard with the parent wizard's shared item and dependency
	 * tables, this page's name and the checked devices.
	 */
	private SelectionListener displayListener() {
		return new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {

				WizardAction wizardAction = new WizardAction(
						"What is this?", PlatformUI.getWorkbench()
								.getActiveWorkbenchWindow(),
						"graphics.wes7DISPLaunch");
				// getSelection returns Object; on a check table it is treated as a String array of
				// checked rows.
				String[] itemsSelected = (String[]) deviceListControl.getSelection();
				Hashtable itemTableRef = ((AbstractViewWizard) getWizard())
						.getItemTableRef();
				Hashtable depControlDetails = ((AbstractViewWizard) getWizard())
						.getDepControlDetails();
				DisplayWizard dispWizard = new DisplayWizard(
						getSnapshotManager(), getControlManager(),
						itemTableRef, depControlDetails, getName(),
						itemsSelected);
				dispWizard
						.setDefaultPageImageDescriptor(GraphicsPlugin
								.getImageDescriptor("icons/IconBanner.jpg"));

				dispWizard.setWindowTitle("Display Settings Page");
				wizardAction.run(dispWizard);

			}

		};

	}

	/**
	 * Runs the new-DTD action and then reloads the DTD table through updateDtdControl.
	 */
	private SelectionAdapter dtdButtonListener() {
		return new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {

				new DtdWizardLaunchAction("New DTD", PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow(), null, 2).run();

				updateDtdControl();

			}

		};
	}

	/**
	 * Opens the panel settings wizard and passes the chipset chosen on ChipsetSelectionPage; if
	 * that control cannot be found the failure is logged at INFO and null is passed.
	 */
	private SelectionAdapter panelButtonListener() {
		return new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {

				WizardAction wizardAction = new WizardAction(
						"What is this?", PlatformUI.getWorkbench()
								.getActiveWorkbenchWindow(),
						"graphics.panelSettingWizardLaunch");

				Hashtable itemTableRef = ((AbstractViewWizard) getWizard())
						.getItemTableRef();
				Hashtable depControlDetails = ((AbstractViewWizard) getWizard())
						.getDepControlDetails();

				String chipsetItemSelection = null;
				try {
					chipsetItemSelection = (String) ((AbstractWizardPage) ((AbstractViewWizard) getWizard())
							.getPage("ChipsetSelectionPage")).getControlByItemType("platform_chipset").getSelection();
				} catch (KeyNotFoundException e) {
					WizardLogger.writeLogMessage(IStatus.INFO, e);
				}

				PanelSettingWizard flatpanelWizard = new PanelSettingWizard(
						getSnapshotManager(), getControlManager(),
						itemTableRef, depControlDetails, getName(),
						((String[]) deviceListControl.getSelection()), chipsetItemSelection);

				flatpanelWizard
						.setDefaultPageImageDescriptor(GraphicsPlugin
								.getImageDescriptor("icons/IconBanner.jpg"));

				flatpanelWizard.setWindowTitle("Panel Settings Page");
				wizardAction.run(flatpanelWizard);

			}
		};
	}

	/**
	 * Launches Color Correction Wizard
	 */
	private SelectionAdapter colorAttrButtonListener() {
		// Unlike the panel and DVO wizards, the color wizard receives only the page name, not the
		// device selection.
		return new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {

				WizardAction wizardAction = new WizardAction(
						"What is this?", PlatformUI.getWorkbench()
								.getActiveWorkbenchWindow(),
						"graphics.colorAttributeWizardLaunch");

				Hashtable itemTableRef = ((AbstractViewWizard) getWizard())
						.getItemTableRef();
				Hashtable depControlDetails = ((AbstractViewWizard) getWizard())
						.getDepControlDetails();

				AttributeColorWizard colorWizard = new AttributeColorWizard(
						getSnapshotManager(), getControlManager(),
						itemTableRef, depControlDetails, getName());

				colorWizard
						.setDefaultPageImageDescriptor(GraphicsPlugin
								.getImageDescriptor("icons/IconBanner.jpg"));
				colorWizard.setWindowTitle("Color Correction Attributes Page");
				wizardAction.run(colorWizard);

			}

		};
	}

	/**
	 * Opens the DVO settings wizard with this page's name and the checked devices.
	 */
	private SelectionAdapter dvoButtonListener() {
		return new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {

				WizardAction wizardAction = new WizardAction(
						"What is this?", PlatformUI.getWorkbench()
								.getActiveWorkbenchWindow(),
						"graphics.dvoSettingWizardLaunch");

				Hashtable itemTableRef = ((AbstractViewWizard) getWizard())
						.getItemTableRef();
				Hashtable depControlDetails = ((AbstractViewWizard) getWizard())
						.getDepControlDetails();

				DVOSettingWizard dvoWizard = new DVOSettingWizard(
						getSnapshotManager(), getControlManager(),
						itemTableRef, depControlDetails, getName(),
						((String[]) deviceListControl.getSelection()));

				dvoWizard.setDefaultPageImageDescriptor(GraphicsPlugin
						.getImageDescriptor("icons/IconBanner.jpg"));
				dvoWizard.setWindowTitle("sDVO Settings Page");
				wizardAction.run(dvoWizard);

			}

		};
	}
	
	/**
	 * Opens the attribute wizard using ConfigWizard's attribute and snapshot managers, the checked
	 * devices, the chipset from ChipsetSelectionPage and the inherited OS list; any exception
	 * while building or running it is printed and not rethrown.
	 */
	private SelectionAdapter attributeButtonListener() {
		return new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {

				WizardAction wizardAction = new WizardAction(
						"What is this?", PlatformUI.getWorkbench()
								.getActiveWorkbenchWindow(),
						"graphics.attributeWizardLaunch");

				String chipsetItemSelection = null;
				try {
					chipsetItemSelection = (String) ((AbstractWizardPage) ((AbstractViewWizard) getWizard())
							.getPage("ChipsetSelectionPage")).getControlByItemType("platform_chipset").getSelection();
				} catch (KeyNotFoundException e) {
					WizardLogger.writeLogMessage(IStatus.INFO, e);
				}
				
				AttributesWizard attrWizard;
				try {
					attrWizard = new AttributesWizard(
							((ConfigWizard) getWizard())
									.getAttributeManager(),
							((ConfigWizard) getWizard()).getSnapshotManager(),
							getControlManager(), getName(), ((String[]) deviceListControl
									.getSelection()), chipsetItemSelection, osArrayList);
					attrWizard
							.setDefaultPageImageDescriptor(GraphicsPlugin
									.getImageDescriptor("icons/IconBanner.jpg"));
					attrWizard.setWindowTitle("Attribute Settings Page");
					wizardAction.run(attrWizard);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		};

	}

	/**
	 * Offers the checked DTDs as native DTD choices when the native DTD combo
	 * is enabled.
	 */
	private void setNativeDTDItems() {
	
		// When the combo is disabled its item list is left as it was.
		if (nativeDTD.getEnabled())	  
			this.nativeDTD.setNonStaticItemsAllowed(((String[]) this.dtdControl
						.getSelection()));
	}
	

	/**
	 * Enables Attribute button if (type) item is selected in device listing.
	 * 
	 * @param devices
	 */
	private void setAttributes(String[] devices) {
		// Enables the button on the first device found in a fixed name list and returns at once;
		// wes7 uses a six-name list and other OSes an eight-name list. Example: ["Internal LVDS"]
		// enables it on either OS. If nothing matches, or the array is null or empty, the button
		// ends disabled.
		if (devices != null) {

			for (int i = 0; i < devices.length; i++) {
				String device = devices[i];
				
				if (osArrayList.contains("wes7")) {
					if (device.equalsIgnoreCase("Chrontel* CH7308 LVDS")
							|| device.equalsIgnoreCase("Internal LVDS")
							|| device.equalsIgnoreCase("Chrontel* CH7022 VGA / TV")
							|| device.equalsIgnoreCase("Chrontel* CH7317 VGA")
							|| device.equalsIgnoreCase("Lapis Semiconductor* ML7213")
							|| device.equalsIgnoreCase("Chrontel* CH7036")) {

						attributeButton.setEnabled(true);
						return;
					}
				}
				else if (device.equalsIgnoreCase("Chrontel* CH7307 DVI")
							|| device.equalsIgnoreCase("Chrontel* CH7308 LVDS")
							|| device.equalsIgnoreCase("Internal LVDS")
							|| device.equalsIgnoreCase("Chrontel* CH7022 VGA / TV")
							|| device.equalsIgnoreCase("Chrontel* CH7317 VGA")
							|| device.equalsIgnoreCase("Chrontel* CH7036")
							|| device.equalsIgnoreCase("Lapis Semiconductor* ML7213")
							|| device.equalsIgnoreCase("STM* IOH ConneXt")) {

						attributeButton.setEnabled(true);
						return;
					}
				} 
					
			
			attributeButton.setEnabled(false);

		} else {
			attributeButton.setEnabled(false);
		}
	}
	
	/**
	 * Same pattern for the panel button: wes7 checks three names, other OSes twelve, the first
	 * match enables it and no match or a null array disables it.
	 */
	private void setFlatPanel(String[] devices) {
		if (devices != null) {

			for (int i = 0; i < devices.length; i++) {
				String device = devices[i];
				if (osArrayList.contains("wes7")) {
					if (device.equalsIgnoreCase("Chrontel* CH7308 LVDS")
							|| device.equalsIgnoreCase("Internal LVDS")
							|| device.equalsIgnoreCase("Chrontel* CH7036")) {

						panelSettingsButton.setEnabled(true);
						return;
					}
				}
				else if (device.equalsIgnoreCase("Chrontel* CH7307 DVI")
							|| device.equalsIgnoreCase("Chrontel* CH7308 LVDS")
							|| device.equalsIgnoreCase("Silicon Image* SII1362 DVI")
							|| device.equalsIgnoreCase("Silicon Image* SII1364 DVI")
							|| device.equalsIgnoreCase("Internal LVDS")
							|| device.equalsIgnoreCase("Chrontel* CH7022 VGA / TV")
							|| device.equalsIgnoreCase("Chrontel* CH7317 VGA")
							|| device.equalsIgnoreCase("Chrontel* CH7315 HDMI")
							|| device.equalsIgnoreCase("Chrontel* CH7319/CH7320 Dual-port DVI")
							|| device.equalsIgnoreCase("Lapis Semiconductor* ML7213") 
							|| device.equalsIgnoreCase("STM* IOH ConneXt")
							|| device.equalsIgnoreCase("Chrontel* CH7036")){

						panelSettingsButton.setEnabled(true);
						return;
					}
				} 
					
			
			panelSettingsButton.setEnabled(false);

		} else {
			panelSettingsButton.setEnabled(false);
		}
	}
	
	/**
	 * Attached to both the device list and the DTD table; refreshes the native DTD choices first,
	 * then the panning list that is filtered against the native DTD.
	 */
	private SelectionListener dtdCheckListener() {
		return new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				
				setNativeDTDItems();
				setPanningModeDTDItems();

			}
		};
	}
	
	/**
	 * Recomputes the panel button from the current checked devices.
	 */
	private SelectionListener flatPanelListener() {
		return new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {

				setFlatPanel((String[]) deviceListControl.getSelection());

			}
		};
	}

	/**
	 * Runs base validation first and returns its status unchanged unless it is OK. Otherwise it
	 * walks the checked devices and returns the first rule that fires: chipset errors, the
	 * not-EDID user DTD error, then device warnings. Because checks run per device, an error
	 * outranks a warning for the same device, but an earlier device's warning ends the loop before
	 * a later device's error is seen.
	 */
	@Override
	public Status validateControls() {
		Status validateStatus = new Status(IStatus.OK, null, null);
		Status preStatus = super.validateControls();
		String[] itemArray = (String[]) deviceListControl.getSelection();
		String chipsetItemSelection = null;
		// If the chipset control cannot be found the value stays null, and the literal-first
		// equals calls below then return false instead of throwing.
		try {
			chipsetItemSelection = (String) ((AbstractWizardPage) ((AbstractViewWizard) getWizard())
					.getPage("ChipsetSelectionPage")).getControlByItemType("platform_chipset").getSelection();
		} catch (KeyNotFoundException e) {
			WizardLogger.writeLogMessage(IStatus.INFO, e);
		}
		
		if(preStatus.getSeverity()==IStatus.OK){
		if (deviceListControl.getSelection()!=null){
		for (int i = 0; i < itemArray.length; i++) {

			if (itemArray[i].equals("STM* IOH ConneXt")&& "Intel(R) System Controller Hub US15W/WP/WPT".equals(chipsetItemSelection)){
validateStatus = new Status(IStatus.ERROR, "Intel(R) System Controller Hub US15W/WP/WPT does not support STM* IOH ConneXt port device.",
						null);
return validateStatus;
			}
			if (itemArray[i].equals("Lapis Semiconductor* ML7213")&& "Intel(R) System Controller Hub US15W/WP/WPT".equals(chipsetItemSelection)){
				validateStatus = new Status(IStatus.ERROR, "Intel(R) System Controller Hub US15W/WP/WPT does not support Lapis Semiconductor* ML7213 port device.",
								null);
		return validateStatus;
					}
			// This device needs the not-EDID user DTD check; without it the result is an ERROR.
			if (itemArray[i].equals("STM* IOH ConneXt")&& !this.ifNotEdidUseDtdControl.isChecked()){
				validateStatus = new Status(IStatus.ERROR, "If Device is not EDID select \"user defined DTD\"",
								null);
		return validateStatus;
					}
			// Reached only when the user DTD is checked, so this device then yields a WARNING
			// rather than OK.
			if (itemArray[i].equals("STM* IOH ConneXt")){
				validateStatus = new Status(IStatus.WARNING, "STM* IOH ConneXt is only supported for VBIOS, EFI and Linux.",
								null);
		return validateStatus;
					}
			if (itemArray[i].equals("Chrontel* CH7036")){
				validateStatus = new Status(IStatus.WARNING, "Please make a note, VBIOS does not support Chrontel* CH7036",
								null);
		return validateStatus;
					}
			if (itemArray[i].equals("Chrontel* CH7317 VGA")){
				validateStatus = new Status(IStatus.WARNING, "The device(s) selected requires selection of display type. Please select Display Type attribute",
								null);
		return validateStatus;
					}
				
			
		}
		}
		}
		
		
		// With no rule fired, or a non-OK base result, the base status is returned.
		return preStatus;
	}

	/**
	 * Recomputes the attribute button from the current checked devices.
	 */
	private SelectionListener attributeListener() {
		return new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {

				setAttributes((String[]) deviceListControl.getSelection());

			}
		};
	}

	/**
	 * Shared by the disable-EDID, user-DTD and device-list controls; it only ever posts an INFO
	 * message and never clears one.
	 */
	private SelectionListener attr18CheckListener() {
		return new SelectionAdapter() {

			public void widgetSelected(SelectionEvent event) {

				// The upscaling hint is shown only while the panel settings button is enabled. It
				// is also skipped when a message of type WARNING or higher is already shown, so a
				// warning or error is not overwritten.
				if (!panelSettingsButton.isEnabled()) {
					return;
				}

				if (getMessageType() < IMessageProvider.WARNING) {
					// The hint appears when disable-EDID reports selection items and the not-EDID
					// user DTD check reports none.
					if (disableReadingEDID.getSelectionItems() != null
							&& ifNotEdidUseDtdControl.getSelectionItems() == null) {
						updateMessage(new Status(
								IStatus.INFO,
								"To use Upscaling (Attr 18) either EDID Display, a user defined DTD or Fixed Resolution must be selected.  Upscaling can be found in Flat Panel Settings.",
								null));
					}
				}

			}
		};
	}

	/**
	 * Reloads the DTD table items through navUpdate under the "dtd" key; a KeyParsingException is
	 * logged at INFO and not rethrown.
	 */
	public void updateDtdControl() {
		try {
			navUpdate.updateDTDControl("dtd",
					(CEDSnapshotWizard) getWizard());
		} catch (KeyParsingException e) {
			WizardLogger.writeLogMessage(IStatus.INFO, e);
		}
	}

	/**
	 * Drops the native DTD selection when that DTD is no longer checked in the DTD table, then
	 * refreshes the native and panning lists. Example: native "a" with checked ["b","c"] removes
	 * "a"; with ["a","b"] it stays. An empty or null native selection returns before any refresh.
	 */
	public void checkDtdControl() {

		String native_dtd = "";

		native_dtd = (String) nativeDTD.getSelection();

		if (native_dtd == null || native_dtd.length() == 0) {
			return;
		}


		String dtd_list[] = (String[]) dtdControl.getSelection();
		boolean notFound = true;

		// notFound stays true only when no checked DTD matches the native one.
		for (int x = 0; x < dtd_list.length; x++)
			if (native_dtd.equals(dtd_list[x]))
				notFound = false;

		if (notFound) {
			nativeDTD.removeSelection(native_dtd);
		}

		setNativeDTDItems();
		setPanningModeDTDItems();
	}
	
	/**
	 * Returns at once when no panning DTDs are selected; otherwise refreshes the native and
	 * panning lists.
	 */
	public void checkPanningDtdControl() {
		

		String panning_dtd_list[] = (String[]) panningModeControl.getSelection();
		if (panning_dtd_list==null) return;

		String dtd_list[] = (String[]) dtdControl.getSelection();
		boolean found = true;

		if (Arrays.equals(panning_dtd_list, dtd_list)) {
			found = false;
		}

		setNativeDTDItems();
		setPanningModeDTDItems();
	}
	
	/**
	 * Page order is delegated to ConfigWizard.getNextPageInOrder.
	 */
	public IWizardPage getNextPage() {
		return ((ConfigWizard) getWizard()).getNextPageInOrder(this);
	}

	
	/**
	 * Enables the tuning app controls for TNC on the sDVO port
	 * @param device
	 */
	public void setTuneAppCtrls(String device) {
	
		// Both conditions must hold, exact equality with TNC and the sDVO page; any other pair
		// disables both controls. device must not be null.
		if ((device.equals(TNC)) && (this.getName().equals("sDVO"))){
			this.refFrequencyControl.setEnabled(true);
			this.tuningAppWAControl.setEnabled(true);
		}
			
		
		
		else {
			this.refFrequencyControl.setEnabled(false);
			this.tuningAppWAControl.setEnabled(false);
			
		}
	}
	
	/**
	 * Sets the analog check and the if-EDID group from the device list. Only on wes7 does the loop
	 * act: an analog-capable device allows the analog check and, while that check is unchecked,
	 * turns enablePort off, but any later non-analog device sets it back on. Example: [analog
	 * device, other device] with analog unchecked ends with enablePort true.
	 */
	private void tvOutDisable(String[] devices) {

		boolean enablePort = true;
		boolean analogAllowed = false;

		if (devices != null) {

			for (int i = 0; i < devices.length; i++) {

				String device = devices[i];

				if (osArrayList.contains("wes7")) {
					if (device.equalsIgnoreCase("Chrontel* CH7317 VGA") 
							|| device.equalsIgnoreCase("Chrontel* CH7022 VGA / TV")) {
						analogAllowed = true;
						if (!portanalogControl.isChecked())
							enablePort = false;
					} else {
						enablePort = true;
					}
				}
			}
		}
		// Off wes7, or with no analog-capable device, the analog check ends disabled.
		this.portanalogControl.setEnabled(analogAllowed);
		
		// Whatever the device loop decided, the EDID group stays disabled while "disable reading
		// EDID" is checked.
		if (disableReadingEDID.isChecked()){
			enablePort = false;
		}
		
		System.out.println(enablePort);
		this.ifEdidGroup.setEnabled(enablePort);
		return;

	}

	/**
	 * Attached to disable-EDID, the device list and, on sDVO, the analog check.
	 */
	private SelectionListener tvOutListener() {
		return new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				
				tvOutDisable((String[]) deviceListControl.getSelection());
			}
		};

	}
	
	/**
	 * When a checked panning DTD equals a checked custom DTD, the custom DTD is unchecked and an
	 * INFO message explains it; panningCheckListener does the reverse. The loops run only when
	 * both selections are non-null.
	 */
	private SelectionListener panningModeListener() {
		return new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				String disallowed_list[] = (String[]) dtdControl.getSelection();
				String dtd_list[] = (String[]) panningModeControl.getSelection();

				if (panningModeControl.getSelection() == null)
					return;

				if (dtdControl.getSelection() == null)
					return;

				for (int x = 0; x < disallowed_list.length; x++)
					for (int y = 0; y < dtd_list.length; y++) {

						if (disallowed_list[x].equals(dtd_list[y])) {
							dtdControl.unCheckSelection(disallowed_list[x]);
							updateMessage(new Status(
									IStatus.INFO,
									" The Custom DTD and the Panning Mode DTD can not be the same.",
									null));

						}
					}
			}
		};

	}
	
	private SelectionListener notEdidPanningListener() {
		return new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setPanningModeControls();
			}
		};

	}
	
	/**
	 * If EDID panning is off or the not-EDID panning check is disabled, and the DTD table is
	 * disabled, the panning list gets the DTD table's allowed items unfiltered; otherwise
	 * setPanningModeDTDItems filters it. The check selections are compared with the strings "true"
	 * and "false".
	 */
	private void setPanningModeControls() {
		if ((ifEdidPanningModeControl.getSelection().equals("false")
				|| !ifNotEdidPanningModeControl.getEnabled())
				&& !dtdControl.getEnabled())
			panningModeControl.setNonStaticItemsAllowed(dtdControl.getItemsAllowed());
		else {
			setPanningModeDTDItems();
		}
	}
	
	/**
	 * Runs setPanningModeControls when the not-EDID use-DTD check changes.
	 */
	private SelectionListener edidNotlistener() {
		return new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

				setPanningModeControls();
			}
		};

	}
	
	/**
	 * Runs setPanningModeControls when the EDID panning check changes.
	 */
	private SelectionListener edidPanningListener() {
		return new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

				setPanningModeControls();
			}
		};

	}

	/**
	 * Limits the panning mode DTDs to those at least as wide or as high as
	 * the native DTD.
	 */
	private void setPanningModeDTDItems() {
		// && binds tighter than ||, so this reads: EDID panning on, or not-EDID panning both
		// enabled and on; otherwise the list is left untouched.
		if (ifEdidPanningModeControl.getSelection().equals("true")
				|| ifNotEdidPanningModeControl.getEnabled()
				&& ifNotEdidPanningModeControl.getSelection().equals("true")) {
			// With the DTD table disabled the else branch copies its allowed items unfiltered;
			// with it enabled, filtering happens only when the native combo is enabled and has a
			// selection.
			if (dtdControl.getEnabled()) {

				if (nativeDTD.getEnabled()) {
					if (nativeDTD.getSelection() != null
							&& nativeDTD.getSelection() != "") {
						String native_dtd = (String) nativeDTD.getSelection();

						String native_dtd_Width = "";
						String native_dtd_Height = "";

						int native_width = 0;
						int native_height = 0;
						if (native_dtd != null) {
							native_dtd_Width = calcDTDWidth(native_dtd);
							native_dtd_Height = calcDTDHeight(native_dtd);

							// Width and height are read from the native DTD's file; a non-numeric
							// value makes parseInt throw NumberFormatException out of this method.
							native_width = Integer.parseInt(native_dtd_Width);
							native_height = Integer.parseInt(native_dtd_Height);
						}

						String dtd_allowed_list[] = panningModeControl
								.getItemsAllowed();

						ArrayList<String> final_dtd_list = new ArrayList<String>();

						// Each candidate's file is opened twice, once for each dimension.
						for (int x = 0; x < dtd_allowed_list.length; x++) {
							native_dtd_Width = "";
							native_dtd_Height = "";

							native_dtd_Width = calcDTDWidth(dtd_allowed_list[x]);
							native_dtd_Height = calcDTDHeight(dtd_allowed_list[x]);

							int dtd_width = Integer.parseInt(native_dtd_Width);
							int dtd_height = Integer.parseInt(native_dtd_Height);

							// A DTD is kept if either dimension reaches the native one. Example:
							// with native 1024x768, 800x1080 is kept because 1080 >= 768, while
							// 800x600 is dropped.
							if ((dtd_width >= native_width)
									|| (dtd_height >= native_height)) {
								final_dtd_list.add(dtd_allowed_list[x]);
							}

						}

						String[] final_dtd = new String[final_dtd_list.size()];
						final_dtd_list.toArray(final_dtd);
						panningModeControl.setNonStaticItemsAllowed(final_dtd);
					}
				}

			} else {
				panningModeControl.setNonStaticItemsAllowed(dtdControl.getItemsAllowed());
			}
		}
	}
	
	/**
	 * Opens dtdPath + file, unmarshals it with Castor into a CedSnapshot and returns its
	 * single-selection value for "hztl_active"; open and parse exceptions are printed and not
	 * rethrown.
	 */
	private String calcDTDWidth(String file) {
		Reader reader = null;
		try {
			reader = new FileReader(dtdPath + file);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		CedSnapshot snapshot = null;
		try {
			snapshot = (CedSnapshot)Unmarshaller.unmarshal(CedSnapshot.class, reader);
		} catch (MarshalException e2) {
			e2.printStackTrace();
		} catch (ValidationException e3) {
			e3.printStackTrace();
		}
		try {
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String width = snapshot.getSingleSelectionValueByITK("hztl_active");
		return width;
	}
	
	/**
	 * Same as calcDTDWidth but returns the "vertical_active" value.
	 */
	private String calcDTDHeight(String file) {
		Reader reader = null;
		try {
			reader = new FileReader(dtdPath + file);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		CedSnapshot snapshot = null;
		try {
			snapshot = (CedSnapshot)Unmarshaller.unmarshal(CedSnapshot.class, reader);
		} catch (MarshalException e2) {
			e2.printStackTrace();
		} catch (ValidationException e3) {
			e3.printStackTrace();
		}
		try {
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String height = snapshot.getSingleSelectionValueByITK("vertical_active");
		return height;
	}
	
/**
 * Reloads panning-mode items through navUpdate, then applies the size filter; a
 * KeyParsingException skips the filter and is logged at INFO.
 */
public void updatePanningModeControl() {
try {
navUpdate.updatePanningModeControl(
"dtd", (CEDSnapshotWizard)getWizard());
this.setPanningModeDTDItems();
} catch (KeyParsingException e) {
WizardLogger.writeLogMessage(IStatus.INFO, e);
				}
			}

	/**
	 * Groups the test differently from setPanningModeControls: EDID panning off alone is enough to
	 * copy the DTD table's allowed items, without the table also being disabled.
	 */
	private SelectionListener edidUseDtdlistener() {
		return new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

				if (ifEdidPanningModeControl.getSelection().equals("false")
						|| (!ifNotEdidPanningModeControl.getEnabled()
						&& !dtdControl.getEnabled()))
					panningModeControl.setNonStaticItemsAllowed(dtdControl.getItemsAllowed());
				else {
					setPanningModeDTDItems();
				}
			}
		};

	}
	
	/**
	 * A new native DTD changes the size threshold, so the panning list is filtered again.
	 */
	private SelectionListener nativeDTDListener() {
		return new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

				
					setPanningModeDTDItems();
				}
			};
		
	}
	
	/**
	 * Attached to the DTD table so that checking or unchecking a DTD filters the panning list
	 * again.
	 */
	private SelectionListener panningDTDListener() {
		return new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

				
					setPanningModeDTDItems();
				}
			};
		
	}

	/**
	 * Mirror of panningModeListener: when a checked panning DTD equals a checked custom DTD, the
	 * panning DTD is unchecked instead.
	 */
	private SelectionListener panningCheckListener() {
		return new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				String disallowed_list[] = (String[]) dtdControl.getSelection();
				String dtd_list[] = (String[]) panningModeControl.getSelection();

				if (panningModeControl.getSelection() == null)
					return;

				if (dtdControl.getSelection() == null)
					return;

				for (int x = 0; x < disallowed_list.length; x++)
					for (int y = 0; y < dtd_list.length; y++) {

						if (disallowed_list[x].equals(dtd_list[y])) {
							panningModeControl
									.unCheckSelection(dtd_list[y]);
							updateMessage(new Status(
									IStatus.INFO,
									" The Custom DTD and the Panning Mode DTD can not be the same.",
									null));

						}
					}
				
			}
		};
	}

	/**
	 * True for every page name except exactly "LVDS".
	 */
	private boolean isNotLVDSPage(){
	
		if(this.getName().equals("LVDS"))
			return false;
		
		return true;
		
	}
}
