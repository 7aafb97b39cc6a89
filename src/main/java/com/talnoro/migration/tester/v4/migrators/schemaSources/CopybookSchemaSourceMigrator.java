/*
 * Supplies the copybook schema source type. The inherited migrateSchemaSource stamps each asset
 * with getType() and looks up the resource factory by that string.
 */
package com.talnoro.migration.tester.v4.migrators.schemaSources;

import com.talnoro.migration.tester.v4.migrators.Migrator;

public class CopybookSchemaSourceMigrator extends SchemaSourceMigrator {
	
	/*
	 * The type name used in v4 templates 
	 */
	public static final String V4_TEMPLATE_NAME = "Copybook";
	
	public static final String V5_TEMPLATE_TYPE = "copybook_schema";
	

	@Override
	public String getType() {
		return V5_TEMPLATE_TYPE;
	}
	
	@Override
	public Migrator createMigrator() {
		return new CopybookSchemaSourceMigrator();
	}

}
