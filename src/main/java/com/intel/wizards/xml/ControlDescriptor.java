/*
 * Tells the Castor XML framework how a Control maps to a control element in the graphics
 * namespace. The constructor registers five field descriptors; each pairs an XML name with an
 * anonymous handler that casts the target to Control and calls the matching getter or setter.
 * Three fields are attributes and two are child elements. The element handlers also create the
 * empty Validation or Items object that Castor fills and then hands to setValue. The overridden
 * getters report the element name, namespace and described class, and return this descriptor as
 * its own validator.
 */
package com.intel.wizards.xml;

import com.intel.wizards.xml.types.ControlData_typeType;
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

/**
 * Castor descriptor of Control: element &lt;control&gt;.
 */
public class ControlDescriptor extends XMLClassDescriptorImpl {

	private String nsPrefix;
	private String nsURI;
	private String xmlName;
	private XMLFieldDescriptor identity;

	/**
	 * Builds the field descriptors of Control.
	 */
	public ControlDescriptor() {
		// super() starts with no field descriptors; each addFieldDescriptor below appends one, and
		// Castor matches attributes and child elements by the XML names given here.
		super();
		// The same URI is set on the two child element fields below, so the control element and
		// its validation and items children share one namespace.
		nsURI = "http://intel.com/graphics";
		xmlName = "control";
		XMLFieldDescriptorImpl desc = null;
		XMLFieldHandler handler = null;
		FieldValidator fieldValidator = null;

		// -- _item_type_key
		desc = new XMLFieldDescriptorImpl(String.class, "_item_type_key", "item_type_key",
				NodeType.Attribute);
		// Marks the value type as immutable, so Castor builds the value from the attribute text
		// rather than filling an object from newInstance, which returns null here.
		desc.setImmutable(true);
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				Control target = (Control) object;
				return target.getItem_type_key();
			}

			public void setValue(final Object object, final Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					Control target = (Control) object;
					target.setItem_type_key((String) value);
				} catch (Exception ex) {
					// Any failure, including a ClassCastException when the value is not a String,
					// is rethrown as IllegalStateException carrying only the message text of the
					// original exception.
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				return null;
			}
		};
		desc.setHandler(handler);
		// Together with the validator below, this makes item_type_key mandatory: Castor validation
		// reports a control element that lacks this attribute.
		desc.setRequired(true);
		addFieldDescriptor(desc);
		// minOccurs 1 means the attribute must appear once; the other Control fields get no
		// validator and may be absent.
		fieldValidator = new FieldValidator();
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);

		// -- _control_title
		desc = new XMLFieldDescriptorImpl(String.class, "_control_title", "control_title",
				NodeType.Attribute);
		desc.setImmutable(true);
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				Control target = (Control) object;
				return target.getControl_title();
			}

			public void setValue(final Object object, final Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					Control target = (Control) object;
					target.setControl_title((String) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				return null;
			}
		};
		desc.setHandler(handler);
		// Unlike item_type_key, control_title is neither required nor validated, so a missing
		// attribute leaves the title null.
		addFieldDescriptor(desc);

		// -- _data_type
		desc = new XMLFieldDescriptorImpl(ControlData_typeType.class, "_data_type", "data_type",
				NodeType.Attribute);
		// The wrapper installed below converts values first, so this inner handler receives and
		// returns ControlData_typeType objects rather than attribute text.
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				Control target = (Control) object;
				return target.getData_type();
			}

			public void setValue(final Object object, final Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					Control target = (Control) object;
					target.setData_type((ControlData_typeType) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				return null;
			}
		};
		// Converts between the attribute token and the ControlData_typeType constants.
		desc.setHandler(new EnumFieldHandler(ControlData_typeType.class, handler));
		desc.setImmutable(true);
		addFieldDescriptor(desc);

		// -- _validation
		desc = new XMLFieldDescriptorImpl(Validation.class, "_validation", "validation",
				NodeType.Element);
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				Control target = (Control) object;
				return target.getValidation();
			}

			public void setValue(final Object object, final Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					Control target = (Control) object;
					target.setValidation((Validation) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				// Castor fills this fresh Validation from the child element's attributes before it
				// reaches setValue; a new Validation starts with severity ERROR, so an omitted
				// severity attribute stays ERROR.
				return new Validation();
			}
		};
		desc.setHandler(handler);
		// Child elements are qualified with the class namespace, whereas the attribute fields
		// above get no namespace URI.
		desc.setNameSpaceURI("http://intel.com/graphics");
		addFieldDescriptor(desc);

		// -- _items
		desc = new XMLFieldDescriptorImpl(Items.class, "_items", "items",
				NodeType.Element);
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				Control target = (Control) object;
				return target.getItems();
			}

			public void setValue(final Object object, final Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					Control target = (Control) object;
					target.setItems((Items) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				// Returns an empty Items, which Castor fills with the item children through
				// ItemsDescriptor.
				return new Items();
			}
		};
		desc.setHandler(handler);
		desc.setNameSpaceURI("http://intel.com/graphics");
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
		return Control.class;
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
		// Returning this hands type-level validation to the inherited XMLClassDescriptorImpl
		// logic, which checks the registered fields against their validators, such as the
		// minOccurs rule on item_type_key.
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
