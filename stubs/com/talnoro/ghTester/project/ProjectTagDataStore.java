// Stand-in for the host program: the user tag store of a test in a project.
package com.talnoro.ghTester.project;

import com.talnoro.tags.TagUtils;
import com.talnoro.tags.user.UserTagDataStore;

public class ProjectTagDataStore extends UserTagDataStore {

	public ProjectTagDataStore() {
	}

	/**
	 * Adds a user tag with that default value and description, and no flags set.
	 */
	public void newValue(String name, String value, String description) {
		TagUtils.setTag(name, description, value, false, false, false, this);
	}
}
