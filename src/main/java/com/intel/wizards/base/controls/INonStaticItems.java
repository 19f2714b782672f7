package com.intel.wizards.base.controls;

/**
 * A control whose items can be replaced at run time ("non-static" items, such as file names) or
 * restricted to some of its static items from controls.xml.
 */
public interface INonStaticItems {

	/**
	 * @return true if the control shows non-static items
	 */
	boolean isNonStaticItem();

	/**
	 * @param isNonStatic true if the control shows non-static items
	 */
	void setNonStaticItem(boolean isNonStatic);

	/**
	 * Replaces the items with the given names, keeping the selection of names that remain.
	 * 
	 * @param items The item names
	 */
	void setNonStaticItemsAllowed(String[] items);

	/**
	 * Restricts the static items to those with the given item ids.
	 * 
	 * @param items The item ids, or null for all static items
	 */
	void setItemsAllowed(String[] items);

	/**
	 * @return The names of all items the control currently offers
	 */
	String[] getItemsAllowed();

	/**
	 * @param item A static item listed after the non-static items
	 */
	void setStaticDefaultItem(String item);
}
