/*
 * Immutable value pairing a test action's id with the formatter and transport it had before
 * migration; all three strings are set once in the constructor and only read back.
 */
package com.talnoro.migration.tester.v4;

public class ActionReference {
	private final String m_id;
	private final String m_preMigrationFormatter;
	private final String m_preMigrationTransport;

	public ActionReference(final String id, final String preMigrationFormatter, final String preMigrationTransport) {
		super();
		m_id = id;
		m_preMigrationFormatter = preMigrationFormatter;
		m_preMigrationTransport = preMigrationTransport;
	}
	
	public String getId() {
		return m_id;
	}
	
	public String getPreMigrationFormatter() {
		return m_preMigrationFormatter;
	}
	
	public String getPreMigrationTransport() {
		return m_preMigrationTransport;
	}
}
