package com.intel.wizards.xml.types;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Severity of a failed validation (attribute severity).
 */
public class ValidationSeverityType implements Serializable {
	private int type = -1;
	/**
	 * Also the lookup key for readResolve, so it must equal this constant's key in init().
	 */
	private String stringValue = null;
	private static final long serialVersionUID = -2879406217358411267L;

	/**
	 * Private so the constants below are the only instances.
	 */
	private ValidationSeverityType(int type, String value) {
		this.type = type;
		stringValue = value;
	}

	public static final int ERROR_TYPE = 0;
	public static final ValidationSeverityType ERROR = new ValidationSeverityType(ERROR_TYPE, "ERROR");
	public static final int WARNING_TYPE = 1;
	public static final ValidationSeverityType WARNING = new ValidationSeverityType(WARNING_TYPE, "WARNING");
	public static final int INFO_TYPE = 2;
	public static final ValidationSeverityType INFO = new ValidationSeverityType(INFO_TYPE, "INFO");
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
		// Tokens are upper case and matched exactly, so "error" or "Warning" is rejected by
		// valueOf.
		members.put("ERROR", ERROR);
		members.put("WARNING", WARNING);
		members.put("INFO", INFO);
		return members;
	}

	/**
	 * Keeps == comparisons working after deserialization.
	 */
	private Object readResolve() {
		// A stream whose token is not registered fails to deserialize with
		// IllegalArgumentException.
		return ValidationSeverityType.valueOf(this.stringValue);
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
	public static ValidationSeverityType valueOf(String compareValue) {
		ValidationSeverityType enumType = null;
		// Hashtable.get throws on a null key; skipping it turns null into the
		// IllegalArgumentException below.
		if (compareValue != null) {
			enumType = (ValidationSeverityType) _memberTable.get(compareValue);
		}
		if (null == enumType) {
			String err = "'" + compareValue + "' is not a valid ValidationSeverityType";
			throw new IllegalArgumentException(err);
		}
		return enumType;
	}
}
