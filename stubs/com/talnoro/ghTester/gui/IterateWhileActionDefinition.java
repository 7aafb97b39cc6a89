// Stand-in for the host program: an action that repeats its child actions while a condition holds.
package com.talnoro.ghTester.gui;

import com.talnoro.ghTester.project.core.Project;

public class IterateWhileActionDefinition extends ActionDefinition {

	public static final String TYPE = "iterate_while_action";

	public IterateWhileActionDefinition(Project project) {
		super(project, TYPE);
	}

	public IterateActionParameter getProfile() {
		return new IterateActionParameter(getResourceConfig());
	}
}
