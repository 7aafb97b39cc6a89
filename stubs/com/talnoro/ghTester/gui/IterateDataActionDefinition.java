// Stand-in for the host program: an action that runs its child actions once per row of a test data set.
package com.talnoro.ghTester.gui;

import com.talnoro.ghTester.project.core.Project;

public class IterateDataActionDefinition extends ActionDefinition {

	public static final String TYPE = "iterate_test_data_action";

	public IterateDataActionDefinition(Project project) {
		super(project, TYPE);
	}

	public IterateActionParameter getProfile() {
		return new IterateActionParameter(getResourceConfig());
	}
}
