// Stand-in for the host program: the id of a kind of schema (the text written to "sch" attributes).
package com.talnoro.schema;

public class SchemaType {

	private final String m_text;

	public SchemaType(String text) {
		m_text = text;
	}

	public String text() {
		return m_text;
	}
}
