// Stand-in for the host program: content types of a message node and the names they go by.
package com.talnoro.a3.a3utils.compiletypes;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public enum ContentType {
	TEXT("text", "Text", "TEXT", "text/plain");

	private final Collection<String> m_representations;

	ContentType(String... representations) {
		m_representations = Collections.unmodifiableList(Arrays.asList(representations));
	}

	public Collection<String> representations() {
		return m_representations;
	}
}
