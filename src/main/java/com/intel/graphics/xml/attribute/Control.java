package com.intel.graphics.xml.attribute;

import com.intel.graphics.xml.attribute.types.ControlControl_typeType;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;
import org.xml.sax.ContentHandler;

/**
 * Class Control.
 * 
 * Control properties for an attribute.
 */
public class Control implements Serializable {

	// Constants.
	private static final long serialVersionUID = 7661307965847881008L;
	
	// Attributes.
	private String _content = "";
	/**
	 * The descriptor marks control_type as required with minOccurs 1, so validate fails while this
	 * is null.
	 */
	private ControlControl_typeType _control_type;

	/**
	 * Constructor
	 */
	public Control() {
		super();
		// Content starts empty rather than null, so getContent returns "" until setContent is
		// called.
		setContent("");
	}

	/**
	 * Method getContent.
	 * @return String The text contents of the current PCData.
	 */
	public String getContent() {
		return _content;
	}

	/**
	 * Method getControl_type.
	 * @return ControlControl_typeType The Control_type.
	 */
	public ControlControl_typeType getControl_type() {
		return _control_type;
	}

	/**
	 * Method isValid.
	 * @return true if this object is valid according to the schema
	 */
	public boolean isValid() {
		try {
			// A ValidationException becomes false and its message is lost; call validate directly
			// to see the reason.
			validate();
		} catch (ValidationException vex) {
			return false;
		}
		return true;
	}

	/**
	 * Method marshal.
	 * @param out The Writer to marshal to
	 */
	public void marshal(Writer out) throws MarshalException,ValidationException {
		// Castor maps the fields through ControlDescriptor; validation errors surface as
		// ValidationException.
		Marshaller.marshal(this, out);
	}

	/**
	 * Method marshal.
	 * @param handler SAX ContentHandler which will receive the SAX-events.
	 */
	public void marshal(ContentHandler handler) throws IOException,MarshalException, ValidationException {
		Marshaller.marshal(this, handler);
	}

	/**
	 * Method setContent.
	 * @param content The text contents of the current PCData.
	 */
	public void setContent(String content) {
		this._content = content;
	}

	/**
	 * Method setControl_type.
	 * @param control_type The Control_type to set.
	 */
	public void setControl_type(ControlControl_typeType control_type) {
		this._control_type = control_type;
	}

	/**
	 * Method unmarshal.
	 * @param reader Reader from which the component is to be unmarshalled.
	 * @return The unmarshalled Control.
	 */
	public static Object unmarshal(Reader reader) throws MarshalException,ValidationException {
		// Returns Object; callers cast the result to Control.
		return Unmarshaller.unmarshal( Control.class, reader);
	}

	/**
	 * Method validate.
	 * @throws ValidationException if this object is an invalid instance according to the schema.
	 */
	public void validate() throws ValidationException {
		Validator validator = new Validator();
		validator.validate( this);
	}
}
