package com.intel.graphics.navigator;

import com.intel.navigator.base.TreeObject;
import com.intel.navigator.base.TreeParent;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;

/**
 * The file viewer visually represents the file structure in the Navigator.
 * 
 */
public class FileViewer extends TreeViewer {

	public FileViewer(Composite parent) {
		super(parent);
	}

	public FileViewer(Composite parent, int style) {
		super(parent,style);
	}

	public FileViewer(Tree tree) {
		super(tree);
	}

	/**
	 * Retrieves the selected files in the Navigator and returns them in an 
	 * array so that actions can be taken on them.
	 * 
	 * @param selection The selected node or nodes in the Navigator.
	 * @param rootDir The root directory of the Navigator.
	 * @return An array of the absolute paths of the selected files that exist,
	 * or null if there are none.
	 */
	public String[] getSelectedFiles(IStructuredSelection selection, File rootDir){
		String[] files = null;
		String node = "";
		ArrayList<String> existingPaths = new ArrayList<String>();
		File file;
		if (selection.size() > 0){
			for (Iterator<TreeObject> i = selection.iterator(); i.hasNext();) {
				TreeObject navigation = i.next();				
				// Assumes every selected node has a parent; the invisible tree root itself cannot
				// be selected here.
				TreeParent parent = navigation.getParent();
				node = parent.getName();
				// Builds the path from the parent upward, stopping below the viewer root. For a
				// file "a.dtd" under "dtd" under "root", node becomes "root/dtd".
				while(parent.getParent()!=null && parent.getParent() != getRoot()){
					parent = parent.getParent();
					node = parent.getName() + File.separator + node;
				}

				// A node directly under "root" resolves straight to rootDir/name.
				if (node.equals("root")){
					file = new File(rootDir, navigation.getName());
				} else {
					file = new File(rootDir, node + File.separator + navigation.getName());
				}
				
				// Selected nodes with no file on disk, such as section folders, are dropped
				// silently.
				if(file.exists()){
					if (node.equals("root")){
						existingPaths.add(new File(rootDir, navigation.getName()).getAbsolutePath());
					} else {
						existingPaths.add(new File(rootDir,
								node + File.separator + navigation.getName()).getAbsolutePath());
					}
				}
			}

			// Null, not an empty array, is returned when nothing exists, so callers must check
			// before indexing.
			if (existingPaths.size()>0){
				files = new String[existingPaths.size()];
				existingPaths.toArray(files);
			}
		}
		return files;
	}

	/**
	 * Test to determine whether the selection consists of parent nodes. This 
	 * determines whether or not import, new, export, and delete options
	 * are enabled for a particular resource.
	 * 
	 * @param selection The selected node in the Navigator.
	 * @return True if the selection is empty or every selected node is a
	 * parent node, false otherwise.
	 */
	public boolean isAParentNode(IStructuredSelection selection){
		if (selection.size()>0){
			for (Iterator<TreeObject> i = selection.iterator(); i.hasNext();) {
				// A node counts as a parent node when its parent's name is empty; any other parent
				// makes the whole selection fail.
				if(!i.next().getParent().getName().equals(""))
					return false;
			}
		}
		return true;
	}	
}
