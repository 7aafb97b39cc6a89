/*
 * Pairs a source file with two configs: an untouched snapshot and a working copy that migration
 * code edits. The file constructor parses the file and copies the result into an empty working
 * config. The two-config constructor copies the working config into a new snapshot, so later edits
 * leave the snapshot unchanged.
 */
package com.talnoro.migration.tester.v4.migrationresource;

import com.talnoro.config.Config;
import com.talnoro.config.SimpleXMLConfig;
import com.talnoro.migration.tester.v4.utils.MigrationUtils;
import com.talnoro.utils.throwable.GHException;

import java.io.File;

/*
 * Maintains original config state and new config state
 */

public class GHTesterMigrationAsset extends MigrationAsset {

	private final Config m_originalConfig;
	private final Config m_newConfig;

	public GHTesterMigrationAsset(final File sourceFile) throws GHException {
		super(sourceFile);
		m_newConfig = new SimpleXMLConfig();
		m_originalConfig = MigrationUtils.getConfigFromFile(sourceFile);
		m_originalConfig.copyTo(m_newConfig);
	}
	/**
	 * Stores both references as passed, with no copying; if the same object is passed twice, edits
	 * to the working config also show up in the original.
	 */
	public GHTesterMigrationAsset(final File sourceFile, final Config originalConfig, final Config workingConfig) {
		super(sourceFile);
		m_originalConfig = originalConfig;
		m_newConfig = workingConfig;
	}

	public GHTesterMigrationAsset(final File sourceFile, final Config workingConfig) {
		super(sourceFile);

		m_originalConfig = new SimpleXMLConfig();
		workingConfig.copyTo(m_originalConfig);
		m_newConfig = workingConfig;
	}

	public Config getOriginalConfig() {
		//  return a deep copy of m_originalConfig
		final Config clonedConfig = new SimpleXMLConfig();
		m_originalConfig.copyTo(clonedConfig);
		return clonedConfig;
	}

	/**
	 * Returns the live working config, so changes made by callers persist in this asset.
	 */
	public Config getConfig() {
		return m_newConfig;
	}
}
