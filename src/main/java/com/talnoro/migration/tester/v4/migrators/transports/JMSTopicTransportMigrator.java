/*
 * Migrates v4 "JMS Topic" transports to "jms_topic_transport" resources by reusing the JMS
 * destination migrator with a different type.
 */
package com.talnoro.migration.tester.v4.migrators.transports;

import com.talnoro.migration.tester.v4.migrators.Migrator;

public class JMSTopicTransportMigrator extends JMSDestinationTransportMigrator {
	private static final String TEMPLATE_TYPE = "jms_topic_transport";
	
	/**
	 * The type name used in v4 templates
	 */
	public static final String V4_TYPE_STRING = "JMS Topic";

	public JMSTopicTransportMigrator() {
		super();
	}


	public JMSTopicTransportMigrator(TransportAdditionStrategy transportAdditionStrategy) {
		super(transportAdditionStrategy);
	}
	
	
	@Override
	public Migrator createMigrator() {
		// Overridden so the copy is a topic migrator; the inherited version would build a
		// destination migrator that reports the destination type.
		return new JMSTopicTransportMigrator(new DefaultTransportAdditionStrategy(getTransportType()));
	}

	
	@Override
	protected String getTransportType() {
		return TEMPLATE_TYPE;
	}
}
