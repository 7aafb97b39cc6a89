// Stand-in for the host program: the scenario tree of a test suite; the root holds the suite's root Scenario.
package com.talnoro.ghTester.gui.scenario;

import com.talnoro.ghTester.project.core.Project;

public class TestSuiteModel {

	private final ScenarioTreeNode m_root;

	public TestSuiteModel(Project project) {
		m_root = new ScenarioTreeNode(new Scenario(project));
	}

	public ScenarioTreeNode getRoot() {
		return m_root;
	}
}
