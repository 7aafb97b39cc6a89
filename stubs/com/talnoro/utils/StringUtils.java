// Stand-in for the host program: string helpers.
package com.talnoro.utils;

public final class StringUtils {

	public static boolean isBlankOrNull(String s) {
		return s == null || s.trim().isEmpty();
	}

	public static String truncate(String s, int maxLength, boolean flag) {
		return s.length() <= maxLength ? s : s.substring(0, maxLength);
	}
}
