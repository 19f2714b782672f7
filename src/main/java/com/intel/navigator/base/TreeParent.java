package com.intel.navigator.base;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A folder node of the Navigator tree.
 */
public class TreeParent extends TreeObject {

	private ArrayList<TreeObject> children = new ArrayList<TreeObject>();

	/**
	 * @param name The node name, such as "root".
	 */
	public TreeParent(String name) {
		super(name);
	}

	/**
	 * Builds the node of a directory with its whole subtree read from disk.
	 * @param dir The directory.
	 */
	public TreeParent(File dir) {
		// Reads the whole subtree from disk recursively at construction.
		super(dir.getName());
		File[] files = dir.listFiles();
		// listFiles returns null when dir is not a readable directory; the node then stays empty.
		if (files != null) {
			// File order is pathname order, and whether it ignores case depends on the platform.
			Arrays.sort(files);
			for (File f : files)
				addChild(f.isDirectory() ? new TreeParent(f) : new TreeObject(f.getName()));
		}
	}

	/**
	 * Adds a child and makes this node its parent.
	 */
	public void addChild(TreeObject child) {
		// Duplicate names are not checked; getChild returns the first match.
		children.add(child);
		child.setParent(this);
	}

	/**
	 * Removes a child.
	 */
	public void removeChild(TreeObject child) {
		children.remove(child);
	}

	/**
	 * Removes all children.
	 */
	public void removeChildren() {
		children.clear();
	}

	/**
	 * @return a copy of the children.
	 */
	public TreeObject[] getChildren() {
		// A copy, so callers cannot change the child list through it.
		return children.toArray(new TreeObject[children.size()]);
	}

	/**
	 * @return the child with the given name, or null if there is none.
	 */
	public TreeObject getChild(String name) {
		for (TreeObject child : children) {
			// Names are compared case-sensitively.
			if (child.getName().equals(name))
				return child;
		}
		return null;
	}

	/**
	 * @return true if this node has children.
	 */
	public boolean hasChildren() {
		return !children.isEmpty();
	}
}
