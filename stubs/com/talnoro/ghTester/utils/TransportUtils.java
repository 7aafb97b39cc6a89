// Stand-in for the host program: finds the template (kind) of a transport in the project's model;
// a template is named by its transport type id.
package com.talnoro.ghTester.utils;

import com.talnoro.a3.a3core.TransportTemplate;
import com.talnoro.ghTester.architectureschool.model.InfrastructureComponentDefinition;
import com.talnoro.ghTester.gui.EditableResource;
import com.talnoro.ghTester.project.core.Project;

public class TransportUtils {

	/**
	 * The template of the transport with that id (a logical component is looked at through its physical
	 * type); null if the project has no such resource.
	 */
	public static TransportTemplate getTransportTemplateUsingID(Project project, String transportItemID) {
		EditableResource resource = project.getApplicationModel().getEditableResource(transportItemID);
		if (resource == null) {
			return null;
		}
		String type = resource instanceof InfrastructureComponentDefinition
				? ((InfrastructureComponentDefinition) resource).getPhysicalInfrastructureType()
				: resource.getType();
		return new TransportTemplate(type);
	}
}
