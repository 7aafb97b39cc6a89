/*
 * Migrator for Rendezvous transports. It reports the template type used for new Rendezvous
 * transports, and its factory method builds instances whose default addition strategy is keyed to
 * that type, which the inherited migrateTransport uses to add the migrated transport.
 */
package com.talnoro.migration.tester.v4.migrators.transports;

import com.talnoro.migration.tester.v4.migrators.Migrator;

public class TibcoRVTransportMigrator extends TransportMigrator {
	public static final String V4_TYPE_STRING = "TIBCO Rendezvous";
	private static final String TEMPLATE_TYPE = "tibcorv_transport";

	public TibcoRVTransportMigrator(){
		super();
	}
	
	public TibcoRVTransportMigrator(TransportAdditionStrategy additionStrategy) {
		super(additionStrategy);
	}

	@Override
	public Migrator createMigrator() {
		return new TibcoRVTransportMigrator(new DefaultTransportAdditionStrategy(getTransportType()));
	}
	
	protected String getTransportType() {
		return TEMPLATE_TYPE;
	}
}
