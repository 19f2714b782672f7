/*
 * Shows a modal information box saying the splash video needs the BIOS set to at least 8MB; the
 * entry name is not used.
 */
package com.intel.graphics.ced.wizard.pages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

public class FastBootConfigPageSimplePopUp  {

	private static final String POPUPMESSAGE = 
		"For the Splash Video to operate BIOS \nmust be set to minimum of 8MB";

	public static boolean displayPrompt(final Shell shell, final String entryName) {
		MessageBox message_box = new MessageBox(shell, SWT.OK | SWT.ICON_INFORMATION);
		message_box.setMessage(POPUPMESSAGE);
		// The box offers only OK, so true is always returned.
		message_box.open();
		return true;

	}
}
