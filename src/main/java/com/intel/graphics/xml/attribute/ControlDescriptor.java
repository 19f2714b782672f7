package com.intel.graphics.xml.attribute;

import com.intel.graphics.xml.attribute.types.ControlControl_typeType;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.mapping.ClassDescriptor;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.xml.FieldValidator;
import org.exolab.castor.xml.NodeType;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.handlers.EnumFieldHandler;
import org.exolab.castor.xml.util.XMLClassDescriptorImpl;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;
import org.exolab.castor.xml.validators.StringValidator;

/**
 * Class ControlDescriptor.
 * 
 * ControlDescriptor file used by XML binding.
 */
public class ControlDescriptor extends XMLClassDescriptorImpl {
	
	// Fields
	private String nsPrefix;
	private String nsURI;
	private String xmlName;
	private XMLFieldDescriptor identity;

	/**
	 * Constructor
	 */
	public ControlDescriptor() {
		super();
		nsURI = "http://intel.com/graphics";
		xmlName = "control";
		XMLFieldDescriptorImpl desc = null;
		XMLFieldHandler handler = null;
		FieldValidator fieldValidator = null;
		
		//-- CONTENT
		
		// Create the field descriptor.
		desc = new XMLFieldDescriptorImpl(String.class, "_content",
				"PCDATA", NodeType.Text);
		desc.setImmutable(true);
		// Text content goes through getContent and setContent; any failure in the cast or call,
		// such as a non-String value, is rethrown as IllegalStateException carrying only the
		// original message text.
		handler = new XMLFieldHandler() {
			public Object getValue(Object object) throws IllegalStateException {
				Control target = (Control) object;
				return target.getContent();
			}

			public void setValue(Object object, Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					Control target = (Control) object;
					target.setContent((String) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			// Returns null because the content is a plain String value, not an object that Castor
			// creates and then fills.
			public Object newInstance(Object parent) {
				return null;
			}
		};
		desc.setHandler(handler);
		addFieldDescriptor(desc);
		
		// Validation code for: _content
		fieldValidator = new FieldValidator();
		{ // -- local scope
			StringValidator typeValidator = new StringValidator();
			// Whitespace is kept as written, so leading, trailing and repeated spaces in the text
			// are not collapsed.
			typeValidator.setWhiteSpace("preserve");
			fieldValidator.setValidator(typeValidator);
		}
		desc.setValidator(fieldValidator);
		
		//-- control_type
		// Create the field descriptor.
		desc = new XMLFieldDescriptorImpl(ControlControl_typeType.class,
				"_control_type", "control_type", NodeType.Attribute);
		handler = new XMLFieldHandler() {
			public Object getValue(Object object) throws IllegalStateException {
				Control target = (Control) object;
				return target.getControl_type();
			}

			public void setValue(Object object, Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					Control target = (Control) object;
					target.setControl_type((ControlControl_typeType) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(Object parent) {
				return null;
			}
		};
		// The inner handler is wrapped so that the attribute text is converted to a
		// ControlControl_typeType value on read and back to text on write.
		desc.setHandler(new EnumFieldHandler(
				ControlControl_typeType.class, handler));
		desc.setImmutable(true);
		// With required set and a minimum of one occurrence, a Control whose control_type is still
		// null fails validate, so isValid returns false.
		desc.setRequired(true);
		addFieldDescriptor(desc);
		
		// Validation code for: _control_type
		fieldValidator = new FieldValidator();
		
		{ // -- local scope
			fieldValidator.setMinOccurs(1);
		}
		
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
		return com.intel.graphics.xml.attribute.Control.class;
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
		// The descriptor serves as its own type validator, so checks run through the field
		// validators registered in the constructor.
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
