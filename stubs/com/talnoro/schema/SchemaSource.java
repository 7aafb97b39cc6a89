// Stand-in for the host program: the source a schema is read from (id and kind).
package com.talnoro.schema;

public class SchemaSource {

	private final String m_id;
	private final SchemaType m_type;

	public SchemaSource(String id, SchemaType type) {
		m_id = id;
		m_type = type;
	}

	public String getID() {
		return m_id;
	}

	public SchemaType getType() {
		return m_type;
	}
}
