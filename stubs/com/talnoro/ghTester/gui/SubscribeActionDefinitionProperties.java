// Stand-in for the host program: a subscriber's settings, read from the action's resourceConfig.
package com.talnoro.ghTester.gui;

import com.talnoro.config.Config;

public class SubscribeActionDefinitionProperties {

	private final Config m_config;

	public SubscribeActionDefinitionProperties(Config resourceConfig) {
		m_config = resourceConfig;
	}

	public String getTransportID() {
		return m_config.getString("transport");
	}

	public String getFormatter() {
		return m_config.getString("formatter");
	}

	/**
	 * The "subconfig" element (null if none).
	 */
	public Config getSubscriberConfig() {
		return m_config.getChild("subconfig");
	}

	/**
	 * The "headerMessage" element (null if none).
	 */
	public Config getHeader() {
		return m_config.getChild("headerMessage");
	}

	/**
	 * The "bodyMessage" element (null if none).
	 */
	public Config getBody() {
		return m_config.getChild("bodyMessage");
	}
}
