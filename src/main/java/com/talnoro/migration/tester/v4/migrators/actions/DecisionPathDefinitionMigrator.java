/*
 * Handles decision path actions, whose only own step is the inherited walk over child actions
 * under editableResource; the type and display string below are what ActionMigrator stamps onto
 * the asset and shows in failure messages.
 */
package com.talnoro.migration.tester.v4.migrators.actions;

import com.talnoro.migration.tester.v4.migrators.Migrator;

/**
 * A Migrator for Decision Paths
 */
public class DecisionPathDefinitionMigrator extends AbstractPathMigrator {
	public static final String ACTION_TYPE = "decision_path_action";
	public static final String DISPLAY_STRING = "Decision Path";
	public static final String V4_ACTION_TYPE = "com.talnoro.ghTester.gui.DecisionPathDefinition";

	@Override
	public String getActionType() {
		return ACTION_TYPE;
	}

	public String getDisplayString() {
		return DISPLAY_STRING;
	}

	@Override
	public Migrator createMigrator() {
		return new DecisionPathDefinitionMigrator();
	}
}
