// Stand-in for the host program: the settings of a database test data set, saved into a resourceConfig element.
package com.talnoro.ghTester.datasource.database;

import com.talnoro.config.Config;
import com.talnoro.config.SimpleXMLConfig;
import com.talnoro.ghTester.gui.ResourceReference;

public class DbDataSourceProperties {

	private String m_inputData = "";
	private boolean m_queryBased;
	private ResourceReference m_dbServerReference;

	public DbDataSourceProperties() {
	}

	public void setInputData(String inputData) {
		m_inputData = inputData;
	}

	public void setQueryBased(boolean queryBased) {
		m_queryBased = queryBased;
	}

	public void setDBServerReference(ResourceReference ref) {
		m_dbServerReference = ref;
	}

	/** Writes the settings into c (a "resourceConfig" element); the connection as a "dbServerReference" child. */
	public void save(Config c) {
		c.set("inputData", m_inputData);
		c.set("queryBased", m_queryBased);
		if (m_dbServerReference != null) {
			Config refConfig = new SimpleXMLConfig("dbServerReference");
			m_dbServerReference.saveState(refConfig);
			c.addChild(refConfig);
		}
	}
}
