/*
 * Base for the formatter migrators: its migrate does nothing, so subclasses that only supply
 * createMigrator leave assets unchanged, while the others override migrate.
 */
package com.talnoro.migration.tester.v4.migrators.message.formatters;

import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.MigrationException;
import com.talnoro.migration.tester.v4.migrationresource.MigrationAsset;
import com.talnoro.migration.tester.v4.migrators.Migrator;

public abstract class FormatterMigrator extends Migrator{

	@Override
	public void migrate(MigrationAsset asset, MigrationContext context) throws MigrationException {
	}

}
