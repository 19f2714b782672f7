package com.intel.graphics.xml.attribute;

import java.io.Serializable;

/**
 * One operating system of an os_list (element &lt;os&gt;), named by its target OS token.
 */
public class OS implements Serializable {

	private static final long serialVersionUID = -5631178060294785011L;

	/**
	 * The OS token, read from the required name attribute. It is null until set.
	 */
	private String _name;

	/**
	 * Creates an empty OS.
	 */
	public OS() {
		super();
	}

	/**
	 * @return The name
	 */
	public String getName() {
		return _name;
	}

	/**
	 * @param name The name to set
	 */
	public void setName(String name) {
		_name = name;
	}
}
