/*
 * Chooses a schema source migrator by type name (XSD, WSDL, Copybook or DTD). Any other or null
 * name falls back to UnrecognisedSchemaSourceMigrator.
 */
package com.talnoro.migration.tester.v4.migratorFactories;

import com.talnoro.migration.tester.v4.migrators.schemaSources.CopybookSchemaSourceMigrator;
import com.talnoro.migration.tester.v4.migrators.schemaSources.DTDSchemaSourceMigrator;
import com.talnoro.migration.tester.v4.migrators.schemaSources.SchemaSourceMigrator;
import com.talnoro.migration.tester.v4.migrators.schemaSources.UnrecognisedSchemaSourceMigrator;
import com.talnoro.migration.tester.v4.migrators.schemaSources.WSDLSchemaSourceMigrator;
import com.talnoro.migration.tester.v4.migrators.schemaSources.XSDSchemaSourceMigrator;

import java.util.HashMap;
import java.util.Map;

public class SchemaSourceMigratorFactory implements MigratorFactory {
	/**
	 * These XSD and WSDL migrators are separate instances from those ResourceMigratorFactory
	 * registers under file extensions. The keys here are exact, case-sensitive names, so "xsd" is
	 * unrecognised.
	 */
	private static final Map<String, SchemaSourceMigrator> m_migrators = new HashMap<String, SchemaSourceMigrator>();

	static{
		m_migrators.put("XSD", new XSDSchemaSourceMigrator());
		m_migrators.put("WSDL", new WSDLSchemaSourceMigrator());
		m_migrators.put("Copybook", new CopybookSchemaSourceMigrator());
		m_migrators.put("DTD", new DTDSchemaSourceMigrator());
	}

	@Override
	public SchemaSourceMigrator getMigrator(String schemaSourceType){
		SchemaSourceMigrator m = m_migrators.get(schemaSourceType);
		if (m == null){
			m = new UnrecognisedSchemaSourceMigrator();
		}
		// The result is cast back to SchemaSourceMigrator, and a mismatch throws
		// ClassCastException.
		return (SchemaSourceMigrator)m.createMigrator();
	}

}
