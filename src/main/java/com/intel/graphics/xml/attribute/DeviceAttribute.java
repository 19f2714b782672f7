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
 * Class DeviceAttribute.
 * 
 * DeviceAttribute file used by XML binding.
 */
public class DeviceAttribute implements Serializable {

	// Constants.
	private static final long serialVersionUID = 3321489747852205001L;
	
	// Attributes.
	private Vector<DeviceAttributeItem> _items = new Vector<DeviceAttributeItem>();

	/**
	 * Constructor
	 */
	public DeviceAttribute() {
		super();
	}

	/**
	 * Method addDeviceAttributeItem.
	 * @param vDeviceAttributeItem The DeviceAttributeItem containing information for this device.
	 * @throws IndexOutOfBoundsException An IndexOutOfBoundsException.
	 */
	public void addDeviceAttributeItem(DeviceAttributeItem vDeviceAttributeItem) throws IndexOutOfBoundsException {
		// Appends at the end; the descriptor's getter returns items in this order when
		// marshalling.
		_items.addElement(vDeviceAttributeItem);
	}

	/**
	 * Method addDeviceAttributeItem.
	 * @param index The int index where the object will be inserted.
	 * @param vDeviceAttributeItem The DeviceAttributeItem containing information for this device.
	 * @throws IndexOutOfBoundsException An IndexOutOfBoundsException.
	 */
	public void addDeviceAttributeItem(int index, DeviceAttributeItem vDeviceAttributeItem) throws IndexOutOfBoundsException {
		// Inserts and shifts later items up by one. Vector throws if index is negative or greater
		// than the size.
		_items.insertElementAt(vDeviceAttributeItem, index);
	}

	/**
	 * Method enumerateDeviceAttributeItem.
	 * @return Enumeration.
	 */
	public Enumeration enumerateDeviceAttributeItem() {
		// The Enumeration reads the live list, so changes made while enumerating show through.
		return _items.elements();
	}

	/**
	 * Method getDeviceAttributeItem.
	 * @param index.
	 * @return DeviceAttributeItem.
	 * @throws IndexOutOfBoundsException An IndexOutOfBoundsException.
	 */
	public DeviceAttributeItem getDeviceAttributeItem(int index) throws IndexOutOfBoundsException {
		// check bounds for index
		if ((index < 0) || (index > _items.size())) {
			throw new IndexOutOfBoundsException();
		}
		return _items.elementAt(index);
	}

	/**
	 * Method getDeviceAttributeItem.
	 * @return DeviceAttributeItem.
	 */
	public DeviceAttributeItem[] getDeviceAttributeItem() {
		int size = _items.size();
		DeviceAttributeItem[] mArray = new DeviceAttributeItem[size];
		for (int index = 0; index < size; index++) {
			// Copies references into a new array. Changing the array leaves the list unchanged,
			// but the items are shared.
			mArray[index] = _items.elementAt(index);
		}
		return mArray;
	}

	/**
	 * Method getDeviceAttributeItemCount.
	 * @return int.
	 */
	public int getDeviceAttributeItemCount() {
		return _items.size();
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
	 * Method removeAllDeviceAttributeItem.
	 */
	public void removeAllDeviceAttributeItem() {
		// Empties the list; afterwards the count is 0, and the descriptor's minOccurs 0 still
		// accepts it.
		_items.removeAllElements();
	}

	/**
	 * Method removeDeviceAttributeItem.
	 * @param index.
	 * @return DeviceAttributeItem.
	 */
	public DeviceAttributeItem removeDeviceAttributeItem(int index) {
		// Reads the item before removing it so it can be returned. An out-of-range index throws
		// from elementAt.
		DeviceAttributeItem removed = _items.elementAt(index);
		_items.removeElementAt(index);
		return removed;
	}

	/**
	 * Method setDeviceAttributeItem.
	 * @param index.
	 * @param vDeviceAttributeItem.
	 * @throws IndexOutOfBoundsException An IndexOutOfBoundsException.
	 */
	public void setDeviceAttributeItem(int index, DeviceAttributeItem vDeviceAttributeItem) throws IndexOutOfBoundsException {
		// check bounds for index
		if ((index < 0) || (index > _items.size())) {
			throw new IndexOutOfBoundsException();
		}
		_items.setElementAt(vDeviceAttributeItem, index);
	}

	/**
	 * Method setDeviceAttributeItem.
	 * @param vDeviceAttributeItemArray.
	 */
	public void setDeviceAttributeItem(DeviceAttributeItem[] vDeviceAttributeItemArray) {
		//-- copy array
		_items.removeAllElements();
		// Replaces the whole list. A null array throws NullPointerException after the list has
		// already been cleared.
		for (int i = 0; i < vDeviceAttributeItemArray.length; i++) {
			_items.addElement(vDeviceAttributeItemArray[i]);
		}
	}

	/**
	 * Method unmarshal.
	 * @param reader The Reader to unmarshal from.
	 * @return The unmarshalled DeviceAttribute.
	 */
	public static Object unmarshal(Reader reader) throws MarshalException, ValidationException {
		// Returns Object; callers cast the result to DeviceAttribute.
		return Unmarshaller.unmarshal(DeviceAttribute.class, reader);
	}

	/**
	 * Method validate.
	 * @throws ValidationException if this object is an invalid instance according to the schema.
	 */
	public void validate() throws ValidationException {
		Validator validator = new Validator();
		// Validation follows DeviceAttributeDescriptor, which allows an empty item list.
		validator.validate(this);
	}
}
