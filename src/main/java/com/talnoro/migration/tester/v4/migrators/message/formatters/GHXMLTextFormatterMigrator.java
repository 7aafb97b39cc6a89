/*
 * Converts an XML text message body to the text formatter with an XML schema. migrate detaches the
 * body and wraps it in a new root built by MigrationConfigUtils with string type and the XML
 * expander. It then attaches that root and sets the formatter id to the one given to the root.
 */
package com.talnoro.migration.tester.v4.migrators.message.formatters;

import com.talnoro.a3.a3core.TextSchemaSource;
import com.talnoro.config.Config;
import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.migrationresource.MessageAsset;
import com.talnoro.migration.tester.v4.migrationresource.MigrationAsset;
import com.talnoro.migration.tester.v4.migrators.Migrator;
import com.talnoro.migration.tester.v4.utils.MigrationConfigUtils;
import com.talnoro.type.NativeTypes;

public class GHXMLTextFormatterMigrator extends FormatterMigrator {

	@Override
	public void migrate(MigrationAsset asset, MigrationContext context) {
		MessageAsset messAsset = (MessageAsset) asset;

		Config body = messAsset.getBody();
		Config resConfig = messAsset.getResourceConfig();

		// body root is stub so remove it and replace
		resConfig.removeChild(body);

		// Unlike the doc-literal migrator, no namespace is stripped first, and the final argument
		// is null.
		Config newRoot = MigrationConfigUtils.addRootInlineNodeFormatter(
				body,
				"GH Text",
				NativeTypes.STRING.getType(), 
				NativeTypes.STRING.getName(),
				"XML", 
				TextSchemaSource.SCHEMA_TYPE.text(), 
				"XML_EXPANDER", 
				messAsset.isPublisher(), 
				null);
		resConfig.addChild(newRoot);

		// update the formatter
		messAsset.setFormatter("GH Text");
	}

	@Override
	public Migrator createMigrator() {
		return new GHXMLTextFormatterMigrator();
	}
}
