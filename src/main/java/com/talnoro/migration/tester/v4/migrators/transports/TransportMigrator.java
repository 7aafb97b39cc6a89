/*
 * Base class and dispatcher for transport migration. migrate records the asset's path, relative to
 * the source project directory, against its template name in the context. It then asks the
 * transport migrator factory for the migrator registered under that template name and calls that
 * migrator's migrateTransport. The default migrateTransport runs the generic resource migration,
 * then the migrateTransportConfig hook, then the addition strategy. Subclasses supply
 * getTransportType, and usually a createMigrator that passes in a DefaultTransportAdditionStrategy
 * built from that type.
 */
package com.talnoro.migration.tester.v4.migrators.transports;

import com.talnoro.config.Config;
import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.migrationresource.MigrationAsset;
import com.talnoro.migration.tester.v4.migrationresource.TransportAsset;
import com.talnoro.migration.tester.v4.migratorFactories.MigratorFactory;
import com.talnoro.migration.tester.v4.migratorFactories.MigratorFactoryProvider;
import com.talnoro.migration.tester.v4.migrators.AbstractResourceMigrator;
import com.talnoro.migration.tester.v4.migrators.Migrator;
import com.talnoro.migration.tester.v4.utils.MigrationUtils;

public class TransportMigrator extends AbstractResourceMigrator {
	
	/**
	 * Stays null after the no-arg constructor; migrateTransport calls it without a check, so only
	 * instances built with a strategy may run the base migrateTransport.
	 */
	private final TransportAdditionStrategy m_additionStrategy;

	public TransportMigrator() {
		super();
		m_additionStrategy = null;
	}
	
	public TransportMigrator(TransportAdditionStrategy additionStrategy) {
		m_additionStrategy = additionStrategy;
	}

	public Migrator createMigrator() {
		return new TransportMigrator();
	}

	public void migrate(MigrationAsset asset, MigrationContext context) {
		TransportAsset transportAsset = (TransportAsset)asset;
		cacheTransportType(transportAsset.getPath(), transportAsset.getTransportTemplateName(), context);
		
		MigratorFactory factory = MigratorFactoryProvider.getInstance().getTransportMigratorFactory();
		TransportMigrator migrator = (TransportMigrator)factory.getMigrator(transportAsset.getTransportTemplateName());
		migrator.migrateTransport(transportAsset, context);
	}

	/**
	 * Subclasses that have a template type override this; the base class has none and throws.
	 */
	protected String getTransportType() {
		throw new Error("Illegal call to TransportMigrator.getTransportType()");
	}
	
	/**
	 * The order matters: the generic migration runs first, then the config rewrite, and the
	 * transport is added last.
	 */
	protected void migrateTransport(final TransportAsset asset, MigrationContext context) {
		super.migrate(asset, context);
		migrateTransportConfig(asset.getConfig());
		
		m_additionStrategy.addTransport(asset, context);		
	}

	protected void migrateTransportConfig(Config config) {
		// override to migrate
	}
	
	/**
	 * Keys the cache by the path relative to the source project directory, not by the absolute
	 * path.
	 */
	private void cacheTransportType(String path, String transportTemplateName, MigrationContext context) {
		context.cacheTransportType(MigrationUtils.relativize(path, context.getSourceProjectDir()), transportTemplateName);
	}
}
