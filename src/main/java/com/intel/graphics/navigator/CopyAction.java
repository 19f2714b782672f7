package com.intel.graphics.navigator;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;

/**
 * Copy a Package, Configuration, DTD, or Installation file resource.
 * 
 */
public class CopyAction extends Action {

	/** SWT Clipboard resource **/
	protected Clipboard clipboard ;

	/** Navigator view **/
	protected FileViewer treeViewer;

	/**
	 * Constructor.
	 * 
	 * @param treeViewer The navigation view.
	 * @param clipboard The SWT Clipboard resource.
	 */
	public CopyAction(FileViewer treeViewer, Clipboard clipboard) {
		super("Copy");
		this.treeViewer = treeViewer;
		this.clipboard = clipboard;		
	}

	/**
	 * Calls the clipboard resource to store the selected file paths.
	 * @param path The paths to the files to be copied.
	 */
	public void run(String[] path) {
		// FileTransfer expects a String[] of paths; the array is wrapped so each element matches
		// one Transfer type.
		clipboard.setContents(new Object[] { path },
				new Transfer[] { FileTransfer.getInstance() });
		// The viewer is refreshed after the clipboard is written so actions that depend on
		// clipboard contents see the new state.
		treeViewer.refresh();		
	}
}
