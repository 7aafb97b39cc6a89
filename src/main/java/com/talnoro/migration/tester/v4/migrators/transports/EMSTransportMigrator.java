/*
 * Migrates v4 EMS transports to the "ems_destination_transport" type, creating both physical and
 * logical resources.
 */
package com.talnoro.migration.tester.v4.migrators.transports;

import com.talnoro.migration.tester.v4.migrators.Migrator;

public class EMSTransportMigrator extends TransportMigrator {
	private static final String TEMPLATE_TYPE = "ems_destination_transport";
	
	/**
	 * The type name used in v4 templates
	 */
	public static final String	V4_TYPE_STRING	= "TIBCO EMS";

	public EMSTransportMigrator() {
		super();
	}

	public EMSTransportMigrator(final TransportAdditionStrategy transportAdditionStrategy) {
		super(transportAdditionStrategy);
	}

	@Override
	public Migrator createMigrator() {
		// The strategy takes its type from getTransportType(), so the resources it creates match
		// the type this migrator reports.
		return new EMSTransportMigrator(new DefaultTransportAdditionStrategy(getTransportType()));
	}

	@Override
	protected String getTransportType() {
		return TEMPLATE_TYPE;
	}
}
