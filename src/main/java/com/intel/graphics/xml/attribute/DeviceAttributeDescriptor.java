/*
 * Tells Castor how a DeviceAttribute maps to a DeviceAttribute element with no namespace, whose
 * only content is its list of DeviceAttributeItem children. The constructor registers a single
 * multivalued field. Its handler reads the whole list as a fresh array and adds one item per
 * setValue call, so unmarshalled items keep document order. Each item's own layout comes from
 * DeviceAttributeItemDescriptor. nsURI, nsPrefix and identity are never assigned and stay null.
 */
package com.intel.graphics.xml.attribute;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.mapping.ClassDescriptor;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.xml.FieldValidator;
import org.exolab.castor.xml.NodeType;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.util.XMLClassDescriptorImpl;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;

/**
 * Class DeviceAttributeDescriptor.
 * 
 * DeviceAttributeDescriptor file used by XML binding.
 */
public class DeviceAttributeDescriptor extends XMLClassDescriptorImpl {
	
	// Fields
	private String nsPrefix;
	private String nsURI;
	private String xmlName;
	private XMLFieldDescriptor identity;

	/**
	 * Constructor
	 */
	public DeviceAttributeDescriptor() {
		super();
		xmlName = "DeviceAttribute";
		XMLFieldDescriptorImpl desc = null;
		XMLFieldHandler handler = null;
		FieldValidator fieldValidator = null;
		
		//-- items.
		// Create the field descriptor for the list.
		desc = new XMLFieldDescriptorImpl(
				DeviceAttributeItem.class,
				"_items", null, NodeType.Element);
		// getValue returns a copy of the list as an array; setValue appends rather than replaces,
		// so Castor calls it once for each child item.
		handler = (new XMLFieldHandler() {
			public Object getValue(Object object)
					throws IllegalStateException {
				DeviceAttribute target = (DeviceAttribute) object;
				return target.getDeviceAttributeItem();
			}

			public void setValue(Object object, Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					DeviceAttribute target = (DeviceAttribute) object;
					target.addDeviceAttributeItem( (DeviceAttributeItem) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			// Castor gets a new empty item here and fills it from the child element before passing
			// it to setValue.
			public Object newInstance(Object parent) {
				return new DeviceAttributeItem();
			}
		});
		
		desc.setHandler(handler);
		// The field has no element name of its own; each item's element layout is taken from the
		// DeviceAttributeItemDescriptor set next.
		desc.setContainer(true);
		desc.setClassDescriptor(new DeviceAttributeItemDescriptor());
		desc.setMultivalued(true);
		addFieldDescriptor(desc);
		
		//-- validation code for: _items
		fieldValidator = new FieldValidator();
		// A minimum of zero lets a DeviceAttribute with no items pass validation.
		fieldValidator.setMinOccurs(0);
		desc.setValidator(fieldValidator);
	}
   
	/**
	 * Method getAccessMode.
	 * @return AccessMode.
	 */
	public AccessMode getAccessMode() {
		return null;
	}

	/**
	 * Method getExtends.
	 * @return ClassDescriptor.
	 */
	public ClassDescriptor getExtends() {
		return null;
	}

	/**
	 * Method getIdentity.
	 * @return FieldDescriptor.
	 */
	public FieldDescriptor getIdentity() {
		return identity;
	}

	/**
	 * Method getJavaClass.
	 * @return Class.
	 */
	public Class getJavaClass() {
		return com.intel.graphics.xml.attribute.DeviceAttribute.class;
	}

	/**
	 * Method getNameSpacePrefix.
	 * @return String.
	 */
	public String getNameSpacePrefix() {
		return nsPrefix;
	}

	/**
	 * Method getNameSpaceURI.
	 * @return String.
	 */
	public String getNameSpaceURI() {
		return nsURI;
	}

	/**
	 * Method getValidator.
	 * @return TypeValidator.
	 */
	public TypeValidator getValidator() {
		return this;
	}

	/**
	 * Method getXMLName.
	 * @return String.
	 */
	public String getXMLName() {
		return xmlName;
	}
}
