/*
 * Handles pass path actions through the inherited editableResource child walk; the display string
 * is taken from PassPathDefinition.PASS_PATH_NAME, so fail-action messages show whatever that
 * constant holds.
 */
package com.talnoro.migration.tester.v4.migrators.actions;

import com.talnoro.ghTester.gui.PassPathDefinition;
import com.talnoro.migration.tester.v4.migrators.Migrator;

/**
 * A Migrator which will handle Pass Paths.
 */
public class PassPathMigrator extends AbstractPathMigrator {
	public static final String ACTION_TYPE = "pass_path_action" ;
	public static final String DISPLAY_STRING = PassPathDefinition.PASS_PATH_NAME ;
	public static final String V4_ACTION_TYPE = "com.talnoro.ghTester.gui.PassPathDefinition";
	@Override
	public String getActionType() {
		return ACTION_TYPE;
	}

	@Override
	public String getDisplayString() {
		return DISPLAY_STRING;
	}
	
	@Override
	public Migrator createMigrator() {
		return new PassPathMigrator();
	}
}
