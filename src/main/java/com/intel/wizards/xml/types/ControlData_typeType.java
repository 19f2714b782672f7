package com.intel.wizards.xml.types;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Data type of a control's value (attribute data_type); HEX (3) is hexadecimal text.
 */
public class ControlData_typeType implements Serializable {
	/**
	 * Set only by the constructor. stringValue is also the key readResolve looks up, so each
	 * constant's token must equal its key in init().
	 */
	private int type = -1;
	private String stringValue = null;
	private static final long serialVersionUID = 6183720435560918732L;

	/**
	 * Private so the constants below are the only instances.
	 */
	private ControlData_typeType(int type, String value) {
		this.type = type;
		stringValue = value;
	}

	public static final int STRING_TYPE = 0;
	public static final ControlData_typeType STRING = new ControlData_typeType(STRING_TYPE, "string");
	public static final int INTEGER_TYPE = 1;
	public static final ControlData_typeType INTEGER = new ControlData_typeType(INTEGER_TYPE, "integer");
	public static final int FLOAT_TYPE = 2;
	public static final ControlData_typeType FLOAT = new ControlData_typeType(FLOAT_TYPE, "float");
	public static final int HEX_TYPE = 3;
	public static final ControlData_typeType HEX = new ControlData_typeType(HEX_TYPE, "hex");
	// Must be initialized after the constants above, which init() registers
	private static Hashtable _memberTable = init();

	/**
	 * @return the type code
	 */
	public int getType() {
		return type;
	}

	private static Hashtable init() {
		Hashtable members = new Hashtable();
		// Keys must equal the tokens given to the constants; a mismatch makes valueOf, and so
		// deserialization of that constant, throw.
		members.put("string", STRING);
		members.put("integer", INTEGER);
		members.put("float", FLOAT);
		members.put("hex", HEX);
		return members;
	}

	/**
	 * Keeps == comparisons working after deserialization.
	 */
	private Object readResolve() {
		return ControlData_typeType.valueOf(this.stringValue);
	}

	/**
	 * @return the XML token of this value
	 */
	public String toString() {
		return stringValue;
	}

	/**
	 * Returns the value for an XML token (exact, case-sensitive).
	 * 
	 * @param compareValue The token
	 * @return The value
	 * @throws IllegalArgumentException if the token is unknown
	 */
	public static ControlData_typeType valueOf(String compareValue) {
		ControlData_typeType enumType = null;
		// Hashtable.get throws NullPointerException on a null key, so null skips the lookup and
		// ends in the IllegalArgumentException below, as "'null' is not a valid
		// ControlData_typeType".
		if (compareValue != null) {
			enumType = (ControlData_typeType) _memberTable.get(compareValue);
		}
		if (null == enumType) {
			String err = "'" + compareValue + "' is not a valid ControlData_typeType";
			throw new IllegalArgumentException(err);
		}
		return enumType;
	}
}
