/*
 * Stops the migration of formatters that have no conversion. migrate looks up the asset's
 * formatter name, passing whether its config is a linked action, and always throws a
 * MigrationException whose message names that formatter.
 */
package com.talnoro.migration.tester.v4.migrators.message.formatters;

import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.MigrationException;
import com.talnoro.migration.tester.v4.migrationresource.EditableResourceMigrationAsset;
import com.talnoro.migration.tester.v4.migrationresource.MigrationAsset;
import com.talnoro.migration.tester.v4.migrators.Migrator;
import com.talnoro.migration.tester.v4.utils.MigrationConfigUtils;

public class UnsupportedFormatterMigrator extends FormatterMigrator {

	@Override
	public void migrate(MigrationAsset asset, MigrationContext context) throws MigrationException {
		// The cast requires an editable-resource asset; any other asset fails here with a
		// ClassCastException.
		EditableResourceMigrationAsset formatterAsset = (EditableResourceMigrationAsset) asset;

		String formatter = MigrationConfigUtils.getFormatter(formatterAsset.getConfig(), context, MigrationConfigUtils.isLinkedAction(formatterAsset.getConfig()));
		throw new MigrationException(X_createErrorMessage(formatter));
	}

	/**
	 * A null formatter name shows up as the text null, because StringBuilder appends a null String
	 * that way.
	 */
	private String X_createErrorMessage(String formatter) {
		StringBuilder sb = new StringBuilder();
		sb.append("Migration of the message formatter '");
		sb.append(formatter);
		sb.append("' is currently unsupported. Please contact Acme Support.");
		return sb.toString();
	}

	@Override
	public Migrator createMigrator() {
        return new UnsupportedFormatterMigrator();
	}
}
