/*
 * Migrates a message-style test action, such as publish, subscribe or a send or receive of a
 * request or reply, by handing it to a message migrator picked by its transport's type. doMigrate
 * first records the action's id, formatter and transport in the shared migration context under the
 * action's name. It then builds a message asset from the action's file, configs and tag store.
 * Next it resolves the transport and looks up that transport's cached type. Because the recording
 * step runs first, the action is already in the context even when a missing or unmigrated
 * transport makes doMigrate throw a MigrationException. Subclasses supply the action type, display
 * string and factory method, and some extend doMigrate.
 */
package com.talnoro.migration.tester.v4.migrators.actions.message;

import com.talnoro.config.Config;
import com.talnoro.migration.tester.v4.ActionReference;
import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.MigrationException;
import com.talnoro.migration.tester.v4.migrationresource.ActionAsset;
import com.talnoro.migration.tester.v4.migrationresource.EditableResourceMigrationAsset;
import com.talnoro.migration.tester.v4.migrationresource.MessageAsset;
import com.talnoro.migration.tester.v4.migratorFactories.MigratorFactory;
import com.talnoro.migration.tester.v4.migratorFactories.MigratorFactoryProvider;
import com.talnoro.migration.tester.v4.migrators.Migrator;
import com.talnoro.migration.tester.v4.migrators.actions.ActionMigrator;
import com.talnoro.migration.tester.v4.utils.MigrationConfigUtils;
import com.talnoro.utils.StringUtils;

public abstract class MessageActionMigrator extends ActionMigrator {

	@Override
	protected void doMigrate(ActionAsset actionAsset) throws MigrationException{
		// Must stay ahead of the transport checks so that later actions looking this one up by
		// name can find it even if this migration then fails.
		X_cacheTestAction(actionAsset);

		MessageAsset messAsset = new MessageAsset(actionAsset.getFile(), actionAsset.getOriginalConfig(), actionAsset.getConfig(), actionAsset.getTagDataStore());
		
		String transport = messAsset.getTransport();
		// A transport already on the message asset is used as is; only when it is absent and the
		// action is linked is it resolved again from the action config through the context.
		if ( transport == null && X_isLinked(actionAsset.getConfig())){
			transport = MigrationConfigUtils.getTransport(actionAsset.getConfig(), getContext(), X_isLinked(actionAsset.getConfig()));
		}
		
		// An empty or blank transport is rejected here, just like null.
		if ( StringUtils.isBlankOrNull(transport) ){
			throw new MigrationException("Message action transport was not set and could not be migrated.");
		}
		
		// A null cached type means the transport was never migrated into this context, so no
		// message migrator could be chosen for it.
		String cachedTransportType = getContext().getCachedTransportType(transport);
		if ( cachedTransportType == null ){
			throw new MigrationException("Message action used the transport '" + transport + "' which did not exist or was not migrated.");
		}
		
		X_migrateMessage(messAsset, cachedTransportType);

	}

	private void X_migrateMessage(MessageAsset messAsset,
			String cachedTransportType) throws MigrationException {
		MigratorFactory factory = MigratorFactoryProvider.getInstance().getMessageMigratorFactory();
		// The transport type string is the key that selects which message migrator handles the
		// asset.
		Migrator migrator = factory.getMigrator(cachedTransportType);
		migrator.migrate(messAsset, getContext());
	}

	private void X_cacheTestAction(EditableResourceMigrationAsset actionAsset) {
		MigrationContext context = getContext();
		Config actionConfig = actionAsset.getConfig();
		String actionName = actionAsset.getName();
		String actionId = actionAsset.getId();
		boolean isLinked = MigrationConfigUtils.isLinkedAction(actionConfig);
        // Both formatter and transport are resolved with the linked flag, so linked and unlinked
        // actions are recorded through the same path.
        String formatter = MigrationConfigUtils.getFormatter(actionConfig, context, isLinked);
        String transport = MigrationConfigUtils.getTransport(actionConfig, context, isLinked);
        
        ActionReference actionReference = new ActionReference(actionId, formatter, transport);
        context.addTestAction(actionName, actionReference);

	}

	private boolean X_isLinked(Config config) {
		return MigrationConfigUtils.isLinkedAction(config);
	}
}
