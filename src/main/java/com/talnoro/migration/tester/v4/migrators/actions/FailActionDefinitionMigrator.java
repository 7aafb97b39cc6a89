/*
 * Handles fail actions with no action-specific rewrite: the inherited empty doMigrate runs, so
 * ActionMigrator.migrate only assigns id and type and migrates field actions and editableResource
 * children.
 */
package com.talnoro.migration.tester.v4.migrators.actions;

import com.talnoro.migration.tester.v4.migrators.Migrator;

/**
 * A Migrator which will handle Fail Actions.
 */
public class FailActionDefinitionMigrator extends ActionMigrator {
	
	public static final String ACTION_TYPE = "fail_action" ;
	public static final String DISPLAY_STRING = "Fail" ;
	public static final String V4_ACTION_TYPE = "com.talnoro.ghTester.gui.FailActionDefinition";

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
		return new FailActionDefinitionMigrator();
	}
}
