/*
 * Migrates function actions by passing the text stored under the function key of the resource
 * config through ExpressionMigrator and writing the result back under the same key.
 * ActionMigrator.migrate then handles id, type, field actions and editableResource children.
 */
package com.talnoro.migration.tester.v4.migrators.actions;

import com.talnoro.config.Config;
import com.talnoro.migration.tester.v4.MigrationException;
import com.talnoro.migration.tester.v4.migrationresource.ActionAsset;
import com.talnoro.migration.tester.v4.migrators.Migrator;
import com.talnoro.migration.tester.v4.migrators.functions.ExpressionMigrator;

/**
 * A Migrator that handles migrating FunctionActionDefinitions.
 */
public class FunctionActionDefinitionMigrator extends ActionMigrator {
	public static final String V4_ACTION_TYPE = "com.talnoro.ghTester.gui.FunctionActionDefinition";
	public static final String ACTION_TYPE = "function_action" ;
	public static final String DISPLAY_STRING = "Function" ;
	public static final String V4_ACTION_TYPE_ALTERNATIVE = "com.talnoro.ghTester.gui.FunctionDefinition";

	public FunctionActionDefinitionMigrator() {
		super();
	}

	/**
	 * @see com.talnoro.migration.tester.v4.migrators.actions.ActionMigrator#doMigrate(com.talnoro.migration.tester.v4.migrationresource.ActionAsset)
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void doMigrate(ActionAsset actionAsset) throws MigrationException {
		Config resConfig = actionAsset.getResourceConfig();
		String functionText = resConfig.getString("function");
		// Only the function key is rewritten, with this migrator's current context; other resource
		// settings are left as they are.
		resConfig.set("function", ExpressionMigrator.migrateExpression(functionText, getContext()));
	}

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
	
	@Override
	public Migrator createMigrator() {
		// A new instance each time, because migrate keeps its context in an instance field.
		return new FunctionActionDefinitionMigrator();
	}
}
