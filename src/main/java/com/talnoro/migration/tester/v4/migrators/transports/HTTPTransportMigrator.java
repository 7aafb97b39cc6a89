/*
 * Migrates v4 "HTTP" transports to "http_transport" resources, creating both physical and logical
 * ones through the default strategy.
 */
package com.talnoro.migration.tester.v4.migrators.transports;

import com.talnoro.migration.tester.v4.migrators.Migrator;

public class HTTPTransportMigrator extends TransportMigrator {

	/**
	 * The type name used in v4 templates
	 */
	public static final String V4_TYPE_STRING = "HTTP";

	public HTTPTransportMigrator() {
		super();
	}

	public HTTPTransportMigrator(final TransportAdditionStrategy transportAdditionStrategy) {
		super(transportAdditionStrategy);
	}

	@Override
	public Migrator createMigrator() {
		// Each call returns a new migrator with its own strategy built from getTransportType().
		return new HTTPTransportMigrator(new DefaultTransportAdditionStrategy(getTransportType()));
	}

	@Override
	public String getTransportType() {
		return "http_transport";
	}
}
