package com.intel.graphics.xml.attribute;

import java.io.Serializable;
import java.util.Vector;

/**
 * The operating systems an attribute applies to (element &lt;os_list&gt;).
 */
public class OSList implements Serializable {

	private static final long serialVersionUID = 8123407219064563325L;

	private Vector<OS> _itemList = new Vector<OS>();

	/**
	 * Creates an empty OSList.
	 */
	public OSList() {
		super();
	}

	/**
	 * Appends one OS.
	 * 
	 * @param vItem The OS to add
	 */
	public void addItem(OS vItem) {
		// Appends at the end, so the list keeps document order. Duplicates are kept.
		_itemList.addElement(vItem);
	}

	/**
	 * @param index The position
	 * @return The OS at the position
	 */
	public OS getItem(int index) {
		// Throws ArrayIndexOutOfBoundsException for an index outside 0 to size-1.
		return _itemList.elementAt(index);
	}

	/**
	 * @return A new array of all OS objects, in order
	 */
	public OS[] getItem() {
		// Returns a copy: changing the array leaves the list unchanged.
		return _itemList.toArray(new OS[_itemList.size()]);
	}
}
