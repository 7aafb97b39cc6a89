/*
 * Handles pass actions with no action-specific rewrite, so migration is ActionMigrator's id and
 * type stamping plus its field-action and editableResource child passes.
 */
package com.talnoro.migration.tester.v4.migrators.actions;

import com.talnoro.migration.tester.v4.migrators.Migrator;

/**
 * A Migrator which will handle Passed Actions.
 */
public class PassActionDefinitionMigrator extends ActionMigrator {
	
	public static final String ACTION_TYPE = "pass_action" ;
	public static final String DISPLAY_STRING = "Pass" ;
	public static final String V4_ACTION_TYPE = "com.talnoro.ghTester.gui.PassActionDefinition";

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
		return new PassActionDefinitionMigrator();
	}
}
