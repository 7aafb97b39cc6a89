// Stand-in for the host program: an action that fetches a row of a test data set into tags.
package com.talnoro.ghTester.gui;

import com.talnoro.config.Config;
import com.talnoro.ghTester.project.core.Project;

public class TestDataFetchDefinition extends ActionDefinition {

	public static final String TYPE = "fetch_test_data_action";

	public TestDataFetchDefinition(Project project) {
		super(project, TYPE);
	}

	public FetchProperties getProperties() {
		return new FetchProperties(getResourceConfig());
	}

	/**
	 * The fetch settings, kept in the action's resourceConfig.
	 */
	public static class FetchProperties {

		private final Config m_config;

		FetchProperties(Config config) {
			m_config = config;
		}

		public void setTestDataSetReference(ResourceReference ref) {
			IterateActionParameter.setReference(m_config, "testDataSetReference", ref);
		}

		public void setNextRow(boolean nextRow) {
			m_config.set("nextRow", nextRow);
		}

		public void setMapper(Config mapper) {
			new IterateActionParameter.Mapper(m_config).restoreState(mapper);
		}
	}
}
