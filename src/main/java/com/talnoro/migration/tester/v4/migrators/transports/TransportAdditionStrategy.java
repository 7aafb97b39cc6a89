package com.talnoro.migration.tester.v4.migrators.transports;

import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.migrationresource.TransportAsset;

/**
 * Determines how a migrated transport is added.
 *
 */
public interface TransportAdditionStrategy {
	/**
	 * Called last in TransportMigrator.migrateTransport, after the config has been migrated.
	 */
	public void addTransport(TransportAsset asset, MigrationContext context);
}
