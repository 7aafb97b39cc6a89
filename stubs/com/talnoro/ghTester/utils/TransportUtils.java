// Stand-in for the host program: finds the template (kind) of a transport in the project's model.
package com.talnoro.ghTester.utils;

import com.talnoro.a3.a3core.TransportTemplate;
import com.talnoro.ghTester.architectureschool.model.InfrastructureComponentDefinition;
import com.talnoro.ghTester.gui.EditableResource;
import com.talnoro.ghTester.project.core.Project;

import java.util.HashMap;
import java.util.Map;

public class TransportUtils {

	/** Transport type id -> template name. */
	private static final Map<String, String> s_templateNames = new HashMap<String, String>();

	static {
		s_templateNames.put("http_transport", "HTTP");
		s_templateNames.put("ems_destination_transport", "TIBCO EMS");
		s_templateNames.put("jms_destination_transport", "JMS Destination");
		s_templateNames.put("jms_queue_transport", "JMS Queue");
		s_templateNames.put("jms_topic_transport", "JMS Topic");
		s_templateNames.put("file_contents_transport", "File");
		s_templateNames.put("mq_transport", "IBM Websphere MQ");
		s_templateNames.put("wmbroker_transport", "webMethods Broker");
		s_templateNames.put("tibcorv_transport", "TIBCO Rendezvous");
		s_templateNames.put("wmis_service_component", "webMethods Integration Server");
	}

	private TransportUtils() {
	}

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
		String name = s_templateNames.get(type);
		return new TransportTemplate(name == null ? type : name);
	}
}
