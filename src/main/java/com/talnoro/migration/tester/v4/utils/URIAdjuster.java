/*
 * Rewrites a resource URI into a form anchored on the SYSTEM_PROJECT_ROOT placeholder. adjustURI
 * first resolves a relative URI against the base location, falling back to the source project
 * directory taken from the shared context. It then inserts the logical root name directly after
 * the placeholder.
 */
package com.talnoro.migration.tester.v4.utils;

import com.talnoro.ghTester.applicationmodel.ApplicationModelRoot;
import com.talnoro.migration.tester.v4.MigrationContext;

import java.io.File;

public class URIAdjuster {
	
	private static final String SYSTEM_PROJECT_ROOT = "%%" + "SYSTEM_PROJECT_ROOT" + "%%";
	
	private final MigrationContext m_ctx;

	public URIAdjuster(MigrationContext ctx) {
		if (ctx == null) {
			throw new IllegalArgumentException("Context cannot be null");
		}
		this.m_ctx = ctx;
	}

	public String adjustURI(String uri, String baseURI) {
		
		String newPath = adjustRelativePath(uri, baseURI);
		
		newPath = adjustSystemRootTag(newPath);
		
		return newPath;
	}

	private String adjustRelativePath(String uri, String baseURI) {
		File file = new File(uri);
		String result = uri;
		
		if (!file.isAbsolute()) {
			File baseDir = new File(baseURI);
			// A base naming a file is replaced by its folder, so the URI is resolved beside that
			// file.
			if (baseDir.isFile()) {
				baseDir = baseDir.getParentFile();
			}
			File file2 = new File(baseDir, file.getPath());
			if (file2.exists()) {
				String fullPath = file2.getPath();
				// Anything before the project directory is dropped, and every occurrence of the
				// directory is swapped for the placeholder; if the directory is not found, the
				// resolved path is kept as is.
				int rootPathIndex = fullPath.indexOf(m_ctx.getSourceProjectDir().getPath());
				if (rootPathIndex != -1) {
					fullPath = fullPath.substring(rootPathIndex);
					fullPath = fullPath.replace(m_ctx.getSourceProjectDir().getPath(), SYSTEM_PROJECT_ROOT);
				}
				result = fullPath;
			} else {
				// A URI found in neither location is returned unchanged.
				file2 = new File(m_ctx.getSourceProjectDir(), file.getPath());
				if (file2.exists()) {
					file2 = new File(SYSTEM_PROJECT_ROOT, file.getPath());
					result = file2.getPath();
				}
			}
		}
		return result;
	}

	private String adjustSystemRootTag(String uri) {
		if (uri.contains(SYSTEM_PROJECT_ROOT)) {
			StringBuilder sb = new StringBuilder();
			
			String fileSeparator = File.separator;
			// String.split takes a regex, so a backslash separator must be escaped.
			if (fileSeparator.equals("\\")) {
				fileSeparator= "\\\\";
			}
			
			String[] tokens = uri.split(fileSeparator);
			for (int i = 0; i < tokens.length; i++) {
				String token = tokens[i];
				if (token.equals(SYSTEM_PROJECT_ROOT)) {
					
					sb.append(SYSTEM_PROJECT_ROOT + File.separatorChar + ApplicationModelRoot.LOGICAL.getRootName() + File.separatorChar);
					
					// Leading "." tokens are copied and the loop stops at the first other token; a
					// ".." becomes "../../" instead, e.g. on "/" "%%SYSTEM_PROJECT_ROOT%%/a/b"
					// becomes the placeholder, logical root, "a", then "b".
					while(i +1 < tokens.length) {
						String token2 = tokens[++i];
						if (token2.equals("..")) {
							sb.append(".." + File.separator + ".." + File.separatorChar);
							break;
						}
						
						sb.append(token2 + File.separator);
						
						if (!token2.equals(".")) {							
							break;
						}
					}
				} else {
					sb.append(token + File.separator);
				}
			}
			
			// Removes the separator appended after the last token unless the input ended with one.
			if (!uri.endsWith(File.separator)) {
				sb.deleteCharAt(sb.length()-1);
			}
			
			return sb.toString();
		}
		return uri;
	}
}
