/*
 * Wraps an action resource file together with a parent config and a tag data store, all supplied
 * at construction, adding them to the editable resource accessors it inherits.
 */
package com.talnoro.migration.tester.v4.migrationresource;

import com.talnoro.config.Config;
import com.talnoro.tags.TagDataStore;

import java.io.File;

public class ActionAsset extends EditableResourceMigrationAsset implements TagAwareMigratable{

	private final Config m_parentConfig;
	private final TagDataStore m_tds;

	public ActionAsset(File sourceFile, Config originalConfig, Config parentConfig, TagDataStore tds) {
		super(sourceFile, originalConfig);

		m_parentConfig = parentConfig;
		m_tds = tds;
	}

	/**
	 * Only returns the parent config passed to the constructor; despite the name, nothing is
	 * written or copied.
	 */
	public Config saveParentState() {
		return m_parentConfig;
	}

	@Override
	public TagDataStore getTagDataStore() {
		return m_tds;
	}
}
