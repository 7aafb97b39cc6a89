/*
 * Calls the tool with the two help flags, with a project but no target, and with no arguments,
 * checking the usage text or error message each call returns. It also checks that none of these
 * runs leaves a log file in the work folder.
 */
package com.talnoro.migration.tester.v4;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class UsageIT {

	@Test
	public void helpPrintsUsageAndMissingArgumentsAreNamed() throws Exception {
		MigrationRun run = new MigrationRun();

		assertTrue(run.run("-help").contains("MigrateV4   -project < file> -target < file>"));
		assertTrue(run.run("-?").contains("-script        Specifies the location of the XML script file."));
		assertTrue(run.run("-project", "X.ghp").contains("No target directory specified. Use '-help' command to know more about this flag"));
		assertTrue(run.run().contains("No project to migrate specified. Use '-help' command to know more about this flag"));
		// A run that stops at usage or argument errors must not create the log file.
		assertFalse(new File(run.work, "log").exists());
	}
}
