package com.talnoro.migration.tester.v4.migrators.message;

import com.talnoro.a3.a3utils.compiletypes.ContentType;
import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderProperties;
import com.talnoro.config.Config;
import com.talnoro.fieldactions.FieldAction;
import com.talnoro.fieldactions.FieldActionGroup;
import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.MigrationException;
import com.talnoro.migration.tester.v4.migrationresource.MessageAsset;
import com.talnoro.migration.tester.v4.migrationresource.MigrationAsset;
import com.talnoro.migration.tester.v4.migratorFactories.MigratorFactory;
import com.talnoro.migration.tester.v4.migratorFactories.MigratorFactoryProvider;
import com.talnoro.migration.tester.v4.migrators.Migrator;
import com.talnoro.migration.tester.v4.migrators.message.formatters.DocLitFormatterMigrator;
import com.talnoro.migration.tester.v4.utils.MigrationConfigUtils;
import com.talnoro.schema.spi.xml.XMLSchemaSourceConstants;

import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.lang.StringUtils;

/**
 * This migrator is the base for migrating all message variants
 */
public abstract class MessageMigrator extends Migrator {

	/**
	 * Name given to a root that is either a nameless XML element or a document-literal SOAP root
	 * whose name carries a namespace prefix.
	 */
	private static final String DEFAULT_ROOT_NAME = "root";
	/* the length field in the regular expression of search activity
	 * e.g <!---->| <!--\.\*-->
	 */
	private static final String REGEX_SEARCH_LENGTH = "512";
	/**
	 * Set at the start of each migrate call and read by later steps of the same call, so it must
	 * be assigned before anything that uses it.
	 */
	private String m_formatter;

	@Override
	public void migrate(MigrationAsset asset, MigrationContext ctx) throws MigrationException {
		final MessageAsset messAsset = (MessageAsset) asset;
		m_formatter = MigrationConfigUtils.getFormatter(messAsset.getConfig(), ctx, MigrationConfigUtils.isLinkedAction(messAsset.getConfig()));

		// A null body is skipped here, as in X_migrateMessage.
		if (messAsset.getBody() != null) {
			X_ensureValidRoot(messAsset.getBody());
		}
		X_migrateTransport(messAsset, ctx);

		X_migrateFormatter(messAsset, ctx);
		X_migrateMessage(messAsset, ctx);
	}
	
	/**
	 * For nodes using the deprecated XML field schema, removes the default XML comments
	 * (<!---->, <!--.*--> and <!--[ ]*-->) that sit between XML elements in the node's content tree.
	 * Other nodes are searched recursively through their '_c' children.
	 **/
	private void X_removeDefaultXMLComments(Config body) {
		// A node without the deprecated XML field schema is not changed itself; only its '_c'
		// children are searched. Recursion stops at the first matching node on each branch.
		if(!body.getParameters_containsKey("fieldSchema") || !body.getString("fieldSchema","").equals(XMLSchemaSourceConstants.DEPRECATED_XML_FIELD_SCHEMA_NAME)) {
			for(Iterator<Config> children = body.getChildrenCalled("_c").iterator(); children.hasNext();) {
				Config child = children.next();
				X_removeDefaultXMLComments(child);
			}
			return;
		}
		Config contentTree = body.getChild("contentTree");
		if(contentTree != null){
			String textValue = contentTree.getTextValue();
			// Only comments with '>' before them and '<' after them, ignoring whitespace, are
			// removed, and the surrounding text is kept. For example "<a/> <!----> <b/>" becomes
			// "<a/>  <b/>".
			String newText = textValue.replaceAll("(?<=>\\s{0,"+REGEX_SEARCH_LENGTH+"})(<!---->|<!--\\.\\*-->|<!--\\[ \\]\\*-->)(?=\\s{0,"+REGEX_SEARCH_LENGTH+"}<)", "");
			contentTree.setTextValue(newText);
		}
	}

	private void X_ensureValidRoot(Config rootConfig) {
		String name = rootConfig.getString("name");
		String metaType = rootConfig.getString("meTy");

		if (X_isNamelessXmlElement(name, metaType) || X_isDocLitWithNamespaceAlias(name)) {
			rootConfig.set("name", DEFAULT_ROOT_NAME);
		}
	}

	private boolean X_isDocLitWithNamespaceAlias(String name) {
		// For example a root named "tns:Envelope" under this formatter is renamed to "root".
		if (m_formatter.equals(DocLitFormatterMigrator.V4_TYPE_STRING) && name != null && name.contains(":")) {
			return true;
		} 

		return false;
	}

	private boolean X_isNamelessXmlElement(String name, String metaType) {
		// Blank covers null, empty and whitespace-only names.
		if (StringUtils.isBlank(name) && (metaType != null && metaType.startsWith("xml."))) {
			return true;
		}

		return false;
	}

	/**
	 * The transport name is replaced by the ID it received when migrated. Both lookups throw on
	 * null, so the message never keeps a reference to an unmigrated transport.
	 */
	private void X_migrateTransport(MessageAsset asset, MigrationContext ctx) throws MigrationException {
		String transport = MigrationConfigUtils.getTransport(asset.getConfig(), ctx, MigrationConfigUtils.isLinkedAction(asset.getConfig()));
		if (transport == null) {
			throw new MigrationException("The message did not specify a transport.");
		}
		String transportID = ctx.getMigrateResourceId(transport);
		if (transportID == null) {
			throw new MigrationException("The message referenced the transport '"+transport+"' which did not exist or had not migrated.");
		}
		asset.setTransport(transportID);
	}

	private void X_migrateFormatter(MessageAsset asset, MigrationContext ctx) throws MigrationException {
		MigratorFactory factory = MigratorFactoryProvider.getInstance().getFormatterMigratorFactory();
		Migrator migrator = factory.getMigrator(m_formatter);
		migrator.migrate(asset, ctx);
	}

	private void X_migrateMessage(MessageAsset asset, MigrationContext ctx) throws MigrationException {
		// Order matters. XML comments are stripped while '_c' nodes still carry "fieldSchema",
		// which X_migrateOldFieldSchema removes. Schema IDs are migrated after the expanders are
		// rewritten, so the "fieldSchema" values they hold are seen. The subclass hook runs even
		// when the body is null.
		final Config bodyConfig = asset.getBody();
		if (bodyConfig != null) {
			X_removeDefaultXMLComments(bodyConfig);
			// Only the body node itself is checked for 'assocDef'; its children are not visited.
			X_attributizeAssocDefChild(bodyConfig);
			X_migrateFieldExpanders(bodyConfig);
			X_migrateSchemaIds(bodyConfig, ctx);
			X_processXMLFieldActionMigration(asset);
		}

		migrateMessage(asset, ctx);
	}

	private void X_processXMLFieldActionMigration(final MessageAsset asset) {
		// Only publisher bodies with no "version" attribute are changed.
		if (asset.isPublisher() && Config.getString(asset.getBody(), "version", null) == null) {
			X_flipXMLActions(asset.getBody());
		}
	}

	/**
	 * Children are handled before the node itself, and every node with a fieldExpander child is
	 * examined.
	 */
	private static void X_flipXMLActions(Config config) {

		for(Iterator<Config> children = config.getChildrenCalled("_c").iterator(); children.hasNext();) {
			Config child = children.next();
			X_flipXMLActions(child);
		}

		if (config.getChild("fieldExpander") != null) {
			FieldActionGroup fag = new FieldActionGroup();
			Config fagConfig = config.getChild("fieldActionGroup");
			fag.restoreState(fagConfig);

			//Find whether there is an enabled XMLEqualityAction 
			FieldActionGroup validateActions = fag.getActionsOfType(1);
			boolean containsEnabledXMLEqualityAction = false;
			for(int i = 0; i < validateActions.size(); i++) {
				FieldAction action = validateActions.get(i);
				if (action.getActionType() == 7 && action.isEnabled()) {
					containsEnabledXMLEqualityAction = true;
					break;
				}
			}
			
			if(containsEnabledXMLEqualityAction) {
				//Enable the disabled modify actions of type 4 and disable the XMLEqualityActions
				FieldActionGroup modifyActions = fag.getActionsOfType(0);
				for(int i = 0; i < modifyActions.size(); i++) {
					FieldAction action = modifyActions.get(i);
					if (action.getActionType() == 4 && !action.isEnabled()) {
					 	action.setEnabled(true);
					}
				}
				
				for(int j = 0; j < validateActions.size(); j++) {
					FieldAction action = validateActions.get(j);
					if (action.getActionType() == 7 && action.isEnabled()) {
						action.setEnabled(false);
					}
				}
			}
			// Changes are written back only when a fieldActionGroup child exists. It is cleared
			// first so no old entries remain beside the saved ones.
			if (fagConfig != null) {
				fagConfig.clear();
				fag.saveState(fagConfig, "fieldActionGroup");
			}
		 }

	}

	/**
	 * Post-process the schema IDs and replace any references in this message to old
	 * schemas with their new equivalents. Due to allowable schema dependencies we need to keep track
	 * of the last seen schema ID to avoid using a sub schema where the parent is required, e.g. importing
	 * base.xsd into account48.xsd reimports all the types which conflict with existing schema types.
	 * 
	 * @param bodyConfig
	 * @param ctx
	 */
	private void X_migrateSchemaIds(Config bodyConfig, MigrationContext ctx) {
		// A new migrator per message keeps the collected errors specific to this message.
		MessageSchemaIDMigrator idMigrator = new MessageSchemaIDMigrator(ctx.getSchemaIdMap(), m_formatter);
		idMigrator.migrateSchemaIDs(bodyConfig);

		if(idMigrator.hasSchemaErrors()) {
			X_writeSchemaErrorMessage(idMigrator.getErrors(), ctx);
		}
	}
	
	private void X_writeSchemaErrorMessage(Collection<String> errorSchemas, MigrationContext ctx) {
		StringBuilder sb = new StringBuilder();

		for(String schema: errorSchemas) {
			// For errors {a, b} this appends " 'a'  'b' "; the order follows the set's iteration
			// and is not fixed.
			sb.append(" '").append(schema).append("' ");
		}
		getReporter().addResourceMigrationWarning(ctx.getSourceFile(), "Message action used the following schemas that were not migrated:" + sb);
	}

	

	/**
	 * Updates the <field-expander>'s within the message in 2 ways:
	 * 		1. Converts old config to new config for field schema made pre-4.1 (i.e. version, fieldSchema)
	 * 		2. Saves by extracting out the specific configuration updates ('properties') into a new
	 *         class so that we only migrate the expander configuration that we need to.
	 * @param config
	 */
	private void X_migrateFieldExpanders(Config config) {
		
		// Children are listed after this node is handled, so an expander child added by
		// X_migrateOldFieldSchema is included in the walk.
		if (X_usesOldFieldSchema(config)) {
			X_migrateOldFieldSchema(config);
		} else if ("fieldExpander".equals(config.getName())) {

			X_updateFieldExpander(config);
		} 
		for (Iterator<Config> childrenIterator = config.getChildren().iterator(); childrenIterator.hasNext();) {
			Config child = childrenIterator.next();
			X_migrateFieldExpanders(child);
		}
	}

	/**
	 * The config is cleared and rewritten from the properties, so only the settings that
	 * FieldExpanderProperties loads survive.
	 */
	private void X_updateFieldExpander(Config expanderConfig) {
		String fieldExpanderID = expanderConfig.getString("fieldExpanderID");
		FieldExpanderProperties properties = MigrationConfigUtils.createFieldExpanderProperties(fieldExpanderID, true);
		properties.loadFrom(expanderConfig);
		expanderConfig.clear();
		properties.saveTo(expanderConfig);
	}

	private void X_migrateOldFieldSchema(Config config) {
		String fieldSchemaName = config.getString("fieldSchema");
		String rootID = MigrationConfigUtils.getRootID(config);

		Config expanderConfig = MigrationConfigUtils.createFieldExpanderConfig("XML_EXPANDER", fieldSchemaName, rootID);
		config.addChild(expanderConfig);
		config.getParameters_remove("fieldSchema");

		String nodeContentType = config.getString("contentTypeID");
		// With no content type or a text content type, "XML" is set only when contentTypeID,
		// version and nodeFormatter are all absent. Any other content type is dropped, and the
		// formatter defaults to "XML".
		if (nodeContentType == null || ContentType.TEXT.representations().contains(nodeContentType) ) {
			if (nodeContentType == null && config.getString("version") == null && config.getString("nodeFormatter") == null ) {
				config.set("nodeFormatter", "XML");
			}
		} else {
			config.getParameters_remove("contentTypeID");
			if(config.getString("nodeFormatter") == null) {
				config.set("nodeFormatter", "XML");
			}
		}
	}

	private boolean X_usesOldFieldSchema(Config bodyConfig) {
		if ("_c".equals(bodyConfig.getName()) && bodyConfig.getParameters_containsKey("fieldSchema")) {
			return true;
		}
		return false;
	}

	/**
	 * Removes an 'assocDef' child from a '_c' node and sets an attribute
	 * called "assocdefid" with its value.
	 * @param config
	 */
	private void X_attributizeAssocDefChild(Config config) {
		// "defaultID" takes precedence over "fixedID". The assocDef child is removed even when
		// neither is set.
		Config adConfig = config.getChild("assocDef");
		if (adConfig != null) {
			String id = adConfig.getString("defaultID");
			if (id == null) {
				id = adConfig.getString("fixedID");
			}
			if (id != null) {
				config.set("assocdefid", id);
			}
			config.removeChild(adConfig);
		}
	}

		/**
		 * Hook for subclasses. It runs after the common steps and does nothing by default.
		 */
		protected void migrateMessage(MessageAsset asset, MigrationContext ctx) throws MigrationException { }

}
