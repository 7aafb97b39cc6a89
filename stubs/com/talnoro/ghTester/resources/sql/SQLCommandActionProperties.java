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
		saveCommon(c, m_sqlStatement, m_callableStatement, m_dbServer);
		Config actions = c.createNew();
		actions.setName("actions");
		c.addChild(actions);
	}

	static void saveCommon(Config c, String sql, boolean callable, ResourceReference dbServer) {
		c.set("sqlStatement", sql);
		c.set("callableStatement", callable);
		if (dbServer != null) {
			Config ref = c.createNew();
			ref.setName("dbServerReference");
			dbServer.saveState(ref);
			c.addChild(ref);
		}
	}
}
