package com.intel.graphics.xml.attribute;

import java.io.Serializable;

/**
 * Class DeviceAttributeItem.
 * 
 * The attribute properties for a single device attribute item.
 */
public class DeviceAttributeItem  implements Serializable {

	// Constants.
	private static final long serialVersionUID = -3371170611529189502L;
	
	// Attributes.
	private String _device_attribute_name;
	/**
	 * The id number is held as text and never parsed here.
	 */
	private String _id_number;
	private String _default_value;
	private Items _items;
	private Validation _validation;
	private Control _control;
	/**
	 * Every field starts null. Nothing in this class requires a value, and setters accept null.
	 */
	private OSList _os_list;

	/**
	 * Constructor
	 */
	public DeviceAttributeItem() {
		super();
	}

	/**
	 * Method getControl.
	 * @return Control The Control.
	 */
	public Control getControl() {
		// Getters return the held objects, not copies, so changes made through them affect this
		// item.
		return _control;
	}

	/**
	 * Method getDefault_value.
	 * @return String The Default_value.
	 */
	public String getDefault_value() {
		return _default_value;
	}

	/**
	 * Method getDevice_attribute_name.
	 * @return String The Device_attribute_name.
	 */
	public String getDevice_attribute_name() {
		return _device_attribute_name;
	}

	/**
	 * Method getId_number.
	 * @return String The Id_number.
	 */
	public String getId_number() {
		return _id_number;
	}

	/**
	 * Method getItems.
	 * @return Items The Items.
	 */
	public Items getItems() {
		return _items;
	}

	/**
	 * Method getValidation.
	 * @return Validation The Validation.
	 */
	public Validation getValidation() {
		return _validation;
	}

	/**
	 * Method setControl.
	 * @param control The Control to set.
	 */
	public void setControl(Control control) {
		this._control = control;
	}

	/**
	 * Method setDefault_value.
	 * @param default_value The Default_value to set.
	 */
	public void setDefault_value(String default_value) {
		this._default_value = default_value;
	}

	/**
	 * Method setDevice_attribute_name.
	 * @param device_attribute_name The Device_attribute_name to set.
	 */
	public void setDevice_attribute_name(String device_attribute_name) {
		this._device_attribute_name = device_attribute_name;
	}

	/**
	 * Method setId_number.
	 * @param id_number The Id_number to set.
	 */
	public void setId_number(String id_number) {
		this._id_number = id_number;
	}

	/**
	 * Method setItems.
	 * @param items The Items to set.
	 */
	public void setItems(Items items) {
		this._items = items;
	}

	/**
	 * Method setValidation.
	 * @param validation The Validation to set.
	 */
	public void setValidation(Validation validation) {
		this._validation = validation;
	}
	
	/**
	 * Method getOS_list.
	 * @return OSList The OS List.
	 */
	public OSList getOS_list(){
		return _os_list;
	}
	
	/**
	 * Method setOS_list.
	 * @param os_list The OS List to set.
	 */
	public void setOS_list(OSList os_list){
		
		// Replaces the OS list reference; the previous list is not modified.
		this._os_list = os_list;
	}
}
