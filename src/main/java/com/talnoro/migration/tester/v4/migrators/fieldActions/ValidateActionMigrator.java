/*
 * Adjusts a validate field action's config. When the owning action is disabled and its fieldAction
 * child has ignoreExtra set to false, ignoreExtra is switched to true. A missing value counts as
 * true for both flags, so a config lacking either key is left unchanged.
 */
package com.talnoro.migration.tester.v4.migrators.fieldActions;

import com.talnoro.config.Config;
import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.MigrationException;
import com.talnoro.migration.tester.v4.migrationresource.GHTesterMigrationAsset;
import com.talnoro.migration.tester.v4.migrationresource.MigrationAsset;

public class ValidateActionMigrator extends DefaultFieldActionMigrator{
	
	@Override
	public void migrate(MigrationAsset asset, MigrationContext ctx) throws MigrationException {
		// Any asset that is not a GHTesterMigrationAsset fails here with a ClassCastException.
		GHTesterMigrationAsset faAsset = (GHTesterMigrationAsset)asset;
		X_ignoreExtraByDefaultForValidateUsingTag(faAsset.getConfig());
	}

	
	private void X_ignoreExtraByDefaultForValidateUsingTag(Config config) {
		Config childFieldAction = config.getChild("fieldAction"); 
		if ( childFieldAction != null){
		 boolean enabled = config.getBoolean("enabled", true);
		 boolean ignoreExtra = childFieldAction.getBoolean("ignoreExtra", true);
		 //A disabled validation gets "ignoreExtra" switched on
		 if ( !enabled && !ignoreExtra ){
			childFieldAction.set("ignoreExtra", true); 
		 }
		}
	}
}
