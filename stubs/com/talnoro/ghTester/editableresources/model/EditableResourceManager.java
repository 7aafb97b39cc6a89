// Stand-in for the host program: the factory of every resource type, by type id.
package com.talnoro.ghTester.editableresources.model;

import com.talnoro.ghTester.datasource.DataSourceDefinition;
import com.talnoro.ghTester.environment.editableresource.EnvironmentEditableResource;
import com.talnoro.ghTester.gui.SimpleEditableResource;
import com.talnoro.ghTester.gui.TestSuiteResource;
import com.talnoro.ghTester.gui.TransportDefinition;
import com.talnoro.ghTester.schema.gui.SchemaSourceDefinition;
import com.talnoro.tibco.trafile.TRAFileResource;

import java.util.HashMap;
import java.util.Map;

public class EditableResourceManager {

	static final String[] TRANSPORT_TYPES = { "http_transport", "jms_queue_transport", "jms_topic_transport",
			"jms_destination_transport", "ems_destination_transport", "file_contents_transport", "mq_transport",
			"wmbroker_transport", "tibcorv_transport", "wmis_service_component" };

	private static final EditableResourceManager s_instance = new EditableResourceManager();

	private final Map<String, EditableResourceFactory> m_factories = new HashMap<String, EditableResourceFactory>();

	private EditableResourceManager() {
		m_factories.put("environment_resource", EnvironmentEditableResource::new);
		m_factories.put(TestSuiteResource.TYPE, TestSuiteResource::new);
		m_factories.put(TRAFileResource.TYPE, TRAFileResource::new);
		for (String type : new String[] { "grouping_resource", "database_connection_resource", "bw_project_resource" }) {
			m_factories.put(type, project -> new SimpleEditableResource(project, type));
		}
		for (String type : new String[] { "simple_test_data", "file_system_test_data", "excel_test_data", "db_test_data" }) {
			m_factories.put(type, project -> new DataSourceDefinition(project, type));
		}
		for (String type : new String[] { "xsd_schema", "wsdl_schema", "dtd_schema", "copybook_schema" }) {
			m_factories.put(type, project -> new SchemaSourceDefinition(project, type));
		}
		for (String type : TRANSPORT_TYPES) {
			m_factories.put(type, project -> new TransportDefinition(project, type));
		}
	}

	public static EditableResourceManager getInstance() {
		return s_instance;
	}

	public EditableResourceFactory getFactory(String typeId) {
		return m_factories.get(typeId);
	}
}
