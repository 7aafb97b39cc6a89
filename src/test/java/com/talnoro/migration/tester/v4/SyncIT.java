/*
 * Runs a migration from a script whose sync element names a BW project and a TRA file for the
 * environment Environments/QA, which the source project does not have. It then checks the log for
 * the creation of that environment, and the output for a BW project resource, a TRA file resource
 * and an environment resource that binds them by id. Ids are read from each output file, so the
 * checks hold whatever ids are generated.
 */
package com.talnoro.migration.tester.v4;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * A script's bwproject becomes a BW project resource and its TRA file resource, bound in
 * the named environment, which is created when none of that name was migrated.
 */
public class SyncIT {

	@Test
	public void bwProjectIsCreatedAndBoundInANewEnvironment() throws Exception {
		// The project has no Environments folder, so the environment named by the sync has to be
		// created.
		MigrationRun run = new MigrationRun().file("Demo.ghp", "<project name='Demo'><rootEnvironmentConfig/></project>");
		File script = new File(run.work, "script.xml");
		// The location bw/repo.dat is given relative to the source folder, and the connection is
		// expected to carry it as run.source + "/bw/repo.dat".
		Files.write(script.toPath(), ("<script><project source='" + run.source + "/Demo.ghp' target='" + run.target + "'><sync>"
				+ "<bwproject name='BW1' location='bw/repo.dat' environment='Environments/QA'><tra path='/opt/app.tra' port='7500'/></bwproject>"
				+ "</sync></project></script>").getBytes(StandardCharsets.UTF_8));
		run.run("-script", script.getPath());

		// (?s) lets .* cross newlines, so the five messages must appear in this order, with
		// anything between them; Environments/QA is expected to become Custom/QA.
		assertTrue(run.log().matches("(?s).*Preparing to synchronise with BW Project on bw/repo.dat \\.\\.\\.\n.*Creating synchronisation environment "
				+ "Environments/QA \\.\\.\\.\n.*Created new environment resource 'Custom/QA'\n.*Synchronising\\.\\.\\.\n.*Done\n.*"));
		String bw = run.output("Logical/BW1.bw_project_resource");
		String env = run.output("Custom/QA.environment_resource");
		String envId = X_id(env);
		assertTrue(bw.contains("syncSource=\"" + envId + "\""));
		// User name and password are expected empty because the bwproject element gives neither.
		assertTrue(bw.contains("<connection RepositoryType=\"103\" UserName=\"\" password=\"\" path=\"" + run.source + "/bw/repo.dat\"/>"));
		String tra = run.output("Physical/app.tra.tra_file_resource");
		// The TRA resource takes its name from the last part of path, host localhost, and port as
		// privateProcessPort.
		assertTrue(tra.contains("file=\"/opt/app.tra\" host=\"localhost\" name=\"app.tra\" privateProcessPort=\"7500\""));
		assertTrue(env.contains("<binding logical=\"" + X_id(bw) + "\" physical=\"" + X_id(tra) + "\"/>"));
		assertTrue(run.summary().contains("MIGRATION SUMMARY"));
	}

	/**
	 * Returns the value of the first attribute named exactly id (the leading space excludes longer
	 * names) and fails the test when there is none.
	 */
	private static String X_id(String xml) {
		Matcher m = Pattern.compile(" id=\"([^\"]+)\"").matcher(xml);
		assertTrue(m.find());
		return m.group(1);
	}
}
