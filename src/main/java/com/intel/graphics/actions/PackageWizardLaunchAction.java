/*
 * Menu action that opens a PackageWizard for the selected file in a 600 by 400 dialog. When the
 * operation is not 2 and the wizard's snapshot check does not pass, it shows the wizard's message
 * in a box instead.
 */
package com.intel.graphics.actions;

import com.intel.graphics.GraphicsPlugin;
import com.intel.graphics.ced.wizard.PackageWizard;

import java.io.File;

import org.eclipse.jface.action.Action;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IWorkbenchWindow;

public class PackageWizardLaunchAction extends Action {

	private final IWorkbenchWindow window;
	private File selectedFile;
	private int operation;

	public PackageWizardLaunchAction(String text, IWorkbenchWindow window, File selectedFile, int operation) {
		super(text);
		this.window = window;

		setId(ICedCommandIds.CMD_LAUNCH_PACKAGE);
		setActionDefinitionId(ICedCommandIds.CMD_LAUNCH_PACKAGE);
		this.selectedFile = selectedFile;
		// Operation codes other than 0, 1 and 2 fail here with an IllegalArgumentException, so run
		// only ever sees those three values.
		Assert.isLegal( operation == 2 || operation == 1 || operation == 0 );
		this.operation = operation;
	}

	@Override
	public void run() {
		PackageWizard wizard = new PackageWizard(selectedFile, operation);
		// Operation 2 bypasses the snapshot check. For 0 and 1, a failed check shows the string
		// returned by isSnapshotTypeMatch.
		if((wizard.isSnapshotTypeMatch() == "true") || (operation == 2)) {
		wizard.setDefaultPageImageDescriptor(GraphicsPlugin
				.getImageDescriptor("icons/IconBanner.jpg"));
		wizard.setWindowTitle("EMGD Package Editor");
		WizardDialog wizDialog = new WizardDialog(window.getShell(), wizard);
		// Set before create so that the page container is built at this size.
		wizDialog.setPageSize(600, 400); 
		wizDialog.create();
		wizDialog.open();
	 } else {
		 MessageBox mBox = new MessageBox(this.window.getShell(),  SWT.ICON_WORKING | SWT.OK);
		 mBox.setMessage(wizard.isSnapshotTypeMatch());
		 mBox.open();
	 	}
	}
}
