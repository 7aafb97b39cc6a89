// Stand-in for the host program: the sync source of an item.
package com.talnoro.ghTester.synchronisation.model;

public class SyncSource {

	private final String m_itemID;

	public SyncSource(String itemID) {
		m_itemID = itemID;
	}

	public String getItemID() {
		return m_itemID;
	}
}
