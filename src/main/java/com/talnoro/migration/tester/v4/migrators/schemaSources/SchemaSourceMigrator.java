package com.talnoro.migration.tester.v4.migrators.schemaSources;

import com.talnoro.config.Config;
import com.talnoro.config.SimpleXMLConfig;
import com.talnoro.ghTester.applicationmodel.IApplicationItem;
import com.talnoro.ghTester.editableresources.model.EditableResourceManager;
import com.talnoro.ghTester.gui.ResourceDeserialisationContext;
import com.talnoro.ghTester.schema.gui.SchemaSourceDefinition;
import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.migrationresource.MigrationAsset;
import com.talnoro.migration.tester.v4.migrationresource.SchemaSourceAsset;
import com.talnoro.migration.tester.v4.migratorFactories.MigratorFactory;
import com.talnoro.migration.tester.v4.migratorFactories.MigratorFactoryProvider;
import com.talnoro.migration.tester.v4.migrators.AbstractResourceMigrator;
import com.talnoro.migration.tester.v4.migrators.Migrator;
import com.talnoro.migration.tester.v4.utils.URIAdjuster;
import com.talnoro.utils.FileUtilities;
import com.talnoro.utils.GeneralUtils;

import java.io.File;
import java.rmi.server.UID;
import java.util.Iterator;

import org.apache.commons.lang.StringUtils;

/**
 *
 * Migrates v4 schema source resources 
 *
 * 
 */
public class SchemaSourceMigrator extends AbstractResourceMigrator {
	
	/*
	 * The value which indicates that a schema source config represents a file
	 */
	private static final String	FILE_TYPE = "101";
	
	/*
	 * The value which indicates a schema source config represents a directory
	 */
	private static final String	DIRECTORY_TYPE = "103";

	@Override
	public Migrator createMigrator() {
		return new SchemaSourceMigrator();
	}

	@Override
	public final void migrate(final MigrationAsset asset, final MigrationContext ctx) {
		// Every asset reaching here must be a SchemaSourceAsset, or the cast throws
		// ClassCastException.
		SchemaSourceAsset ssAsset = (SchemaSourceAsset)asset;
		MigratorFactory factory = MigratorFactoryProvider.getInstance().getSchemaSourceMigratorFactory();
		// Dispatches on the v4 schema source type name, so per-type behaviour belongs in
		// migrateSchemaSource, not in this final method. The cast requires every migrator in the
		// schema source factory to extend this class.
		SchemaSourceMigrator migrator = (SchemaSourceMigrator)factory.getMigrator( ssAsset.getSchemaSourceTypeName() );
		migrator.migrateSchemaSource( ssAsset, ctx );
	}
	

	/**
	 * This migrates SchemaSourceAssets, it handles the case of a migrating schema source which represents a directory.
	 * If it does, each child schema source config is copied into a new file based schema source, and each of these
	 * is added separately.
	 */
	public void migrateSchemaSource( SchemaSourceAsset ssAsset, final MigrationContext ctx ) {
		// Calls the base resource migration directly, not the dispatching override above, so this
		// does not recurse.
		super.migrate( ssAsset, ctx );
		Config config = ssAsset.getConfig();
		// Each run gives the asset a fresh id, so two migrations of the same file never share one.
		ssAsset.setId( new UID().toString() );
		// getType throws in this class, so only subclasses that override it can get past this
		// line.
		ssAsset.setType( getType() );
		
		Config schemaSourceConfig = ssAsset.getSchemaSourceConfig();
		if ( schemaSourceConfig != null ) {
			// If this is a directory, we can split the file into a more suitable format for 5 and then migrate
			// these separately as if they were regular schema source resources.
			String type = schemaSourceConfig.getString( "sourceType", FILE_TYPE );
			if ( type.equals( DIRECTORY_TYPE ) ) {
				Iterator<Config> schemaSourceConfigs = schemaSourceConfig.getChildrenCalled( "schemaSourceConfig" ).iterator();
				
				// Each child becomes its own file-based resource. A directory with no children
				// creates nothing and reports no error.
				while ( schemaSourceConfigs.hasNext() ) {
					Config newConfig = new SimpleXMLConfig();
					// The whole outer config is copied so each split resource keeps every other
					// setting. The new id stops the copies from sharing one.
					config.copyTo( newConfig );
					newConfig.set( "id", new UID().toString() );
					Config newResConfig = newConfig.getChild( "resourceConfig" );
					Config newSchemaSourceConfig = newResConfig.getChild( "schemaSourceConfig" );
					// Clearing first leaves the copy holding exactly one child entry, not the
					// whole directory list.
					newSchemaSourceConfig.clear();
					Config next = schemaSourceConfigs.next();
					next.copyTo( newSchemaSourceConfig );
					// Forced to the file type so the new resource is never handled as a directory
					// again.
					newSchemaSourceConfig.set( "sourceType", FILE_TYPE );
					
					// Only split children are unescaped, and this happens before the URI is
					// adjusted.
					X_unescapeURI( newSchemaSourceConfig );
					X_migrateSchemaSourceConfig( newSchemaSourceConfig );
					X_addSchemaSource( newConfig, X_getName( ssAsset, newConfig ), ctx );
				}
			} else {
				X_migrateSchemaSourceConfig( schemaSourceConfig );
				X_addSchemaSource( config, X_getName( ssAsset, config ), ctx );
			}
		} else {
			// Base migration, id and type have already run by this point. Only the error is
			// reported and no resource is added.
			getReporter().addResourceMigrationError( ctx.getSourceFile(), "Error, the schema source was either corrupt or has not been configured.");
		}
	}


	/*
	 * @returns The type name used by this type of schema source.
	 */
	protected String getType() {
		// Subclasses must override this. Both migrateSchemaSource and X_createSchemaSource call
		// it.
		throw new UnsupportedOperationException();
	}


	/**
	 * Failures are reported, not thrown, so one bad child does not stop the rest of a directory
	 * from migrating.
	 */
	private void X_addSchemaSource( Config config, String name, final MigrationContext context ) {
		SchemaSourceDefinition resource = X_createSchemaSource( config, context );
		try {
			IApplicationItem item = context.getApplicationModelManager().addLogicalResource( resource, X_getSchemaFilename(resource), context.getSourceProjectDir(), true );
			getReporter().newResourceCreated( getContext().getSourceFile(), item.getDisplayPath() );
			File schemaSourceFile = new File( context.getSourceProjectDir(), name );
			
			// Maps the old schema path, the source project dir plus the name, to the new item's id
			// for later lookups. .gsdXSD and .gsdWSDL paths are stored as .gsd, the form messages
			// look them up under.
			context.addMigratedSchema( schemaSourceFile.getPath().replaceAll( "gsd(XSD|WSDL)$", "gsd" ), item.getID() );
		} catch (Exception e) {
			getReporter().addResourceMigrationError( context.getSourceFile(), "Error migrating schema source : " + e.getMessage() );
		}
	}


	private SchemaSourceDefinition X_createSchemaSource( Config config, MigrationContext context ) {
		SchemaSourceDefinition resource = (SchemaSourceDefinition)EditableResourceManager.getInstance().getFactory( getType() ).create( context.getProject() );
		resource.restoreState( config, ResourceDeserialisationContext.createDefaultContext() );
		return resource;
	}


	/*
	 * Identifies the name from the "name" key of the schema source config. If that is blank or equals the
	 * type of the original config, the source path of the migration context is used instead.
	 */
	private String X_getName( SchemaSourceAsset ssAsset, Config config) {
		String name = X_getNameFromConfig( config );
		if ( StringUtils.isBlank( name ) || name.equals( ssAsset.getOriginalConfig().getString( "type", "" ) ) ) {
			name = getContext().getSourcePath();
		}
		return name;
	}
	
	
	private String X_getNameFromConfig( Config config ) {
		Config resConfig = config.getChild( "resourceConfig" );
		if ( resConfig != null ) {
			Config schemaSourceConfig = resConfig.getChild( "schemaSourceConfig" );
			return Config.getString(schemaSourceConfig, "name", "");
		} else {
			// An empty name makes X_getName fall back to the context's source path.
			return "";
		}
	}


	private String X_getSchemaFilename( SchemaSourceDefinition resource ) {
		SimpleXMLConfig schemaConfig = new SimpleXMLConfig();	
		resource.saveSchemaSourceState( schemaConfig );
		String uri = schemaConfig.getString( "uri", "" );
		// Backslashes become forward slashes, so the file name is taken after the last separator of
		// either kind.
		String name = FileUtilities.getFilenameWithoutExtension(uri.replace("\\", "/"), "/");
		if (!"".equals(name)) {
			return name;
		} else {
			return "migratedSchema";
		}
	}
	
	
	private void X_migrateSchemaSourceConfig( Config config ) {
		String uri = config.getString( "uri" );
		// A config with no uri is left unchanged.
		if ( uri != null ) {
			URIAdjuster uriAdjuster = new URIAdjuster(getContext());
			// The URI is rewritten relative to the path of the file being migrated.
			config.set( "uri", uriAdjuster.adjustURI(uri, getContext().getSourceFile().getPath()) );
		}
	}
	
	
	/*
	 * Undoes the escaping of characters in schema uri's, @see GeneralUtils.formatURIString.
	 */
	private void X_unescapeURI( Config newSchemaSourceConfig ) {
		String uri = newSchemaSourceConfig.getString( "uri" );
		newSchemaSourceConfig.set( "uri", GeneralUtils.formatURIString( uri ) );
	}
	
}
