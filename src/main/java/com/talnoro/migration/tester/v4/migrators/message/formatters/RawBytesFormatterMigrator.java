/*
 * Raw-bytes formatter migrator; only createMigrator is supplied, so migrating an asset changes
 * nothing.
 */
package com.talnoro.migration.tester.v4.migrators.message.formatters;

import com.talnoro.migration.tester.v4.migrators.Migrator;

public class RawBytesFormatterMigrator extends FormatterMigrator {

	@Override
	public Migrator createMigrator() {
        return new RawBytesFormatterMigrator();
	}
}
