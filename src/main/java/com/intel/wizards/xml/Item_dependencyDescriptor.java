/*
 * Maps an Item_dependency to an item_dependency element with two String attributes, item_type_key
 * and action. Each is read and written by a handler that casts the target to Item_dependency and
 * calls its accessors. Neither attribute is marked required and no validator is set, so a missing
 * attribute leaves its field null.
 */
package com.intel.wizards.xml;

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
 * Castor descriptor of Item_dependency: element &lt;item_dependency&gt;.
 */
public class Item_dependencyDescriptor extends XMLClassDescriptorImpl {

	private String nsPrefix;
	private String nsURI;
	private String xmlName;
	private XMLFieldDescriptor identity;

	/**
	 * Builds the field descriptors of Item_dependency.
	 */
	public Item_dependencyDescriptor() {
		super();
		// This is the same URI that ItemDescriptor sets on its item_dependency field, so the
		// element name and namespace here match what the parent descriptor expects.
		nsURI = "http://intel.com/graphics";
		xmlName = "item_dependency";
		XMLFieldDescriptorImpl desc = null;
		XMLFieldHandler handler = null;

		// -- _item_type_key
		desc = new XMLFieldDescriptorImpl(String.class, "_item_type_key", "item_type_key", NodeType.Attribute);
		// Immutable String type: Castor creates the value from the attribute text, so newInstance
		// below returns null.
		desc.setImmutable(true);
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				Item_dependency target = (Item_dependency) object;
				return target.getItem_type_key();
			}

			public void setValue(final Object object, final Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					Item_dependency target = (Item_dependency) object;
					target.setItem_type_key((String) value);
				} catch (Exception ex) {
					// Wrapping keeps only the message text, so a ClassCastException from a
					// non-String value surfaces as IllegalStateException.
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				return null;
			}
		};
		desc.setHandler(handler);
		// No setRequired here, so a dependency without item_type_key still unmarshals, with a null
		// key.
		addFieldDescriptor(desc);

		// -- _action
		desc = new XMLFieldDescriptorImpl(String.class, "_action", "action", NodeType.Attribute);
		desc.setImmutable(true);
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				Item_dependency target = (Item_dependency) object;
				return target.getAction();
			}

			public void setValue(final Object object, final Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					Item_dependency target = (Item_dependency) object;
					// action is a plain String, not an enumeration, so the text is stored exactly
					// as written and values other than enable or disable are not rejected at this
					// point.
					target.setAction((String) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				// Attribute fields produce their value from text, so there is no object for Castor
				// to create here.
				return null;
			}
		};
		desc.setHandler(handler);
		addFieldDescriptor(desc);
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
		return Item_dependency.class;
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
		// Validation through this descriptor checks only what the fields above declare; neither
		// field has a required flag or validator, so both attributes may be missing.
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
