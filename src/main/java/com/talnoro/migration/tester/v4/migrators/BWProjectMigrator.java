/*
 * Migrates a BusinessWorks project asset into a logical resource and records its ID against the
 * source path in the context. Connection values are normalised first: a blank password gets a
 * default, and the repository path is adjusted to the new project dir. A user-defined name from
 * FileUpdateRegistry is resolved through the BWNameToIDMapper singleton, so assets sharing a name
 * share one item; without a name, an existing item with a matching connection is reused. A new
 * resource is built only when neither of these yields an ID.
 */
package com.talnoro.migration.tester.v4.migrators;

import com.talnoro.config.Config;
import com.talnoro.config.SimpleXMLConfig;
import com.talnoro.ghTester.applicationmodel.ApplicationModelException;
import com.talnoro.ghTester.applicationmodel.IApplicationItem;
import com.talnoro.ghTester.applicationmodel.IApplicationModel;
import com.talnoro.ghTester.editableresources.model.EditableResourceManager;
import com.talnoro.ghTester.gui.EditableResource;
import com.talnoro.ghTester.gui.ResourceDeserialisationContext;
import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.MigrationException;
import com.talnoro.migration.tester.v4.configurationfile.FileUpdateRegistry;
import com.talnoro.migration.tester.v4.migrationresource.BWAsset;
import com.talnoro.migration.tester.v4.migrationresource.MigrationAsset;
import com.talnoro.migration.tester.v4.utils.BWNameToIDMapper;
import com.talnoro.migration.tester.v4.utils.URIAdjuster;
import com.talnoro.utils.GeneralUtils;
import com.talnoro.utils.StringUtils;

import java.util.Collection;

public class BWProjectMigrator extends Migrator {
	private static final String BW_PROJECT_TYPE = "bw_project_resource";

	@Override
	public Migrator createMigrator() {
		return new BWProjectMigrator();
	}

	public static BWProjectMigrator create() {
		return new BWProjectMigrator();
	}

	@Override
	public void migrate(MigrationAsset asset, MigrationContext ctx) throws MigrationException {
		// Any exception, including a failed cast to BWAsset, is reported as a resource error and
		// not rethrown, so the migration run carries on.
		try {
			X_migrateBWProject((BWAsset) asset, ctx);
		} catch (Exception e) {
			getReporter().addResourceMigrationError(
					ctx.getSourceFile(),
					"Error migrating BusinessWorks Project resource for "
							+ ctx.getSourcePath() + " : " + e.getMessage());
		}
	}

	private void X_migrateBWProject(BWAsset asset, MigrationContext context) throws ApplicationModelException {
		String bwProjectId = null;
		String repoType = asset.getRepoType();
		String repoFilePath = asset.getRepoPath();
		String username = asset.getUsername();
		String password = asset.getPassword();
		// A blank or null password is replaced by the encrypted form of the empty string, so the
		// new connection config always carries a password value.
		if (StringUtils.isBlankOrNull(password)) {
			password = GeneralUtils.getEncryptedPassword("");
		}
		// A null path is left null and then matches no existing item, since equalsIgnoreCase(null)
		// is false.
		if (repoFilePath != null) {
			// Use uri adjuster to get the paths relative to the new project dir.
			URIAdjuster uriAdjuster = new URIAdjuster(context);
			repoFilePath = uriAdjuster.adjustURI(repoFilePath, context.getSourceFile().getPath());
		}
		String name = X_getUserDefinedName(asset);
		if (name != null) {
			BWNameToIDMapper nameMapper = BWNameToIDMapper.getInstance();
			// The first asset with a given name creates the item and the mapping; later assets
			// with the same name reuse that ID without creating another resource.
			if (nameMapper.isNameMapped(name)) {
				bwProjectId = nameMapper.getIDForName(name);
			} else {
				bwProjectId = X_addNewBWProjectItem(asset, name, context,
						repoType, repoFilePath, username, password);
				nameMapper.createMapping(name, bwProjectId);
			}
		} else {
			bwProjectId = X_getExistingBWProjectId(repoType, repoFilePath, username, password, context);
			if (bwProjectId == null) {
				bwProjectId = X_addNewBWProjectItem(asset, "BusinessWorks Project on " + repoFilePath,
						context, repoType, repoFilePath, username, password);
			}
		}
		context.addMigratedSchema(context.getSourcePath(), bwProjectId);
	}

	private String X_addNewBWProjectItem(BWAsset asset, String projectName,
			MigrationContext context, String repoType, String repoFilePath,
			String username, String password) throws ApplicationModelException {
		EditableResource res = X_createNewBWProject(asset, context, repoType,
				repoFilePath, username, password);
		IApplicationItem bwItem = X_addNewBWProject(context, projectName, res);
		return bwItem.getID();
	}

	private IApplicationItem X_addNewBWProject(MigrationContext context,
			String name, EditableResource res)
			throws ApplicationModelException {
		IApplicationItem bwItem = context.getApplicationModelManager()
				.addLogicalResource(
						res,
						name,
						context.getSourceProjectDir(),
						false);
		getReporter().newResourceCreated(context.getSourceFile(),
				bwItem.getDisplayPath());
		return bwItem;
	}

	/**
	 * Edits the asset's resource config before the resource is restored from asset.getConfig():
	 * the child returned by saveBWState is removed, and a "connection" child holding the adjusted
	 * type, path, username and password is added in its place.
	 */
	private EditableResource X_createNewBWProject(BWAsset asset,
			MigrationContext context, String repoType, String repoFilePath,
			String username, String password) {
		// Remove the old save info which has the wrong paths and login info.
		asset.getResourceConfig().removeChild(asset.saveBWState());
		// Add the new save info with the correct paths and login info.
		Config newConfig = new SimpleXMLConfig("connection");
		newConfig.set("RepositoryType", repoType);
		newConfig.set("path", repoFilePath);
		newConfig.set("UserName", username);
		newConfig.set("password", password);
		asset.getResourceConfig().addChild(newConfig);

		EditableResource res = EditableResourceManager.getInstance().getFactory(BW_PROJECT_TYPE).create(context.getProject());
		res.restoreState(asset.getConfig(),ResourceDeserialisationContext.createDefaultContext());		
		return res;
	}

	/**
	 * Saves each BW project item's state into a fresh config to read its connection, returning the
	 * first match's ID, or null when there are no items or none match.
	 */
	private String X_getExistingBWProjectId(String type, String path,
			String username, String password, MigrationContext context) {
		IApplicationModel model = context.getProject().getApplicationModel();
		@SuppressWarnings("deprecation")
		Collection<IApplicationItem> bwItems = model.getItemsOfType(BW_PROJECT_TYPE);
		if (bwItems == null) {
			return null;
		}
		for (IApplicationItem bwItem : bwItems) {
			EditableResource bwRes = model.getEditableResource(bwItem.getID());
			Config bwConfig = new SimpleXMLConfig();
			bwRes.saveState(bwConfig);

			if (X_compareBWConfiguration(type, path, username, bwConfig)) {
				return bwRes.getID();
			}
		}
		return null;
	}

	/**
	 * Type must match exactly while path and username match ignoring case, so a stored path
	 * "C:/Repo/p.dat" matches a new "c:/repo/P.dat"; missing stored values default to "" and match
	 * only an empty new value.
	 */
	private boolean X_compareBWConfiguration(String typeNew, String pathNew,
			String usernameNew, Config config) {
		Config resConf = config
				.getChild("resourceConfig");
		Config connConfig = resConf.getChild("connection");
		String typeOld = connConfig.getString("RepositoryType", "");
		String pathOld = connConfig.getString("path", "");
		String usernameOld = connConfig.getString("UserName", "");

		if (typeOld.equals(typeNew) && pathOld.equalsIgnoreCase(pathNew)
				&& usernameOld.equalsIgnoreCase(usernameNew)) {
			return true;
		}

		return false;
	}

	/**
	 * A null result means no name was configured for this asset's path, which sends
	 * X_migrateBWProject to the search-then-create branch.
	 */
	private String X_getUserDefinedName(MigrationAsset asset) {
		return FileUpdateRegistry.getInstance().getBWProjectName(asset.getPath());
	}
}
