// Stand-in for the host program: the settings of a database connection pool.
package com.talnoro.jdbc;

import com.talnoro.config.Config;
import com.talnoro.utils.password.Password;

public class DbConnectionPoolParameters {

	private String m_driverClass = "";
	private String m_url = "";
	private String m_user = "";
	private Password m_password = new Password();

	public DbConnectionPoolParameters() {
	}

	public void setDriverClass(String driverClass) {
		m_driverClass = driverClass;
	}

	public void setUrl(String url) {
		m_url = url;
	}

	public void setUser(String user) {
		m_user = user;
	}

	public void setPassword(Password password) {
		m_password = password;
	}

	public void saveState(Config c) {
		Config params = c.createNew();
		params.setName("connectionParams");
		params.set("driverClass", m_driverClass);
		params.set("url", m_url);
		params.set("user", m_user);
		params.set("password", m_password.getPassword());
		c.addChild(params);
	}
}
