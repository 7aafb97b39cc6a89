/*
 * Migrates a database connection asset into a physical resource restored from the asset's config,
 * a logical resource named by the asset path, and a binding between them. super.migrate must run
 * first because the helpers read the context it stores; its documentation step does nothing here
 * because updateDocConfig is overridden empty. Each helper reports an ApplicationModelException
 * and returns null, and later steps run only for the items that exist.
 */
package com.talnoro.migration.tester.v4.migrators;

import com.talnoro.config.Config;
import com.talnoro.ghTester.applicationmodel.ApplicationModelException;
import com.talnoro.ghTester.applicationmodel.IApplicationItem;
import com.talnoro.ghTester.architectureschool.model.InfrastructureComponentDefinition;
import com.talnoro.ghTester.domainmodel.utils.DomainModelUtils;
import com.talnoro.ghTester.editableresources.model.EditableResourceManager;
import com.talnoro.ghTester.gui.EditableResource;
import com.talnoro.ghTester.gui.ResourceDeserialisationContext;
import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.migrationresource.GHTesterMigrationAsset;
import com.talnoro.migration.tester.v4.migrationresource.MigrationAsset;
import com.talnoro.migration.tester.v4.reporting.MigrationReporter;
import com.talnoro.migration.tester.v4.utils.MigrationUtils;

public class DbConnectionMigrator extends AbstractResourceMigrator {
	
	@Override
	public void migrate(MigrationAsset asset, MigrationContext ctx) {
		super.migrate(asset, ctx);
		IApplicationItem physicalItem = X_createPhysicalItem(asset);
		IApplicationItem logicalItem = X_createLogicalItem(asset);
		// The migrated-resource entry points at the logical item, and is skipped when that item
		// could not be created.
		if (logicalItem != null) {
			ctx.addMigratedResource(asset.getFile(), logicalItem.getID());
		}
		// A binding needs both ends, so it is skipped if either creation failed.
		if (physicalItem != null && logicalItem != null) {
			X_createBinding(physicalItem, logicalItem);
		}
	}
	
	@Override
	public Migrator createMigrator() {
		return new DbConnectionMigrator();
	}
	
	@Override
	public void updateDocConfig(Config config) {
		// Intentionally empty: no documentation is added for database connections
	}

	private IApplicationItem X_createPhysicalItem(MigrationAsset asset) {
		IApplicationItem item = null;
		MigrationContext ctx = getContext();
		try {
			EditableResource res = EditableResourceManager.getInstance().getFactory("database_connection_resource").create(ctx.getProject());
			// With no config the resource keeps the factory's default state and is still added.
			if (((GHTesterMigrationAsset) asset).getConfig() != null) {
				res.restoreState(((GHTesterMigrationAsset) asset).getConfig(), ResourceDeserialisationContext.createDefaultContext());
			}
			// The physical item is filed under the source path, with its name taken from the
			// restored resource itself.
			item = ctx.getApplicationModelManager().addPhysicalResource(res, DomainModelUtils.getPhysicalResourceName(res),
					ctx.getSourcePath());

			getReporter().newResourceCreated(
					ctx.getSourceFile(), item.getDisplayPath());
		} catch (ApplicationModelException e) {
			getReporter().addResourceMigrationError(
					ctx.getSourceFile(),
					"Error migrating database connection "
							+ ctx.getSourcePath()
							+ " : Could not create logical resource : "
							+ e.getMessage());
		}
		return item;
	}

	private IApplicationItem X_createLogicalItem(MigrationAsset asset) {
		IApplicationItem item = null;
		MigrationContext ctx = getContext();
		try {
			// The logical component uses the same resource type as the physical one, and is added
			// under the source project directory with the asset's path as its name.
			InfrastructureComponentDefinition logRes = MigrationUtils
					.createLogicalInfrastructureComponent(
							"database_connection_resource", null, ctx);
			item = ctx.getApplicationModelManager().addLogicalResource(
					logRes,
					asset.getPath(),
					ctx.getSourceProjectDir(), false);
			MigrationReporter.getInstance().newResourceCreated(
					ctx.getSourceFile(), item.getDisplayPath());
		} catch (ApplicationModelException e) {
			getReporter().addResourceMigrationError(
					ctx.getSourceFile(),
					"Error migrating database connection "
							+ ctx.getSourcePath()
							+ " : Could not create logical resource : "
							+ e.getMessage());
		}
		return item;
	}

	private void X_createBinding(IApplicationItem physicalItem,
			IApplicationItem logicalItem) {
		MigrationContext ctx = getContext();
		try {
			// Binding failures are reported but leave both items in the model.
			MigrationUtils.createBinding(physicalItem, logicalItem, null, ctx
					.getProject().getApplicationModel());
		} catch (ApplicationModelException e) {
			getReporter().addResourceMigrationError(
					ctx.getSourceFile(),
					"Error creating binding for database connection "
							+ ctx.getSourcePath() + " : " + e.getMessage());
		}
	}
}
