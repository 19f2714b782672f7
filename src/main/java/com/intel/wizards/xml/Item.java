package com.intel.wizards.xml;

import java.io.Serializable;
import java.util.Vector;

/**
 * One selectable item of a control (element &lt;item&gt; of controls.xml): id, shown name, stored value
 * and the item's dependencies.
 */
public class Item implements Serializable {

	private static final long serialVersionUID = -6829176524372398164L;

	/**
	 * Items.getItemById matches on this value; a null id never matches.
	 */
	private String _item_id;
	private String _item_name;
	private String _item_value;
	/**
	 * Never null: starts empty, so an item without dependencies has a count of zero and an empty
	 * array.
	 */
	private Vector<Item_dependency> _item_dependencyList = new Vector<Item_dependency>();

	/**
	 * Creates an empty Item.
	 */
	public Item() {
		super();
	}

	/**
	 * @return The item_id
	 */
	public String getItem_id() {
		return _item_id;
	}

	/**
	 * @param item_id The item_id to set
	 */
	public void setItem_id(String item_id) {
		_item_id = item_id;
	}

	/**
	 * @return The item_name
	 */
	public String getItem_name() {
		return _item_name;
	}

	/**
	 * @param item_name The item_name to set
	 */
	public void setItem_name(String item_name) {
		_item_name = item_name;
	}

	/**
	 * @return The item_value
	 */
	public String getItem_value() {
		return _item_value;
	}

	/**
	 * @param item_value The item_value to set
	 */
	public void setItem_value(String item_value) {
		_item_value = item_value;
	}

	/**
	 * Appends one Item_dependency.
	 * 
	 * @param vItem_dependency The Item_dependency to add
	 */
	public void addItem_dependency(Item_dependency vItem_dependency) {
		_item_dependencyList.addElement(vItem_dependency);
	}

	/**
	 * @param index The position
	 * @return The Item_dependency at the position
	 */
	public Item_dependency getItem_dependency(int index) {
		// Valid indexes are 0 to getItem_dependencyCount() minus one; others throw
		// ArrayIndexOutOfBoundsException.
		return _item_dependencyList.elementAt(index);
	}

	/**
	 * @return A new array of all Item_dependency objects, in order
	 */
	public Item_dependency[] getItem_dependency() {
		// Returns a copy, so changing the array does not change this list.
		return _item_dependencyList.toArray(new Item_dependency[_item_dependencyList.size()]);
	}

	/**
	 * @return The number of Item_dependency objects
	 */
	public int getItem_dependencyCount() {
		return _item_dependencyList.size();
	}
}
