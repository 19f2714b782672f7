package com.intel.graphics.xml.attribute.types;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Kind of editor for a device attribute (attribute control_type): EDIT (0) is free text, COMBO (1) and LIST (2) choose from the items.
 */
public class ControlControl_typeType implements Serializable {
	/**
	 * The -1 is always overwritten by the constructor, so every instance holds 0, 1 or 2.
	 */
	private int type = -1;
	private String stringValue = null;
	private static final long serialVersionUID = 2519770935134781094L;

	/**
	 * Private so the constants below are the only instances.
	 */
	private ControlControl_typeType(int type, String value) {
		this.type = type;
		stringValue = value;
	}

	public static final int EDIT_TYPE = 0;
	public static final ControlControl_typeType EDIT = new ControlControl_typeType(EDIT_TYPE, "edit");
	public static final int COMBO_TYPE = 1;
	public static final ControlControl_typeType COMBO = new ControlControl_typeType(COMBO_TYPE, "combo");
	public static final int LIST_TYPE = 2;
	public static final ControlControl_typeType LIST = new ControlControl_typeType(LIST_TYPE, "list");
	// Must be initialized after the constants above, which init() registers
	private static Hashtable _memberTable = init();

	/**
	 * @return the type code
	 */
	public int getType() {
		return type;
	}

	/**
	 * The keys must equal each constant's stringValue, or readResolve and valueOf cannot find the
	 * constant again.
	 */
	private static Hashtable init() {
		Hashtable members = new Hashtable();
		members.put("edit", EDIT);
		members.put("combo", COMBO);
		members.put("list", LIST);
		return members;
	}

	/**
	 * Keeps == comparisons working after deserialization.
	 */
	private Object readResolve() {
		// A stream holding an unknown token throws IllegalArgumentException here instead of
		// yielding a new instance.
		return ControlControl_typeType.valueOf(this.stringValue);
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
	public static ControlControl_typeType valueOf(String compareValue) {
		ControlControl_typeType enumType = null;
		// A null token skips the lookup and throws, with 'null' in the message.
		if (compareValue != null) {
			enumType = (ControlControl_typeType) _memberTable.get(compareValue);
		}
		if (null == enumType) {
			String err = "'" + compareValue + "' is not a valid ControlControl_typeType";
			throw new IllegalArgumentException(err);
		}
		return enumType;
	}
}
