/*
 * Wraps a migrated test in a newly created test suite when the file update registry asks for one
 * for the test's source location. update builds the suite from the project's test-suite factory
 * and gives its root scenario a fresh ID. It adds one scenario node that refers to the test by ID,
 * path and name, then registers the suite through the application model manager. Failures while
 * registering are reported to the migration reporter instead of thrown, so the test itself is
 * still added.
 */
package com.talnoro.migration.tester.v4.appmodelmanager.updates;

import com.talnoro.ghTester.applicationmodel.IApplicationItem;
import com.talnoro.ghTester.editableresources.model.EditableResourceFactory;
import com.talnoro.ghTester.editableresources.model.EditableResourceManager;
import com.talnoro.ghTester.gui.ResourceReference;
import com.talnoro.ghTester.gui.TestDefinition;
import com.talnoro.ghTester.gui.TestSuiteResource;
import com.talnoro.ghTester.gui.scenario.Scenario;
import com.talnoro.ghTester.gui.scenario.ScenarioTreeNode;
import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.appmodelmanager.ResourceToAdd;
import com.talnoro.migration.tester.v4.configurationfile.FileUpdateRegistry;
import com.talnoro.migration.tester.v4.reporting.MigrationReporter;
import com.talnoro.migration.tester.v4.utils.idprovider.IdProvider;
import com.talnoro.utils.FileUtilities;

public final class AddTestSuitesUpdate implements PreAdditionUpdate { 
	private final MigrationContext m_ctx;

	public AddTestSuitesUpdate(MigrationContext ctx) {
		m_ctx = ctx;
	}

	@Override
	public void update(ResourceToAdd addition) {
		if (addition.getResource() instanceof TestDefinition 
				&& FileUpdateRegistry.getInstance().isCreateTestSuite(addition.getSourceLocation())) {
			String suitename = createSuiteName(addition.getDestination(),"");

			TestSuiteResource ts = createNewTestSuite();
			Scenario rootScenario = (Scenario)ts.getModel().getRoot().getUserObject();
			rootScenario.setID(IdProvider.getInstance().create(m_ctx.getSourcePath() + "scenario"));

			// The reference keeps the test's ID plus its last known destination path and trimmed
			// file name, which is what links the suite node to the test.
			ResourceReference ref = ResourceReference.create(addition.getResource().getID());
			ref.setLastKnownResourcePath(addition.getDestination());
			ref.setLastKnownResourceName(FileUtilities.trimExtension(FileUtilities.getFilenameWithoutExtension(addition.getDestination(), "/")));

			ScenarioTreeNode node = new ScenarioTreeNode(ref);

			ts.getModel().getRoot().add(node);
			try {
				IApplicationItem tsItem = m_ctx.getApplicationModelManager().addLogicalResource(ts,suitename,m_ctx.getSourceProjectDir(),true);
				MigrationReporter.getInstance().newResourceCreated(m_ctx.getSourceFile(),tsItem.getDisplayPath());
			} catch (Exception ex) {
				MigrationReporter.getInstance().addResourceMigrationError(m_ctx.getSourceFile(), "Error creating test suite : " + ex.getMessage());
			}
		}
	}

	/**
	 * Keeps everything before the last occurrence of the filename as the parent prefix and
	 * replaces the extension with .gts, so the suite sits beside the test; for example, if the
	 * filename step yields "Login.tst" from "a/b/Login.tst", an empty suffix gives
	 * "a/b/Login.gts".
	 */
	private String createSuiteName(String path,String suffix) {

		String testFilename = FileUtilities.getFilenameWithoutExtension(path,"/");
		String parentPath = path.substring(0,path.lastIndexOf(testFilename));	
		String testname = FileUtilities.trimExtension(testFilename);
		String suitename = testname + suffix;

		return parentPath + suitename + ".gts";
	}

	private TestSuiteResource createNewTestSuite() {
		EditableResourceFactory tsf = EditableResourceManager.getInstance().getFactory("test_suite_resource");
		return (TestSuiteResource) tsf.create( m_ctx.getProject() );		
	}
}
