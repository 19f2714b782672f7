package com.intel.graphics.ced.wizard;

import com.intel.graphics.ced.CmdLineArgs;
import com.intel.graphics.ced.ICedDataIds;
import com.intel.graphics.ced.wizard.pages.ChipsetSelectionPage;
import com.intel.graphics.ced.wizard.pages.FastbootConfigPage;
import com.intel.graphics.ced.wizard.pages.PortPage;
import com.intel.graphics.ced.wizard.pages.VbiosPage;
import com.intel.graphics.managers.AttributeManager;
import com.intel.graphics.managers.CEDSnapshotManager;
import com.intel.graphics.navigator.ControlNavUpdate;
import com.intel.graphics.xml.ced.Selection_entry;
import com.intel.graphics.xml.ced.types.CedSnapshotTypeType;
import com.intel.wizards.base.AbstractWizardPage;
import com.intel.wizards.dom.KeyNotFoundException;
import com.intel.wizards.dom.KeyParsingException;
import com.intel.wizards.logger.WizardLogger;
import com.intel.wizards.managers.ControlManager;
import com.intel.wizards.xml.Items;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

/**
 * Wizard that builds or edits a configuration snapshot and writes it to a ".cnfg" file under the
 * configuration path; the page order depends on the ports chosen on the first page.
 */
public class ConfigWizard extends CEDSnapshotWizard{
	
	//Pages
	private ChipsetSelectionPage generalSettings;
	private PortPage	     	portPageSDVO;
	private PortPage	     	portPageLVDS;
	private VbiosPage				vbiosConfigPage;
	private FastbootConfigPage fastbootConfigPage;
	
	//Attribute Manager
	private AttributeManager attributeManager;
	
	private int operation;
		
	private String snapshotTypeMatch;
	
	//Array of choosable pages in the order that they will appear
	private ArrayList<AbstractWizardPage> configPages;
	
	private ControlNavUpdate navUpdate;
	
	//Used to store the name of the configuration
	private String savedConfigFileName;
	private boolean vBiosNext;
	
	/**
	 * opCode 2 starts from an empty attribute manager and creates the snapshot in performFinish;
	 * other codes load attributes from configFile when it checks as a configuration.
	 */
	public ConfigWizard(File configFile, int opCode){
		
		super(new CEDSnapshotManager(configFile,opCode), new ControlManager(new File(ICedDataIds.CONTROLS_XML)));
		System.out.println(ICedDataIds.CONTROLS_XML);
		
		this.operation = opCode;
		this.savedConfigFileName = null;
		
		//create new navUpdate object
		navUpdate = new ControlNavUpdate();
		
		// Starts as "true" and is overwritten only when the file does not check as a
		// configuration, so callers can see the mismatch through isSnapshotTypeMatch.
		this.setSnapshotTypeMatch("true");
		if(opCode == 2){
			this.attributeManager = new AttributeManager();
		}
		//check to see if it is a configuration file - if it is, deal with it accordingly
		else if(((CEDSnapshotManager)snapshotManager).checkType(CedSnapshotTypeType.CONFIGURATION) == "true"){			
						
			//save the file name (Edit only; Copy+Edit leaves the name blank)
			if(opCode == 1)
				savedConfigFileName = configFile.getName().substring(0,configFile.getName().indexOf(".cnfg"));
			
			this.attributeManager = new AttributeManager(configFile);
		
			//clear the configuration name so the field is left blank
			if(opCode == 0){				
				((CEDSnapshotManager)snapshotManager).removeSelection("config_name","ChipsetSelectionPage");
			}			
		}
		else{
			// This branch runs only when checkType did not return the same "true" instance
			// compared with == above, so the stored value is whatever checkType returned.
			this.setSnapshotTypeMatch(((CEDSnapshotManager)snapshotManager).checkType(CedSnapshotTypeType.CONFIGURATION));
		}
		// No page is known to follow yet, so canFinish validates the VBIOS page itself until
		// navigation says otherwise.
		vBiosNext = false;
	}
	
	
	/**
	 * Returning false keeps the wizard open, so every failure path (bad name, declined overwrite,
	 * missing key) leaves the user on the page.
	 */
	public boolean performFinish(){
		
		if(this.operation == 2){
			
			((CEDSnapshotManager)snapshotManager).createSnapshot(CedSnapshotTypeType.CONFIGURATION);
		}
				
		try {
			
		//Get the name from the file name text
		String fileName = (String)generalSettings.getControlByItemType("config_name").getSelection();

		//illegal filename characters are \ / : * ? "< > |
		if (!isValidFileName(fileName)){
			
			MessageBox msgBox = new MessageBox(this.getShell(), SWT.ICON_ERROR | SWT.OK);
			msgBox.setMessage("The file name " + fileName + " contains illegal characters.  " +
				"The characters \\ / : * ? \" < > | are not allowed");
			msgBox.open();
			return false;
		}
		//replace spaces with underscores
		fileName = fileName.replace(" ", "_");
		//Check the .cnfg
		if(!fileName.endsWith(".cnfg")){
			
			fileName += ".cnfg";
		}		
		// A name such as "my cfg" becomes "my_cfg.cnfg" before it is joined to the configuration
		// path.
		File outputFile = new File(ICedDataIds.CONFIG_PATH + fileName);
		
		//check if file already exists
		if(outputFile.exists()){
			boolean promptOverWrite = true;
			// With opCode 1, saving back under the name the file was loaded from is not treated as
			// a clash, so no overwrite prompt appears; any other existing name still prompts.
			if(this.operation == 1){
				File configFolder = new File(ICedDataIds.CONFIG_PATH);
				File[] configFiles = configFolder.listFiles();
				for(int check = 0; check < configFiles.length; check++){
					String savedFileName = savedConfigFileName + ".cnfg";
					if(configFiles[check].getName().equals(outputFile.getName())){
						if(!savedFileName.equals(outputFile.getName())){
							promptOverWrite = true;
						}
						if(savedFileName.equals(outputFile.getName())){
							promptOverWrite= false;
						}
					}
				}
			}
			if(promptOverWrite) {
				 MessageBox msgBox = new MessageBox(this.getShell(), 
						 SWT.YES | SWT.NO | SWT.ICON_QUESTION);
				 msgBox.setMessage("The file '" + fileName + "' " +
				 		"already exists. Do you want to overwrite?");
					 int result = msgBox.open();
				 if(result == SWT.NO) {
					 return false;
				 }
				 else{
					 // The old file is deleted before writing, and a new File is made for the same
					 // path.
					 outputFile.delete();
					 outputFile = new File(ICedDataIds.CONFIG_PATH + fileName);
				 }
			}
		}
		// The output file must be set before the selections are saved and the XML written, or the
		// data would go to the previous file.
		snapshotManager.setDataFile(outputFile);
		
		//save off the selections
		saveSelections();
			
		snapshotManager.writeXml();
	
	
		//update tree view
		refreshView(fileName, "configuration",true);
	
		return true;
		}
		catch(KeyNotFoundException e){
			WizardLogger.writeLogMessage(IStatus.INFO, e);
			return false;
		}
		
			
	}
	
	
	public void addPages(){

		//General Settings Page
		this.generalSettings= new ChipsetSelectionPage("ChipsetSelectionPage", "Chipset Configuration Page", null);
		this.generalSettings.setDescription("This page allows you to configure general" +
				" settings for one platform and one display combination.");
		generalSettings.setHelpContext("com.intel.graphics.doc.user.gen_settings");
		this.addPage(generalSettings);
	
		//sDVO Port Settings page
		this.portPageSDVO = new PortPage("sDVO", "sDVO Configuration Page",  null );
		this.portPageSDVO.setDescription("This page allows you to configure the settings for an individual display port.");
		portPageSDVO.setHelpContext("com.intel.graphics.doc.user.config_ports");
		this.addPage(portPageSDVO);
	
		//LVDS Page
		this.portPageLVDS = new PortPage("LVDS", "LVDS Configuration Page",  null );
		this.portPageLVDS.setDescription("This page allows you to configure the settings for an individual display port.");
		portPageLVDS.setHelpContext("com.intel.graphics.doc.user.config_ports");
		this.addPage(portPageLVDS);
		
		//Seamless configuration page
		this.fastbootConfigPage = new FastbootConfigPage("FBConfigPage", "EFI GOP Configuration Page", null);
		this.fastbootConfigPage.setDescription("This page allows you to customize Seamless Boot, Splash Screen, Quickboot, and Splash Video.");
		fastbootConfigPage.setHelpContext("com.intel.graphics.doc.user.fastboot_config");
		this.addPage(fastbootConfigPage);
		
		//VBIOS configuration page
		this.vbiosConfigPage = new VbiosPage("vbiosConfigPage", "Video BIOS Configuration Page", null);
		this.vbiosConfigPage.setDescription("This page allows you to customize POST messages and default display modes for the Video BIOS.");
		vbiosConfigPage.setHelpContext("com.intel.graphics.doc.user.vbios_config");
		this.addPage(vbiosConfigPage);
	
	}
	//Finds the next page being used
	public IWizardPage getNextPageInOrder(AbstractWizardPage page){
		//Initialize the PageOrder
		initPageOrder();
		// Rebuilt on every call, so the order always reflects the current port and OS selections.
		int pagesLength = configPages.size();
	
		for(int currPage = 0; currPage < pagesLength; currPage++){
			if(page == configPages.get(currPage)){
				// The last page in the order has no next page; null ends forward navigation.
				if(pagesLength == currPage + 1){
					return null;
				}
				else{
					AbstractWizardPage nextPage = configPages.get(currPage + 1);
					
					nextPage.getPreviousPage();
					
					nextPage.setPreviousPage(page);
					
					//Remember whether the vbiosConfigPage comes next
					if(nextPage.getName().equals(vbiosConfigPage.getName())){
						vBiosNext = true;
					}
					else{
						vBiosNext = false;
					}
					
					return nextPage;
				}
			}
		}
		
		// A page not in the current order, such as an excluded port page, has no next page.
		return null;
	}

	//Initializes the order in which the pages are placed
	public void initPageOrder(){
		//This initializes what pages the user actually goes on
		//Update this function when we add more pages
		String platform = "";
		//GeneralSettings Page
		if(this.getContainer().getCurrentPage() == generalSettings){	
			
			try {
				
				Items items = generalSettings.getControlByItemType("port_display").getSelectionItems();
				platform = (String)generalSettings.getControlByItemType("platform_chipset").getSelection();
				
				//initialize the pageorder
				configPages = new ArrayList<AbstractWizardPage>();	
										
				IWizardPage[] allPages = this.getPages();
				//set every port page to not be included & set as complete, for flow purposes
				for(int n = 0; n < allPages.length; n++ ){
					// Every port page is first excluded and marked complete, so ports that are not
					// selected never block Finish.
					if (allPages[n] instanceof PortPage){
						((PortPage)allPages[n]).setPageIncluded(false);
						((PortPage)allPages[n]).setPageComplete(true);
					}
				}
				configPages.add(this.generalSettings);
				Vector commonItemNames = new Vector();
				//include the port pages of the selected ports
				if(items != null){	
					//cycles through Items and adds to OrderedArray
					for(int i = 0; i < items.getItemCount(); i++ ){		
						
						// Each selected port display item names a page added in addPages, such as
						// "sDVO" or "LVDS"; the same names are collected without duplicates for
						// the VBIOS page.
						AbstractWizardPage portpage = (AbstractWizardPage)this.getPage(items.getItem(i).getItem_name());
						String pageName = items.getItem(i).getItem_name();
						if (!commonItemNames.contains(pageName))
							commonItemNames.add(pageName);
						//just in case other things change it as well
						portpage.setPageIncluded(true);	
						
						//need to reset page status
						portpage.validatePage();
						
						configPages.add(portpage);
						
						if(CmdLineArgs.isTCB0()){
							
							((PortPage)portpage).setTuneAppCtrls(platform);
						}
						
					}
				}
				//no ports selected, so mark the port pages incomplete
				else{
					// With no port selected, port pages are marked incomplete so Finish stays
					// disabled.
					for(int n = 0; n < allPages.length; n++ ){
						if (allPages[n] instanceof PortPage){
							((PortPage)allPages[n]).setPageComplete(false);
						}
					}
				}
		
				//only add Fastboot when WES7 is not a target OS
				if (!this.targ_osArrayList.contains("wes7")){
					this.fastbootConfigPage.setPageIncluded(true);
					configPages.add(this.fastbootConfigPage);
			    }
				// The VBIOS page is always the last page in the order.
				this.vbiosConfigPage.setPageIncluded(true);
				configPages.add(this.vbiosConfigPage);
				
				//pass the selected port names to the vbiosConfigPage
				this.vbiosConfigPage.setCommonToPortValues(commonItemNames);
			} 
			catch (KeyNotFoundException e) {
			
				WizardLogger.writeLogMessage(IStatus.INFO, e);
			}
			
		}
	}
	
	//Overriding the canFinish because if the vBiosPage is the last to be called we need to validate it, but the check for
	//validation never comes since it doesn't go to the getNext page in order function call since it has no next page available
	@Override
	public boolean canFinish(){
		//This function needs to be called directly
		initPageOrder();
		//If vBiosNext is false, validate the vbiosConfigPage here
		if(!vBiosNext){
			this.vbiosConfigPage.validatePage();
		}
		return super.canFinish();
		
	}
	
	public AttributeManager getAttributeManager(){
		
		return this.attributeManager;
	}
	
	@Override
	public void saveSelections(){
		try {
					
			// An exception from saving is printed and passed on, so performFinish does not go on
			// to write the XML.
			super.saveSelections();
			
	
		} 
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	/**
	 * @return the snapshotTypeMatch
	 */
	public String isSnapshotTypeMatch() {
		return this.snapshotTypeMatch;
	}
	/**
	 * @param snapshotTypeMatch the snapshotTypeMatch to set
	 */
	public String setSnapshotTypeMatch(String snapshotTypeMatch) {
		this.snapshotTypeMatch = snapshotTypeMatch;
		return this.snapshotTypeMatch;
	}
	
	//Sets the non-static nav and mode settings controls
	protected void checkNonStaticControls(){
		try{
			//Setting the non-static panning mode control
			this.navUpdate.updatePanningModeControl("dtd",this);		
			
			// Saved multi-value selections are reapplied to the LVDS page controls after their
			// choices have been rebuilt, so stored values match the new options.
			Selection_entry pairs[];
					
			//Panning Mode controls
			pairs = ((CEDSnapshotManager)this.snapshotManager).getSelectionEntries("panning_mode",this.portPageLVDS.getName());
			if(pairs != null && pairs.length >= 1){
				
				String[] value = new String[pairs.length];
				
				for(int count = 0; count < pairs.length; count++){
					value[count] = pairs[count].getEntry_name();
					
				}
			
				this.portPageLVDS.getControlByItemType("panning_mode").setSelection(value);
			}
			
			//Setting the non-static display timing desc group control
			this.navUpdate.updateDTDControl("dtd",this);
			
			//Display Timing Desc group controls
			pairs = ((CEDSnapshotManager)this.snapshotManager).getSelectionEntries("display_timing_desc_group",this.portPageLVDS.getName());
			if(pairs != null && pairs.length >= 1){
				
				String[] value = new String[pairs.length];
			
				for(int count = 0; count < pairs.length; count++){
					value[count] = pairs[count].getEntry_name();
				}
			
				portPageLVDS.getControlByItemType("display_timing_desc_group").setSelection(value);
			}
			
			//CONFIG_NAME 
			if(savedConfigFileName != null)
				this.generalSettings.getControlByItemType("config_name").setSelection(new String[] {savedConfigFileName});
	
		}
		catch(KeyParsingException e){
			WizardLogger.writeLogMessage(IStatus.INFO, e);
		}
		catch(KeyNotFoundException e){
			WizardLogger.writeLogMessage(IStatus.INFO, e);
		}
		
		// Clears the page order; initPageOrder builds it again from the general settings page.
		configPages = new ArrayList<AbstractWizardPage>();
		//Check each of the pages to check for incompleteness, only check the included pages
		IWizardPage[] pages = this.getPages();
		for (int n = 0; n < pages.length; n ++ ) {
			
			// Only included port pages are checked, so excluded pages cannot affect whether Finish
			// is enabled.
			if (pages[n] instanceof PortPage && ((PortPage) pages[n]).isPageIncluded()){
				
				//Try to see if the dtd controls are set to complete, enables finish if so
				((PortPage) pages[n]).checkDtdControl();
			}
		}
	
	
	}
	
}
