/*
 * Wraps a message action resource. It derives the message kind from the original "type" string
 * through MessagingType, then uses that kind to choose the header and body sections and to decide
 * whether the action publishes. Transport and formatter names are read and written on the working
 * resource config. The tag data store is set only by the four-argument constructor.
 */
package com.talnoro.migration.tester.v4.migrationresource;

import com.talnoro.config.Config;
import com.talnoro.tags.TagDataStore;
import com.talnoro.utils.throwable.GHException;

import java.io.File;

public class MessageAsset extends EditableResourceMigrationAsset implements TagAwareMigratable{

	private TagDataStore m_tds;

	/**
	 * Leaves m_tds null, so getTagDataStore returns null for assets built this way.
	 */
	public MessageAsset(final File sourceFile) throws GHException {
		super(sourceFile);

	}

	public MessageAsset(final File sourceFile, final Config originalConfig, final Config workingConfig, final TagDataStore tds) {
		super(sourceFile, originalConfig, workingConfig);

		m_tds = tds;

	}

	public String getTransport(){
		return getResourceConfig().getString("transport");
	}

	public void setTransport(final String transport){
		getResourceConfig().set("transport", transport);
	}

	public String getFormatter(){
		return getResourceConfig().getString("formatter");
	}

	public void setFormatter(final String formatter){
		getResourceConfig().set("formatter", formatter);
	}

	/**
	 * Picks "replyHeaderMessage" only when the kind is SEND_REPLY; every other kind, including
	 * SEND_REQUEST, uses "headerMessage". getBody makes the same choice between "replyMessage" and
	 * "bodyMessage".
	 */
	public Config getHeader(){
		if(isReplyMessage()){
			return getResourceConfig().getChild("replyHeaderMessage");
		}
		return getResourceConfig().getChild("headerMessage");
	}

	public Config getBody(){
		if(isReplyMessage()){
			return getResourceConfig().getChild("replyMessage");
		}
		return getResourceConfig().getChild("bodyMessage");
	}

	public Config getSubscriberConfig(){
		return getResourceConfig().getChild("subconfig");
	}

	private boolean isReplyMessage(){
		if(getMessageType() == MessagingType.SEND_REPLY){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * True for the three sending kinds PUBLISH, SEND_REQUEST and SEND_REPLY. False for SUBSCRIBE,
	 * RECIEVE_REPLY and RECEIVE_REQUEST.
	 */
	public boolean isPublisher(){

		switch(getMessageType()){
			case PUBLISH:
			case SEND_REQUEST:
			case SEND_REPLY:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Uses the original type, so calling setType on the working config does not change the kind. A
	 * type matching no constant makes this throw IllegalArgumentException, which propagates
	 * through isPublisher, getHeader and getBody.
	 */
	public MessagingType getMessageType(){
		return MessagingType.getMessageType(getOriginalType());
	}

	@Override
	public TagDataStore getTagDataStore() {
		return m_tds;
	}

	/**
	 * Each constant pairs an action definition class name with a suffix. Suffixes are shared:
	 * PUBLISH and SEND_REQUEST both map to ".publish", and SUBSCRIBE and RECEIVE_REQUEST both map
	 * to ".subscribe".
	 */
	public enum MessagingType{
		PUBLISH("com.talnoro.ghTester.gui.PublishActionDefinition",".publish"),
		SUBSCRIBE("com.talnoro.ghTester.gui.SubscribeActionDefinition",".subscribe"),
		SEND_REQUEST("com.talnoro.ghTester.gui.SendRequestActionDefinition",".publish"),
		RECIEVE_REPLY("com.talnoro.ghTester.gui.ReceiveReplyActionDefinition",".receiveReply"),
		RECEIVE_REQUEST("com.talnoro.ghTester.gui.ReceiveRequestActionDefinition",".subscribe"),
		SEND_REPLY("com.talnoro.ghTester.gui.SendReplyActionDefintion",".sendReply");

		private final String m_v4ActionType;
		private final String m_suffix;

		MessagingType(final String v4ActionType, final String suffix){
			m_v4ActionType = v4ActionType;
			m_suffix = suffix;
		}

		public String getV4ActionType(){
			return m_v4ActionType;
		}

		/**
		 * Matches by exact, case-sensitive string equality against each constant in turn. A null
		 * argument throws NullPointerException from the first equals call.
		 */
		public static MessagingType getMessageType(final String v4ActionType){
			if(v4ActionType.equals(PUBLISH.m_v4ActionType)){
				return PUBLISH;
			}
			if(v4ActionType.equals(SUBSCRIBE.m_v4ActionType)){
				return SUBSCRIBE;
			}
			if(v4ActionType.equals(SEND_REQUEST.m_v4ActionType)){
				return SEND_REQUEST;
			}
			if(v4ActionType.equals(RECIEVE_REPLY.m_v4ActionType)){
				return RECIEVE_REPLY;
			}
			if(v4ActionType.equals(RECEIVE_REQUEST.m_v4ActionType)){
				return RECEIVE_REQUEST;
			}
			if(v4ActionType.equals(SEND_REPLY.m_v4ActionType)){
				return SEND_REPLY;
			}

			throw new IllegalArgumentException("Unknown v4 Message Action Type : " + v4ActionType);
		}

		public String getSuffix(){
			return m_suffix;
		}
	}

}
