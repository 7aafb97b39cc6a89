/*
 * Migrates assert actions by passing each child of the resource config's expressions entry through
 * ExpressionMigrator, while ActionMigrator.migrate handles id, type, field actions and
 * editableResource children. DecisionActionDefinitionMigrator extends this class and reuses the
 * same expression step before migrating its branches.
 */
package com.talnoro.migration.tester.v4.migrators.actions;

import com.talnoro.config.Config;
import com.talnoro.migration.tester.v4.MigrationException;
import com.talnoro.migration.tester.v4.migrationresource.ActionAsset;
import com.talnoro.migration.tester.v4.migrators.Migrator;
import com.talnoro.migration.tester.v4.migrators.functions.ExpressionMigrator;

import java.util.Iterator;

/**
 * A Migrator that handles migrating AssertTrueActionDefinitions.
 */
public class AssertTrueActionDefinitionMigrator extends ActionMigrator {
	
	public static final String ACTION_TYPE = "assert_true_action" ;
	public static final String DISPLAY_STRING = "Assert" ;
	public static final String V4_ACTION_TYPE = "com.talnoro.ghTester.gui.AssertTrueActionDefinition";

	public AssertTrueActionDefinitionMigrator() {
		super();
	}
	
	/**
	 * @see com.talnoro.migration.tester.v4.migrators.actions.ActionMigrator#doMigrate(com.talnoro.migration.tester.v4.migrationresource.ActionAsset)
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void doMigrate(ActionAsset actionAsset) throws MigrationException {
		X_migrateExpressions(actionAsset);
	}

	/**
	 * @see com.talnoro.migration.tester.v4.migrators.actions.ActionMigrator#getActionType()
	 */
	@Override
	public String getActionType() {
		return ACTION_TYPE;
	}
	
	/**
	 * @return The v3 action 'display string' that this migrator can handle.
	 */
	@Override
	public String getDisplayString() {
		return DISPLAY_STRING;
	}

	/* PRIVATE method */
	
	
	private void X_migrateExpressions(ActionAsset aAsset) {
		// Without an expressions child the action is left as it is, and an empty one loops zero
		// times.
		Config expsConfig = aAsset.getResourceConfig().getChild("expressions");
		if (expsConfig != null) {
			Iterator<Config> exps = expsConfig.getChildren().iterator();
			while(exps.hasNext()) {
				Config expression = exps.next();
				// Each entry's expression string is overwritten under the same key with the
				// migrated form, using this migrator's current context.
				expression.set("expression", ExpressionMigrator.migrateExpression(expression.getString("expression"), getContext()));
			}
		}
	}

	@Override
	public Migrator createMigrator() {
		// A new instance each time, because migrate keeps its context in an instance field.
		return new AssertTrueActionDefinitionMigrator();
	}
}
