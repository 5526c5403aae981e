/*
 * Validation helpers for input fields; every check treats null as empty or invalid instead of
 * throwing.
 */
package me.ppoint.android.common;

public class StringUtils {

	/** True for null, "" and blanks. */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isEmail(String str) {
		// Requires a local part, an @, and a domain with at least one dot after its first label,
		// so a domain without any dot fails.
		return str != null && str.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** A Chinese mobile number: 11 digits starting with 1. */
	public static boolean isMobileNum(String str) {
		return str != null && str.matches("1\\d{10}");
	}

	/** Starts with a letter; 6-18 letters, digits or underscores. */
	public static boolean isPassword(String str) {
		return str != null && str.matches("[a-zA-Z]\\w{5,17}");
	}

	/** The length with each CJK (wide) character counted as 2. */
	public static int getLength(String str) {
		if (str == null) {
			return 0;
		}
		int length = 0;
		for (int i = 0; i < str.length(); i++) {
			// For example, "ab" followed by one Chinese character gives 1 + 1 + 2 = 4.
			length += str.charAt(i) >= '\u2e80' ? 2 : 1;
		}
		return length;
	}

	/** True when blank, or when it holds anything but letters, digits, spaces and - _ . , ( ) & @ */
	public static boolean isContainsSpecialCharorEmpty(String str) {
		// Also accepts the full-width comma, full stop and parentheses; any other punctuation,
		// such as '!', makes the result true.
		return isEmpty(str) || !str.matches("[\\p{L}\\p{N} _.,()&@，。（）-]+");
	}
}
