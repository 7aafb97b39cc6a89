/*
 * Migrates v4 MQ transports to the "mq_transport" type, creating both physical and logical
 * resources and binding them through DefaultTransportAdditionStrategy.
 */
package com.talnoro.migration.tester.v4.migrators.transports;

import com.talnoro.migration.tester.v4.migrators.Migrator;

public class MQTransportMigrator extends TransportMigrator {

	private static final String TEMPLATE_TYPE = "mq_transport";

	/**
	 * The type name used in v4 templates
	 */
	public static final String V4_TYPE_STRING = "IBM Websphere MQ";
	

	public MQTransportMigrator() {
		super();
	}

	public MQTransportMigrator(final TransportAdditionStrategy transportAdditionStrategy) {
		super(transportAdditionStrategy);
	}

	
	@Override
	public Migrator createMigrator() {
		// Each copy gets a fresh strategy typed by getTransportType(), so no two migrators made
		// here share a strategy.
		return new MQTransportMigrator(new DefaultTransportAdditionStrategy(getTransportType()));
	}
	

	@Override
	protected String getTransportType() {
		return TEMPLATE_TYPE;
	}
}
