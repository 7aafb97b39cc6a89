// Stand-in for the host program: a fail action; its output message lives in its resourceConfig.
package com.talnoro.ghTester.gui;

import com.talnoro.config.Config;
import com.talnoro.ghTester.project.core.Project;

public class FailActionDefinition extends ActionDefinition {

	public FailActionDefinition(Project project) {
		super(project, "fail_action");
	}

	public FailActionProperties getProperties() {
		return new FailActionProperties(getResourceConfig());
	}

	public static class FailActionProperties {

		private final Config m_config;

		FailActionProperties(Config config) {
			m_config = config;
		}

		public void setOutputMessage(String message) {
			m_config.set("outputMessage", message);
		}
	}
}
