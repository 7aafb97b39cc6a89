// Stand-in for the host program: the source a schema is read from (its id).
package com.talnoro.schema;

public class SchemaSource {

	private final String m_id;

	public SchemaSource(String id) {
		m_id = id;
	}

	public String getID() {
		return m_id;
	}
}
