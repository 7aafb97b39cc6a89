// Stand-in for the host program: the expected result columns/rows of an SQL query, kept as its "dataModel" element.
package com.talnoro.ghTester.resources.sql;

import com.talnoro.config.Config;
import com.talnoro.config.SimpleXMLConfig;

public class SQLSelectDataModel {

	private Config m_config;

	/**
	 * Keeps a copy of the element (none for null).
	 */
	public void restoreState(Config c) {
		if (c == null) {
			m_config = null;
		} else {
			m_config = new SimpleXMLConfig();
			c.copyTo(m_config);
		}
	}

	/**
	 * Adds the kept element to parent as its "dataModel" child (nothing if none was kept).
	 */
	public void saveState(Config parent) {
		if (m_config != null) {
			Config copy = parent.createNew();
			m_config.copyTo(copy);
			copy.setName("dataModel");
			parent.addChild(copy);
		}
	}
}
