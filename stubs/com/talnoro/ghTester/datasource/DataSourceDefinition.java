// Stand-in for the host program: a test data set resource whose settings live in its resourceConfig.
package com.talnoro.ghTester.datasource;

import com.talnoro.config.Config;
import com.talnoro.config.SimpleXMLConfig;
import com.talnoro.ghTester.gui.AbstractEditableResource;
import com.talnoro.ghTester.gui.ResourceDeserialisationContext;
import com.talnoro.ghTester.project.core.Project;

public class DataSourceDefinition extends AbstractEditableResource {

	public DataSourceDefinition(Project project, String type) {
		super(project, type);
	}

	/** A view on the resourceConfig: what is set here is saved with the resource. */
	public DataSourceProperties getProperties() {
		return new DataSourceProperties(getResourceConfig());
	}

	/** A new data set of the same type with a deep copy of this one's state (id included). */
	@Override
	public DataSourceDefinition clone() {
		Config state = new SimpleXMLConfig(getType());
		saveState(state);
		DataSourceDefinition copy = new DataSourceDefinition(getProject(), getType());
		copy.restoreState(state, ResourceDeserialisationContext.createDefaultContext());
		return copy;
	}

	public static class DataSourceProperties {
		private final Config m_config;

		DataSourceProperties(Config resourceConfig) {
			m_config = resourceConfig;
		}

		public void setLooping(boolean looping) {
			m_config.set("looping", looping);
		}
	}
}
