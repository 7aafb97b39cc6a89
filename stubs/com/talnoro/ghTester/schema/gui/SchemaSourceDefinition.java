// Stand-in for the host program: a schema source resource (uri and schema settings kept in its resourceConfig).
package com.talnoro.ghTester.schema.gui;

import com.talnoro.config.Config;
import com.talnoro.ghTester.gui.AbstractEditableResource;
import com.talnoro.ghTester.project.core.Project;

public class SchemaSourceDefinition extends AbstractEditableResource {

	public SchemaSourceDefinition(Project project, String type) {
		super(project, type);
	}

	/**
	 * Writes the schema settings (the attributes and children of resourceConfig/schemaSourceConfig,
	 * among them "uri") into c.
	 */
	public void saveSchemaSourceState(Config c) {
		Config schemaSourceConfig = getResourceConfig().getChild("schemaSourceConfig");
		if (schemaSourceConfig != null) {
			schemaSourceConfig.copyTo(c);
		}
	}
}
