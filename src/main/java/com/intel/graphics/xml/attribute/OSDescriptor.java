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
 * Castor descriptor of OS: element &lt;os&gt;.
 */
public class OSDescriptor extends XMLClassDescriptorImpl {

	/**
	 * nsPrefix and identity are never assigned, so their getters always return null.
	 */
	private String nsPrefix;
	private String nsURI;
	private String xmlName;
	private XMLFieldDescriptor identity;

	/**
	 * Builds the field descriptors of OS.
	 */
	public OSDescriptor() {
		super();
		nsURI = null;
		// Element names are case-sensitive: only lower-case <os> matches.
		xmlName = "os";
		XMLFieldDescriptorImpl desc = null;
		XMLFieldHandler handler = null;
		FieldValidator fieldValidator = null;

		// -- _name
		desc = new XMLFieldDescriptorImpl(String.class, "_name", "name",
				NodeType.Attribute);
		desc.setImmutable(true);
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				OS target = (OS) object;
				return target.getName();
			}

			public void setValue(final Object object, final Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					OS target = (OS) object;
					target.setName((String) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				// No instance is created for a String field; its value comes from the attribute
				// text.
				return null;
			}
		};
		desc.setHandler(handler);
		// Together with minOccurs 1 below, an <os> without a name attribute fails validation.
		desc.setRequired(true);
		addFieldDescriptor(desc);
		fieldValidator = new FieldValidator();
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);
	}

	/**
	 * @return null, no access mode
	 */
	public AccessMode getAccessMode() {
		return null;
	}

	/**
	 * @return The described class
	 */
	public Class getJavaClass() {
		return OS.class;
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
		return null;
	}
}
