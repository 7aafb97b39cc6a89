/*
 * Migrator for webMethods Integration Server transports, whose template type is a service
 * component. Its factory method builds instances whose default addition strategy is keyed to that
 * type, as the inherited migrateTransport needs.
 */
package com.talnoro.migration.tester.v4.migrators.transports;

import com.talnoro.migration.tester.v4.migrators.Migrator;

public class WMISTransportMigrator extends TransportMigrator {

	public static final String V4_TYPE_STRING = "webMethods Integration Server";
	private static final String TEMPLATE_TYPE = "wmis_service_component";
		
	public WMISTransportMigrator(){
		super();
	}
	
	public WMISTransportMigrator(TransportAdditionStrategy additionStrategy) {
		super(additionStrategy);
	}
	
	@Override
	public Migrator createMigrator() {
		return new WMISTransportMigrator(new DefaultTransportAdditionStrategy(getTransportType()));
	}
	
	protected String getTransportType() {
		return TEMPLATE_TYPE;
	}
}
