package com.intel.navigator.base;

import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * Gives the Navigator tree viewer the nodes of the tree model; the input is the root, which is
 * not shown.
 */
public class NavContentProvider implements ITreeContentProvider {

	/** Returns the children of the root. */
	public Object[] getElements(Object inputElement) {
		// The input is the hidden root, so its children are the top-level items.
		return getChildren(inputElement);
	}

	/** Returns the children of a folder node. */
	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof TreeParent)
			return ((TreeParent) parentElement).getChildren();
		// Files, which are plain TreeObjects, give an empty array, never null.
		return new Object[0];
	}

	/** Returns the parent node. */
	public Object getParent(Object element) {
		// Returns null for the root.
		return ((TreeObject) element).getParent();
	}

	/** Returns true for a folder node with children. */
	public boolean hasChildren(Object element) {
		// An empty folder shows no expand arrow.
		return element instanceof TreeParent && ((TreeParent) element).hasChildren();
	}
}
