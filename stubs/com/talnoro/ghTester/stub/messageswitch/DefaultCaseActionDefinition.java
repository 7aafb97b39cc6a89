// Stand-in for the host program: the default case of a message switch (runs when no case matches).
package com.talnoro.ghTester.stub.messageswitch;

import com.talnoro.ghTester.gui.ActionDefinition;
import com.talnoro.ghTester.project.core.Project;

public class DefaultCaseActionDefinition extends ActionDefinition {

	public static final String TYPE = "message_default_case_action";

	public DefaultCaseActionDefinition(Project project) {
		super(project, TYPE);
	}
}
