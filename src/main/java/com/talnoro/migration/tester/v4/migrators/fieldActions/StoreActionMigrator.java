/*
 * Rewrites a store field action's config in two ordered passes. The first pass renames a
 * fieldAction child of type "Copy" to dataAction. The second pass runs only when a dataAction
 * child of type Copy is present. It then removes a fieldAction child of type "2" that has no tN
 * value. Because the rename happens first, an older config whose Copy sat under fieldAction counts
 * as having a Copy dataAction in the second pass.
 */
package com.talnoro.migration.tester.v4.migrators.fieldActions;

import com.talnoro.config.Config;
import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.MigrationException;
import com.talnoro.migration.tester.v4.migrationresource.GHTesterMigrationAsset;
import com.talnoro.migration.tester.v4.migrationresource.MigrationAsset;
import com.talnoro.migration.tester.v4.migrators.Migrator;

public class StoreActionMigrator extends DefaultFieldActionMigrator{
	@Override
	public Migrator createMigrator() {
		return this;
	}

	@Override
	public void migrate(MigrationAsset asset, MigrationContext ctx)
			throws MigrationException {
			// Any asset that is not a GHTesterMigrationAsset fails here with a ClassCastException.
			GHTesterMigrationAsset faAsset = (GHTesterMigrationAsset)asset;
			X_FixOldConfig(faAsset.getConfig());
			X_FixInvalidConfig(faAsset.getConfig());
	}
	
	//Removes a type "2" fieldAction without tN that sits beside a Copy dataAction.
	private void X_FixInvalidConfig(Config config) {
		boolean hasCopyDataAction = false;
		
		Config childDataAction = config.getChild("dataAction");
		if ( childDataAction != null ){
			String type = childDataAction.getString("type");
			if ( type != null && type.equals("Copy")){
				hasCopyDataAction = true;
			}
		}
		
		Config childFieldAction = config.getChild("fieldAction");
		if ( hasCopyDataAction && childFieldAction != null ){
			String type = childFieldAction.getString("type");
			String tN = childFieldAction.getString("tN");
			if ( type != null && type.equals("2") && tN == null ){
				config.removeChild(childFieldAction);
			}
		}
		
	}

	private void X_FixOldConfig(Config config) {
		Config childFieldAction = config.getChild("fieldAction");
		if ( childFieldAction != null ){
			String type = childFieldAction.getString("type");
			if ( type != null && type.equals("Copy")){
				childFieldAction.setName("dataAction");
			}
		}
	}
}
