/*
 * RV formatter migrator; it supplies only createMigrator, so migrate leaves assets unchanged.
 */
package com.talnoro.migration.tester.v4.migrators.message.formatters;

import com.talnoro.migration.tester.v4.migrators.Migrator;

public class RVFormatterMigrator extends FormatterMigrator {

	@Override
	public Migrator createMigrator() {
        return new RVFormatterMigrator();
	}
}
