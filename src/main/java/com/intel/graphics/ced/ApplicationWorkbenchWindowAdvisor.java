package com.intel.graphics.ced;

import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * The window advisor of the main workbench window; the defaults give the window its menu bar,
 * cool bar and status line.
 */
public class ApplicationWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor {

	/**
	 * @param configurer The configurer of the window.
	 */
	public ApplicationWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		super(configurer);
	}

	/**
	 * Creates the File and Help menus and the toolbar.
	 */
	public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
		// Each call returns a new ApplicationActionBarAdvisor, bound to the configurer passed in.
		return new ApplicationActionBarAdvisor(configurer);
	}

}
