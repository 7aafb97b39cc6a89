/*
 * Chooses the migrator for a stored resource by its file extension, as given by
 * TesterResourceType. Supported types get their own migrator, and types in the unsupported set
 * share one UnsupportedResourceMigrator. Any other extension gets an UnknownResourceMigrator, so
 * callers can tell a recognised but unsupported resource from an unrecognised one. The caller
 * receives createMigrator() of the chosen entry.
 */
package com.talnoro.migration.tester.v4.migratorFactories;

import com.talnoro.migration.tester.v4.TesterResourceType;
import com.talnoro.migration.tester.v4.migrators.DbConnectionMigrator;
import com.talnoro.migration.tester.v4.migrators.EnvironmentMigrator;
import com.talnoro.migration.tester.v4.migrators.JarAndClassMigrator;
import com.talnoro.migration.tester.v4.migrators.Migrator;
import com.talnoro.migration.tester.v4.migrators.ProjectMigrator;
import com.talnoro.migration.tester.v4.migrators.TestDataSetMigrator;
import com.talnoro.migration.tester.v4.migrators.TestSequenceMigrator;
import com.talnoro.migration.tester.v4.migrators.TestSuiteMigrator;
import com.talnoro.migration.tester.v4.migrators.UnknownResourceMigrator;
import com.talnoro.migration.tester.v4.migrators.UnsupportedResourceMigrator;
import com.talnoro.migration.tester.v4.migrators.runprofile.RunProfileMigrator;
import com.talnoro.migration.tester.v4.migrators.schemaSources.SchemaSourceMigrator;
import com.talnoro.migration.tester.v4.migrators.schemaSources.WSDLSchemaSourceMigrator;
import com.talnoro.migration.tester.v4.migrators.schemaSources.XSDSchemaSourceMigrator;
import com.talnoro.migration.tester.v4.migrators.transports.TransportMigrator;

import java.util.HashMap;
import java.util.Map;

public class ResourceMigratorFactory implements MigratorFactory{
	private static final Map<String, Migrator> m_migrators = new HashMap<String, Migrator>();

	static{
		m_migrators.put(TesterResourceType.PROJECT.getExtension(), new ProjectMigrator());
		m_migrators.put(TesterResourceType.ENVIRONMENT.getExtension(), new EnvironmentMigrator());
		m_migrators.put(TesterResourceType.TRANSPORT.getExtension(), new TransportMigrator());
		// TEST and TEST_TEMPLATE both use TestSequenceMigrator, and JAR and CLASS both use
		// JarAndClassMigrator, each entry with its own instance.
		m_migrators.put(TesterResourceType.TEST.getExtension(), new TestSequenceMigrator());
		m_migrators.put(TesterResourceType.RUN_PROFILE.getExtension(), new RunProfileMigrator());
		m_migrators.put(TesterResourceType.TEST_SUITE.getExtension(), new TestSuiteMigrator());
		m_migrators.put(TesterResourceType.JAR.getExtension(), new JarAndClassMigrator());
		m_migrators.put(TesterResourceType.CLASS.getExtension(), new JarAndClassMigrator());
		m_migrators.put(TesterResourceType.SCHEMA_SOURCE.getExtension(), new SchemaSourceMigrator());
		m_migrators.put(TesterResourceType.XSD_SCHEMA_SOURCE.getExtension(), new XSDSchemaSourceMigrator());
		m_migrators.put(TesterResourceType.WSDL_SCHEMA_SOURCE.getExtension(), new WSDLSchemaSourceMigrator());
		m_migrators.put(TesterResourceType.DATABASE_CONNECTION.getExtension(), new DbConnectionMigrator());
		m_migrators.put(TesterResourceType.TEST_TEMPLATE.getExtension(), new TestSequenceMigrator());
		m_migrators.put(TesterResourceType.TEST_DATA_SET.getExtension(), new TestDataSetMigrator());

		UnsupportedResourceMigrator urMigrator = new UnsupportedResourceMigrator();
		// This loop runs after the explicit registrations, and HashMap.put replaces existing
		// values. So if an unsupported type shares its extension with one registered above, that
		// extension now maps to the unsupported migrator.
		for (TesterResourceType rt : TesterResourceType.getUnsupportedSet()){
			m_migrators.put(rt.getExtension(), urMigrator);
		}
	}

	/**
	 * Constructing an instance forces the static block to run, so this entry point only checks
	 * that registration completes. A failure during registration surfaces as
	 * ExceptionInInitializerError.
	 */
	public static void main(final String[] args) {
		new ResourceMigratorFactory();
	}

	@Override
	public Migrator getMigrator(final String resourceType){
		Migrator migrator = m_migrators.get(resourceType);
		if (migrator == null){
			migrator = new UnknownResourceMigrator();
		}
		// No cast is needed because the declared result is the plain Migrator type.
		return migrator.createMigrator();
	}

}
