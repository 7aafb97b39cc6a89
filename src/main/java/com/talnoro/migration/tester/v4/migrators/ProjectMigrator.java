/*
 * Copies a legacy project asset into the current project's definition: name, owner and comments
 * from the asset config, the root environment, database server settings and date/time formats.
 * migrate calls super.migrate first and then runs these steps in order. Database parameters
 * supplied by the context replace any database state saved in the asset. A database config whose
 * connectionParams child is missing or has an empty driverClass is removed from the asset config
 * instead of being applied. updateDocConfig puts the source path in front of the existing
 * comments.
 */
package com.talnoro.migration.tester.v4.migrators;

import com.talnoro.config.Config;
import com.talnoro.config.SimpleXMLConfig;
import com.talnoro.ghTester.project.core.ProjectDefinition;
import com.talnoro.ghTester.project.core.ServerSettings;
import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.migrationresource.MigrationAsset;
import com.talnoro.migration.tester.v4.migrationresource.ProjectAsset;
import com.talnoro.utils.datetime.DateTimeFormatterSettings;

import java.util.Iterator;

public class ProjectMigrator extends AbstractResourceMigrator {

	@Override
	public void migrate(final MigrationAsset asset, final MigrationContext ctx) {
		super.migrate(asset, ctx);

		ProjectAsset projAsset = (ProjectAsset)asset;
		ProjectDefinition projectDef = ctx.getProject().getProjectDefinition();

		// Setting attributes.
		Config projectConfig = projAsset.getConfig();
		// Each missing attribute defaults to the empty string, so the definition never receives
		// null from these three reads.
		projectDef.setName(projectConfig.getString("name", ""));
		projectDef.setOwner(projectConfig.getString("owner", ""));
		projectDef.setComments(projectConfig.getString("comments", ""));

		// Root environment variables
		Config envConfig = projAsset.saveRootEnvironmentState();
		// Pair elements are renamed on the saved config before it is restored into the default
		// properties environment, so the environment is restored from environmentVariable
		// elements.
		migrateRootEnvironmentConfig(envConfig);
		projectDef.getDefaultPropertiesEnvironment().restoreState(envConfig);

		// Database and DateTime
		migrateDatabaseConfig(projAsset, projectDef, ctx);
		migrateDateTimeConfig(projAsset, projectDef);
	}

	private void migrateRootEnvironmentConfig(Config envConfig) {
		// Only children named pair are renamed, in place; other children are untouched, and with
		// no pair children nothing changes.
		Iterator<Config> pairChildren = envConfig.getChildrenCalled("pair").iterator();
		while (pairChildren.hasNext()) {
			pairChildren.next().setName("environmentVariable");
		}
	}

	private void migrateDateTimeConfig(ProjectAsset asset, ProjectDefinition projectDef) {
		Config dateTime = asset.saveDateTimeState();
		// A null state leaves the definition's formatter settings as they were; any key missing
		// from a present state sets that format to the empty string.
		if (dateTime != null) {
			DateTimeFormatterSettings dateTimeFormatterSettings = projectDef.getDateTimeFormatterSettings();
			dateTimeFormatterSettings.setDateFormat(dateTime.getString("date", ""));
			dateTimeFormatterSettings.setTimeFormat(dateTime.getString("time", ""));
			dateTimeFormatterSettings.setDateTimeFormat(dateTime.getString("dateTime", ""));
		}
	}

	private void migrateDatabaseConfig(ProjectAsset asset, ProjectDefinition projectDef, MigrationContext ctx) {
		try {
			Config dbConfig = asset.saveDatabaseState();
			// Parameters held by the context take precedence: an existing saved config is cleared
			// and reused, otherwise a new dbConnectionParameters element is created to receive
			// them.
			if (ctx.getDatabaseParameters() != null) {
				if (dbConfig != null) {
					dbConfig.clear();
				} else {
					dbConfig = new SimpleXMLConfig("dbConnectionParameters");
				}

				ctx.getDatabaseParameters().saveState(dbConfig);
			}

			if (dbConfig != null) {
				Config connConfig = dbConfig.getChild("connectionParams");
				// A missing connectionParams child or an empty driverClass is treated as no usable
				// connection, so no server settings are created from it.
				if (connConfig == null || connConfig.getString("driverClass", "").equals("")) {
					asset.getConfig().removeChild(dbConfig);
				} else {
					projectDef.setServerSettings(ServerSettings.create(dbConfig));
				}
			}
		} catch (Throwable e) {
			// Any Throwable, including errors, is reported against the source file instead of
			// propagating, so migrate still goes on to the date/time step.
			getReporter().addResourceMigrationError(getContext().getSourceFile(), "Error migrating project database parameters : "+e.getMessage());
		}
	}

	@Override
	public void updateDocConfig(Config config) {
		// For example, old comments "abc" and source path /p/x give "Project migrated
		// from:\n/p/x\n\nabc"; with no comments the text ends in two newlines.
		String oldText = config.getString("comments", "");
		String newText = "Project migrated from:\n"+getContext().getSourcePath() +"\n"+"\n"+oldText;
		config.set("comments", newText);
    }

	@Override
	public Migrator createMigrator() {
		return new ProjectMigrator();
	}
}
