/*
 * Migrates one run profile by rewriting the test it references rather than producing a standalone
 * resource. migrate reads the profile's properties and resolves the target test. It then prefixes
 * or wraps that test's action tree according to the run type: a test data fetch for a single run,
 * an iterate-while loop for forever or N-times runs, or an iterate-data loop for iteration runs.
 * Each data set wired in is recorded in the context for the post-migrate handler. The edited test
 * is saved and marked modified, which makes later profiles referencing the same test skip it.
 */
package com.talnoro.migration.tester.v4.migrators.runprofile;

import com.talnoro.config.Config;
import com.talnoro.ghTester.applicationmodel.ApplicationModelException;
import com.talnoro.ghTester.documentation.Documentation;
import com.talnoro.ghTester.gui.IterateActionParameter;
import com.talnoro.ghTester.gui.IterateDataActionDefinition;
import com.talnoro.ghTester.gui.IterateWhileActionDefinition;
import com.talnoro.ghTester.gui.ResourceReference;
import com.talnoro.ghTester.gui.TestDataFetchDefinition;
import com.talnoro.ghTester.gui.TestDefinition;
import com.talnoro.ghTester.gui.TestNode;
import com.talnoro.ghTester.gui.decision.LegacyExpressionsData;
import com.talnoro.ghTester.runtime.pacing.PacingType;
import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.configurationfile.FileUpdateRegistry;
import com.talnoro.migration.tester.v4.migrationresource.EditableResourceMigrationAsset;
import com.talnoro.migration.tester.v4.migrationresource.MigrationAsset;
import com.talnoro.migration.tester.v4.migrators.AbstractResourceMigrator;
import com.talnoro.migration.tester.v4.migrators.Migrator;
import com.talnoro.migration.tester.v4.utils.MigrationUtils;

import org.apache.commons.lang.StringUtils;

public class RunProfileMigrator extends AbstractResourceMigrator {

	/**
	 * Loop condition for forever runs. It has no format specifier, so String.format leaves it
	 * unchanged and ignores the iteration count passed with it.
	 */
	private final static String RUN_FOREVER_FUNCTION = "true";
	/**
	 * Each %%%% becomes %% after String.format, so an iteration count of 5 gives
	 * lt(%%TEST/ITERATION/NUMBER%%,5), comparing the test iteration number with 5.
	 */
	private final static String RUN_N_TIMES_FUNCTION = "lt(%%%%TEST/ITERATION/NUMBER%%%%,%s)";

	private final static String CONTINUE_ON_FAIL = "runSettingsContinueOnFail";
	private final static String ITERATIONS = "runSettingsIterations";
	private final static String TEST_PATH = "runSettingsTestPath";
	private final static String RUN_TYPE = "runSettingsRunType";

	/**
	 * The handler keeps a reference back to this migrator so that its warnings are reported
	 * through it.
	 */
	private final RunProfilePostMigrateHandler m_postMigrateHandler = new RunProfilePostMigrateHandler(this);

	/**
	 * Per-profile state, filled by X_setupFields on each migrate call and read by the X_ helpers
	 * that follow.
	 */
	private String m_testPath;
	private String m_iterations;
	private String m_contOnFail;

	private MapperSettings m_mapperSettings;
	private DelaySettings m_delaySettings;
	private RunType m_runType;
	private TestDefinition m_targetTest;

	/**
	 * Returns a fresh instance, so each resource gets its own copy of the mutable per-profile
	 * fields.
	 */
	@Override
	public Migrator createMigrator() {
		return new RunProfileMigrator();
	}

	@Override
	public void postMigrate(MigrationContext context) {
		// The handler works on the data set references that X_updateContextReferences collected in
		// the context.
		super.postMigrate(context);
		m_postMigrateHandler.postMigrate(context);
	}

	@Override
	public void migrate(final MigrationAsset asset, MigrationContext ctx){
		// The context is set first because error and warning reporting read it, including reports
		// raised inside X_setupFields.
		setContext(ctx);
		try {
			if (X_setupFields(asset, ctx)) {
				// The base migration runs only once the profile's settings and target test have
				// passed every check.
				super.migrate(asset, ctx);
				switch(m_runType){
				case RUN_ONCE:
					X_migrateOnce();
					break;
				case RUN_FOREVER:
					X_migrate(RunType.RUN_FOREVER);
					break;
				case RUN_N_TIMES:
					X_migrate(RunType.RUN_N_TIMES);
					break;
				case RUN_ITERATIONS:
					X_migrateIterations();
					break;
				}
				// The test is saved and marked modified for every supported run type, even when no
				// data set action was inserted.
				X_saveAndSetAsModified();
			}
		} catch (Exception e) {
			// Any failure, including one from the application model, is reported with just its
			// message and is not rethrown.
			RunProfileMigratorUtils.reportError(this, e.getMessage());
		}
	}

	@Override
	public void updateDocConfig(Config config) {
		// Appends this profile's source path to the target test's description and saves the test.
		// The heading line is added only while X_doInsertions still allows edits. Once the test is
		// marked modified, only the path is appended below the existing text.
		Documentation documentation = m_targetTest.getDocumentation();
		String description = documentation.getDescription();
		StringBuilder b = new StringBuilder();
		if (X_doInsertions(getContext())) {
			b.append("This test was modified due to a reference from the following Run Profiles:");
			b.append("\n");
		}
		b.append(getContext().getSourcePath());
		b.append("\n");
		documentation.setDescription(description + b.toString());
		getContext().getProject().getApplicationModel().saveEditableResource(this.m_targetTest.getID(), this.m_targetTest);
	}

	/**
	 * Reports why and returns false when the run type or test path is missing, the run type is
	 * unknown, or the target test cannot be found. Returns false silently when the test was
	 * already modified or its path is registered as a stub. The mapper and delay settings are
	 * built before these checks, so the data set ID is resolved even for profiles that are then
	 * skipped.
	 */
	private boolean X_setupFields(MigrationAsset asset, MigrationContext ctx) throws ApplicationModelException {

		EditableResourceMigrationAsset rpAsset = (EditableResourceMigrationAsset) asset;
		Config propertiesConfig = X_getPropertiesConfig(rpAsset.getConfig());

		m_testPath = propertiesConfig.getString(TEST_PATH);
		String runType = propertiesConfig.getString(RUN_TYPE);
		m_iterations = propertiesConfig.getString(ITERATIONS);
		m_contOnFail = propertiesConfig.getString(CONTINUE_ON_FAIL);

		m_mapperSettings = new MapperSettings(ctx, propertiesConfig);
		m_delaySettings = new DelaySettings(propertiesConfig);

		if (runType == null) {
			RunProfileMigratorUtils.reportError(this, "Run Type is null.");
			return false;
		}

		if (m_testPath == null) {
			RunProfileMigratorUtils.reportError(this, "Test Path is null.");
			return false;
		}

		m_runType = RunType.fromString(runType);

		if (m_runType == null) {
			RunProfileMigratorUtils.reportWarning(this, "Migration of run type " + runType + " is currently unsupported. Please contact Green Hat Support");
			return false;
		}

		// The target test must be loaded before X_doInsertions, which reads its ID.
		m_targetTest = X_getTargetTest(ctx);

		if (m_targetTest == null) {
			RunProfileMigratorUtils.reportError(this, "The referenced test '" + m_testPath + "' did not exist or was not migrated.");
			return false;
		}

		if (!X_doInsertions(ctx)) {
			return false;
		}

		return true;
	}

	/**
	 * Puts a fetch of the next data set row first in the test's actions. With no usable data set
	 * mapping, the test is left unchanged.
	 */
	private void X_migrateOnce() {
		TestDataFetchDefinition fetch = X_createTestDataFetchAction();

		if(fetch != null){
			X_updateContextReferences(RunType.RUN_ONCE);

			TestNode testTreeRoot = m_targetTest.getRoot();
			TestNode actionTree = m_targetTest.getActionTree();

			TestNode root = fetch.getRoot();
			actionTree.addChild(root, 0);

			MigrationUtils.updateActionNameAndID(fetch, testTreeRoot, getContext());
		}
	}

	/**
	 * Wraps all existing actions in an iterate-while loop, then adds the fetch as the loop's first
	 * child so each pass reads a row. The fetch is added after X_insertNewRoot so it is not among
	 * the moved children. The post-migrate handler finds it at action tree child 0, child 0, so
	 * this shape must hold.
	 */
	private void X_migrate(RunType type) {

		String styleFunction = null;
		switch(type){
		case RUN_FOREVER:
			styleFunction = RUN_FOREVER_FUNCTION;
			break;
		case RUN_N_TIMES:
			styleFunction = RUN_N_TIMES_FUNCTION;
			break;
		default:
			break;
		}



		IterateWhileActionDefinition iterateWhile = X_createIterateWhileAction(String.format(styleFunction, m_iterations), m_contOnFail);

		TestNode testTreeRoot = m_targetTest.getRoot();
		TestNode actionTree = m_targetTest.getActionTree();

		TestNode root = iterateWhile.getRoot();
		X_insertNewRoot(actionTree, root);
		MigrationUtils.updateActionNameAndID(iterateWhile, testTreeRoot, getContext());

		TestDataFetchDefinition fetch = X_createTestDataFetchAction();

		if(fetch != null){
			X_updateContextReferences(type);

			root.addChild(fetch.getRoot(), 0);

			MigrationUtils.updateActionNameAndID(fetch, testTreeRoot, getContext());
		}
	}

	/**
	 * Wraps the existing actions in an iterate-data loop over the data set. Unlike the while-loop
	 * run types, an unusable mapping means no loop is added at all.
	 */
	private void X_migrateIterations() {


		IterateDataActionDefinition iterate = X_createIterateTestDataAction();
		if(iterate != null){
			X_updateContextReferences(RunType.RUN_ITERATIONS);

			TestNode testTreeRoot = m_targetTest.getRoot();
			TestNode actionTreeRoot = m_targetTest.getActionTree();
			TestNode iterateActionRoot = iterate.getRoot();

			X_insertNewRoot(actionTreeRoot, iterateActionRoot);
			MigrationUtils.updateActionNameAndID(iterate, testTreeRoot, getContext());
		}
	}

	/**
	 * Builds a fetch that advances to the next row and carries the profile's mapper config.
	 * Returns null when X_validateMapperSettings fails.
	 */
	private TestDataFetchDefinition X_createTestDataFetchAction() {
		if(X_validateMapperSettings()){
			TestDataFetchDefinition ret = new TestDataFetchDefinition(getContext().getProject());
			ResourceReference ref = ResourceReference.create(m_mapperSettings.getTestDataSetID());
			ret.getProperties().setTestDataSetReference(ref);
			ret.getProperties().setNextRow(true);
			ret.getProperties().setMapper(m_mapperSettings.saveMapperState());

			return ret;
		}

		return null;
	}

	private IterateDataActionDefinition X_createIterateTestDataAction() {
		if(X_validateMapperSettings()){
			IterateDataActionDefinition ret = new IterateDataActionDefinition(getContext().getProject());
			ResourceReference ref = ResourceReference.create(m_mapperSettings.getTestDataSetID());
			ret.getProfile().setTestDataSetReference(ref);
			// Boolean.valueOf ignores case, so TRUE also turns continue-on-fail on, while null or
			// any other text gives false.
			ret.getProfile().setContinueOnFail(Boolean.valueOf(m_contOnFail));
			// The iteration count is passed through as the raw string taken from the profile.
			ret.getProfile().setIterations(m_iterations);
			ret.getProfile().getMapper().restoreState(m_mapperSettings.saveMapperState());
			X_setPacing(ret.getProfile());
			return ret;
		}
		return null;
	}

	private IterateWhileActionDefinition X_createIterateWhileAction(String whileExpession, String continueOnFail){
		IterateWhileActionDefinition ret = new IterateWhileActionDefinition(getContext().getProject());
		IterateActionParameter profile = ret.getProfile();
		profile.getWhileCondition().set(new LegacyExpressionsData(whileExpession));
		// Exact, case-sensitive match against "true"; a missing setting gives false.
		profile.setContinueOnFail("true".equals(continueOnFail));
		X_setPacing(profile);
		return ret;
	}

	/**
	 * Pacing is always delay-between-tests. Whether it applies follows the delay-enabled flag, but
	 * a time is written even when that flag is off.
	 */
	private void X_setPacing(IterateActionParameter params) {
		params.setUsePacing(m_delaySettings.isEnabled());
		params.setPacingType(PacingType.DELAY_BETWEEN_TESTS);
		long min = RunProfileMigratorUtils.convertToLong(m_delaySettings.getMin());
		// Code 0 uses the minimum. Any other code uses the integer mean of min and max: min 1000
		// and max 2500 give 1750 ms, written as "1.75".
		if (m_delaySettings.getType() == 0) {
			params.setPacingTime(RunProfileMigratorUtils.convertMillisToSecondsString(min));
		}
		else {
			params.setPacingTime(RunProfileMigratorUtils.convertMillisToSecondsString(RunProfileMigratorUtils.average(min, RunProfileMigratorUtils.convertToLong(m_delaySettings.getMax()))));
			if (m_delaySettings.isEnabled()) {
				RunProfileMigratorUtils.reportWarning(this, "Gaussian/Uniform delay distribution types are not supported in IBM Rational Integration Tester v5. The delay has been migrated to a fixed delay.");
			}
		}
	}

	/**
	 * Allows edits only when the target test is not yet marked modified and its resolved path is
	 * not registered as a stub. This method reads m_targetTest, so that field must already be set.
	 */
	private boolean X_doInsertions(MigrationContext cxt) {
		String path = MigrationUtils.resolveTargetResource(cxt.getSourceFile(), this.m_testPath, cxt.getSourceProjectDir());

		if(cxt.isModifiedTest(m_targetTest.getID()) || (FileUpdateRegistry.getInstance().isStub(path))){
			return false;
		}

		return true;
	}

	/**
	 * Returns false silently when no data set path is given. Warns and returns false when the path
	 * is set but the data set cannot be found. A found data set is accepted even with mappings
	 * disabled, with only a warning.
	 */
	private boolean X_validateMapperSettings() {
		String relativeTDSPath = m_mapperSettings.getRelativeTestDataPath();
		if(StringUtils.isNotBlank(relativeTDSPath)){
			if(m_mapperSettings.testDataSetExists()){
				if(m_mapperSettings.isDisableSettings()){
					RunProfileMigratorUtils.reportWarning(this, "Disable mappings setting is currently unsupported. Please contact Green Hat Support");
				}
				return true;
			}
			else{
				RunProfileMigratorUtils.reportWarning(this, "Cannot use Input mappings settings. Cannot locate Test data set located at \""+relativeTDSPath+"\".");
			}
		}
		return false;
	}

	/**
	 * Re-adds each current child of currentRoot under newRoot in the same order, then makes
	 * newRoot the first child of currentRoot. The loop runs over an array snapshot of the children
	 * rather than the live list.
	 */
	private void X_insertNewRoot(TestNode currentRoot, TestNode newRoot){
		TestNode[] childArray = currentRoot.getChildArray().toArray(new TestNode[currentRoot.getChildCount()]);

		for(TestNode child : childArray){
			newRoot.addChild(child);
		}

		currentRoot.addChild(newRoot, 0);
	}

	private TestDefinition X_getTargetTest(MigrationContext cxt) throws ApplicationModelException {
		// The test path is resolved relative to the profile's source file and project directory,
		// then mapped to the ID of the migrated test. X_setupFields reports a null result as a
		// missing test.
		String targetTestID = cxt.getMigrateResourceId(MigrationUtils.resolveTargetResource(cxt.getSourceFile(), m_testPath, cxt.getSourceProjectDir()));
		return (TestDefinition) cxt.getProject().getApplicationModel().getEditableResource(targetTestID);
	}

	private Config X_getPropertiesConfig(Config config) {
		// Profile settings sit under resourceConfig, then properties, in the asset's config.
		Config resConfig = config.getChild("resourceConfig");
		return resConfig.getChild("properties");
	}

	private void X_updateContextReferences(RunType type) {
		// Keyed by data set ID, this records which test uses the data set and under which run
		// type, for the post-migrate handler.
		getContext().addRunProfileDataSourceReference(m_mapperSettings.getTestDataSetID(), new RunProfileDataSourceReference(m_targetTest.getID(), type));
	}

	private void X_saveAndSetAsModified() {
		// Marking the test modified makes X_doInsertions refuse any later profile that references
		// the same test.
		getContext().getProject().getApplicationModel().saveEditableResource(this.m_targetTest.getID(), this.m_targetTest);
		this.getContext().setModifiedTest(this.m_targetTest.getID());
	}
}
