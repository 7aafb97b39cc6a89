/*
 * Synchronisation source for a BW project. createSyncSource builds a connection config whose path
 * is the location resolved against the source project directory. It grafts that config into the
 * saved state of a freshly created bw_project_resource, restores the resource from that state,
 * registers it as a logical resource and records a name-to-ID mapping. createSupplemental turns
 * the optional supplemental config into a TRA file physical resource, which the base class then
 * binds to the logical one.
 */
package com.talnoro.migration.tester.v4.sync;

import com.talnoro.config.Config;
import com.talnoro.config.SimpleXMLConfig;
import com.talnoro.ghTester.applicationmodel.ApplicationModelException;
import com.talnoro.ghTester.applicationmodel.IApplicationItem;
import com.talnoro.ghTester.domainmodel.utils.DomainModelUtils;
import com.talnoro.ghTester.editableresources.model.EditableResourceManager;
import com.talnoro.ghTester.gui.EditableResource;
import com.talnoro.ghTester.gui.ResourceDeserialisationContext;
import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.utils.BWNameToIDMapper;
import com.talnoro.migration.tester.v4.utils.MigrationUtils;
import com.talnoro.tibco.trafile.TRAFileResource;
import com.talnoro.utils.GeneralUtils;

public class BWMigrationSyncSource extends MigrationSyncSource {

	/**
	 * Config element name that MigrationSyncSourceFactory matches to build this class.
	 */
	public static final String TYPE = "bwproject"; //$NON-NLS-1$

	public BWMigrationSyncSource(Config bwProjectConfig) {
		super(bwProjectConfig);
	}

	@Override
	protected IApplicationItem createSyncSource(MigrationContext ctx) throws ApplicationModelException {
		Config newConfig = new SimpleXMLConfig("connection"); //$NON-NLS-1$
		newConfig.set("RepositoryType", "103"); //$NON-NLS-1$ //$NON-NLS-2$
		newConfig.set("path", MigrationUtils.resolveTargetResource(ctx.getSourceProjectDir(), getLocation(), ctx.getSourceProjectDir())); //$NON-NLS-1$
		newConfig.set("UserName", ""); //$NON-NLS-1$ //$NON-NLS-2$
		newConfig.set("password", GeneralUtils.getEncryptedPassword("")); //$NON-NLS-1$ //$NON-NLS-2$


		EditableResource res = EditableResourceManager.getInstance().getFactory("bw_project_resource").create(ctx.getProject()); //$NON-NLS-1$

		Config config = new SimpleXMLConfig();
		// The new resource's state is saved so that the connection child can be swapped while the
		// rest of that state is restored unchanged.
		res.saveState(config);

		Config newResConfig = config.getChild("resourceConfig"); //$NON-NLS-1$

		// remove the existing "_c" child config
		Config _cConfig = newResConfig.getChild("_c"); //$NON-NLS-1$
		if (_cConfig != null){
			newResConfig.removeChild(_cConfig);
		}

		// add the new connection config content
		newResConfig.addChild(newConfig);

		res.restoreState(config, ResourceDeserialisationContext.createDefaultContext());
		// When run through MigrationProjectSynchroniser, this is the resolved environment ID if
		// resolution succeeded, otherwise the configured string.
		res.setSyncSourceDetails(getEnvironment());

		IApplicationItem item = ctx.getApplicationModelManager().addLogicalResource(res, getName(), ctx.getSourceProjectDir(), false);

		// store the new mapping
		BWNameToIDMapper.getInstance().createMapping(getName(), item.getID());

		return item;
	}

	@Override
	protected IApplicationItem createSupplemental(MigrationContext ctx) throws ApplicationModelException {
		IApplicationItem ret = null;

		Config supplementalConfig = saveSupplementalState();
		if (supplementalConfig != null){

			String path			= supplementalConfig.getString("path"); //$NON-NLS-1$
			// Host defaults to localhost. When path is absent, the TRA resource is still created
			// and registered, just without file, host or port set.
			String host			= supplementalConfig.getString("host", "localhost"); //$NON-NLS-1$ //$NON-NLS-2$
			String port			= supplementalConfig.getString("port"); //$NON-NLS-1$

			TRAFileResource traResource = new TRAFileResource(ctx.getProject());
			if (path != null){
				traResource.setFile(path);
				traResource.setHost(host);
				traResource.setPrivateProcessPort(port);
			}

			ret = ctx.getApplicationModelManager().addPhysicalResource(traResource, DomainModelUtils.getPhysicalResourceName(traResource), ctx.getSourcePath());
		}

		// Null when there is no supplemental config, which makes the base class skip binding.
		return ret;
	}

	@Override
	public String getDisplayString() {
		return "BW Project on " + getLocation(); //$NON-NLS-1$
	}
}
