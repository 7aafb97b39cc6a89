/*
 * Migrates send-reply actions through the shared message-action path and then links each one to
 * the receive-request action it answers. The receive request's name is read from the replyTo key
 * of the action's resourceConfig child. That name is looked up among the test actions cached in
 * the context. On a match, the found action's id is written back under the key "receiverequestid".
 * Otherwise the config is unchanged and a warning is reported against the context's source file.
 */
package com.talnoro.migration.tester.v4.migrators.actions.message;

import com.talnoro.config.Config;
import com.talnoro.migration.tester.v4.ActionReference;
import com.talnoro.migration.tester.v4.MigrationException;
import com.talnoro.migration.tester.v4.migrationresource.ActionAsset;
import com.talnoro.migration.tester.v4.migrators.Migrator;

public class SendReplyActionDefinitionMigrator extends MessageActionMigrator{
	
	public static final String ACTION_TYPE = "send_reply_action";
	public static final String DISPLAY_STRING = "Send Reply";
	public static final String V4_ACTION_TYPE = "com.talnoro.ghTester.gui.SendReplyActionDefintion";
	

	@Override
	protected void doMigrate(ActionAsset actionAsset) throws MigrationException {
		// Base migration must run first; it caches this action and throws on a bad transport
		// before any linking is tried.
		super.doMigrate(actionAsset);
		X_setPairedReceiveRequest(actionAsset.getConfig());
	}

	private void X_setPairedReceiveRequest(Config childConfig) {
		 String receiveRequestName = X_getReceiveRequestName(childConfig);
		 // A match exists only if the receive request was already cached in this context; a
		 // missing resourceConfig sends a null name to this lookup.
		 ActionReference receiveRequest = getContext().getCachedTestAction(receiveRequestName);

		 if (receiveRequest != null){
			 X_setReceiveRequestID(childConfig, receiveRequest.getId());
		 }
		 else{
			 getReporter().addResourceMigrationWarning(getContext().getSourceFile(), "Warning, could not locate associated Receive Request '" + receiveRequestName + "'. The action will need to be set to point to a valid Receive Request action.");
		 }
		
	}

	private String X_getReceiveRequestName(Config config) {
		Config resConfig = config.getChild("resourceConfig");

		if ( resConfig != null ){
			return resConfig.getString("replyTo");
		}
		
		return null;
	}

	private void X_setReceiveRequestID(Config config, String receiveRequestID) {
		Config resConfig = config.getChild("resourceConfig");

		// The name is read from replyTo but the id is written under a different key,
		// "receiverequestid"; with no resourceConfig child nothing is written.
		if ( resConfig != null ){
			resConfig.set("receiverequestid", receiveRequestID);
		}
		
		
	}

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
		return new SendReplyActionDefinitionMigrator();
	}
}
