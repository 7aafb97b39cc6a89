// Stand-in for the host program: a subscribe (or receive request) action; its properties live in its resourceConfig.
package com.talnoro.ghTester.gui;

import com.talnoro.ghTester.project.core.Project;

public class SubscribeActionDefinition extends ActionDefinition {

	public SubscribeActionDefinition(Project project, String type) {
		super(project, type);
	}

	public SubscribeActionDefinitionProperties getDefinitionProperties() {
		return new SubscribeActionDefinitionProperties(getResourceConfig());
	}
}
