/*
 * Migrates a transport asset into a logical resource only: no physical resource is created and no
 * binding is made. The logical resource comes from the type's factory, is restored from the
 * asset's v4 config when present, and is named after the asset file. It is then recorded against
 * that file in the migration context. Failures are reported rather than thrown.
 */
package com.talnoro.migration.tester.v4.migrators.transports;

import com.talnoro.ghTester.applicationmodel.IApplicationItem;
import com.talnoro.ghTester.editableresources.model.EditableResourceManager;
import com.talnoro.ghTester.gui.ResourceDeserialisationContext;
import com.talnoro.ghTester.gui.TransportDefinition;
import com.talnoro.ghTester.project.core.Project;
import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.migrationresource.TransportAsset;
import com.talnoro.migration.tester.v4.reporting.MigrationReporter;
import com.talnoro.utils.FileUtilities;

/**
 * Adds a logical transport only
 *
 */
public class LogicalOnlyAdditionStrategy implements TransportAdditionStrategy {
	
	private final String m_v5TransportType;
	
	/**
	 * @param v5TransportType  the transport type of the resource to create
	 */
	public LogicalOnlyAdditionStrategy(final String v5TransportType) {
		if (v5TransportType == null) {
			throw new IllegalArgumentException("null v5TransportType");
		}
		m_v5TransportType = v5TransportType;
	}

	/* (non-Javadoc)
	 * @see com.talnoro.migration.tester.v4.migrators.transports.TransportAdditionStrategy#addTransport(com.talnoro.migration.tester.v4.migrationresource.TransportAsset, com.talnoro.migration.tester.v4.MigrationContext)
	 */
	@Override
	public void addTransport(TransportAsset asset, MigrationContext ctx) {
		// A null result means the error has already been reported, so the asset is left out of the
		// migrated-resource map.
		IApplicationItem logicalItem = X_createLogicalResource(asset, ctx);
		if( logicalItem != null ) {
			ctx.addMigratedResource( asset.getFile(), logicalItem.getID());
		}
	}

	
	private IApplicationItem X_createLogicalResource(TransportAsset asset, MigrationContext ctx) {
		MigrationReporter reporter = MigrationReporter.getInstance();
		Project project = ctx.getProject();
		try {
			// Unlike the default strategy, the logical resource here comes from the transport
			// factory and carries the v4 config.
			TransportDefinition res = (TransportDefinition)EditableResourceManager.getInstance().getFactory(m_v5TransportType).create(project);
			if (asset.getConfig() != null) {
				res.restoreState(asset.getConfig(), ResourceDeserialisationContext.createDefaultContext());
			}
			res.setName(FileUtilities.trimExtension(asset.getFileName()));
			// Added at the asset's path under the source project directory, as a logical rather
			// than a physical item.
			IApplicationItem item = ctx.getApplicationModelManager().addLogicalResource(res, asset.getPath(), ctx.getSourceProjectDir(), false);
			
			reporter.newResourceCreated(ctx.getSourceFile(), item.getDisplayPath());
			return item;
		} catch (Exception e) {
			reporter.addResourceMigrationError(ctx.getSourceFile(), "Error migrating transport " + ctx.getSourcePath() + " : Could not create logical resource for transport : " + e.getMessage());
		}

		return null;
	}

}
