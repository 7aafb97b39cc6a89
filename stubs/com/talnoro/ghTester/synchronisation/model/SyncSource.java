// Stand-in for the host program: the sync source of an item (its resource and the environment it syncs in).
package com.talnoro.ghTester.synchronisation.model;

public class SyncSource {

	private final String m_itemID;
	private final String m_type;
	private final String m_environment;

	public SyncSource(String itemID, String type, String environment) {
		m_itemID = itemID;
		m_type = type;
		m_environment = environment;
	}

	public String getItemID() {
		return m_itemID;
	}

	public String getType() {
		return m_type;
	}

	public String getEnvironment() {
		return m_environment;
	}
}
