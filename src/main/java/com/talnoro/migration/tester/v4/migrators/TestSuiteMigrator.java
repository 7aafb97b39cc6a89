/*
 * Converts a legacy test suite configuration into a TestSuiteResource whose scenario tree is
 * registered in the target project's application model. migrate builds an empty suite model and
 * then hands its root to migrateTestSuiteJobs. That method walks each "pair" job under
 * resourceConfig and turns it into a ResourceReference through createResourceRef. Plain test
 * references go straight under the root scenario. Run profile references are wrapped in a
 * sub-scenario by processRunProfile, which attaches stub dependency mappings and data-drive
 * bindings taken from the migration context. Problems with single jobs are reported as warnings or
 * errors and do not stop the suite from being built.
 */
package com.talnoro.migration.tester.v4.migrators;

import com.talnoro.config.Config;
import com.talnoro.ghTester.applicationmodel.ApplicationModelPathUtils;
import com.talnoro.ghTester.applicationmodel.IApplicationItem;
import com.talnoro.ghTester.applicationmodel.IApplicationModel;
import com.talnoro.ghTester.gui.ResourceReference;
import com.talnoro.ghTester.gui.SleepActionProperties;
import com.talnoro.ghTester.gui.StubDefinition;
import com.talnoro.ghTester.gui.TagBindings;
import com.talnoro.ghTester.gui.TestSuiteResource;
import com.talnoro.ghTester.gui.scenario.Scenario;
import com.talnoro.ghTester.gui.scenario.ScenarioTreeNode;
import com.talnoro.ghTester.gui.scenario.TestSuiteModel;
import com.talnoro.ghTester.project.core.Project;
import com.talnoro.ghTester.run.dependencies.DependencyMapping;
import com.talnoro.ghTester.run.dependencies.DependencyModel;
import com.talnoro.ghTester.run.dependencies.DependencyResolution;
import com.talnoro.ghTester.run.dependencies.MultiOperationReferenceContributorFactory;
import com.talnoro.ghTester.run.ui.datadrive.DataDriveModel;
import com.talnoro.ghTester.run.ui.datadrive.DataDriveTableModel;
import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.StubBindings;
import com.talnoro.migration.tester.v4.configurationfile.FileUpdateRegistry;
import com.talnoro.migration.tester.v4.migrationresource.EditableResourceMigrationAsset;
import com.talnoro.migration.tester.v4.migrationresource.MigrationAsset;
import com.talnoro.migration.tester.v4.utils.MigrationUtils;
import com.talnoro.migration.tester.v4.utils.idprovider.IdProvider;
import com.talnoro.utils.FileUtilities;
import com.talnoro.utils.StringUtils;
import com.talnoro.utils.throwable.GHException;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TestSuiteMigrator extends AbstractResourceMigrator {

	/**
	 * Upper bound handed to StringUtils.truncate when naming the sub-scenarios created for run
	 * profiles.
	 */
	private static final int MAXIMUM_SCENARIO_NAME_LENGTH = 64;

	@Override
	public void migrate(MigrationAsset asset, MigrationContext ctx) {
		// The parent step runs first; everything below reads the project, reporter and source file
		// through the inherited accessors.
		super.migrate(asset, ctx);
		EditableResourceMigrationAsset tsAsset = (EditableResourceMigrationAsset) asset;
		TestSuiteResource suiteResource = new TestSuiteResource(getContext().getProject());
		TestSuiteModel testSuiteModel = new TestSuiteModel(getContext().getProject());
		Scenario rootScenario = (Scenario) testSuiteModel.getRoot().getUserObject();
		// The root scenario's ID key is the source path followed by the literal "scenario", so a
		// source path p gives the key p + "scenario"; sub-scenario keys extend this with the
		// parent ID.
		rootScenario.setID(IdProvider.getInstance().create(ctx.getSourcePath() + "scenario"));
		suiteResource.setModel(testSuiteModel);
		// Jobs are added before registration, so the resource is registered with its complete
		// scenario tree.
		migrateTestSuiteJobs(tsAsset.getConfig(), testSuiteModel.getRoot());
		try {
			IApplicationItem item = ctx.getApplicationModelManager().addLogicalResource(suiteResource, ctx.getSourceFile().getAbsolutePath(), ctx.getSourceProjectDir(), true);
			// On success the context records the source file against the new item ID.
			ctx.addMigratedResource(tsAsset.getFile(), item.getID());
			getReporter().newResourceCreated(ctx.getSourceFile(), item.getDisplayPath());
		} catch (Exception e) {
			// Any exception is reported as a migration error carrying its message and is not
			// rethrown, so the suite is then left unregistered.
			getReporter().addResourceMigrationError(getContext().getSourceFile(),
					"Error migrating Test Suite " + ctx.getSourceFile().getPath() + " : " + e.getMessage());
		}
	}

	/**
	 * Adds one child to the given node for each job, in iterator order.
	 */
	private void migrateTestSuiteJobs(Config childConfig, ScenarioTreeNode node) {
		Iterator<Config> testSuiteJobs = getTestSuiteJobs(childConfig);
		while (testSuiteJobs.hasNext()) {
			Config job = testSuiteJobs.next();
			ResourceReference resourceRef = createResourceRef(job);

			// Jobs whose target path FileUpdateRegistry marks for link removal are dropped
			// entirely; createResourceRef sets a last known path in each of its branches, so this
			// check always has a path to test.
			if (FileUpdateRegistry.getInstance().isRemoveLinks(resourceRef.getLastKnownResourcePath())) {
				continue;
			}

			ScenarioTreeNode resourceNode = new ScenarioTreeNode(resourceRef);
			// Run profiles get an extra scenario level between the parent and the test reference;
			// any other job is attached directly.
			if (isRunProfile(job)) {
				processRunProfile(node, resourceRef, resourceNode);
			} else {
				node.add(resourceNode);
			}
		}
	}

	/**
	 * Wraps the test reference in a new sub-scenario that carries the stubs the test references,
	 * both as dependency mappings and as data-drive bindings.
	 */
	private void processRunProfile(ScenarioTreeNode node, ResourceReference resourceRef, ScenarioTreeNode resourceNode) {
		String lastKnownPath = resourceRef.getLastKnownResourcePath();
		
		Scenario subScenario = new Scenario(getContext().getProject());
		// The key joins the source path, the parent scenario's ID and the parent's current child
		// count, which grows with every node added, so siblings get distinct keys; a parent with
		// ID "S" and two children yields source path + "scenarioS2".
		subScenario.setID(IdProvider.getInstance().create(getContext().getSourcePath()  + "scenario" 
					+ ((Scenario)node.getUserObject()).getID() + node.getChildCount()));
		DependencyModel model = getDependencyModel(lastKnownPath);
		// getDependencyModel returns null when the test references no stubs, and in that case no
		// model is set.
		if (model != null) {
			subScenario.setDependencyModel(model);
		}
		// Set even when null, which createDataDriveModel returns for a test that references no
		// stubs.
		subScenario.setDataDriveModel(createDataDriveModel(lastKnownPath));
		subScenario.setName(getNameForScenario(lastKnownPath));

		ScenarioTreeNode subScenarioNode = new ScenarioTreeNode(subScenario);
		subScenarioNode.add(resourceNode);

		node.add(subScenarioNode);
	}

	/**
	 * Names the sub-scenario after the first operation that refers to the migrated test, falling
	 * back to the test path without its extension; either result is truncated to
	 * MAXIMUM_SCENARIO_NAME_LENGTH.
	 */
	private String getNameForScenario(String lastKnownPath) {
		String newName = FileUtilities.trimExtension(lastKnownPath);
		// Null when the test was not migrated, in which case the path-based name is kept.
		String newTestId = getContext().getMigrateResourceId(lastKnownPath);
		if (newTestId != null) {
			List<String> operations = getContext().getProject().getApplicationModel().getReferersOfType(newTestId, "operation_resource");
			if (!operations.isEmpty()) {
				newName = ApplicationModelPathUtils.getNameForID(operations.get(0), getContext().getProject().getApplicationModel());
			}			
		}
		return StringUtils.truncate(newName, MAXIMUM_SCENARIO_NAME_LENGTH, true);
	}

	/**
	 * @param containingTestPath
	 * @return Returns a DataDriveModel containing a mapping from all the StubDefinitions referenced by the test to all the inbound bindings,
	 *         or null if the test references no stubs.
	 */
	private DataDriveModel createDataDriveModel(String containingTestPath) {
		final DataDriveModel dataDriveModel = new DataDriveTableModel();
		final List<StubBindings> stubList = getContext().getReferencedStubList(containingTestPath);
		if (!stubList.isEmpty()) {
			// The model's binding map is filled with one entry per referenced stub, keyed by a
			// reference to the stub ID, and then set back on the model.
			final Map<ResourceReference, TagBindings> bindings = dataDriveModel.getAllBindings();
			for (StubBindings b : stubList) {
				TagBindings value = new TagBindings(b.getInboundBindings(), true);
				bindings.put(ResourceReference.create(b.getStubId()), value);
			}
			dataDriveModel.setAllBindings(bindings);
			return dataDriveModel;
		}
		
		return null;
	}

	/**
	 * Builds one dependency mapping per operation from the stubs the test references; IDs whose
	 * application model type is not "stub_resource" are skipped.
	 */
	private DependencyModel getDependencyModel(String lastKnownPath) {
		MigrationContext ctx = getContext();
		List<StubBindings> stubList = ctx.getReferencedStubList(lastKnownPath);
		if (stubList.isEmpty()) {
			return null;
		}

		DependencyModel dm = new DependencyModel(MultiOperationReferenceContributorFactory.getDummy());
		Set<String> encounteredOperations = new HashSet<>();
		for (StubBindings stubBinding : stubList) {
			String stubId = stubBinding.getStubId();
			if (isStub(stubId)) {
				String operationID = getFirstOperationId(stubId);
				// Set.add returns false for an operation that is already mapped, so only the first
				// stub per operation is kept and each later one produces a warning; stubs A then B
				// on the same operation map A and warn about B. Stubs with no referring operation
				// share the null key in the same way.
				if (encounteredOperations.add(operationID)) {
					addNewMapping(operationID, stubId, dm);
				} else {
					getReporter().addResourceMigrationWarning(ctx.getSourceFile(),	"Warning migrating Test Suite " + ctx.getSourceFile().getPath() + " : "
							+ "Can only migrate the first Stub into the Scenario references of the Test \"" + lastKnownPath + "\"");
				}
			}
		}

		return dm;
	}

	private void addNewMapping(String operationID, String stubId, DependencyModel dm) {
		final DependencyMapping mapping = DependencyMapping.create(operationID);
		// The resolution carries the stub's response time settings, or null when the resource is not a
		// StubDefinition.
		mapping.setResolution(new DependencyResolution(stubId, null, getStubResponseTimesProperties(getContext().getProject(), stubId), null));
		dm.getMappings().add(mapping);
	}

	/**
	 * Returns the first "operation_resource" item that refers to the stub, or null when no
	 * operation refers to it.
	 */
	private String getFirstOperationId(String stubId) {
		List<String> operations = getContext().getProject().getApplicationModel().getReferersOfType(stubId, "operation_resource");
		return !operations.isEmpty() ? operations.get(0) : null;
	}

	private boolean isStub(String resId) {
		return getContext().getProject().getApplicationModel().getItemType(resId).equals("stub_resource");
	}

	private SleepActionProperties getStubResponseTimesProperties(Project project, String stubId) {
		IApplicationModel model = project.getApplicationModel();
		Object item = model.getEditableResource(stubId);
		if (item != null && item instanceof StubDefinition) {
			StubDefinition stub = (StubDefinition) item;
			return stub.getProperties().getResponseTimeProperties();
		}

		return null;
	}

	/**
	 * Decides by suffix alone: any testPath ending in "trp" counts as a run profile, whether or
	 * not a dot comes before it.
	 */
	private boolean isRunProfile(final Config job) {
		return job.getString("testPath").endsWith("trp");
	}

	/**
	 * @param job
	 *            - The xml block representing a single referenced resource in a
	 *            test suite. This resource may be a test or it may be a run
	 *            profile referencing a test.
	 * @return ResourceReference that represents that combination of resource
	 *         path and resource ID.
	 */
	private ResourceReference createResourceRef(Config job) {
		ResourceReference ref = null;
		final String path = job.getString("testPath");
		// The job's testPath is resolved against the suite's source file and the source project
		// directory; a path registered as converted to a stub gets no target ID.
		String fullPath = MigrationUtils.resolveTargetResource(getContext().getSourceFile(), path, getContext().getSourceProjectDir());
		String targetID = null;
		if (!FileUpdateRegistry.getInstance().isStub(fullPath)) {
			targetID = getContext().getMigrateResourceId(fullPath);
		}

		// For a run profile the reference points at the test it runs, not at the profile file. An
		// unreadable profile clears fullPath and is reported as missing; a target converted to a
		// stub gets no ID either.
		if (isRunProfile(job)) {
			try {
				fullPath = getTargetTestPath(fullPath);
				if (fullPath != null && !FileUpdateRegistry.getInstance().isStub(fullPath)) {
					targetID = getContext().getMigrateResourceId(fullPath);
				}
			} catch (GHException e) {
				fullPath = null;
			}
		}
		// A null ID with a non-null path means the target is a stub or was never migrated; in both
		// cases the reference gets a null ID but still carries a relative last known path.
		if (fullPath == null || targetID == null) {
			ref = ResourceReference.create(null);
			File sourceFile = getContext().getSourceFile();
			if (fullPath == null) {
				// For a run profile whose test could not be read or was not named, fullPath is
				// null here, so the job's own path is resolved again and the profile itself is
				// reported.
				fullPath = MigrationUtils.resolveTargetResource(sourceFile, path, getContext().getSourceProjectDir());
				final String relativePath = MigrationUtils.relativize(fullPath, getContext().getSourceProjectDir());
				ref.setLastKnownResourcePath(relativePath);
				getReporter().addResourceMigrationError(
						sourceFile, "Error migrating Test Suite " + sourceFile.getPath() + " : " + " The target " + relativePath + " did not exist or was not migrated.");
			} else if (FileUpdateRegistry.getInstance().isStub(fullPath)) {
				final String relativePath = MigrationUtils.relativize(fullPath, getContext().getSourceProjectDir());
				ref.setLastKnownResourcePath(relativePath);
				getReporter().addResourceMigrationWarning(
						sourceFile, "Warning the Test Suite " + sourceFile.getPath() + " referenced the test " + relativePath + " which was converted to a stub.");
			} else {
				final String relativePath = MigrationUtils.relativize(fullPath, getContext().getSourceProjectDir());
				ref.setLastKnownResourcePath(relativePath);
				getReporter().addResourceMigrationError(sourceFile, "Error migrating Test Suite "
						+ sourceFile.getPath() + " : " + " The target " + relativePath + " did not exist or was not migrated.");
			}
		} else {
			// The reference holds the migrated ID and the path relative to the source project
			// directory.
			ref = ResourceReference.create(targetID);
			final String relativePath = MigrationUtils.relativize(fullPath, getContext().getSourceProjectDir());
			ref.setLastKnownResourcePath(relativePath);
		}
		return ref;
	}

	/**
	 * Reads resourceConfig/properties/runSettingsTestPath from the run profile file and resolves
	 * it relative to the profile; returns null when the setting is absent or empty, and leaves a
	 * GHException to the caller.
	 */
	private String getTargetTestPath(final String runProfilePath) throws GHException {
		final Config runProfileConfig = MigrationUtils.getConfigFromFile(new File(runProfilePath));
		final Config resConfig = runProfileConfig.getChild("resourceConfig");
		final Config propertiesConfig = resConfig.getChild("properties");
		final String targetTest = propertiesConfig.getString("runSettingsTestPath");
		if (targetTest != null && !targetTest.equals("")) {
			return MigrationUtils.resolveTargetResource(runProfilePath, targetTest, getContext().getSourceProjectDir());
		} else {
			return null;
		}

	}

	private Iterator<Config> getTestSuiteJobs(final Config childConfig) {
		final Config resConfig = childConfig.getChild("resourceConfig");
		return resConfig.getChildrenCalled("pair").iterator();
	}

	@Override
	public Migrator createMigrator() {
		// Each call yields a new, independent migrator.
		return new TestSuiteMigrator();
	}
}
