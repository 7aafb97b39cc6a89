// Stand-in for the host program: makes a name unique with a bracketed index.
package com.talnoro.utils;

import java.util.Set;

public final class UniqueNameGenerator {

	public static String generateIndexed(String name, Set<String> existing, char open, char close) {
		int index = 1;
		while (existing.contains(name + open + index + close)) {
			index++;
		}
		return name + open + index + close;
	}
}
