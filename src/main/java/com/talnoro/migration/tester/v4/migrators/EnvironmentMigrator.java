/*
 * Migrates an environment asset into an environment resource. After super.migrate stores the
 * context and adds documentation to the asset's config, each child of the resource config is
 * copied as a property, and the resource is added under the source path with its extension
 * trimmed.
 */
package com.talnoro.migration.tester.v4.migrators;

import com.talnoro.config.Config;
import com.talnoro.ghTester.applicationmodel.IApplicationItem;
import com.talnoro.ghTester.environment.editableresource.EnvironmentEditableResource;
import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.migrationresource.EditableResourceMigrationAsset;
import com.talnoro.migration.tester.v4.migrationresource.MigrationAsset;
import com.talnoro.utils.FileUtilities;

import java.util.Iterator;

public class EnvironmentMigrator extends AbstractResourceMigrator {

	public EnvironmentMigrator() {
		super();
	}

	@Override
	public void migrate(MigrationAsset asset, MigrationContext ctx) {
		super.migrate(asset, ctx);
		EditableResourceMigrationAsset editResAsset = (EditableResourceMigrationAsset) asset;
		EnvironmentEditableResource envRes = new EnvironmentEditableResource(ctx.getProject());
		
		// Copy each environment variable from the previous configuration into the new environment
		Config resConfig = editResAsset.getResourceConfig();
		// Without a resource config the environment is still created, with no properties.
		if (resConfig != null){
			Iterator<Config> children = resConfig.getChildren().iterator();
			// Each child supplies its "key", "value" and "evdescription" strings; children are
			// copied in iteration order.
			while (children.hasNext()) {
				Config envVar = children.next();
				envRes.getEnvironment().setProperty(envVar.getString("key"), envVar.getString("value"), envVar.getString("evdescription"));
			}
		}

		try {
			String name = FileUtilities.trimExtension(ctx.getSourcePath());
			IApplicationItem envItem = ctx.getApplicationModelManager().addEnvironmentResource(envRes, name);
			ctx.addMigratedResource(editResAsset.getFile(), envItem.getID());
			getReporter().newResourceCreated(editResAsset.getFile(), envItem.getDisplayPath());
		} catch (Exception e) {
			getReporter().addResourceMigrationError(editResAsset.getFile(), "Error migrating environment : " + e.getMessage());
		}
	}

	@Override
	public Migrator createMigrator() {
		return new EnvironmentMigrator();
	}

}
