/*
 * Migrates a v4 transport asset into a physical and a logical resource of one v5 type and binds
 * them. addTransport creates the physical resource first and reads its documentation from the
 * project's application model. It then hands that documentation to the new logical resource.
 * Failures go to the reporter instead of being thrown, and the asset is recorded and bound only
 * when both resources exist.
 */
package com.talnoro.migration.tester.v4.migrators.transports;

import com.talnoro.ghTester.applicationmodel.ApplicationModelException;
import com.talnoro.ghTester.applicationmodel.IApplicationItem;
import com.talnoro.ghTester.documentation.Documentation;
import com.talnoro.ghTester.domainmodel.utils.DomainModelUtils;
import com.talnoro.ghTester.editableresources.model.EditableResourceManager;
import com.talnoro.ghTester.gui.EditableResource;
import com.talnoro.ghTester.gui.ResourceDeserialisationContext;
import com.talnoro.ghTester.gui.TransportDefinition;
import com.talnoro.ghTester.project.core.Project;
import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.migrationresource.TransportAsset;
import com.talnoro.migration.tester.v4.reporting.MigrationReporter;
import com.talnoro.migration.tester.v4.utils.MigrationUtils;
import com.talnoro.utils.FileUtilities;

/**
 * Adds both a logical and physical transport. Both logical and physical transports are the same type
 *
 */
public class DefaultTransportAdditionStrategy implements TransportAdditionStrategy {

	/**
	 * Fetched once per strategy; every report this class makes goes through it.
	 */
	private final MigrationReporter m_reporter = MigrationReporter.getInstance();
	private final String m_v5TransportType;
	
	/**
	 * @param v5TransportType  the transport type of the resource to create
	 */
	public DefaultTransportAdditionStrategy(final String v5TransportType) {
		if (v5TransportType == null) {
			throw new IllegalArgumentException("null v5TransportType");
		}
		m_v5TransportType = v5TransportType;
	}

	/* (non-Javadoc)
	 * @see com.talnoro.migration.tester.v4.migrators.transports.TransportAdditionStrategy#addTransport(com.talnoro.migration.tester.v4.migrationresource.TransportAsset, com.talnoro.migration.tester.v4.MigrationContext)
	 */
	@Override
	public void addTransport(final TransportAsset asset, final MigrationContext ctx) {
		final IApplicationItem physicalItem = X_createPhysicalResource(asset, ctx);
		
		// Documentation stays null when the physical resource failed; the logical resource is
		// still created, just without it.
		Documentation doc = null;
		if (physicalItem != null) {
			doc = X_getDocumentation(physicalItem.getID(), ctx);
		}
		final IApplicationItem logicalItem = X_createLogicalResource(asset.getPath(), doc, ctx);
		
		// If either side is missing, nothing is bound and the migration context gets no entry for
		// this asset file.
		if( physicalItem != null && logicalItem != null ) {
			// Maps the v4 asset file to the logical item, not the physical one.
			ctx.addMigratedResource( asset.getFile(), logicalItem.getID());
			X_createBindings( physicalItem, logicalItem, ctx );
		}
	}
	
	
	private IApplicationItem X_createLogicalResource(final String path, final Documentation doc, final MigrationContext ctx) {
		try {
			// The logical component is built from the type and documentation alone; unlike the
			// physical resource, it does not restore the asset's v4 config.
			final EditableResource logRes = MigrationUtils.createLogicalInfrastructureComponent(m_v5TransportType, doc, ctx);
			final IApplicationItem item = ctx.getApplicationModelManager().addLogicalResource(logRes, path, ctx.getSourceProjectDir(), false);
			
			m_reporter.newResourceCreated(ctx.getSourceFile(), item.getDisplayPath());
			return item;
		} catch (Exception e) {
			m_reporter.addResourceMigrationError(ctx.getSourceFile(), "Error migrating transport " + ctx.getSourcePath() + " : Could not create logical resource for transport : " + e.getMessage());
		}

		return null;
	}
	
	
	private IApplicationItem X_createPhysicalResource(final TransportAsset asset, final MigrationContext ctx) {
		final Project project = ctx.getProject();
		
		try {
			final TransportDefinition res = (TransportDefinition)EditableResourceManager.getInstance().getFactory(m_v5TransportType).create(project);
			// Without a v4 config, the resource keeps the factory defaults but is still named and
			// added.
			if (asset.getConfig() != null) {
				res.restoreState(asset.getConfig(), ResourceDeserialisationContext.createDefaultContext());
			}
			// Named from the asset's file name with the extension trimmed; this comes after
			// restoreState, so it overrides any name set by the config.
			res.setName(FileUtilities.trimExtension(asset.getFileName()));

			// Filed under the source path, with a name that DomainModelUtils derives from the
			// resource itself.
			final IApplicationItem item = ctx.getApplicationModelManager().addPhysicalResource(res, DomainModelUtils.getPhysicalResourceName(res), ctx.getSourcePath());
			
			m_reporter.newResourceCreated(ctx.getSourceFile(), item.getDisplayPath());
			return item;
		} catch (Exception e) {
			m_reporter.addResourceMigrationError(ctx.getSourceFile(), "Error migrating transport " + ctx.getSourcePath() + " : Could not create physical resource for transport : " + e.getMessage());
		}
		return null;
	}

	
	private Documentation X_getDocumentation(final String id, final MigrationContext ctx) { 
		final EditableResource resource = ctx.getProject().getApplicationModel().getEditableResource(id);
		if (resource != null) {
			return resource.getDocumentation();
		}
		
		return null;
	}
	
	
	private void X_createBindings(final IApplicationItem physicalItem, final IApplicationItem logicalItem, final MigrationContext ctx) {
		try {
			// A failed binding is only reported; both resources and the migrated-resource entry
			// made just before stay in place.
			MigrationUtils.createBinding(physicalItem, logicalItem, null, ctx.getProject().getApplicationModel());
			
		} catch( ApplicationModelException e ) {
			m_reporter.addResourceMigrationError(ctx.getSourceFile(), "Error creating binding for transport " + ctx.getSourcePath() + " : " + e.getMessage());
		}
	}

}
