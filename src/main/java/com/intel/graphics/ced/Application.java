package com.intel.graphics.ced;

import com.intel.wizards.logger.WizardLogger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

import org.eclipse.core.runtime.IPlatformRunnable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * This class controls all aspects of the application's execution
 */
public class Application implements IPlatformRunnable {

	private File lockFile; 
	private FileChannel fChannel;
	private FileLock fLock;
	
    /**
     * Debug mode skips the single-instance lock entirely, so several debug instances may run on
     * the same workspace at once.
     */
    public Object run(Object args) throws Exception {
    	// Process the command line arguments
    	CmdLineArgs.getInstance().setCmdLineArgs((String[]) args);
    	Display display = PlatformUI.createDisplay();
    	//If debug parameter is turned on
    	if(CmdLineArgs.getInstance().isDebug()){
			int returnCode = PlatformUI.createAndRunWorkbench(display,
					new ApplicationWorkbenchAdvisor());
			if (returnCode == PlatformUI.RETURN_RESTART) {
				return IPlatformRunnable.EXIT_RESTART;
			}
			return IPlatformRunnable.EXIT_OK;
    	}
    	//Function that checks if another CED instance is running
    	try {
			/* lock the path of the current workspace */
		
			lockFile = new File(Platform.getInstanceLocation().getURL().getPath(), ".lock");  
			
			
			//Creation of the FileChannel and the tryLock whose result is used
			//to display the corresponding MessageBox on the switch.
			fChannel = new RandomAccessFile (lockFile,"rw").getChannel();
			// tryLock returns null without blocking when another process holds the lock; the lock
			// is held until the shutdown hook releases it.
			fLock = fChannel.tryLock();
			  
			// A null lock maps to case 1 (another instance is running); any lock held maps to the
			// default branch.
			switch (fLock == null ? 1 : 0) 
			{
			case 1 :					// Could not lock -> someone holds the lock
				fChannel.close();
				Shell shell = new Shell(display);
				MessageBox mbox = new MessageBox(shell, SWT.ICON_WORKING | SWT.OK);
				mbox.setMessage("Another instance of the CED is running");
				mbox.open();
				Platform.endSplash();
				// The finally block below disposes the display again after this return.
				display.dispose();
				return EXIT_OK;
			default :  //Could get the lock -> Run the CED
				// The hook releases the lock, closes the channel and deletes the .lock file when
				// the JVM exits, so the next launch can take the lock.
				Runtime.getRuntime().addShutdownHook(new Thread() {
					public void run(){
						try {
							if (fLock!=null)
	                       	fLock.release();
	                       	// Runs even when fLock is null, since only the release is guarded by
	                       	// the if.
	                       	fChannel.close();
	                       	lockFile.delete();
						} catch (IOException e) {
							WizardLogger.writeLogMessage(IStatus.INFO, e);
						} 
					}
				});
				int returnCode = PlatformUI.createAndRunWorkbench(display,
						new ApplicationWorkbenchAdvisor());
				if (returnCode == PlatformUI.RETURN_RESTART) {
					return IPlatformRunnable.EXIT_RESTART;
				}
				return IPlatformRunnable.EXIT_OK;
			} 
		} finally {
			// Runs on every path out of the try, including after the MessageBox branch has already
			// disposed the display.
			display.dispose();
		}
    }
}
