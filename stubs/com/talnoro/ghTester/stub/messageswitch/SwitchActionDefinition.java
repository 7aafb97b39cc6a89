// Stand-in for the host program: a message switch: subscribes once and runs the case the message matches
// (its children: a default case and the cases).
package com.talnoro.ghTester.stub.messageswitch;

import com.talnoro.config.Config;
import com.talnoro.ghTester.gui.SubscribeActionDefinition;
import com.talnoro.ghTester.gui.TestNode;
import com.talnoro.ghTester.project.core.Project;

public class SwitchActionDefinition extends SubscribeActionDefinition {

	public static final String TYPE = "message_switch_action";

	public SwitchActionDefinition(Project project) {
		super(project, TYPE);
		getRoot().addChild(new DefaultCaseActionDefinition(project).getRoot());
	}

	public void setTransportID(String id) {
		getResourceConfig().set("transport", id);
	}

	public void setFormatterID(String id) {
		getResourceConfig().set("formatter", id);
	}

	/**
	 * Keeps a copy of the subscriber settings as the "subconfig" child (none for null).
	 */
	public void setSubscriberConfig(Config config) {
		CaseActionDefinition.replaceChild(getResourceConfig(), "subconfig", config);
	}

	/**
	 * The node of the default case.
	 */
	public TestNode getDefaultPath() {
		for (TestNode child : getRoot().getChildArray()) {
			if (child.getResource() instanceof DefaultCaseActionDefinition) {
				return child;
			}
		}
		return null;
	}

	@Override
	protected void restoreProperties(Config resourceConfig) {
		super.restoreProperties(resourceConfig);
		if (getDefaultPath() == null) {
			getRoot().addChild(new DefaultCaseActionDefinition(getProject()).getRoot(), 0);
		}
	}
}
