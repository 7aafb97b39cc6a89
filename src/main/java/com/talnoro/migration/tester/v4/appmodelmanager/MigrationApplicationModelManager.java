/*
 * Migrates editable resources into the project's application model, placing each one under a
 * logical folder path and creating missing grouping folders along the way. addLogicalResource is
 * the main path. It normalises the incoming path and runs the pre-addition updates over a
 * ResourceToAdd. It then decides whether to overwrite an existing item or flatten the path into a
 * name, adds the item, and finally attaches test suites and stub dependencies. The application
 * model is fetched from the migration context's project on every call. Problems that should not
 * stop the migration are sent to the migration reporter as warnings against the resource.
 */
package com.talnoro.migration.tester.v4.appmodelmanager;

import com.talnoro.ghTester.applicationmodel.ApplicationModelException;
import com.talnoro.ghTester.applicationmodel.ApplicationModelManager;
import com.talnoro.ghTester.applicationmodel.ApplicationModelPathUtils;
import com.talnoro.ghTester.applicationmodel.ApplicationModelRoot;
import com.talnoro.ghTester.applicationmodel.IApplicationItem;
import com.talnoro.ghTester.applicationmodel.IApplicationModel;
import com.talnoro.ghTester.architectureschool.model.InfrastructureComponentDefinition;
import com.talnoro.ghTester.component.model.AbstractTestableDefinition;
import com.talnoro.ghTester.editableresources.model.EditableResourceManager;
import com.talnoro.ghTester.editableresources.model.EditableResourceManagerUtils;
import com.talnoro.ghTester.gui.EditableResource;
import com.talnoro.ghTester.gui.TestDefinition;
import com.talnoro.ghTester.gui.resourceviewer.probetree.OperationDependencyUtils;
import com.talnoro.migration.tester.v4.MigrationApplicationModel;
import com.talnoro.migration.tester.v4.MigrationApplicationModelUtils;
import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.StubBindings;
import com.talnoro.migration.tester.v4.appmodelmanager.updates.AddTestSuitesUpdate;
import com.talnoro.migration.tester.v4.appmodelmanager.updates.ConvertToStubUpdate;
import com.talnoro.migration.tester.v4.appmodelmanager.updates.TagInterfaceUpdate;
import com.talnoro.migration.tester.v4.appmodelmanager.updates.TestPromotionUpdate;
import com.talnoro.migration.tester.v4.appmodelmanager.updates.UpdateResourcePathUpdate;
import com.talnoro.migration.tester.v4.reporting.MigrationReporter;
import com.talnoro.migration.tester.v4.utils.MigrationPathNormaliser;
import com.talnoro.migration.tester.v4.utils.MigrationUtils;
import com.talnoro.utils.FileUtilities;

import java.io.File;
import java.util.Collection;
import java.util.List;

public class MigrationApplicationModelManager {

	/**
	 * Default folder prefixes that are stripped from a source path when a database or transport
	 * resource has to be flattened into a single name because its parent cannot be created.
	 */
	private static final String TRANSPORTS_DEFAULT_FOLDER = "Transports/";
	private static final String INFRASTRUCTURE_FOLDER = "Infrastructure/";
	private static final String DATABASE_CONNECTIONS_DEFAULT_FOLDER = "DatabaseConnections/";

	private static final String NO_STUB_WARNING_TEMPLATE = "Warning, could not create dependency on referenced stub '%s'. Stubs must be located under an operation to be referenced.";
	private static final String NO_TEST_OPERATION_WARNING = "Warning, could not create dependency on referenced stubs as the test was not located under an operation.";

	private final MigrationContext m_ctx;
	/**
	 * Built once in the constructor; holds the ordered pre-addition updates that are applied to
	 * every logical resource.
	 */
	private PreAdditionUpdater m_updater;

	public MigrationApplicationModelManager(MigrationContext ctx) {
		super();
		m_ctx = ctx;
		// The updater must exist before addLogicalResource runs, since that method passes every
		// addition through it.
		X_createUpdater();
	}

	public IApplicationItem addEnvironmentResource(EditableResource res, String name)
			throws ApplicationModelException {
		// Delegates straight to the model: no folder path is built, and no pre-addition updates or
		// stub dependencies are applied.
		return X_getModel().addEnvironmentResource(res, name);
	}

	public IApplicationItem addPhysicalResource(EditableResource res, String name, String srcPath)
			throws ApplicationModelException {
		return X_getModel().addPhysicalResource(res, name, srcPath);
	}

	/**
	 * Adds the specified resource and its parent folder to the application model and handles existing resources
	 * @param res - editable resource to add to the app model (this may be converted/editable by this method)
	 * @param path - location in which to add the editable resource to (the path must contain parent folders path in it - i.e. "/MyProject/Logical/TestSuite1/Action1"
	 * @param srcProjectDirectory - projects source directory
	 * @param createParents - whether missing parent folders may be created
	 * @return The application item that was created/edited
	 * @throws ApplicationModelException Thrown if a new resource folder needed to be created but was unable
	 */
	public IApplicationItem addLogicalResource(EditableResource res, String path, File srcProjectDirectory, boolean createParents) throws ApplicationModelException {
		// Source and destination start as the same normalised path. The updates may then change
		// the destination and the resource, while the source location stays fixed for stub lookup
		// and warnings.
		String normalPath = MigrationPathNormaliser.normailsePath(path, srcProjectDirectory);
		final ResourceToAdd addition = new ResourceToAdd(normalPath, normalPath, res);
		m_updater.process(addition);

		// Read back after process, because an update may have replaced the resource or moved its
		// destination.
		final EditableResource resource = addition.getResource();
		final String sourcePath = addition.getSourceLocation();
		String destinationPath = addition.getDestination();

		boolean overwrite = X_shouldOverwite(sourcePath, destinationPath); // overwrite if source and destination differ

		if (!createParents && X_getIdForParent(destinationPath, srcProjectDirectory) == null) { // we have no parent but parent creation is not allowed.
			// Falls back to a flat name built from the source path, so a database connection at
			// "DatabaseConnections/Main/Db1" becomes "Main_Db1". Overwrite is turned off, so the
			// flattened item is never matched against an existing one.
			destinationPath = X_covertPathIntoName(sourcePath, resource);
			overwrite = false;
		}

		IApplicationItem item = X_addResourceAndParentToAppModel(resource, destinationPath, srcProjectDirectory, sourcePath, overwrite);
		// After the addition, so the suite references the ID the test was given.
		new AddTestSuitesUpdate(m_ctx).update(addition);

		// Stubs are looked up by the original source path, not by the updated destination.
		List<StubBindings> referencedStubs = m_ctx.getReferencedStubList(sourcePath);
		if (X_shouldEnsureDependencies(addition, referencedStubs)){
			X_ensureDependencies(item, sourcePath, referencedStubs);
		}

		return item;
	}

	/**
	 * Check if the dependencies should be made between the Test Operation for this suite and any stubs.
	 * @param addition - details of resource being added
	 * @param referencedStubs - list of stubs that are referenced by this suite
	 * @return - true if dependencies should be ensured
	 */
	private boolean X_shouldEnsureDependencies(ResourceToAdd addition,
			List<StubBindings> referencedStubs) {

		// Only tests that reference at least one stub get dependencies; any other resource is
		// returned without dependency changes.
		if (addition.getResource() instanceof TestDefinition && !referencedStubs.isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * Determines whether an existing resource should be overwritten, by comparing the original source path with
	 * the destination path after the pre-addition updates have been applied.
	 * @param sourcePath - source file path
	 * @param destinationPath - new destination in the application model
	 * @return - true if the paths differ, else false.
	 */
	private boolean X_shouldOverwite(String sourcePath, String destinationPath) {
		return !sourcePath.equals(destinationPath);
	}

	/**
	 * Only database and transport resources lose a default folder prefix, and every resource then
	 * has its slashes replaced by underscores. For example, "Transports/Jms/Conn1" for a transport
	 * gives "Jms_Conn1", and "Other/Item" for any resource gives "Other_Item".
	 */
	private String X_covertPathIntoName(String path, EditableResource res) {
		String name = path;
		if (X_isDatabaseResource(res)) {
			name = X_removeDefaultDatabaseFolder(name);
		} else if (X_isTransportResource(res)) {
			name = X_removeDefaultTransportFolder(name);
		}
		return X_convertSlashesToUnderscores(name);
	}

	private String X_convertSlashesToUnderscores(String name) {
		return name.replace("/", "_");
	}

	private String X_removeDefaultDatabaseFolder(String sourcePath) {
		// The startsWith check means replaceFirst can only remove the leading prefix. The prefixes
		// contain no regex metacharacters, so they match literally.
		if (sourcePath.startsWith(DATABASE_CONNECTIONS_DEFAULT_FOLDER)) {
			return sourcePath.replaceFirst(DATABASE_CONNECTIONS_DEFAULT_FOLDER,"");
		}
		if (sourcePath.startsWith(INFRASTRUCTURE_FOLDER)) {
			return sourcePath.replaceFirst(INFRASTRUCTURE_FOLDER,"");
		}
		return sourcePath;
	}

	private String X_removeDefaultTransportFolder(String sourcePath) {
		if (sourcePath.startsWith(TRANSPORTS_DEFAULT_FOLDER)) {
			return sourcePath.replaceFirst(TRANSPORTS_DEFAULT_FOLDER,"");
		}
		if (sourcePath.startsWith(INFRASTRUCTURE_FOLDER)) {
			return sourcePath.replaceFirst(INFRASTRUCTURE_FOLDER,"");
		}
		return sourcePath;
	}

	private boolean X_isTransportResource(EditableResource res) {
		// For infrastructure components the physical infrastructure type, not the component's own
		// type, is compared with the template IDs of the "Transports" group.
		if (res instanceof InfrastructureComponentDefinition) {
			return EditableResourceManagerUtils.getTemplateIDsOfGroup("Transports").contains(
					((InfrastructureComponentDefinition)res).getPhysicalInfrastructureType());
		}
		// otherwise match the resource's own type against the transport templates
		return EditableResourceManagerUtils.getTemplateIDsOfGroup("Transports").contains(res.getType());
	}

	private boolean X_isDatabaseResource(EditableResource res) {
		if (res instanceof InfrastructureComponentDefinition) {
			// Only infrastructure components whose physical type is a database connection count;
			// any other resource is never treated as a database resource.
			return "database_connection_resource".equals(((InfrastructureComponentDefinition)res).getPhysicalInfrastructureType());
		}
		return false;
	}

	/**
	 * Returns true if a folder already exists at the path or could be created. It first looks for
	 * a grouping folder, then any item at the path. If neither exists, it tries to create the
	 * folder directly, which succeeds only when the parent exists. Otherwise it recursively
	 * ensures the parent and retries once. The logical root name ends the recursion.
	 */
	public boolean makeDirsFromPath(String path) throws ApplicationModelException{
		if (path.equals(ApplicationModelRoot.LOGICAL.getRootName())){
			return true;
		}
		File folder = new File(path);

		String folderID = getIDForPathAndType(path, "grouping_resource", X_getModel());
		if (folderID == null) {
			folderID = ApplicationModelPathUtils.getIDForPath(path, X_getModel());
		}

		if (folderID != null){
			return true;
		}
		if (X_makeDirFromPath(path)){
			return true;
		}
		if (makeDirsFromPath(folder.getParent())){
			if (X_makeDirFromPath(path)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Walks down from the application root one "/"-separated token at a time and returns the ID of
	 * the item reached, or null when a token has no matching child.
	 */
	public static final String getIDForPathAndType(String path, String type, IApplicationModel model) {
		IApplicationItem parent = model.getItem(ApplicationModelManager.getInstance().getApplicationRoot().getRootID());
		String[] tokens = path.split("/");
		IApplicationItem item = X_getApplicationItemForPathItems(tokens, type, parent);
		if (item != null) {
			return item.getID();
		}
		return null;
	}

	private static IApplicationItem X_getApplicationItemForPathItems(String[] names, String type, IApplicationItem parent) {
		for (int i = 0; i < names.length; i++) {
			String name = names[i];
			boolean found = false;
			for (IApplicationItem child : parent.getChildren()) {
				if (child.getName().equals(name)) {
					parent = child;
					// Intermediate tokens take the first child with that name whatever its type;
					// only the last token must also match the requested type. A same-named child
					// of another type is skipped, so for "A/B" with type grouping_resource, a test
					// named "B" is passed over in favour of a later folder named "B".
					if (i == names.length-1 && !child.getType().equals(type)) {
						continue;
					}
					found = true;
					break;
				}
			}
			if (!found) {
				return null;
			}
		}
		return parent;
	}

	private boolean X_makeDirFromPath(String path) throws ApplicationModelException {
		File folder = new File(path);
		String parentFolder = MigrationUtils.convertFilePathToAppModelPath(folder.getParent());
		String parentFolderID;
		// A null converted parent path means the folder sits directly under the logical root.
		if (parentFolder == null){
			parentFolderID = ApplicationModelRoot.LOGICAL.getRootID();
		} else {
			parentFolderID = ApplicationModelPathUtils.getIDForPath(parentFolder, X_getModel());
		}

		if (parentFolderID != null){
			// A new grouping_resource is added under the parent, named after the last path
			// segment. Returning false means the parent is not in the model yet, which
			// makeDirsFromPath handles by creating the parent first.
			EditableResource res = EditableResourceManager.getInstance().getFactory("grouping_resource").create(m_ctx.getProject());
			X_getModel().addLogicalResource(res, parentFolderID, folder.getName());
			return true;
		}
		return false;
	}

	private void X_ensureDependencies(IApplicationItem testItem, String sourceLocation, List<StubBindings> referencedStubs) {
		AbstractTestableDefinition testOp = X_getDependentOperation(testItem);

		if (testOp != null){
			// Operations the test's operation already references, so a stub operation that is
			// already reachable is not added again.
			Collection<String> testOpRefs = OperationDependencyUtils.getAllOperationReferences(X_getModel(), testOp.getID(),
					m_ctx.getProject().getEditableResourcePropertyCache(), true);
			Collection<String> dependencies = testOp.getDependencies().mutable();
			// Additions go into this collection and are persisted through X_save only when at
			// least one stub operation was added.
			boolean save = X_addDependencies(sourceLocation, referencedStubs, dependencies, testOpRefs);
			if (save){
				X_save(sourceLocation, testOp);
			}
		} else {
			// stubs can only be referenced from a test located under an operation.
			X_report(sourceLocation, NO_TEST_OPERATION_WARNING);
		}

	}

	/**
	 * Resolves each referenced stub to its ancestor operation and adds that operation's ID unless
	 * the test operation already references it; returns true if anything was added. A stub that
	 * has no ancestor operation gets a warning naming it, and the loop carries on with the
	 * remaining stubs.
	 */
	private boolean X_addDependencies(String sourceLocation, List<StubBindings> referencedStubs, Collection<? super String> dependencies, Collection<String> testOpRefs) {

		boolean save = false;
		for (StubBindings stub : referencedStubs){
			String stubId = stub.getStubId();
			String stubOpID = OperationDependencyUtils.getAncestorOperationID(X_getModel(), stubId);
			if (stubOpID != null){
				if (!testOpRefs.contains(stubOpID)){
					dependencies.add(stubOpID);
					save = true;
				}
			} else {
				X_report(m_ctx.getSourceFile().getPath(), String.format(NO_STUB_WARNING_TEMPLATE, ApplicationModelPathUtils.getNameForID(stubId, X_getModel())));
			}

		}
		return save;
	}

	private void X_save(String sourceLocation, AbstractTestableDefinition testOp) {
		try {
			X_getModel().saveEditableResource(testOp.getID(), testOp);
		} catch (IllegalStateException e) {
			StringBuilder message = new StringBuilder();

			message.append("Warning, could not save dependencies for  '").append(ApplicationModelPathUtils.getNameForID(testOp.getID(), X_getModel())).append("' : ");
			message.append(e.getMessage());
			X_report(sourceLocation, message.toString());
		}
	}

	private AbstractTestableDefinition X_getDependentOperation(IApplicationItem testItem) {
		// Nearest ancestor operation of the test, or null when the test is not under any
		// operation.
		String testOpID = OperationDependencyUtils.getAncestorOperationID(X_getModel(), testItem.getID());
		if (testOpID != null) {
			return (AbstractTestableDefinition) X_getModel().getEditableResource(testOpID);
		}
		return null;
	}

	private IApplicationItem X_addResourceAndParentToAppModel(EditableResource res, String path, File sourceProjectRoot, String srcPath, boolean overwrite) throws ApplicationModelException{
		String parent = MigrationUtils.getParentPath(path, sourceProjectRoot);
		// Parent folders are created before the item is added; if that fails, an exception naming
		// the parent path is thrown.
		if (MigrationApplicationModelUtils.makeDirsFromPath(parent, m_ctx)){

			// A grouping folder at the parent path is preferred; if there is none, any item at
			// that path is used.
			String parentID = MigrationApplicationModelUtils.getIDForPathAndType(parent, "grouping_resource", X_getModel());
			if (parentID == null) {
				parentID = ApplicationModelPathUtils.getIDForPath(parent, X_getModel());
			}

			if (overwrite) {
				// When overwriting, an existing child with the same name and type keeps its ID and
				// has its content replaced, instead of a second item being added beside it.
				String existingResID = X_getExistingResource(res, path, parentID);

				if (existingResID != null){
					res.setID(existingResID);

					X_getModel().saveEditableResource(existingResID, res);

					return X_getModel().getItem(existingResID);
				}
			}

			// Same name that X_getExistingResource compares against: the file name of the path
			// without its extension.
			String name = FileUtilities.getFilenameWithoutExtension(path, "/");
			return X_getModel().addLogicalResource(res, parentID, name);
		} else {
			throw new ApplicationModelException("Failed to create directory " + parent);
		}
	}

	private String X_getExistingResource(EditableResource res, String path, String parentID) {
		IApplicationItem item = X_getModel().getItem(parentID);
		Collection<IApplicationItem> children = item.getChildren();
		for (IApplicationItem child : children){
			// The first child matching both name and type wins; a same-named child of another type
			// is ignored.
			boolean nameEqual = child.getName().equals(FileUtilities.getFilenameWithoutExtension(path, "/"));
			boolean typeEqual = child.getType().equals(res.getType());
			if (nameEqual && typeEqual){
				return child.getID();
			}
		}
		return null;
	}

	private void X_createUpdater() {
		m_updater = new PreAdditionUpdater();

		// Updates run in this order, and each sees the destination and resource as the earlier
		// ones left them, so reordering can change where, and as what, a resource is added.
		m_updater.addPreAdditionUpdate(new UpdateResourcePathUpdate());
		m_updater.addPreAdditionUpdate(new TestPromotionUpdate(m_ctx));
		m_updater.addPreAdditionUpdate(new ConvertToStubUpdate(m_ctx));
		m_updater.addPreAdditionUpdate(new TagInterfaceUpdate(m_ctx));
	}

	/**
	 * Resolves the parent by path alone, without the grouping-folder preference used when adding;
	 * null means no parent item exists yet.
	 */
	private String X_getIdForParent(String path, File srcProjectDirectory) {
		String parent = MigrationUtils.getParentPath(path, srcProjectDirectory);
		return ApplicationModelPathUtils.getIDForPath(parent, X_getModel());
	}

	private void X_report(String sourceLocation, String message) {
		// Warnings are filed against the target resource file resolved from the source location
		// within the source project directory.
		MigrationReporter.getInstance().addResourceMigrationWarning(new File(MigrationUtils.resolveTargetResource((File) null, sourceLocation, m_ctx.getSourceProjectDir())), message);
	}

	private MigrationApplicationModel X_getModel() {
		// Fetched from the project on each call instead of being kept in a field.
		return m_ctx.getProject().getApplicationModel();
	}
}
