/*
 * Base for migrators: each instance captures the MigrationReporter singleton when constructed,
 * migrate converts one asset within a MigrationContext, createMigrator returns a fresh instance,
 * and postMigrate throws unless a subclass overrides it.
 */
package com.talnoro.migration.tester.v4.migrators;

import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.MigrationException;
import com.talnoro.migration.tester.v4.migrationresource.MigrationAsset;
import com.talnoro.migration.tester.v4.reporting.MigrationReporter;

public abstract class Migrator {

	private final MigrationReporter m_reporter;

	public Migrator() {

		m_reporter = MigrationReporter.getInstance();
	}

	public abstract void migrate(MigrationAsset asset, MigrationContext ctx)
			throws MigrationException;

	public MigrationReporter getReporter() {
		return m_reporter;
	}

	public abstract Migrator createMigrator();
	
	public void postMigrate(MigrationContext ctx) {
		
		throw new UnsupportedOperationException(
				"Post migration not supported by this implementation of Migrator.");
	}
}
