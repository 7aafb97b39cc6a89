/*
 * Migrates execute-resource actions, which name a target through the executepath setting.
 * doMigrate resolves that path, follows a path ending in trp to the test it names, and looks up
 * the target's migrated id, migrating the target on the spot if it has none. With an id, bindings
 * are pruned, stub targets have their inbound bindings recorded, and the action either gains an
 * executeReference child or is removed from its parent; without one it throws.
 */
package com.talnoro.migration.tester.v4.migrators.actions;

import com.talnoro.config.Config;
import com.talnoro.config.SimpleXMLConfig;
import com.talnoro.ghTester.gui.Bindings;
import com.talnoro.ghTester.gui.EditableResource;
import com.talnoro.ghTester.gui.ResourceReference;
import com.talnoro.migration.tester.v4.ActionReference;
import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.MigrationException;
import com.talnoro.migration.tester.v4.StubBindings;
import com.talnoro.migration.tester.v4.configurationfile.FileUpdateRegistry;
import com.talnoro.migration.tester.v4.migrationresource.ActionAsset;
import com.talnoro.migration.tester.v4.migrationresource.MigrationAssetFactory;
import com.talnoro.migration.tester.v4.migrators.Migrator;
import com.talnoro.migration.tester.v4.utils.MigrationUtils;
import com.talnoro.tags.TagDataStore;
import com.talnoro.tags.TagType;
import com.talnoro.utils.throwable.GHException;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

public class ExecuteResourceActionDefinitionMigrator extends ActionMigrator {
	
	private static final String BINDINGS_KEY = "key";
	private static final String OUTBOUND_BINDINGS = "outbound";
	private static final String INBOUND_BINDINGS = "inbound";
	
	/**
	 * Reported once for each binding that X_validate removes.
	 */
	private static final String INVALID_MAPPING_WARNING = "Warning: Execute Resource action attempted to map a value to a non-test tag.  This would have no effect in the referenced test and has been removed.";
	public static final String ACTION_TYPE = "execute_resource_action" ;
	public static final String DISPLAY_STRING = "Execute Resource" ;

	public static final String V4_ACTION_TYPE = "com.talnoro.ghTester.gui.ExecuteResourceDefinition";
	
	public ExecuteResourceActionDefinitionMigrator() {
		super();
	}
	
	@Override
	protected void doMigrate(ActionAsset actionAsset) throws MigrationException {
		Config resConfig = actionAsset.getResourceConfig();
		MigrationContext ctx = getContext();
		// Resolved against the current source file and the source project directory, so the same
		// executepath can point elsewhere from a different test.
		String fullExecutePath = X_getTargetResourcePath(resConfig, ctx);
		
		// Find the target test resource
		String targetID = ctx.getMigrateResourceId(new File(fullExecutePath));
		// For a path ending in trp the first id is discarded and the lookup is redone with the
		// test path read from that file.
		if (fullExecutePath.endsWith("trp")) {
			fullExecutePath = X_getTargetTestPath(fullExecutePath, ctx);
			targetID = ctx.getMigrateResourceId(new File(fullExecutePath));
		}
		
		// No migrated id yet: the target is migrated now if its file exists; otherwise this stays
		// null and the else branch below throws.
		if (targetID == null) {
			targetID = X_migrateTargetTest(fullExecutePath, ctx);
		}
		// Make sure the stub doesn't get a link.
		FileUpdateRegistry fuRegistry = FileUpdateRegistry.getInstance();
		
		if (targetID != null) {
			// Validation runs first, so the stub mapping built below only contains bindings to the
			// target's user tags.
			X_validateBindings(resConfig, targetID);
			// bindings exist for non strict stub
			if (fuRegistry.isStub(fullExecutePath)) {
				// For a stub target the inbound bindings are stored on the context, keyed by this
				// test's source path.
				X_createReferencedResourceBindings(resConfig, targetID, ctx);
			}
			
			// A reference child is added only when the target is neither marked for link removal
			// nor a stub; in either of those cases this action's config is detached from the
			// parent config that saveParentState returns.
			if(!(fuRegistry.isRemoveLinks(fullExecutePath) || fuRegistry.isStub(fullExecutePath))) {
				Config executeReference = X_createResourceReferenceConfig(targetID);
				resConfig.addChild(executeReference);
			}
			else {
				Config parentConfig = actionAsset.saveParentState();
				parentConfig.removeChild(actionAsset.getConfig());
			}
			
		} else {
			
			// An unresolved stub raises a warning-level exception, so ActionMigrator.migrate
			// reports a warning; either throw here makes it replace this action with a fail
			// action.
			if (fuRegistry.isStub(fullExecutePath)) {
				throw new MigrationException(MigrationException.LEVEL.WARNING, "Execute Resource Action can no longer reference the resource '" + 
						MigrationUtils.relativize(fullExecutePath, ctx.getSourceProjectDir()) + 
						"' as it has been converted to a stub.");	
			}
			throw new MigrationException("Execute Resource Action referenced the resource '" + 
					MigrationUtils.relativize(fullExecutePath, ctx.getSourceProjectDir()) + 
					"' which does did exist or was not migrated.");
		}
	}
	private void X_createReferencedResourceBindings(Config resConfig, String targetID, MigrationContext ctx) {
		ResourceReference resRef  = ResourceReference.create(targetID);
		resRef.refresh(ctx.getProject().getApplicationModel());
		Bindings bindings = X_createBindings(resConfig, true);
		ctx.addReferencedStubMapping(ctx.getSourcePath(), new StubBindings(targetID, bindings, null));
	}
	
	/** If target test hasn't already been migrate then internally migrate it */
	private String X_migrateTargetTest(String fullExecutePath, MigrationContext ctx) {
		File file = new File(fullExecutePath);
		// A target file that does not exist yields null, which doMigrate turns into the
		// missing-resource exception.
		if (file.exists()) {
			File sourceFile = ctx.getSourceFile();
			Map<String, ActionReference> testActions = ctx.copyTestActionCache();
			try {
				MigrationUtils.migrateAsset(MigrationAssetFactory.createTestAsset(file), ctx);
			} catch (GHException e) {
				// A read failure is reported against the target file, not the current test, and
				// control still reaches the restore below.
				getReporter().addResourceMigrationError(file, "Error reading the file at " + file.getPath() + " : " + e.getMessage());
			}
			// The nested migration changes the context's source file and action cache; restoring
			// them keeps later lookups and reports on this test.
			ctx.setSourceFile(sourceFile);
			ctx.restoreTestActionCache(testActions);
			// The id is read again after the nested run; it can still be null if that run failed,
			// which makes doMigrate throw.
			return ctx.getMigrateResourceId(new File(fullExecutePath));			
		}
		return null;
	}
	
	private void X_validateBindings(Config resConfig, String targetID) {
		// A target missing from the application model skips validation and keeps every binding.
		EditableResource resource = getContext().getProject().getApplicationModel().getEditableResource(targetID);
		if(resource!=null) {
			TagDataStore tds = resource.getTagDataStore();
			
			X_validate(tds, resConfig.getChild(INBOUND_BINDINGS));
			X_validate(tds, resConfig.getChild(OUTBOUND_BINDINGS));
		}
	}
	private void X_validate(TagDataStore tds, Config bindingConfig) {
		if(bindingConfig!=null) {
			Iterator<Config> children = bindingConfig.getChildren().iterator();
			while(children.hasNext()) {
				Config binding = children.next();
				String tagName = binding.getString(BINDINGS_KEY);

				// A binding is dropped unless its key names a target tag of type USER; e.g. a key
				// naming a tag of another type, or no tag at all, is removed with one warning.
				if(!tds.contains(tagName) || (tds.contains(tagName) && tds.getType(tagName) != TagType.USER)) {
					children.remove();
					getReporter().addResourceMigrationWarning(getContext().getSourceFile(), INVALID_MAPPING_WARNING);
				}
			}
		}
	}
	/**
	 * true reads the inbound child, false the outbound one; a missing child gives an empty
	 * Bindings rather than null.
	 */
	private Bindings X_createBindings(Config resConfig, boolean isInbound) {
		Bindings bindings = new Bindings();
		if(isInbound) {
			Config inboundConfig = resConfig.getChild(INBOUND_BINDINGS);
			if(inboundConfig != null) bindings.restoreState(inboundConfig);
		}
		else {
			Config outboundConfig = resConfig.getChild(OUTBOUND_BINDINGS);
			if(outboundConfig != null) bindings.restoreState(outboundConfig);
		}
		return bindings;
	}
	/**
	 * Creates a new reference to the executable resource with the given ID
	 * @param targetID The ID of the referenced resource.
	 * @return The config holding the saved reference.
	 */
	private Config X_createResourceReferenceConfig(String targetID) {
		ResourceReference ref = ResourceReference.create(targetID);
		ref.refresh(getContext().getProject().getApplicationModel());
		// The reference is refreshed against the application model, then saved into a new child
		// named executeReference, which doMigrate appends to the resource config.
		Config executeReference = new SimpleXMLConfig("executeReference");
		ref.saveState(executeReference);
		
		return executeReference;
	}
	private String X_getTargetResourcePath(Config resConfig, MigrationContext context) {
		String executePath = resConfig.getString("executepath");
		
		return MigrationUtils.resolveTargetResource(context.getSourceFile(), executePath, context.getSourceProjectDir());
	}
	
	/** This is the path to the test config for a run profile */
	private String X_getTargetTestPath(String runProfilePath, MigrationContext context) throws MigrationException {
		try {
			Config runProfileConfig = MigrationUtils.getConfigFromFile(new File(runProfilePath));
			Config resConfig = runProfileConfig.getChild("resourceConfig");
			Config propertiesConfig = resConfig.getChild("properties");
			// The test path is read from resourceConfig, then properties, then
			// runSettingsTestPath, and resolved relative to the run profile file rather than the
			// current test.
			String targetTest = propertiesConfig.getString("runSettingsTestPath");
			return MigrationUtils.resolveTargetResource(runProfilePath, targetTest, context.getSourceProjectDir());
		} catch (GHException e) {
			// Read errors are wrapped with the profile path, so the fail action and report name
			// the file that could not be read.
			throw new MigrationException("Error reading resource '" + runProfilePath + "' : " + e.getMessage());
		}
	}
	
	/**
	 * @see com.talnoro.migration.tester.v4.migrators.actions.ActionMigrator#getActionType()
	 */
	@Override
	public String getActionType() {
		return ACTION_TYPE;
	}
	
	/**
	 * @return The v3 action 'display string' that this migrator can handle.
	 */
	public String getDisplayString() {
		return DISPLAY_STRING;
	}
	
	@Override
	public Migrator createMigrator() {
		return new ExecuteResourceActionDefinitionMigrator();
	}
}
