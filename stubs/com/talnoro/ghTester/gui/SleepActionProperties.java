// Stand-in for the host program: delay settings (a stub's response times), kept in a config element.
package com.talnoro.ghTester.gui;

import com.talnoro.config.Config;

public class SleepActionProperties {

	private final Config m_config;

	public SleepActionProperties(Config config) {
		m_config = config;
	}

	/**
	 * Writes the settings (attributes and children) into c, keeping c's name.
	 */
	public void saveState(Config c) {
		String name = c.getName();
		m_config.copyTo(c);
		c.setName(name);
	}
}
