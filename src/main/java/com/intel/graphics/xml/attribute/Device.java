package com.intel.graphics.xml.attribute;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;
import org.xml.sax.ContentHandler;

/**
 * Class Device.
 * 
 * The validation settings for a device.
 */
public class Device implements Serializable {

	// Constants.
	private static final long serialVersionUID = -4322835126961400519L;
	
	// Attributes.
	private Vector<DeviceItem> _items = new Vector<DeviceItem>();
	/**
	 * Holds the device's name and an ordered list of DeviceItem entries.
	 */
	private String _device_name;

	/**
	 * Constructor
	 */
	public Device() {
		super();
	}

	/**
	 * Method addDeviceItem.
	 * @param vDeviceItem The DeviceItem containing information for this device.
	 * @throws IndexOutOfBoundsException An IndexOutOfBoundsException.
	 */
	public void addDeviceItem(DeviceItem vDeviceItem) throws IndexOutOfBoundsException {
		// Appends at the end; items keep insertion order.
		_items.addElement(vDeviceItem);
	}

	/**
	 * Method addDeviceItem.
	 * @param index The int index where the object will be inserted.
	 * @param vDeviceItem The DeviceItem containing information for this device.
	 * @throws IndexOutOfBoundsException An IndexOutOfBoundsException.
	 */
	public void addDeviceItem(int index, DeviceItem vDeviceItem) throws IndexOutOfBoundsException {
		// Inserts and shifts later items up by one. Vector throws if index is negative or greater
		// than the size.
		_items.insertElementAt(vDeviceItem, index);
	}

	/**
	 * Method enumerateDeviceItem.
	 * @return Enumeration.
	 */
	public Enumeration enumerateDeviceItem() {
		// The Enumeration reads the live list, so changes made while enumerating show through.
		return _items.elements();
	}

	/**
	 * Method getDeviceItem.
	 * @param index.
	 * @return DeviceItem.
	 * @throws IndexOutOfBoundsException An IndexOutOfBoundsException.
	 */
	public DeviceItem getDeviceItem(int index) throws IndexOutOfBoundsException {
		// check bounds for index
		if ((index < 0) || (index > _items.size())) {
			throw new IndexOutOfBoundsException();
		}
		return _items.elementAt(index);
	}

	/**
	 * Method getDeviceItem.
	 * @return DeviceItem.
	 */
	public DeviceItem[] getDeviceItem() {
		int size = _items.size();
		// Returns a new array each call. Changing the array leaves the device unchanged, but the
		// DeviceItem objects are shared.
		DeviceItem[] mArray = new DeviceItem[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = _items.elementAt(index);
		}
		return mArray;
	}

	/**
	 * Method getDeviceItemCount.
	 * @return int.
	 */
	public int getDeviceItemCount() {
		return _items.size();
	}

	/**
	 * Method getDevice_name.
	 * @return String.
	 */
	public String getDevice_name() {
		return _device_name;
	}

	/**
	 * Method isValid.
	 * @return true if this object is valid according to the schema.
	 */
	public boolean isValid() {
		try {
			validate();
		} catch (ValidationException vex) {
			return false;
		}
		return true;
	}

	/**
	 * Method marshal.
	 * @param out The Writer to marshal to.
	 */
	public void marshal(Writer out) throws MarshalException, ValidationException {
		Marshaller.marshal(this, out);
	}

	/**
	 * Method marshal.
	 * @param handler SAX ContentHandler which will receive the SAX-events.
	 */
	public void marshal(ContentHandler handler) throws IOException, MarshalException, ValidationException {
		Marshaller.marshal(this, handler);
	}

	/**
	 * Method removeAllDeviceItem.
	 */
	public void removeAllDeviceItem() {
		// Empties the list; the device name is kept.
		_items.removeAllElements();
	}

	/**
	 * Method removeDeviceItem.
	 * @param index.
	 * @return DeviceItem.
	 */
	public DeviceItem removeDeviceItem(int index) {
		// Reads the item before removing it so it can be returned. An out-of-range index throws
		// from elementAt.
		DeviceItem removed = _items.elementAt(index);
		_items.removeElementAt(index);
		return removed;
	}

	/**
	 * Method setDeviceItem.
	 * @param index.
	 * @param vDeviceItem.
	 * @throws IndexOutOfBoundsException An IndexOutOfBoundsException.
	 */
	public void setDeviceItem(int index, DeviceItem vDeviceItem) throws IndexOutOfBoundsException {
		// check bounds for index
		if ((index < 0) || (index > _items.size())) {
			throw new IndexOutOfBoundsException();
		}
		_items.setElementAt(vDeviceItem, index);
	}

	/**
	 * Method setDeviceItem.
	 * @param vDeviceItemArray.
	 */
	public void setDeviceItem(DeviceItem[] vDeviceItemArray) {
		//-- copy array
		_items.removeAllElements();
		// Replaces the whole list. A null array throws NullPointerException after the list has
		// already been cleared.
		for (int i = 0; i < vDeviceItemArray.length; i++) {
			_items.addElement(vDeviceItemArray[i]);
		}
	}

	/**
	 * Method setDevice_name.
	 * @param device_name The device_name to set.
	 */
	public void setDevice_name(String device_name) {
		this._device_name = device_name;
	}

	/**
	 * Method unmarshal.
	 * @param reader The Reader to unmarshal from.
	 * @return The unmarshalled Device.
	 */
	public static Object unmarshal(Reader reader) throws MarshalException, ValidationException {
		// Returns Object; callers cast the result to Device.
		return Unmarshaller.unmarshal(Device.class, reader);
	}

	/**
	 * Method validate.
	 * @throws ValidationException if this object is an invalid instance according to the schema.
	 */
	public void validate() throws ValidationException {
		Validator validator = new Validator();
		// Validation follows the descriptor registered for Device.
		validator.validate(this);
	}
}
