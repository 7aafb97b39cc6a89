/*
 * Converts a legacy test data set asset into a new editable resource and registers it with the
 * application model. migrate picks a conversion by the exact legacy type name and rewrites the
 * asset's resource config: the column-header flag and location, the directory path, or the
 * database properties. It then gives the asset a fresh UID and the new template type, builds a
 * resource from the factory registered for that type, restores it from the asset config and adds
 * it. When no factory is found for the template type, an error is reported and nothing is added.
 * The database form looks up the migrated id of the referenced connection through the context.
 */
package com.talnoro.migration.tester.v4.migrators;

import com.talnoro.config.Config;
import com.talnoro.config.SimpleXMLConfig;
import com.talnoro.ghTester.applicationmodel.IApplicationItem;
import com.talnoro.ghTester.datasource.database.DbDataSourceProperties;
import com.talnoro.ghTester.editableresources.model.EditableResourceFactory;
import com.talnoro.ghTester.editableresources.model.EditableResourceManager;
import com.talnoro.ghTester.gui.EditableResource;
import com.talnoro.ghTester.gui.ResourceDeserialisationContext;
import com.talnoro.ghTester.gui.ResourceReference;
import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.MigrationException;
import com.talnoro.migration.tester.v4.migrationresource.EditableResourceMigrationAsset;
import com.talnoro.migration.tester.v4.migrationresource.MigrationAsset;
import com.talnoro.migration.tester.v4.utils.URIAdjuster;

import java.rmi.server.UID;

public class TestDataSetMigrator extends Migrator {

	/**
	 * These fully qualified legacy type names are compared exactly against the asset's type; any
	 * other type leaves templateType null.
	 */
	private static final String SIMPLE_V4_TYPE = "com.talnoro.ghTester.testData.SimpleDataSourceDefinition";
	private static final String DIRECTORY_V4_TYPE = "com.talnoro.ghTester.actions.FileSystemTestDataDefinition";
	private static final String EXCEL_V4_TYPE = "com.talnoro.ghTester.testData.ExcelDataSourceDefinition";
	private static final String DATABASE_V4_TYPE = "com.talnoro.ghTester.actions.DBTestDataSetDefinition";

	@Override
	public Migrator createMigrator() {
		return new TestDataSetMigrator();
	}

	@Override
	public void migrate(MigrationAsset asset, MigrationContext ctx) throws MigrationException {
		getReporter().migrateResourceStart(asset.getFile());

		EditableResourceMigrationAsset dataSetAsset = (EditableResourceMigrationAsset)asset;
		String type = dataSetAsset.getType();
		String templateType = null;
		// Simple and Excel sets share the same conversion; the directory form only rewrites its
		// dirPath location.
		if (SIMPLE_V4_TYPE.equals(type)) {
			migrateSimple(dataSetAsset, ctx);
			templateType = "simple_test_data";
		} else if (DIRECTORY_V4_TYPE.equals(type)) {
			adjustTestDataSetLocation(dataSetAsset.getResourceConfig(), "dirPath", ctx);
			templateType = "file_system_test_data";
		} else if (EXCEL_V4_TYPE.equals(type)) {
			migrateSimple(dataSetAsset, ctx);
			templateType = "excel_test_data";
		} else if (DATABASE_V4_TYPE.equals(type)) {
			migrateDB(dataSetAsset, ctx);
			templateType = "db_test_data";
		}

		// Change the asset to be the TDS type
		dataSetAsset.setId(new UID().toString());
		dataSetAsset.setType(templateType);

		EditableResourceFactory factory = EditableResourceManager.getInstance().getFactory(templateType);
		EditableResource res = null;
		if (factory != null) {
			res = factory.create(ctx.getProject());
		} else {
			// The error names the original legacy type, because the asset's type has already been
			// overwritten.
			getReporter().addResourceMigrationError(dataSetAsset.getFile(), "Error migrating the test data set '"+dataSetAsset.getPath()+"'. The data set type '"+type+"' was unrecognised or is unsupported. Please contact Acme Support.");
			return;
		}

		// The asset config read here already holds the resource config rewritten by the branch
		// above.
		res.restoreState(dataSetAsset.getConfig(), ResourceDeserialisationContext.createDefaultContext());

		addNewTDS(ctx, dataSetAsset, res);
	}

	private void addNewTDS(MigrationContext ctx, EditableResourceMigrationAsset dataSetAsset, EditableResource res) {
		try {
			// The asset's path becomes the logical path of the new item; on success the asset file
			// is mapped to the new item's id in the context.
			IApplicationItem item = ctx.getApplicationModelManager().addLogicalResource(res, dataSetAsset.getPath(), ctx.getSourceProjectDir(), true);
			ctx.addMigratedResource(dataSetAsset.getFile(), item.getID());
			getReporter().newResourceCreated(ctx.getSourceFile(), item.getDisplayPath());
		} catch (Exception e) {

			// Any exception while adding is reported as an error for this asset and not rethrown.
			getReporter().addResourceMigrationError(dataSetAsset.getFile(), "Error migrating Test Data Set"+ctx.getSourcePath()+" : "+e.getMessage());
		}
	}

	private void migrateSimple(EditableResourceMigrationAsset asset, MigrationContext ctx) {
		Config resConfig = asset.getResourceConfig();
		// The flag is moved unchanged to its new name, e.g. firstLineHeaders=true becomes
		// hasColumnNamesLine=true, and the old parameter is removed.
		String flHeaders = resConfig.getString("firstLineHeaders");
		resConfig.getParameters_remove("firstLineHeaders");
		resConfig.set("hasColumnNamesLine", flHeaders);

		adjustTestDataSetLocation(resConfig, "location", ctx);
	}

	private void adjustTestDataSetLocation(Config resConfig, String locationIdentifier, MigrationContext ctx) {
		// A missing location leaves the config unchanged; otherwise URIAdjuster rewrites the value
		// using the source file's path.
		String location = resConfig.getString(locationIdentifier);
		if (location != null) {
			URIAdjuster uriAdjuster = new URIAdjuster(ctx);
			resConfig.set(locationIdentifier, uriAdjuster.adjustURI(location, ctx.getSourceFile().getPath()));
		}
	}

	private void migrateDB(EditableResourceMigrationAsset dataSetAsset, MigrationContext ctx) {
		Config resConfig = dataSetAsset.getResourceConfig();

		String path = resConfig.getString("dbConnectionPoolPath");
		ResourceReference ref = null;
		if (path != null) {
			// The pattern strips only one leading slash, e.g. "/db/conn" is looked up as
			// "db/conn".
			String id = ctx.getMigrateResourceId(path.replaceAll("^/", ""));
			if (id != null) {
				ref = ResourceReference.create(id);
			} else {
				// The data set is still migrated, with a null server reference.
				getReporter().addResourceMigrationWarning(dataSetAsset.getFile(), "Warning, the test data set referenced the database connection '"+path+"' which did not exist or was not migrated.");
			}
		}

		DbDataSourceProperties props = new DbDataSourceProperties();
		// Missing values default to an empty inputData and a non-query-based source.
		props.setInputData(resConfig.getString("inputData", ""));
		props.setQueryBased(resConfig.getBoolean("isQueryBased", false));
		props.setDBServerReference(ref);

		// The legacy resource config is replaced as a whole by a new resourceConfig child built
		// from the properties, so only these three settings carry over.
		dataSetAsset.getConfig().removeChild(resConfig);
		Config propsConfig = new SimpleXMLConfig("resourceConfig");
		props.save(propsConfig);
		dataSetAsset.getConfig().addChild(propsConfig);
	}
}
