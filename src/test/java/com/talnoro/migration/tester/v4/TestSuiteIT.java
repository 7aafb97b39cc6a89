/*
 * Migrates a suite listing a test, two run profiles and a missing test, then checks the suite's
 * references. The script marks Stub1.tsq as a stub. The profile Run Caller must become a scenario
 * named Tests/Caller that references Caller's migrated id and resolves the stub Stub1, which
 * Caller executes. The missing test keeps only its path. Errors are expected for the missing test
 * and for Run Stub, the profile that runs the stub.
 */
package com.talnoro.migration.tester.v4;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * A test suite becomes a suite whose scenario references the migrated tests; a run profile
 * job becomes a sub-scenario using the stubs its test calls.
 */
public class TestSuiteIT {

	/**
	 * Builds a test whose tree holds action followed by one logging action; all tests share the id
	 * t.
	 */
	private static String X_test(String name, String action) {
		return "<test type='x' id='t'><resourceConfig name='" + name + "'><testTree>" + action + "<editableResource type='"
				+ "com.talnoro.ghTester.gui.LoggingActionDefinition' id='a'><resourceConfig name='Log1'/></editableResource></testTree></resourceConfig></test>";
	}

	/**
	 * Returns the first id attribute's value in the migrated file at path, failing the test with
	 * path as the message when there is none.
	 */
	private static String X_id(MigrationRun run, String path) throws Exception {
		Matcher m = Pattern.compile(" id=\"([^\"]+)\"").matcher(run.output(path));
		assertTrue(path, m.find());
		return m.group(1);
	}

	@Test
	public void suiteReferencesItsTestsAndReportsAMissingOne() throws Exception {
		// Caller's executepath and the profiles' runSettingsTestPath are relative to the Tests
		// folder, while the suite's testPath values are relative to the project.
		MigrationRun run = new MigrationRun().file("Demo.ghp", "<project name='Demo'><rootEnvironmentConfig/></project>")
				.file("Tests/Login.tsq", X_test("Login", "")).file("Tests/Stub1.tsq", X_test("Stub1", ""))
				.file("Tests/Caller.tsq", X_test("Caller", "<editableResource type='com.talnoro.ghTester.gui.ExecuteResourceDefinition' id='e'>"
						+ "<resourceConfig name='Run stub' executepath='Stub1.tsq'/></editableResource>"))
				.file("Tests/Run Caller.trp", "<runProfile type='x' id='r'><resourceConfig name='Run Caller'><properties runSettingsTestPath='Caller.tsq'"
						+ " runSettingsRunType='N Times' runSettingsIterations='2' runSettingsContinueOnFail='false'/></resourceConfig></runProfile>")
				.file("Suites/Suite1.gts", "<testSuite type='x' id='g'><resourceConfig name='Suite1'><pair testPath='Tests/Login.tsq'/>"
						+ "<pair testPath='Tests/Run Caller.trp'/><pair testPath='Tests/Nope.tsq'/><pair testPath='Tests/Run Stub.trp'/></resourceConfig></testSuite>")
				.file("Tests/Run Stub.trp", "<runProfile type='x' id='s'><resourceConfig name='Run Stub'><properties runSettingsTestPath='Stub1.tsq'"
						+ " runSettingsRunType='Once Only'/></resourceConfig></runProfile>");
		// The script is written one level above the source folder, where the next line reads it
		// from the work folder; isStub turns Stub1.tsq into a stub resource.
		run.file("../script.xml", "<script><project source='" + new File(run.source, "Demo.ghp") + "' target='" + run.target + "'>"
				+ "<file from='Tests/Stub1.tsq' isStub='true'/></project></script>");
		run.run("-script", new File(run.work, "script.xml").getPath());

		String suite = run.output("Logical/Suites/Suite1.test_suite_resource");
		assertTrue(suite, suite.contains("<executeReference id=\"" + X_id(run, "Logical/Tests/Login.test_resource") + "\" lastKnownPath=\"Tests/Login.tsq\"/>"));
		assertTrue(suite.contains("name=\"Tests/Caller\">"));
		assertTrue(suite.contains("<executeReference id=\"" + X_id(run, "Logical/Tests/Caller.test_resource") + "\" lastKnownPath=\"Tests/Caller.tsq\"/>"));
		// The resolution must carry the stub's id and be followed, after any whitespace, by an
		// empty responseTimes element.
		assertTrue(suite.matches("(?s).*<resolution stubID=\"" + X_id(run, "Logical/Tests/Stub1.stub_resource") + "\">\\s*<responseTimes/>.*"));
		// A target that was not migrated is referenced by path only, with no id.
		assertTrue(suite.contains("<executeReference lastKnownPath=\"Tests/Nope.tsq\"/>"));
		// The expected message has two spaces after the colon.
		assertTrue(run.errors().contains("Error migrating Test Suite " + new File(run.source, "Suites/Suite1.gts")
				+ " :  The target Tests/Nope.tsq did not exist or was not migrated."));
		// Run Stub runs Stub1.tsq, which the script turned into a stub, so the profile is
		// reported.
		assertTrue(run.errors().contains("referenced the test Tests/Stub1.tsq which was converted to a stub."));
	}
}
