// Stand-in for the host program: the schema a message formatter (or a transport's message kind) builds its messages from.
package com.talnoro.a3.a3utils;

public class MessageSchema {

	private final String m_schemaSourceID;

	public MessageSchema(String schemaSourceID) {
		m_schemaSourceID = schemaSourceID;
	}

	public String getSchemaSourceID() {
		return m_schemaSourceID;
	}
}
