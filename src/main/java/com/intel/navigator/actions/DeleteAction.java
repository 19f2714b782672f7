package com.intel.navigator.actions;

import com.intel.navigator.base.INavigationView;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Deletes the files selected in a Navigator view.
 */
public class DeleteAction extends Action {

	private IWorkbenchWindow window;
	private String viewId;

	/**
	 * @param text The menu text.
	 * @param window The window holding the view.
	 * @param viewId The id of the Navigator view.
	 */
	public DeleteAction(String text, IWorkbenchWindow window, String viewId) {
		super(text);
		this.window = window;
		// Each run looks the view up by this id on the active page and casts it to
		// INavigationView, so that view must be open there.
		this.viewId = viewId;
	}

	/**
	 * Removes the selection of the view, as the Delete key does.
	 */
	public void run() {
		((INavigationView) window.getActivePage().findView(viewId)).removeSelected();
	}
}
