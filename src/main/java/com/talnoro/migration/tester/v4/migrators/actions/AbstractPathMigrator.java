/*
 * Base for path-style actions whose only own step migrates the child actions under the
 * editableResource key of the resource config; ActionMigrator.migrate adds id, type and failure
 * handling.
 */
package com.talnoro.migration.tester.v4.migrators.actions;

import com.talnoro.migration.tester.v4.MigrationException;
import com.talnoro.migration.tester.v4.migrationresource.ActionAsset;
import com.talnoro.migration.tester.v4.utils.MigrationUtils;

/** 
 * The abstract class which provides generic path migration.
 */
public abstract class AbstractPathMigrator extends ActionMigrator {

	@Override
	protected void doMigrate(ActionAsset actionAsset) throws MigrationException {
		MigrationUtils.migrateChildActions(actionAsset.getResourceConfig(), actionAsset, "editableResource", getContext());
	}
}
