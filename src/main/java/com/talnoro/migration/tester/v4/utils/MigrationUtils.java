package com.talnoro.migration.tester.v4.utils;

import com.talnoro.config.Config;
import com.talnoro.config.SimpleXMLConfig;
import com.talnoro.ghTester.applicationmodel.ApplicationModelException;
import com.talnoro.ghTester.applicationmodel.ApplicationModelRoot;
import com.talnoro.ghTester.applicationmodel.IApplicationItem;
import com.talnoro.ghTester.applicationmodel.IApplicationModel;
import com.talnoro.ghTester.architectureschool.model.InfrastructureComponentDefinition;
import com.talnoro.ghTester.documentation.Documentation;
import com.talnoro.ghTester.editableresources.model.EditableResourceManager;
import com.talnoro.ghTester.environment.editableresource.EnvironmentEditableResource;
import com.talnoro.ghTester.gui.ActionDefinition;
import com.talnoro.ghTester.gui.PublishActionDefinition;
import com.talnoro.ghTester.gui.ReceiveReplyActionDefinition;
import com.talnoro.ghTester.gui.ReceiveReplyActionProperties;
import com.talnoro.ghTester.gui.SendReplyActionDefintion;
import com.talnoro.ghTester.gui.SendReplyActionMessage;
import com.talnoro.ghTester.gui.SubscribeActionDefinition;
import com.talnoro.ghTester.gui.TestDefinition;
import com.talnoro.ghTester.gui.TestNode;
import com.talnoro.ghTester.gui.resourceviewer.testeditor.UniqueTechnicalDescriptionGenerator;
import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.MigrationException;
import com.talnoro.migration.tester.v4.migrationresource.ActionAsset;
import com.talnoro.migration.tester.v4.migrationresource.EditableResourceMigrationAsset;
import com.talnoro.migration.tester.v4.migrationresource.MigrationAsset;
import com.talnoro.migration.tester.v4.migrationresource.TagAwareMigratable;
import com.talnoro.migration.tester.v4.migratorFactories.MigratorFactory;
import com.talnoro.migration.tester.v4.migratorFactories.MigratorFactoryProvider;
import com.talnoro.migration.tester.v4.migrators.Migrator;
import com.talnoro.migration.tester.v4.reporting.MigrationLogger;
import com.talnoro.migration.tester.v4.reporting.MigrationReporter;
import com.talnoro.migration.tester.v4.utils.idprovider.IdProvider;
import com.talnoro.tags.TagDataStore;
import com.talnoro.utils.throwable.GHException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;

public final class MigrationUtils {
	
	/**
	 * The preference file is read from the ".ghTester" folder in the user's home directory.
	 */
	private static final String V4_GHTESTER_DIRECTORY = System.getProperty("user.home") + File.separatorChar + ".ghTester";
	
	/**
	 * This is loaded once, when the class is first used. If the file is missing or unreadable, an
	 * error is logged and the properties stay empty, so getV4Preference then returns null for
	 * every key.
	 */
	private static final Properties s_preferences = loadProperties();

	private static Properties loadProperties() {
		Properties p = new Properties();
		try (FileInputStream fis = new FileInputStream(new File(V4_GHTESTER_DIRECTORY, "workspace.props"))) {
			p.load(fis);
		} catch (IOException e) {
			MigrationLogger.getInstance().logError("Could not read preference file.");
		}
		
		return p;
	}
	private MigrationUtils() {
	}
	
	/**
	 * Converts a file path which might be using platform specific file separators to an equivalent app model path,
	 * which always uses "/" as separator.
	 *
	 * @param candidate the file path to convert
	 * @return An app model path for the provided file path.
	 */
	public static String convertFilePathToAppModelPath(String candidate) {

		// On a platform whose separator is already "/", the path is returned unchanged. On
		// Windows, "a\b\c.xml" becomes "a/b/c.xml".
		return candidate.replace(File.separator, "/");
	}
    
	/**
	 * All three trees must be non-null, because updateTestNode dereferences its argument.
	 */
	public static  void updateTestActionNames(TestDefinition testDefinition) {
		
		updateTestNode(testDefinition.getActionTree());
		updateTestNode(testDefinition.getInitTree());
		updateTestNode(testDefinition.getTearDownTree());
		
	}

	/**
	 * This walks the tree depth first, handling each parent before its children. Every node's
	 * resource must be an ActionDefinition or the cast fails. The transport ID is copied before
	 * the technical description is refreshed, so the refresh sees the copied value.
	 */
	private static void updateTestNode(TestNode actionTree) {
		ActionDefinition resource = (ActionDefinition) actionTree.getResource();
		if (resource instanceof SendReplyActionDefintion) {
			updateSendReplyTransport((SendReplyActionDefintion)resource);
		}

		if (resource instanceof ReceiveReplyActionDefinition) {
			updateReceiveReplyTransport((ReceiveReplyActionDefinition)resource);
		}
		
		resource.refreshTechnicalDescription(true);
		
		Enumeration<TestNode> children = actionTree.getChildren();
		while (children.hasMoreElements()) {
			TestNode testNode = children.nextElement();
			updateTestNode(testNode);
		}
	}

	private static void updateSendReplyTransport(SendReplyActionDefintion srad) {
		  SendReplyActionMessage properties = (SendReplyActionMessage) srad.getDefinitionProperties();
		  // If the referenced request ID does not resolve, the transport is left unchanged. A
		  // resolved action of another type makes the cast fail.
		  SubscribeActionDefinition subAd = (SubscribeActionDefinition)srad.getContainingTest().getActionDefinitionFromID(properties.getReceiveRequestID());
		  
		  if ( subAd != null)
		  {
			  properties.setTransportID(subAd.getDefinitionProperties().getTransportID());
		  }
	}

	private static void updateReceiveReplyTransport(ReceiveReplyActionDefinition rrad) {
		  ReceiveReplyActionProperties properties = (ReceiveReplyActionProperties) rrad.getDefinitionProperties();
		  // As with send-reply, an unresolved send-request ID leaves the transport unchanged.
		  PublishActionDefinition pubAd = (PublishActionDefinition)rrad.getContainingTest().getActionDefinitionFromID(properties.getSendRequestID());
		  if ( pubAd != null)
		  {
			  properties.setTransportID(pubAd.getDefinitionProperties().getTransportID());
		  }
	}

	public static InfrastructureComponentDefinition createLogicalInfrastructureComponent(String type, Documentation doc, final MigrationContext ctx) {
		
		InfrastructureComponentDefinition logicalItemDef = new InfrastructureComponentDefinition(ctx
				.getProject());
        logicalItemDef.setPhysicalInfrastructureType(type);
        logicalItemDef.setDocumentation(doc);


		return logicalItemDef;
	}

	public static void createBinding(IApplicationItem physicalItem, IApplicationItem logicalItem, String environmentID, IApplicationModel model)
			throws ApplicationModelException {
		
		// A null environment ID binds the pair in every environment resource of the model.
		if (environmentID == null) {
			for (IApplicationItem iApplicationItem : model.getItemsOfType("environment_resource")) {
				bind(physicalItem, logicalItem, iApplicationItem.getID(), model);
			}
		} else {
			bind(physicalItem, logicalItem, environmentID, model);
		}
	}
	
	private static void bind(IApplicationItem physicalItem, IApplicationItem logicalItem, String envID, IApplicationModel model) throws ApplicationModelException {
		EnvironmentEditableResource envRes = (EnvironmentEditableResource) model.getEditableResource(envID);
		envRes.getEnvironment().addBinding(logicalItem.getID(), physicalItem.getID());
		// Each environment is saved right after its own binding, so a failure part way leaves
		// earlier environments already saved.
		model.saveEditableResource(envID, envRes);
	}

	/**
	 * For example, base "/p" with source "/p/a/b/t.xml" gives "a/b/t.xml", so the result is the
	 * logical root name followed by "/a/b". A file directly under the base has no parent, so only
	 * the root name is returned.
	 */
	public static String getParentPath(String sourcePath, File baseDirectory) {
		String normalSourcePath = relativize(sourcePath, baseDirectory);
		String resultantPath = ApplicationModelRoot.LOGICAL.getRootName();
		String parentPath = new File(normalSourcePath).getParent();
		if (parentPath != null)	{
			resultantPath += File.separatorChar +  parentPath;
		}
		return MigrationUtils.convertFilePathToAppModelPath(resultantPath);
	}

	public static String relativize(String path, File baseDirectory) {
		File file = new File(path);
		if (!file.isAbsolute()) {
			// This is already a relative path, no need to treat it
			return path;
		}
		try {
			file = file.getCanonicalFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			baseDirectory = baseDirectory.getCanonicalFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// URI.relativize returns the file URI unchanged when the base is not its prefix, so a path
		// outside the base comes back absolute. If canonicalisation fails, the uncanonicalised
		// file is used.
		return baseDirectory.toURI().relativize(file.toURI()).getPath();
	}

	/**
	 * Returns an absolute path for the provided target resource path. A relative target path is resolved against the
	 * folder of the referer file if it exists there, otherwise against the source project root directory. The returned
	 * path might not exist.
	 *
	 * @param refererFile the file referencing the target, may be null
	 * @param targetResourcePath the path of the target resource
	 * @param sourceProjectRootDir the root directory of the source project
	 * 
	 * @return an absolute path for the provided target resource, or null if no target path was given.
	 */
	public static String resolveTargetResource(File refererFile, String targetResourcePath, File sourceProjectRootDir) {
		if (targetResourcePath == null) {
			return null;
		}

		if (new File(targetResourcePath).isAbsolute()) {
			return targetResourcePath;
		}

		File target = null;
		
		if(refererFile != null) { // The top traverse position doesn't have a referer 
			target = new File(refererFile.getParentFile(), targetResourcePath); // relative to refered path
		}
		

		// This fallback also covers the top-level call, which has no referer, and the case where
		// the path does not exist beside the referer.
		if (target == null || !target.exists()) { // relative to main source dir
			target = new File(sourceProjectRootDir, targetResourcePath);
		}

		// If canonicalisation fails, the plain absolute path is returned.
		String absolutePath = target.getAbsolutePath();
		try {
			absolutePath = target.getCanonicalPath();
		} catch (IOException e) {}
		return absolutePath;
	}
	
	public static String resolveTargetResource(String refererResourcePath, String targetResourcePath, File sourceProjectRootDir) {
		// Unlike the File overload, a null referer returns null here even when a target is given.
		if (refererResourcePath == null) {
			return null;
		}
		return resolveTargetResource(new File(refererResourcePath), targetResourcePath, sourceProjectRootDir);
	}
	
	/**
	 * @param sourceFile
	 * @return Config object from source file
	 * @throws GHException
	 */
	public static Config getConfigFromFile(File sourceFile) throws GHException {	
		SimpleXMLConfig config = new SimpleXMLConfig();			
		config.loadFromFile(sourceFile.getAbsolutePath());		
		return config;
	}
	
	/**
	 * Creates an empty default environment and stores its ID in the provided context
	 * 
	 * @param ctx
	 * 				Migration context
	 * @throws ApplicationModelException 
	 */
	public static void createDefaultEnvironment(final MigrationContext ctx) throws ApplicationModelException {
		
		EnvironmentEditableResource emptyEnv = (EnvironmentEditableResource) EditableResourceManager
				.getInstance().getFactory("environment_resource").create(ctx.getProject());
		IApplicationItem item = ctx.getApplicationModelManager().addEnvironmentResource(emptyEnv, "Default Environment");
		ctx.setDefaultEnvironmentID(item.getID());
		MigrationReporter.getInstance().newResourceCreated(ctx.getSourceFile(),  item.getDisplayPath());
	}
	
	/**
	 * Migrates the child actions with the given node name of the provided config using the action migrator factory.
	 * Errors are reported per action and do not stop the migration of the remaining actions.
	 *
	 * @param testAction
	 * @param tagContainer
	 * @param testNodeName
	 * @param ctx
	 */
	public static void migrateChildActions(Config testAction, TagAwareMigratable tagContainer, String testNodeName, MigrationContext ctx) {

		// The factory and tag data store are shared by every child action.
		Iterator<Config> childrenCalled = testAction.getChildrenCalled(testNodeName).iterator();
		final TagDataStore tds = tagContainer.getTagDataStore();
		while(childrenCalled.hasNext()) {
			Config actionConfig = childrenCalled.next();
			EditableResourceMigrationAsset actionAsset = new ActionAsset(ctx.getSourceFile(), actionConfig, testAction, tds);
			MigratorFactory actionMigratorFactory = MigratorFactoryProvider.getInstance().getActionMigratorFactory();
			String actionType = actionAsset.getOriginalType();
			try {
				migrate(actionAsset, actionType, actionMigratorFactory, ctx);
			} catch (Throwable t) {
				MigrationReporter.getInstance().addResourceMigrationError(ctx.getSourceFile(), "Error migrating the test '" + ctx.getSourcePath() + "'. An error occurred while migrating action of type '" + actionType + "' : " + t.getMessage());
			}
		}
	}

	public static void migrateAsset(MigrationAsset asset, MigrationContext ctx) {
		
		// Assets that already have a migrated resource ID are skipped, so migrating the same file
		// twice has no effect.
		if (ctx.getMigrateResourceId(asset.getFile()) != null) {
			// Already migrated, skip
			return;
		}
		// The source file is set before migrating, so errors and created resources are reported
		// against this asset.
		ctx.setSourceFile(asset.getFile());
		try {
			MigratorFactory resourceMigratorFactory = MigratorFactoryProvider.getInstance()
					.getResourceMigratorFactory();
			migrate(asset, asset.getExtension(), resourceMigratorFactory, ctx);
		} catch (Exception  e) {
			MigrationReporter.getInstance().addResourceMigrationError(ctx.getSourceFile(), "Error migrating resource '" + asset.getPath() + "' : " + e.getMessage());
		}
	}

	private static void migrate(MigrationAsset asset, String type, MigratorFactory factory, MigrationContext ctx) throws MigrationException {
		Migrator migrator = factory.getMigrator(type);
		migrator.migrate(asset, ctx);
	}

	/**
	 * The description is made unique before the ID is built, because the ID is derived from it.
	 * Two actions of the same type with the same description in one source would otherwise get the
	 * same ID.
	 */
	public static void updateActionNameAndID(ActionDefinition targetAction, TestNode rootNode, MigrationContext ctx) {
		// Making sure that the action has a unique description
		new UniqueTechnicalDescriptionGenerator(rootNode).makeUnique(targetAction);

		// The ID is derived from the source path, the action type and its unique description
		targetAction.setID(IdProvider.getInstance().create(ctx.getSourcePath() + targetAction.getType() + targetAction.getTechnicalDescription()));
	}
	
	
	public static String getV4Preference(String key) {
		return s_preferences.getProperty(key);
	}

}
