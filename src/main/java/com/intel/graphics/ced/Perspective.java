/*
 * Lays out the single perspective. The editor area is hidden, and the navigator fills the left
 * quarter. A folder to its right stacks the overview text view and the console.
 */
package com.intel.graphics.ced;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * Defines a perspective for the CED.
 */
public class Perspective implements IPerspectiveFactory {

	/**
	 * @see org.eclipse.ui.IPerspectiveFactory#createInitialLayout(org.eclipse.ui.IPageLayout)
	 */
	public void createInitialLayout(IPageLayout layout) {
		String editorArea = layout.getEditorArea();
		layout.setEditorAreaVisible(false);
		layout.addStandaloneView("navigator.navigationView", false, IPageLayout.LEFT, 0.25f, editorArea);
		layout.getViewLayout("navigator.navigationView").setCloseable(false);
		
		// The folder is placed relative to the navigator. Below, the text view is fixed in place,
		// and neither it, the console nor the navigator can be closed.
		IFolderLayout innerRightFolder = layout.createFolder("right", IPageLayout.RIGHT, (float) 0.26, "navigator.navigationView");
		innerRightFolder.addView(TextView.ID);
		innerRightFolder.addView("org.eclipse.ui.console.ConsoleView");
		
		layout.getViewLayout(TextView.ID).setCloseable(false);
		layout.getViewLayout(TextView.ID).setMoveable(false);
		layout.getViewLayout("org.eclipse.ui.console.ConsoleView").setCloseable(false);
		
	}
	
}
