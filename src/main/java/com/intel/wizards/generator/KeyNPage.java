package com.intel.wizards.generator;

/**
 * A template key together with the wizard page under which its value is looked up.
 */
public class KeyNPage {

	private String key;
	private String page;

	/**
	 * @param key The key name, without the enclosing '$'.
	 * @param page The page name.
	 */
	public KeyNPage(String key, String page) {
		this.key = key;
		// The page is null when the key came from getKeyFromLine without a page.
		this.page = page;
	}

	/**
	 * @return The key name.
	 */
	public String getKey() {
		return key;
	}

	/**
	 * @return The page name.
	 */
	public String getPage() {
		return page;
	}
}
