/*
 * Drives a four-page wizard that assembles a package file from saved platform configurations, with
 * optional VBIOS, EFI and EPOG generation pages chosen on the first page. The constructor reads
 * every listed configuration into configHash before any page exists, so pages can read
 * per-configuration data through getConfigHash. initPageOrder rebuilds the page flow, and both
 * canFinish and getNextPageInOrder call it; it only acts while the first page is current, and it
 * leaves osPages holding the ordered pages to visit. performFinish checks and normalises the name,
 * settles overwrites, clears stale per-page keys, saves selections and writes the snapshot XML.
 */
package com.intel.graphics.ced.wizard;

import com.intel.graphics.ced.ICedDataIds;
import com.intel.graphics.ced.wizard.controls.ConfigIDControl;
import com.intel.graphics.ced.wizard.pages.EfiGenPage;
import com.intel.graphics.ced.wizard.pages.EpogGenPage;
import com.intel.graphics.ced.wizard.pages.PackagePage;
import com.intel.graphics.ced.wizard.pages.VbiosGenPage;
import com.intel.graphics.generator.WatcomPrompt;
import com.intel.graphics.managers.CEDSnapshotManager;
import com.intel.graphics.managers.ConfigSelections;
import com.intel.graphics.navigator.ControlNavUpdate;
import com.intel.graphics.xml.ced.types.CedSnapshotTypeType;
import com.intel.wizards.base.AbstractWizardPage;
import com.intel.wizards.dom.KeyNotFoundException;
import com.intel.wizards.logger.WizardLogger;
import com.intel.wizards.managers.ControlManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

/**
 * Wizard that builds a package configuration from existing platform configurations,
 * with optional VBIOS, EFI and EPOG generation pages.
 */
public class PackageWizard extends CEDSnapshotWizard
{
	/**
	 * The first page; its package name and configuration_labels controls feed finishing and the
	 * three OS pages.
	 */
	private PackagePage generatePage;
	private VbiosGenPage vbiosPage;
	private EfiGenPage efiPage;
	private EpogGenPage epogPage;

	/**
	 * Snapshot operation code from the constructor; performFinish creates a new package snapshot
	 * only for 2, and the no-prompt rule for an unchanged file name applies only for 1.
	 */
	private int operation;
	/**
	 * Starts as "true" and is replaced by checkType's result when the constructor's PACKAGE type
	 * check does not match.
	 */
	private String snapshotTypeMatch;
	/**
	 * Base name of the opened file without ".pkg"; stays null unless the operation is 1.
	 */
	private String savedPkgFileName;

	private ControlNavUpdate navUpdate;
	/**
	 * Maps each configuration file name, without CONFIG_PATH, to the selections read from that
	 * file.
	 */
	private HashMap<String,ConfigSelections> configHash;
	/**
	 * Ordered pages to visit, starting with generatePage; null until initPageOrder runs while
	 * generatePage is current.
	 */
	private ArrayList<AbstractWizardPage> osPages;

	/**
	 * Creates the wizard for the given package file
	 * @param selectedFile -- package file
	 * @param op -- snapshot operation (0 new, 1 open, 2 write)
	 */
	public PackageWizard(File selectedFile, int op) {
		super(new CEDSnapshotManager(selectedFile, op) , new ControlManager(new File(ICedDataIds.CONTROLS_XML)));
		this.operation = op;
		setSnapshotTypeMatch("true");
		savedPkgFileName = null;

		//setting the navUpdate to get the correct configuration dependencies
		navUpdate = new ControlNavUpdate();
		configHash = new HashMap<String,ConfigSelections>();
		// Must come after navUpdate is created, since the configuration list is taken from it.
		createConfigHash();

		if(op == 1)
		{
			// Keeps everything before the first ".pkg", e.g. "board.pkg" gives "board"; the name
			// must contain ".pkg", because an index of -1 makes substring throw.
			savedPkgFileName = (selectedFile.getName()).substring(0, (selectedFile.getName()).indexOf(".pkg"));
		}
		
		// A mismatching type result is kept for isSnapshotTypeMatch; for a new package of the
		// right type, the stored package name is removed from the PackagePage selections.
		if(((CEDSnapshotManager)snapshotManager).checkType(CedSnapshotTypeType.PACKAGE) != "true")
		{
			setSnapshotTypeMatch(((CEDSnapshotManager)snapshotManager).checkType(CedSnapshotTypeType.PACKAGE));
		}
		else if(op == 0)
		{
			((CEDSnapshotManager)snapshotManager).removeSelection("gen_package_name", "PackagePage");
		}

	}
    
    /**
     * Wizard must override this method to perform the appropriate processing after the Finish 
     * button is clicked
     */
    public boolean performFinish() 
    {
    	// Operation 2 starts a fresh PACKAGE snapshot before anything is saved into it.
    	if(operation == 2)
    	{
    		((CEDSnapshotManager)snapshotManager).createSnapshot(CedSnapshotTypeType.PACKAGE);
    	}
    	
    	try
    	{
    		// A KeyNotFoundException from this lookup ends in the catch below, where it is logged
    		// and finishing fails.
    		String fName = (String)generatePage.getControlByItemType("gen_package_name").getSelection();
    		
    		// For an invalid name the user sees an error box, and false keeps the wizard open for
    		// correction.
    		if (!isValidFileName(fName))
    		{   			
            MessageBox dialog = new MessageBox(getShell(), SWT.ICON_ERROR | SWT.OK);
            dialog.setMessage("The file name "+fName+" contains illegal characters.  The characters \\"
            		+ " / : * ? \" < > | are not allowed");
            dialog.open();
    		return false;
    		}
    		
    		// Spaces become underscores and ".pkg" is appended when missing, e.g. "my board"
    		// becomes "my_board.pkg".
    		fName = fName.replace(" ", "_");

    		if(!fName.endsWith(".pkg"))
    		{
    			fName = fName+".pkg";
    		}
    		else
    		{
    			fName.substring(0, (".pkg".length()-1));
    		}

	 		// The name is appended to PACKAGE_PATH with no separator added here.
	 		File file = new File(ICedDataIds.PACKAGE_PATH+fName);
	 		boolean promptOverwrite = true;
	 		
	 		if(file.exists())
			{
	 			// When reopening, saving under the opened file's own name needs no prompt:
	 			// promptOverwrite ends false only if the target equals savedPkgFileName plus
	 			// ".pkg". For example, opening "board.pkg" and keeping "board" skips the prompt,
	 			// while renaming to an existing "other.pkg" still asks.
	 			if(operation == 1)
	 			{
	 				File[] filesInPackage = new File(ICedDataIds.PACKAGE_PATH).listFiles();
	 				 for(int k = 0; k < filesInPackage.length; k++){
	 					String savedFileName;
	 					savedFileName = savedPkgFileName + ".pkg";
	 					if(filesInPackage[k].getName().equals(file.getName())){
	 						if (!savedFileName.equals(file.getName())){
	 							promptOverwrite = true;
	 						}
	 						if (savedFileName.equals(file.getName())){
	 							promptOverwrite = false;
	 						}
	 					}
	 				}
	 			}
	 			
	 			if (promptOverwrite)
	 			{
					MessageBox dialog = new MessageBox(getShell(),SWT.ICON_QUESTION | SWT.YES | SWT.NO);
		    		dialog.setMessage("The file '"+ fName + "' already exists. Do you want to overwrite?");
		    		
		    		// Answering No cancels finishing; Yes deletes the existing file before the new
		    		// one is written.
		    		if(dialog.open() == SWT.NO)
		    		{
		    			return false;
		    		}
		    		else
		    		{
		    			file.delete();
		    		}
	    		
		    		file = new File(ICedDataIds.PACKAGE_PATH+fName);
	 			}
			}
	 		// Order matters here: the data file is set first so that writeXml targets the chosen
	 		// path, and the listed per-page keys are cleared before saveSelections records the
	 		// current values.
	 		snapshotManager.setDataFile(file);
	 		removeSavedVBiosPage();
	 		removeSavedEfiPage();
	 		removeSavedEpogPage();
	 		saveSelections();
			snapshotManager.writeXml();
			refreshView(fName, "package", true);
			// isPageIncluded reflects the last initPageOrder run, so the check happens only when
			// VBIOS generation was selected.
			if(vbiosPage.isPageIncluded())
			{
			    	WatcomPrompt.checkForWatcom(getShell());
			}
			return true;
    	}
    	catch(KeyNotFoundException e)
    	{
    		// Logged at INFO level; returning false leaves the wizard open.
    		WizardLogger.writeLogMessage(IStatus.INFO, e);
    		return false;
    	  
		}
    }

    /**
     * This method adds the pages to the wizard
     */
    public void addPages() {
    	// Pages are added in the order first page, VBIOS, EFI, EPOG, and initPageOrder keeps that
    	// order when it builds osPages.
    	generatePage = new PackagePage ( "PackagePage", "EMGD Package Page" , null);
    	generatePage.setDescription("This page allows you to build a Package configuration from existing platform Configurations." );
    	generatePage.setHelpContext("com.intel.graphics.doc.user.gen_package");
    	addPage(generatePage);
    	
    	vbiosPage = new VbiosGenPage( "vbiosConfigPage" , "VBIOS Generation" , null);
    	vbiosPage.setDescription("Select the chipsets to generate a VBIOS and the configurations to include." );
    	vbiosPage.setHelpContext("com.intel.graphics.doc.user.gen_vbios");
    	addPage(vbiosPage);

    	efiPage = new EfiGenPage( "EFIPage" , "EFI Generation" , null);
    	efiPage.setDescription("Select the chipsets to generate a EFI and the configurations to include." );
    	efiPage.setHelpContext("com.intel.graphics.doc.user.gen_efi");
    	addPage(efiPage);

    	epogPage = new EpogGenPage( "EPOGPage" , "EPOG Generation" , null);
    	epogPage.setDescription("Select the chipsets to generate a EPOG and the configurations to include." );
    	epogPage.setHelpContext("com.intel.graphics.doc.user.gen_epog");
    	addPage(epogPage);
   	
    }
	
      
	/**
	 * Returns value that indicates if snapshot file type matched the wizard type
	 * @return -- "true" if matches with wizard type
	 */
	public String isSnapshotTypeMatch() {
		return snapshotTypeMatch;
	}	

	/**
	 * Sets value that indicates if snapshot file type matched the wizard type
	 * @param fileType -- "true" if matches with wizard type
	 */
	public String setSnapshotTypeMatch(String fileType) {
		// Returns the value just stored.
		this.snapshotTypeMatch = fileType;
        return snapshotTypeMatch;
	}

	/**
	 * Allows wizards to check for non static controls that need to have initial values set  
	 */
	protected void checkNonStaticControls()
	{
		// Set only when a package was opened; the saved base name is put back into the name
		// control.
		if(savedPkgFileName != null)
		{
			try
			{
				generatePage.getControlByItemType("gen_package_name").setSelection(new String[]{savedPkgFileName});
			}
			catch(KeyNotFoundException e)
			{
	    		WizardLogger.writeLogMessage(IStatus.INFO, e);  
			}
			
		}
		// The three OS pages are refreshed from the current configuration_labels selection.
		generatePage.updateContentsConfigDefaultControl();
		updateVBiosControl();
		updateEfiControl();
		updateEpogControl();
	}

	@Override
	public boolean canFinish(){
		// The page set is recomputed first because unselected OS pages are then marked complete,
		// so they do not block the base canFinish, which in JFace requires every page to be
		// complete.
		initPageOrder();
		return super.canFinish();
	}
	
	public void updateVBiosControl()
	{
		try
		{
			// Passes the selected chipsets and the selection items of the configuration_labels
			// control, which the cast requires to be a ConfigIDControl; the EFI and EPOG updates
			// below do the same for their pages. A missing key is only logged, and the page is
			// left unchanged.
			vbiosPage.updateControls(((ConfigIDControl)generatePage.getControlByItemType("configuration_labels")).getSelectedChipsets(), generatePage.getControlByItemType("configuration_labels").getSelectionItems());
		}
		catch(KeyNotFoundException e)
		{
    		    WizardLogger.writeLogMessage(IStatus.INFO, e);
		}
	}

	public void updateEfiControl()
	{
		try
		{
			efiPage.updateControls(((ConfigIDControl)generatePage.getControlByItemType("configuration_labels")).getSelectedChipsets(), generatePage.getControlByItemType("configuration_labels").getSelectionItems());
		}
		catch(KeyNotFoundException e)
		{
    		    WizardLogger.writeLogMessage(IStatus.INFO, e);
		}
	}

	public void updateEpogControl()
	{
		try
		{
			epogPage.updateControls(((ConfigIDControl)generatePage.getControlByItemType("configuration_labels")).getSelectedChipsets(), generatePage.getControlByItemType("configuration_labels").getSelectionItems());
		}
		catch(KeyNotFoundException e)
		{
    		    WizardLogger.writeLogMessage(IStatus.INFO, e);
		}
	}

	public ArrayList<String> getItemTypeKeys(String itemType)
	{
		// Delegates to the snapshot manager; the cast relies on the CEDSnapshotManager that the
		// constructor supplies.
		return ((CEDSnapshotManager)snapshotManager).getItem_type_keys(itemType);
	}

	private void removeSavedVBiosPage()
	{
		// With no snapshot yet there are no saved keys to remove; the EFI and EPOG variants use
		// the same guard.
		if(!getSnapshotManager().snapshotExists())
		{
			return;
		}
		
		// Each listed key is removed from the selections stored under the VBIOS page's name.
		String[] item_type_list = {"US15","Atom_E6xx"};
		for(int i = 0; i < item_type_list.length; i++)
		{
	        String key = item_type_list[i];
	        ((CEDSnapshotManager)snapshotManager).removeSelection(key, vbiosPage.getName());
		}
	}
	
	private void removeSavedEfiPage()
	{
		if(!getSnapshotManager().snapshotExists())
		{
			return;
		}
		
		String[] item_type_efi_list = {"efi_fb_tnc","efi_fb_tnc_clone","efi_fb_plb","efi"};
		for(int i = 0; i < item_type_efi_list.length; i++)
		{
	        String key = item_type_efi_list[i];
	        ((CEDSnapshotManager)snapshotManager).removeSelection(key, efiPage.getName());
		}
	}
	
	private void removeSavedEpogPage()
	{
		if(!getSnapshotManager().snapshotExists())
		{
			return;
		}
		
		String[] item_type_epog_list = {"epog_tnc","epog_plb"};
		for(int i = 0; i < item_type_epog_list.length; i++)
		{
	        String key = item_type_epog_list[i];
	        ((CEDSnapshotManager)snapshotManager).removeSelection(key, epogPage.getName());
		}
	}
	
	private void createConfigHash()
	{
		ArrayList<String> port_dev_list = new ArrayList<String>();
		// One entry is made per configuration name returned for the "configuration" item, and each
		// is read from its own file under CONFIG_PATH.
		String[] generateConfigFiles = navUpdate.updateControlItems("configuration");
		for(int i=0;i< generateConfigFiles.length;i++)
		{
			// Reset for each configuration so that device lists do not carry over from the
			// previous file.
			port_dev_list = new ArrayList<String>();
			String curConfigFile = ICedDataIds.CONFIG_PATH + generateConfigFiles[i];
			
			File checkFile = new File(curConfigFile);
			
			CEDSnapshotManager snapManager = new CEDSnapshotManager(checkFile);
			
			
			String curPlatChip =  snapManager.getSelectionValue("platform_chipset");
			String dispConfigMode = snapManager.getSelectionValue("display_config_mode");
			String splashScreen = snapManager.getSelectionValue("splash_screen");
			String splashVideo = snapManager.getSelectionValue("splash_video");
			int edidCount = 0;
			HashMap analogDev = snapManager.getPortDevice("Chrontel* CH7317 VGA", "sDVO");

			String[] usedDisplayPorts = snapManager.getSelection("port_display", "ChipsetSelectionPage");
			// edidCount totals the timing descriptors of every used display port, e.g. two ports
			// with 3 and 2 descriptors give 5; a port with no descriptor group adds nothing.
			for(int f=0;f < usedDisplayPorts.length;f++)
			{
				String[] portTimingDescriptors = snapManager.getSelection("display_timing_desc_group", usedDisplayPorts[f]);
				if(portTimingDescriptors != null)
				{
					edidCount+=portTimingDescriptors.length;
				}
			}

			String[] sDVODev = snapManager.getSelection("port_device_list", "sDVO");
			if(sDVODev != null)
			{
				port_dev_list = new ArrayList<String>(Arrays.asList(sDVODev));
			}

			// sDVO devices come first, then LVDS ones: sDVO {A, B} with LVDS {C} gives [A, B, C];
			// only LVDS gives [C]; neither leaves the list empty.
			String[] LVDSDev = snapManager.getSelection("port_device_list", "LVDS");
			if(sDVODev != null && LVDSDev != null)
			{
			for(String dev : LVDSDev){
				port_dev_list.add(dev);
			}
			}
			else if(sDVODev == null && LVDSDev != null)
			{
				port_dev_list = new ArrayList<String>(Arrays.asList(LVDSDev));
			}

			//wrap the data of each configuration in one object
			ConfigSelections savedData = new ConfigSelections(curPlatChip, usedDisplayPorts, dispConfigMode, splashScreen, splashVideo, edidCount, port_dev_list, analogDev);

			//we will store in a hash that contains the config name and its saved data
			configHash.put(generateConfigFiles[i], savedData);
		}
	}

	public HashMap<String,ConfigSelections> getConfigHash()
	{
		return configHash;
	}
	
	public String checkForDTD(String[] conList)
	{
		String result = "";
		return(result);
	}

	/**
	 * Method to set order of pages to validate according to the OSs selected.
	 */
	public void initPageOrder() {

		// Acts only while the first page is current, so the OS choices made there decide the flow;
		// on later pages the existing osPages is reused.
		if (getContainer().getCurrentPage() == generatePage){
			osPages = new ArrayList<AbstractWizardPage>();
			//hide all package os pages
			IWizardPage[] pages = getPages();
			// Every OS page is first excluded and marked complete, so unselected ones neither
			// appear in the flow nor block finishing.
			for(int i = 0; i < pages.length; i++){
				if (pages[i] instanceof EfiGenPage){
					efiPage.setPageIncluded(false);
					efiPage.setPageComplete(true);
				}
				else if (pages[i] instanceof VbiosGenPage){
					vbiosPage.setPageIncluded(false);
					vbiosPage.setPageComplete(true);
				}
				else if (pages[i] instanceof EpogGenPage){
					epogPage.setPageIncluded(false);
					epogPage.setPageComplete(true);
				}
			}
			//add initial page
			osPages.add(generatePage);
			
			//check if os is selected on generate page
			boolean vBiosSelected = generatePage.isOSSelected("vbios");
			boolean efiSelected = generatePage.isOSSelected("efi");
			boolean epogSelected = generatePage.isOSSelected("epog");

			//work out combination of selected os's and prepare set of pages needed
			if (vBiosSelected && efiSelected && epogSelected){
				vbiosPage.setPageIncluded(true);
				vbiosPage.validatePage();
				osPages.add(vbiosPage);
				efiPage.setPageIncluded(true);
				efiPage.validatePage();
				osPages.add(efiPage);
				epogPage.setPageIncluded(true);
				epogPage.validatePage();
				osPages.add(epogPage);
			}
			else if (vBiosSelected && efiSelected){
				vbiosPage.setPageIncluded(true);
				vbiosPage.validatePage();
				osPages.add(vbiosPage);
				efiPage.setPageIncluded(true);
				efiPage.validatePage();
				osPages.add(efiPage);
				epogPage.setPageComplete(true);
			}
			else if (vBiosSelected && epogSelected){
				vbiosPage.setPageIncluded(true);
				vbiosPage.validatePage();
				osPages.add(vbiosPage);
				epogPage.setPageIncluded(true);
				epogPage.validatePage();
				osPages.add(epogPage);
				efiPage.setPageComplete(true);
			}
			else if (epogSelected && efiSelected){
				efiPage.setPageIncluded(true);
				efiPage.validatePage();
				osPages.add(efiPage);
				epogPage.setPageIncluded(true);
				epogPage.validatePage();
				osPages.add(epogPage);
				vbiosPage.setPageComplete(true);
			}
			else if (vBiosSelected){
				vbiosPage.setPageIncluded(true);
				vbiosPage.validatePage();
				osPages.add(vbiosPage);
				efiPage.setPageComplete(true);
				epogPage.setPageComplete(true);
			}
			else if (efiSelected){
				efiPage.setPageIncluded(true);
				efiPage.validatePage();
				osPages.add(efiPage);
				vbiosPage.setPageComplete(true);
				epogPage.setPageComplete(true);
			}
			else if (epogSelected){
				epogPage.setPageIncluded(true);
				epogPage.validatePage();
				osPages.add(epogPage);
				vbiosPage.setPageComplete(true);
				efiPage.setPageComplete(true);
			}
			else{
				efiPage.setPageComplete(true);
				vbiosPage.setPageComplete(true);
				epogPage.setPageComplete(true);
			}
		}
	}
	
	public IWizardPage getNextPageInOrder(AbstractWizardPage currentPage){
		// osPages must already exist, so initPageOrder must have run once with generatePage
		// current. The result is the page after currentPage in osPages; the last page, or a page
		// not in the list, yields null. The returned page gets currentPage as its previous page so
		// Back retraces the chosen flow, e.g. epogPage returns to efiPage.
		initPageOrder();

		int listSize = osPages.size();
		for (int i = 0; i < listSize; i++){
			if (currentPage == osPages.get(i)){
				if (listSize == (i+1)){
					return null;
				}
				else{
					
					AbstractWizardPage nextpage = osPages.get(i+1);
					nextpage.getPreviousPage();
					nextpage.setPreviousPage(currentPage);
					return nextpage;
				}
			}
		}

		return null;
	}
}
