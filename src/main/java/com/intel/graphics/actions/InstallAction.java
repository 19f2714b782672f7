/*
 * Menu action that generates an installation from one package file picked in the navigator view.
 * run validates the selection, runs a compiler check when the package targets VBIOS, clears and
 * shows the console, then runs InvokeGeneration on a worker thread inside a cancelable progress
 * dialog. Errors reach the user through the dialogMessage field, which checkForPkgFile and the
 * worker thread set and run displays. Whatever the outcome, the navigator is refreshed afterwards
 * and the output folder is selected.
 */
package com.intel.graphics.actions;

import com.intel.graphics.generator.CompileOutStream;
import com.intel.graphics.generator.WatcomPrompt;
import com.intel.graphics.navigator.NavigationView;
import com.intel.graphics.xml.ced.CedSnapshot;
import com.intel.graphics.xml.ced.Selection_entry;
import com.intel.wizards.logger.WizardLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.console.IConsoleConstants;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;

/**
 * InstallAction executes the EMGD Package Generator on the package
 * selected in the Navigator View.
 */ 
public class InstallAction extends Action {

    private final IWorkbenchWindow window;
    private File[] files;
    /**
     * Text for the warning box. It is set on the UI thread by checkForPkgFile and on the worker
     * thread when generation throws.
     */
    private String dialogMessage;

    public InstallAction(String text, IWorkbenchWindow window) {
    	
        super(text);
        this.window = window;

        setId(ICedCommandIds.CMD_GENERATE_INSTALLATION);
	   	setActionDefinitionId(ICedCommandIds.CMD_GENERATE_INSTALLATION);
    }

    @Override
    public void run() {

    	IWorkbenchWindow activeWW = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
    	IWorkbenchPage activeWP = activeWW.getActivePage();
    	// Looks up the navigator by its view ID. Both the selection and the final refresh go
    	// through this view, so it must be open on the active page.
    	NavigationView navigationView = (NavigationView)activeWP.findView("navigator.navigationView");
    	IRunnableWithProgress runnable;

    	//Get the selection from the navigation view. 
    	files = navigationView.getSelectedFiles();
    	
    	//Exceptions wrt file selection handled within method.
    	if(!checkForPkgFile(files) ) {
    		MessageBox mBox = new MessageBox(this.window.getShell(), SWT.ICON_WARNING | SWT.OK );
			mBox.setMessage(this.dialogMessage);
			mBox.open();
			return;
    	}

    	// A false result means the package targets VBIOS and the compiler check did not pass, so
    	// the action ends without a message of its own.
    	if(checkForWatcom(files[0]) != true)
    	{
    		return;
    	}

    	runnable = getRunnable();

    	IRunnableContext context = new ProgressMonitorDialog(this.window.getShell());

    	try {
    		// Created only to call clearConsole before output starts. If the console view cannot
    		// be shown, the PartInitException is logged and generation still goes on.
    		CompileOutStream cos = new CompileOutStream(null, null);
    		cos.clearConsole();
    		activeWP.showView(IConsoleConstants.ID_CONSOLE_VIEW);
    	} catch (PartInitException pie) {
    		//No console used
    		System.out.println("no console window");
    		WizardLogger.writeLogMessage(IStatus.INFO, pie );
    	}

    	try {
    		// Forks the runnable (first true) and lets the user cancel it (second true); the call
    		// returns once the worker finishes.
    		context.run(true, true, runnable);
    	} catch (InvocationTargetException ite) {
    		//Where dialogMessage member was not set
    		if(dialogMessage == null) {
    			dialogMessage = "Generation failed";
    		}
    		System.out.println("Generation error");
    		MessageBox mBox = new MessageBox(this.window.getShell(), SWT.ICON_WARNING | SWT.OK );
			mBox.setMessage(this.dialogMessage);
			mBox.open();
			WizardLogger.writeLogMessage(IStatus.INFO, ite );
		} catch (InterruptedException ie) {
			//Where dialogMessage member was not set or reset by generator
			if(dialogMessage == null || dialogMessage.equalsIgnoreCase("")) {
				dialogMessage = "Generation failed";
			}
			System.out.println("Generation error");
			MessageBox mBox = new MessageBox(this.window.getShell(), SWT.ICON_WARNING | SWT.OK );
			mBox.setMessage(this.dialogMessage);
			mBox.open();
			WizardLogger.writeLogMessage(IStatus.INFO, ie );
		} finally {
			 navigationView.refreshFromFileSystem();
			 // Runs even after a failure. The selected name, for example "demo.xml_installation",
			 // matches the output folder that the two-argument InvokeGeneration constructor
			 // derives.
			 navigationView.setSelection(this.files[0].getName() + "_" +
			 "installation", "installation");
		}
    }

    /**
     * 
     * @return
     * {@link IRunnableWithProgress}
     */
    private IRunnableWithProgress getRunnable() {
   		return new IRunnableWithProgress(){
   			public void run(IProgressMonitor monitor) throws InterruptedException {
	   			// 250 is the total work; InvokeGeneration reports 10 or 20 units as it starts each
	   			// target.
	   			monitor.beginTask("Generating EMGD Installation", 250);
	   			InvokeGeneration invokeGeneration = new InvokeGeneration( files[0], monitor );
	   			try {
	   				invokeGeneration.generate();
	   			} catch( Exception e ) {
	   				dialogMessage = e.getClass().getSimpleName() + ": " + e.getLocalizedMessage();
	   				WizardLogger.writeLogMessage(IStatus.INFO, e);
	   				// Rethrowing as InterruptedException routes the failure to run's
	   				// InterruptedException branch, where the message stored just above is shown.
	   				throw new InterruptedException( e.getMessage() );
	   			} finally {
	   				monitor.done();
	   			}
   			}
   		};
   	}

    /*
     * This function checks for the presence of the Watcom Compiler 
     * (as an environment variable) if a package file contains the VBIOS package being built.
     */
    private boolean checkForWatcom(File file)
    {
    	//Need to retrieve the XML package data as there is no persisted data structure check at present	
		Reader reader;
		CedSnapshot cedSnapshot;
		try {
			// The package XML is parsed here only for this check; InvokeGeneration reads the same
			// file again.
			reader = new FileReader(file);
			
			cedSnapshot = (CedSnapshot)Unmarshaller.unmarshal(CedSnapshot.class, reader);
			reader.close();
			
			Selection_entry[] targetOsEntries;
			targetOsEntries = cedSnapshot.getSelectionEntryByITK("target_os");
			// Only entries under the "target_os" item key are checked, and the match on entry ID
			// "vbios" ignores case.
			for(int i=0; i<targetOsEntries.length; i++)
			{
				if(targetOsEntries[i].getEntry_id().equalsIgnoreCase("vbios")) 
				{	
					//VBIOS packaging, so check for the presence
					return(WatcomPrompt.checkForWatcom(window.getShell()));
				}
			}
		} catch (MarshalException e) {
			WizardLogger.writeLogMessage(IStatus.INFO, e);
		} catch (ValidationException e) {
			WizardLogger.writeLogMessage(IStatus.INFO, e);
		} catch (FileNotFoundException e) {
			WizardLogger.writeLogMessage(IStatus.INFO, e);
		} catch (IOException e) {
			WizardLogger.writeLogMessage(IStatus.INFO, e);
		}
		
		// Also reached when reading or parsing fails. Those errors are only logged and generation
		// is allowed, so the same problem shows up again when InvokeGeneration parses the file.
		return true;
    }
    
    /**
     * Check to ensure valid package file selection.
     * @param files
     * @return boolean
     */
    private boolean checkForPkgFile(File[] files) {
    	boolean isPkgFile = true;
    	this.dialogMessage = "";
    	//Is the selection of package files?
    	if ( files == null) {
    		this.dialogMessage = "Please select a package file";
			isPkgFile = false;
		} else if( files.length > 1) {
			this.dialogMessage = "Please select one package file, multiple files cannot be processed.";
			isPkgFile = false;
		} else if( !files[0].getParentFile().getName().equalsIgnoreCase("package")) {
			this.dialogMessage = "Please select a package.";
			isPkgFile = false;
		} else if( !files[0].exists() ) {
			this.dialogMessage = "File selected does not exist.  Please refresh.";
			isPkgFile = false;
		 }
    	
    	return isPkgFile;
    }
}
