package com.intel.navigator.base;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * The Navigator view as seen by the actions and wizards that change its files.
 */
public interface INavigationView {

	/** Builds the tree model from the root directory and returns its root. */
	public TreeObject createTree();

	/** Refreshes the viewer from the tree model. */
	public void refresh();

	/** Expands the whole tree. */
	public void expandAll();

	/** Expands the node by one level. */
	public void expandOneLevel(TreeParent node);

	/** Collapses the node by one level. */
	public void collapseOneLevel(TreeParent node);

	/** Expands the node if it is collapsed, else collapses it. */
	public void adjustTree(TreeParent node);

	/** @return true if the node is expanded. */
	public boolean isExpanded(TreeParent node);

	/** @return the current selection. */
	public IStructuredSelection getSelection();

	/** @return the resource file names under the named top-level folder. */
	public ArrayList<String> getResourceNames(String parentResource);

	/** Selects the named object in the named top-level folder. */
	public void setSelection(String objectName, String parentName);

	/** Brings the tree model in line with the files on disk. */
	public void refreshFromFileSystem();

	/** Deletes the selected files after asking the user. */
	public void removeSelected();

	/** @return the root node. */
	public TreeParent getRoot();

	/** @return the root directory. */
	public File getRootDir();

	/** @return the selected files that exist, or null. */
	public File[] getSelectedFiles();
}
