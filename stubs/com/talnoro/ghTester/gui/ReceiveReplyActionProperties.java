// Stand-in for the host program: a receive reply action's settings, in the action's resourceConfig.
package com.talnoro.ghTester.gui;

import com.talnoro.config.Config;

public class ReceiveReplyActionProperties {

	private final Config m_config;

	public ReceiveReplyActionProperties(Config resourceConfig) {
		m_config = resourceConfig;
	}

	/**
	 * ID of the send request action this one receives the reply of.
	 */
	public String getSendRequestID() {
		return m_config.getString("sendRequestID");
	}

	public void setTransportID(String id) {
		m_config.set("transport", id);
	}
}
