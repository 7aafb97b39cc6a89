/*
 * Migrates receive-reply actions through the shared message-action path and then links each one to
 * its send-request action. After the base migration, it reads the send request's name from the
 * action's resourceConfig child. It looks that name up among the test actions cached in the
 * context and writes the matching action's id back as sendRequestID. If no cached action matches,
 * the config is left unchanged and a warning naming the missing send request is reported against
 * the context's source file.
 */
package com.talnoro.migration.tester.v4.migrators.actions.message;

import com.talnoro.config.Config;
import com.talnoro.migration.tester.v4.ActionReference;
import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.MigrationException;
import com.talnoro.migration.tester.v4.migrationresource.ActionAsset;
import com.talnoro.migration.tester.v4.migrators.Migrator;

public class ReceiveReplyActionDefinitionMirgator extends MessageActionMigrator {
	
	public static final String V4_ACTION_TYPE = "com.talnoro.ghTester.gui.ReceiveReplyActionDefinition";
	public static final String ACTION_TYPE = "receive_reply_action";
	public static final String DISPLAY_STRING = "Receive Reply";
	
	@Override
	protected void doMigrate(ActionAsset actionAsset) throws MigrationException {
		// The base call runs first; it caches this action and throws before any linking when the
		// transport is unusable.
		super.doMigrate(actionAsset);
		X_setPairedSendRequest(actionAsset.getConfig(), getContext());
	}

	private void X_setPairedSendRequest(Config childConfig, MigrationContext context) {
		
		 String sendRequestName = X_getSendRequestName(childConfig);
		 // Only actions already cached in this context can match; when resourceConfig is missing,
		 // the name is null and is passed to the lookup as is.
		 ActionReference sendRequest = context.getCachedTestAction(sendRequestName);

		 if (sendRequest != null){
			 X_setSendRequestID(childConfig, sendRequest.getId());
		 }
		 else{
			 getReporter().addResourceMigrationWarning(getContext().getSourceFile(), 
					 "Warning, could not locate associated Send Request '" + sendRequestName + "'. The action will need to be set to point to a valid Send Request action.");
		 }
		 
		 
	}

	private String X_getSendRequestName(Config config) {
		Config resConfig = config.getChild("resourceConfig");

		if ( resConfig != null ){
			return resConfig.getString("sendRequestName");
		}
		
		return null;
	}

	private void X_setSendRequestID(Config config, String sendRequestID) {
		Config resConfig = config.getChild("resourceConfig");

		// With no resourceConfig child the id is not stored anywhere.
		if ( resConfig != null ){
			resConfig.set("sendRequestID", sendRequestID);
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
		return new ReceiveReplyActionDefinitionMirgator();
	}
}
