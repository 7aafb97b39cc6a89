// Stand-in for the host program: general helpers. The host's password encryption is not rebuilt:
// getEncryptedPassword keeps the plain text.
package com.talnoro.utils;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public final class GeneralUtils {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	public static char[] convertBytesToHexString(byte[] bytes) {
		char[] result = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			result[2 * i] = HEX[(bytes[i] >> 4) & 0xF];
			result[2 * i + 1] = HEX[bytes[i] & 0xF];
		}
		return result;
	}

	public static String getEncryptedPassword(String plain) {
		return plain;
	}

	public static String formatURIString(String uri) {
		return URLDecoder.decode(uri.replace("+", "%2B"), StandardCharsets.UTF_8);
	}
}
