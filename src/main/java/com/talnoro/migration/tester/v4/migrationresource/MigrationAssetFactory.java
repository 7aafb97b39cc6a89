/*
 * Builds each kind of asset from a source file through static methods. Every method except
 * createMigrationAsset goes through the parsing constructor and can throw GHException. Message and
 * test assets come back with no tag data store, and a TestAsset needs setTagDataStore before its
 * store is non-null.
 */
package com.talnoro.migration.tester.v4.migrationresource;

import com.talnoro.utils.throwable.GHException;

import java.io.File;

public class MigrationAssetFactory {

	public static ProjectAsset createProjectAsset(final File sourceFile) throws GHException{
		return new ProjectAsset(sourceFile);
	}

	public static EditableResourceMigrationAsset createEditableResourceMigrationAsset(final File sourceFile) throws GHException{
		return new EditableResourceMigrationAsset(sourceFile);
	}

	public static TransportAsset createTransportAsset(final File sourceFile) throws GHException{
		return new TransportAsset(sourceFile);
	}

	public static SchemaSourceAsset createSchemaSourceAsset(final File sourceFile) throws GHException{
		return new SchemaSourceAsset(sourceFile);
	}

	public static MessageAsset createMessageAsset(final File sourceFile) throws GHException{
		return new MessageAsset(sourceFile);
	}

	public static TestAsset createTestAsset(final File sourceFile) throws GHException{
		return new TestAsset(sourceFile);
	}

	/**
	 * Only stores the file and parses nothing, although the method declares GHException.
	 */
	public static MigrationAsset createMigrationAsset(final File sourceFile) throws GHException{
		return new MigrationAsset(sourceFile);
	}
}
