package com.talnoro.migration.tester.v4;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A source project made in a fresh folder, and runs of the start script on it from a working
 * folder beside it, as users run the tool.
 */
public class MigrationRun {

	private static final File HOME = new File(System.getProperty("user.dir"));

	public final File work;
	public final File source;
	public final File target;

	public MigrationRun() throws IOException {
		work = Files.createTempDirectory("migration").toFile().getCanonicalFile();
		source = new File(work, "src");
		target = new File(work, "out/Demo");
		source.mkdirs();
		target.getParentFile().mkdirs();
	}

	public MigrationRun file(String path, String content) throws IOException {
		File f = new File(source, path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
		return this;
	}

	/** Runs the start script with these arguments and returns what it printed. */
	public String run(String... args) throws Exception {
		List<String> command = new ArrayList<String>();
		command.add(new File(HOME, "migrate").getPath());
		command.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(command).directory(work).redirectErrorStream(true).start();
		byte[] out = p.getInputStream().readAllBytes();
		if (!p.waitFor(5, TimeUnit.MINUTES)) {
			p.destroyForcibly();
		}
		return new String(out, StandardCharsets.UTF_8);
	}

	/** Migrates the source's Demo.ghp into the target. */
	public String migrate() throws Exception {
		return run("-project", new File(source, "Demo.ghp").getPath(), "-target", target.getPath());
	}

	public String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	public String log() throws IOException {
		return read(new File(work, "log/migration.log"));
	}

	public String summary() throws IOException {
		return read(new File(work, "log/Migration Summary Report.log"));
	}

	public String errors() throws IOException {
		return read(new File(work, "log/Migration Errors and Warnings Report.log"));
	}

	/** A file of the new project, e.g. "Logical/Tests/Login.test_resource". */
	public String output(String path) throws IOException {
		return read(new File(target, path));
	}
}
