// Stand-in for the host program: a resource with no class of its own (folders, database
// connections, integration projects); it keeps and saves the settings it is restored from.
package com.talnoro.ghTester.gui;

import com.talnoro.ghTester.project.core.Project;

public class SimpleEditableResource extends AbstractEditableResource {

	public SimpleEditableResource(Project project, String type) {
		super(project, type);
	}
}
