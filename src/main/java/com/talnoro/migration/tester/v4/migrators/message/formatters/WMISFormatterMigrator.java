/*
 * Formatter migrator supplying only createMigrator, so its migrate leaves every asset unchanged.
 */
package com.talnoro.migration.tester.v4.migrators.message.formatters;

import com.talnoro.migration.tester.v4.migrators.Migrator;

public class WMISFormatterMigrator extends FormatterMigrator {

	@Override
	public Migrator createMigrator() {
        return new WMISFormatterMigrator();
	}
}
