/*
 * Wraps a test resource file; it detects templates by extension and holds a tag data store that is
 * set after construction.
 */
package com.talnoro.migration.tester.v4.migrationresource;

import com.talnoro.tags.TagDataStore;
import com.talnoro.utils.throwable.GHException;

import java.io.File;

public class TestAsset extends EditableResourceMigrationAsset implements TagAwareMigratable {

	private static final String TEMPLATE_EXTENSION="ttp";

	private TagDataStore m_tds;

	public TestAsset(final File sourceFile) throws GHException {
		super(sourceFile);
	}

	/**
	 * Compares with equals against "ttp", so the check is case-sensitive.
	 */
	public boolean isTemplate(){
		return getExtension().equals(TEMPLATE_EXTENSION);
	}

	/**
	 * Needed because the file constructor leaves the store null.
	 */
	public void setTagDataStore(final TagDataStore tds){
		m_tds = tds;
	}
	@Override
	public TagDataStore getTagDataStore() {
		return m_tds;
	}
}
