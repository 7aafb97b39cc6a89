package com.talnoro.migration.tester.v4.migrators.message;

import com.talnoro.config.Config;
import com.talnoro.config.SimpleXMLConfig;
import com.talnoro.fieldactions.FieldActionGroup;
import com.talnoro.fieldactions.validate.nullcomparison.IsNullEqualityAction;
import com.talnoro.fieldactions.value.nullvalue.NullValueAction;
import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.migrationresource.MessageAsset;
import com.talnoro.migration.tester.v4.migrators.Migrator;
import com.talnoro.migration.tester.v4.utils.MigrationConfigUtils;
import com.talnoro.type.NativeTypes;

import java.util.HashSet;
import java.util.Set;

/**
 * For operationRequest and operationReply bodies, moves the special ^...^ fields to the front,
 * creating default ones where required.
 */
public class AEMessageMigrator extends MessageMigrator {
	
	private static final String TIBCO_PUBLIC_SCALAR_AE_ANY = "/tibco/public/scalar/ae/any";
	private static final String TIBCO_PUBLIC_SCALAR_AE_VOID = "/tibco/public/scalar/ae/void";
	private static final String RETURN_FIELD_NAME = "^returnValue^";
	private static final String EXCEPTION_FIELD_NAME = "^exception^";
	private static final String NAME_ATTRIB_STRING = "name";
	private static final String CLOSURE_FIELD_NAME = "^closure^";
	private static final String USER_CLOSURE_FIELD_NAME = "^userClosure^";
	private static final String OPERATION_REQUEST_METATYPE = "operationRequest";
	private static final String OPERATION_REPLY_METATYPE = "operationReply";
	/**
	 * The exception field's name is not known in advance, so any ^name^ field outside this set is
	 * taken to be the exception field.
	 */
	private static final Set<String> KNOWN_SPECIAL_FIELDS;
	
	static {
		KNOWN_SPECIAL_FIELDS = new HashSet<String>();
		
		KNOWN_SPECIAL_FIELDS.add(RETURN_FIELD_NAME);
		KNOWN_SPECIAL_FIELDS.add(CLOSURE_FIELD_NAME);
		KNOWN_SPECIAL_FIELDS.add(USER_CLOSURE_FIELD_NAME);
	}

	@Override
	public Migrator createMigrator() {
		return new AEMessageMigrator();
	}

	@Override
	protected void migrateMessage(MessageAsset asset, MigrationContext ctx) {
		Config bodyConfig = asset.getBody();
		// Any other meTy value leaves the body untouched.
		String metaType = bodyConfig.getString("meTy");
		
		// Operation request and reply messages get their special fields moved (or created) at the front of the body.
		if (OPERATION_REQUEST_METATYPE.equals(metaType) || OPERATION_REPLY_METATYPE.equals(metaType)){
			// Each ensure call inserts at index 0, so later calls end up earlier. A reply ends up
			// ordered exception, returnValue, closure, userClosure, then the rest; a request ends
			// up ordered closure, userClosure, then the rest.
			X_ensureField(asset.isPublisher(), bodyConfig, USER_CLOSURE_FIELD_NAME, true, TIBCO_PUBLIC_SCALAR_AE_ANY);
			X_ensureField(asset.isPublisher(), bodyConfig, CLOSURE_FIELD_NAME, true, TIBCO_PUBLIC_SCALAR_AE_ANY);
			
			//if we are migrating the Reply message then we need an exception field and a result field
			if (OPERATION_REPLY_METATYPE.equals(metaType)){
				// With createDefault false, an existing returnValue field is moved but none is
				// created.
				X_ensureField(asset.isPublisher(), bodyConfig, RETURN_FIELD_NAME, false, null /* Migrate only this value if it exists */);
				// This runs last so that the exception field becomes the first child.
				X_ensureExceptionField(asset.isPublisher(), bodyConfig);
			}
		}
	}
	
	/**
	 * If an exception field exists then return it, otherwise add a default one
	 * to the bodyConfig.
	 * @param isPublisher
	 * @param bodyConfig
	 */
	private void X_ensureExceptionField(boolean isPublisher, Config bodyConfig) {
		//Try to get the current exception field in the V3.x model.
		Config exceptionField = X_getCurrentException(bodyConfig);
		if (exceptionField == null){
			exceptionField = X_createDefaultField(EXCEPTION_FIELD_NAME, bodyConfig.getString("sch"), isPublisher, TIBCO_PUBLIC_SCALAR_AE_VOID);
		}else{		
			//otherwise remove the field from the model, we need to insert it in a special way.
			bodyConfig.removeChild(exceptionField);
		}

		X_addFieldAsFirst(exceptionField, bodyConfig);
	}


	/**
	 * Iterate over the fields and return the Config representation of the
	 * field that is not known in the list.  The _exception_ contract does not
	 * know up front what its name will be.
	 * @param bodyConfig
	 * @return
	 */
	private Config X_getCurrentException(Config bodyConfig) {
		for (Config field : bodyConfig.getChildren()){
			String fieldname = field.getString(NAME_ATTRIB_STRING);
			
			// The first matching field wins, and children with no name are skipped.
			if (fieldname != null && fieldname.startsWith("^") && fieldname.endsWith("^") && !KNOWN_SPECIAL_FIELDS.contains(fieldname)){
				return field;
			}
		}
		
		return null;
	}


	/**
	 * Add the named field to the body config as the first element in the set 
	 * of children. 
	 * @param isPublisher 
	 * @param bodyConfig 
	 * @param fieldName - The name of the field to add if it does not exist
	 * @param createDefault - If true then create a default scalar if not found
	 * @param metaType - The metatype of the default scalar
	 */
	private void X_ensureField(boolean isPublisher, Config bodyConfig, String fieldName, boolean createDefault, String metaType) {
		Config fieldConfig = X_extractFieldConfig(bodyConfig, fieldName);
		
		if (fieldConfig == null){
			if (createDefault) {
				fieldConfig = X_createDefaultField(fieldName, bodyConfig.getString("sch"), isPublisher, metaType);
			}
		}else{		
			//otherwise remove the field from the model, we need to insert it in a special way.
			bodyConfig.removeChild(fieldConfig);
		}

		if (fieldConfig != null) {
			X_addFieldAsFirst(fieldConfig, bodyConfig);
		}
	}

	/**
	 * Extract the Config represtnation of the name field from the model.
	 * @param bodyConfig
	 * @param fieldName
	 * @return
	 */
	private Config X_extractFieldConfig(Config bodyConfig, String fieldName) {
		for (Config field : bodyConfig.getChildren()){
			if (fieldName.equals(field.getString(NAME_ATTRIB_STRING))){
				return field;
			}
		}
		
		return null;
	}
		
	
	/**
	 * Add this field config to the bodyConfig as the first field.
	 * @param fieldConfig
	 * @param bodyConfig
	 */
	private void X_addFieldAsFirst(Config fieldConfig, Config bodyConfig){
		MigrationConfigUtils.setChildAtIndex(fieldConfig, bodyConfig, 0);
	}
	
	/**
	 * Returns a default scalar (V3.x) representation of the field 
	 * @param name
	 * @param schemaID
	 * @param isPublisher
	 * @param metaType
	 * @return
	 */
	private Config X_createDefaultField(String name, String schemaID, boolean isPublisher, String metaType){
		//create what we need to fix the data.
		FieldActionGroup fieldActionGroup = new FieldActionGroup();
		// Publishers get a NullValueAction and subscribers an IsNullEqualityAction.
		fieldActionGroup.add(isPublisher ? new NullValueAction() : new IsNullEqualityAction());

		//this will be our field.
		Config fieldConfig = new SimpleXMLConfig("_c");
		fieldConfig.set("isPreEdit", true);
		fieldConfig.set("meTy", metaType);
		fieldConfig.set(NAME_ATTRIB_STRING, name);
		fieldConfig.set("type", NativeTypes.OBJECT.getType());
		fieldConfig.set("version", "1.1");
		
		// The schema id is copied only when the body has one.
		if(schemaID != null)
			fieldConfig.set("sch", schemaID);
				
		Config fagConfig = new SimpleXMLConfig();
		fieldActionGroup.saveState(fagConfig);
		fieldConfig.addChild(fagConfig);
		
		return fieldConfig;
	}

}
