// Stand-in for the host program: the schema a message formatter (or a transport's message kind) builds its messages from.
package com.talnoro.a3.a3utils;

public class MessageSchema {

	private final String m_name;
	private final String m_schemaSourceID;

	public MessageSchema(String name, String schemaSourceID) {
		m_name = name;
		m_schemaSourceID = schemaSourceID;
	}

	public String getName() {
		return m_name;
	}

	public String getSchemaSourceID() {
		return m_schemaSourceID;
	}
}
