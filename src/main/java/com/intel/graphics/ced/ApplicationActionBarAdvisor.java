package com.intel.graphics.ced;

import com.intel.graphics.actions.ConfigurationWizardLaunchAction;
import com.intel.graphics.actions.DtdWizardLaunchAction;
import com.intel.graphics.actions.InstallAction;
import com.intel.graphics.actions.PackageWizardLaunchAction;

import java.io.File;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * An action bar advisor is responsible for creating, adding, and disposing of
 * the actions added to a workbench window. Each window will be populated with
 * new actions.
 */
public class ApplicationActionBarAdvisor extends ActionBarAdvisor {

	// Actions - important to allocate these only in makeActions, and then use
	// them in the fill methods. This ensures that the actions aren't
	// recreated
	// when fillActionBars is called with FILL_PROXY.
	private IWorkbenchAction exitAction;

	/**
	 * Created in makeActions and used by the fill methods, like the other action fields.
	 */
	private IWorkbenchAction aboutAction;

	private IWorkbenchAction helpAction;

	private Action configAction;

	private Action packageAction;

	private Action installationAction;

	private Action dtdAction;

	public ApplicationActionBarAdvisor(IActionBarConfigurer configurer) {
		super(configurer);
	}

	/**
	 * Every action created here is registered, so key bindings such as F1 work and the window
	 * disposes the actions when it closes.
	 */
	protected void makeActions(IWorkbenchWindow window) {
		// Creates the actions and registers them.
		// Registering is needed to ensure that key bindings work.
		// Registering also provides automatic disposal of the actions when
		// the window is closed.

		exitAction = ActionFactory.QUIT.create(window);
		register(exitAction);

		aboutAction = ActionFactory.ABOUT.create(window);
		register(aboutAction);

		// The wizard actions start from default XML files under the plugin's dataFiles folder; the
		// DTD wizard is given no default file.
		configAction = new ConfigurationWizardLaunchAction(
				"New Configuration", window, new File(
						ICedDataIds.DEFAULT_CONFIG_PATH), 2);
		register(configAction);

		packageAction = new PackageWizardLaunchAction("New Package",
				window, new File(ICedDataIds.DEFAULT_PKG_PATH), 2);

		register(packageAction);

		installationAction = new InstallAction("Generate Installation",
				window);
		register(installationAction);
		
		// Passes null where the other wizard actions pass a default file.
		dtdAction= new DtdWizardLaunchAction("New DTD", window, null, 2);
		register(dtdAction);
		
		helpAction = ActionFactory.HELP_CONTENTS.create(window);
		// Help is the only action given an explicit accelerator.
		helpAction.setAccelerator(SWT.F1);
		register(helpAction);
	}

	protected void fillMenuBar(IMenuManager menuBar) {
		MenuManager fileMenu = new MenuManager("&File",
				IWorkbenchActionConstants.M_FILE);
		MenuManager helpMenu = new MenuManager("&Help",
				IWorkbenchActionConstants.M_HELP);

		menuBar.add(fileMenu);
		// The additions marker sits between File and Help, so contributed menus appear between
		// them.
		menuBar
				.add(new GroupMarker(
						IWorkbenchActionConstants.MB_ADDITIONS));
		menuBar.add(helpMenu);
		fileMenu.add(configAction);
		fileMenu.add(packageAction);
		fileMenu.add(dtdAction);	
		fileMenu.add(installationAction);
		fileMenu.add(new Separator());
		fileMenu.add(exitAction);
		helpMenu.add(helpAction);
		helpMenu.add(new Separator());
		helpMenu.add(aboutAction);
	}

	/**
	 * The toolbar shows the four wizard and install actions but not Exit, Help or About.
	 */
	protected void fillCoolBar(ICoolBarManager coolBar) {
		IToolBarManager toolbar = new ToolBarManager(SWT.FLAT | SWT.RIGHT);
		coolBar.add(new ToolBarContributionItem(toolbar,
				"main"));
		toolbar.add(configAction);
		toolbar.add(packageAction);
		toolbar.add(dtdAction);
		toolbar.add(installationAction);
	}
	/**
	 * Disposes the help action and then, through the base class, every registered action.
	 */
	public void dispose(){
		helpAction.dispose();
		super.dispose();
	}
}
