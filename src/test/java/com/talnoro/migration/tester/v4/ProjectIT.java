/*
 * Runs one migration of a project with an environment, a broken environment file, a plain text
 * file, a jar holding a custom function, and two unsupported files. All tests read that shared
 * run. Because the target folder is created before migrating, the new project is expected in
 * Demo(1) beside it, which s_newProject points to. Two tests also start small extra runs of their
 * own.
 */
package com.talnoro.migration.tester.v4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * One migration of a project with an environment, a broken environment,
 * a non-tester file, a jar holding a custom function and unsupported files.
 */
public class ProjectIT {

	private static MigrationRun s_run;
	private static File s_newProject;

	@BeforeClass
	public static void migrate() throws Exception {
		// Broken.ghe is unterminated XML, which the reports are expected to list as the one
		// general error. m1.ghm and s1.stb hold placeholder text and are expected only in the
		// unsupported report.
		s_run = new MigrationRun()
				.file("Demo.ghp", "<project name='Demo' owner='qa' comments='old text'>"
						+ "<rootEnvironmentConfig><pair key='HOST' value='localhost'/></rootEnvironmentConfig>"
						+ "<dateTimeConfig date='dd/MM/yyyy' time='HH:mm:ss' dateTime='dd/MM/yyyy HH:mm:ss'/></project>")
				.file("Environments/Dev.ghe", "<environment type='environment_resource' id='e1'><resourceConfig name='Dev'>"
						+ "<var key='HOST' value='h1' evdescription='host name'/><var key='PORT' value='7222' evdescription=''/>"
						+ "</resourceConfig></environment>")
				.file("Environments/Broken.ghe", "<environment")
				.file("notes/readme.txt", "read me")
				.file("Msgs/m1.ghm", "x")
				.file("Stubs/s1.stb", "x");
		// The jar has to be written before migrate so that it is in the source project when the
		// tool reads it.
		X_writeFunctionJar(new File(s_run.source, "lib/functions.jar"));
		// Making the target folder beforehand is what should send the new project to Demo(1).
		s_run.target.mkdirs();
		s_run.migrate();
		s_newProject = new File(s_run.target.getParentFile(), "Demo(1)");
	}

	private static void X_writeFunctionJar(File jar) throws Exception {
		// Compiling into fn under the work folder, outside src, means only the jar reaches the
		// source project.
		File classes = new File(s_run.work, "fn");
		classes.mkdirs();
		File source = new File(classes, "MyFunction.java");
		// The class extends the tool's expression Function and registers itself. Its display name,
		// myFunction, is what the summary is expected to report.
		Files.writeString(source.toPath(), "public class MyFunction extends com.talnoro.ghTester.expressions.Function {"
				+ " public static void register() { register(new MyFunction()); }"
				+ " public String getDisplayName() { return \"myFunction\"; } }");
		// The classpath target/classes is relative, so this needs the main classes built and the
		// tests run from the module folder. A return value of 0 means the compile succeeded.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", "target/classes", "-d", classes.getPath(), source.getPath()));
		jar.getParentFile().mkdirs();
		// The jar has a single root entry and no manifest, because the class is in the default
		// package.
		try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar.toPath()))) {
			out.putNextEntry(new JarEntry("MyFunction.class"));
			out.write(Files.readAllBytes(new File(classes, "MyFunction.class").toPath()));
		}
	}

	@Test
	public void projectFileBecomesTheNewProjectBesideAnExistingTarget() throws Exception {
		String project = s_run.read(new File(s_newProject, "project.xml"));
		assertTrue(project, project.contains("name=\"Demo\""));
		assertTrue(project, project.contains("owner=\"qa\""));
		// &#10; is an escaped newline in an attribute. The old comment is expected after a line
		// naming the source file and a blank line.
		assertTrue(project, project.contains("comments=\"Project migrated from:&#10;Demo.ghp&#10;&#10;old text\""));
		assertTrue(project, project.contains("<environmentVariable key=\"HOST\" value=\"localhost\"/>"));
		assertTrue(project, project.contains("dateTime=\"dd/MM/yyyy HH:mm:ss\""));
	}

	@Test
	public void nonTesterFilesAreCopiedAndJarsReportTheirFunctions() throws Exception {
		assertEquals("read me", s_run.read(new File(s_newProject, "Logical/notes/readme.txt")));
		String summary = s_run.summary();
		assertTrue(summary, summary.contains("Resource : " + new File(s_run.source, "lib/functions.jar") + " - Reason : Jar/Class are not migrated."));
		assertTrue(summary, summary.contains("The class/jar contained the GH Function 'myFunction'."));
	}

	@Test
	public void environmentsKeepTheirVariablesOrADefaultIsMade() throws Exception {
		String dev = s_run.read(new File(s_newProject, "Custom/Environments/Dev.environment_resource"));
		// The expected text fixes the attribute order and expects evdescription to be renamed
		// description.
		assertTrue(dev, dev.contains("description=\"host name\" key=\"HOST\" value=\"h1\""));
		assertTrue(dev, dev.contains("key=\"PORT\" value=\"7222\""));

		// A separate project with an empty root environment is expected to get a default
		// environment file.
		MigrationRun run = new MigrationRun().file("Demo.ghp", "<project><rootEnvironmentConfig/></project>");
		run.migrate();
		assertTrue(new File(run.target, "Custom/Default Environment.environment_resource").isFile());
	}

	@Test
	public void unsupportedFilesAreReportedAsNotMigrated() throws Exception {
		String summary = s_run.summary();
		assertTrue(summary, summary.contains("Msgs/m1.ghm - Reason : Message migration is currently unsupported."));
		assertTrue(summary, summary.contains("Stubs/s1.stb - Reason : Stub migration is currently unsupported."));
	}

	@Test
	public void reportsListResourcesAndGeneralErrors() throws Exception {
		String broken = "Error reading file '" + new File(s_run.source, "Environments/Broken.ghe") + "'";
		assertTrue(s_run.log().contains(broken));
		String summary = s_run.summary();
		// The cut-off Broken.ghe accounts for the single general error expected here.
		assertTrue(summary, summary.contains("Completed with 0 general warnings and 1 general errors."));
		assertTrue(summary, summary.contains("MIGRATED RESOURCE : " + new File(s_run.source, "Environments/Dev.ghe") + "; NEW RESOURCES : Custom/Environments/Dev ;"));
		assertTrue(s_run.errors().contains("General Errors\n - " + broken));

		// A plain file named log stands where the log folder would go, so the logger's lock file
		// cannot be made. The tool is expected to report this on its console and still migrate.
		MigrationRun run = new MigrationRun().file("Demo.ghp", "<project><rootEnvironmentConfig/></project>");
		Files.writeString(new File(run.work, "log").toPath(), "");
		String out = run.migrate();
		assertTrue(out, out.contains("Failed to create logger : log/migration.log.lck: Not a directory"));
		assertTrue(out, out.contains("Migrating resource " + new File(run.source, "Demo.ghp")));
	}
}
