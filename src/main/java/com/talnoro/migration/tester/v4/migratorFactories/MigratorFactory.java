/*
 * Common lookup contract: returns the migrator for a type key string.
 */
package com.talnoro.migration.tester.v4.migratorFactories;

import com.talnoro.migration.tester.v4.migrators.Migrator;

public interface MigratorFactory {
	public Migrator getMigrator(String resourceType);
}
