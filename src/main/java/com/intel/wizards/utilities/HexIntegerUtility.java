package com.intel.wizards.utilities;

/**
 * Conversions between numbers and their decimal or hexadecimal text.
 */
public class HexIntegerUtility {

	/**
	 * @param value A number.
	 * @return The number as a C hex literal, e.g. "0x1a".
	 */
	public static String convertIntToHexString(int value) {
		// Lower-case digits, no padding. A negative value gives its two's-complement form: -1
		// gives "0xffffffff".
		return "0x" + Integer.toHexString(value);
	}

	/**
	 * @param hex Hexadecimal digits, e.g. "101", or with hasPrefix "0x101".
	 * @param hasPrefix Whether the text starts with "0x".
	 * @return The number.
	 */
	public static int convertHexStringToInt(String hex, boolean hasPrefix) {
		// The first two characters are dropped unchecked. Values above 7fffffff throw
		// NumberFormatException, so the text for a negative number is rejected.
		return Integer.parseInt(hasPrefix ? hex.substring(2) : hex, 16);
	}

	/**
	 * @param text A text.
	 * @return Whether the text is a non-empty row of decimal digits.
	 */
	public static boolean validateIntString(String text) {
		// A leading '+' or '-' fails, and so does "".
		return text.matches("[0-9]+");
	}

	/**
	 * @param text A text.
	 * @return Whether the text is decimal digits with at most one '.'.
	 */
	public static boolean validateFloatString(String text) {
		// The second test rejects "" and a lone ".". "1.", ".5" and "1.5" pass.
		return text.matches("[0-9]*\\.?[0-9]*") && text.matches(".*[0-9].*");
	}

	/**
	 * @param c A lower-case character.
	 * @return Whether it is a hex digit.
	 */
	public static boolean isHexDigit(char c) {
		// An upper-case 'A' gives false.
		return "0123456789abcdef".indexOf(c) >= 0;
	}
}
