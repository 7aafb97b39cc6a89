/*
 * Relies entirely on the inherited message migration; createMigrator only supplies fresh
 * instances.
 */
package com.talnoro.migration.tester.v4.migrators.message;

import com.talnoro.migration.tester.v4.migrators.Migrator;

public class WMBrokerMessageMigrator extends MessageMigrator {

	@Override
	public Migrator createMigrator() {
		return new WMBrokerMessageMigrator();
	}
}
