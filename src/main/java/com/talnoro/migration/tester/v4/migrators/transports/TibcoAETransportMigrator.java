/*
 * Migrates an Active Enterprise transport by handing it to another transport migrator taken from
 * the transport migrator factory. When the resource config has no "_c" child, or that child has no
 * AEJMS child, the asset goes unchanged to the Rendezvous migrator. Otherwise its AEJMS block is
 * promoted in place of "_c", the template name becomes the EMS type and the EMS migrator takes
 * over. Both paths then run a BW project migration over the asset's file and original config.
 */
package com.talnoro.migration.tester.v4.migrators.transports;

import com.talnoro.a3.jms.utils.JMSProviders;
import com.talnoro.config.Config;
import com.talnoro.config.SimpleXMLConfig;
import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.MigrationException;
import com.talnoro.migration.tester.v4.migrationresource.BWAsset;
import com.talnoro.migration.tester.v4.migrationresource.TransportAsset;
import com.talnoro.migration.tester.v4.migratorFactories.MigratorFactory;
import com.talnoro.migration.tester.v4.migratorFactories.MigratorFactoryProvider;
import com.talnoro.migration.tester.v4.migrators.BWProjectMigrator;
import com.talnoro.migration.tester.v4.migrators.Migrator;
import com.talnoro.utils.StringUtils;

public class TibcoAETransportMigrator extends TransportMigrator {

	public static final String V4_TYPE_STRING = "TIBCO Active Enterprise";
	
	private static final String AEJMS = "AEJMS";
	private static final String TEMPLATE_TYPE = "ems_destination_transport";

	public Migrator createMigrator() {
		return new TibcoAETransportMigrator();
	}

	protected String getTransportType() {
		return TEMPLATE_TYPE;
	}
	
	protected void migrateTransport(TransportAsset asset, MigrationContext context) {
		// True whenever the AEJMS block is absent, so the else branch can rely on both "_c" and
		// AEJMS being present.
		if(isAERVType(asset.getConfig())) {
			MigratorFactory factory = MigratorFactoryProvider.getInstance().getTransportMigratorFactory();
			TransportMigrator migrator = (TransportMigrator)factory.getMigrator(TibcoRVTransportMigrator.V4_TYPE_STRING);
			migrator.migrateTransport(asset, context);
		} else {
			MigratorFactory factory = MigratorFactoryProvider.getInstance().getTransportMigratorFactory();
			TransportMigrator migrator = (TransportMigrator)factory.getMigrator(EMSTransportMigrator.V4_TYPE_STRING);
			// Rewrites the asset before delegating, so the EMS migrator sees the EMS template name
			// and the promoted config.
			convertToEMSConfig(asset);
			
			migrator.migrateTransport(asset, context);
		}
		
		migrateBWProject(asset, context);
	}
	
	protected void migrateTransportConfig(Config config) {
		SimpleXMLConfig resConfig = (SimpleXMLConfig)config.getChild("resourceConfig");
		if(resConfig != null) {
			Config _cConfig = resConfig.getChild("_c"); //$NON-NLS-1$
			if (_cConfig != null) {
				Config aeJMS = _cConfig.getChild(AEJMS);
				resConfig.removeChild(_cConfig);
				resConfig.addChild(aeJMS);
				aeJMS.setName("_c"); //$NON-NLS-1$
			}
		}
	}
	
	private void convertToEMSConfig(TransportAsset asset) {
		asset.setTransportTemplateName(EMSTransportMigrator.V4_TYPE_STRING);
		Config resourceConfig = asset.getResourceConfig();
		Config _cConfig = resourceConfig.getChild("_c"); //$NON-NLS-1$
		Config aeJMS = _cConfig.getChild(AEJMS);
		
		// The EMS initial context factory is only a default: a non-blank icf already set on the
		// AEJMS block is kept.
		String emsFactory = JMSProviders.s_tibcoEMS.getICF();
		String currentFactory = aeJMS.getString("icf");
		if (StringUtils.isBlankOrNull(currentFactory)) {
			aeJMS.set("icf", emsFactory);
		}
		// Renamed before it replaces the old child, so the resource config still has a child
		// called "_c", which now holds the AEJMS settings directly.
		aeJMS.setName("_c");
		
		resourceConfig.removeChild(_cConfig);
		resourceConfig.addChild(aeJMS);
	}
	
	private boolean isAERVType(Config config) {
		Config resConfig = config.getChild("resourceConfig");
		Config _cConfig = resConfig.getChild("_c"); //$NON-NLS-1$
		if (_cConfig != null) {
			Config aeJMS = _cConfig.getChild(AEJMS);
			if(aeJMS != null) {
				return false;
			}
		}
		return true;
	}
	
	private void migrateBWProject(TransportAsset asset, MigrationContext context) {
		try {
			// Failures of the project migration are swallowed, so the transport migration done
			// above is kept and no error reaches the caller.
			BWAsset bwAsset = new BWAsset(asset.getFile(), asset.getOriginalConfig());
			BWProjectMigrator migrator = BWProjectMigrator.create();
			migrator.migrate(bwAsset, context);
		} catch (MigrationException e) {
			//ignore
		}
	}
}
