package com.intel.wizards.xml;

import java.io.Serializable;

/**
 * A dependency of an item (element &lt;item_dependency&gt;): while the item is selected, the control
 * with the given item type key is enabled (action "enable") or disabled (action "disable"); while
 * it is not selected, the opposite.
 */
public class Item_dependency implements Serializable {

	private static final long serialVersionUID = -3390167419082785560L;

	/**
	 * Holds the item_type_key of the control this dependency acts on.
	 */
	private String _item_type_key;
	/**
	 * Stored as given; nothing here checks that it is "enable" or "disable".
	 */
	private String _action;

	/**
	 * Creates an empty Item_dependency.
	 */
	public Item_dependency() {
		super();
	}

	/**
	 * @return The item type key of the dependent control
	 */
	public String getItem_type_key() {
		return _item_type_key;
	}

	/**
	 * @param item_type_key The item type key of the dependent control
	 */
	public void setItem_type_key(String item_type_key) {
		_item_type_key = item_type_key;
	}

	/**
	 * @return "enable" or "disable"
	 */
	public String getAction() {
		return _action;
	}

	/**
	 * @param action "enable" or "disable"
	 */
	public void setAction(String action) {
		_action = action;
	}
}
