/*
 * Gives typed access to a resource file's config: the "type" and "id" keys at top level and the
 * "resourceConfig" child below them. Methods named "Original" read from a deep copy of the
 * snapshot taken at load, while the others read and write the working config in place.
 */
package com.talnoro.migration.tester.v4.migrationresource;

import com.talnoro.config.Config;
import com.talnoro.utils.throwable.GHException;

import java.io.File;

public class EditableResourceMigrationAsset extends GHTesterMigrationAsset {

	public EditableResourceMigrationAsset(final File sourceFile) throws GHException {
		super(sourceFile);
	}

	public EditableResourceMigrationAsset(final File sourceFile, final Config originalConfig, final Config workingConfig) {
		super(sourceFile, originalConfig, workingConfig);
	}

	public EditableResourceMigrationAsset(final File sourceFile, final Config config) {
		super(sourceFile, config);
	}

	/**
	 * getOriginalConfig builds a fresh copy on each call, so edits to the child returned here are
	 * lost and never reach the snapshot.
	 */
	public Config getOriginalResourceConfig() {
		return getOriginalConfig().getChild("resourceConfig");
	}

	public String getOriginalType(){
		return getOriginalConfig().getString("type");
	}

	public Config getResourceConfig() {
		return getConfig().getChild("resourceConfig");
	}

	public String getType(){
		return getConfig().getString("type");
	}

	/**
	 * Changes only the working config; getOriginalType keeps reporting the type the asset was
	 * created with.
	 */
	public void setType(final String type){
		getConfig().set("type", type);
	}

	public String getId(){
		return getConfig().getString("id");
	}

	public void setId(final String id){
		getConfig().set("id", id);
	}

	public String getName() {
		return getResourceConfig().getString("name");
	}
}
