/*
 * Workspace settings variant that always reports optional fields as included. getInstance returns
 * a new instance on each call, and the private constructor keeps creation inside that method.
 */
package com.talnoro.migration.tester.v4.utils;

import com.talnoro.ghTester.resources.gui.messageactioneditor.WorkspaceSettings;
import com.talnoro.schema.mapping.MessageFieldNodeSettings;

class MigrationMessageFieldNodeSettings extends WorkspaceSettings {

	private MigrationMessageFieldNodeSettings() {
	}
	
	public boolean isIncludeOptionalFields() {
		return true;
	}

	public static MessageFieldNodeSettings getInstance() {
		return new MigrationMessageFieldNodeSettings();
	}

}
