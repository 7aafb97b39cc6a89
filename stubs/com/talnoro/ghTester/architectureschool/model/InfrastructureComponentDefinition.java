// Stand-in for the host program: a logical infrastructure component, bound through environments to
// a physical resource of its physical type.
package com.talnoro.ghTester.architectureschool.model;

import com.talnoro.ghTester.gui.AbstractEditableResource;
import com.talnoro.ghTester.project.core.Project;

public class InfrastructureComponentDefinition extends AbstractEditableResource {

	public InfrastructureComponentDefinition(Project project) {
		super(project, "infrastructure_component_resource");
	}

	public String getPhysicalInfrastructureType() {
		return getResourceConfig().getString("physicalType");
	}

	public void setPhysicalInfrastructureType(String type) {
		getResourceConfig().set("physicalType", type);
	}
}
