package com.talnoro.migration.tester.v4.migrators.transports;

import com.talnoro.migration.tester.v4.migrators.Migrator;

/**
 * A migrator which creates logical resources in the migrated project, but does
 * not create physical resources
 */
public final class FileTransportMigrator extends TransportMigrator {
	
	/**
	 * The type name used in v4 templates
	 */
	public static final String	V4_TYPE_STRING	= "File";

	private static final String TEMPLATE_TYPE = "file_contents_transport";

	public FileTransportMigrator() {
		super();
	}

	public FileTransportMigrator(final TransportAdditionStrategy additionStrategy) {
		super(additionStrategy);
	}

	@Override
	public Migrator createMigrator() {
		// The logical-only strategy means no physical resource or binding is created for file
		// transports.
		return new FileTransportMigrator(new LogicalOnlyAdditionStrategy(getTransportType()));
	}

	@Override
	public String getTransportType() {
		return TEMPLATE_TYPE;
	}
}
