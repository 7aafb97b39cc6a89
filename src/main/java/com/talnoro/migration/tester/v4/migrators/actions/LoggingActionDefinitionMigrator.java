/*
 * Handles logging actions with no action-specific rewrite, so migration is ActionMigrator's id and
 * type stamping plus its field-action and editableResource child passes.
 */
package com.talnoro.migration.tester.v4.migrators.actions;

import com.talnoro.migration.tester.v4.migrators.Migrator;

/**
 * A Migrator which will handle Logging Actions.
 */
public class LoggingActionDefinitionMigrator extends ActionMigrator {
	public static final String ACTION_TYPE = "logging_action" ;
	public static final String DISPLAY_STRING = "Log" ;
	public static final String V4_ACTION_TYPE = "com.talnoro.ghTester.gui.LoggingActionDefinition";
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
		return new LoggingActionDefinitionMigrator();
	}
}
