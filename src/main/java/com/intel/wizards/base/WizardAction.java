package com.intel.wizards.base;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Opens a (child) wizard in a modal wizard dialog of the workbench window.
 */
public class WizardAction extends Action {

	private IWorkbenchWindow window;

	/**
	 * @param text The action text
	 * @param window The workbench window whose shell parents the dialog
	 * @param actionId The action id, one of the launch ids in ICedCommandIds
	 */
	public WizardAction(String text, IWorkbenchWindow window, String actionId) {
		super(text);
		this.window = window;
		setId(actionId);
	}

	/**
	 * Opens the wizard and returns when its dialog is closed.
	 * 
	 * @param wizard The wizard
	 */
	public void run(IWizard wizard) {
		// The dialog is parented to the window's shell, so it stays above that window.
		WizardDialog dialog = new WizardDialog(window.getShell(), wizard);
		// create builds the shell and the wizard pages before open shows them.
		dialog.create();
		// A JFace dialog blocks on open, so run returns only after the user closes the wizard.
		dialog.open();
	}
}
