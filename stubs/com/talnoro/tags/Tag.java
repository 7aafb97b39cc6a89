// Stand-in for the host program: a tag (name, description, default value, kind).
package com.talnoro.tags;

public class Tag {

	private final String m_name;
	private final String m_description;
	private final Object m_defaultValue;
	private final TagType m_type;

	public Tag(String name, String description, Object defaultValue, TagType type) {
		m_name = name;
		m_description = description;
		m_defaultValue = defaultValue;
		m_type = type;
	}

	public String getName() {
		return m_name;
	}

	public String getDescription() {
		return m_description;
	}

	public Object getDefaultValue() {
		return m_defaultValue;
	}

	public TagType getType() {
		return m_type;
	}
}
