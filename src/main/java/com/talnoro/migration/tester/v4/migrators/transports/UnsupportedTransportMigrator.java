/*
 * Handles transport types that have no migrator. Instead of migrating anything, it records the
 * context's source file as an unmigrated resource, with a message that names the asset's template
 * name. It makes no addition-strategy call.
 */
package com.talnoro.migration.tester.v4.migrators.transports;

import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.migrationresource.TransportAsset;
import com.talnoro.migration.tester.v4.migrators.Migrator;

public class UnsupportedTransportMigrator extends TransportMigrator {

	public void migrateTransport(TransportAsset asset, MigrationContext context) {
		getReporter().addUnmigratedResource(context.getSourceFile(),
				"The transport type " + asset.getTransportTemplateName()
						+ " is currently unsupported by the migration tool. Please contact Acme Tools Support");
	}
	
	@Override
	public Migrator createMigrator() {
		return new UnsupportedTransportMigrator();
	}
	
}
