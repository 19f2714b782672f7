package com.intel.wizards.xml;

import com.intel.wizards.dom.KeyNotFoundException;
import java.io.Serializable;
import java.util.Vector;

/**
 * The list of items of a control (element &lt;items&gt;); also used for the items a control has selected.
 */
public class Items implements Serializable {

	private static final long serialVersionUID = 2741158290631904471L;

	/**
	 * Never null: starts empty, so a control without item elements has a count of zero.
	 */
	private Vector<Item> _itemList = new Vector<Item>();

	/**
	 * Creates an empty Items.
	 */
	public Items() {
		super();
	}

	/**
	 * Appends one Item.
	 * 
	 * @param vItem The Item to add
	 */
	public void addItem(Item vItem) {
		_itemList.addElement(vItem);
	}

	/**
	 * @param index The position
	 * @return The Item at the position
	 */
	public Item getItem(int index) {
		// Valid indexes are 0 to getItemCount() minus one; others throw
		// ArrayIndexOutOfBoundsException.
		return _itemList.elementAt(index);
	}

	/**
	 * @return A new array of all Item objects, in order
	 */
	public Item[] getItem() {
		// Returns a copy, so changing the array does not change this list.
		return _itemList.toArray(new Item[_itemList.size()]);
	}

	/**
	 * @return The number of Item objects
	 */
	public int getItemCount() {
		return _itemList.size();
	}

	/**
	 * Returns the first item whose item_id equals the given id.
	 * 
	 * @param id The item id
	 * @return The item
	 * @throws KeyNotFoundException if no item has this id
	 */
	public Item getItemById(String id) throws KeyNotFoundException {
		// Linear scan in document order; with duplicate ids the earliest item wins.
		for (Item item : _itemList) {
			// A null id throws NullPointerException, while items whose item_id is null are
			// skipped.
			if (id.equals(item.getItem_id())) {
				return item;
			}
		}
		// Also thrown for an empty list.
		throw new KeyNotFoundException("No item with id " + id);
	}
}
