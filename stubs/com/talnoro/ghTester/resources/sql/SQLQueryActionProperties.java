// Stand-in for the host program: settings of an SQL query action.
package com.talnoro.ghTester.resources.sql;

import com.talnoro.config.Config;
import com.talnoro.ghTester.gui.ResourceReference;

public class SQLQueryActionProperties {

	private String m_sqlStatement;
	private boolean m_callableStatement;
	private boolean m_validateColumnTypes;
	private boolean m_repeat;
	private int m_interval;
	private int m_timeout;
	private SQLSelectDataModel m_dataModel;
	private ResourceReference m_dbServer;

	public void setSqlStatement(String sql) {
		m_sqlStatement = sql;
	}

	public void setCallableStatement(boolean callable) {
		m_callableStatement = callable;
	}

	public void setValidateColumnTypes(boolean validate) {
		m_validateColumnTypes = validate;
	}

	public void setRepeat(boolean repeat) {
		m_repeat = repeat;
	}

	public void setInterval(int interval) {
		m_interval = interval;
	}

	public void setTimeout(int timeout) {
		m_timeout = timeout;
	}

	public void setDataModel(SQLSelectDataModel dataModel) {
		m_dataModel = dataModel;
	}

	public void setDBServerReference(ResourceReference ref) {
		m_dbServer = ref;
	}

	/**
	 * Writes the settings into c (an action's resourceConfig).
	 */
	public void saveState(Config c) {
		SQLCommandActionProperties.saveCommon(c, m_sqlStatement, m_callableStatement, m_dbServer);
		c.set("validateColumnTypes", m_validateColumnTypes);
		c.set("repeat", m_repeat);
		c.set("interval", m_interval);
		c.set("timeout", m_timeout);
		if (m_dataModel != null) {
			m_dataModel.saveState(c);
		}
	}
}
