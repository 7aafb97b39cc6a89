/*
 * Migrates v4 "JMS Destination" transports to "jms_destination_transport" resources, physical and
 * logical; the queue and topic migrators extend it with their own types.
 */
package com.talnoro.migration.tester.v4.migrators.transports;

import com.talnoro.migration.tester.v4.migrators.Migrator;

public class JMSDestinationTransportMigrator extends TransportMigrator {
	
	private static final String TEMPLATE_TYPE = "jms_destination_transport";

	/**
	 * The type name used in v4 templates
	 */
	public static final String V4_TYPE_STRING = "JMS Destination";

	public JMSDestinationTransportMigrator() {
		super();
	}

	public JMSDestinationTransportMigrator(final TransportAdditionStrategy transportAdditionStrategy) {
		super(transportAdditionStrategy);
	}
	
	@Override
	public Migrator createMigrator() {
		// getTransportType() is virtual, so a subclass inheriting this method would get its own
		// type but an instance of this class.
		return new JMSDestinationTransportMigrator(new DefaultTransportAdditionStrategy(getTransportType()));
	}


	@Override
	protected String getTransportType() {
		return TEMPLATE_TYPE;
	}
}
