/*
 * Copies a file of a type that has no dedicated migrator into the same relative folder of the
 * target project, unless its source-relative path matches a vetoed pattern. The folder chain is
 * created first through MigrationApplicationModelUtils. When that fails, or when copying throws,
 * an error is reported for the file and the migration carries on.
 */
package com.talnoro.migration.tester.v4.migrators;

import com.talnoro.migration.tester.v4.MigrationApplicationModelUtils;
import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.migrationresource.MigrationAsset;
import com.talnoro.migration.tester.v4.utils.MigrationUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class UnknownResourceMigrator extends Migrator {

	/**
	 * Regular expressions matched against the whole source-relative path by String.matches. The
	 * first two exclude anything under the top-level ReportTemplates and TestPlans folders. The
	 * other three exclude files inside a dot-prefixed folder whose name ends in .trp, .gts or
	 * .tsq, at top level or nested.
	 */
	private static final Set<String> VETOED_PATTERNS = new HashSet<>();

	static {
		VETOED_PATTERNS.add("\\AReportTemplates/.*");
		VETOED_PATTERNS.add("\\ATestPlans/.*");
		VETOED_PATTERNS.add("(\\A|.+/)\\.[\\s\\w()]*\\.trp/.*");
		VETOED_PATTERNS.add("(\\A|.+/)\\.[\\s\\w()]*\\.gts/.*");
		VETOED_PATTERNS.add("(\\A|.+/)\\.[\\s\\w()]*\\.tsq/.*");
	}

	@Override
	public void migrate(MigrationAsset asset, MigrationContext ctx) {
		File sourceFile = ctx.getSourceFile();
		// Vetoed files are skipped silently, before any start event is reported.
		if (isVetoed(ctx, sourceFile)) {
			return;
		}

		getReporter().migrateResourceStart(sourceFile);
		String sourcePath;
		try {
			// The canonical path is preferred; if it cannot be computed, the absolute path is
			// used.
			sourcePath = sourceFile.getCanonicalPath();
		} catch (IOException e) {
			sourcePath = sourceFile.getAbsolutePath();
		}

		try {
			String parent = MigrationUtils.getParentPath(sourcePath, ctx.getSourceProjectDir());
			if (MigrationApplicationModelUtils.makeDirsFromPath(parent, ctx)) {
				// The copy keeps the source file name and goes under the project root at the
				// parent path relative to the source project.
				File newFile = new File(ctx.getProject().getProjectRootPath() + File.separatorChar + parent,
						sourceFile.getName());
				copyFile(sourceFile, newFile);
				getReporter().newResourceCreated(sourceFile, newFile.getAbsolutePath());
			} else {
				getReporter().addResourceMigrationError(sourceFile,
						"Error copying resource " + sourceFile.getPath() + " : Could not create directory " + parent);
			}
		} catch (Exception e) {
			getReporter().addResourceMigrationError(sourceFile,
					"Error copying resource " + sourceFile.getPath() + " : " + e.getMessage());
		}
	}

	private void copyFile(File sourceFile, File newFile) throws FileNotFoundException, IOException {
		InputStream in = null;
		OutputStream out = null;
		// Copies in 1024-byte chunks until read signals end of stream; the finally block closes
		// both streams if copying throws, and errors raised on close are ignored.
		try {
			in = new FileInputStream(sourceFile);
			out = new FileOutputStream(newFile);
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}

		}

	}

	private boolean isVetoed(MigrationContext context, File sourceFile) {
		// Returns true on the first pattern that matches the context's source path.
		final String relativePath = context.getSourcePath();
		for (String pattern : VETOED_PATTERNS) {
			if (relativePath.matches(pattern)) {
				return true;
			}
		}

		return false;
	}

	@Override
	public Migrator createMigrator() {
		return new UnknownResourceMigrator();
	}

}
