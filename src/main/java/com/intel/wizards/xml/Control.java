package com.intel.wizards.xml;

import com.intel.wizards.xml.types.ControlData_typeType;
import java.io.Serializable;

/**
 * The definition of one wizard control (element &lt;control&gt; of controls.xml), found by its item type key.
 */
public class Control implements Serializable {

	/**
	 * A fixed value keeps serialized definitions readable while the fields are unchanged.
	 */
	private static final long serialVersionUID = 4403717316851187532L;

	private String _item_type_key;
	private String _control_title;
	private ControlData_typeType _data_type;
	private Validation _validation;
	private Items _items;

	/**
	 * Creates an empty Control.
	 */
	public Control() {
		super();
	}

	/**
	 * @return The item_type_key
	 */
	public String getItem_type_key() {
		// ControlManager stores the control under this key; a repeated key in the file replaces
		// the earlier control.
		return _item_type_key;
	}

	/**
	 * @param item_type_key The item_type_key to set
	 */
	public void setItem_type_key(String item_type_key) {
		_item_type_key = item_type_key;
	}

	/**
	 * @return The control_title
	 */
	public String getControl_title() {
		// The controls show this as their group caption or label text.
		return _control_title;
	}

	/**
	 * @param control_title The control_title to set
	 */
	public void setControl_title(String control_title) {
		_control_title = control_title;
	}

	/**
	 * @return The data_type
	 */
	public ControlData_typeType getData_type() {
		return _data_type;
	}

	/**
	 * @param data_type The data_type to set
	 */
	public void setData_type(ControlData_typeType data_type) {
		_data_type = data_type;
	}

	/**
	 * @return The validation
	 */
	public Validation getValidation() {
		return _validation;
	}

	/**
	 * @param validation The validation to set
	 */
	public void setValidation(Validation validation) {
		_validation = validation;
	}

	/**
	 * @return The items
	 */
	public Items getItems() {
		// Null until set; a new Control has no items.
		return _items;
	}

	/**
	 * @param items The items to set
	 */
	public void setItems(Items items) {
		_items = items;
	}
}
