// Stand-in for the host program: the JDBC drivers of the supported database providers.
package com.talnoro.jdbc;

public enum DriverTemplate {

	ORACLE("oracle.jdbc.OracleDriver"),
	MY_SQL("com.mysql.cj.jdbc.Driver");

	private final String m_driverClass;

	DriverTemplate(String driverClass) {
		m_driverClass = driverClass;
	}

	public String getDriverClass() {
		return m_driverClass;
	}
}
