/*
 * Castor uses this descriptor to map a DeviceAttributeItem to and from the XML element
 * DeviceAttribute. The constructor registers one field descriptor per child element. Each one has
 * an anonymous handler that casts the target to DeviceAttributeItem and calls its getter when
 * marshalling or its setter when unmarshalling. For the three text fields Castor builds the String
 * itself. For control, items, validation and os_list it first calls the handler's newInstance,
 * fills that object from the child element, and then passes it to setValue.
 */
package com.intel.graphics.xml.attribute;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.mapping.ClassDescriptor;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.xml.NodeType;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.util.XMLClassDescriptorImpl;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;

/**
 * Castor descriptor of DeviceAttributeItem: element &lt;DeviceAttribute&gt;.
 */
public class DeviceAttributeItemDescriptor extends XMLClassDescriptorImpl {

	/**
	 * Left null, so getNameSpacePrefix reports no prefix.
	 */
	private String nsPrefix;
	private String nsURI;
	private String xmlName;
	/**
	 * Left null, so getIdentity reports that the class has no identity field.
	 */
	private XMLFieldDescriptor identity;

	/**
	 * Builds the field descriptors of DeviceAttributeItem.
	 */
	public DeviceAttributeItemDescriptor() {
		super();
		// The DeviceAttribute element itself is matched with no namespace, while three of its
		// children set their own namespace URI below.
		nsURI = null;
		xmlName = "DeviceAttribute";
		XMLFieldDescriptorImpl desc = null;
		XMLFieldHandler handler = null;

		// -- _device_attribute_name
		desc = new XMLFieldDescriptorImpl(String.class, "_device_attribute_name", "device_attribute_name",
				NodeType.Element);
		// Immutable: Castor builds the String value from the element text and hands it to setValue
		// whole, rather than creating an object and filling it.
		desc.setImmutable(true);
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				DeviceAttributeItem target = (DeviceAttributeItem) object;
				return target.getDevice_attribute_name();
			}

			public void setValue(final Object object, final Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					DeviceAttributeItem target = (DeviceAttributeItem) object;
					target.setDevice_attribute_name((String) value);
				} catch (Exception ex) {
					// Any failure, such as a ClassCastException when the value is not a String, is
					// rethrown with only its text, so the original exception is not attached as
					// the cause.
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				// Returns null because a String field needs no container object; Castor makes the
				// value from the text.
				return null;
			}
		};
		desc.setHandler(handler);
		addFieldDescriptor(desc);

		// -- _id_number
		desc = new XMLFieldDescriptorImpl(String.class, "_id_number", "id_number",
				NodeType.Element);
		// Same pattern as device_attribute_name: a text-only element, set in one step.
		desc.setImmutable(true);
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				DeviceAttributeItem target = (DeviceAttributeItem) object;
				return target.getId_number();
			}

			public void setValue(final Object object, final Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					DeviceAttributeItem target = (DeviceAttributeItem) object;
					target.setId_number((String) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				return null;
			}
		};
		desc.setHandler(handler);
		addFieldDescriptor(desc);

		// -- _default_value
		desc = new XMLFieldDescriptorImpl(String.class, "_default_value", "default_value",
				NodeType.Element);
		// The default value is kept as raw text; nothing here converts it to a number.
		desc.setImmutable(true);
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				DeviceAttributeItem target = (DeviceAttributeItem) object;
				return target.getDefault_value();
			}

			public void setValue(final Object object, final Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					DeviceAttributeItem target = (DeviceAttributeItem) object;
					target.setDefault_value((String) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				return null;
			}
		};
		desc.setHandler(handler);
		addFieldDescriptor(desc);

		// -- _control
		desc = new XMLFieldDescriptorImpl(Control.class, "_control", "control",
				NodeType.Element);
		// Not immutable: control is a complex element, so Castor uses newInstance to create it.
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				DeviceAttributeItem target = (DeviceAttributeItem) object;
				return target.getControl();
			}

			public void setValue(final Object object, final Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					DeviceAttributeItem target = (DeviceAttributeItem) object;
					target.setControl((Control) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				// Returns an empty Control, which Castor fills from the control element's content
				// before setValue stores it on the item.
				return new Control();
			}
		};
		desc.setHandler(handler);
		// Of the six fields, only control, items and validation carry this namespace URI. The
		// three text fields and os_list are matched with none, so a control element in another
		// namespace will not bind here.
		desc.setNameSpaceURI("http://intel.com/graphics");
		addFieldDescriptor(desc);

		// -- _items
		desc = new XMLFieldDescriptorImpl(Items.class, "_items", "items",
				NodeType.Element);
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				DeviceAttributeItem target = (DeviceAttributeItem) object;
				return target.getItems();
			}

			public void setValue(final Object object, final Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					DeviceAttributeItem target = (DeviceAttributeItem) object;
					target.setItems((Items) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				// Creates this package's Items, a subclass of the wizard Items, so
				// ItemsDescriptor, which is bound to it, describes the content.
				return new Items();
			}
		};
		desc.setHandler(handler);
		desc.setNameSpaceURI("http://intel.com/graphics");
		addFieldDescriptor(desc);

		// -- _validation
		desc = new XMLFieldDescriptorImpl(Validation.class, "_validation", "validation",
				NodeType.Element);
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				DeviceAttributeItem target = (DeviceAttributeItem) object;
				return target.getValidation();
			}

			public void setValue(final Object object, final Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					DeviceAttributeItem target = (DeviceAttributeItem) object;
					target.setValidation((Validation) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				// This package's Validation subclass, described by ValidationDescriptor through
				// the inherited wizard layout.
				return new Validation();
			}
		};
		desc.setHandler(handler);
		desc.setNameSpaceURI("http://intel.com/graphics");
		addFieldDescriptor(desc);

		// -- _os_list
		desc = new XMLFieldDescriptorImpl(OSList.class, "_os_list", "os_list",
				NodeType.Element);
		// Unlike the three fields above, os_list gets no namespace URI.
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				DeviceAttributeItem target = (DeviceAttributeItem) object;
				return target.getOS_list();
			}

			public void setValue(final Object object, final Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					DeviceAttributeItem target = (DeviceAttributeItem) object;
					target.setOS_list((OSList) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				// The empty OSList is filled through OSListDescriptor, with one addItem call per
				// os child in document order.
				return new OSList();
			}
		};
		desc.setHandler(handler);
		addFieldDescriptor(desc);
	}

	/**
	 * @return null, no access mode
	 */
	public AccessMode getAccessMode() {
		// No access mode is declared for this class.
		return null;
	}

	/**
	 * @return The described class
	 */
	public Class getJavaClass() {
		// Castor instantiates this class for each DeviceAttribute element. Every handler above
		// casts its target to it, so changing it would make those casts fail.
		return DeviceAttributeItem.class;
	}

	/**
	 * @return The namespace prefix (none)
	 */
	public String getNameSpacePrefix() {
		return nsPrefix;
	}

	/**
	 * @return The namespace URI
	 */
	public String getNameSpaceURI() {
		return nsURI;
	}

	/**
	 * @return This descriptor, which validates the type itself
	 */
	public TypeValidator getValidator() {
		// Validation of a DeviceAttributeItem goes through this descriptor and the field
		// descriptors registered above. None of them sets a FieldValidator, so no child element is
		// required here.
		return this;
	}

	/**
	 * @return The XML element name
	 */
	public String getXMLName() {
		return xmlName;
	}

	/**
	 * @return null, no identity field
	 */
	public FieldDescriptor getIdentity() {
		return identity;
	}

	/**
	 * @return null, extends no described class
	 */
	public ClassDescriptor getExtends() {
		// No parent descriptor, so only the six fields registered in the constructor are mapped.
		return null;
	}
}
