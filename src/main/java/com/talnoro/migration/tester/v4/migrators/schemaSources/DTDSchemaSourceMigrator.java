/*
 * Supplies the schema-source migrator for DTD schemas, pairing the v4 template name with the v5
 * DTD schema type and reporting "dtd_schema" as its type.
 */
package com.talnoro.migration.tester.v4.migrators.schemaSources;

import com.talnoro.migration.tester.v4.migrators.Migrator;
import com.talnoro.schema.SchemaType;
import com.talnoro.schema.spi.xml.XMLSchemaSourceConstants;

public class DTDSchemaSourceMigrator extends SchemaSourceMigrator {

    public static final String V4_TEMPLATE_NAME = "DTD";

    /**
     * Holds a SchemaType value rather than a string, unlike the other two names.
     */
    public static final SchemaType V5_TEMPLATE_NAME = XMLSchemaSourceConstants.DTD_SCHEMA;
    public static final String V5_TEMPLATE_TYPE = "dtd_schema";

    @Override
    public String getType() {
        return V5_TEMPLATE_TYPE;
    }

    @Override
    public Migrator createMigrator() {
        // Each call builds a new instance rather than returning this one.
        return new DTDSchemaSourceMigrator();
    }
}
