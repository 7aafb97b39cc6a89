// Stand-in for the host program: a case of a message switch: the message it matches, and the actions it runs.
package com.talnoro.ghTester.stub.messageswitch;

import com.talnoro.config.Config;
import com.talnoro.ghTester.gui.ActionDefinition;
import com.talnoro.ghTester.project.core.Project;

public class CaseActionDefinition extends ActionDefinition {

	public static final String TYPE = "message_case_action";

	public CaseActionDefinition(Project project) {
		super(project, TYPE);
	}

	/**
	 * Keeps a copy of the message as the child of that name ("headerMessage", "bodyMessage"); none for null.
	 */
	public void setMessage(String name, Config message) {
		replaceChild(getResourceConfig(), name, message);
	}

	static void replaceChild(Config parent, String name, Config content) {
		Config old = parent.getChild(name);
		if (old != null) {
			parent.removeChild(old);
		}
		if (content != null) {
			Config copy = parent.createNew();
			content.copyTo(copy);
			copy.setName(name);
			parent.addChild(copy);
		}
	}
}
