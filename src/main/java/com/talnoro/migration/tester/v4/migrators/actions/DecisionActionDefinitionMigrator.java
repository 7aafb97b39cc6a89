/*
 * Migrates decision actions in two ordered steps: the inherited step rewrites the expressions,
 * then the child actions stored under the true and false keys of the resource config are migrated.
 */
package com.talnoro.migration.tester.v4.migrators.actions;

import com.talnoro.config.Config;
import com.talnoro.migration.tester.v4.MigrationException;
import com.talnoro.migration.tester.v4.migrationresource.ActionAsset;
import com.talnoro.migration.tester.v4.migrators.Migrator;
import com.talnoro.migration.tester.v4.utils.MigrationUtils;

/**
 * A migrator for DecisionActionDefinitions.
 */
public class DecisionActionDefinitionMigrator extends AssertTrueActionDefinitionMigrator {
	
	public static final String ACTION_TYPE = "decision_action" ;
	public static final String DISPLAY_STRING = "Decision" ;
	public static final String V4_ACTION_TYPE = "com.talnoro.ghTester.gui.DecisionActionDefinition";

	/**
	 * @see com.talnoro.migration.tester.v4.migrators.actions.AssertTrueActionDefinitionMigrator#doMigrate(com.talnoro.migration.tester.v4.migrationresource.ActionAsset)
	 */
	@Override
	protected void doMigrate(ActionAsset actionAsset) throws MigrationException {
		// Expressions go first, so if that step throws, neither branch is visited and
		// ActionMigrator.migrate replaces the whole decision with a fail action.
		super.doMigrate(actionAsset);
		X_migrateSubTrees(actionAsset);
	}
	
	
	/* Private methods */   
	private void X_migrateSubTrees(ActionAsset aAsset) throws MigrationException {
		Config resourceConfig = aAsset.getResourceConfig();
		// The true branch is migrated before the false branch, both through the same helper and
		// context that path actions use for editableResource.
		MigrationUtils.migrateChildActions(resourceConfig, aAsset, "true", getContext());
		MigrationUtils.migrateChildActions(resourceConfig, aAsset, "false", getContext());
	}

	/**
	 * @see com.talnoro.migration.tester.v4.migrators.actions.AssertTrueActionDefinitionMigrator#getActionType()
	 */
	@Override
	public String getActionType() {
		return ACTION_TYPE;
	}
	
	/**
	 * @return The v3 action 'display string' that this migrator can handle.
	 */
	public String getDisplayString() {
		return DISPLAY_STRING;
	}

	@Override
	public Migrator createMigrator() {
		// A new instance each time, because migrate keeps its context in an instance field.
		return new DecisionActionDefinitionMigrator();
	}
}
