// Stand-in for the host program: a field a schema defines (name, value type, default value, optional flag, sub fields).
package com.talnoro.schema;

import com.talnoro.type.NativeTypes;

import java.util.ArrayList;
import java.util.List;

public class Field {

	private final String m_name;
	private final NativeTypes m_type;
	private final String m_defaultValue;
	private final boolean m_optional;
	private final List<Field> m_fields = new ArrayList<Field>();

	public Field(String name, NativeTypes type, String defaultValue, boolean optional) {
		m_name = name;
		m_type = type;
		m_defaultValue = defaultValue;
		m_optional = optional;
	}

	public String getName() {
		return m_name;
	}

	public NativeTypes getType() {
		return m_type;
	}

	public String getDefaultValue() {
		return m_defaultValue;
	}

	public boolean isOptional() {
		return m_optional;
	}

	public List<Field> getFields() {
		return m_fields;
	}

	public Field add(Field field) {
		m_fields.add(field);
		return this;
	}
}
