// Stand-in for the host program: a send reply action's settings, in the action's resourceConfig.
package com.talnoro.ghTester.gui;

import com.talnoro.config.Config;

public class SendReplyActionMessage {

	private final Config m_config;

	public SendReplyActionMessage(Config resourceConfig) {
		m_config = resourceConfig;
	}

	/**
	 * ID of the receive request action this one replies to.
	 */
	public String getReceiveRequestID() {
		return m_config.getString("receiverequestid");
	}

	public void setTransportID(String id) {
		m_config.set("transport", id);
	}
}
