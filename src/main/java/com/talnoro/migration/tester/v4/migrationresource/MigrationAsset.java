/*
 * Holds the source file for an asset and derives its name, absolute path and extension from it.
 * The file is fixed at construction.
 */
package com.talnoro.migration.tester.v4.migrationresource;

import com.talnoro.utils.FileUtilities;

import java.io.File;

/*
 * Base class for all migratable assets
 */

public class MigrationAsset {

	private final File m_sourceFile;

	public MigrationAsset(final File sourceFile) {
		m_sourceFile = sourceFile;
	}

	public String getFileName(){
		return m_sourceFile.getName();
	}

	public File getFile(){
		return m_sourceFile;
	}

	public String getPath(){
		return m_sourceFile.getAbsolutePath();
	}
	
	public String getExtension(){
		return FileUtilities.getExtension(m_sourceFile);
	}
}
