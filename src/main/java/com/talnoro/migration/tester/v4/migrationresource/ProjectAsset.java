/*
 * Loads a project file and returns three sections of its working config: root environment,
 * database connection parameters and date/time settings.
 */
package com.talnoro.migration.tester.v4.migrationresource;

import com.talnoro.config.Config;
import com.talnoro.utils.throwable.GHException;

import java.io.File;

public class ProjectAsset extends GHTesterMigrationAsset {

	public ProjectAsset(final File sourceFile) throws GHException {
		super(sourceFile);
	}

	/**
	 * These "save" methods only return live child configs, so edits to them change the working
	 * config directly.
	 */
	public Config saveRootEnvironmentState(){
	return getConfig().getChild("rootEnvironmentConfig");
	}

	public Config saveDatabaseState(){
		return getConfig().getChild("dbConnectionParameters");
	}

	public Config saveDateTimeState(){
		return getConfig().getChild("dateTimeConfig");
	}
}
