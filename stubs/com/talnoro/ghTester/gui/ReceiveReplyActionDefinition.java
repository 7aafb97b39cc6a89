// Stand-in for the host program: a receive reply action; its properties live in its resourceConfig.
package com.talnoro.ghTester.gui;

import com.talnoro.ghTester.project.core.Project;

public class ReceiveReplyActionDefinition extends ActionDefinition {

	public ReceiveReplyActionDefinition(Project project) {
		super(project, "receive_reply_action");
	}

	public ReceiveReplyActionProperties getDefinitionProperties() {
		return new ReceiveReplyActionProperties(getResourceConfig());
	}
}
