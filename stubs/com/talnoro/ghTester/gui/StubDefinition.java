// Stand-in for the host program: a stub: a test with worker settings and response times.
package com.talnoro.ghTester.gui;

import com.talnoro.config.Config;
import com.talnoro.ghTester.project.core.Project;

public class StubDefinition extends TestDefinition {

	public StubDefinition(Project project) {
		super(project, "stub_resource");
	}

	public StubProperties getProperties() {
		return new StubProperties(getResourceConfig());
	}

	/**
	 * The stub's settings, kept in its resourceConfig.
	 */
	public static class StubProperties {

		private final Config m_config;

		StubProperties(Config config) {
			m_config = config;
		}

		public void setWorkers(String count) {
			m_config.set("workers", count);
		}

		public void setWorkerBoundToConnection(boolean bound) {
			m_config.set("workerBoundToConnection", bound);
		}

		/**
		 * Backed by the "responseTimes" child (made when missing).
		 */
		public SleepActionProperties getResponseTimeProperties() {
			Config times = m_config.getChild("responseTimes");
			if (times == null) {
				times = m_config.createNew();
				times.setName("responseTimes");
				m_config.addChild(times);
			}
			return new SleepActionProperties(times);
		}
	}
}
