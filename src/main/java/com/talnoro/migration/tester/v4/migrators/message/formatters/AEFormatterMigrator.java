package com.talnoro.migration.tester.v4.migrators.message.formatters;

import com.talnoro.a3.a3core.TransportTemplate;
import com.talnoro.a3.a3utils.MessageFormatterManager;
import com.talnoro.a3.a3utils.MessageSchema;
import com.talnoro.config.Config;
import com.talnoro.config.SimpleXMLConfig;
import com.talnoro.fieldactions.FieldActionGroup;
import com.talnoro.fieldactions.value.value.ValueAction;
import com.talnoro.ghTester.architectureschool.model.InfrastructureComponentDefinition;
import com.talnoro.ghTester.utils.TransportUtils;
import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.MigrationException;
import com.talnoro.migration.tester.v4.migrationresource.MessageAsset;
import com.talnoro.migration.tester.v4.migrationresource.MigrationAsset;
import com.talnoro.migration.tester.v4.migrators.Migrator;
import com.talnoro.migration.tester.v4.utils.MigrationConfigUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Migrates AE messages. If the transport is not a confirmed EMS destination transport, the message
 * becomes a Rendezvous message. Otherwise the header and subscription settings are rebuilt for EMS
 * JMS.
 */
public class AEFormatterMigrator extends FormatterMigrator {

	private static final String AE_MESSAGE_TYPE = "jms.tibco.ae";

	@Override
	public void migrate(MigrationAsset asset, MigrationContext ctx) throws MigrationException {
		MessageAsset messAsset = (MessageAsset) asset;

		// Any failure to resolve the transport counts as RV, so the EMS rewrite only runs for
		// transports whose type is "ems_destination_transport".
		if (X_transportIsAEtoRV(messAsset.getTransport(), ctx)) {
			messAsset.setFormatter("Tibco Rendezvous");
		} else {
			// The header is rebuilt in place on the asset's resource config before the formatter
			// name changes.
			X_convertAEtoEMS(messAsset, ctx);
			messAsset.setFormatter("EMS_JMS_Message");
		}
	}

	/**
	 * Convert the header to be compatible with EMS transports.
	 * 
	 * @param messAsset
	 * @param ctx
	 */
	private void X_convertAEtoEMS(MessageAsset messAsset, MigrationContext ctx) {
		// create the new header and populate all AE fields that have a direct equivalent in EMS
		Config newHeader = MigrationConfigUtils.getConfigForDefaultRoot(X_getMessageSchema(messAsset, ctx), 
				X_getActionUpdateMap(messAsset.getHeader(), messAsset.isPublisher(), false), 
				X_getActionUpdateMap(messAsset.getHeader(), messAsset.isPublisher(), true));

		// Publishers get MessageType in the new header, and subscribers get it in the subconfig
		// instead, so exactly one of the two is changed.
		if (messAsset.isPublisher()) {
			// need to update the message type in the new header
			X_updateMessageType(newHeader);
		} else {
			// need to update the subconfig
			X_updateSubConfig(messAsset, ctx);
		}

		// make sure we don't forget the name!
		newHeader.setName(messAsset.getHeader().getName());

		// replace the existing header with the new one
		messAsset.getResourceConfig().removeChild(messAsset.getHeader());
		// The new header takes the old header's name and is added only after the old header has
		// been removed.
		messAsset.getResourceConfig().addChild(newHeader);
	}

	/**
	 * Change the subscription subconfig to one suitable for EMS destinations.
	 * @param messAsset
	 * @param ctx
	 */
	private void X_updateSubConfig(MessageAsset messAsset, MigrationContext ctx) {
		// The AE subject moves to JMSDestination. The remaining settings are fixed values:
		// non-durable, no selector, and participate mode.
		Config subConfig = messAsset.getResourceConfig().getChild("subconfig");
		String subject = subConfig.getString("subject");

		// remove the AE subject parameter
		subConfig.getParameters_remove("subject");

		subConfig.set("JMSDestination", subject);
		subConfig.set("MessageType", AE_MESSAGE_TYPE);
		subConfig.set("durableSubscription", "false");
		subConfig.set("durableSubscriptionName", "");
		subConfig.set("messageSelector", "");
		subConfig.set("watchParticipate", "Participate");
	}

	/**
	 * Get the message schema of the resource so that we can obtain the new header config. The schema is looked up
	 * by the transport template name followed by the message type suffix.
	 * @param messAsset
	 * @param ctx
	 */
	private MessageSchema X_getMessageSchema(MessageAsset messAsset, MigrationContext ctx) {
		String transport = messAsset.getTransport();
		// The transport is resolved from the config only when the asset has none and the action is
		// linked. Otherwise the asset's value, even null, is used for the lookup.
		if (transport == null && MigrationConfigUtils.isLinkedAction(messAsset.getConfig())) {
			transport = MigrationConfigUtils.getTransport(messAsset.getConfig(), ctx, MigrationConfigUtils.isLinkedAction(messAsset.getConfig()));
		}

		// If the template is missing or the lookup throws, the name keeps this initial value and
		// only the suffix is appended.
		String transportTemplateName = "";
		try {
			TransportTemplate transportTemplate = TransportUtils.getTransportTemplateUsingID(ctx.getProject(), transport);
			if (transportTemplate != null) {
				transportTemplateName = transportTemplate.getName();
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		// need to add the message type to the transport name to find the correct schema
		if (transportTemplateName != null) {
			transportTemplateName += messAsset.getMessageType().getSuffix();
		}
		return MessageFormatterManager.getMessageSchema(transportTemplateName);
	}

	/**
	 * Map the AE header fields to their EMS header equivalents, adding a persistent delivery mode for publishers.
	 * 
	 * @param aeHeader
	 * @param isPublisher
	 * @param isFilter
	 */
	private Map<String, List<Config>> X_getActionUpdateMap(Config aeHeader, boolean isPublisher, boolean isFilter) {
		// Only the five listed AE fields are carried over, and all other fields are dropped. Keys
		// are paths in the new header, and rcvdTimestamp keeps its own name.
		HashMap<String, List<Config>> ret = new HashMap<>();

		Iterator<Config> aeHeaderFields = aeHeader.getChildrenCalled("_c").iterator();
		while (aeHeaderFields.hasNext()) {
			Config aeHeaderField = aeHeaderFields.next();
			String name = aeHeaderField.getString("name");

			if ("subject".equals(name)) {
				// A later field with the same name replaces the earlier entry.
				ret.put("jmsHeaderFields/JMSDestination", X_getActionGroupConfigs(aeHeaderField, isFilter));
			} else if ("generateInbox".equals(name)) {
				ret.put("jmsHeaderFields/JMSUseTemporary", X_getActionGroupConfigs(aeHeaderField, isFilter));
			} else if ("trackingId".equals(name)) {
				ret.put("jmsHeaderFields/JMSCorrelationID", X_getActionGroupConfigs(aeHeaderField, isFilter));
			} else if ("replySubject".equals(name)) {
				ret.put("jmsHeaderFields/JMSReply-To", X_getActionGroupConfigs(aeHeaderField, isFilter));
			} else if ("rcvdTimestamp".equals(name)) {
				ret.put("rcvdTimestamp", X_getActionGroupConfigs(aeHeaderField, isFilter));
			}

		}

		// Delivery mode is added only to a publisher's non-filter map. The value 2 is the JMS
		// persistent delivery mode.
		if (isPublisher && !isFilter) {
			// populate some additional info
			//JMSDeliveryMode = 2
			ValueAction valueAction = new ValueAction();
			valueAction.setExpression("2");
			FieldActionGroup fag = new FieldActionGroup();
			fag.add(valueAction);
			Config fagConfig = new SimpleXMLConfig();
			fag.saveState(fagConfig);
			ret.put("jmsHeaderFields/JMSDeliveryMode", Collections.singletonList(fagConfig));
		}
		return ret;
	}


	/**
	 * Derive a list of all field action group config items for a given field.
	 * @param aeHeaderField
	 * @param isFilter
	 */
	private List<Config> X_getActionGroupConfigs(Config aeHeaderField, boolean isFilter) {
		// isFilter selects filterActionGroup children instead of fieldActionGroup. A field with
		// neither gives an empty list.
		ArrayList<Config> ret = new ArrayList<Config>();
		String type = "fieldActionGroup";
		if (isFilter) {
			type = "filterActionGroup";
		}

		Iterator<Config> ags = aeHeaderField.getChildrenCalled(type).iterator();
		while (ags.hasNext()) {
			ret.add(ags.next());
		}
		return ret;
	}

	/**
	 * Update the MessageType field to the AE message type.
	 * 
	 * @param newHeader
	 */
	private void X_updateMessageType(Config newHeader) {
		//get the MesageType field....
		Iterator<Config> children = newHeader.getChildren().iterator();
		while (children.hasNext()) {
			Config next = children.next();

			// Every child named MessageType is updated, not only the first.
			if ("MessageType".equals(next.getString("name"))) {

				// ok, found the MesageType Field
				//update the value....
				next.set("value", AE_MESSAGE_TYPE);

				// update the expression held in the nested field actions of the field action group
				Config fag = next.getChild("fieldActionGroup");
				Config outerFa = fag.getChild("fieldAction");
				// The expression is changed only when it sits two levels deep in type "0" field
				// actions. With any other shape, the old expression remains while value is still
				// updated.
				if (outerFa != null && outerFa.getString("type", "").equals("0")) {
					Config innerFa = outerFa.getChild("fieldAction");
					if (innerFa != null && innerFa.getString("type", "").equals("0")) {
						innerFa.set("exp", AE_MESSAGE_TYPE);
					}
				}
			}
		}
	}

	/**
	 * @param id
	 * @param context
	 * @return true if the transport is missing, cannot be read, or its physical infrastructure type is not "ems_destination_transport"
	 */
	private boolean X_transportIsAEtoRV(final String id, final MigrationContext context) {
		// A missing resource, a non-EMS type, or any exception, such as a failed cast or a null
		// type, all give true.
		try {
			InfrastructureComponentDefinition logicalTransport = (InfrastructureComponentDefinition) context.getProject().getApplicationModel().getEditableResource(id);
			if (logicalTransport == null) {
				return true;
			}
			String type = logicalTransport.getPhysicalInfrastructureType();
			if (!type.equals("ems_destination_transport")) {
				return true;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public Migrator createMigrator() {
		return new AEFormatterMigrator();
	}
}
