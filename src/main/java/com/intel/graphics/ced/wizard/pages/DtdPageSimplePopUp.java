/*
 * Shows a modal OK/Cancel warning that converting from the Simple DTD type back to the named entry
 * may change values, and reports whether the user accepted.
 */
package com.intel.graphics.ced.wizard.pages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

public class DtdPageSimplePopUp {

	private final static String MESSAGE_START = 
		"The Simple DTD type uses an algorithm to calculate the other \n" +
		"DTD types which may result in value changes if you convert \nback to ";
	private final static String MESSAGE_END = " or any other DTD type.";

	private DtdPageSimplePopUp() {
		// hiding constructor.
	}
	
	public static boolean simplePrompt(Shell shell, final String entryName) {
		// OK/Cancel warning box
		MessageBox message_box = new MessageBox(shell, SWT.ICON_WARNING | SWT.OK | SWT.CANCEL | SWT.CENTER);
		message_box.setMessage(MESSAGE_START + entryName + MESSAGE_END);
		// open() blocks until the box closes; any result other than OK, including closing the
		// window, gives false.
		int val = message_box.open();
		if(val  == SWT.OK){
			return true;
		}
		// anything but ok.
		return false;
	}
}
