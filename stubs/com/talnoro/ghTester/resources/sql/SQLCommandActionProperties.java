// Stand-in for the host program: settings of an SQL command action.
package com.talnoro.ghTester.resources.sql;

import com.talnoro.config.Config;
import com.talnoro.ghTester.gui.ResourceReference;

public class SQLCommandActionProperties {

	private String m_sqlStatement;
	private boolean m_callableStatement;
	private ResourceReference m_dbServer;

	public void setSqlStatement(String sql) {
		m_sqlStatement = sql;
	}

	public void setCallableStatement(boolean callable) {
		m_callableStatement = callable;
	}

	public void setDBServerReference(ResourceReference ref) {
		m_dbServer = ref;
	}

	/**
	 * Writes the settings into c (an action's resourceConfig), with an empty "actions" child.
	 */
	public void saveState(Config c) {
		saveStatement(c);
		Config actions = c.createNew();
		actions.setName("actions");
		c.addChild(actions);
	}

	/**
	 * Writes the statement and the database server reference, the settings a query shares.
	 */
	protected void saveStatement(Config c) {
		c.set("sqlStatement", m_sqlStatement);
		c.set("callableStatement", m_callableStatement);
		if (m_dbServer != null) {
			Config ref = c.createNew();
			ref.setName("dbServerReference");
			m_dbServer.saveState(ref);
			c.addChild(ref);
		}
	}
}
