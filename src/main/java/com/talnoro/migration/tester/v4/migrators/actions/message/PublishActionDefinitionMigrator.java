/*
 * Migrates publish actions through the shared message-action path. It identifies them by the
 * "publish_action" type and the "Publish" display string, and createMigrator returns a new
 * instance on each call.
 */
package com.talnoro.migration.tester.v4.migrators.actions.message;

import com.talnoro.migration.tester.v4.migrators.Migrator;

public class PublishActionDefinitionMigrator extends MessageActionMigrator{
	
	public static final String ACTION_TYPE = "publish_action";
	public static final String DISPLAY_STRING = "Publish";
	public static final String V4_ACTION_TYPE = "com.talnoro.ghTester.gui.PublishActionDefinition";
	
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
		return new PublishActionDefinitionMigrator();
	}

}
