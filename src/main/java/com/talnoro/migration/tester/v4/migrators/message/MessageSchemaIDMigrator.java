package com.talnoro.migration.tester.v4.migrators.message;

import com.talnoro.config.Config;
import com.talnoro.schema.spi.xml.XMLSchemaSourceConstants;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * This migrator is to migrate all schema ids of a message
 */
class MessageSchemaIDMigrator {
	/**
	 * Attribute holding a node's schema ID.
	 */
	private static final String SCHEMA_ATTRIBUTE_NAME = "sch";

	private final Map<String, String> m_schemaIdMap;
	/**
	 * A set, so each failed schema name is reported only once.
	 */
	private final Collection<String> m_errors = new HashSet<>();

	private final String m_messageFormatter;

	public MessageSchemaIDMigrator(Map<String, String> schemaIdMap, String messageFormatter) {
		m_schemaIdMap = schemaIdMap;
		m_messageFormatter = messageFormatter;
	}
	
	/**
	 * Post-process the schema IDs and replace any references in this message to old
	 * schemas with their new equivalents. Due to allowable schema dependencies we need to keep track
	 * of the last seen schema ID to avoid using a sub schema where the parent is required, e.g. importing
	 * base.xsd into account48.xsd reimports all the types which conflict with existing schema types.
	 * 
	 * @param messageConfig
	 */
	public void migrateSchemaIDs(Config messageConfig) {
		// The walk starts with no fallback, so a top-level node with an unknown schema keeps its
		// old ID.
		X_setMigratedSchemas(messageConfig, null);
	}

	/**
	 * @return a non-null set of schemas which could not be migrated
	 */
	public Collection<String> getErrors(){
		return m_errors;
	}

	/**
	 * @return true if some of the schemas associated with this message failed to migrate
	 */
	public boolean hasSchemaErrors() {
		return !m_errors.isEmpty();
	}

	/**
	 * Set the migrated schemas
	 * 
	 * This will include the selected schema id, the associated field expander schema id, and
	 * the schemas used in any sub-messages that appear in Active Enterprise.
	 * 
	 * @param bodyConfig
	 * @param validSchemaID the schema id of the schema that nodes will associate with if they
	 * previously referenced a schema that no longer exists.
	 *  
	 */
	private void X_setMigratedSchemas(Config bodyConfig, String validSchemaID) {
		// The node's own schema uses the fallback inherited from its parent. Only a fieldExpander
		// with a fieldSchema can change the fallback that the content tree and children then
		// receive.
		String schema = bodyConfig.getString(SCHEMA_ATTRIBUTE_NAME);
		
		if (schema != null) {
			X_migrateNodeSchemas(bodyConfig, validSchemaID, schema);
		}

		Config expander = bodyConfig.getChild("fieldExpander");
		if (expander != null) {
			validSchemaID = X_migrateFieldExpanderSchema(validSchemaID, schema, expander);
		}

		Config contentTree = bodyConfig.getChild("contentTree");
		if (contentTree != null) {
			X_migrateContentTreeSchemas(validSchemaID, contentTree);
		}

		for(Iterator<Config> configChildren = bodyConfig.getChildrenCalled("_c").iterator(); configChildren.hasNext(); ) {
			Config childConfig = configChildren.next();
			X_setMigratedSchemas(childConfig, validSchemaID);
		}
	}

	private void X_migrateNodeSchemas(Config bodyConfig, String validSchemaID, String schema)
	{
		String id = X_getMigratedSchemaID(schema, false);
		boolean replacedSchema = false;

		// All messages must specify a schema ID
		// there are several cases where a message will specify a schema ID
		// that doesn't match an existing schema. In these cases
		// we do a best guess match against an existing schema using
		// the parent rule.

		// The error is still reported so that the user knows something happened.
		if (id == null) {
			// if we can't determine the schema type from the parent node's type,
			// and we don't have a parent, then either it is a new node or
			// we are migrating from a Legacy message which is free to change the type
			if (validSchemaID != null) {
				id = validSchemaID;
				replacedSchema = true;
			} else {
				id = schema;
			}
			m_errors.add(schema);
		}

		
		// In some cases we migrate from Text to some XML type.
		// In this case we need to update the attributes or else the message will
		// no longer deserialise.
		if (replacedSchema && validSchemaID.equals( XMLSchemaSourceConstants.XML_SCHEMA_TYPE.text() )) {
			String type = bodyConfig.getString("type");
			String metaType = "xml.Text";

			if ("12".equals(type)) {
				metaType = "xml.Element";
			}
			
			bodyConfig.set("meTy", metaType);			
		}

		bodyConfig.set(SCHEMA_ATTRIBUTE_NAME, id);
	}
	
	private String X_migrateFieldExpanderSchema(String validSchemaID, String schema, Config expander)
	{
		// A missing expander ID is treated as the XML expander.
		String expanderID = expander.getString("fieldExpanderID", "XML_EXPANDER");
		
		String fieldSchema = expander.getString("fieldSchema");
		if (fieldSchema != null) {
			if (expanderID.equals("XML_EXPANDER")) {
				// For XML expanders the fallback becomes the XML schema type even when the field
				// schema maps successfully.
				validSchemaID = XMLSchemaSourceConstants.XML_SCHEMA_TYPE.text();
			}
			String id = X_getMigratedSchemaID(fieldSchema, true);
			
			// As above, the fieldSchemaID can be wrong so we should use the
			// best guess we have.
			if (id == null) {
				// if we can't determine the schema type from the parent node's type,
				// and we don't have a parent, then either it is a new node or
				// we are migrating from a Legacy message which is free to change the type
				if (validSchemaID != null) {
					id = validSchemaID;
				} else {
					id = schema;
				}
				m_errors.add(fieldSchema);
			}
			
			expander.set("fieldSchema", id);
		}
		return validSchemaID;
	}
	
	private void X_migrateContentTreeSchemas(String validSchemaID, Config contentTree)
	{
		Config updates = contentTree.getChild("updates");
		if (updates != null) {
			for (Iterator<Config> updateFields = updates.getChildrenCalled("updateField").iterator(); updateFields.hasNext(); ) {
				Config updateField = updateFields.next();
				X_setMigratedSchemas(updateField.getChild("_c"), validSchemaID);
			}
		}
	}

	private String X_getMigratedSchemaID(String schema, boolean isFieldSchema) {
		String id = m_schemaIdMap.get(X_migratePre410SchemaName(schema));

		// Field schemas never get the suffix. For example, node schema "x" maps to "x_aesss" under
		// this formatter.
		if (id != null && !isFieldSchema && m_messageFormatter.equals("Tibco Active Enterprise")) {
			id = id + "_aesss";
		}
		
		return id;
	}

	/**
	 * Converts pre-4.1 schema names to post-4.1 schema names.
	 * @param fieldSchemaName
	 */
	private String X_migratePre410SchemaName(String fieldSchemaName) {
		if(fieldSchemaName.endsWith("gsdXSD")){
			return fieldSchemaName.replaceAll("gsdXSD", "gsd");
		}else if(fieldSchemaName.endsWith("gsdWSDL")){
			return fieldSchemaName.replaceAll("gsdWSDL", "gsd");
		}else if(fieldSchemaName.endsWith(XMLSchemaSourceConstants.DEPRECATED_XML_FIELD_SCHEMA_NAME)){
			return XMLSchemaSourceConstants.XML_SCHEMA_TYPE.text();
		}
		// For example "a__bXSD" becomes "a__b". Names without a word__word form are left
		// unchanged. The lookbehind is bounded because Java requires that.
		return fieldSchemaName.replaceAll(
				"(?<=\\w__\\w.{0,256}\\w{0,256})(WSDL|XSD)\\z", "");
	}
}
