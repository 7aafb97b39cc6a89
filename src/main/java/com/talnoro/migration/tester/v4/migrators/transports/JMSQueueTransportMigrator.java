/*
 * Migrates v4 "JMS Queue" transports to "jms_queue_transport" resources by reusing the JMS
 * destination migrator with a different type.
 */
package com.talnoro.migration.tester.v4.migrators.transports;

import com.talnoro.migration.tester.v4.migrators.Migrator;

public class JMSQueueTransportMigrator extends JMSDestinationTransportMigrator {

	private static final String TEMPLATE_TYPE = "jms_queue_transport";
	
	/**
	 * The type name used in v4 templates
	 */
	public static final String V4_TYPE_STRING = "JMS Queue";

	public JMSQueueTransportMigrator() {
		super();
	}


	public JMSQueueTransportMigrator(TransportAdditionStrategy transportAdditionStrategy) {
		super(transportAdditionStrategy);
	}
	
	@Override
	public Migrator createMigrator() {
		// Overridden so the copy is a queue migrator; the inherited version would build a
		// destination migrator that reports the destination type.
		return new JMSQueueTransportMigrator(new DefaultTransportAdditionStrategy(getTransportType()));
	}

	
	@Override
	protected String getTransportType() {
		return TEMPLATE_TYPE;
	}
}
