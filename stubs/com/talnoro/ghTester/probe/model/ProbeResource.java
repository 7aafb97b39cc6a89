// Stand-in for the host program: a probe, named by its plug-in and its physical resource.
package com.talnoro.ghTester.probe.model;

import com.talnoro.ghTester.gui.AbstractEditableResource;
import com.talnoro.ghTester.project.core.Project;

public class ProbeResource extends AbstractEditableResource {

	public class ProbeDefinition {

		public String getPluginID() {
			return getResourceConfig().getString("pluginID", "");
		}
	}

	public ProbeResource(Project project) {
		super(project, "probe_resource");
	}

	public ProbeDefinition getProbeDefinition() {
		return new ProbeDefinition();
	}

	public String getPhysicalResourceID() {
		return getResourceConfig().getString("physicalResourceID", "");
	}
}
