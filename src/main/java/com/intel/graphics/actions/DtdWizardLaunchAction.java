/*
 * Menu action that opens a DtdWizard on the selected file in a 600 by 400 dialog. When the
 * snapshot check does not pass and the operation is not 2, it falls back to a message box carrying
 * the wizard's text.
 */
package com.intel.graphics.actions;

import com.intel.graphics.GraphicsPlugin;
import com.intel.graphics.ced.wizard.DtdWizard;

import java.io.File;

import org.eclipse.jface.action.Action;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IWorkbenchWindow;

public class DtdWizardLaunchAction extends Action {

	private final IWorkbenchWindow window;
	private File selectedFile;
	private int operation;

	public DtdWizardLaunchAction(String text, IWorkbenchWindow window, File selectedFile, int operation) {
		super(text);
		this.window = window;

		setId(ICedCommandIds.CMD_LAUNCH_DTD);
		setActionDefinitionId(ICedCommandIds.CMD_LAUNCH_DTD);
		
		this.selectedFile = selectedFile;
		// Any operation outside 0 to 2 is rejected with an IllegalArgumentException before the
		// value is kept for run.
		Assert.isLegal( operation == 2 || operation == 1 || operation == 0 );
		this.operation = operation;
	}

	@Override
	public void run() {
		DtdWizard wizard= new DtdWizard(selectedFile, operation);
    	// Operation 2 opens the wizard without the snapshot check. Otherwise a failed check shows
    	// the string from isSnapshotTypeMatch unchanged.
    	if(wizard.isSnapshotTypeMatch() == "true" || operation == 2) {
		wizard.setDefaultPageImageDescriptor(GraphicsPlugin
				.getImageDescriptor("icons/IconBanner.jpg"));
		wizard.setWindowTitle("EMGD DTD Editor");
		WizardDialog wizDialog = new WizardDialog(window.getShell(), wizard);
		// The size must be set before create, because create builds the page container that uses
		// it.
		wizDialog.setPageSize(600, 400);
		wizDialog.create();
		wizDialog.open();
    	} else {
			MessageBox mBox = new MessageBox(window.getShell(), SWT.ICON_WORKING | SWT.OK);
			mBox.setMessage(wizard.isSnapshotTypeMatch());
			mBox.open();
		}
	}
}
