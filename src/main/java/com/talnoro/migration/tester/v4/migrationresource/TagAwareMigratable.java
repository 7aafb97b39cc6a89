/*
 * Implemented by assets that carry a TagDataStore; implementations may return null.
 */
package com.talnoro.migration.tester.v4.migrationresource;

import com.talnoro.tags.TagDataStore;

public interface TagAwareMigratable {

	public TagDataStore getTagDataStore();
}
