// Stand-in for the host program: a test template (a test saved under its own type).
package com.talnoro.ghTester.gui;

import com.talnoro.ghTester.project.core.Project;

public class TestTemplateDefinition extends TestDefinition {

	public TestTemplateDefinition(Project project) {
		super(project, "test_template_resource");
	}
}
