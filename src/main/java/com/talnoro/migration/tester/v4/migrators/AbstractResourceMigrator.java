package com.talnoro.migration.tester.v4.migrators;

import com.talnoro.config.Config;
import com.talnoro.config.SimpleXMLConfig;
import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.migrationresource.GHTesterMigrationAsset;
import com.talnoro.migration.tester.v4.migrationresource.MigrationAsset;

public abstract class AbstractResourceMigrator extends Migrator {
	private static final String VALUE_PARAMETER = "value";
	private static final String DESCRIPTION_TAG = "description";
	private static final String DOCUMENTATION_TAG = "documentation";
	
	public static final String NEWLINE_ENTITY = "\n";
	private MigrationContext m_context;

	@Override
	public void migrate(MigrationAsset asset, MigrationContext ctx) {
		// Assign the context to an instance variable
		setContext(ctx);
		
		// Update the documentation element with all of the information from the source file
		getReporter().migrateResourceStart(ctx.getSourceFile());
		// The asset is cast to GHTesterMigrationAsset, so any other asset type throws
		// ClassCastException. The context is set first because updateDocConfig reads the source
		// path from it.
		updateDocConfig(((GHTesterMigrationAsset) asset).getConfig());
	}

	@Override
	public void postMigrate(MigrationContext context) {
		// Assign the context to an instance variable
		setContext(context);
	}
	
	/**
	 * By default this method:
	 * 1. Adds the description, owner and notes of the old resource config to a new documentation element
	 * 2. Adds the path of the source file to the new documentation element.
	 * 3. Appends the new documentation element to the root of the new config.
	 * 
	 * Subclasses can override this behaviour, if necessary.
	 * 
	 * @param config - The new configuration to be updated.
	 */
	public void updateDocConfig(Config config) {		
		StringBuilder sb = new StringBuilder();
		Config resConfig = config.getChild("resourceConfig");
		if(resConfig != null) {
			String oldDesc = resConfig.getString(DESCRIPTION_TAG, "");
			String oldOwner = resConfig.getString("owner", "");
			String oldNotes = resConfig.getString("notes", "");
			
			boolean contentAdded = false;
			if(!oldDesc.equals("")){
				sb.append("Description : " + oldDesc);
				sb.append(NEWLINE_ENTITY);
				contentAdded = true;
			}

			if(!oldOwner.equals("")){
				sb.append("Owner : " + oldOwner);
				sb.append(NEWLINE_ENTITY);
				contentAdded = true;
			}

			if(!oldNotes.equals("")){
				sb.append("Notes : " + oldNotes);
				sb.append(NEWLINE_ENTITY);
				contentAdded = true;
			}
			// The blank lines that separate the old details from the migration note are added only
			// when at least one field was non-empty. With none, the text begins with "Migrated
			// from the resource :".
			if(contentAdded){
				sb.append(NEWLINE_ENTITY);
				sb.append(NEWLINE_ENTITY);
			}
		}

		// For a description "X" with no owner or notes, the result is "Description :
		// X\n\n\nMigrated from the resource :\n<source path>\n\n".
		sb.append("Migrated from the resource :\n");
		sb.append(m_context.getSourcePath() + NEWLINE_ENTITY);
		sb.append(NEWLINE_ENTITY);
		
		// The text is stored as the "value" of a description child inside a new documentation
		// element.
		config.addChild(X_createDocConfig(sb.toString()));
	}
	
	
	private Config X_createDocConfig(String docText) {
		Config docConfig = new SimpleXMLConfig(DOCUMENTATION_TAG);
		SimpleXMLConfig descConfig = new SimpleXMLConfig(DESCRIPTION_TAG);
		descConfig.set(VALUE_PARAMETER, docText);
		docConfig.addChild(descConfig);
		return docConfig;
	}
	
	public final MigrationContext getContext() {
		return m_context;
	}
	
	protected final void setContext(MigrationContext ctx) {
		m_context = ctx;
	}
		
}
