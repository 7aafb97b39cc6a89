// Stand-in for the host program: the value types of message fields (code and name).
package com.talnoro.type;

public enum NativeTypes {
	BOOLEAN(1, "Boolean"),
	INTEGER(4, "Integer"),
	LONG(5, "Long"),
	STRING(9, "String"),
	BYTE_ARRAY(10, "Byte Array"),
	MESSAGE(12, "Message"),
	OBJECT(13, "Object");

	private final int m_type;
	private final String m_name;

	NativeTypes(int type, String name) {
		m_type = type;
		m_name = name;
	}

	public int getType() {
		return m_type;
	}

	public String getName() {
		return m_name;
	}
}
