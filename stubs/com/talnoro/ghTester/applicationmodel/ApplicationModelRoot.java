// Stand-in for the host program: the root items of an application model.
package com.talnoro.ghTester.applicationmodel;

public enum ApplicationModelRoot {

	APPLICATION("application_root", ""),
	LOGICAL("logical_root", "Logical"),
	PHYSICAL("physical_root", "Physical"),
	CUSTOM("custom_root", "Custom");

	private final String m_id;
	private final String m_name;

	ApplicationModelRoot(String id, String name) {
		m_id = id;
		m_name = name;
	}

	public String getRootID() {
		return m_id;
	}

	public String getRootName() {
		return m_name;
	}
}
