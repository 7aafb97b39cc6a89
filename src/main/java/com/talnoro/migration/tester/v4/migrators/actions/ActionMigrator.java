package com.talnoro.migration.tester.v4.migrators.actions;

import com.talnoro.config.Config;
import com.talnoro.ghTester.gui.FailActionDefinition;
import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.MigrationException;
import com.talnoro.migration.tester.v4.migrationresource.ActionAsset;
import com.talnoro.migration.tester.v4.migrationresource.GHTesterMigrationAsset;
import com.talnoro.migration.tester.v4.migrationresource.MigrationAsset;
import com.talnoro.migration.tester.v4.migratorFactories.FieldActionMigratorFactory;
import com.talnoro.migration.tester.v4.migrators.Migrator;
import com.talnoro.migration.tester.v4.utils.MigrationUtils;
import com.talnoro.migration.tester.v4.utils.idprovider.IdProvider;

import java.util.Iterator;

/**
 * A migrator for migrating Actions.
 */
public abstract class ActionMigrator extends Migrator {

	/** 
	 * NOTE: Sub-classes should implement {@link #doMigrate(ActionAsset)} rather than 
	 * overriding this method unless you understand the side effects of 
	 * overriding this.
	 */
	@Override
	public final void migrate( MigrationAsset asset, MigrationContext ctx ) {
		// Set first because doMigrate, the fail conversion and the private steps all read it. Each
		// call overwrites it, so one instance serves one migration at a time.
		m_context = ctx;
		ActionAsset actionAsset = (ActionAsset) asset;
		// Runs outside the try, so the id and type are set even when migration later fails and the
		// action becomes a fail action.
		X_setIDAndType(actionAsset);
		try {
			// Order: subclass migration, then field actions anywhere in the resource config, then
			// editableResource children. A MigrationException from doMigrate skips the last two
			// steps.
			doMigrate(actionAsset);
			X_migrateFieldActions(actionAsset.getResourceConfig());
			X_migrateChildActionConfigs(actionAsset);
		} catch (MigrationException mex) {
			// The whole action is replaced by a fail action carrying the message; the exception
			// level only decides between an error and a warning in the report.
			convertToFailAcitonConfig(actionAsset.getConfig(), mex.getMessage());
			if (mex.getLevel() == MigrationException.LEVEL.ERROR) {
				getReporter().addResourceMigrationError(ctx.getSourceFile(), mex.getMessage());
			} else {
				getReporter().addResourceMigrationWarning(ctx.getSourceFile(), mex.getMessage());	
			}
		}
	}

	/**
	 * Replace this action with a <code>FailActionDefinition</code> describing 
	 * why the action could not be migrated. The config is cleared and a new
	 * <code>FailActionDefinition</code> is saved into it.
	 * @param msg The mesage to assign to the <code>FailActionDefinition</code>'s
	 * output message property.
	 */
	protected void convertToFailAcitonConfig(Config config, String msg) {
		String type = getDisplayString();
		String name = "Unspecified Action Name";
		String desc = "Unspecified Action Description";

		// Name and description fall back to the placeholders above when there is no resourceConfig
		// child or it lacks those keys.
		Config resConfig = config.getChild("resourceConfig");
		if (resConfig != null) {
			name = resConfig.getString("name", name);
			desc = resConfig.getString("description", desc);
		}
		FailActionDefinition fail = new FailActionDefinition(m_context.getProject());
		StringBuilder sb = new StringBuilder();
		sb.append("Action Migration Failed\n");
		sb.append("Action type : " + type + "\n");
		sb.append("Action name : " + name + "\n");
		sb.append("Action description : " + desc + "\n");
		sb.append("\nReason:\n");
		sb.append(msg);
		fail.getProperties().setOutputMessage(sb.toString());
		// Cleared so no old property survives beside the fail definition; name and description
		// were read above because they are lost here.
		config.clear();
		fail.saveState(config);
	}

	/**
	 * Sub-classes should implement this method to perform their migration 
	 * of an action.
	 * @param actionAsset The action to be migrated. The asset should already
	 * contain the source config, so you can do any lookups etc that you need
	 * to.
	 * @throws MigrationException If the action was not successfully migrated.
	 * The config will be replaced with a <code>FailActionDefinition</code> 
	 * that describes the failure and this migration will not take place.
	 */
	protected void doMigrate(ActionAsset actionAsset) throws MigrationException {
		// do nothing
	}

	/**
	 * @return The v3 action type that this migrator can handle.
	 */
	public abstract String getActionType();

	/**
	 * @return The v3 action 'display string' that this migrator can handle.
	 */
	public abstract String getDisplayString();


	/**
	 * @return The context assoicated with this migration.
	 */
	public MigrationContext getContext() {
		return m_context;
	}

	/* PRIVATE Methods */   
	private void X_setIDAndType( ActionAsset asset ) {		
		// The id is built from the source path and the asset's type and name as they are before
		// setType below changes the type.
		asset.setId( IdProvider.getInstance().create(getContext().getSourcePath() + asset.getType() + asset.getName()) );
		String actionType = getActionType();
		// An unsupported_action migrator leaves the asset's existing type in place.
		if (!actionType.equals(UnsupportedActionMigrator.ACTION_TYPE)) {
			asset.setType(getActionType());
		}
	}
	

	/** Migrate the editableResource property of this resource */
	private void X_migrateChildActionConfigs( ActionAsset aAsset ) {
		MigrationUtils.migrateChildActions(aAsset.getConfig(), aAsset, "editableResource", m_context);
	}

	/**
	 * Look for the filedActions and migrate them.
	 */
	private void X_migrateFieldActions(Config config) {
		// Recursive walk: a fieldAction node goes to its own migrator and is not descended into,
		// and any other node is searched. A fieldAction without a type is left as it is.
		Iterator<Config>  children = config.getChildren().iterator();
		while(children.hasNext()) {
			Config child = children.next();
			String name = child.getName();
			if("fieldAction".equals(name)) {
				String type = child.getString("type");
				if(type != null) {					
					Migrator migrator = new FieldActionMigratorFactory().getMigrator(type);
					try {
						migrator.migrate(new GHTesterMigrationAsset(m_context.getSourceFile(), child), m_context);						
					} catch (MigrationException mex) {
						// A failed field action only adds a warning; the enclosing action still
						// migrates.
						getReporter().addResourceMigrationWarning(m_context.getSourceFile(), mex.getMessage());
					}
				}				
			} else {
				X_migrateFieldActions(child);
			}
		}
	}

	private MigrationContext m_context;
}
