/*
 * Tells Castor how an Item maps to an item element: three String attributes for id, shown name and
 * value, and a repeatable item_dependency child element. Each handler casts its target to Item and
 * forwards to the matching accessor. For each child element, Castor asks newInstance for an empty
 * Item_dependency, fills it through Item_dependencyDescriptor and passes it to setValue, which
 * appends it. Marshalling reads the dependencies back through getValue as one array.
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
 * Castor descriptor of Item: element &lt;item&gt;.
 */
public class ItemDescriptor extends XMLClassDescriptorImpl {

	private String nsPrefix;
	private String nsURI;
	private String xmlName;
	private XMLFieldDescriptor identity;

	/**
	 * Builds the field descriptors of Item.
	 */
	public ItemDescriptor() {
		super();
		// The URI matches the one in the other descriptors of this package, so item elements share
		// a namespace with their enclosing items and control elements.
		nsURI = "http://intel.com/graphics";
		xmlName = "item";
		XMLFieldDescriptorImpl desc = null;
		XMLFieldHandler handler = null;

		// -- _item_id
		desc = new XMLFieldDescriptorImpl(String.class, "_item_id", "item_id",
				NodeType.Attribute);
		// Immutable String fields are built by Castor from the attribute text, which is why
		// newInstance returns null in each of the three attribute handlers.
		desc.setImmutable(true);
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				Item target = (Item) object;
				return target.getItem_id();
			}

			public void setValue(final Object object, final Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					Item target = (Item) object;
					target.setItem_id((String) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				return null;
			}
		};
		desc.setHandler(handler);
		// item_id gets neither setRequired nor a validator, so an item without it unmarshals with
		// a null id, and Items.getItemById can then never match it because id.equals(null) is
		// false.
		addFieldDescriptor(desc);

		// -- _item_name
		desc = new XMLFieldDescriptorImpl(String.class, "_item_name", "item_name",
				NodeType.Attribute);
		desc.setImmutable(true);
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				Item target = (Item) object;
				return target.getItem_name();
			}

			public void setValue(final Object object, final Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					Item target = (Item) object;
					target.setItem_name((String) value);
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

		// -- _item_value
		desc = new XMLFieldDescriptorImpl(String.class, "_item_value", "item_value",
				NodeType.Attribute);
		desc.setImmutable(true);
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				Item target = (Item) object;
				return target.getItem_value();
			}

			public void setValue(final Object object, final Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					Item target = (Item) object;
					target.setItem_value((String) value);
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

		// -- _item_dependency
		desc = new XMLFieldDescriptorImpl(Item_dependency.class, "_item_dependencyList", "item_dependency",
				NodeType.Element);
		// Unlike the attribute handlers, this one works on a list: getValue returns every
		// dependency at once and setValue adds one at a time.
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				Item target = (Item) object;
				// Item.getItem_dependency builds a new array from the list, so marshalling writes
				// the dependencies in insertion order, and changing the returned array does not
				// change the Item.
				return target.getItem_dependency();
			}

			public void setValue(final Object object, final Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					Item target = (Item) object;
					// Called once per element, appending in document order.
					target.addItem_dependency((Item_dependency) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				// Each item_dependency element gets its own empty object, whose two attributes are
				// then filled through Item_dependencyDescriptor.
				return new Item_dependency();
			}
		};
		desc.setHandler(handler);
		desc.setNameSpaceURI("http://intel.com/graphics");
		// Multivalued allows any number of item_dependency children; with none, the list stays
		// empty and getItem_dependencyCount returns 0.
		desc.setMultivalued(true);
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
		return Item.class;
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
