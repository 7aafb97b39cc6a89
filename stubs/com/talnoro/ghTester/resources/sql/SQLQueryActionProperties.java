// Stand-in for the host program: settings of an SQL query action.
package com.talnoro.ghTester.resources.sql;

import com.talnoro.config.Config;

public class SQLQueryActionProperties extends SQLCommandActionProperties {

	private boolean m_validateColumnTypes;
	private boolean m_repeat;
	private int m_interval;
	private int m_timeout;
	private SQLSelectDataModel m_dataModel;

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

	/**
	 * Writes the settings into c (an action's resourceConfig).
	 */
	@Override
	public void saveState(Config c) {
		saveStatement(c);
		c.set("validateColumnTypes", m_validateColumnTypes);
		c.set("repeat", m_repeat);
		c.set("interval", m_interval);
		c.set("timeout", m_timeout);
		if (m_dataModel != null) {
			m_dataModel.saveState(c);
		}
	}
}
