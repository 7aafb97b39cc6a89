// Stand-in for the host program: where a project lives (its folder and name).
package com.talnoro.scm;

public class ConnectionProfile {

	private final String m_directory;
	private final String m_name;

	public ConnectionProfile(String directory, String name) {
		m_directory = directory;
		m_name = name;
	}

	public String getDirectory() {
		return m_directory;
	}

	public String getName() {
		return m_name;
	}
}
