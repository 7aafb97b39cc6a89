/*
 * Migrates a test and a template built from the same action tree and checks both outputs with the
 * same assertions. The tree's actions use a data set, a database connection, an HTTP transport and
 * another test. Each migrated file must have the new action types and references to the migrated
 * resources by id and path. Expressions must be rewritten, and an unknown action must become a
 * failing action. The run is given a relative project path and target. Ids are read from the
 * output files, so no generated id is assumed.
 */
package com.talnoro.migration.tester.v4;

import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * A test and a template with non-message actions, migrated after the data set, database
 * connection and transport they use.
 */
public class TestIT {

	/**
	 * Prefix of every source action type; it is also part of the expected error for the unknown
	 * action.
	 */
	private static final String ACTION_PACKAGE = "com.talnoro.ghTester.gui.";

	/**
	 * rest must end the resourceConfig start tag itself (">" alone, or attributes then ">" and
	 * children), since nothing is added after the name.
	 */
	private static String X_action(String type, String name, String rest) {
		return "<editableResource type='" + ACTION_PACKAGE + type + "' id='" + name + "'><resourceConfig name='" + name + "'" + rest + "</resourceConfig></editableResource>";
	}

	/**
	 * Returns the first id value followed directly by before. With "" this is the first id in the
	 * text; with ' type="send_request_action"' it is the id of the Send Request element. A failed
	 * match fails the test, with before as the message.
	 */
	private static String X_id(String text, String before) {
		Matcher m = Pattern.compile("id=\"([^\"]+)\"" + before).matcher(text);
		assertTrue(before, m.find());
		return m.group(1);
	}

	@Test
	public void testsAndTemplatesGetNewActionsReferringToMigratedResources() throws Exception {
		// Both messaging actions share these attributes, so both depend on Transports/H1.a3t being
		// migrated.
		String message = " transport='Transports/H1.a3t' formatter='JMS_Message'><headerMessage name='header'/><bodyMessage name='body' meTy='xml.Element' sch='XML'/>";
		// The Receive Reply finds its Send Request although the executed test is migrated between them.
		String tree = "<testTree>" + X_action("LoggingActionDefinition", "Log1", ">")
				+ X_action("SendRequestActionDefinition", "Req1", message)
				+ X_action("ExecuteResourceDefinition", "Run1", " executepath='Tests/Other.tsq'><inbound><binding key='user' value='x'/></inbound>")
				+ X_action("ReceiveReplyActionDefinition", "Rep1", " sendRequestName='Req1'" + message)
				+ X_action("DecisionActionDefinition", "Dec1", "><expressions><e expression='And(eq(%%a%%, 1), constant(\"Tests/Other\"))'/></expressions>")
				+ X_action("FunctionActionDefinition", "Fn1", " function='Or(%%a%%, %%b%%)'>")
				+ X_action("TestDataLookupDefinition", "Look1", " path='/Data/users.tds' column='name' lookupValue='bob'>")
				+ X_action("SQLQueryActionDefinition", "Q1", " connectionPoolPath='/DatabaseConnections/Db1.dbp' sqlStatement='select 1'>")
				+ X_action("SleepActionDefinition", "Sleep1", ">") + X_action("NoSuchActionDefinition", "Odd1", ">") + "</testTree>";
		// Declares tags a and b, which the decision and function expressions use as %%a%% and
		// %%b%%.
		String tags = "<tagDataStore><tag name='a'/><tag name='b'/></tagDataStore>";
		// Other.tsq declares the tag user, which matches the inbound binding key of Run1.
		MigrationRun run = new MigrationRun().file("Demo.ghp", "<project name='Demo'><rootEnvironmentConfig/></project>")
				.file("Data/users.tds", "<testDataSet type='com.talnoro.ghTester.testData.SimpleDataSourceDefinition' id='x'>"
						+ "<resourceConfig name='users' location='users.csv'/></testDataSet>")
				.file("DatabaseConnections/Db1.dbp", "<dbConnection type='database_connection_resource' id='d1'><resourceConfig name='Db1'/></dbConnection>")
				.file("Transports/H1.a3t", "<transport type='x' id='t1'><resourceConfig transportTemplateName='HTTP' name='H1'/></transport>")
				.file("Tests/Other.tsq", "<test type='x' id='o'><resourceConfig name='Other'><tagDataStore><tag name='user'/></tagDataStore></resourceConfig></test>")
				.file("Tests/Login.tsq", "<test type='x' id='t'><resourceConfig name='Login'>" + tags + tree + "</resourceConfig></test>")
				.file("Templates/Tpl.ttp", "<test type='x' id='tt'><resourceConfig name='Tpl'>" + tags + tree + "</resourceConfig></test>");
		// A relative project path finds the same references as an absolute one.
		run.run("-project", "src/Demo.ghp", "-target", "out/Demo");

		// Ids of the resources that the actions must reference after migration.
		String dataSet = X_id(run.output("Logical/Data/users.simple_test_data"), "");
		String db = X_id(run.output("Logical/Db1.infrastructure_component_resource"), "");
		String other = X_id(run.output("Logical/Tests/Other.test_resource"), "");
		// Test and template share tree and tags, so the same expectations apply to both outputs.
		for (String path : new String[] { "Logical/Tests/Login.test_resource", "Logical/Templates/Tpl.test_template_resource" }) {
			String test = run.output(path);
			for (String type : new String[] { "logging_action", "decision_action", "function_action", "sleep_action" }) {
				assertTrue(path + type, test.contains("type=\"" + type + "\""));
			}
			assertTrue(test, test.contains("<testDataSetReference id=\"" + dataSet + "\" lastKnownPath=\"Data/users.tds\""));
			assertTrue(test, test.contains("<dbServerReference id=\"" + db + "\" lastKnownPath=\"DatabaseConnections/Db1.dbp\""));
			assertTrue(test, test.contains("<binding key=\"user\" value=\"x\"/>") && test.contains("<executeReference id=\"" + other + "\""));
			// The Receive Reply's sendRequestID must equal the id of the Send Request element in
			// the same output.
			assertTrue(test, test.contains("sendRequestID=\"" + X_id(test, " type=\"send_request_action\"") + "\""));
			// Function names are lower-cased, and constant("Tests/Other") becomes a quoted string
			// pointing under Logical. Its quotes are escaped as &quot; inside the attribute.
			assertTrue(test, test.contains("expression=\"and(eq(%%a%%, 1), &quot;Logical/Tests/Other&quot;)\""));
			assertTrue(test, test.contains("function=\"or(%%a%%, %%b%%)\""));
			// Odd1 becomes a fail_action whose message lists the reason, type and name, one per
			// line, joined by &#10; newlines.
			assertTrue(test, test.contains("type=\"fail_action\">") && test.contains("outputMessage=\"Action Migration Failed&#10;"
					+ "Action type : Unsupported Action&#10;Action name : Odd1&#10;"));
		}
		// Expected text of the error that the unknown action produces in each file.
		String error = " - The action type '" + ACTION_PACKAGE + "NoSuchActionDefinition' is currently unsupported.";
		String errors = run.errors();
		// Errors are grouped under each source file's full path, with the error line after an
		// Errors heading.
		assertTrue(errors, errors.contains("Resource : " + run.source + "/Tests/Login.tsq\nErrors\n" + error));
		assertTrue(errors, errors.contains("Resource : " + run.source + "/Templates/Tpl.ttp\nErrors\n" + error));
	}
}
