/*
 * Serializable type-safe enumeration of three snapshot kinds, each a single shared instance
 * pairing an int code with a name; a name-keyed table built at class load backs lookup, listing
 * and deserialization.
 */
package com.intel.graphics.xml.ced.types;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class CedSnapshotTypeType implements Serializable {
  private int type = -1;
  private String stringValue = null;
  private static final long serialVersionUID = 4304910712673670971L;

  private CedSnapshotTypeType(int type, String value) {
    this.type = type;
    stringValue = value;
  }

  public static final int DTD_TYPE = 0;
   public static final CedSnapshotTypeType DTD = new CedSnapshotTypeType(DTD_TYPE, "DTD");
   public static final int PACKAGE_TYPE = 1;
   public static final CedSnapshotTypeType PACKAGE = new CedSnapshotTypeType(PACKAGE_TYPE, "PACKAGE");
   public static final int CONFIGURATION_TYPE = 2;
   public static final CedSnapshotTypeType CONFIGURATION = new CedSnapshotTypeType(CONFIGURATION_TYPE, "CONFIGURATION");
  // Must be initialized after the constants above, which init() registers
  private static Hashtable _memberTable = init();

  public int getType() { return type; }

  /**
   * Elements come in Hashtable's internal order, not declaration order.
   */
  public static Enumeration enumerate() {
    return _memberTable.elements();
  }

  private static Hashtable init() {
    Hashtable members = new Hashtable();
    members.put("DTD", DTD);
    members.put("PACKAGE", PACKAGE);
    members.put("CONFIGURATION", CONFIGURATION);
    return members;
  }

  /**
   * Swaps a deserialized copy for the registered instance of the same name, so identity
   * comparisons against DTD, PACKAGE or CONFIGURATION still hold.
   */
  private Object readResolve() {
    return CedSnapshotTypeType.valueOf(this.stringValue);
  }

  public String toString() {
    return stringValue;
  }

  /**
   * Lookup is by exact, case-sensitive name: "PACKAGE" gives PACKAGE, while null, "package" or any
   * unknown name throws IllegalArgumentException.
   */
  public static CedSnapshotTypeType valueOf(String compareValue) {
    CedSnapshotTypeType enumType = null;
    if (compareValue != null)
    {
      enumType = (CedSnapshotTypeType)_memberTable.get(compareValue);
    }
    if (null == enumType)
    {
      String err = "'" + compareValue + "' is not a valid CedSnapshotTypeType";
      throw new IllegalArgumentException(err);
    }

    return enumType;
  }
}
