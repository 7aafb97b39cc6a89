// Stand-in for the host program: an environment (variables, and bindings of logical items to
// physical ones), saved in its file.
package com.talnoro.ghTester.environment.editableresource;

import com.talnoro.config.Config;
import com.talnoro.ghTester.gui.AbstractEditableResource;
import com.talnoro.ghTester.project.core.Project;

public class EnvironmentEditableResource extends AbstractEditableResource {

	private final Environment m_environment = new Environment();

	public class Environment {

		public void setProperty(String key, String value, String description) {
			Config var = X_child("property", "key", key);
			var.set("value", value);
			var.set("description", description);
		}

		public void addBinding(String logicalItemID, String physicalItemID) {
			X_child("binding", "logical", logicalItemID).set("physical", physicalItemID);
		}

		private Config X_child(String name, String keyName, String key) {
			for (Config child : getResourceConfig().getChildrenCalled(name)) {
				if (child.getString(keyName, "").equals(key)) {
					return child;
				}
			}
			Config child = getResourceConfig().createNew();
			child.setName(name);
			child.set(keyName, key);
			getResourceConfig().addChild(child);
			return child;
		}
	}

	public EnvironmentEditableResource(Project project) {
		super(project, "environment_resource");
	}

	public Environment getEnvironment() {
		return m_environment;
	}
}
