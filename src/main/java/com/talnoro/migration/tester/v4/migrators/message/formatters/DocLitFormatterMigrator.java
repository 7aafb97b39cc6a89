/*
 * Converts a doc-literal SOAP message body to the text formatter with a doc_lit schema. migrate
 * detaches the body and strips the SOAP envelope namespace declaration when a Fault element uses
 * its prefix. It then wraps the body in a new root built by MigrationConfigUtils and sets the
 * formatter id to the one given to that root. The namespace step works on the detached body, so it
 * has to run before the body is handed to the root builder.
 */
package com.talnoro.migration.tester.v4.migrators.message.formatters;

import com.talnoro.a3.a3core.TextSchemaSource;
import com.talnoro.config.Config;
import com.talnoro.fieldactions.FieldAction;
import com.talnoro.fieldactions.FieldActionGroup;
import com.talnoro.fieldactions.TagExpressionAction;
import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.migrationresource.MessageAsset;
import com.talnoro.migration.tester.v4.migrationresource.MigrationAsset;
import com.talnoro.migration.tester.v4.migrators.Migrator;
import com.talnoro.migration.tester.v4.utils.MigrationConfigUtils;
import com.talnoro.type.NativeTypes;

import java.util.Iterator;

public class DocLitFormatterMigrator extends FormatterMigrator {

	public static final String V4_TYPE_STRING = "com.talnoro.a3.soap.DocLitSOAPMessageFormatter";

	@Override
	public void migrate(MigrationAsset asset, MigrationContext context) {
		MessageAsset messAsset = (MessageAsset) asset;

		Config body = messAsset.getBody();
		Config resConfig = messAsset.getResourceConfig();

		// body root is stub so remove it and replace
		resConfig.removeChild(body);

		// Remove the namspace from the fault configs
		X_removeSoapFaultNamspace(body);
		
		Config newRoot = MigrationConfigUtils.addRootInlineNodeFormatter(
				body,
				"GH Text",
				NativeTypes.STRING.getType(), 
				NativeTypes.STRING.getName(),
				"doc_lit", 
				TextSchemaSource.SCHEMA_TYPE.text(), 
				"XML_EXPANDER", 
				messAsset.isPublisher(), 
				"doc_lit");
		resConfig.addChild(newRoot);

		// update the formatter
		messAsset.setFormatter("GH Text");
	}

	/**
	 * Remove the SOAP envelope namespace declaration when its prefix is used by a Fault element.
	 * 
	 * @param bodyConfig
	 */
	private void X_removeSoapFaultNamspace(Config bodyConfig) {
		if (bodyConfig == null) {
			return;
		}

		String prefix = null;
		Config SoapNSDecl = null;

		// First check for xmlns that is being used for the Soap Fault
		Iterator<Config> children = bodyConfig.getChildren().iterator();
		while (children.hasNext()) {
			Config child = children.next();
			String name = child.getString("name");
			String meTy = child.getString("meTy");
			
			// Matches attribute children whose name contains xmlns in any case; when several
			// declare the envelope namespace, the last one found is the one kept.
			if (name != null && meTy!=null && name.toLowerCase().contains("xmlns") && meTy.equals("xml.Attribute")){
				FieldActionGroup fag = new FieldActionGroup();
				FieldActionGroup.restoreState(fag, child.getChild("fieldActionGroup"));
				for (FieldAction fa : fag){
					if (fa instanceof TagExpressionAction){
						String exp = ((TagExpressionAction) fa).getExpression();
						if ("http://schemas.xmlsoap.org/soap/envelope/".equals(exp)){
							int colonIndex = name.indexOf(':');
							// The prefix is the text after the colon, so xmlns:soapenv gives
							// soapenv; with no colon the five letters of xmlns are skipped, so a
							// bare xmlns gives an empty prefix and the second pass then looks for
							// the name :fault.
							prefix = name.substring( ( (colonIndex == -1) ? 5: colonIndex+1));
							SoapNSDecl = child;
						}
					}
				}
			}
		}
		
		// Now see if the prefix is used for the Fault element
		children = bodyConfig.getChildren().iterator();
		// A null prefix means no envelope declaration was found, so this pass is skipped; the
		// first matching Fault element triggers the removal and ends the method.
		while (prefix != null && children != null && children.hasNext()) {
			Config child = children.next();
			String name = child.getString("name");
			String meTy = child.getString("meTy");
			
			if (name != null && meTy!=null && name.toLowerCase().equals(prefix.toLowerCase() + ":fault") && meTy.equals("xml.Element")){
				bodyConfig.removeChild(SoapNSDecl);
				return;
			}
		}
	}
	
	@Override
	public Migrator createMigrator() {
		return new DocLitFormatterMigrator();
	}
}
