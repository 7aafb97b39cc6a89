/*
 * Migrator for webMethods Broker transports. It supplies the template type for the migrated
 * transport, and its factory method builds instances whose default addition strategy is keyed to
 * that type, as the inherited migrateTransport needs.
 */
package com.talnoro.migration.tester.v4.migrators.transports;

import com.talnoro.migration.tester.v4.migrators.Migrator;

public class WMBrokerTransportMigrator extends TransportMigrator {

	public static final String V4_TYPE_STRING = "webMethods Broker";
	private static final String TEMPLATE_TYPE = "wmbroker_transport";
	
	public WMBrokerTransportMigrator(){
		super();
	}
	
	public WMBrokerTransportMigrator(TransportAdditionStrategy additionStrategy) {
		super(additionStrategy);
	}
	
	@Override
	public Migrator createMigrator() {
		return new WMBrokerTransportMigrator(new DefaultTransportAdditionStrategy(getTransportType()));
	}
	
	protected String getTransportType() {
		return TEMPLATE_TYPE;
	}
}
