// Stand-in for the host program: a test suite resource; its scenario tree is saved into its file.
package com.talnoro.ghTester.gui;

import com.talnoro.config.Config;
import com.talnoro.ghTester.gui.scenario.TestSuiteModel;
import com.talnoro.ghTester.project.core.Project;

public class TestSuiteResource extends AbstractEditableResource {

	public static final String TYPE = "test_suite_resource";

	private TestSuiteModel m_model;

	public TestSuiteResource(Project project) {
		super(project, TYPE);
		m_model = new TestSuiteModel(project);
	}

	public TestSuiteModel getModel() {
		return m_model;
	}

	public void setModel(TestSuiteModel model) {
		m_model = model;
	}

	/**
	 * Replaces the "scenario" child of the resource config by the saved root scenario node.
	 */
	@Override
	protected void saveProperties(Config resourceConfig) {
		for (Config old : resourceConfig.getChildrenCalled("scenario")) {
			resourceConfig.removeChild(old);
		}
		Config scenario = resourceConfig.createNew();
		m_model.getRoot().saveState(scenario);
		resourceConfig.addChild(scenario);
	}
}
