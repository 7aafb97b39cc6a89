/*
 * Migrates receive-request actions through the shared message-action path, adding no steps of its
 * own. It is identified by the "receive_request_action" type and the "Receive Request" display
 * string, and createMigrator returns a new instance each time.
 */
package com.talnoro.migration.tester.v4.migrators.actions.message;

import com.talnoro.migration.tester.v4.migrators.Migrator;

public class ReceiveRequestActionDefinitionMigrator extends MessageActionMigrator {

	public static final String V4_ACTION_TYPE = "com.talnoro.ghTester.gui.ReceiveRequestActionDefinition";
	public static final String ACTION_TYPE = "receive_request_action";
	public static final String DISPLAY_STRING = "Receive Request";
	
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
		return new ReceiveRequestActionDefinitionMigrator();
	}
}
