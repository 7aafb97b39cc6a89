// Stand-in for the host program: a transport resource that keeps its restored settings and saves them into its file.
package com.talnoro.ghTester.gui;

import com.talnoro.ghTester.project.core.Project;

public class TransportDefinition extends AbstractEditableResource {

	public TransportDefinition(Project project, String type) {
		super(project, type);
	}

	public void setName(String name) {
		getResourceConfig().set("name", name);
	}
}
