// Stand-in for the host program: the project's database server settings.
package com.talnoro.ghTester.project.core;

import com.talnoro.config.Config;
import com.talnoro.config.SimpleXMLConfig;

public class ServerSettings {

	private final Config m_config = new SimpleXMLConfig();

	private ServerSettings(Config dbConnectionParameters) {
		dbConnectionParameters.copyTo(m_config);
	}

	public static ServerSettings create(Config dbConnectionParameters) {
		return new ServerSettings(dbConnectionParameters);
	}

	public void saveState(Config parent) {
		Config copy = parent.createNew();
		m_config.copyTo(copy);
		parent.addChild(copy);
	}
}
