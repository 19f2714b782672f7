package com.intel.graphics.xml.ced;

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
import org.exolab.castor.xml.validators.StringValidator;

public class DeviceAttributeDescriptor extends XMLClassDescriptorImpl {
	/**
	 * Left null, so no namespace prefix is requested for this element.
	 */
	private java.lang.String nsPrefix;
	private java.lang.String nsURI = "http://intel.com/graphics";
	private java.lang.String xmlName = "deviceAttribute";
	/**
	 * Never assigned, so getIdentity returns null.
	 */
	private XMLFieldDescriptor identity;

	public DeviceAttributeDescriptor() {
		super();
		XMLFieldDescriptorImpl desc = null;
		XMLFieldHandler handler = null;
		FieldValidator fieldValidator = null;

		XMLFieldDescriptorImpl attributeIDField;
		
		// Maps the Java field _attribute_id to the XML attribute attribute_id, and the handler set
		// below does the reads and writes.
		attributeIDField = new XMLFieldDescriptorImpl(
				java.lang.String.class, "_attribute_id", "attribute_id",
				NodeType.Attribute);
		attributeIDField.setImmutable(true);
		attributeIDField.setHandler(new XMLFieldHandler() {
			public Object getValue(Object object) throws IllegalStateException {
				DeviceAttribute target = (DeviceAttribute) object;
				return target.getAttribute_id();
			}

			// Any failure, such as a value that is not a String, is rethrown as
			// IllegalStateException carrying only the original exception's text, so its stack
			// trace is not kept.
			public void setValue(Object object, Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					DeviceAttribute target = (DeviceAttribute) object;
					target.setAttribute_id((java.lang.String) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			// No object is built for this field, because its value is the attribute's string.
			public Object newInstance(Object parent) {
				return null;
			}
		});
		// attribute_id is marked required, and the validator below demands at least one
		// occurrence, so validation fails when the id is missing.
		attributeIDField.setRequired(true);

		// Registering the field before its validator is set works, because the same descriptor
		// object is changed afterwards.
		addFieldDescriptor(attributeIDField);
		
		fieldValidator = new FieldValidator();
		fieldValidator.setMinOccurs(1);
		{ // -- local scope
			StringValidator attributeIDFieldValidator = new StringValidator();
			// Keeps whitespace in the id exactly as written instead of collapsing or trimming it.
			attributeIDFieldValidator.setWhiteSpace("preserve");
			fieldValidator.setValidator(attributeIDFieldValidator);
		}
		attributeIDField.setValidator(fieldValidator);

		// -- initialize attribute for attribute_value
		
		XMLFieldDescriptorImpl attributeValueField;

		attributeValueField = new XMLFieldDescriptorImpl(
				java.lang.String.class, "_attribute_value", "attribute_value",
				NodeType.Attribute);
		attributeValueField.setImmutable(true);
		attributeValueField.setHandler(new XMLFieldHandler() {
			public Object getValue(Object object) throws IllegalStateException {
				DeviceAttribute target = (DeviceAttribute) object;
				return target.getAttribute_value();
			}

			public void setValue(Object object, Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					DeviceAttribute target = (DeviceAttribute) object;
					target.setAttribute_value((java.lang.String) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(Object parent) {
				return null;
			}
		});
		// attribute_value is required in the same way as attribute_id.
		attributeValueField.setRequired(true);

		addFieldDescriptor(attributeValueField);
		
		fieldValidator = new FieldValidator();
		{ // -- local scope
			fieldValidator.setMinOccurs(1);
			StringValidator attributeValueValidator = new StringValidator();
			attributeValueValidator.setWhiteSpace("preserve");
			fieldValidator.setValidator(attributeValueValidator);
		}
		attributeValueField.setValidator(fieldValidator);
		
		// -- initialize attribute for attribute_name
		
		XMLFieldDescriptorImpl attributeNameField;

		// Unlike the id and the value, attribute_name is not marked required, and its validator
		// only sets whitespace handling.
		attributeNameField = new XMLFieldDescriptorImpl(
				java.lang.String.class, "_attribute_name", "attribute_name",
				NodeType.Attribute);
		attributeNameField.setImmutable(true);
		attributeNameField.setHandler(new XMLFieldHandler() {
			public Object getValue(Object object) throws IllegalStateException {
				DeviceAttribute target = (DeviceAttribute) object;
				return target.getAttribute_name();
			}

			public void setValue(Object object, Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					DeviceAttribute target = (DeviceAttribute) object;
					target.setAttribute_name((java.lang.String) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(Object parent) {
				return null;
			}
		});

		addFieldDescriptor(attributeNameField);
		
		fieldValidator = new FieldValidator();
		{ // -- local scope
			StringValidator attributeNameValidator = new StringValidator();
			attributeNameValidator.setWhiteSpace("preserve");
			fieldValidator.setValidator(attributeNameValidator);
		}
		attributeNameField.setValidator(fieldValidator);
		
		XMLFieldDescriptorImpl osListField;

		// The Java field _os_list is read and written as the XML attribute os_name. It gets no
		// validator and is not required, so it may be absent.
		osListField = new XMLFieldDescriptorImpl(
				java.lang.String.class, "_os_list", "os_name",
				NodeType.Attribute);
		osListField.setImmutable(true);
		osListField.setHandler(new XMLFieldHandler() {
			public Object getValue(Object object) throws IllegalStateException {
				DeviceAttribute target = (DeviceAttribute) object;
				return target.getAttribute_os_list();
			}

			public void setValue(Object object, Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					DeviceAttribute target = (DeviceAttribute) object;
					target.setAttribute_os_list((java.lang.String) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(Object parent) {
				return null;
			}
		});

		addFieldDescriptor(osListField);
	}

	@Override
	public AccessMode getAccessMode() {
		return null;
	}

	/**
	 * There is no superclass descriptor, so DeviceAttribute is mapped on its own.
	 */
	@Override
	public ClassDescriptor getExtends() {
		return null;
	}

	@Override
	public FieldDescriptor getIdentity() {
		return identity;
	}

	/**
	 * Binds this mapping to DeviceAttribute instances.
	 */
	@Override
	public Class getJavaClass() {
		return com.intel.graphics.xml.ced.DeviceAttribute.class;
	}

	@Override
	public String getNameSpacePrefix() {
		return nsPrefix;
	}

	@Override
	public String getNameSpaceURI() {
		return nsURI;
	}

	/**
	 * Returns the descriptor itself as the TypeValidator, and XMLClassDescriptorImpl checks each
	 * registered field against the validator attached to it.
	 */
	@Override
	public TypeValidator getValidator() {
		return this;
	}

	@Override
	public String getXMLName() {
		return xmlName;
	}
}
