// Stand-in for the host program: a value bound to a tag.
package com.talnoro.ghTester.gui;

public class Binding {

	private final String m_tagName;
	private String m_value;

	public Binding(String tagName, String value) {
		m_tagName = tagName;
		m_value = value;
	}

	public String getTagName() {
		return m_tagName;
	}

	public String getValue() {
		return m_value;
	}

	public void setValue(String value) {
		m_value = value;
	}
}
