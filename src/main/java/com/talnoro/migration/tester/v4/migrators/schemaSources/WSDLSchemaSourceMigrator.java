/*
 * Binds WSDL schema sources to the v5 "wsdl_schema" type, which the inherited migrateSchemaSource
 * uses for the asset type and the resource factory lookup.
 */
package com.talnoro.migration.tester.v4.migrators.schemaSources;

import com.talnoro.a3.soap.wsdl.WSDLSchemaSource;
import com.talnoro.migration.tester.v4.migrators.Migrator;
import com.talnoro.schema.SchemaType;

public class WSDLSchemaSourceMigrator extends SchemaSourceMigrator {

	/**
	 * The type name used in v4 templates
	 */
	public static final String V4_TEMPLATE_NAME = "WSDL";

	/**
	 * A SchemaType constant, separate from the type string that getType returns.
	 */
	public static final SchemaType V5_TEMPLATE_NAME = WSDLSchemaSource.WSDL_SCHEMA;

	public static final String V5_TEMPLATE_TYPE = "wsdl_schema";

	@Override
	public String getType() {
		return V5_TEMPLATE_TYPE;
	}

	@Override
	public Migrator createMigrator() {
		return new WSDLSchemaSourceMigrator();
	}

}
