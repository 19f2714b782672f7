/*
 * Menu action that opens a ConfigWizard for a chosen file in a 600 by 500 dialog. When the
 * operation is not 2 and the wizard's snapshot check does not pass, it shows the wizard's own
 * message instead.
 */
package com.intel.graphics.actions;

import com.intel.graphics.GraphicsPlugin;
import com.intel.graphics.ced.wizard.ConfigWizard;

import java.io.File;

import org.eclipse.jface.action.Action;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IWorkbenchWindow;

public class ConfigurationWizardLaunchAction extends Action {

	private final IWorkbenchWindow window;
	private File selectedFile;
	private int operation;

	public ConfigurationWizardLaunchAction(String text, IWorkbenchWindow window, File selectedFile, int operation) {
		super(text);
		this.window = window;

		setId(ICedCommandIds.CMD_LAUNCH_CONFIG);
		setActionDefinitionId(ICedCommandIds.CMD_LAUNCH_CONFIG);

		this.selectedFile = selectedFile;
		// Assert.isLegal throws IllegalArgumentException, so only operation codes 0, 1 and 2 are
		// ever stored.
		Assert.isLegal( operation == 2 || operation == 1 || operation == 0 );
		this.operation = operation;
	}

	@Override
	public void run() {
		ConfigWizard wizard = new ConfigWizard(selectedFile, operation);
		// Operation 2 skips the snapshot check. In the other branch, whatever string
		// isSnapshotTypeMatch returns becomes the message text.
		if(wizard.isSnapshotTypeMatch() == "true" || operation == 2) {
			wizard.setDefaultPageImageDescriptor(GraphicsPlugin
					.getImageDescriptor("icons/IconBanner.jpg"));
			wizard.setWindowTitle("EMGD Configuration Editor");
			WizardDialog wizDialog = new WizardDialog(window.getShell(), wizard);
			// The page size is set before create builds the dialog's controls, and open then shows
			// it.
			wizDialog.setPageSize(600, 500); 
			wizDialog.create();
			wizDialog.open();
		} else {
			MessageBox mBox = new MessageBox(window.getShell(), SWT.ICON_WORKING | SWT.OK);
			mBox.setMessage(wizard.isSnapshotTypeMatch()); 
			mBox.open();
		}
	}
}
