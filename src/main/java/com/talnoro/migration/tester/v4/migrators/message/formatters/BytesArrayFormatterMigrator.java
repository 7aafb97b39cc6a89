/*
 * Turns a message asset's body into a raw byte-array body. migrate detaches the existing body and
 * has MigrationConfigUtils build a replacement root around it with byte-array type, inline schema
 * type and byte-array expander settings. It then attaches that root and switches the asset's
 * formatter to the same raw byte-array formatter id that was given to the root.
 */
package com.talnoro.migration.tester.v4.migrators.message.formatters;

import com.talnoro.a3.bytes.ByteArrayConstants;
import com.talnoro.config.Config;
import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.MigrationException;
import com.talnoro.migration.tester.v4.migrationresource.MessageAsset;
import com.talnoro.migration.tester.v4.migrationresource.MigrationAsset;
import com.talnoro.migration.tester.v4.migrators.Migrator;
import com.talnoro.migration.tester.v4.utils.MigrationConfigUtils;
import com.talnoro.type.NativeTypes;

public class BytesArrayFormatterMigrator extends FormatterMigrator {

	@Override
	public void migrate(MigrationAsset asset, MigrationContext context) throws MigrationException {
		MessageAsset messageAsset = (MessageAsset) asset;

		// The body must be read before it is removed, because that same Config is handed to the
		// root builder below.
		Config body = messageAsset.getBody();
		Config resConfig = messageAsset.getResourceConfig();

		// body root is stub so remove it and replace
		resConfig.removeChild(body);
		// The asset's publisher flag is passed through unchanged, and the final argument is null
		// here.
		Config newRoot = MigrationConfigUtils.addRootInlineNodeFormatter(body, "com.talnoro.a3.RawByteArrayMessageFormatter", NativeTypes.BYTE_ARRAY.getType(), NativeTypes.BYTE_ARRAY.getName(),
				"byte_array_encoding_node_formatter", ByteArrayConstants.INLINE_SCHEMA_TYPE.text(), "byte_array_encoding_fieldexpander", messageAsset.isPublisher(), null);
		resConfig.addChild(newRoot);

		// update the formatter
		messageAsset.setFormatter("com.talnoro.a3.RawByteArrayMessageFormatter");
	}

	@Override
	public Migrator createMigrator() {
        return new BytesArrayFormatterMigrator();
	}
}
