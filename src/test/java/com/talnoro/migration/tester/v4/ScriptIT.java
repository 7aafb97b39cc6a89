/*
 * Runs the tool from a script and checks the result. The first test migrates a project with file
 * moves, a stub, a test suite, an interface and a project database, then runs the same script
 * again and expects identical output. The second test feeds the script parser, in this JVM, each
 * mistake it checks and compares the exact messages.
 */
package com.talnoro.migration.tester.v4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.talnoro.migration.tester.v4.configurationfile.MigrationConfigurationScript;

/**
 * A script migrates the project with its file updates and project database applied, with
 * repeatable IDs; each mistake the script parser checks stops it.
 */
public class ScriptIT {

	private static final String ACTION_PACKAGE = "com.talnoro.ghTester.gui.";

	/**
	 * Each test gets the tags user and pass, which the script's interface marks as input or
	 * output.
	 */
	private static String X_test(String name, String tree) {
		return "<test type='x' id='" + name + "'><resourceConfig name='" + name + "'><tagDataStore><tag name='user'/><tag name='pass'/></tagDataStore>"
				+ "<testTree>" + tree + "</testTree></resourceConfig></test>";
	}

	/**
	 * Builds a message action on the Q1 transport with a JMS TextMessage header and an XML body.
	 */
	private static String X_message(String type, String name) {
		return "<editableResource type='" + ACTION_PACKAGE + type + "' id='" + name + "'><resourceConfig name='" + name + "' transport='Transports/Q1.a3t' formatter='JMS_Message'>"
				+ "<headerMessage name='header'><_c name='MessageType' value='javax.jms.TextMessage'/></headerMessage>"
				+ "<bodyMessage name='body' meTy='xml.Element' sch='XML'/></resourceConfig></editableResource>";
	}

	private static File X_script(File dir, String text) throws Exception {
		// The file is always script.xml, so each call overwrites the previous script in that
		// folder.
		File script = new File(dir, "script.xml");
		Files.write(script.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return script;
	}

	@Test
	public void scriptAppliesFileUpdatesAndProjectDatabaseWithRepeatableIds() throws Exception {
		String log = "<editableResource type='" + ACTION_PACKAGE + "LoggingActionDefinition' id='l'><resourceConfig name='Log1'/></editableResource>";
		MigrationRun run = new MigrationRun().file("Demo.ghp", "<project name='Demo'><rootEnvironmentConfig/></project>")
				.file("Transports/Q1.a3t", "<transport type='x' id='q'><resourceConfig transportTemplateName='JMS Queue'/></transport>")
				.file("Tests/Login.tsq", X_test("Login", log + "<editableResource type='" + ACTION_PACKAGE + "ExecuteResourceDefinition' id='e'><resourceConfig name='Run1' executepath='Tests/Stub1.tsq'/></editableResource>"))
				.file("Tests/Stub1.tsq", X_test("Stub1", "<editableResource type='" + ACTION_PACKAGE + "DecisionActionDefinition' id='d'><resourceConfig name='Dec'>"
						+ "<true type='" + ACTION_PACKAGE + "DecisionPathDefinition' id='p'><resourceConfig name='True'>" + X_message("SubscribeActionDefinition", "Sub1")
						+ X_message("PublishActionDefinition", "Pub1") + "</resourceConfig></true></resourceConfig></editableResource>"))
				.file("Tests/Promo/Test.tsq", X_test("Test", log))
				.file("Tests/Promo/Run Profile.trp", "<runProfile type='x' id='r'><resourceConfig name='Run Profile'><properties runSettingsTestPath='Test.tsq'"
						+ " runSettingsRunType='Once Only' testDataTestDataSetPath=''/></resourceConfig></runProfile>");
		// The timestamp is expected back as the modified attribute. Login is moved and given a
		// suite and an interface, and Stub1 becomes a stub.
		File script = X_script(run.work, "<script><project source='" + run.source + "/Demo.ghp' target='" + run.target + "' timestamp='1700000000000'>"
				+ "<file from='Tests/Login.tsq' to='Moved/Login/Login.tsq' createTestSuite='true'><interface inputMode='ALL' outputMode='NONE' inputTags='user' outputTags='pass'/></file>"
				+ "<file from='Tests/Stub1.tsq' isStub='true' stubStyle='ONE_TO_ONE_LOOPING'/>"
				+ "<projectDatabase provider='MySQL' url='jdbc:mysql://h/db' username='u' password='p'/></project></script>");
		// The -D option goes to the start script, making IDs deterministic so the second run can
		// be compared.
		run.run("-Dmigrator.idcreation.deterministic=true", "-script", script.getPath());

		String login = run.output("Logical/Moved/Login/Login.test_resource");
		assertTrue(login.contains("<tagDataStore inputMode=\"ALL\" outputMode=\"NONE\">"));
		assertTrue(login.contains("interfaceInput=\"true\" interfaceOutput=\"false\" name=\"user\""));
		assertTrue(login.contains("interfaceInput=\"false\" interfaceOutput=\"true\" name=\"pass\""));
		assertTrue(login.contains("modified=\"1700000000000\""));
		// The first id in Login is taken as the test's own id, which the suite is expected to
		// reference.
		Matcher id = Pattern.compile(" id=\"([^\"]+)\"").matcher(login);
		assertTrue(id.find());
		assertTrue(run.output("Logical/Moved/Login/Login.test_suite_resource").contains("<executeReference id=\"" + id.group(1) + "\""));
		String stub = run.output("Logical/Tests/Stub1.stub_resource");
		// ONE_TO_ONE_LOOPING is expected as ten workers bound to the connection.
		assertTrue(stub.contains("workerBoundToConnection=\"true\" workers=\"10\""));
		// The decision with its true path is expected to become a message switch with a case that
		// holds Pub1.
		assertTrue(stub.matches("(?s).*message_switch_action.*message_case_action.*name=\"Pub1\".*"));
		// The Promo folder with its run profile is expected to yield a Promo test beside it.
		assertTrue(new File(run.target, "Logical/Tests/Promo.test_resource").isFile());
		assertTrue(run.output("project.xml").contains("password=\"p\" url=\"jdbc:mysql://h/db\" user=\"u\""));
		// Login runs Stub1, which becomes a stub, so a dependency warning is expected for Login.
		assertTrue(run.errors().contains("Resource : " + run.source + "/Tests/Login.tsq\nWarnings\n - Warning, could not create dependency on referenced stubs"));

		// The target now exists, so this run writes to Demo(1). Byte-equal output shows that the
		// IDs and the timestamp repeat.
		run.run("-Dmigrator.idcreation.deterministic=true", "-script", script.getPath());
		assertEquals(login, run.read(new File(run.work, "out/Demo(1)/Logical/Moved/Login/Login.test_resource")));
	}

	@Test
	public void eachScriptMistakeIsRefused() throws Exception {
		File dir = Files.createTempDirectory("script").toFile();
		String project = "<script><project source='/src/Demo.ghp' target='/out/Demo' ";
		String[][] mistakes = { { "<other/>", "Invalid script. The root element must be 'script'." },
				{ "<script/>", "Script missing 'project' element." },
				{ "<script><project source=' ' target='/out/Demo'/></script>", "'source' attribute of element 'project' is missing or blank." },
				{ project + "><file from='Tests/A.tsq' isStub='true' stubStyle='LOOPING'/></project></script>", "Unknown stub behaviour style 'LOOPING'." },
				{ project + "><projectDatabase provider='mysql'/></project></script>", "Unknown project database provider 'mysql'. Only 'Oracle' and 'MySQL' are supported." },
				{ project + "timestamp='17x'/></script>", "'timestamp' attribute of element 'project' is invalid. '17x' is not a valid long value." },
				{ project + "><sync><svn name='a' location='b' environment='c'/></sync></project></script>", "The synchronisation type 'svn' is unknown." } };
		MigrationRun run = new MigrationRun();
		// A missing script file is expected to stop the run before any log folder is made in the
		// working folder.
		assertTrue(run.run("-script", "/none/s.xml").contains("Migration Script Error : /none/s.xml (No such file or directory)"));
		assertFalse(new File(run.work, "log").exists());
		// This path is relative to the test JVM's working folder, where the parser runs.
		File log = new File("log");
		boolean hadLog = log.exists();
		// The parser runs in this JVM, so the property is set here and cleared in finally.
		System.setProperty("migrator.idcreation.deterministic", "true");
		try {
			for (String[] m : mistakes) {
				try {
					new MigrationConfigurationScript(X_script(dir, m[0]).getPath());
					// Reached only if no exception was thrown; the expected message becomes the
					// failure text.
					fail(m[1]);
				} catch (MigrationException e) {
					assertEquals(m[1], e.getMessage());
				}
			}
		} finally {
			System.clearProperty("migrator.idcreation.deterministic");
			// The parser's path normaliser starts the migration logger, which writes log/ here.
			if (!hadLog && log.exists()) {
				for (File f : log.listFiles()) {
					f.delete();
				}
				log.delete();
			}
		}
	}
}
