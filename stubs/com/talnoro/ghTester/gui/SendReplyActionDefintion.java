// Stand-in for the host program: a send reply action; its properties live in its resourceConfig.
package com.talnoro.ghTester.gui;

import com.talnoro.ghTester.project.core.Project;

public class SendReplyActionDefintion extends ActionDefinition {

	public SendReplyActionDefintion(Project project) {
		super(project, "send_reply_action");
	}

	public SendReplyActionMessage getDefinitionProperties() {
		return new SendReplyActionMessage(getResourceConfig());
	}
}
