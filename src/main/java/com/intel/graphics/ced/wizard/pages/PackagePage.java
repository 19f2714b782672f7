package com.intel.graphics.ced.wizard.pages;

import com.intel.graphics.GraphicsPlugin;
import com.intel.graphics.ced.CmdLineArgs;
import com.intel.graphics.ced.wizard.GeneralWec7SettingsWizard;
import com.intel.graphics.ced.wizard.GeneralWinCE60SettingsWizard;
import com.intel.graphics.ced.wizard.LinuxOptionsWizard;
import com.intel.graphics.ced.wizard.PackageWizard;
import com.intel.graphics.ced.wizard.Windows7Wizard;
import com.intel.graphics.ced.wizard.WindowsWizard;
import com.intel.graphics.ced.wizard.controls.ConfigIDControl;
import com.intel.graphics.ced.wizard.controls.DefaultConfigControl;
import com.intel.graphics.managers.CEDSnapshotManager;
import com.intel.graphics.managers.ConfigSelections;
import com.intel.graphics.utility.BitMap;
import com.intel.graphics.utility.Image;
import com.intel.wizards.base.AbstractViewWizard;
import com.intel.wizards.base.AbstractWizardPage;
import com.intel.wizards.base.Status;
import com.intel.wizards.base.WizardAction;
import com.intel.wizards.controls.BrowseControl;
import com.intel.wizards.controls.ButtonControl;
import com.intel.wizards.controls.CheckControl;
import com.intel.wizards.controls.CheckTableControl;
import com.intel.wizards.controls.EditControl;
import com.intel.wizards.controls.GroupControl;
import com.intel.wizards.dom.KeyNotFoundException;
import com.intel.wizards.dom.KeyParsingException;
import com.intel.wizards.xml.Items;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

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
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.PlatformUI;

/**
 * Page state lives in the widget fields below, and every helper reads the current picks straight
 * from configIdControl each time instead of caching them.
 */
public class PackagePage extends AbstractWizardPage {
    
    
    
    //---------------------------------------------------------------------------------------------
    // Initialize constants
    //---------------------------------------------------------------------------------------------
    private final int MaxBytesAllowedEFI = 512000;
    /**
     * Both size limits are 512000 bytes, which is 500 × 1024 and matches the "500kb" wording in
     * the messages; the tests are strictly greater-than, so 512000 bytes passes and 512001 fails.
     */
    private final int MaxBytesAllowedEPOG = 512000;
    /**
     * Only these two bit depths pass the BMP check in packageWarning.
     */
    private final int BIT_COUNT_24 = 24;
    private final int BIT_COUNT_32 = 32;
    /**
     * One-shot flag for the multi-config prompt: the Select All listener and configsCheckListener
     * show displayPrompt only while it is 0 and then raise it, so the box appears at most once per
     * page instance; nothing here resets it.
     */
    private int count = 0;  
    /**
     * Labels spliced into the VBIOS and EFI status texts of packageWarning; they are never used
     * for matching.
     */
    private String POULSBO_NAME = "Intel(R) System Controller Hub US15W/WP/WPT";
    private String TUNNELCREEK_NAME = "Intel(R) Atom(TM) Processor E6xx";
    
    //---------------------------------------------------------------------------------------------
    // Initialize Reference Variables
    //---------------------------------------------------------------------------------------------
    EditControl genPackageNameControl;
    /**
     * Holds target ids such as "win", "vbios", "efi", "epog", "linux", "wes7", "wec7" and
     * "wince60"; populateTargetOSControl sets which ones are allowed and isOSSelected tests which
     * are checked.
     */
    CheckTableControl targetOSControl;
    ConfigIDControl configIdControl;
    DefaultConfigControl configDefaultControl;
    Button selectAllButton;
    Button clearAllButton;
    ButtonControl linuxOptionsButton;
    ButtonControl windowsOptionsButton;
    ButtonControl windows7OptionsButton;
    String pageName;
    /**
     * Shared with PackageWizard and keyed by configuration id; every helper below looks up each
     * selected id here, so selected ids are expected to be keys of this map.
     */
    HashMap<String,ConfigSelections> configHash;
    CheckControl support3dControl;
    GroupControl fileGroup;
    BrowseControl fileBrowseBtn;
    CheckControl splashScreenCheckbox;
    ButtonControl generalwinCESettings;
    ButtonControl generalwinCE60Settings;
    
    //---------------------------------------------------------------------------------------------
    // Constructor
    //---------------------------------------------------------------------------------------------
    public PackagePage(String pageName, String title,
            ImageDescriptor titleImage) {
        // pageName is kept because createControls passes it to the snapshot manager to restore
        // this page's configuration picks.
        super(pageName, title, titleImage);
        this.pageName = pageName;
    }

    //---------------------------------------------------------------------------------------------
    // createControls
    //---------------------------------------------------------------------------------------------
    public Composite createControls(Composite parent) throws KeyParsingException {
        // A FormLayout places each widget below by attachments to its neighbours rather than by a
        // grid.
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new FormLayout());
        
        // Contains editable field for naming package
        genPackageNameControl = new EditControl(getControlManager().getControlObject("gen_package_name"), 
                composite);

        // Check Table control containing OS options
        targetOSControl = new CheckTableControl(getControlManager().getControlObject("target_os"), 
                composite);
        // Any change of target id reruns package validation through packageListener.
        targetOSControl.addSelectionListener(packageListener());

        // ID Checkbox for figuring out which configurations are enabled and disabled
        configHash = ((PackageWizard)getWizard()).getConfigHash();
        // The same wizard map is handed to the control, and its key set becomes the list of
        // selectable ids just below.
        configIdControl = new ConfigIDControl(getControlManager().getControlObject("configuration_labels"), 
                 composite, ((PackageWizard)getWizard()).getConfigHash());
        // toArray fills the pre-sized array with every key of configHash, so each configuration
        // the wizard knows is offered, in the HashMap's iteration order.
        String[] staticItems = new String[configHash.keySet().size()];
        configIdControl.setNonStaticItemsAllowed(configHash.keySet().toArray(staticItems));        
        // Restores the ids recorded for this page under "configuration_labels", so returning to
        // the page shows the earlier picks.
        configIdControl.setConfigIds((((CEDSnapshotManager) getSnapshotManager()).getSelectionEntries("configuration_labels", pageName)));
        // configsCheckListener is added before packageListener; SWT notifies listeners in the
        // order they were added, so the default list and wizard controls are refreshed before
        // validation runs.
        configIdControl.addSelectionListener(configsCheckListener());
        configIdControl.addSelectionListener(packageListener());
        
        // Default
        configDefaultControl = new DefaultConfigControl(getControlManager().getControlObject("default_configuration"), 
            composite);
        // The "None" entry is always offered in the default selector besides the picked configs.
        configDefaultControl.setStaticDefaultItem("None");
        // Run once here so the default list matches the restored picks before any user event.
        setConfigDefaultItems();
        
        // Select/Clear All buttons at the top
        selectAllButton = new Button(composite, SWT.PUSH);
        selectAllButton.setText("Select All");
        selectAllButton.addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent se) {
            }
            public void widgetSelected(SelectionEvent se) {
                // Checks every configuration and then does the same follow-up as
                // configsCheckListener, except that this prompt fires on the first use whatever
                // the number of configurations.
                configIdControl.selectAll(true, se);
                
                if(count == 0){
                    displayPrompt();
                    count++;
                }
                // Use this value to reset the default control config inside the wizard
                setConfigDefaultItems();
                ((PackageWizard)getWizard()).updateVBiosControl();
                ((PackageWizard)getWizard()).updateEfiControl();
                ((PackageWizard)getWizard()).updateEpogControl();
            }
        });
        
        clearAllButton = new Button(composite, SWT.PUSH);
        clearAllButton.setText("Clear All");
        
        clearAllButton.addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent se) {
            }
            public void widgetSelected(SelectionEvent se) {
                // Clearing rebuilds only the default list; it neither touches the prompt counter
                // nor asks the wizard to refresh its VBIOS, EFI or EPOG controls.
                configIdControl.selectAll(false, se);
                setConfigDefaultItems();
            }
        });
        
        // Both CE settings buttons are created for every OS but hidden further down; only the
        // matching "wec7" or "wince60" branch makes one visible.
        generalwinCESettings = new ButtonControl(getControlManager().getControlObject("ce_general_wince_settings_button"), 
        		composite);
        generalwinCESettings.addSelectionListener(generalWinCESettingsListener());
        
        generalwinCE60Settings = new ButtonControl(getControlManager().getControlObject("ce_general_wince60_settings_button"),
        		composite);
        generalwinCE60Settings.addSelectionListener(generalWinCE60SettingsListener());
        
        // Linux button
        linuxOptionsButton = new ButtonControl(getControlManager().getControlObject("linux_button"), 
        		composite);
        linuxOptionsButton.addSelectionListener(linuxButtonListener());
        
        // Windows button
        windowsOptionsButton = new ButtonControl(getControlManager().getControlObject("win_button"), 
        		composite);
        windowsOptionsButton.addSelectionListener(windowsButtonListener());
        
        // Splash Pg Group 
        fileGroup = new GroupControl(getControlManager().getControlObject("ss_file"), composite);
        // The checkbox and browse button live inside the group's inner composite, so hiding
        // fileGroup hides both.
        splashScreenCheckbox = new CheckControl(getControlManager().getControlObject("ss_checkbox"), 
                fileGroup.getControlGroup());
        splashScreenCheckbox.addSelectionListener(packageListener());
        
        // Splash Pg Browse Button 
        fileBrowseBtn = new BrowseControl(getControlManager().getControlObject("ss_browse"), 
                fileGroup.getControlGroup());
        fileBrowseBtn.addSelectionListener(BrowseButtonListener());
        
        //------------------------------------------------------------
        // Now lets position them
        //------------------------------------------------------------
        FormData formDatag = new FormData();
        // An empty FormData leaves the name field at the composite's top-left corner, and every
        // other widget is chained from it.
        genPackageNameControl.setLayoutData(formDatag);
        
        FormData formDatag_1 = new FormData();
        formDatag_1.top = new FormAttachment(genPackageNameControl, 10, SWT.BOTTOM);
        formDatag_1.left = new FormAttachment(genPackageNameControl, 0, SWT.LEFT);
        // The config list sits 10 pixels under the name field, left-aligned with it.
        configIdControl.setLayoutData(formDatag_1);
        
        FormData formDatag_2 = new FormData();
        formDatag_2.top = new FormAttachment(configIdControl, 0, SWT.BOTTOM);
        formDatag_2.left = new FormAttachment(configIdControl, 10, SWT.LEFT);
        // Select All and Clear All sit directly under the config list side by side, Clear All
        // starting 10 pixels right of Select All.
        selectAllButton.setLayoutData(formDatag_2);
        
        FormData formData = new FormData();
        formData.top = new FormAttachment(configIdControl, 0, SWT.BOTTOM);
        formData.left = new FormAttachment(selectAllButton, 10, SWT.RIGHT);
        clearAllButton.setLayoutData(formData);
        
        FormData formDatag_3 = new FormData();
        formDatag_3.top = new FormAttachment(selectAllButton, 10, SWT.BOTTOM);
        formDatag_3.left = new FormAttachment(selectAllButton, 0, SWT.LEFT);
        // The default selector goes 10 pixels under Select All, left-aligned with it.
        configDefaultControl.setLayoutData(formDatag_3);
        
        FormData formDatag_4 = new FormData();
        formDatag_4.top = new FormAttachment(configDefaultControl, 55, SWT.BOTTOM);
        formDatag_4.left = new FormAttachment(configDefaultControl, 0, SWT.LEFT);
        // The WEC7 settings button is attached 55 pixels under the default selector and the CE 6.0
        // one 15 pixels under it, so they do not overlap if both are shown.
        generalwinCESettings.setLayoutData(formDatag_4);
        generalwinCESettings.setVisible(false);
        
        FormData formDatag_5 = new FormData();
        formDatag_5.top = new FormAttachment(configDefaultControl, 15, SWT.BOTTOM);
        formDatag_5.left = new FormAttachment(configDefaultControl, 0, SWT.LEFT);
        generalwinCE60Settings.setLayoutData(formDatag_5);
        generalwinCE60Settings.setVisible(false);
        
        FormData formDatag_6 = new FormData();
        formDatag_6.top = new FormAttachment(genPackageNameControl, 0, SWT.TOP);
        formDatag_6.left = new FormAttachment(configIdControl, 10, SWT.RIGHT);
        // The target table forms a second column: its top is aligned with the name field and it
        // starts 10 pixels right of the config list.
        targetOSControl.setLayoutData(formDatag_6);
        
        FormData formDatag_7 = new FormData();
        formDatag_7.top = new FormAttachment(targetOSControl, 5, SWT.BOTTOM);
        formDatag_7.left = new FormAttachment(targetOSControl, 0, SWT.LEFT);
        // Options button, Linux button and splash group stack under the table, each 5 pixels below
        // the one above.
        windowsOptionsButton.setLayoutData(formDatag_7);
        
        FormData formDatag_8 = new FormData();
        formDatag_8.top = new FormAttachment(windowsOptionsButton, 5, SWT.BOTTOM);
        formDatag_8.left = new FormAttachment(windowsOptionsButton, 0, SWT.LEFT);
        linuxOptionsButton.setLayoutData(formDatag_8);
        
        FormData formDatag_9 = new FormData();
        formDatag_9.top = new FormAttachment(linuxOptionsButton, 5, SWT.BOTTOM);
        formDatag_9.left = new FormAttachment(linuxOptionsButton, 0, SWT.LEFT);
        fileGroup.setLayoutData(formDatag_9);
        
        // For "wes7" the generic options button, Linux button and splash group are hidden, and a
        // dedicated button takes the options button's slot, attached 5 pixels under the table
        // exactly as the hidden one was.
        if(osArrayList.contains("wes7")){
            windowsOptionsButton.setVisible(false);
            linuxOptionsButton.setVisible(false);
            fileGroup.setVisible(false);
            windows7OptionsButton = new ButtonControl(getControlManager().getControlObject("wes7_button"), 
            		composite);
            windows7OptionsButton.addSelectionListener(windows7ButtonListener());
            FormData formDatag_10 = new FormData();
            formDatag_10.top = new FormAttachment(targetOSControl, 5, SWT.BOTTOM);
            formDatag_10.left = new FormAttachment(targetOSControl, 0, SWT.LEFT);
            windows7OptionsButton.setLayoutData(formDatag_10);

        }
        
        // For "wec7" and "wince60" the options and Linux buttons stay visible but disabled and the
        // matching general settings button is shown; these tests are independent, so a list
        // holding several ids applies each branch.
        if(osArrayList.contains("wec7")){
        	windowsOptionsButton.setEnabled(false);
            linuxOptionsButton.setEnabled(false);
            generalwinCESettings.setVisible(true);      
        }
        
        if(osArrayList.contains("wince60")){
        	windowsOptionsButton.setEnabled(false);
            linuxOptionsButton.setEnabled(false);
            generalwinCE60Settings.setVisible(true);
        }
        
        // Runs last so the allowed target ids follow the same osArrayList that chose the visible
        // buttons.
        populateTargetOSControl();
        return composite;
    }
    
    /**
     * Called after every change to the config picks and after the initial restore, so the default
     * selector always tracks the current selection.
     */
    private void setConfigDefaultItems() {
        // With several configurations selected the static "None" item is listed first;
        // otherwise only the selected configuration is offered as default
        if (((String[]) configIdControl.getSelection()).length > 1) {
            configDefaultControl.sortStaticItemFirst((String[]) configIdControl.getSelection());
        } else {
            configDefaultControl.setNonStaticItemsAllowed((String[]) configIdControl.getSelection());
        }
    }
    
    //---------------------------------------------------------------------------------------------
    // configsCheckListener()
    //---------------------------------------------------------------------------------------------
    private SelectionListener configsCheckListener() {
        // Unlike Select All, the one-time prompt here fires only when more than one configuration
        // is checked; checking a second box while count is 0 shows it and sets count to 1.
        return new SelectionAdapter() {
            public void widgetSelected(SelectionEvent se) {
                if ((((String[]) configIdControl.getSelection()).length > 1 ) && (count == 0)){
                    displayPrompt();
                    count++;
                }

                setConfigDefaultItems();
                // The event is passed on to the control's own handler only after the default list
                // has been rebuilt from the new selection.
                configIdControl.widgetSelected(se);
                ((PackageWizard)getWizard()).updateVBiosControl();
                ((PackageWizard)getWizard()).updateEfiControl();
                ((PackageWizard)getWizard()).updateEpogControl();
            }
        };
    }
    
    private SelectionListener linuxButtonListener(){
        return new SelectionAdapter() {
            public void widgetSelected(SelectionEvent se) {
                // The WizardAction is bound to the active workbench window and the id
                // "graphics.linuxOptionsLaunch"; run opens the sub-wizard built below.
                WizardAction linuxLauncher = new WizardAction("What is this?",
                		PlatformUI.getWorkbench().getActiveWorkbenchWindow(), "graphics.linuxOptionsLaunch");
                
                // The parent wizard's item table and dependency details are passed on so the
                // sub-wizard works on the same control data.
                Hashtable itemsTableRef = ((AbstractViewWizard)getWizard()).getItemTableRef();
                Hashtable depListTableRef = ((AbstractViewWizard)getWizard()).getDepControlDetails();
                // Each flag is true when any selected configuration has display mode "5" or "8"
                // respectively, as found by the helpers further down.
                boolean vertSectionEnabled = (isVerticalExtendedSelected() != null) ? true : false; 
                boolean dihSectionEnabled = (isDIHConfigSelected() != null) ? true : false; 
                
                // getChipset supplies the chipset name of the first selected config whose chipset
                // is "US15" or "Atom_E6xx", or null when none is.
                LinuxOptionsWizard linuxOptions = new LinuxOptionsWizard(getSnapshotManager(), 
                		getControlManager(), itemsTableRef, depListTableRef, getName(), 
                		getChipset(), vertSectionEnabled, dihSectionEnabled);

                linuxOptions.setDefaultPageImageDescriptor(GraphicsPlugin.getImageDescriptor(
                		"icons/IconBanner.jpg"));
                linuxOptions.setWindowTitle("Linux Options Page");
                linuxLauncher.run(linuxOptions);
            }
        };
    }

    private SelectionListener windowsButtonListener(){
        return new SelectionAdapter() {
            public void widgetSelected(SelectionEvent se) {
                // Same launch pattern as the Linux button, with its own action id and no
                // display-mode flags.
                WizardAction windowsLauncher = new WizardAction("What is this?",
                		PlatformUI.getWorkbench().getActiveWorkbenchWindow(), "graphics.winOptionsLaunch");
                
                Hashtable itemsTableRef = ((AbstractViewWizard)getWizard()).getItemTableRef();
                Hashtable depListTableRef = ((AbstractViewWizard)getWizard()).getDepControlDetails();
                
                WindowsWizard windowsOptions = new WindowsWizard(getSnapshotManager(), getControlManager(), 
                		itemsTableRef, depListTableRef, getName(), getChipset());

                windowsOptions.setDefaultPageImageDescriptor(GraphicsPlugin.getImageDescriptor(
                		"icons/IconBanner.jpg"));
                windowsOptions.setWindowTitle("Windows Options Page");
                windowsLauncher.run(windowsOptions);
               
            }
        };
    }
    private SelectionAdapter BrowseButtonListener() {
        return new SelectionAdapter() {

            public void widgetSelected(SelectionEvent se) {

                // Runs only while the page shows no message or just an informational one; JFace
                // orders NONE, INFORMATION, WARNING, ERROR, so an existing warning or error is
                // left in place.
                if (getMessageType() < IMessageProvider.WARNING) {

                    // A null selection means no file has been picked yet, and nothing is checked.
                    if (fileBrowseBtn.getSelection() != null) {
                        File file = null;
                        file = new File((String) fileBrowseBtn.getSelection());
                        // For a missing path the error is set but the size checks still run;
                        // File.length returns 0 for a path that does not exist, so neither limit
                        // fires and the missing-file error stays as the message.
                        if (!file.exists())
                            updateMessage(new Status(
                                    IStatus.ERROR,
                                    "The file has been deleted",
                                    null));
                        // check for EFI and EPOG limit


                        if ((file.length() > MaxBytesAllowedEFI)
                                && isOSSelected("efi"))
                            updateMessage(new Status(
                                    IStatus.ERROR,
                                    "The splash screen for EFI can not be greater than 500kb.",
                                    null));
                        else if ((file.length() > MaxBytesAllowedEPOG)
                                && isOSSelected("epog"))
                            updateMessage(new Status(
                                    IStatus.ERROR,
                                    "The splash screen for EPOG can not be greater than 500kb.",
                                    null));

                    }
                }
            }
        };
    }

    
    
    
    /**
     * Shared by the target table, the config list and the splash checkbox; like the browse
     * listener it only replaces a message below WARNING, so once a warning or error shows these
     * events do not replace it.
     */
    private SelectionListener packageListener(){
        return new SelectionAdapter() {
            public void widgetSelected(SelectionEvent se) {

                if (getMessageType() < IMessageProvider.WARNING) {
                    updateMessage(packageWarning());
                }
            }
        };
    }
    
    /**
     * Checks run in a fixed order and the first match is returned, so an earlier warning hides any
     * later error; with "vbios" checked and a mode-"8" config, the head-mode warning is returned
     * before the later device-list error is ever tested.
     */
    private Status packageWarning() { 
        // Each helper returns the id of the first selected configuration passing its test, or
        // null; they scan independently, so two non-null results may come from different
        // configurations.
        String DIH = isDIHConfigSelected();
        String CLONE = isCloneConfigSelected();
        String DVOLVDS = isSDVOLVDSSelected();
        String CHIPSET = isNonEFIChipsetSelected();
        String splashScreen = isSplashScreenConfigSelected();
        String TC = isTCSelected();
        String[] configIds = (String[])configIdControl.getSelection();
        final String linuxTooManyConfigErrMsg = "Linux supports one splash video configuration. " 
                + "The selected configurations contain more than one. ";
       
        // EPOG needs a configuration with display mode "1" among those selected, once any is
        // selected, and then checks the DTDs of that configuration.
        if (isOSSelected("epog") && configIds.length > 0){
            // isSingleConfigSelected yields the first selected id with display mode "1"; when
            // there is none the message names configIds[0], the first selected id.
            String singleConfig = isSingleConfigSelected();
            if (singleConfig == null){
                return new Status(IStatus.ERROR, "EPOG only supports single display configuration. " + configIds[0] + " is not a single display configuration.", null);
            }else {
                // Only the first mode-"1" configuration is checked, and it fails unless getDTD()
                // is exactly 1; a count of 2 gives "... has 2 selected.".
                ConfigSelections currConfig = configHash.get(singleConfig);
                int dtd = currConfig.getDTD();
                if (dtd == 0 || dtd != 1) {
                    return new Status(IStatus.ERROR, "EPOG supports 1 dtd per configuration. " + singleConfig + " has " + dtd + " selected.", null);
                } 
            }
        }
        
        // Vertical extended mode is only supported for Linux and WEC7
        if(!isOSSelected("linux") && !isOSSelected("wec7") && isVerticalExtendedSelected() != null) {
            // Fires when any selected config has display mode "5" while neither "linux" nor "wec7"
            // is checked.
            return new Status(IStatus.ERROR, "Vertical Extended mode is supported only for Linux & Windows Embedded Compact 7.", null);
        }
        
        // A selected config carries splash-screen data and "linux" is checked, yet the checkbox is
        // off; the checkbox state is compared here as the strings "true" and "false".
        if (splashScreen != null && splashScreenCheckbox.getSelection().equals("false") && isOSSelected("linux")) 
            return new Status(IStatus.ERROR, 
                    "The configuration(s) selected do not contain splash screen bitmap image. Please add the splash screen bitmap image. ", null);
             
        // File checks run only when the checkbox is on and a path has been chosen.
        if (splashScreenCheckbox.getSelection().equals("true") && fileBrowseBtn.getSelection() != null) {
            
            File newFile = new File((String)fileBrowseBtn.getSelection());
            
            BitMap.readBitMap(newFile.getAbsolutePath());
           
            // Extension tests accept only the all-lowercase or all-uppercase forms, so a name
            // ending in ".Bmp" matches neither branch.
            if (newFile.getName().endsWith(".bmp") || newFile.getName().endsWith(".BMP")){
                BitMap.readBitMap(newFile.getAbsolutePath());
            }
            if (newFile.getName().endsWith(".png") || newFile.getName().endsWith(".PNG")) {
                Image.readImageWidthHeight(newFile.getAbsolutePath());
            }
            
            // Choosing a file is an error unless at least one selected config has splash-screen
            // data.
            if (splashScreen == null) {
                return new Status(IStatus.ERROR, 
                        "The configuration(s) selected do not contain any splash screen data.  Please select or create a new configuration with splash screen data.", null);
            }
            
            // BitMap.BitCount is static state read after readBitMap ran on this same path above;
            // 24 and 32 pass, so an 8-bit .bmp fails here.
            if ((newFile.getName().endsWith(".bmp") || newFile.getName().endsWith(".BMP")) && (BitMap.BitCount != BIT_COUNT_24 && BitMap.BitCount != BIT_COUNT_32))
                return new Status ( IStatus.ERROR, 
                        "The splash screen must be a 24- or 32-bit BMP file.", null);
            
            // A .png passes the bit-depth test but is rejected once "epog" is checked.
            if ((newFile.getName().endsWith(".png") || newFile.getName().endsWith(".PNG")) && isOSSelected("epog")) {
                return new Status(IStatus.ERROR, 
                    "The splash screen for EPOG cannot be in .PNG format.", null);
            }
            
            // Same 512000-byte limits as the browse listener; a 600000-byte file with both "efi"
            // and "epog" checked reports only the EFI message because of the else-if.
            if ((newFile.length() > MaxBytesAllowedEFI) && isOSSelected("efi"))
                return new Status(IStatus.ERROR, 
                    "The splash screen for EFI cannot be greater than 500kb.", null);
            else if ((newFile.length() > MaxBytesAllowedEPOG) && isOSSelected("epog"))
                return new Status(IStatus.ERROR, 
                    "The splash screen for EPOG cannot be greater than 500kb.", null);
            
            // Reached only after every file check passed: with none of "efi", "epog" or "linux"
            // checked, the file draws a warning and all later checks are skipped.
            if (!(isEFIEPOGSelected() || isOSSelected("linux")))
                return new Status(IStatus.WARNING, 
                        "The splash screen will be used only if Linux, EFI, or EPOG is selected.", null);
            
            // Both counts must exceed 1, so two selected configs of which only one has splash data
            // pass.
            if ( isOSSelected("linux") && configIds.length > 1 && splashScreenDataCount() > 1) {
                return new Status(IStatus.ERROR, 
                        "Linux supports one splash screen configuration. The selected configurations contain more than one. ", null);
            }
        }

        // All five conditions must hold, but the three config helpers may each match a different
        // selected configuration; CmdLineArgs.isTCB0 adds a command-line condition on top.
        if (isOSSelected("vbios") && DVOLVDS != null && TC != null && CLONE != null && CmdLineArgs.isTCB0() )
            //TUNNEL CREEK RELATED INFORMATION
            return new Status (IStatus.WARNING, 
                    TUNNELCREEK_NAME + " VBIOS currently only supports " +
                            "configurations with both LVDS and SDVO selected in Single display config mode, not in Clone mode.",
                    null);

        // CHIPSET holds a configuration id, not a chipset name, so the message names the first
        // selected config whose chipset is neither "US15" nor "Atom_E6xx".
        if (isOSSelected("efi") && CHIPSET != null)
            return new Status (IStatus.WARNING, 
                    POULSBO_NAME + " and " + TUNNELCREEK_NAME + " support EFI. " 
                        +  CHIPSET + " is not supported.", null);

        // DIH is the first selected id with display mode "8"; this "win" warning comes before the
        // VBIOS one, so with both targets checked only this message shows.
        if (isOSSelected("win") && DIH != null)
            return new Status (IStatus.WARNING, 
                "Microsoft Windows* requires height, width, and refresh in dual independent head mode.  "
                + "In configuration " + DIH + " DIH is selected.  Please press the Microsoft Windows* Settings button.", null);

        if (isOSSelected("vbios") && DIH != null)
            return new Status (IStatus.WARNING, 
                    "The Video BIOS will not boot in dual independent head mode.  " +
                    "In configuration " + DIH + " DIH is selected.", null);
         
        // Reached only when nothing earlier fired; it needs "vbios", an "Atom_E6xx" config, a
        // config listing the named device and a config with both sDVO and LVDS ports.
        if (isOSSelected("vbios") && TC != null && isOKISelected() && DVOLVDS != null)
            return new Status (IStatus.ERROR, 
                    TUNNELCREEK_NAME + " VBIOS currently only supports " +
                    "configurations with either LVDS or SDVO selected but not both for  "
                    + "Lapis Semiconductor* ML7213" + ".", null);
        
        // Counts all selected configurations: six picks with "efi" checked give "There are 6
        // selected.".
        if( isOSSelected("efi") && configIds.length > 5){
            return new Status(IStatus.WARNING, 
                    "EFI supports up to 5 configurations.  There are " + configIds.length + " selected.", null);
        }
        
        // Same shape as the splash-screen count check but for splash-video data, and it runs
        // whether or not a file is chosen.
        if ( isOSSelected("linux") && configIds.length > 1 && splashVideoDataCount() > 1) {
            return new Status(IStatus.ERROR, linuxTooManyConfigErrMsg, null);
        }
        
        // isCH7036Selected already requires "vbios" to be checked, so no target test is needed
        // here.
        if(isCH7036Selected())
            return new Status(IStatus.ERROR, 
                    "The configuration(s) selected has Chrontel* CH7036 device selected for which VBIOS support is not available", null);
        
        // Errors with "vbios" checked when isDeviceAttributeSelected is false, which happens when
        // the first selected config with a port map lacks the named device or its value list lacks
        // "9".
        if(!isDeviceAttributeSelected("Chrontel* CH7317 VGA","9") && isOSSelected("vbios"))
        	 return new Status(IStatus.ERROR, 
                     "The configuration(s) selected for VBIOS has Chrontel* CH7317 VGA device selected for which Display Type is not selected", null);

        // Only returned when every check above passed.
        return Status.STATUS_OK;

    }
    /**
     * Returns the first selected id whose display mode is "5", or null; with nothing selected the
     * loop is skipped and null comes back.
     */
    private String isVerticalExtendedSelected() {
        String[] configIds = (String[])configIdControl.getSelection();
        for (int i = 0; i < configIds.length; i++) {
            ConfigSelections currConfig = configHash.get(configIds[i]); 
            if (currConfig.getDisplayMode().equals("5"))
                    return configIds[i];
        }
        return null;
    }
    
    /**
     * Keeps the current default only if it is "None" or still among the picked configs, then
     * rebuilds the default list from the picks.
     */
    public void updateContentsConfigDefaultControl()  {
        String currSelection = (String)configDefaultControl.getSelection();
        String[] currentConfigs = (String []) configIdControl.getSelection();
        boolean keepItem = false;
        
        // With a null selection the default and its list are left untouched.
        if (currentConfigs == null) 
            return;
        
        for (int i = 0; i < currentConfigs.length; i++) {
            // Non-short-circuit | still gives true once any term matches. With an empty selection
            // the loop never runs, so keepItem stays false and even a "None" default goes to
            // removeSelection.
            keepItem = (keepItem | (currSelection.equals(currentConfigs[i])) | (currSelection.equals("None")));
        }
        
        // Drop a default that is no longer among the selected configurations
        if (!keepItem)
            configDefaultControl.removeSelection(currSelection);
        
        setConfigDefaultItems();

    }
    
    /**
     * Branches are ordered, so the first id found decides the list: "wes7" wins over "win", then
     * "wec7", then "wince60"; with none of them the table keeps whatever it allowed before.
     */
    public void populateTargetOSControl(){
        if(osArrayList.contains("wes7")){
            String[] pgOsName = {"wes7", "vbios"};
            targetOSControl.setItemsAllowed(pgOsName);
        }
        else if(osArrayList.contains("win")){
            String[] pgOsName = {"win","vbios","efi","epog","linux"};
            targetOSControl.setItemsAllowed(pgOsName);
        }
        else if(osArrayList.contains("wec7")){
        	targetOSControl.setItemsAllowed(null);
            String[] pgOsName = {"wec7", "vbios", "efi", "epog"};
            targetOSControl.setItemsAllowed(pgOsName);
        }
        else if(osArrayList.contains("wince60")){
        	targetOSControl.setItemsAllowed(null);
            String[] pgOsName = {"wince60", "vbios", "efi", "epog"};
            targetOSControl.setItemsAllowed(pgOsName);
        }
    }
    
    /**
     * Presence test on the checked items: getItemById throws KeyNotFoundException for an unchecked
     * id, which becomes false, and a null item set also gives false.
     */
    public boolean isOSSelected(String os){
        Items items = targetOSControl.getSelectionItems();
        if (items == null) return false;
        try {
            items.getItemById(os);
        } catch (KeyNotFoundException e) {
            return false; 
        }
        return true;
    }
    
    /**
     * True when either "efi" or "epog" is checked.
     */
    public boolean isEFIEPOGSelected() {
        if (isOSSelected("efi"))
            return true;
        else if (isOSSelected("epog"))
            return true;

        return false;
    }
    
    /**
     * First selected id with display mode "8", else null; used by packageWarning and the Linux
     * launcher.
     */
    public String isDIHConfigSelected()
    {
        ConfigSelections currConfig;
        String[] configIds;

        configIds = (String[]) configIdControl.getSelection();

        for (int i = 0; i < configIds.length; i++)
        {
            currConfig = configHash.get(configIds[i]);
            if (currConfig.getDisplayMode().equals("8"))
                    return configIds[i];
        }
        return null;
    }
    
    /**
     * True as soon as one selected config's device list holds the named device string; the match
     * is exact and case-sensitive.
     */
    public boolean isOKISelected() {
        ConfigSelections currConfig;
        String[] configIds;
        ArrayList<String> deviceNames;
        
        configIds = (String[]) configIdControl.getSelection();

        for (int i = 0; i < configIds.length; i++){
            currConfig = configHash.get(configIds[i]);
            deviceNames =  currConfig.getDeviceList();
            if (deviceNames.contains("Lapis Semiconductor* ML7213"))
                return true;
        }
        return false;
    }
    
    /**
     * First selected id with display mode "2", else null.
     */
    public String isCloneConfigSelected() {
        ConfigSelections currConfig;
        String[] configIds;
        configIds = (String[])configIdControl.getSelection();

        for (int i = 0; i < configIds.length; i++){
            currConfig = configHash.get(configIds[i]);
            if (currConfig.getDisplayMode().equals("2"))
                return configIds[i];
        }
        return null;

    }
    
    /**
     * First selected id with display mode "1", else null; the EPOG check relies on it.
     */
    public String isSingleConfigSelected() {

        ConfigSelections currConfig;
        String[] configIds;

        configIds = (String[]) configIdControl.getSelection();

        for (int i = 0; i < configIds.length; i++) {
            currConfig = configHash.get(configIds[i]);
            if (currConfig.getDisplayMode().equals("1"))
                return configIds[i];
        }
        return null;
    }
    
    /**
     * First selected id whose getSplashScreen() is non-null; splashScreenDataCount applies the
     * same test but counts every match.
     */
    public String isSplashScreenConfigSelected() {

        ConfigSelections currConfig;
        String[] configIds;

        configIds = (String[]) configIdControl.getSelection();

        for (int i = 0; i < configIds.length; i++) {
            currConfig = configHash.get(configIds[i]);
            if (currConfig.getSplashScreen() != null)
                return configIds[i];
        }
        return null;
    }
    
    /**
     * Exact, case-sensitive match on "Atom_E6xx"; returns the first matching id, else null.
     */
    public String isTCSelected() {
        ConfigSelections currConfig;
        String[] configIds;

        configIds = (String[]) configIdControl.getSelection();

        for (int i = 0; i < configIds.length; i++){
            currConfig = configHash.get(configIds[i]);

            if (currConfig.getChipsetName().equals("Atom_E6xx")){
                return configIds[i];
                }
        }

        return null;

    }
    
    /**
     * Arrays.asList wraps the single chipset name, so contains is a plain equality test against
     * "US15"; the first match returns its chipset name, which is then "US15".
     */
    public String getPlbName() {
        ConfigSelections currConfig;
        String[] configIds;

        configIds = (String[]) configIdControl.getSelection();

        for (int i = 0; i < configIds.length; i++){
            currConfig = configHash.get(configIds[i]);
            String chipsetName = currConfig.getChipsetName();
            List<String> chipsetList = new ArrayList<String>(Arrays.asList(chipsetName));
            if( chipsetList.contains("US15"))
                return configHash.get(configIds[i]).getChipsetName();
        }

        return null;
    }
    
    /**
     * Same one-element equality test accepting "US15" or "Atom_E6xx"; picks with chipsets "X",
     * "Atom_E6xx", "US15" in that order return "Atom_E6xx", and that value goes to the option
     * sub-wizards.
     */
    public String getChipset(){
        ConfigSelections currConfig;
        String[] configIds;

        configIds = (String[]) configIdControl.getSelection();

        for (int i = 0; i < configIds.length; i++){
            currConfig = configHash.get(configIds[i]);
            String chipsetName = currConfig.getChipsetName();
            List<String> chipsetList = new ArrayList<String>(Arrays.asList(chipsetName));
            if( chipsetList.contains("US15") || chipsetList.contains("Atom_E6xx"))
                return configHash.get(configIds[i]).getChipsetName();
        }

        return null;
    }
    
    /**
     * Returns the id of the first config whose chipset is neither "US15" nor "Atom_E6xx";
     * packageWarning uses it for the EFI chipset warning.
     */
    public String isNonEFIChipsetSelected() {

        ConfigSelections currConfig;
        String[] configIds;

        configIds = (String[]) configIdControl.getSelection();

        for (int i = 0; i < configIds.length; i++) {
            currConfig = configHash.get(configIds[i]);
            if (!currConfig.getChipsetName().equals("US15") && !currConfig.getChipsetName().equals("Atom_E6xx") )
                return configIds[i];
        }
        return null;
    }
    
    /**
     * Decided by the first selected config with a non-null port map: true if that map lists
     * deviceName with deviceAttribute among its values, otherwise false. Configs without a port
     * map are skipped, and with no selection or no maps the result is true.
     */
    public boolean isDeviceAttributeSelected(String deviceName, String deviceAttribute) {
        ConfigSelections currConfig;
        String[] configIds;
        HashMap<String, ArrayList<String>> devices;
        ArrayList<String> values;

        configIds = (String[]) configIdControl.getSelection();
        
        for (int i = 0; i < configIds.length; i++) {
            currConfig = configHash.get(configIds[i]);
            devices = currConfig.getPortMap();
            if (devices != null) {
            	values = devices.get(deviceName);
            	if(values != null){
            		if (values.contains(deviceAttribute))
            			return true;
            		else
            			 return false;
            	}else{
            		 return false;
            	}
            }
        }
        return true;
    }
   
    /**
     * Needs both "sDVO" and "LVDS" in the same configuration's port list, matched exactly
     * including case.
     */
    public String isSDVOLVDSSelected(){
    	
        ConfigSelections currConfig;
        String[] configIds;
        configIds = (String[]) configIdControl.getSelection();

        for (int i = 0; i < configIds.length; i++){
            currConfig = configHash.get(configIds[i]);
            List<String> portList = new ArrayList<String>(Arrays.asList(currConfig.getPortList()));
            if(portList.contains("sDVO") && portList.contains("LVDS"))
                return configIds[i];
        }
        
        return null;

    }

    //count of how many configurations have splash video data
    private int splashVideoDataCount() {
        // Counts per selected id, so two picks that both carry splash-video data give 2 and trip
        // the Linux check in packageWarning.
        ConfigSelections currConfig = null;
        String[] configIds;
        int hasSplashVideoDataCount = 0;

        configIds = (String[]) configIdControl.getSelection();

        for (int i = 0; i < configIds.length; i++){
            currConfig = configHash.get(configIds[i]);
            if (currConfig.getSplashVideo() != null)
                hasSplashVideoDataCount++;
        }
        
        return hasSplashVideoDataCount;
    }
    
//  count of how many configurations have splash screen data
    public int splashScreenDataCount() {
        // Used by the Linux splash-screen check, which fires only for a count above 1.
        ConfigSelections currConfig = null;
        String[] configIds;
        int hasSplashScreenDataCount = 0;

        configIds = (String[]) configIdControl.getSelection();

        for (int i = 0; i < configIds.length; i++){
            currConfig = configHash.get(configIds[i]);
            if (currConfig.getSplashScreen() != null)
                hasSplashScreenDataCount++;
        }
        
        return hasSplashScreenDataCount;
    }

    /**
     * Needs a complete page and at least one of "vbios", "efi" or "epog"; they are tested in that
     * order and only the first match's wizard control is refreshed, so with "efi" and "epog" both
     * checked only updateEfiControl runs, and with just "linux" Next stays disabled.
     */
    public boolean canFlipToNextPage(){
        if (isPageComplete() && isOSSelected("vbios")){
            ((PackageWizard)getWizard()).updateVBiosControl();
            return true;
        }
        else if (isPageComplete() && isOSSelected("efi")){
            ((PackageWizard)getWizard()).updateEfiControl();
            return true;

        }
        else if (isPageComplete() && isOSSelected("epog")){
            ((PackageWizard)getWizard()).updateEpogControl();
            return true;

        }
        return false;
    }

    /**
     * Looks at the device list only for configs with an "LVDS" port; true when such a config lists
     * the named device and "vbios" is checked.
     */
    public boolean isCH7036Selected()
    {
        ConfigSelections currConfig;
        String[] configIds;

        configIds = (String[]) configIdControl.getSelection();

        for (int i = 0; i < configIds.length; i++){
            currConfig = configHash.get(configIds[i]);
            List<String> portList = new ArrayList<String>(Arrays.asList(currConfig.getPortList()));
            if(portList.contains("LVDS")){
                ArrayList<String> deviceNames =  currConfig.getDeviceList();
                if (deviceNames.contains("Chrontel* CH7036") && isOSSelected("vbios"))
                    return true;
            }
        }
        return false;
    }
    
    /**
     * A non-OK status from the base validation is returned as is, and packageWarning's chain runs
     * only once the base controls report OK.
     */
    @Override
    public Status validateControls() {

        Status status = new Status(IStatus.OK, null, null);

        status = super.validateControls();
        if (status.getSeverity() == IStatus.OK) {
            return packageWarning();
        }else {
            return status;
        }
    }
    
    
    
    /**
     * Defers to PackageWizard.getNextPageInOrder, so what follows this page is chosen by the
     * wizard from this page.
     */
    public IWizardPage getNextPage() {
        return ((PackageWizard) getWizard()).getNextPageInOrder(this);
    }
    
    /**
     * Modal information box with one OK button; open blocks until it is closed, so the calling
     * listener carries on only afterwards.
     */
    public void displayPrompt() {
        MessageBox messageBox = new MessageBox(getShell(), SWT.OK | SWT.ICON_INFORMATION);
        messageBox.setMessage("If multiple configurations are selected, then the default configuration is set to None");
        messageBox.open();
    }
 
    /**
     * Same launch pattern as the other option buttons with its own action id; this button only
     * exists in the "wes7" layout.
     */
    private SelectionListener windows7ButtonListener(){
        return new SelectionAdapter() {
            public void widgetSelected(SelectionEvent se) {
                WizardAction windows7Launcher = new WizardAction("What is this?",
                		PlatformUI.getWorkbench().getActiveWorkbenchWindow(), "graphics.win7OptionsLaunch");
                 
                Hashtable itemsTableRef = ((AbstractViewWizard)getWizard()).getItemTableRef();
                Hashtable depListTableRef = ((AbstractViewWizard)getWizard()).getDepControlDetails();

                Windows7Wizard windows7Options = new Windows7Wizard(getSnapshotManager(), 
                		getControlManager(), itemsTableRef, depListTableRef, getName(), getChipset());
                
                windows7Options.setDefaultPageImageDescriptor(GraphicsPlugin.getImageDescriptor("icons/IconBanner.jpg"));
                windows7Options.setWindowTitle("Windows7/WES7 Options Page");
                windows7Launcher.run(windows7Options);
            }
        };
    }

    /**
     * Opens the WEC7 general settings sub-wizard; unlike the OS option wizards it gets no chipset
     * and no display-mode flags.
     */
    private SelectionListener generalWinCESettingsListener(){
        return new SelectionAdapter() {
            public void widgetSelected(SelectionEvent se) {
                WizardAction generalWec7SettingsLauncher = new WizardAction("What is this?",
                		PlatformUI.getWorkbench().getActiveWorkbenchWindow(), "graphics.generalWec7SettingLaunch");
               

                Hashtable itemsTableRef = ((AbstractViewWizard)getWizard()).getItemTableRef();
                Hashtable depListTableRef = ((AbstractViewWizard)getWizard()).getDepControlDetails();
                final GeneralWec7SettingsWizard genWec7Settings = new GeneralWec7SettingsWizard
                    (getSnapshotManager(), getControlManager(), itemsTableRef, depListTableRef, getName());
                genWec7Settings.setDefaultPageImageDescriptor(GraphicsPlugin.getImageDescriptor("icons/IconBanner.jpg"));
                genWec7Settings.setWindowTitle("General Driver Windows Embedded Compact 7 Settings Page");
                generalWec7SettingsLauncher.run(genWec7Settings);
            }
        };
    }
    
    /**
     * Opens the CE 6.0 general settings sub-wizard in the same way, with its own action id and
     * window title.
     */
    private SelectionListener generalWinCE60SettingsListener(){
        return new SelectionAdapter() {
            public void widgetSelected(SelectionEvent se) {
                WizardAction generalWince60SettingsLauncher = new WizardAction("What is this?",
                		PlatformUI.getWorkbench().getActiveWorkbenchWindow(), "graphics.generalWince60SettingLaunch");
                
                Hashtable itemsTableRef = ((AbstractViewWizard)getWizard()).getItemTableRef();
                Hashtable depListTableRef = ((AbstractViewWizard)getWizard()).getDepControlDetails();
                final GeneralWinCE60SettingsWizard genWinCE6Settings = new GeneralWinCE60SettingsWizard
                    (getSnapshotManager(), getControlManager(), itemsTableRef, depListTableRef, getName());
                genWinCE6Settings.setDefaultPageImageDescriptor(GraphicsPlugin.getImageDescriptor("icons/IconBanner.jpg"));
                genWinCE6Settings.setWindowTitle("General Windows CE Settings Page");
                generalWince60SettingsLauncher.run(genWinCE6Settings);
            }
        };
    }
}
