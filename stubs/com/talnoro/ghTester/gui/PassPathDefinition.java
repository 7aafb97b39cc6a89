// Stand-in for the host program: the pass path of an action (a container of actions).
package com.talnoro.ghTester.gui;

import com.talnoro.ghTester.project.core.Project;

public class PassPathDefinition extends ActionDefinition {

	public static final String PASS_PATH_NAME = "Pass Path";

	public PassPathDefinition(Project project) {
		super(project, "pass_path_action");
	}
}
