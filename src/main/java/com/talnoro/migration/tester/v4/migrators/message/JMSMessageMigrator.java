package com.talnoro.migration.tester.v4.migrators.message;

import com.talnoro.a3.a3core.RawByteArraySchemaSource;
import com.talnoro.config.Config;
import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.MigrationException;
import com.talnoro.migration.tester.v4.migrationresource.MessageAsset;
import com.talnoro.migration.tester.v4.migrators.Migrator;
import com.talnoro.migration.tester.v4.utils.MigrationConfigUtils;
import com.talnoro.type.NativeTypes;

import java.util.Iterator;

/**
 * Raw bytes messages become Bytes messages, Bytes message bodies are wrapped in a byte-array root,
 * and Object messages stop the migration.
 */
public class JMSMessageMigrator extends MessageMigrator {
	
	private static final String RAW_BYTES_MESSAGE_TYPE = "javax.jms.RawBytesMessage";
	
	@Override
	public Migrator createMigrator() {
		return new JMSMessageMigrator();
	}

	@Override
	protected void migrateMessage(MessageAsset asset, MigrationContext ctx) throws MigrationException {
		X_migrateMessageTypes(asset, ctx);
	}
	
	private void X_migrateMessageTypes(MessageAsset asset, MigrationContext ctx) throws MigrationException {

		String type = X_getMessageType(asset);

		// Raw Bytes messages become Bytes messages, Bytes message bodies are re-formatted and Object messages are rejected
		if (RAW_BYTES_MESSAGE_TYPE.equals(type)) {
			X_migrateRawBytesMessageType(asset);
		}
		else if ("javax.jms.BytesMessage".equals(type)){
			X_migrateBytesMessageType(asset);
		}
		else if ("javax.jms.ObjectMessage".equals(type)){
			// Throwing stops the migration of this asset. Types that match no branch are left
			// unchanged.
			throw new MigrationException("Migration of JMS Messages of type 'Object' are currently not supported by the migration tool. Please contact Green Hat Support.");
		}
	}
	
	/**
	 * Obtain the message type from the subscriber or publisher config 
	 * @param asset
	 * @return
	 */
	private String X_getMessageType(MessageAsset asset) {
		if (asset.isPublisher()){
			return X_getMessageTypeFromHeaderConfig(asset.getHeader());
		} 
		
		// For a subscriber with no subscriber config this is null, which matches no type, so
		// nothing changes.
		return X_getMessageTypeFromSubConfig(asset.getSubscriberConfig());
	}
	
	/**
	 * Grab the message type from the publisher header config
	 * @param publisherHeader
	 * @return
	 */
	private String X_getMessageTypeFromHeaderConfig(Config publisherHeader){
		for (Config messageTypeConfig : publisherHeader.getChildrenCalled("_c")) {
			String key = messageTypeConfig.getString("name", "");
			if(key.equals("MessageType")){
				return messageTypeConfig.getString("value", "");
			}
		}
		
		// An empty string means there is no MessageType header entry, so no type-specific step
		// runs.
		return "";
	}
	
	/**
	 * Grab the message type from the subconfig
	 * @param subConfig
	 * @return
	 */
	private String X_getMessageTypeFromSubConfig(Config subConfig){
		if (subConfig != null){
			return subConfig.getString("MessageType");
		}
		
		return null;
	}
	
	/**
	 * Set the message type in the header config to Bytes Message
	 * @param asset
	 */
	private void X_migrateRawBytesMessageType(MessageAsset asset) {
		Config header = asset.getHeader();
		
		for (Iterator<Config> iterator = header.getChildren().iterator(); iterator.hasNext();) {
			Config child = iterator.next();
			
			String key = child.getString("name", "");
			if(key.equals("MessageType")){		
				// The expected value of the field action and of the filter action is also
				// switched, so that both match the new type.
				child.set("value", "javax.jms.BytesMessage");
				
				// Migrate any field actions to the new type.
				 Config fag = child.getChild("fieldActionGroup");
				 if (fag != null) {
					 Config fa = fag.getChild("fieldAction");
					 fa.getChild("fieldAction").set("exp", "javax.jms.BytesMessage");
				 }
	
				 // Migrate any filters
				 Config ftag = child.getChild("filterActionGroup");
				 if (ftag != null) {
					 Config fta = ftag.getChild("fieldAction");
					 fta.getChild("fieldAction").set("exp", "javax.jms.BytesMessage");
				 }
				
				// Only the first MessageType header entry is rewritten.
				break;
			}
		}
		
		// Update the subscriber config as well
		if (!asset.isPublisher()) {
			Config subConfig = asset.getSubscriberConfig();
			
			if (subConfig != null) {
				subConfig.set("MessageType", "javax.jms.BytesMessage");
			}
		}
	}
	
	/**
	 * Re-format the body config under a byte array root node formatter
	 * @param asset
	 */
	private void X_migrateBytesMessageType(MessageAsset asset) {
		Config body = asset.getBody();
		
		// Remove the root node from the config
		Config resConfig = asset.getResourceConfig();
		// The body is detached first so that it sits only under the new root, which is then added
		// back to the resource config.
		resConfig.removeChild(body);
		
		// Wrap the body in a new root node of the bytes message type
		
		Config newRoot = MigrationConfigUtils.addRootInlineNodeFormatter(body, "javax.jms.BytesMessage", NativeTypes.BYTE_ARRAY.getType(), NativeTypes.BYTE_ARRAY.getName(), 
				"byte_array_encoding_node_formatter", RawByteArraySchemaSource.SCHEMA_TYPE.text(), "byte_array_encoding_fieldexpander", asset.isPublisher(), null);
		
		resConfig.addChild(newRoot);
	}
}
