/*
 * Describes to Castor how a CedSnapshot maps to the <CedSnapshot> element in the namespace set in
 * the constructor: a required "type" attribute, a required Selections child element and a
 * PortDevices child element that is not marked required. The constructor builds one field
 * descriptor per property. Each descriptor has an anonymous XMLFieldHandler that reads and writes
 * through CedSnapshot's getters and setters. The getters below report the class, element name and
 * namespace that Castor uses when marshalling and unmarshalling.
 */
package com.intel.graphics.xml.ced;

import com.intel.graphics.xml.ced.types.CedSnapshotTypeType;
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
 * Castor descriptor of CedSnapshot: element &lt;CedSnapshot&gt;.
 */
public class CedSnapshotDescriptor extends XMLClassDescriptorImpl {

	/**
	 * Never assigned, so getNameSpacePrefix returns null.
	 */
	private String nsPrefix;
	private String nsURI;
	private String xmlName;
	/**
	 * Never assigned, so getIdentity returns null.
	 */
	private XMLFieldDescriptor identity;

	/**
	 * Builds the field descriptors of CedSnapshot.
	 */
	public CedSnapshotDescriptor() {
		super();
		nsURI = "http://intel.com/graphics";
		xmlName = "CedSnapshot";
		XMLFieldDescriptorImpl desc = null;
		XMLFieldHandler handler = null;
		FieldValidator fieldValidator = null;

		// -- _type
		desc = new XMLFieldDescriptorImpl(CedSnapshotTypeType.class, "_type", "type",
				NodeType.Attribute);
		// Reads and writes the type through CedSnapshot's accessors. newInstance returns null
		// because the value is made from the attribute text by the EnumFieldHandler wrapped around
		// this handler.
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				CedSnapshot target = (CedSnapshot) object;
				return target.getType();
			}

			public void setValue(final Object object, final Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					CedSnapshot target = (CedSnapshot) object;
					target.setType((CedSnapshotTypeType) value);
				} catch (Exception ex) {
					// Any failure, such as a ClassCastException from a value of the wrong type, is
					// rethrown as an IllegalStateException that keeps only the exception's text.
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				return null;
			}
		};
		// Converts between the attribute token and the CedSnapshotTypeType constants.
		desc.setHandler(new EnumFieldHandler(CedSnapshotTypeType.class, handler));
		desc.setImmutable(true);
		desc.setRequired(true);
		addFieldDescriptor(desc);
		// Together with setRequired, minOccurs 1 makes validation fail when the type attribute is
		// absent.
		fieldValidator = new FieldValidator();
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);

		// -- _selections
		desc = new XMLFieldDescriptorImpl(Selections.class, "_selections", "Selections",
				NodeType.Element);
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				CedSnapshot target = (CedSnapshot) object;
				return target.getSelections();
			}

			public void setValue(final Object object, final Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					CedSnapshot target = (CedSnapshot) object;
					target.setSelections((Selections) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			// Gives Castor an empty Selections to fill from the child element before setValue
			// stores it on the snapshot.
			public Object newInstance(final Object parent) {
				return new Selections();
			}
		};
		desc.setHandler(handler);
		desc.setRequired(true);
		addFieldDescriptor(desc);
		fieldValidator = new FieldValidator();
		// As with type, validation fails when the Selections element is missing.
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);

		// -- _portDevices
		desc = new XMLFieldDescriptorImpl(PortDevices.class, "_portDevices", "PortDevices",
				NodeType.Element);
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				CedSnapshot target = (CedSnapshot) object;
				return target.getPortDevices();
			}

			public void setValue(final Object object, final Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					CedSnapshot target = (CedSnapshot) object;
					target.setPortDevices((PortDevices) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				return new PortDevices();
			}
		};
		desc.setHandler(handler);
		// Unlike Selections, this field is given its own namespace URI, the same one used for the
		// CedSnapshot element.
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
		return CedSnapshot.class;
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
		// Returning this means a CedSnapshot is validated against the field validators registered
		// in the constructor, which set minOccurs 1 for type and Selections.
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
