package com.talnoro.migration.tester.v4;

import com.talnoro.jdbc.DbConnectionPoolParameters;
import com.talnoro.migration.tester.v4.appmodelmanager.MigrationApplicationModelManager;
import com.talnoro.migration.tester.v4.migrators.runprofile.RunProfileDataSourceReference;
import com.talnoro.migration.tester.v4.sync.MigrationSyncSource;
import com.talnoro.migration.tester.v4.utils.MigrationUtils;
import com.talnoro.utils.FileUtilities;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A holder of information about the current state of migration
 */
public final class MigrationContext {
	
	/**
	 * Null until setProject is called.
	 */
	private MigratedProject m_project;
	
	/** The folder on disk containing the source project */
	private final File m_source;
	
	/** The path to the folder on disk where the migrated project will be created */
	private final File m_target;
	
	/** 
	 * Map of resource (user id) to resource files.<br>
	 * Key is resource user id<br>
	 * Value is list of resource files<br>
	 */
	private Map<String, List<File>> m_resourceMap = new HashMap<String, List<File>>();
	
	/** 
	 * Map of migration source to migrated resource id.<br>
	 * Key is resource file<br>
	 * Value is resource id<br>
	 */
	private final Map<File,String> m_resourceToIdMap = new HashMap<File,String>();
	
	/**
	 * Maps the display path of a source resource (relative to the source root, with the
	 * extension trimmed) to the migrated resource id.
	 */
	private final Map<String,String> m_v4DisplayPathToIdMap = new HashMap<String,String>();
	
	/** 
	 * Cache of test actions by name.<br>
	 *
	 * Key is test action name<br>
	 * Value is action reference<br>
	 */
	private final Map<String, ActionReference> m_testActionsCache = new HashMap<String, ActionReference>();
	
	/**
	 * Maps XML schema path to schema ID
	 */
	private final Map<String,String> m_schemaPathToIdMap = new HashMap<String,String>();
	
	/** 
	 * Set of tests that have been marked as modified.
	 */
	private final Set<String> m_modifiedTests = new HashSet<String>();
	
	/**
	 * The currently migrating file
	 */
	private File m_currentSourceFile;
	
	/**
	 * Stores the transport types of various resources
	 */
	private final Map<String, String> m_transportTypeCache = new HashMap<String, String>();
	
	/**
	 * The sources to which the project will synchronise its resources
	 */
	private final Collection<MigrationSyncSource> m_syncSources;
	
	/**
	 * Manages the migrated project's application model
	 */
	private final MigrationApplicationModelManager m_appManager;
	
	/**
	 * Map of stub containing test path (relative to project root) to stub bindings
	 */
	private final Map<String, List<StubBindings>> m_referencedStubMappings = new HashMap<String, List<StubBindings>>();
	
	/** The default environment ID */
	private String m_defaultEnvironmentID;
	
	/** Project specific database connection parameters */
	private final DbConnectionPoolParameters m_projectDbParams;
	
	/** Run profile data source references, keyed by data source id */
	private final Map<String,Set<RunProfileDataSourceReference>> m_dataSourceReferences = new HashMap<String,Set<RunProfileDataSourceReference>>();
	
	/**
	 * Creates a migration context
	 * @param source project file, whose parent directory is the source root
	 * @param target migration target directory
	 * @param syncSources sources to which the migrated project will be synced
	 * @param projectDbParams database connection parameters if this is a db enabled project
	 */
	public MigrationContext( final String source, final String target, final Collection<MigrationSyncSource> syncSources, final DbConnectionPoolParameters projectDbParams) {
	
		// source names the project file, and the source root is its canonical parent, the form
		// lookups resolve to. Passing a directory here would make the directory above it the root.
		File sourceFile = new File(source);
		try {
			sourceFile = sourceFile.getCanonicalFile();
		} catch (IOException e) {}
		m_source = sourceFile.getParentFile();
		m_target = new File(target);
		m_syncSources = syncSources;
		m_projectDbParams = projectDbParams;
		// The manager receives this context before construction finishes; m_project is still null
		// and the default schemas are not yet added.
		m_appManager = new MigrationApplicationModelManager(this);

		// Seeds built-in schema names so lookups succeed for schemas absent from the project's
		// schemas file. A later addMigratedSchema call with the same key replaces the entry.
		addDefaultSchemas();
	}
	
	/**
	 * Add default schemas that may not appear in the project's schemas file
	 */
	private void addDefaultSchemas() {

		m_schemaPathToIdMap.put("TIBCO Rendezvous", "TIBCO Rendezvous");
		m_schemaPathToIdMap.put("TIBCO AE Publish Header", "TIBCO AE Publish Header");
		m_schemaPathToIdMap.put("TIBCO AE Send Reply Header", "TIBCO AE Send Reply Header");
		m_schemaPathToIdMap.put("TIBCO AE Subscribe Header", "TIBCO AE Subscribe Header");
		m_schemaPathToIdMap.put("Broker Event", "Broker Event");
		// Some names map to a different id: ByteArray to ByteArrayInline, RawByteArray to Bytes,
		// and, further down, XML Field Schema to XML.
		m_schemaPathToIdMap.put("ByteArray", "ByteArrayInline");
		m_schemaPathToIdMap.put("ByteArrayInline", "ByteArrayInline");
		m_schemaPathToIdMap.put("RawByteArray", "Bytes");
		m_schemaPathToIdMap.put("Bytes", "Bytes");
		m_schemaPathToIdMap.put("Http Publish", "Http Publish");
		m_schemaPathToIdMap.put("Http Send Reply", "Http Send Reply");
		m_schemaPathToIdMap.put("Http Subscribe", "Http Subscribe");
		m_schemaPathToIdMap.put("IATA", "IATA");
		m_schemaPathToIdMap.put("Integration Server IData", "Integration Server"); // FIXME does this map to the "Integration Server" schema type ?
		m_schemaPathToIdMap.put("IP Publish", "IP Publish");
		m_schemaPathToIdMap.put("iProcessSystemFields", "iProcessSystemFields");
		m_schemaPathToIdMap.put("IP Send Reply", "IP Send Reply");
		m_schemaPathToIdMap.put("IP Subscribe", "IP Subscribe");
		m_schemaPathToIdMap.put("JMS Publish", "JMS Publish");
		m_schemaPathToIdMap.put("JMS Send Reply", "JMS Send Reply");
		m_schemaPathToIdMap.put("JMS Subscribe", "JMS Subscribe");
		m_schemaPathToIdMap.put("Map", "Map");
		m_schemaPathToIdMap.put("Mime Content", "Mime Content");
		m_schemaPathToIdMap.put("MQ Publish", "MQ Publish");
		m_schemaPathToIdMap.put("MQ Send Reply", "MQ Send Reply");
		m_schemaPathToIdMap.put("MQ Subscribe", "MQ Subscribe");
		m_schemaPathToIdMap.put("Multipart", "Multipart");
		m_schemaPathToIdMap.put("Object", "Object");
		m_schemaPathToIdMap.put("TIBCO Publish Header", "TIBCO Publish Header");
		m_schemaPathToIdMap.put("TIBCO Send Reply Header", "TIBCO Send Reply Header");
		m_schemaPathToIdMap.put("TIBCO Subscribe Header", "TIBCO Subscribe Header");
		m_schemaPathToIdMap.put("SmartSockets Publish", "SmartSockets Publish");
		m_schemaPathToIdMap.put("TIBCO SmartSockets", "TIBCO SmartSockets");
		m_schemaPathToIdMap.put("SmartSockets Send Reply", "SmartSockets Send Reply");
		m_schemaPathToIdMap.put("SmarkSockets Subscribe", "SmarkSockets Subscribe");	
		m_schemaPathToIdMap.put("Stream", "Stream");
		m_schemaPathToIdMap.put("XML", "XML");
		m_schemaPathToIdMap.put("XML Field Schema", "XML");
		m_schemaPathToIdMap.put("Text", "Text");
	}
	
	/**
	 * Get the id of the migrated resource for the supplied path
	 * @param resourcePath
	 * @return the id of the migrated resource
	 */
	public String getMigrateResourceId(final File resourcePath) {
		// Convert resource path to an absolute one rather than one relative to the
		// source file
		final String absoluteResourcePath = MigrationUtils.resolveTargetResource(
				m_currentSourceFile, resourcePath.getPath(), m_source);
		
		// File keys compare by path string without canonicalizing, so the resolved path must match
		// the stored one exactly. Returns null for resources not yet migrated.
		return m_resourceToIdMap.get(new File(absoluteResourcePath));
	}
	
	/**
	 * Get the id of the migrated resource for the supplied path
	 * @param path
	 * @return the id of the migrated resource
	 */
	public String getMigrateResourceId(final String path) {
		return getMigrateResourceId(new File(path));
	}
	
	/**
	 * Add a migrated resource to the context
	 * @param resourceFile the resource file
	 * @param id the resource id
	 */
	public void addMigratedResource(final File resourceFile, final String id) {
		// The id is also recorded under the path relative to the source root without extension,
		// e.g. Tests/Login.test becomes Tests/Login.
		m_resourceToIdMap.put(resourceFile, id);	
		
		final String relativePath = MigrationUtils.relativize(resourceFile.getPath(), m_source);
		final String displayPath = FileUtilities.trimExtension(relativePath);
		m_v4DisplayPathToIdMap.put(displayPath, id);
	}
	
	/**
	 * Set the migrated project
	 */
	public void setProject(final MigratedProject project) {
		m_project = project;
	}
	
	/**
	 * Get the migrated project
	 * @return The migrated project
	 */
	public MigratedProject getProject() {
		return m_project;
	}
	
	/**
	 * Get the source directory.
	 * @return the source directory.
	 */
	public File getSourceProjectDir() {
		return m_source;
	}
	
	/**
	 * Get the target directory.
	 * @return the target directory.
	 */
	public File getTargetProjectDir() {
		return m_target;
	}
	
	/**
	 * @return the application model manager for the migrating project
	 */
	public MigrationApplicationModelManager getApplicationModelManager() {
		return m_appManager;
	}
	
	/**
	 * Create a new (empty) test action reference cache
	 */
	public void createNewTestActionCache() {
		// The same map is cleared in place, so names cached before this call are no longer found
		// until restoreTestActionCache puts them back (after a nested test migration).
		m_testActionsCache.clear();
	}
	
	/**
	 * @return a copy of the test action cache, to be put back with restoreTestActionCache
	 */
	public Map<String, ActionReference> copyTestActionCache() {
		return new HashMap<String, ActionReference>(m_testActionsCache);
	}
	
	public void restoreTestActionCache(final Map<String, ActionReference> cache) {
		m_testActionsCache.clear();
		m_testActionsCache.putAll(cache);
	}
	
	/**
	 *  Add Test action to the migration context
	 *  @param name The test action name
	 *  @param actionReference The test action reference
	 */
	public void addTestAction(final String name, final ActionReference actionReference) {
		// A repeated name replaces the earlier reference.
		m_testActionsCache.put(name, actionReference);
	}
	
	/**
	 *  Get Test action from the migration context
	 *  @param name The name of the test action to find
	 *  @return A test action reference, or null if not found
	 */
	public ActionReference getCachedTestAction(final String name) {
		return m_testActionsCache.get(name);
	}
	
	/**
	 * Set the current source file
	 */
	public void setSourceFile(final File resourceFile) {
		m_currentSourceFile = resourceFile;
	}

	/**
	 * Get the current source file
	 * @return the file
	 */
	public File getSourceFile() {
		return m_currentSourceFile;
	}
	
	/**
	 * Get the current source file path
	 * @return the relative path of the source file
	 */
	public String getSourcePath() {
		// setSourceFile must have been called first; with no current file this throws
		// NullPointerException.
		return MigrationUtils.relativize(m_currentSourceFile.getAbsolutePath(), m_source);
	}

	/**
	 * Adds the mapping of XML schema path to schema ID
	 * @param path XML schema path, stored relative to the source root
	 * @param id Schema ID
	 */
	public void addMigratedSchema(final String path, final String id) {
		// The key is stored relative to the source root, but getMigratedSchema looks up the path
		// exactly as given, so lookups must use the relative form.
		m_schemaPathToIdMap.put(MigrationUtils.relativize(path, m_source), id);
	}
	
	/**
	 * Return migrated schema ID for supplied schema path
	 * @param path Schema path
	 * @return Schema ID
	 */
	public String getMigratedSchema(final String path) {
		return m_schemaPathToIdMap.get(path);
	}

	/**
	 * Return mapping of XML schema paths to schema ID
	 * @return Map of XML schema paths to schema IDs
	 */
	public Map<String, String> getSchemaIdMap() {
		// Returns the live map, so changes made by callers affect this context.
		return m_schemaPathToIdMap;
	}
	
	/**
	 * Get a map of resource (user id) to resource paths
	 * @return Resource map
	 */
	public Map<String, List<File>> getResourcesMap() {
		// Returns the live map, not a copy.
		return m_resourceMap;
	}
	
	/**
	 * Set the map of resources (user id) to resource paths
	 * @param resources Resource map
	 */
	public void setResourcesMap(final Map<String, List<File>> resources) {
		// Keeps the map passed in rather than copying it.
		m_resourceMap = resources;
	}

	/**
	 * Check if the test has been logged as modified
	 * @param id The test to check
	 * @return True if the test is modified
	 */
	public boolean isModifiedTest(final String id) {
		return m_modifiedTests.contains(id);
	}
	
	/**
	 * Log the test as modified
	 * @param id The test to log as modified
	 */
	public void setModifiedTest(final String id) {
		m_modifiedTests.add(id);
	}

	/**
	 * Store the transport type of some other resource
	 * @param file The resource
	 * @param type The transport type
	 */
	public void cacheTransportType(final String file, final String type) {
		// A later call for the same resource replaces the cached type.
		m_transportTypeCache.put(file, type);
	}
	
	/**
	 * Get the cached transport type of the provided resource
	 * @param file The resource whose transport type has been cached
	 * @return The cached transport type, or null if one has not been found
	 */
	public String getCachedTransportType(final String file) {
		return m_transportTypeCache.get(file);
	}
	
	/**
	 * @return The sources to which the project will synchronise its resources
	 */
	public Collection<MigrationSyncSource> getSyncSouorces() {
		return m_syncSources;
	}
	
	public DbConnectionPoolParameters getDatabaseParameters() {
		return m_projectDbParams;
	}

	/**
	 * Adds a mapping of stub bindings to the containing test project path (relative to project root)
	 * @param containingTestPath The path of a test project file that contains one or more stub
	 *  references (relative to project root)
	 * @param stubBindings The stub mapping to add
	 */
	public void addReferencedStubMapping(final String containingTestPath, final StubBindings stubBindings) {
		
		// A list is created on first use for each test path. Bindings keep insertion order, and
		// duplicates are kept.
		if (!m_referencedStubMappings.containsKey(containingTestPath)) {
			m_referencedStubMappings.put(containingTestPath, new ArrayList<StubBindings>());
		}
		
		m_referencedStubMappings.get(containingTestPath).add(stubBindings);
	}
	
	/**
	 * Gets a stub mapping
	 * @param containingTestPath The test path (relative to project root) of the stub mapping to fetch
	 * @return The stub mapping
	 */
	public List<StubBindings> getReferencedStubList(final String containingTestPath) {
		final List<StubBindings> ret = m_referencedStubMappings.get(containingTestPath);
		// Never returns null. An unknown path gives an immutable empty list.
		return ret != null ? ret : Collections.<StubBindings> emptyList();
	}
	
	public void setDefaultEnvironmentID(final String defaultEnvironmentID) {		
		m_defaultEnvironmentID = defaultEnvironmentID;
	}

	public String getDefaultEnvironmentID() {
		return m_defaultEnvironmentID;
	}
	
	public String getIdForDisplayPath(final String path) {
		return m_v4DisplayPathToIdMap.get(path);
	}
	
	public void addRunProfileDataSourceReference(final String dataSourceId, final RunProfileDataSourceReference dataSourceReference) {
		// References are kept in a set per data source id, so an equal reference added twice is
		// stored once.
		if (!m_dataSourceReferences.containsKey(dataSourceId)) {
			m_dataSourceReferences.put(dataSourceId, new HashSet<RunProfileDataSourceReference>());
		}
	
		m_dataSourceReferences.get(dataSourceId).add(dataSourceReference);
	}
	
	public Map<String,Set<RunProfileDataSourceReference>> getRunProfileDataSourceReferences() {
		// Returns the live map; the sets inside it are also the stored ones.
		return m_dataSourceReferences;
	}
}
