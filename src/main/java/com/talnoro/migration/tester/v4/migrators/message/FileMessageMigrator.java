/*
 * Adds nothing to the inherited message migration except a factory that returns fresh instances of
 * itself.
 */
package com.talnoro.migration.tester.v4.migrators.message;

import com.talnoro.migration.tester.v4.migrators.Migrator;

public class FileMessageMigrator extends MessageMigrator {

	@Override
	public Migrator createMigrator() {
		return new FileMessageMigrator();
	}

}
