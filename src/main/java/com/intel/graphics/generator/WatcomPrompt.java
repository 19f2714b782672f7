/*
 * Checks that the Watcom make tool is installed and, when it is not, warns the user in an SWT
 * warning dialog or on standard output. Both public checks share one private test, which reads the
 * WATCOM environment variable and looks for binnt/wmake.exe beneath it.
 */
package com.intel.graphics.generator;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

public class WatcomPrompt {
	private static final String MESSAGE = "Watcom* must be present to compile VBIOS.  Please go to http://www.openwatcom.com and download version 1.7a. Restart CED after Watcom* has been installed.";
	
	private WatcomPrompt() {
		
	}
	
	public static boolean checkForWatcom(Shell shell) {
		boolean val = true;
		
		if(!watcomCheck()) {
			val = false;
			MessageBox mb = new MessageBox(shell, SWT.ICON_WARNING | SWT.OK);
			mb.setMessage(MESSAGE);
			mb.open();
		}
		
		return val;
	}
	
	
	public static boolean checkForWatcom() {
		boolean val = true;
		
		if(!watcomCheck()) {
			val = false;
			System.out.println(MESSAGE);
		}
		
		return val;
	}
	
	private static boolean watcomCheck() {
		boolean watcomIsPresent = true;
		
		String watcomDir = System.getenv("WATCOM");
		// An unset variable counts as absent without touching the file system.
		if(watcomDir == null) {
			watcomIsPresent = false;
		} else {
			File wmakeExe = new File(watcomDir + File.separator + "binnt" + File.separator + "wmake.exe");
			if(!wmakeExe.exists()) {
				watcomIsPresent = false;
			}
		}
		
		return watcomIsPresent;
	}
}
