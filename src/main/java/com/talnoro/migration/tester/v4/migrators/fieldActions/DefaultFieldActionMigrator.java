/*
 * Provides a field-action migrator whose migrate leaves the asset untouched. Its createMigrator
 * returns this same instance, so every caller shares one object.
 */
package com.talnoro.migration.tester.v4.migrators.fieldActions;

import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.MigrationException;
import com.talnoro.migration.tester.v4.migrationresource.MigrationAsset;
import com.talnoro.migration.tester.v4.migrators.Migrator;

public class DefaultFieldActionMigrator extends Migrator {

	@Override
	public Migrator createMigrator() {
		return this;
	}

	@Override
	public void migrate(MigrationAsset asset, MigrationContext ctx)
			throws MigrationException {
		
	}
}
