package com.intel.wizards.generator;

import com.intel.wizards.logger.WizardLogger;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base of the template generators. A template line holds keys written as $key$; the subclass
 * replaces them with values and writes the line once no key is left.
 */
public abstract class LineGenerator {

	/** Line end of files written for Linux. */
	protected static final String LIN_LINE_RETURN = "\n";

	private static final String LINE_RETURN = "\r\n";

	/**
	 * A key is one or more word characters between two '$': "$my_key1$" is a key, "$a b$" is not.
	 */
	private static final Pattern KEY = Pattern.compile("\\$(\\w+)\\$");

	/** The output file; opened and closed by the subclass. */
	protected BufferedWriter writer;

	/**
	 * Writes a line with a Windows line end.
	 * @param line The line.
	 */
	protected void writeLine(String line) {
		write(line + LINE_RETURN);
	}

	/**
	 * Writes a line with a Linux line end.
	 * @param line The line.
	 */
	protected void linWriteLine(String line) {
		write(line + LIN_LINE_RETURN);
	}

	/**
	 * Write failures are logged, not thrown, so callers never see them. The writer must already be
	 * open.
	 */
	private void write(String text) {
		try {
			writer.write(text);
		} catch (IOException e) {
			WizardLogger.writeLogMessage(1, e);
		}
	}

	/**
	 * @param line A template line.
	 * @return Whether any key is left in the line.
	 */
	protected boolean isKeyInLine(String line) {
		return KEY.matcher(line).find();
	}

	/**
	 * @param key A key name.
	 * @param line A template line.
	 * @param page The page the key belongs to.
	 * @return Whether the key is in the line.
	 */
	protected boolean isKeyInLine(String key, String line, String page) {
		// page is not used; only the exact text $key$ is searched for.
		return line.contains("$" + key + "$");
	}

	/**
	 * Replaces every occurrence of a key; a null value is logged and leaves the line unchanged.
	 * @param key The key name.
	 * @param value The value.
	 * @param line The template line.
	 * @return The line with the key replaced.
	 */
	protected String replaceKeyInLine(String key, String value, String line) {
		if (value == null) {
			WizardLogger.writeLogMessage(1, new GenerationException("Cannot replace a value with null!  Key is " + key));
			return line;
		}
		// Every occurrence is replaced literally. With key "n" and value "4", "a$n$b$n$" becomes
		// "a4b4".
		return line.replace("$" + key + "$", value);
	}

	/**
	 * @param line A template line.
	 * @param page The page under which the keys are looked up.
	 * @return The keys of the line in their order, an empty array if there are none.
	 */
	protected KeyNPage[] getKeyFromLine(String line, String page) {
		ArrayList<KeyNPage> keys = new ArrayList<KeyNPage>();
		Matcher m = KEY.matcher(line);
		// Matches do not overlap. In "$a$b$" only "a" is found, because its closing '$' is
		// consumed.
		while (m.find())
			keys.add(new KeyNPage(m.group(1), page));
		return keys.toArray(new KeyNPage[keys.size()]);
	}

	/**
	 * @param line A template line.
	 * @return The keys of the line in their order, with no page.
	 */
	protected KeyNPage[] getKeyFromLine(String line) {
		return getKeyFromLine(line, null);
	}
}
