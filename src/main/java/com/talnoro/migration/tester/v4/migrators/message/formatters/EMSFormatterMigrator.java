/*
 * EMS formatter migrator whose inherited migrate leaves every asset unchanged.
 */
package com.talnoro.migration.tester.v4.migrators.message.formatters;

import com.talnoro.migration.tester.v4.migrators.Migrator;

public class EMSFormatterMigrator extends FormatterMigrator {

	@Override
	public Migrator createMigrator() {
        return new EMSFormatterMigrator();
	}
}
