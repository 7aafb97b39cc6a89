/*
 * Handles failure path actions, whose only own step is the inherited migration of child actions
 * under editableResource; the type and display string feed ActionMigrator's type stamping and the
 * header of any fail-action message.
 */
package com.talnoro.migration.tester.v4.migrators.actions;

import com.talnoro.migration.tester.v4.migrators.Migrator;

/**
 * A Migrator which will handle Failure Paths.
 */
public class FailurePathDefinitionMigrator extends AbstractPathMigrator {
	public static final String ACTION_TYPE = "failure_path_action" ;
	public static final String DISPLAY_STRING = "Failure Path" ;
	public static final String V4_ACTION_TYPE = "com.talnoro.ghTester.gui.FailurePathDefinition";
	public static final String V4_ACTION_TYPE_ALTERNATIVE = "com.talnoro.ghTester.gui.MB";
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
		return new FailurePathDefinitionMigrator();
	}
}
