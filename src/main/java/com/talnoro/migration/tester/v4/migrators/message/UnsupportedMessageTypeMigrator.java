/*
 * Handles message types with no migration support by always throwing a MigrationException. The
 * transport is looked up only so that the error can name the cached transport type. No transport,
 * formatter or body migration from the base class runs.
 */
package com.talnoro.migration.tester.v4.migrators.message;

import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.MigrationException;
import com.talnoro.migration.tester.v4.migrationresource.MessageAsset;
import com.talnoro.migration.tester.v4.migrationresource.MigrationAsset;
import com.talnoro.migration.tester.v4.migrators.Migrator;
import com.talnoro.migration.tester.v4.utils.MigrationConfigUtils;

/**
 * Default migrator for message types that have no migration support available.
 * Migrating such a message always fails with a MigrationException naming the message type.
 */
public class UnsupportedMessageTypeMigrator extends MessageMigrator {

	@Override
	public void migrate(MigrationAsset asset, MigrationContext ctx)
			throws MigrationException {
		MessageAsset messAsset = (MessageAsset) asset;
		
		String transport = messAsset.getTransport();
		boolean isLinked = MigrationConfigUtils.isLinkedAction(messAsset.getConfig());
		
		// The transport is resolved from the config only for linked actions that lack one;
		// otherwise a null transport is passed to the type lookup.
		if ( transport == null && isLinked){
			transport = MigrationConfigUtils.getTransport(messAsset.getConfig(), ctx, isLinked);
		}

		throw new MigrationException(X_createErrorMessage(ctx.getCachedTransportType(transport)));
	}

	private String X_createErrorMessage(String messageType) {
		return new StringBuilder("Migration of messages that are of type '")
			.append(messageType)
			.append("' are currently unsupported. Please contact Example Corp Support.")
			.toString();
	}
	
	@Override
	public Migrator createMigrator() {
		return new UnsupportedMessageTypeMigrator();
	}
}
