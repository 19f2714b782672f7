package com.intel.navigator.base;

/**
 * A node of the Navigator tree, named after the file it stands for.
 */
public class TreeObject {

	private String name;
	private TreeParent parent;

	/**
	 * @param name The file or folder name shown in the tree.
	 */
	public TreeObject(String name) {
		this.name = name;
	}

	/**
	 * @return the file name of this node.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the folder node holding this node, or null for the root.
	 */
	public TreeParent getParent() {
		return parent;
	}

	/**
	 * Package-private so that only TreeParent.addChild sets the parent, keeping it in step with
	 * the parent's child list.
	 */
	void setParent(TreeParent parent) {
		this.parent = parent;
	}

	/**
	 * @return the name, so a selection prints as its names.
	 */
	public String toString() {
		return getName();
	}
}
