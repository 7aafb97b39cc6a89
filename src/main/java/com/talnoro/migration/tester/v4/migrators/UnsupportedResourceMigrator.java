/*
 * Reports resources of unsupported types as unmigrated, naming the type by looking up the source
 * file's extension in a fixed table; no file is copied or created.
 */
package com.talnoro.migration.tester.v4.migrators;

import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.TesterResourceType;
import com.talnoro.migration.tester.v4.migrationresource.MigrationAsset;
import com.talnoro.utils.FileUtilities;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UnsupportedResourceMigrator extends Migrator {

	/**
	 * Maps the file extension of each unsupported resource type to the display name used in the
	 * report message.
	 */
	private static final Map<String, String> extensionToType = new HashMap<>();
	static {
		extensionToType.put(TesterResourceType.GH_MESSAGE.getExtension(),		"Message");
		extensionToType.put(TesterResourceType.PERF_TEST.getExtension(),		"Performance Test");
		extensionToType.put(TesterResourceType.BT_STUB.getExtension(),			"Stub");
		extensionToType.put(TesterResourceType.AD_HOC_SUBSCRIBER.getExtension(),"Standalone Subscriber");
		extensionToType.put(TesterResourceType.AD_HOC_PUBLISHER.getExtension(),	"Standalone Publisher");
		extensionToType.put(TesterResourceType.HISTORY_FILE.getExtension(),		"History File");
		extensionToType.put(TesterResourceType.IDENTITY_STORE.getExtension(),	"Identity Store");
		extensionToType.put(TesterResourceType.IPROCESS_CONNECTION.getExtension(),	"IProcess Connection");
	}

	@Override
	public void migrate(MigrationAsset asset, MigrationContext context) {
		File sourceFile = context.getSourceFile();
		String extension = FileUtilities.getExtension(sourceFile);
		// The file is only recorded as unmigrated; a file with the PERF_TEST extension produces a
		// message that begins "Performance Test migration is currently unsupported."
		getReporter().addUnmigratedResource(sourceFile, extensionToType.get(extension) + " migration is currently unsupported. Please contact Example Corp Support.");
	}

	@Override
	public Migrator createMigrator() {
		return new UnsupportedResourceMigrator();
	}

}
