package com.intel.graphics.xml.ced;

import com.intel.graphics.xml.ced.types.CedSnapshotTypeType;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Root of a snapshot file (.cnfg, .pkg, .dtd): its type, the stored selections and the port devices,
 * with look-ups of the selections by item type key and page.
 */
public class CedSnapshot implements Serializable {

	private static final long serialVersionUID = -2250846571384906221L;

	private CedSnapshotTypeType _type;
	private Selections _selections;
	private PortDevices _portDevices;

	/**
	 * Creates an empty CedSnapshot.
	 */
	public CedSnapshot() {
		super();
	}

	/**
	 * @return The type
	 */
	public CedSnapshotTypeType getType() {
		return _type;
	}

	/**
	 * @param type The type to set
	 */
	public void setType(CedSnapshotTypeType type) {
		_type = type;
	}

	/**
	 * @return The selections
	 */
	public Selections getSelections() {
		return _selections;
	}

	/**
	 * @param selections The selections to set
	 */
	public void setSelections(Selections selections) {
		_selections = selections;
	}

	/**
	 * @return The portDevices
	 */
	public PortDevices getPortDevices() {
		return _portDevices;
	}

	/**
	 * @param portDevices The portDevices to set
	 */
	public void setPortDevices(PortDevices portDevices) {
		_portDevices = portDevices;
	}

	/**
	 * Returns the page name a selection was stored under, without a child wizard name. A child
	 * wizard name is appended to the page name after a ':'.
	 * 
	 * @param pageName The stored page name
	 * @return The page name without the child wizard name
	 */
	public String removeChildWizName(String pageName) {
		// Cuts at the first ':'. For example, "Main:Child" gives "Main", "A:B:C" gives "A", and
		// "Main" is returned unchanged. A null pageName throws NullPointerException.
		int index = pageName.indexOf(':');
		return (index < 0) ? pageName : pageName.substring(0, index);
	}

	/**
	 * Returns the first selection with the item type key on the page.
	 * 
	 * @param itemTypeKey The item type key
	 * @param pageName The page name (or port name)
	 * @return The selection, <code>null</code> if there is none
	 */
	public Selection getSelection(String itemTypeKey, String pageName) {
		// _selections must be set, or this throws NullPointerException. So do a null itemTypeKey
		// and a matching selection with a null page name.
		for (SelectionsItem selectionsItem : _selections.getSelectionsItem()) {
			for (Selection sel : selectionsItem.getSelection()) {
				if (itemTypeKey.equals(sel.getItem_type_key())
						&& removeChildWizName(sel.getPage_name()).equals(pageName)) {
					return sel;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the entries of the first selection with the item type key on the page.
	 * 
	 * @param itemTypeKey The item type key
	 * @param pageName The page name (or port name)
	 * @return The entries, <code>null</code> if there is no such selection
	 */
	public Selection_entry[] getSelectionEntryByUniqueID(String itemTypeKey, String pageName) {
		Selection sel = getSelection(itemTypeKey, pageName);
		// The entries array may be empty. firstValue treats an empty array like a missing
		// selection.
		return (sel == null) ? null : sel.getSelection_entry();
	}

	/**
	 * Returns the value of the first entry of the first selection with the item type key on the
	 * page.
	 * 
	 * @param itemTypeKey The item type key
	 * @param pageName The page name (or port name)
	 * @return The entry value, <code>null</code> if there is none
	 */
	public String getSingleSelectionValueByUniqueIdentifier(String itemTypeKey, String pageName) {
		return firstValue(getSelectionEntryByUniqueID(itemTypeKey, pageName));
	}

	/**
	 * Returns the entries of the first selection with the item type key, on any page.
	 * 
	 * @param itemTypeKey The item type key
	 * @return The entries, <code>null</code> if there is no such selection
	 */
	public Selection_entry[] getSelectionEntryByITK(String itemTypeKey) {
		for (SelectionsItem selectionsItem : _selections.getSelectionsItem()) {
			for (Selection sel : selectionsItem.getSelection()) {
				// The page is ignored here: the first matching key in document order wins, across
				// all pages.
				if (itemTypeKey.equals(sel.getItem_type_key())) {
					return sel.getSelection_entry();
				}
			}
		}
		return null;
	}

	/**
	 * Returns the value of the first entry of the first selection with the item type key, on any
	 * page.
	 * 
	 * @param itemTypeKey The item type key
	 * @return The entry value, <code>null</code> if there is none
	 */
	public String getSingleSelectionValueByITK(String itemTypeKey) {
		return firstValue(getSelectionEntryByITK(itemTypeKey));
	}

	/**
	 * Returns the value of the first entry, or null.
	 */
	private String firstValue(Selection_entry[] entries) {
		// Both null and an empty array give null, so callers cannot tell a missing selection from
		// one with no entries.
		return (entries == null || entries.length == 0) ? null : entries[0].getEntry_value();
	}

	/**
	 * Returns all selections stored for a page.
	 * 
	 * @param pageName The page name
	 * @return The selections, <code>null</code> if the page has none
	 */
	public Selection[] getSelectionEntryByPage(String pageName) {
		ArrayList<Selection> list = new ArrayList<Selection>();
		for (SelectionsItem selectionsItem : _selections.getSelectionsItem()) {
			for (Selection sel : selectionsItem.getSelection()) {
				// Every SelectionsItem group is searched, and matches are kept in document order.
				if (removeChildWizName(sel.getPage_name()).equals(pageName)) {
					list.add(sel);
				}
			}
		}
		// Returns null, not an empty array, when nothing matches. getItem_type_keys turns that
		// into an empty list.
		return list.isEmpty() ? null : list.toArray(new Selection[list.size()]);
	}

	/**
	 * Returns the item type keys of the selections stored for a page.
	 * 
	 * @param pageName The page name
	 * @return The item type keys, empty if the page has none
	 */
	public ArrayList<String> getItem_type_keys(String pageName) {
		ArrayList<String> keys = new ArrayList<String>();
		Selection[] selections = getSelectionEntryByPage(pageName);
		if (selections != null) {
			for (Selection sel : selections) {
				// Keys follow document order and repeat if the page stores the same key more than
				// once.
				keys.add(sel.getItem_type_key());
			}
		}
		return keys;
	}

	/**
	 * Removes every selection with the item type key on the page.
	 * 
	 * @param itemTypeKey The item type key
	 * @param pageName The page name
	 */
	public void removeSelection(String itemTypeKey, String pageName) {
		// Removes matches from every SelectionsItem group, not just the first one found.
		for (SelectionsItem selectionsItem : _selections.getSelectionsItem()) {
			// Walks backwards so a removal never shifts an index still to be visited. For example,
			// removing index 2 of 4 leaves indexes 0 and 1 in place.
			for (int i = selectionsItem.getSelectionCount() - 1; i >= 0; i--) {
				Selection sel = selectionsItem.getSelection(i);
				if (itemTypeKey.equals(sel.getItem_type_key())
						&& removeChildWizName(sel.getPage_name()).equals(pageName)) {
					selectionsItem.removeSelection(i);
				}
			}
		}
	}
}
