/*
 * Binds XSD schema sources to the v5 "xsd_schema" type, which the inherited migrateSchemaSource
 * uses for the asset type and the resource factory lookup.
 */
package com.talnoro.migration.tester.v4.migrators.schemaSources;

import com.talnoro.migration.tester.v4.migrators.Migrator;
import com.talnoro.schema.SchemaType;
import com.talnoro.schema.spi.xml.XMLSchemaSourceConstants;

public class XSDSchemaSourceMigrator extends SchemaSourceMigrator {
	
	/*
	 * The type name used in v4 templates 
	 */
	public static final String V4_TEMPLATE_NAME = "XSD";
	
	/**
	 * A SchemaType constant from the XML schema source constants, separate from the string that
	 * getType returns.
	 */
	public static final SchemaType V5_TEMPLATE_NAME = XMLSchemaSourceConstants.XSD_SCHEMA;
	
	public static final String V5_TEMPLATE_TYPE = "xsd_schema";
	

	@Override
	public String getType() {
		return V5_TEMPLATE_TYPE;
	}
	
	@Override
	public Migrator createMigrator() {
		return new XSDSchemaSourceMigrator();
	}

}
