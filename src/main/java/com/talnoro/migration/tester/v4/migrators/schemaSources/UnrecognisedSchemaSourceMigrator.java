/*
 * Catches schema source types that have no dedicated migrator and records each one in the report
 * as unmigrated, without creating any resource.
 */
package com.talnoro.migration.tester.v4.migrators.schemaSources;

import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.migrationresource.SchemaSourceAsset;
import com.talnoro.migration.tester.v4.migrators.Migrator;

public class UnrecognisedSchemaSourceMigrator extends SchemaSourceMigrator {


	@Override
	public Migrator createMigrator() {
		return new UnrecognisedSchemaSourceMigrator();
	}
	

	@Override
	public void migrateSchemaSource(SchemaSourceAsset ssAsset, MigrationContext ctx) {
		// Replaces the whole inherited flow, so the asset gets no new id or type, and the base
		// getType, which throws, is not called.
		getReporter().addUnmigratedResource( ctx.getSourceFile(), "The schema source type " + ssAsset.getSchemaSourceTypeName() +
				" is unrecognised or currently unsupported by the migration tool. Please contact Acme Vendor Support" );
	}

}
