package com.solnotix.community.util;

import java.util.regex.Pattern;

/**
 * Number checks on text from the server.
 */
public class NumberUtil {

	private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");

	/** True for a plain decimal such as "2", "-0.25" or "1.85"; false for null or anything else. */
	public static boolean isNumeric(String text) {
		return text != null && NUMBER.matcher(text.trim()).matches();
	}
}
