/*
 * Maps a Validation to a validation element whose five attributes carry severity, a required flag,
 * minimum and maximum values and a message. Severity goes through an EnumFieldHandler that
 * converts between attribute text and ValidationSeverityType. The two float bounds use handlers
 * that tie the attribute's presence to Validation's has flags: they return null when a bound is
 * unset and unset it when given null. The remaining fields are Strings passed straight to the
 * setters.
 */
package com.intel.wizards.xml;

import com.intel.wizards.xml.types.ValidationSeverityType;
import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.mapping.ClassDescriptor;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.xml.NodeType;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.handlers.EnumFieldHandler;
import org.exolab.castor.xml.util.XMLClassDescriptorImpl;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;

/**
 * Castor descriptor of Validation: element &lt;validation&gt;.
 */
public class ValidationDescriptor extends XMLClassDescriptorImpl {

	private String nsPrefix;
	private String nsURI;
	private String xmlName;
	private XMLFieldDescriptor identity;

	/**
	 * Builds the field descriptors of Validation.
	 */
	public ValidationDescriptor() {
		super();
		// Same URI as ControlDescriptor sets on its validation child field, so the element is
		// found under its enclosing control.
		nsURI = "http://intel.com/graphics";
		xmlName = "validation";
		XMLFieldDescriptorImpl desc = null;
		XMLFieldHandler handler = null;

		// -- _severity
		desc = new XMLFieldDescriptorImpl(ValidationSeverityType.class, "_severity", "severity",
				NodeType.Attribute);
		// This handler is not given to setHandler directly: the wrapper below converts text first.
		// No setRequired is set, so an absent severity keeps ERROR from Validation's field
		// initializer, which getSeverityStatus maps to 4.
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				Validation target = (Validation) object;
				return target.getSeverity();
			}

			public void setValue(final Object object, final Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					Validation target = (Validation) object;
					target.setSeverity((ValidationSeverityType) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				return null;
			}
		};
		// Converts between the attribute token and the ValidationSeverityType constants.
		desc.setHandler(new EnumFieldHandler(ValidationSeverityType.class, handler));
		desc.setImmutable(true);
		addFieldDescriptor(desc);

		// -- _required
		desc = new XMLFieldDescriptorImpl(String.class, "_required", "required",
				NodeType.Attribute);
		desc.setImmutable(true);
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				Validation target = (Validation) object;
				return target.getRequired();
			}

			public void setValue(final Object object, final Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					Validation target = (Validation) object;
					// The required text is stored exactly as written; it is not converted to a
					// boolean here.
					target.setRequired((String) value);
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

		// -- _minimum_value
		desc = new XMLFieldDescriptorImpl(Float.TYPE, "_minimum_value", "minimum_value",
				NodeType.Attribute);
		// The field type is the primitive Float.TYPE, so Castor converts the attribute text to a
		// Float; for example, minimum_value="0.5" arrives as Float 0.5, and setValue stores 0.5f
		// and sets the has flag.
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				Validation target = (Validation) object;
				// Returning null when the bound is unset makes Castor omit the attribute, rather
				// than writing the 0.0 that the primitive field holds by default.
				if (!target.hasMinimum_value()) {
					return null;
				}
				return new Float(target.getMinimum_value());
			}

			public void setValue(final Object object, final Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					Validation target = (Validation) object;
					// An absent value unsets the field.
					if (value == null) {
						target.deleteMinimum_value();
						return;
					}
					// Unboxing requires a Float; any other value fails the cast and is rethrown
					// below as IllegalStateException.
					target.setMinimum_value(((Float) value).floatValue());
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

		// -- _maximum_value
		desc = new XMLFieldDescriptorImpl(Float.TYPE, "_maximum_value", "maximum_value",
				NodeType.Attribute);
		// Works like the minimum_value handler but uses its own has flag, so the bounds are
		// independent: with only maximum_value="100", hasMinimum_value is false and
		// getMaximum_value returns 100.0. The handlers do not compare the two bounds.
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				Validation target = (Validation) object;
				if (!target.hasMaximum_value()) {
					return null;
				}
				return new Float(target.getMaximum_value());
			}

			public void setValue(final Object object, final Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					Validation target = (Validation) object;
					// An absent value unsets the field.
					if (value == null) {
						target.deleteMaximum_value();
						return;
					}
					target.setMaximum_value(((Float) value).floatValue());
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

		// -- _validation_message
		desc = new XMLFieldDescriptorImpl(String.class, "_validation_message", "validation_message",
				NodeType.Attribute);
		// The message is an immutable String built from the attribute text; it is not required and
		// stays null when the attribute is absent.
		desc.setImmutable(true);
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				Validation target = (Validation) object;
				return target.getValidation_message();
			}

			public void setValue(final Object object, final Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					Validation target = (Validation) object;
					target.setValidation_message((String) value);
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
		return Validation.class;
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
		// Returning this lets the inherited XMLClassDescriptorImpl validation check the five
		// fields above; none of them carries a required flag or a validator.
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
