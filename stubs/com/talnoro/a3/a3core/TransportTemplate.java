// Stand-in for the host program: a kind of transport, known by its template name.
package com.talnoro.a3.a3core;

public class TransportTemplate {

	private final String m_name;

	public TransportTemplate(String name) {
		m_name = name;
	}

	public String getName() {
		return m_name;
	}
}
