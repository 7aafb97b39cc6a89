/*
 * Handles action group actions through the inherited editableResource child walk; the type and
 * display string below are what ActionMigrator stamps onto the asset and prints in a failure
 * message.
 */
package com.talnoro.migration.tester.v4.migrators.actions;

import com.talnoro.migration.tester.v4.migrators.Migrator;

public class ActionGroupMigrator extends AbstractPathMigrator {
	public static final String ACTION_TYPE = "action_group_action" ;
	public static final String DISPLAY_STRING = "Action Group" ;
	public static final String V4_ACTION_TYPE = "com.talnoro.ghTester.gui.ActionGroupDefinition";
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
		// A new instance each time, because migrate keeps its context in an instance field.
		return new ActionGroupMigrator();
	}
}
