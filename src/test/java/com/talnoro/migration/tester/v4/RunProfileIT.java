/*
 * Tests run profile migration with one project holding four tests and six profiles. Once and Again
 * target the same test and data set, and Missing targets a test that is never written. Each
 * migrated test is checked for the wrapping its profile's run type calls for, and the two data
 * sets for the looping flag.
 */
package com.talnoro.migration.tester.v4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Each run profile changes its target test by its run type; a data set used by a Forever
 * profile is set looping after all suites.
 */
public class RunProfileIT {

	/**
	 * Both data sets share the same content and differ only by path. loop.tds looping while
	 * users.tds does not shows the flag follows the Forever profile.
	 */
	private static final String SET = "<testDataSet type='com.talnoro.ghTester.testData.SimpleDataSourceDefinition' id='x'><resourceConfig location='a.csv'/></testDataSet>";

	@Test
	public void runProfilesWrapTheirTestsAndForeverDataSetsLoop() throws Exception {
		MigrationRun run = new MigrationRun().file("Demo.ghp", "<project name='Demo'><rootEnvironmentConfig/></project>")
				.file("Data/users.tds", SET).file("Data/loop.tds", SET);
		// The columns are the profile name, the target test without .tsq, the run type, and extra
		// properties attributes inserted raw.
		String[][] profiles = { { "Once", "Once", "Once Only", "testDataTestDataSetPath='Data/users.tds'" },
				{ "Again", "Once", "Once Only", "testDataTestDataSetPath='Data/users.tds'" },
				{ "Forever", "Forever", "Forever", "testDataTestDataSetPath='Data/loop.tds' runSettingsContinueOnFail='true'" },
				{ "NTimes", "NTimes", "N Times", "runSettingsIterations='5'" },
				{ "Iter", "Iter", "Iterations", "testDataTestDataSetPath='Data/users.tds' runSettingsIterations='3' runSettingsDelayEnabled='true' runSettingsMinimumDelayValue='1500'" },
				{ "Missing", "Nope", "Once Only", "" } };
		// Each of the four tests holds one logging action; no Nope test is written.
		for (String test : new String[] { "Once", "Forever", "NTimes", "Iter" }) {
			run.file("Tests/" + test + ".tsq", "<test type='x' id='t'><resourceConfig name='" + test + "'><testTree><editableResource type='"
					+ "com.talnoro.ghTester.gui.LoggingActionDefinition' id='a'><resourceConfig name='Log1'/></editableResource></testTree></resourceConfig></test>");
		}
		for (String[] p : profiles) {
			// p[1] gets ".tsq" appended, so Missing points at Nope.tsq.
			run.file("Tests/" + p[0] + ".trp", "<runProfile type='x' id='r'><resourceConfig name='" + p[0] + "'><properties runSettingsTestPath='" + p[1]
					+ ".tsq' runSettingsRunType='" + p[2] + "' disableMappings='false' " + p[3] + "><mapper><map column='c' tag='t'/></mapper></properties></resourceConfig></runProfile>");
		}
		run.migrate();

		String once = run.output("Logical/Tests/Once.test_resource");
		// split with limit -1 keeps trailing empty pieces, so pieces minus one counts every
		// occurrence. Two profiles share Once.tsq and users.tds, yet only one fetch action and one
		// profile note are expected.
		assertEquals(1, once.split("fetch_test_data_action", -1).length - 1);
		assertEquals(1, once.split("following Run Profiles:", -1).length - 1);
		String forever = run.output("Logical/Tests/Forever.test_resource");
		assertTrue(forever.contains("whileCondition=\"true\""));
		assertTrue(forever.contains("following Run Profiles:&#10;Tests/Forever.trp&#10;"));
		// The data fetch must come before the test's logging step.
		assertTrue(forever.indexOf("fetch_test_data_action") < forever.indexOf("logging_action"));
		assertTrue(run.output("Logical/Data/loop.simple_test_data").contains("looping=\"true\""));
		String nTimes = run.output("Logical/Tests/NTimes.test_resource");
		// N Times with 5 iterations is expected as a loop that runs while the iteration number is
		// below 5.
		assertTrue(nTimes.contains("whileCondition=\"lt(%%TEST/ITERATION/NUMBER%%,5)\""));
		assertFalse(nTimes.contains("fetch_test_data_action"));
		String iter = run.output("Logical/Tests/Iter.test_resource");
		assertTrue(iter.contains("type=\"iterate_test_data_action\""));
		// A minimum delay of 1500 is expected as a pacingTime of 1.5, a factor of 1000.
		assertTrue(iter.contains("iterations=\"3\" pacingTime=\"1.5\""));
		assertFalse(run.output("Logical/Data/users.simple_test_data").contains("looping"));
		assertTrue(run.errors().contains("Error migrating Run Profile Tests/Missing.trp : The referenced test 'Nope.tsq' did not exist or was not migrated."));
	}
}
