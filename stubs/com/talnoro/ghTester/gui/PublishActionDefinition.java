// Stand-in for the host program: a publish (or send request) action; its properties live in its resourceConfig.
package com.talnoro.ghTester.gui;

import com.talnoro.config.Config;
import com.talnoro.ghTester.project.core.Project;

public class PublishActionDefinition extends ActionDefinition {

	public PublishActionDefinition(Project project, String type) {
		super(project, type);
	}

	public PublishProperties getDefinitionProperties() {
		return new PublishProperties(getResourceConfig());
	}

	public static class PublishProperties {

		private final Config m_config;

		PublishProperties(Config config) {
			m_config = config;
		}

		public String getTransportID() {
			return m_config.getString("transport");
		}
	}
}
