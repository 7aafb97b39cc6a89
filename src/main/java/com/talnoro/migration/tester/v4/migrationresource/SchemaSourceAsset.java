/*
 * Exposes a schema source's template name and its config section from a loaded resource file.
 */
package com.talnoro.migration.tester.v4.migrationresource;

import com.talnoro.config.Config;
import com.talnoro.utils.throwable.GHException;

import java.io.File;

public class SchemaSourceAsset extends EditableResourceMigrationAsset {

	public SchemaSourceAsset(final File sourceFile) throws GHException {
		super(sourceFile);
	}

	/**
	 * Reads from the original snapshot, so it reports the loaded value even after the working
	 * config has been edited.
	 */
	public String getSchemaSourceTypeName(){
		return getOriginalResourceConfig().getString("schemaSourceTemplateName");
	}

	public Config getSchemaSourceConfig() {
		return getResourceConfig().getChild("schemaSourceConfig");
	}
}
